package com.solberex.androidapp.frag_stickers;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solberex.androidapp.R;

/**
 * The views of one sticker_packs_list_item row.
 */
public class StickerPackListItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView publisherView;
    public final Button addButton;
    public final TextView alreadyAddedText;
    public final LinearLayout imageRowView;

    public StickerPackListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.sticker_pack_title);
        publisherView = itemView.findViewById(R.id.sticker_pack_publisher);
        addButton = itemView.findViewById(R.id.add_button_on_list);
        alreadyAddedText = itemView.findViewById(R.id.already_added_text);
        imageRowView = itemView.findViewById(R.id.sticker_packs_list_item_image_list);
    }
}
