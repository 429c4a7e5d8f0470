/*
 * Drives the bussnis_gb activity for its two kinds, "bs" and "gb", against status files written to
 * the emulated external storage. Each kind must refuse a tree picked at the other kind's folder,
 * store a tree at its own folder under its own key in "get_data" without touching the other key,
 * and list its media. Further tests seed a stored plain path that cannot be opened and check the
 * activity clears it and prompts again, and check the toolbar's rate and help actions. Prompts and
 * pickers are answered through StatusTest.answer, and the main looper is drained with
 * StatusTest.idle.
 */
package com.solberex.androidapp.busnis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static com.solberex.androidapp.frag_status.StatusTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.solberex.androidapp.R;
import com.solberex.androidapp.frag_status.StatusTest;
import com.solberex.androidapp.main.help;
import com.solberex.androidapp.start.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BusinessTest {
    /**
     * Paths relative to the external storage directory, used both to write files and as the
     * "primary:" document id of a picked tree.
     */
    private static final String BS = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
    private static final String GB = "Android/media/com.gbwhatsapp/GBWhatsApp/Media/.Statuses";

    @Before
    public void set_up() throws IOException {
        Device.set_up();
        // Two files in the business folder and one in the GB folder give the expected list sizes
        // of 2 and 1 in check; mkdirs creates the hidden folders first.
        for (String name : new String[]{BS + "/a.jpg", BS + "/b.mp4", GB + "/c.png"}) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[2048]);
            }
        }
    }

    /**
     * Builds the same URI form that StatusTest.answer returns as the picker result, so it can be
     * compared with the string the activity stored.
     */
    private static Uri tree(String folder) {
        return DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:" + folder);
    }

    /**
     * setup runs create, start and resume with the "type" and "title" extras; idle then runs work
     * posted during startup, such as showing the folder prompt.
     */
    private static bussnis_gb start(String type, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), bussnis_gb.class).putExtra("type", type).putExtra("title", title);
        bussnis_gb activity = Robolectric.buildActivity(bussnis_gb.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The other app's folder is refused and asked again; the app's own is kept under its key and listed. */
    private static void check(String type, String title, String own, String other, String key, int listed) {
        bussnis_gb activity = start(type, title);
        SharedPreferences prefs = activity.getSharedPreferences("get_data", 0);
        // Read before any answer so the other kind's value can be checked afterwards for being
        // left unchanged: a key ending in "bs" makes the gb key the other one, and any other key
        // makes it the bs key.
        String other_key = prefs.getString(key.endsWith("bs") ? "path_ur_whatsapp_gb" : "path_ur_whatsapp_bs", "");
        // Kept to prove that after the refusal a new dialog is shown, not the old one left up.
        Dialog prompt = ShadowDialog.getLatestDialog();
        Intent picker = StatusTest.answer(activity, other);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        String initial = picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString();
        // The picker must open at the activity's own folder, with "/" encoded as %2F; for BS that
        // gives an id such as primary%3AAndroid%2Fmedia%2F...%2F.Statuses.
        assertTrue(initial, initial.endsWith("/tree/primary%3A" + own.replace("/", "%2F")));
        assertEquals("", prefs.getString(key, ""));
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The second answer presses the button on the new prompt, the latest dialog, and picks the
        // correct folder.
        StatusTest.answer(activity, own);
        assertEquals(tree(own).toString(), prefs.getString(key, ""));
        assertEquals(other_key, prefs.getString(key.endsWith("bs") ? "path_ur_whatsapp_gb" : "path_ur_whatsapp_bs", ""));
        assertEquals(listed, ((RecyclerView) activity.findViewById(R.id.rec)).getAdapter().getItemCount());
        assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbarmainac)).getTitle().toString());
    }

    @Test
    public void business_and_gb_keep_their_own_statuses_folder() {
        // Both checks share one test and its preferences, so when the gb check runs, the bs key
        // already holds a tree, and the check shows that storing the gb folder leaves that tree in
        // place.
        check("bs", "WhatsApp Business", BS, GB, "path_ur_whatsapp_bs", 2);
        check("gb", "GBWhatsApp", GB, BS, "path_ur_whatsapp_gb", 1);
    }

    @Test
    public void stored_folder_that_cannot_be_opened_asks_again() {
        // A file path kept by the app below Android R is no tree: the list fails to open it.
        String kept = new File(Environment.getExternalStorageDirectory(), BS).getPath();
        // commit writes synchronously, so the value is there before the activity reads it during
        // start.
        RuntimeEnvironment.getApplication().getSharedPreferences("get_data", 0).edit().putString("path_ur_whatsapp_bs", kept).commit();
        // Before the fix this start never returned: each failing list put up another (an ANR).
        bussnis_gb activity = start("bs", "WhatsApp Business");
        // The default "?" is returned only if the key is absent, so getting "" shows that the
        // activity wrote an empty string over the bad path.
        assertEquals("", activity.getSharedPreferences("get_data", 0).getString("path_ur_whatsapp_bs", "?"));
        assertNotNull("no prompt", ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After a valid folder is picked, the same two business files are listed as in the first
        // test.
        StatusTest.answer(activity, BS);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rec)).getAdapter().getItemCount());
    }

    @Test
    public void menu_rates_and_opens_help() {
        bussnis_gb activity = start("bs", "WhatsApp Business");
        StatusTest.answer(activity, BS);
        Toolbar toolbar = activity.findViewById(R.id.toolbarmainac);
        assertNotNull("rate_items is not in the toolbar's menu", toolbar.getMenu().findItem(R.id.rate_items));
        assertNotNull("help is not in the toolbar's menu", toolbar.getMenu().findItem(R.id.help));

        // performIdentifierAction dispatches the item as a tap would; getNextStartedActivity pops
        // started intents in order, first the rate intent, then the help activity.
        toolbar.getMenu().performIdentifierAction(R.id.rate_items, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.solberex.androidapp", rate.getDataString());
        toolbar.getMenu().performIdentifierAction(R.id.help, 0);
        assertEquals(help.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
