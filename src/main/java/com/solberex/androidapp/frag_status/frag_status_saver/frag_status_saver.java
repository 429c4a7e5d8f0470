/*
 * Lists the media files found in a status folder in a three-column grid and lets the user select
 * and delete them. How files are found depends on the Android version: below R it scans a
 * filesystem path recursively, and from R on it reads a storage-access tree URI. If that URI is
 * unusable, it clears the saved "path_ur_whatsapp" preference and asks the hosting activity to
 * rebuild the status screen. Arguments from newInstance are read in onCreate, the grid is built in
 * onCreateView, and the list is refilled on each onResume. Selection is a per-item click flag that
 * is toggled by the checkbox and cleared by back_select.
 */
package com.solberex.androidapp.frag_status.frag_status_saver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solberex.androidapp.R;
import com.solberex.androidapp.busnis.bussnis_gb;
import com.solberex.androidapp.main.IOnBackPressed;
import com.solberex.androidapp.main.MainActivity;
import com.solberex.androidapp.main.NpaGridLayoutManager;
import com.solberex.androidapp.main.RecycleViewAdapter;
import com.solberex.androidapp.show_image.data;

import java.io.File;
import java.util.ArrayList;

public class frag_status_saver extends Fragment implements IOnBackPressed {
    private GridLayoutManager gridLayoutManager;
    private RecycleViewAdapter recycleViewAdapter;
    private View v;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private RecyclerView recyclerView;
    private AlertDialog alertDialog;
    /**
     * whats_link_between is the folder that is scanned. On API R and later it must be a tree URI
     * string, and below R it must be a filesystem path.
     */
    private String whats_link_between_dow, whats_link_between;

    private LinearLayout tool_delete;
    private CheckBox rdio;
    /**
     * Chooses which activity type recrete_frag_status is called on: 0 means MainActivity, and any
     * other value means bussnis_gb.
     */
    private int from_where;
    private ArrayList<data> list = new ArrayList<>();

