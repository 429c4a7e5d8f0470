package com.solberex.androidapp.show_image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.solberex.androidapp.frag_status.StatusTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.solberex.androidapp.R;
import com.solberex.androidapp.frag_status.StatusTest;
import com.solberex.androidapp.main.CustomTabLayout;
import com.solberex.androidapp.main.MainActivity;
import com.solberex.androidapp.start.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    private MainActivity activity;

    @Before
    public void set_up() throws IOException {
        Device.set_up();
        File statuses = new File(Environment.getExternalStorageDirectory(), STATUSES);
        write(new File(statuses, "notes.txt"), 2048, 0);
        write(new File(statuses, "a.jpg"), 2048, 1);
        write(new File(statuses, "b.mp4"), 3072, 2);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        StatusTest.answer(activity, STATUSES);
    }

    private static void write(File file, int bytes, int fill) throws IOException {
        file.getParentFile().mkdirs();
        byte[] content = new byte[bytes];
        Arrays.fill(content, (byte) fill);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
    }

    /** Taps the tile of the shown list (video tile or not) and opens the viewer it asks for. */
    private show_image open(boolean video) {
        RecyclerView rec = activity.findViewById(R.id.rec);
        for (int i = 0; i < rec.getAdapter().getItemCount(); i++) {
            View tile = rec.findViewHolderForAdapterPosition(i).itemView;
            if ((tile.findViewById(R.id.btn_play).getVisibility() == View.VISIBLE) == video) {
                tile.findViewById(R.id.row_frag_img_1).performClick();
                ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
                assertEquals(show_image.class.getName(), started.intent.getComponent().getClassName());
                show_image viewer = Robolectric.buildActivity(show_image.class, started.intent).setup().get();
                idle();
                return viewer;
            }
        }
        throw new AssertionError("no tile");
    }

    @Test
    public void status_image_is_shown_saved_once_and_listed_in_saved_tab() throws IOException {
        File download = new File(MainActivity.root_download_path + "/" + MainActivity.base_folder_name + "/whatsapp");
        show_image viewer = open(false);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.videoView).getVisibility());

        viewer.findViewById(R.id.txt_save).performClick();
        assertEquals(viewer.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.txt_save).performClick();
        assertArrayEquals(new String[]{"a.jpg"}, download.list());
        File status = new File(Environment.getExternalStorageDirectory(), STATUSES + "/a.jpg");
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(new File(download, "a.jpg").toPath()));
        viewer.findViewById(R.id.img_close).performClick();
        assertTrue(viewer.isFinishing());

        CustomTabLayout tabs = activity.findViewById(R.id.tablayput);
        tabs.getTabAt(1).select();
        assertEquals("t2", tabs.getTabAt(1).getTag());
        idle();
        RecyclerView saved = activity.findViewById(R.id.rec);
        assertEquals(1, saved.getAdapter().getItemCount());

        // A saved item opens in the viewer with no save offered.
        show_image saved_viewer = open(false);
        assertEquals(View.VISIBLE, saved_viewer.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, saved_viewer.findViewById(R.id.txt_save).getVisibility());
    }

    @Test
    public void status_video_plays() {
        show_image viewer = open(true);
        VideoView video = viewer.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.imageView).getVisibility());
        assertTrue(video.isPlaying());
        assertTrue(shadowOf(video).getVideoURIString().endsWith("b.mp4"));
    }
}
