/*
 * Shows sticker packs in a vertical RecyclerView and asks load_data for more pages from the
 * network. The view is built in onCreateView, which registers this fragment on MainActivity as its
 * interface_frag_stickers target and wires the retry button. Scrolling until the last item is
 * fully visible advances load_data.page_numb and starts a fetch, with MainActivity passed as the
 * listener. When update_all_date or error_fetch_data is called, the view switches between the
 * list, the progress bar and the no-internet panel, and loading_page is cleared so the next page
 * can be asked for.
 */
package com.solberex.androidapp.frag_stickers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solberex.androidapp.R;
import com.solberex.androidapp.main.MainActivity;

public class frag_stickers extends Fragment implements interface_frag_stickers {

    public static final String EXTRA_STICKER_PACK_LIST_DATA = "sticker_pack_list";
    private RecyclerView packRecyclerView;
    private StickerPackListAdapter allStickerPacksListAdapter;
    private LinearLayoutManager packLayoutManager;
    /**
     * Upper bound on preview images per row; recalculateColumnCount uses this value when fewer
     * would not fit the row width.
     */
    private static final int STICKER_PREVIEW_DISPLAY_LIMIT = 5;



    private View rootView;
    // True from a page asked for at the list's end until its answer or error comes back.
    private boolean loading_page = false;

    public static frag_stickers newInstance() {
        return new frag_stickers();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frag_stickers, container, false);
        packRecyclerView = rootView.findViewById(R.id.sticker_pack_list);
        // Must run after packRecyclerView is found, since it installs the adapter, layout manager
        // and listeners on that view.
        showStickerPackList();
        ((MainActivity) getActivity()).interface_frag_stickers = frag_stickers.this;



        // Retry hides the list and the no-internet panel and shows the progress bar until a
        // callback swaps them back.
        rootView.findViewById(R.id.btn_retry_con).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.findViewById(R.id.sticker_pack_list).setVisibility(View.GONE);
                rootView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.lin_no_internet).setVisibility(View.GONE);
                // page_numb is not changed here, so the page that failed is requested again rather
                // than the next one.
                load_data.get_all_sticker_packs_json(((MainActivity) getActivity()), getActivity());
            }
        });



        return rootView;
    }



    /**
     * Sets up the adapter with the add-button listener, a vertical LinearLayoutManager, a layout
     * listener for preview sizing and the scroll listener that drives paging.
     */
    private void showStickerPackList() {
        allStickerPacksListAdapter = new StickerPackListAdapter(onAddButtonClickedListener);
        packRecyclerView.setAdapter(allStickerPacksListAdapter);

        packLayoutManager = new LinearLayoutManager(getActivity());
        packLayoutManager.setOrientation(RecyclerView.VERTICAL);
        packRecyclerView.setLayoutManager(packLayoutManager);
        // Runs on every global layout pass, so the preview row spec follows any change in row
        // width.
        packRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this::recalculateColumnCount);

        packRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int deltaX, int deltaY) {
                // Fires once the last item is fully visible; the size check keeps an empty list
                // from matching position -1. Each qualifying scroll, while no page is on its way,
                // advances page_numb, and load_data ignores pages above 9.
                if(!loading_page && load_data.stickerPackList.size() != 0 && packLayoutManager.findLastCompletelyVisibleItemPosition() == load_data.stickerPackList.size() - 1) {
                    //bottom of list!
                    if(load_data.stickerPackList.size() == 0) {
                        rootView.findViewById(R.id.sticker_pack_list).setVisibility(View.GONE);
                        rootView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                    }
                    rootView.findViewById(R.id.lin_no_internet).setVisibility(View.GONE);
                    // Incremented before the request because load_data builds the page URL from
                    // page_numb; with 12 packs shown, reaching position 11 moves page_numb from 0
                    // to 1 and requests page 1.
                    load_data.page_numb++;
                    // Blocks further requests from later scroll events until update_all_date or
                    // error_fetch_data sets it back to false.
                    loading_page = true;
                    load_data.get_all_sticker_packs_json(((MainActivity) getActivity()), getActivity());
                }
            }
        });
    }



    /**
     * Fits preview images into the first visible row's measured width. For example, a preview size
     * of 100 px and a row of 430 px give 430 / 100 = 4 images, min(5, 4) = 4, and a margin of (430
     * - 400) / 3 = 10 px.
     */
    private void recalculateColumnCount() {
        final int previewSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        int firstVisibleItemPosition = packLayoutManager.findFirstVisibleItemPosition();
        StickerPackListItemViewHolder viewHolder = (StickerPackListItemViewHolder) packRecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
        // A row not measured yet (or a rejected pack's empty row) has no width to fit images into.
        if (viewHolder != null && viewHolder.imageRowView.getMeasuredWidth() > 0) {
            // Keeps at least one image when the row is narrower than one preview; an 80 px row
            // gives 80 / 100 = 0, raised to 1.
            final int max = Math.max(viewHolder.imageRowView.getMeasuredWidth() / previewSize, 1);
            int maxNumberOfImagesInARow = Math.min(STICKER_PREVIEW_DISPLAY_LIMIT, max);
            // When only one image fits there is no gap between images to size.
            int minMarginBetweenImages = maxNumberOfImagesInARow > 1 ? (viewHolder.imageRowView.getMeasuredWidth() - (maxNumberOfImagesInARow * previewSize)) / (maxNumberOfImagesInARow - 1) : 0;
            // The adapter receives the image count and the gap between images.
            allStickerPacksListAdapter.setImageRowSpec(maxNumberOfImagesInARow, minMarginBetweenImages);
        }
    }

    /**
     * Hands the pack identifier and name to MainActivity, which does the adding.
     */
    private final StickerPackListAdapter.OnAddButtonClickedListener onAddButtonClickedListener = pack -> ((MainActivity) getActivity()).addStickerPackToWhatsApp(pack.identifier, pack.name);

    public void set_sticker_list() {
    }

    /**
     * Re-reads the whitelist status of one pack, found through its list index in map_index_key,
     * then redraws the whole list.
     */
    @Override
    public void update_data(String packID) {
        load_data.stickerPackList.get(load_data.map_index_key.get(packID)).setIsWhitelisted(WhitelistCheck.isWhitelisted(getActivity(), packID));
        allStickerPacksListAdapter.notifyDataSetChanged();
    }

    /**
     * Called when a page has been added; the list is shown and paging is unblocked.
     */
    @Override
    public void update_all_date() {
        loading_page = false;
        allStickerPacksListAdapter.notifyDataSetChanged();
        rootView.findViewById(R.id.sticker_pack_list).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        rootView.findViewById(R.id.lin_no_internet).setVisibility(View.GONE);
        Log.e("dsdds", "load_data.map_index_key.size() = " + load_data.map_index_key.size());
        Log.e("dsdds", "load_data.stickerPackList.size() = " + load_data.stickerPackList.size());
    }

    /**
     * On a failed fetch the list is hidden and the no-internet panel with its retry button is
     * shown.
     */
    @Override
    public void error_fetch_data() {
        loading_page = false;
        rootView.findViewById(R.id.sticker_pack_list).setVisibility(View.GONE);
        rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        rootView.findViewById(R.id.lin_no_internet).setVisibility(View.VISIBLE);
    }
}
