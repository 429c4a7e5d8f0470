package com.solberex.androidapp.frag_stickers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solberex.androidapp.R;

import java.util.List;

/**
 * Rows over load_data.stickerPackList. A null entry (a rejected pack) is bound as an empty row of
 * no height, so positions stay those of load_data.map_index_key.
 */
public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackListItemViewHolder> {

    public interface OnAddButtonClickedListener {
        void onAddButtonClicked(StickerPack pack);
    }

    private final OnAddButtonClickedListener onAddButtonClickedListener;
    // frag_stickers' preview limit until setImageRowSpec says otherwise.
    private int maxNumberOfImagesInARow = 5;
    private int minMarginBetweenImages = 0;

    public StickerPackListAdapter(OnAddButtonClickedListener onAddButtonClickedListener) {
        this.onAddButtonClickedListener = onAddButtonClickedListener;
    }

    @NonNull
    @Override
    public StickerPackListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_packs_list_item, parent, false);
        return new StickerPackListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPackListItemViewHolder holder, int position) {
        final StickerPack pack = load_data.stickerPackList.get(position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        holder.imageRowView.removeAllViews();
        if (pack == null) {
            params.height = 0;
            holder.itemView.setLayoutParams(params);
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(params);
        holder.itemView.setVisibility(View.VISIBLE);

        holder.titleView.setText(pack.name);
        holder.publisherView.setText(pack.publisher);

        List<Sticker> stickers = pack.getStickers();
        int count = Math.min(maxNumberOfImagesInARow, stickers.size());
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (int i = 0; i < count; i++) {
            SimpleDraweeView image = (SimpleDraweeView) inflater.inflate(R.layout.sticker_packs_list_image_item, holder.imageRowView, false);
            image.setImageURI(load_data.pages_address + pack.identifier + "/" + stickers.get(i).imageFileName);
            if (i > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
                lp.leftMargin = minMarginBetweenImages;
                image.setLayoutParams(lp);
            }
            holder.imageRowView.addView(image);
        }

        if (pack.getIsWhitelisted()) {
            holder.addButton.setVisibility(View.GONE);
            holder.addButton.setOnClickListener(null);
            holder.alreadyAddedText.setVisibility(View.VISIBLE);
        } else {
            holder.alreadyAddedText.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.addButton.setOnClickListener(v -> onAddButtonClickedListener.onAddButtonClicked(pack));
        }
    }

    @Override
    public int getItemCount() {
        return load_data.stickerPackList.size();
    }

    public void setImageRowSpec(int maxNumberOfImagesInARow, int minMarginBetweenImages) {
        // Rows bound before are laid out again when either value changes.
        if (this.maxNumberOfImagesInARow != maxNumberOfImagesInARow || this.minMarginBetweenImages != minMarginBetweenImages) {
            this.maxNumberOfImagesInARow = maxNumberOfImagesInARow;
            this.minMarginBetweenImages = minMarginBetweenImages;
            notifyDataSetChanged();
        }
    }
}
