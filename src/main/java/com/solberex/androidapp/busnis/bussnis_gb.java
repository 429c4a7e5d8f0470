/*
 * Shows a status saver screen with a live status list tab and a saved files tab for one of two
 * messaging apps, chosen by the "type" extra ("bs" or any other value). Below Android R it probes
 * the file system for the app's status folder, tries the Android/media location first and then the
 * folder at the storage root, and stores the path in shared preferences. On R and later it needs a
 * persisted document tree URI: openDirectory either reuses the saved URI or shows a dialog that
 * opens the system folder picker, and the pick_folder callback checks the choice, keeps the
 * permission and saves it. Once a location is known, oncreates sets up the toolbar and settabs
 * builds the fragments. The fields whats_link_between and whats_link_between_dow are shared state,
 * and fragments read them only when they are created.
 */
package com.solberex.androidapp.busnis;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.solberex.androidapp.R;
import com.solberex.androidapp.frag_status.frag_save.frag_save;
import com.solberex.androidapp.frag_status.frag_status_saver.frag_status_saver;
import com.solberex.androidapp.main.CustomTabLayout;
import com.solberex.androidapp.main.IOnBackPressed;
import com.solberex.androidapp.main.MainActivity;
import com.solberex.androidapp.main.help;

import java.io.File;
import java.util.List;

/**
 * Expects the launching intent to carry the "type" and "title" string extras.
 */
public class bussnis_gb extends AppCompatActivity {

    /**
     * Preferences file "get_data"; here it holds path_ur_whatsapp_bs, path_ur_whatsapp_gb and
     * remove_ads.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Status folder location: a plain file path below R, a tree URI string on R and later; an
     * empty string means no access is saved yet.
     */
    private String whats_link_between;
    /**
     * Download folder for the chosen app, built from MainActivity's root path and base folder name
     * and passed to both fragments.
     */
    private String whats_link_between_dow;
    private String statuses_path;
    private Toolbar toolbar;
    /**
     * Holds the most recent help dialog so its cancel button can dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Registered as a field initializer so registration happens before the activity starts, which
     * the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> pick_folder =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    // Only acts on R and later, matching openDirectory, which launches the picker
                    // only on those versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            Intent data = result.getData();
                            if (data != null) {
                                Log.e("fddfsfd", "uri=" + result.getData().getData());
                                if (result.getData().getData() != null) {
                                    Uri treeUri = result.getData().getData();
                                    String folderName;

                                    // Any type other than "bs" is treated as the second app, so
                                    // its folder name is expected in the picked path.
                                    if (getIntent().getStringExtra("type").equals("bs")) {
                                        folderName = "WhatsApp Business";
                                    } else {
                                        folderName = "GBWhatsApp";
                                    }

                                    // Only accept the picked tree if it is the status folder of the expected app
                                    if (treeUri != null && treeUri.getPath() != null && treeUri.getPath().endsWith(".Statuses") && treeUri.getPath().contains(folderName)) {
                                        // Keeps only the read and write grants the result carries,
                                        // so access survives restarts. For example, a tree path
                                        // ending in "GBWhatsApp/Media/.Statuses" passes the check
                                        // above, while picking "Media" fails endsWith and the user
                                        // is asked again.
                                        final int takeFlags = result.getData().getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        if (getIntent().getStringExtra("type").equals("bs")) {
                                            editor.putString("path_ur_whatsapp_bs", treeUri.toString());
                                            editor.commit();
                                        } else {
                                            editor.putString("path_ur_whatsapp_gb", treeUri.toString());
                                            editor.commit();
                                        }
                                        // Set before oncreates so the new fragments get the
                                        // freshly granted URI.
                                        whats_link_between = treeUri.toString();
                                        oncreates();
                                    } else {
                                        // The wrong folder was picked; because nothing was saved,
                                        // openDirectory shows the access dialog again.
                                        openDirectory();
                                    }
                                }
                            } else {
                                openDirectory();
                            }
                        } catch (Exception e) {
                            // Any failure here, such as takePersistableUriPermission rejecting a
                            // grant that cannot be persisted, sends the user back to the prompt.
                            openDirectory();
                        }
                    }
                }
            });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bussnis_gb);
        sharedPreferences = getSharedPreferences("get_data",
                MODE_PRIVATE);

        // Builds a new help dialog on each tap and stores it in the field so the cancel button
        // below dismisses the one on screen.
        findViewById(R.id.how_to_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(bussnis_gb.this);
                View dialogView = getLayoutInflater().inflate(R.layout.activity_help, null);
                TextView txt_cancel = dialogView.findViewById(R.id.cancel);

                txt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });

                dialogBuilder.setView(dialogView);
                alertDialog = dialogBuilder.create();
                alertDialog.show();

            }
        });

        // The key defaults to false, so the banner is shown unless ads were explicitly removed.
        if (!sharedPreferences.getBoolean("remove_ads", false)) {
            load_ads_baner();
        }


        // Direct file paths work below R; on R and later all access goes through openDirectory and
        // a document tree URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (getIntent().getStringExtra("type").equals("bs")) {
                // For this type the value read from preferences is replaced below by the probed
                // path, so the folder is detected again on every launch.
                whats_link_between_dow = MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsappbussniss";
                whats_link_between = sharedPreferences.getString("path_ur_whatsapp_bs", "");
                String path = Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
                // The root-level fallback is used without checking that it exists.
                if (!new File(path).exists()) {
                    path = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp Business/Media/.Statuses";
                }
                whats_link_between = path;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("path_ur_whatsapp_bs", path);
                editor.commit();
            } else {
                whats_link_between_dow = MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/gbwhatsapp";
                whats_link_between = sharedPreferences.getString("path_ur_whatsapp_gb", "");

                // For the second app, probing runs only when nothing is saved; a saved path is
                // reused as it is.
                if (whats_link_between.isEmpty()) {
                    String path = Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.gbwhatsapp/GBWhatsApp/Media/.Statuses";
                    if (!new File(path).exists()) {
                        path = Environment.getExternalStorageDirectory() + File.separator + "GBWhatsApp/Media/.Statuses";
                    }
                    whats_link_between = path;
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("path_ur_whatsapp_gb", path);
                    editor.commit();
                }

            }
            // Below R a path is always set by now, so the UI is built right away.
            oncreates();

        } else {

            openDirectory();
        }


    }

    /**
     * Sets the download folder and the fallback path "statuses_path" for the chosen app. If no tree
     * URI is saved it asks for folder access; otherwise it goes straight to oncreates. Below R it
     * only calls oncreates.
     */
    public void openDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (getIntent().getStringExtra("type").equals("bs")) {
                whats_link_between_dow = MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsappbussniss";

            } else {
                whats_link_between_dow = MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/gbwhatsapp";
            }

