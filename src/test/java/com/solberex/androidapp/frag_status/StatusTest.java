/*
 * Tests for MainActivity's statuses screens, using files written to the emulated storage that
 * Device.set_up registers. Most tests start MainActivity and answer its folder prompt by pressing
 * the dialog's button and feeding a tree URI back as the picker's result. After draining the main
 * looper, they check the "get_data" preferences, the saved-files folder, the two tabs' lists, the
 * selection toolbar and deletion. answer and idle are public static because BusinessTest and
 * StickersTest reuse them.
 */
package com.solberex.androidapp.frag_status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solberex.androidapp.R;
import com.solberex.androidapp.busnis.bussnis_gb;
import com.solberex.androidapp.main.MainActivity;
import com.solberex.androidapp.start.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    private static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    /**
     * Set by pick, or directly by tests that build the activity themselves.
     */
    private MainActivity activity;

    @Before
    public void set_up() {
        Device.set_up();
    }

    /**
     * Writes a zero-filled file of the given size and creates missing parent folders; sizes matter
     * in the saved-tab test, which sits at the 1024-byte boundary.
     */
    static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    /**
     * Runs the main looper's tasks that are due now; tasks posted with a delay stay queued.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the prompt's button and answers the picker with the folder; returns the picker's intent. */
    public static Intent answer(Activity activity, String folder) {
        // The latest dialog must be a prompt with R.id.btn; if pressing it starts no activity for
        // a result, picker is null and the next line throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // For STATUSES this gives a tree whose document id is
        // "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses"; the read, write and
        // persistable grant flags are what the activity needs to take a persisted permission.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:" + folder);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        // Result handling and the list load that follows run on the main looper, so they are
        // drained before returning.
        idle();
        return picker.intent;
    }

    private Intent pick(String folder) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return answer(activity, folder);
    }

    @Test
    public void picked_statuses_folder_is_kept_and_listed() throws IOException {
        File statuses = new File(Environment.getExternalStorageDirectory(), STATUSES);
        write(new File(statuses, "a.jpg"), 2048);
        write(new File(statuses, "b.mp4"), 2048);
        // The .txt file is written so that the count of 2 shows only the image and the video are
        // listed.
        write(new File(statuses, "notes.txt"), 2048);
        Intent picker = pick(STATUSES);

        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        assertTrue(picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString().endsWith("/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"));
        assertTrue(activity.getSharedPreferences("get_data", 0).getString("path_ur_whatsapp", "").endsWith(".Statuses"));
        // Picking the folder also creates the saved-files folder under the download root, here
        // WhatsappStatusdow0/whatsapp.
        assertTrue(new File(MainActivity.root_download_path + "/WhatsappStatusdow0/whatsapp").isDirectory());
        // the grant kept for the next start lets the folder be read, not only written
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().get(0).isReadPermission());
        RecyclerView rec = activity.findViewById(R.id.rec);
        assertEquals(2, rec.getAdapter().getItemCount());
    }

    @Test
    public void menu_opens_the_business_and_gb_screens() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbarmainac)).getMenu();
        menu.performIdentifierAction(R.id.whatsappbusniss, 0);
        Intent business = shadowOf(activity).getNextStartedActivity();
        assertEquals(bussnis_gb.class.getName(), business.getComponent().getClassName());
        assertEquals("bs", business.getStringExtra("type"));
        assertEquals("WhatsApp Business", business.getStringExtra("title"));
        menu.performIdentifierAction(R.id.gbwhatsapp, 0);
        Intent gb = shadowOf(activity).getNextStartedActivity();
        assertEquals("gb", gb.getStringExtra("type"));
        assertEquals("GBWhatsApp", gb.getStringExtra("title"));
    }

    @Test
    public void wrong_folder_or_cancel_asks_again() {
        // A tree at a folder other than the statuses folder is refused: nothing is stored and a
        // new prompt shows.
        pick("WhatsApp/Media/Documents");
        assertEquals("", activity.getSharedPreferences("get_data", 0).getString("path_ur_whatsapp", ""));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());

        again.findViewById(R.id.btn).performClick();
        // A cancelled picker returns null data, and this too must lead to yet another new prompt
        // rather than a closed or finished screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() != again && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void empty_folder_shows_help() {
        // No files are written, so the picked folder is empty and the help panel is shown.
        pick(STATUSES);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_help).getVisibility());
        activity.findViewById(R.id.btn_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        help.findViewById(R.id.cancel).performClick();
        assertTrue(!help.isShowing());
    }

    private RecyclerView saved_tab() {
        ((TabLayout) activity.findViewById(R.id.tablayput)).getTabAt(1).select();
        idle();
        return activity.findViewById(R.id.rec);
    }

    private static View item(RecyclerView rec, int position) {
        // The holder exists only for a laid-out row, so position must be on screen and bound, or
        // this throws NullPointerException.
        return rec.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.row_frag_img_1);
    }

    @Test
    public void saved_tab_lists_files_of_one_kilobyte_or_more() throws IOException {
        pick(STATUSES);
        // Nothing has been saved yet, so the saved tab shows its no-files panel.
        assertEquals(View.VISIBLE, saved_tab().getRootView().findViewById(R.id.lin_nof).getVisibility());

        String saved = MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsapp";
        write(new File(saved, "a.jpg"), 1024);
        write(new File(saved, "sub/b.png"), 4096);
        // Of the three files, a.jpg at exactly 1024 bytes and sub/b.png at 4096 bytes in a
        // subfolder count, and small.jpg at 1023 bytes does not, which gives the expected count of
        // 2.
        write(new File(saved, "small.jpg"), 1023);
        // a status list made again (as when its folder fails) leaves the tabs to the new one alone
        activity.recrete_frag_status();
        idle();
        ((TabLayout) activity.findViewById(R.id.tablayput)).getTabAt(0).select();
        idle();
        RecyclerView rec = saved_tab();
        assertEquals(2, rec.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_nof).getVisibility());
    }

    @Test
    public void folder_picked_again_keeps_its_saved_files() throws IOException {
        // As after a lost grant: the download folder was made before, the statuses folder is asked again.
        RuntimeEnvironment.getApplication().getSharedPreferences("get_data", 0).edit().putString("base_folder_name", "WhatsappStatusdow0").commit();
        write(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/WhatsappStatusdow0/whatsapp/a.jpg"), 2048);
        pick(STATUSES);
        assertEquals(1, saved_tab().getAdapter().getItemCount());
    }

    /**
     * Holds a finger on the view until the long press shows its mark, then lifts it at once, while
     * frames (and the tile's change animation) wait for the clock as on a device.
     */
    private static void long_press(View view, View mark) {
        // Pausing the choreographer stops frames from being drawn by idling alone; the loop
        // advances the clock 10 ms at a time until the mark shows or 2000 ms have passed, and
        // ACTION_UP follows at once, so the press is held no longer than needed. Frames then
        // resume, and one more second of clock time lets pending animations finish.
        ShadowChoreographer.setPaused(true);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        while (mark.getVisibility() != View.VISIBLE && SystemClock.uptimeMillis() - down < 2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void selection_is_left_by_the_back_arrow_and_the_back_key() throws IOException {
        File statuses = new File(Environment.getExternalStorageDirectory(), STATUSES);
        write(new File(statuses, "a.jpg"), 2048);
        write(new File(statuses, "b.jpg"), 2048);
        pick(STATUSES);
        RecyclerView rec = activity.findViewById(R.id.rec);
        View tool_delete = activity.findViewById(R.id.tool_delete);
        CheckBox all = activity.findViewById(R.id.rdio);

        // A long press on row 0 enters selection: the delete bar replaces the main toolbar, and
        // the select-all box stays unchecked with one of two rows selected.
        long_press(item(rec, 0), tool_delete);
        assertEquals(View.VISIBLE, tool_delete.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbarmainac).getVisibility());
        assertTrue(!all.isChecked());
        // Tapping the second row selects it instead of opening it, so with both rows selected the
        // box becomes checked and no activity is started for a result.
        item(rec, 1).performClick();
        assertTrue(all.isChecked());
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() == null);

        // The back arrow must leave selection and restore the main toolbar.
        activity.findViewById(R.id.img_back).performClick();
        assertEquals(View.GONE, tool_delete.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbarmainac).getVisibility());

        idle();
        // performLongClick enters selection without a touch sequence; the back key must then leave
        // selection and must not finish the activity.
        item(rec, 0).performLongClick();
        activity.onBackPressed();
        assertEquals(View.GONE, tool_delete.getVisibility());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void delete_asks_then_removes_the_selected_saved_files() throws IOException {
        pick(STATUSES);
        String saved = MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsapp";
        write(new File(saved, "a.jpg"), 2048);
        write(new File(saved, "b.jpg"), 2048);
        RecyclerView rec = saved_tab();
        // Files are written after the pick and the saved tab is opened afterwards, so both appear
        // in the list; the select-all box then selects them both.
        activity.findViewById(R.id.rdio).performClick();
        activity.findViewById(R.id.img_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The files must still exist while the confirmation dialog is open; only the positive
        // button deletes, and it deletes both files and empties the list.
        assertTrue(new File(saved, "a.jpg").exists());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(!new File(saved, "a.jpg").exists() && !new File(saved, "b.jpg").exists());
        assertEquals(0, rec.getAdapter().getItemCount());
    }
}
