/*
 * Sets up the status screen. It first gets a readable statuses folder and a writable download
 * folder, then fills the container R.id.linm with a frag_status_saver and wires the activity's two
 * tabs to swap between it and frag_save. On Android 11 and later, access comes from a folder the
 * user picks through the storage access framework. On Android 6 to 10 it comes from the read and
 * write storage permissions, and below that nothing is requested. Each successful route stores or
 * reloads the statuses source under "path_ur_whatsapp" and the download base under
 * "base_folder_name" in the "get_data" preferences. It mirrors the base in
 * MainActivity.base_folder_name and sets the two whats_link fields before calling oncreates,
 * because the child fragments are built from those fields.
 */
package com.solberex.androidapp.frag_status;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.solberex.androidapp.R;
import com.solberex.androidapp.frag_status.frag_save.frag_save;
import com.solberex.androidapp.frag_status.frag_status_saver.frag_status_saver;
import com.solberex.androidapp.main.CustomTabLayout;
import com.solberex.androidapp.main.MainActivity;

import java.io.File;

public class frag_status extends Fragment {

    View v;
    /**
     * Help dialog opened by the how_to_use button. It is a field so that the cancel button's
     * listener, which is created before the dialog exists, can reach and dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * whats_link_between is where statuses are read from: a file path on the permission routes, or
     * a content tree URI string from the picker. whats_link_between_dow is the folder saved
     * statuses go to, root_download_path/base_folder_name/whatsapp. Both are passed to the child
     * fragments.
     */
    private String whats_link_between, whats_link_between_dow;