            // Starts from the first app's media path and is replaced in the else branch for the
            // second app.
            statuses_path = Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
            if (getIntent().getStringExtra("type").equals("bs")) {

                whats_link_between = sharedPreferences.getString("path_ur_whatsapp_bs", "");
                Log.e("fddfsfd", "whats_link2=" + whats_link_between);

                if (!new File(statuses_path).exists()) {
                    statuses_path = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp Business/Media/.Statuses";
                }
            } else {
                whats_link_between = sharedPreferences.getString("path_ur_whatsapp_gb", "");
                statuses_path = Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.gbwhatsapp/GBWhatsApp/Media/.Statuses";
                if (!new File(statuses_path).exists()) {
                    statuses_path = Environment.getExternalStorageDirectory() + File.separator + "GBWhatsApp/Media/.Statuses";
                }
            }

            // No folder access granted yet: ask the user to pick the status folder
            if (whats_link_between.equals("")) {
                // A local dialog that shadows the help dialog field; it is made non-cancelable
                // below, so its button is the only way on.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                View dialoglayout = LayoutInflater.from(this).inflate(R.layout.alert_accecc_uri_statis, null, false);

                TextView txt_title = dialoglayout.findViewById(R.id.txt_title);
                txt_title.setText(getResources().getString(R.string.allow_fol) + "\n" + getResources().getString(R.string.required_android));

                dialoglayout.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        String path_ur_whatsapp;
                        // Chooses the subfolder that matches where the status folder exists, with
                        // slashes written as %2F because it is appended to an encoded document ID.
                        if (getIntent().getStringExtra("type").equals("bs")) {

                            if (!new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses").exists()) {
                                path_ur_whatsapp = "WhatsApp Business%2FMedia%2F.Statuses";

                            } else {
                                path_ur_whatsapp = "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses";
                            }

                        } else {
                            if (!new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.gbwhatsapp/GBWhatsApp/Media/.Statuses").exists()) {
                                path_ur_whatsapp = "GBWhatsApp%2FMedia%2F.Statuses";

                            } else {
                                path_ur_whatsapp = "Android%2Fmedia%2Fcom.gbwhatsapp%2FGBWhatsApp%2FMedia%2F.Statuses";
                            }

                        }
                        StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
                        // createOpenDocumentTreeIntent gives an initial URI for the volume root;
                        // "/root/" becomes "/tree/" and "%3A" plus the subpath is appended. For
                        // example, ".../root/primary" becomes
                        // ".../tree/primary%3AGBWhatsApp%2FMedia%2F.Statuses", so the picker opens
                        // in the status folder.
                        Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
                        String initialUri = uri.toString();
                        initialUri = initialUri.replace("/root/", "/tree/");
                        initialUri += "%3A" + path_ur_whatsapp;
                        uri = Uri.parse(initialUri);
                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                        // Asks the system picker to show device storage roots.
                        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                        // The result is checked and stored by the pick_folder callback.
                        pick_folder.launch(intent);


                    }
                });


                alertDialog.setCancelable(false);

                alertDialog.setView(dialoglayout);

                alertDialog.show();
            } else {
                // A saved URI is used without checking it again; the fragments get it through
                // oncreates.
                oncreates();
            }

        } else {
            oncreates();
        }
    }

    /**
     * Adds an adaptive banner to ad_view_container and requests an ad at once.
     */
    private void load_ads_baner() {
        AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        adView.setAdSize(getAdSize());
        ((FrameLayout) findViewById(R.id.ad_view_container)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }


    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width; for example, 1080 px at density 2.75 gives
        // 392.7, which is cut to 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Called from onCreate below R, from openDirectory, and from the picker callback, always after
     * whats_link_between is set.
     */
    private void oncreates() {
        toolbar = findViewById(R.id.toolbarmainac);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Set after setSupportActionBar so the title from the "title" extra is the one shown.
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.rate_items) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.solberex.androidapp"));
                        startActivity(i);
                    } catch (Exception e) {

                    }
                } else if (menuItem.getItemId() == R.id.help) {
                    startActivity(new Intent(bussnis_gb.this, help.class));
                }
                // Returns false for every item, reporting the click as not consumed.
                return false;
            }
        });
        settabs();


    }


    /**
     * Clears the saved access for both apps and prompts for the folder again (openDirectory).
     */
    public void recrete_frag_status() {
        // Clears the keys for both apps, so the other app's saved access is lost as well.
        whats_link_between = "";
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("path_ur_whatsapp_bs", "");
        editor.putString("path_ur_whatsapp_gb", "");
        editor.commit();

        // Asks for the folder again: a list given the empty link would fail and call back here
        // without end.
        openDirectory();

    }


    private void settabs() {

        // The first fragment is added without a back stack entry, so back from it leaves the
        // activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.linm, frag_status_saver.newInstance(whats_link_between_dow, whats_link_between, 1), "t1").commitAllowingStateLoss();
        CustomTabLayout tabLayout = findViewById(R.id.tablayput);
        // Tabs are added only when the layout has none, so another call does not add them twice.
        if (tabLayout.getTabCount() == 0) {
            tabLayout.addTab(tabLayout.newTab().setTag("t1").setText(getResources().getString(R.string.status_saver)));
            tabLayout.addTab(tabLayout.newTab().setTag("t2").setText(getResources().getString(R.string.saved)));

        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tag "t1" shows the live status list with the extra argument 1; any other tag
                // shows the saved files, and each switch goes on the back stack.
                if (tab.getTag().equals("t1")) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.linm, frag_status_saver.newInstance(whats_link_between_dow, whats_link_between, 1), "t1").addToBackStack(null).commitAllowingStateLoss();

                } else {
                    getSupportFragmentManager().beginTransaction().replace(R.id.linm, frag_save.newInstance(whats_link_between_dow, whats_link_between), "t2").addToBackStack(null).commitAllowingStateLoss();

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
     * The toolbar is the support action bar, which fills its menu from here: items put in with
     * toolbar.inflateMenu are cleared when the action bar builds its menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the menu from R.menu.menu appear.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow closes this screen instead of going to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Each visible fragment can handle back itself through IOnBackPressed; if it does not
        // implement it or returns false, the activity's default back runs.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                if (!(fragment instanceof IOnBackPressed) || !((IOnBackPressed) fragment).onBackPressed()) {
                    super.onBackPressed();
                }
            }
        }

    }
}