    /**
     * Returns false only when the fragment is visible and the delete toolbar is hidden. If that
     * toolbar is showing, the selection is cleared and the press is consumed. A fragment that is
     * not visible also returns true.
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

    public static frag_status_saver newInstance(String whats_link_between_dow, String whats_link_between, int from_where) {
        Bundle args = new Bundle();
        args.putString("whats_link_between_dow", whats_link_between_dow);
        args.putString("whats_link_between", whats_link_between);
        args.putInt("from_where", from_where);

        frag_status_saver fragment = new frag_status_saver();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        from_where = getArguments().getInt("from_where");
        whats_link_between_dow = getArguments().getString("whats_link_between_dow");
        whats_link_between = getArguments().getString("whats_link_between");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.frag_status_saver, container, false);

        if (getActivity() != null && getActivity().getIntent() != null) {
            getActivity().getIntent().getStringExtra("link");
            getActivity().getIntent().getStringExtra("saved_link");

        }
        // The editor is kept in a field so get_files can reset the stored folder URI when it turns
        // out to be unusable.
        sharedPreferences = getActivity().getSharedPreferences("get_data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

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
        ImageView img_back = v.findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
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
        gridLayoutManager = new NpaGridLayoutManager(getActivity(), 3);
        // A getType of 0 fills one of the three columns, and any other type fills the full row. A
        // position outside the list falls back to one cell.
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
        // The adapter shares this fragment's list instance, so refills made by get_files only need
        // a notifyDataSetChanged.
        recycleViewAdapter = new RecycleViewAdapter(list, getActivity(),
                0, tool_delete, getActivity().findViewById(R.id.toolbarmainac), rdio,
                getActivity().findViewById(R.id.tablayput), whats_link_between_dow, whats_link_between);
        recyclerView.setAdapter(recycleViewAdapter);

        return v;
    }

    private void get_files() {
        Log.e("fddfsfd", "get_fi");
        Log.e("fddfsfd", "Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        // Below API R the folder is read as a File path. From R on it is read through the storage
        // access framework using the tree URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Log.e("fddfsfd", "2:" + whats_link_between);
            // The recursive scan drops hidden directories and any file under 1024 bytes.
            ArrayList<File> fileArrayList = find_media(new File(whats_link_between));
            for (int j = 0; j < fileArrayList.size(); j++) {
                try {
                    list.add(new data(fileArrayList.get(j).getPath(), 0, 0, false, fileArrayList.get(j).getName()));

                } catch (Exception e) {
                    Log.e("fddfsfd", "" + e.getMessage());
                }
            }

        } else {
            try {
                Log.e("fddfsfd", "1:" + whats_link_between);

                if (getActivity() != null) {
                    // This throws SecurityException if no persistable grant exists for the URI.
                    // That case lands in the catch below, which resets the saved path.
                    getActivity().getContentResolver().takePersistableUriPermission(Uri.parse(whats_link_between), Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    DocumentFile pickedDir = DocumentFile.fromTreeUri(getActivity(), Uri.parse(whats_link_between));

                    if (pickedDir != null) {
                        // Only the top level of the tree is listed, with no recursion and no size
                        // check. Names are matched by the same case-sensitive suffixes as
                        // find_media, and entries with a null name are skipped.
                        DocumentFile[] files = pickedDir.listFiles();

                        for (DocumentFile file : files) {
                            if (file.getName() != null) {
                                if (file.getName().endsWith(".jpeg") || file.getName().endsWith(".jpg")
                                        || file.getName().endsWith(".mp4") || file.getName().endsWith(".png")
                                        || file.getName().endsWith(".gif")) {
                                    // Items from this branch are built from the DocumentFile Uri
                                    // rather than a path string.
                                    list.add(new data(file.getUri(), 0, 0, true, file.getName()));
                                }
                            }
                        }
                    } else {
                        // A tree URI that cannot be opened is forgotten here. The in-memory path
                        // and the "path_ur_whatsapp" preference are both cleared, and commit
                        // writes the change synchronously before the host rebuilds the screen.
                        whats_link_between = "";
                        editor.putString("path_ur_whatsapp", "");
                        editor.commit();

                        Log.e("fddfsfd", "recreate");
                        if (from_where == 0) {
                            if (getActivity() != null)
                                ((MainActivity) getActivity()).recrete_frag_status();
                        } else {
                            if (getActivity() != null)
                                ((bussnis_gb) getActivity()).recrete_frag_status();
                        }

                    }
                }
            } catch (Exception e) {
                // Any failure, including a refused persistable permission or a cast to the wrong
                // activity type, takes the same reset path as a null tree.
                whats_link_between = "";
                editor.putString("path_ur_whatsapp", "");
                editor.commit();
                Log.e("fddfsfd", "recreate");

                if (from_where == 0) {
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).recrete_frag_status();
                } else {
                    if (getActivity() != null)
                        ((bussnis_gb) getActivity()).recrete_frag_status();
                }

                Log.e("fddfsfd", "" + e.getMessage());
            }

        }
    }

    /**
     * Depth-first scan that skips hidden directories and keeps .jpeg, .jpg, .mp4, .png and .gif
     * files of at least 1 KB; for example, a 900-byte file gives 900 / 1024 = 0 and is skipped.
     * The listFiles call is inside the try, so a null result from an unreadable root ends the scan
     * and returns what was gathered so far.
     */
    private ArrayList<File> find_media(File root) {
        ArrayList<File> al = new ArrayList<File>();
        try {
            File[] files = root.listFiles();
            for (File singleFile : files) {

                if (singleFile.isDirectory() && !singleFile.isHidden()) {
                    al.addAll(find_media(singleFile));
                } else {

                    if (singleFile.getName().endsWith(".jpeg") || singleFile.getName().endsWith(".jpg") ||
                            singleFile.getName().endsWith(".mp4") || singleFile.getName().endsWith(".png") ||
                            singleFile.getName().endsWith(".gif")) {
                        if (singleFile.length() / 1024 > 0)
                            al.add(singleFile);
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return al;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("dasadsdassd", "onDestroy frag_status_saver");

    }

    @Override
    public void onResume() {
        super.onResume();


        Log.e("dasadsdassd", "onResume frag_status_saver");


        // Resets selection mode and the activity's toolbar and tabs before the reload.
        recycleViewAdapter.setChecked(false);
        tool_delete.setVisibility(View.GONE);
        getActivity().findViewById(R.id.toolbarmainac).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.tablayput).setVisibility(View.VISIBLE);
        resume_get_data();
    }

    /**
     * Refills the list, then chooses between the grid and the help panel lin_help. With no files,
     * the help button opens a dialog built from activity_help, whose cancel view dismisses it.
     */
    private void resume_get_data() {
        list.clear();
        get_files();
        recycleViewAdapter.notifyDataSetChanged();
        if (list.size() == 0) {

            LinearLayout lin_help = v.findViewById(R.id.lin_help);
            lin_help.setVisibility(View.VISIBLE);

            Button btn_help = v.findViewById(R.id.btn_help);
            btn_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.activity_help, null);

                    TextView cancel_nav = dialogLayout.findViewById(R.id.cancel);

                    cancel_nav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (alertDialog != null && alertDialog.isShowing())
                                alertDialog.dismiss();

                        }
                    });

                    builder.setView(dialogLayout);
                    // This dialog shares the alertDialog field with the delete confirmation, so
                    // whichever dialog opened last is the one the dismiss calls act on.
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            });
        } else {
            // When files exist, the help panel is hidden and any open help dialog is closed, while
            // the activity's how_to_use view is made visible.
            if (getActivity() != null && getActivity().findViewById(R.id.how_to_use) != null)
                getActivity().findViewById(R.id.how_to_use).setVisibility(View.VISIBLE);
            LinearLayout lin_help = v.findViewById(R.id.lin_help);
            lin_help.setVisibility(View.GONE);
            if (alertDialog != null && alertDialog.isShowing())
                alertDialog.dismiss();
        }
    }


    /**
     * Select-all toggle: a checked box sets every item's click flag to 1, and an unchecked box
     * sets it to 0, then the grid is redrawn.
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
     * Confirmation dialog for deleting the selected items. Both buttons dismiss it through the
     * alertDialog field.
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
                for (int j = 0; j < list.size(); j++) {
                    try {
                        // Only items with click 1 and a getType other than 1 are deleted through a
                        // File built from getLink. Each item is wrapped in its own try, so a
                        // failure on one item does not stop the rest, and the result of delete is
                        // not checked.
                        if (list.get(j).getClick() == 1 && list.get(j).getType() != 1) {
                            File file = new File(list.get(j).getLink());
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

                rdio.setChecked(false);
                // Here the list is reloaded first, and back_select then clears the click flags of
                // the freshly built items and restores the toolbars.
                resume_get_data();
                back_select();

            }
        });

        alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Leaves selection mode. It clears every click flag, hides the delete toolbar, shows the
     * activity's toolbar and tab layout, and unchecks both the checkbox and the adapter.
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