    /**
     * Every write through the editor is followed by commit, which writes synchronously, so a value
     * is stored before the next step reads it back.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public frag_status() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments: everything the fragment needs is read from preferences and the file
     * system in onCreateView.
     */
    public static frag_status newInstance() {
        return new frag_status();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.frag_status, container, false);
        // Opened before any branch below, since every route reads or writes these preferences.
        sharedPreferences = getActivity().getSharedPreferences("get_data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        Log.e("fddfsfd", "frag_status onCreateView");

        // Android 11 and later take only the folder-picker route and never ask for the storage
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            openDirectory();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Both read and write must be granted; otherwise the dialog asks, and
                // mPermissionResult continues the setup once the user answers.
                if (!checkPermission()) {
                    show_permission_dialog();
                } else {
                    check_without_p();
                    // Read back from preferences because check_without_p sets the field only on
                    // first run; on later runs the path stored then is reused.
                    whats_link_between = sharedPreferences.getString("path_ur_whatsapp", "");
                    whats_link_between_dow = MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsapp";
                    oncreates();
                }
            } else {
                // Before Android 6 these permissions come with installation, so setup runs at
                // once.
                check_without_p();
                whats_link_between = sharedPreferences.getString("path_ur_whatsapp", "");
                whats_link_between_dow = MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsapp";
                oncreates();
            }
        }

        v.findViewById(R.id.how_to_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View dialogView = getLayoutInflater().inflate(R.layout.activity_help, null);
                // Dismisses through the field, which by then holds the dialog created below for
                // this click.
                dialogView.findViewById(R.id.cancel).setOnClickListener(cancel -> {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                });
                builder.setView(dialogView);
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
        return v;
    }

    /**
     * mkdirs also creates any missing parent folders; its boolean result is ignored, and an
     * existing folder is left as it is.
     */
    protected void make_folder(String fil) {
        File directory = new File(fil);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * Used only on the permission routes. With no stored base name it picks a fresh base folder,
     * creates it with three subfolders and stores the statuses path; otherwise it only restores
     * MainActivity.base_folder_name from preferences.
     */
    private void check_without_p() {
        if (sharedPreferences.getString("base_folder_name", "").isEmpty()) {
            // Probes Downloads/WhatsappStatusdow0, 1, 2 and so on under external storage and stops
            // at the first one that does not exist. For example, with 0 and 1 present, the base
            // becomes WhatsappStatusdow2.
            int folder_index = 0;
            while (true) {
                if (!new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/WhatsappStatusdow" + folder_index).exists()) {
                    break;
                }
                folder_index++;
            }
            MainActivity.base_folder_name = "WhatsappStatusdow" + folder_index;
            editor.putString("base_folder_name", MainActivity.base_folder_name);
            editor.commit();
            make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name);
            // Of the three subfolders, only whatsapp is used as the download target in this class.
            make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsapp");
            make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsappbussniss");
            make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/gbwhatsapp");

            // Prefers the location under Android/media and falls back to the top-level WhatsApp
            // folder when it is absent; the fallback is stored without checking that it exists.
            String whats_link = Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
            if (!new File(whats_link).exists()) {
                whats_link = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses";
            }

            editor.putString("path_ur_whatsapp", whats_link);
            editor.commit();
            whats_link_between = whats_link;
            whats_link_between_dow = MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsapp";
        } else {
            MainActivity.base_folder_name = sharedPreferences.getString("base_folder_name", "");
        }
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both permissions must be granted for true.
        return result == PackageManager.PERMISSION_GRANTED
                && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Registered in a field initializer, so registration happens while the fragment is
     * constructed, as the Activity Result API requires. Only WRITE_EXTERNAL_STORAGE is requested,
     * and the callback ignores the returned boolean, rechecking both permissions through
     * checkPermission instead.
     */
    private ActivityResultLauncher<String> mPermissionResult = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    Log.e("dasadsdassd", "onActivityResult");
                    if (checkPermission()) {
                        // Unlike check_without_p, the index is computed even when a base name is
                        // already stored, and the statuses path below is rewritten after every
                        // grant.
                        int folder_index = 0;
                        while (true) {
                            if (!new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/WhatsappStatusdow" + folder_index).exists()) {
                                break;
                            }
                            folder_index++;
                        }
                        if (sharedPreferences.getString("base_folder_name", "").isEmpty()) {
                            MainActivity.base_folder_name = "WhatsappStatusdow" + folder_index;
                            editor.putString("base_folder_name", MainActivity.base_folder_name);
                            editor.commit();
                            Log.e("dasadsdassd", "crete_file");
                            Log.e("dasadsdassd", MainActivity.root_download_path + "/" + MainActivity.base_folder_name);
                            make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name);
                            make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsapp");
                            make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsappbussniss");
                            make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/gbwhatsapp");
                        } else {
                            MainActivity.base_folder_name = sharedPreferences.getString("base_folder_name", "");
                        }
                        Log.e("fddfsfd", "base = " + MainActivity.base_folder_name);

                        String whats_link = Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
                        if (!new File(whats_link).exists()) {
                            whats_link = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses";
                        }
                        editor.putString("path_ur_whatsapp", whats_link);
                        editor.commit();
                        whats_link_between = whats_link;
                        whats_link_between_dow = MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsapp";
                        oncreates();
                    } else {
                        // Still denied: the non-cancelable dialog comes back, so the user goes
                        // round until both permissions are granted.
                        show_permission_dialog();
                    }
                }
            });

    /**
     * setCancelable(false) makes the positive button the only way out, and that button always
     * relaunches the permission request.
     */
    protected void show_permission_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.Sorry));
        builder.setMessage(getResources().getString(R.string.permission));
        builder.setPositiveButton(getResources().getString(R.string.open_nav),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    private void requestPermission() {
        mPermissionResult.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void oncreates() {
        settabs();
    }

    /**
     * A stored value ending in ".Statuses" means a tree was picked and granted earlier, so setup
     * continues with it. Anything else shows a prompt whose button opens the system folder picker,
     * and pick_folder handles the answer.
     */
    public void openDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String whats_link = sharedPreferences.getString("path_ur_whatsapp", "");
            Log.e("fddfsfd", "whats_link = " + whats_link);
            if (whats_link.equals("") || !whats_link.endsWith(".Statuses")) {
                // A local dialog, separate from the help-dialog field; it is final so the button
                // listener can dismiss it.
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                View alertLayout = LayoutInflater.from(getActivity()).inflate(R.layout.alert_accecc_uri_statis, null, false);
                TextView txt_title = alertLayout.findViewById(R.id.txt_title);
                txt_title.setText(getActivity().getResources().getString(R.string.allow_fol) + "\n" + getActivity().getResources().getString(R.string.required_android));
                alertLayout.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // The relative path tries Android/media first and falls back the same way
                        // check_without_p does.
                        String file = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
                        File statusesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + file);
                        if (!statusesFolder.exists()) {
                            file = "WhatsApp/Media/.Statuses";
                        }
                        // Slashes are percent-encoded so the whole path stays one document id
                        // segment, for example WhatsApp%2FMedia%2F.Statuses.
                        file = file.replace("/", "%2F");
                        StorageVolume primaryVolume = ((StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE)).getPrimaryStorageVolume();
                        Intent intent = primaryVolume.createOpenDocumentTreeIntent();
                        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
                        // Point the picker's initial location at the statuses folder
                        String initialUri = uri.toString();
                        // Turns the volume's root URI into a tree URI, then appends %3A (an
                        // encoded colon) and the encoded path, giving .../tree/<root
                        // id>%3AWhatsApp%2FMedia%2F.Statuses.
                        initialUri = initialUri.replace("/root/", "/tree/");
                        initialUri += "%3A" + file;
                        uri = Uri.parse(initialUri);
                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                        pick_folder.launch(intent);
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.setView(alertLayout);
                alertDialog.show();
            } else {
                // Same base-folder setup as check_without_p, except that the statuses source is
                // the stored value rather than a fresh file path.
                if (sharedPreferences.getString("base_folder_name", "").isEmpty()) {
                    int folder_index = 0;
                    while (true) {
                        if (!new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/WhatsappStatusdow" + folder_index).exists()) {
                            break;
                        }
                        folder_index++;
                    }
                    MainActivity.base_folder_name = "WhatsappStatusdow" + folder_index;
                    editor.putString("base_folder_name", MainActivity.base_folder_name);
                    editor.commit();
                    Log.e("dasadsdassd", "crete_file");
                    Log.e("dasadsdassd", MainActivity.root_download_path + "/" + MainActivity.base_folder_name);
                    make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name);
                    make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsapp");
                    make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsappbussniss");
                    make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/gbwhatsapp");
                } else {
                    MainActivity.base_folder_name = sharedPreferences.getString("base_folder_name", "");
                }
                whats_link_between = whats_link;
                whats_link_between_dow = MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsapp";
                oncreates();
            }
        }
    }

    // Kept so that onDestroyView can take it off the activity's tab layout.
    private TabLayout.OnTabSelectedListener tab_listener;

    /**
     * Places the status-saver fragment in R.id.linm at once, with no back stack entry, then wires
     * the activity's tab layout. commitAllowingStateLoss lets this run from result callbacks even
     * after state has been saved.
     */
    private void settabs() {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.linm, frag_status_saver.newInstance(whats_link_between_dow, whats_link_between, 0), "t1").commitAllowingStateLoss();
        CustomTabLayout tabLayout = getActivity().findViewById(R.id.tablayput);

        // The tab layout belongs to the activity and keeps its tabs when this fragment's view is
        // rebuilt, so tabs are added only when it is empty. The tags t1 and t2 drive the listener
        // below.
        if (tabLayout.getTabCount() == 0) {
            tabLayout.addTab(tabLayout.newTab().setTag("t1").setText(getResources().getString(R.string.status_saver)));
            tabLayout.addTab(tabLayout.newTab().setTag("t2").setText(getResources().getString(R.string.saved)));
        }

        // A new listener is added on each call and kept in tab_listener so that onDestroyView can
        // remove it.
        tabLayout.addOnTabSelectedListener(tab_listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tag other than t1 opens the saved-files fragment. Each switch is pushed on
                // the back stack.
                if (tab.getTag().equals("t1")) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.linm, frag_status_saver.newInstance(whats_link_between_dow, whats_link_between, 0), "t1").addToBackStack(null).commitAllowingStateLoss();
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.linm, frag_save.newInstance(whats_link_between_dow, whats_link_between), "t2").addToBackStack(null).commitAllowingStateLoss();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Handles the folder picker's answer. Only a tree whose path ends in ".Statuses" is accepted;
     * a wrong folder, a cancelled picker with no data, or any exception sends the user back to
     * openDirectory's prompt.
     */
    ActivityResultLauncher<Intent> pick_folder = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Log.e("fddfsfd", "onActivityResult");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            if (result.getData() != null) {
                                // A result whose intent carries no URI ends here without prompting
                                // again.
                                if (result.getData().getData() != null) {
                                    Uri treeUri = result.getData().getData();
                                    if (treeUri != null && treeUri.getPath() != null && treeUri.getPath().endsWith(".Statuses")) {
                                        // Taking the persistable grant, read and write, keeps
                                        // access to the tree across restarts. That is what lets
                                        // openDirectory skip the prompt later, once a ".Statuses"
                                        // value is stored.
                                        getActivity().getContentResolver().takePersistableUriPermission(treeUri,
                                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                                        // The tree URI string, not a file path, becomes the
                                        // statuses source, and it is stored so later starts skip
                                        // the picker.
                                        whats_link_between = treeUri.toString();
                                        editor.putString("path_ur_whatsapp", treeUri.toString());
                                        editor.commit();

                                        // Same probe as in check_without_p; its result is used
                                        // only when no base name is stored.
                                        int folder_index = 0;
                                        while (true) {
                                            if (!new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/WhatsappStatusdow" + folder_index).exists()) {
                                                break;
                                            }
                                            folder_index++;
                                        }
                                        if (sharedPreferences.getString("base_folder_name", "").isEmpty()) {
                                            MainActivity.base_folder_name = "WhatsappStatusdow" + folder_index;
                                            editor.putString("base_folder_name", MainActivity.base_folder_name);
                                            editor.commit();
                                            make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name);
                                            make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsapp");
                                            make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsappbussniss");
                                            make_folder(MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/gbwhatsapp");
                                        } else {
                                            MainActivity.base_folder_name = sharedPreferences.getString("base_folder_name", "");
                                        }
                                        // Set for a new folder and a kept one alike: a folder
                                        // picked again (its grant lost) still saves into it.
                                        whats_link_between_dow = MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsapp";
                                        oncreates();
                                    } else {
                                        openDirectory();
                                    }
                                }
                            } else {
                                openDirectory();
                            }
                        } catch (Exception ex) {
                            openDirectory();
                        }
                    }
                }
            });

    @Override
    public void onDestroyView() {
        // Removes only the listener this fragment added; the tabs stay on the activity's layout
        // for the next view.
        super.onDestroyView();
        ((TabLayout) getActivity().findViewById(R.id.tablayput)).removeOnTabSelectedListener(tab_listener);
        Log.e("dasadsdassd", "onDestroy status");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("dasadsdassd", "onResume frag_status");
    }
}
