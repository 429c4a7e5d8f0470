/*
 * Shows the media already saved into one folder as a three-column grid, and lets the user select
 * items and delete those files. The folder path comes in through newInstance arguments and is read
 * in onCreate. onCreateView builds the grid and adapter over the shared list, and onResume refills
 * that list from disk each time the screen returns. The select-all checkbox, the delete dialog and
 * back handling all work by setting each item's click flag to 1 or 0 and then redrawing the
 * adapter; back_select restores the default state.
 */
package com.solberex.androidapp.frag_status.frag_save;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solberex.androidapp.R;
import com.solberex.androidapp.main.IOnBackPressed;
import com.solberex.androidapp.main.NpaGridLayoutManager;
import com.solberex.androidapp.main.RecycleViewAdapter;
import com.solberex.androidapp.show_image.data;

import java.io.File;
import java.util.ArrayList;

public class frag_save extends Fragment implements IOnBackPressed {

    private GridLayoutManager gridLayoutManager;
    private RecycleViewAdapter recycleViewAdapter;
    private View v;
    private SharedPreferences sharedPreferences;
    private RecyclerView recyclerView;
    private AlertDialog alertDialog;
    private LinearLayout tool_delete;
    private CheckBox rdio;
    private ArrayList<data> list = new ArrayList<>();
    private String whats_link_between_dow = "", whats_link_between = "";

