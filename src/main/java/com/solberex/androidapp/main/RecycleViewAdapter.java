/*
 * Binds a list of media items into a RecyclerView, with banner-ad rows placed wherever an item's
 * getType() is not 0. Media rows load thumbnails with Glide, from the item's Uri or file path
 * depending on getIs_target_30. Path-based videos get a frame extracted on a background thread and
 * cached as a JPEG. A tap opens show_image for the item through startActivityForResult. A long
 * press, or any tap once selection mode is on, toggles the item's click flag through clicks(),
 * which keeps the checked flag, delete bar, toolbar, tab layout and select-all checkbox in step
 * with the selection.
 */
package com.solberex.androidapp.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solberex.androidapp.R;
import com.solberex.androidapp.show_image.data;
import com.solberex.androidapp.show_image.show_image;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The caller's list reference is kept; click flags are changed in place, and item types are
     * read from it.
     */
    private ArrayList<data> list;
    private Context context;
    private Activity activity;
    private int from_where;
    private LinearLayout tool_delete;
    private Toolbar toolbar;
    private CheckBox rdio;
    private CustomTabLayout customTabLayout;
    /**
     * Request code passed to startActivityForResult, so the result returns to the hosting activity
     * with 16.
     */
    public final int REQUEST_CODE = 16;
    private String whats_link_between_dow;
    private String whats_link_between;


    /**
     * True while selection mode is on; it turns a plain tap into a selection toggle instead of
     * opening the viewer.
     */
    private boolean checked = false;

    /**
     * Only sets the flag; it neither changes the bars nor refreshes any rows.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }

    public RecycleViewAdapter(ArrayList<data> data, Activity activity, int from_where , LinearLayout tool_delete
    , Toolbar toolbar , CheckBox rdio, CustomTabLayout customTabLayout , String whats_link_between_dow , String whats_link_between) {
        this.context = activity;
        this.whats_link_between_dow = whats_link_between_dow;
        this.whats_link_between = whats_link_between;
        this.list = data;
        this.activity = activity;
        this.from_where = from_where;
        this.rdio = rdio;
        this.tool_delete = tool_delete;
        this.toolbar = toolbar;
        this.customTabLayout = customTabLayout;
    }

    /**
     * View type 0 gives a media row; any other value gives an ad row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_frag_recent, viewGroup, false);
            return new MediaViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_ads, viewGroup, false);
            return new AdViewHolder(view);
        }

    }

    /**
     * The position is used as an index into list and also sent as "pos"; the two link strings and
     * from_where are passed through unchanged.
     */
    private void show_image_intent(int position) {
        Intent intent = new Intent(context, show_image.class);
        intent.putExtra("pos", position);
        intent.putExtra("whats_link_between_dow", whats_link_between_dow);
        intent.putExtra("whats_link_between", whats_link_between);
        intent.putExtra("from_where", from_where);
        intent.putExtra("is_target_30", list.get(position).getIs_target_30());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder.getItemViewType() == 0) {
            final MediaViewHolder holder = (MediaViewHolder) viewHolder;

            // Any name not ending in ".mp4" is treated as an image, so its play icon is hidden.
            if (!list.get(i).getName().endsWith(".mp4")){
                // thumbnail(0.1f) first shows a copy at 10% size while the full image loads.
                if (list.get(i).getIs_target_30()){
                    Glide.with(context).load(list.get(i).getUri()).thumbnail(0.1f).into(holder.imageView1);
                }else {
                    Glide.with(context).load(list.get(i).getLink()).thumbnail(0.1f).into(holder.imageView1);
                }
                holder.btn_play.setVisibility(View.GONE);
            } else {
                if (list.get(i).getIs_target_30()){
                    Glide.with(context).load(list.get(i).getUri()).thumbnail(0.1f).into(holder.imageView1);
                    holder.btn_play.setVisibility(View.VISIBLE);
                }else {
                    try {
                        holder.btn_play.setVisibility(View.VISIBLE);
                        // The item's link is read here, on the main thread, for the worker below.
                        final String link = list.get(i).getLink();
                        File file = new File(link);
                        // Thumbnails are cached as "cache<name without .mp4>.jpg"; the worker below
                        // writes there.
                        File cachedFile = new File(context.getCacheDir() + "/WhatsappStatusdow/.cache/cache" + file.getName().replace(".mp4", "") + ".jpg");
                        // A cached frame is loaded straight from disk; otherwise a new thread
                        // extracts it, so only the first bind of a video pays for decoding.
                        if (cachedFile.exists()) {
                            Glide.with(context).load(cachedFile).thumbnail(0.1f).into(holder.imageView1);
                        } else {
                            Log.e("dsdsds", "" + cachedFile.getAbsolutePath());
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        // Runs off the main thread because extracting a frame
                                        // means decoding the video file.
                                        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(link, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                                        if (activity != null) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Skips the Glide load if the activity is closing,
                                                        // or if the holder now shows another item.
                                                        int position = holder.getAdapterPosition();
                                                        if (!activity.isFinishing() && position != RecyclerView.NO_POSITION && list.get(position).getLink().equals(link)) {
                                                            Glide.with(context)
                                                                    .load(bMap)
                                                                    .thumbnail(0.1f)
                                                                    .into(holder.imageView1);
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            });
                                        }
                                        // The parent directory must exist before FileOutputStream
                                        // can create the file. This runs after the UI work is
                                        // posted, so display does not wait for the write.
                                        cachedFile.getParentFile().mkdirs();

                                        // Quality 100 means JPEG at maximum quality. Without a
                                        // bitmap no file is made, and the stream is closed even
                                        // when writing fails.
                                        if (bMap != null) {
                                            try (FileOutputStream fOut = new FileOutputStream(cachedFile)) {
                                                bMap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                                fOut.flush();
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            };
                            thread.start();
                        }
                    } catch (Exception e) {

                    }
                }
            }

            // The position is read when the tap happens rather than from the bound index, so it
            // stays correct after items shift.
            holder.imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!checked) {
                        show_image_intent(viewHolder.getAdapterPosition());
                    }else {
                        clicks(viewHolder.getAdapterPosition());
                    }
                }
            });

            holder.imageView1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    clicks(viewHolder.getAdapterPosition());
                    // Returning true consumes the press, so no click follows to undo the selection.
                    return true;
                }
            });

            // Both states are set on every bind because holders are reused; fillAfter keeps the
            // 1.0 or 0.5 opacity after the zero-length animation ends.
            if (list.get(i).getClick() == 0) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
                alphaAnimation.setFillAfter(true);
                holder.imageView1.startAnimation(alphaAnimation);
                holder.img_check.setVisibility(View.GONE);
            } else {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.5f);
                alphaAnimation.setFillAfter(true);
                holder.imageView1.startAnimation(alphaAnimation);
                holder.img_check.setVisibility(View.VISIBLE);
            }

        }else {
            // Each bind of an ad row builds a banner into the row's container.
            AdViewHolder holder = (AdViewHolder) viewHolder;
            Log.e("ssasassa" , "ads");
            setupBannerAd(holder.ad_view_container);
        }
    }

    private AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp is pixels divided by density; for example, 1080 px at density 2.625 gives
        // 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * The unit ID and size are set before loadAd, as AdMob requires both before a request.
     */
    private void setupBannerAd(FrameLayout frameLayout){
        AdView adView = new AdView(activity);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        adView.setAdSize(getAdSize(activity));
        frameLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Toggles one item. Selecting it enters selection mode: the delete bar is shown, the toolbar
     * and tabs are hidden, and the select-all box is ticked if no item is left unselected.
     * Deselecting it unticks the box and leaves selection mode once no item is still selected.
     * Example: with 3 items and 2 selected, selecting the third finds no 0 in the scan, so rdio is
     * ticked.
     */
    private void clicks(int position) {
        if (list.get(position).getClick() == 0) {
            tool_delete.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
            customTabLayout.setVisibility(View.GONE);
            checked = true;
            list.get(position).setClick(1);
            notifyItemChanged(position);
            boolean checks = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getClick() == 0) {
                    checks = true;
                    // Setting i to the size ends the loop at the first match.
                    i = list.size();
                }
            }
            if (!checks) {
                rdio.setChecked(true);
            }
        } else {
            // Unticked at once, because at least one item is now unselected.
            rdio.setChecked(false);
            list.get(position).setClick(0);
            notifyItemChanged(position);
            boolean checks = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getClick() == 1) {
                    checks = true;
                    i = list.size();
                }
            }
            if (!checks) {
                tool_delete.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                customTabLayout.setVisibility(View.VISIBLE);
                checked = false;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type decides the row kind; onCreateViewHolder maps 0 to media and anything
        // else to ads.
        return list.get(position).getType();
    }

    /**
     * Caches the thumbnail, play icon and selection check views looked up once when the row is
     * inflated.
     */
    private class MediaViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView1;
        private ImageView btn_play;
        private ImageView img_check;

        private MediaViewHolder(View itemView) {
            super(itemView);
            imageView1 = itemView.findViewById(R.id.row_frag_img_1);
            btn_play = itemView.findViewById(R.id.btn_play);
            img_check = itemView.findViewById(R.id.img_check);
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout ad_view_container;
        private AdViewHolder(View itemView) {
            super(itemView);
            ad_view_container = itemView.findViewById(R.id.ad_view_container);
        }
    }
}