    /**
     * Returns false, letting the host handle back, only when the fragment is visible and the
     * delete toolbar is hidden. When that toolbar is showing, it clears the selection and consumes
     * the press. When the fragment is not visible, it also returns true.
     */
    @Override
    public boolean onBackPressed() {

        if (getUserVisibleHint() == true) {
            if (tool_delete.getVisibility() == View.GONE) {
                return false;
            } else {
                back_select();
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.frag_saved, container, false);

        if (getActivity().getIntent() != null) {
            getActivity().getIntent().getStringExtra("saved_link");
        }
        recyclerView = v.findViewById(R.id.rec);
        tool_delete = v.findViewById(R.id.tool_delete);
        rdio = v.findViewById(R.id.rdio);
        rdio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rdio_checked();
            }
        });
        ImageView img_delete = v.findViewById(R.id.img_delete);
        v.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back_select();
            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        recyclerView.setHasFixedSize(true);
        sharedPreferences = getActivity().getSharedPreferences("get_data", Context.MODE_PRIVATE);
        gridLayoutManager = new NpaGridLayoutManager(getActivity(), 3);
        // Items whose getType is 0 take one of the three columns; any other type spans the whole
        // row. For example, seven type-0 items lay out as rows of 3, 3 and 1. If position falls
        // outside the list, the exception is caught and a single cell is used.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                try {
                    int type = list.get(position).getType();
                    if (type == 0) {
                        return 1;
                    } else {
                        return 3;
                    }
                } catch (Exception e) {
                    return 1;
                }

            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter holds the same list instance that get_files fills, so only
        // notifyDataSetChanged is needed after a reload. It also receives the activity's toolbar,
        // tab layout, delete toolbar and checkbox.
        recycleViewAdapter = new RecycleViewAdapter(list, getActivity(),
                1, tool_delete, getActivity().findViewById(R.id.toolbarmainac), rdio,
                getActivity().findViewById(R.id.tablayput), whats_link_between_dow, whats_link_between);
        recyclerView.setAdapter(recycleViewAdapter);
        return v;
    }

    /**
     * Both paths are carried in the argument bundle so onCreate can read them back when the
     * fragment is created.
     */
    public static frag_save newInstance(String whats_link_between_dow, String whats_link_between) {
        Bundle args = new Bundle();
        args.putString("whats_link_between_dow", whats_link_between_dow);
        args.putString("whats_link_between", whats_link_between);
        frag_save fragment = new frag_save();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These overwrite the empty-string defaults; get_files depends on whats_link_between_dow
        // being set here before onResume runs.
        whats_link_between_dow = getArguments().getString("whats_link_between_dow");
        whats_link_between = getArguments().getString("whats_link_between");
    }



    /**
     * Walks root depth-first, descending into every directory that is not hidden, and keeps files
     * ending in .jpeg, .jpg, .mp4, .png or .gif. The suffix match is case-sensitive, so a file
     * named A.JPG is skipped. If listFiles returns null, because root is not a directory or cannot
     * be read, the loop throws and the catch returns whatever was collected so far, possibly an
     * empty list.
     */
    public static ArrayList<File> find_media(File root) {
        ArrayList<File> al = new ArrayList<File>();
        File[] files = root.listFiles();
        try {
            for (File singleFile : files) {
                if (singleFile.isDirectory() && !singleFile.isHidden()) {
                    al.addAll(find_media(singleFile));
                } else {
                    if (singleFile.getName().endsWith(".jpeg") || singleFile.getName().endsWith(".jpg") || singleFile.getName().endsWith(".mp4") || singleFile.getName().endsWith(".png") || singleFile.getName().endsWith(".gif")) {
                        // Integer division keeps only files of at least 1024 bytes. A 1023-byte
                        // file gives 1023 / 1024 = 0 and is dropped.
                        if (singleFile.length() / 1024 > 0) {
                            al.add(singleFile);
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return al;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)

    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 101, the whole activity is recreated whatever grantResults contains, so
        // the screens rebuild with the new permission state.
        if (requestCode == 101)
            if (getActivity() != null)
                getActivity().recreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selection mode is reset before reloading, so a returning user sees the grid
        // unselected with the activity toolbar and tabs shown.
        if (getActivity() != null) {
            recycleViewAdapter.setChecked(false);
            tool_delete.setVisibility(View.GONE);
            getActivity().findViewById(R.id.toolbarmainac).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.tablayput).setVisibility(View.VISIBLE);
        }
        resume_get_data();
    }

    /**
     * Rebuilds the list in place, then switches between the grid and the empty-state layout
     * lin_nof. The activity's how_to_use view is shown only when nothing was found.
     */
    private void resume_get_data() {
        list.clear();
        get_files();
        recycleViewAdapter.notifyDataSetChanged();
        RelativeLayout lin_nof = v.findViewById(R.id.lin_nof);
        if (list.size() == 0) {
            if (getActivity() != null && getActivity().findViewById(R.id.how_to_use) != null)
                getActivity().findViewById(R.id.how_to_use).setVisibility(View.VISIBLE);
            lin_nof.setVisibility(View.VISIBLE);
        } else {
            lin_nof.setVisibility(View.GONE);
        }
    }

    private void get_files() {
        // With no folder path the list stays empty, so resume_get_data shows the empty-state view.
        if (whats_link_between_dow.isEmpty())
            return;
        ArrayList<File> fileArrayList = find_media(new File(whats_link_between_dow));
        for (int j = 0; j < fileArrayList.size(); j++) {
            try {
                // This repeats the at-least-1-KB check that find_media already applied. Every item
                // is added as type 0, so each one takes a single grid cell.
                if (fileArrayList.get(j).length() / 1024 > 0) {
                    Log.e("accacas",""+fileArrayList.get(j).getName());
                    list.add(new data(fileArrayList.get(j).getPath(), 0, 0, false, fileArrayList.get(j).getName()));
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Select-all: a checked box marks every item with click 1, and an unchecked box marks them all
     * with click 0. One redraw follows either way.
     */
    private void rdio_checked() {
        if (rdio.isChecked() == false) {
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setClick(0);
            }
            recycleViewAdapter.notifyDataSetChanged();
        } else {
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setClick(1);
            }
            recycleViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for confirmation before deleting. The alertDialog field keeps the dialog so that either
     * button can dismiss it.
     */
    private void delete() {


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(R.string.delete_confirm));

        builder.setNegativeButton(getResources().getString(R.string.close_nav), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();

            }
        });

        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only items flagged with click 1 are removed. The boolean from File.delete is
                // ignored, so a file that fails to delete simply appears again after the reload
                // below.
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getClick() == 1) {
                        File file = new File(list.get(j).getLink());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

                // The selection is cleared before resume_get_data rebuilds the list from disk, so
                // the new items start unselected.
                rdio.setChecked(false);
                back_select();
                resume_get_data();

            }
        });

        alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Leaves selection mode: sets every item's click flag to 0, hides the delete toolbar, shows
     * the activity's toolbar and tab layout again, and resets both the checkbox and the adapter's
     * checked state.
     */
    private void back_select() {
        for (int j = 0; j < list.size(); j++)
            list.get(j).setClick(0);
        recycleViewAdapter.notifyDataSetChanged();
        tool_delete.setVisibility(View.GONE);

        getActivity().findViewById(R.id.toolbarmainac).setVisibility(View.VISIBLE);

        getActivity().findViewById(R.id.tablayput).setVisibility(View.VISIBLE);
        rdio.setChecked(false);
        recycleViewAdapter.setChecked(false);
    }
}
