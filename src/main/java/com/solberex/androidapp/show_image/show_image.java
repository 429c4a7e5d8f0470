package com.solberex.androidapp.show_image;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.solberex.androidapp.R;
import com.solberex.androidapp.frag_status.frag_save.frag_save;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Shows the item at "pos" of the calling list full screen: an image, or a ".mp4" video that plays.
 * from_where 0 is the status list (folder whats_link_between), which offers save into
 * whats_link_between_dow; from_where 1 is the saved list (folder whats_link_between_dow).
 */
public class show_image extends AppCompatActivity {
    private data item;
    private String whats_link_between_dow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_image);

        int pos = getIntent().getIntExtra("pos", 0);
        int from_where = getIntent().getIntExtra("from_where", 0);
        boolean is_target_30 = getIntent().getBooleanExtra("is_target_30", false);
        whats_link_between_dow = getIntent().getStringExtra("whats_link_between_dow");
        String whats_link_between = getIntent().getStringExtra("whats_link_between");

        // The list is built again as the calling list built it (frag_status_saver.get_files for
        // from_where 0, frag_save.get_files for 1, whose file walks are the same), so pos names
        // the tapped item.
        ArrayList<data> list = new ArrayList<>();
        // Only the status list with a tree grant goes through DocumentFile; the saved list is
        // always walked as plain files, even when is_target_30 is set.
        if (from_where == 0 && is_target_30) {
            DocumentFile pickedDir = DocumentFile.fromTreeUri(this, Uri.parse(whats_link_between));
            for (DocumentFile file : pickedDir.listFiles()) {
                // A document may have no name; such entries are skipped so the suffix test and the
                // item name are never null.
                if (file.getName() != null && is_media(file.getName())) {
                    list.add(new data(file.getUri(), 0, 0, true, file.getName()));
                }
            }
        } else {
            for (File file : frag_save.find_media(new File(from_where == 0 ? whats_link_between : whats_link_between_dow))) {
                list.add(new data(file.getPath(), 0, 0, false, file.getName()));
            }
        }
        // pos must be below the rebuilt list's size; an empty folder, or one with fewer items than
        // when it was tapped, makes this get throw.
        item = list.get(pos);

        ImageView imageView = findViewById(R.id.imageView);
        VideoView videoView = findViewById(R.id.videoView);
        // Only the ".mp4" suffix picks the video view; every other listed name, ".gif" included,
        // goes to Glide.
        if (item.getName().endsWith(".mp4")) {
            imageView.setVisibility(View.GONE);
            if (item.getIs_target_30()) {
                videoView.setVideoURI(item.getUri());
            } else {
                videoView.setVideoPath(item.getLink());
            }
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
            if (item.getIs_target_30()) {
                Glide.with(this).load(item.getUri()).into(imageView);
            } else {
                Glide.with(this).load(item.getLink()).into(imageView);
            }
        }

        View txt_save = findViewById(R.id.txt_save);
        if (from_where == 0) {
            // Only the status list offers save; in the saved list the item is already in
            // whats_link_between_dow.
            txt_save.setOnClickListener(view -> save());
        } else {
            txt_save.setVisibility(View.GONE);
        }
        findViewById(R.id.img_close).setOnClickListener(view -> finish());
    }

    /**
     * Copies the item into whats_link_between_dow under its name; an existing file of that name
     * is overwritten, so saving twice keeps one file.
     */
    private void save() {
        // The source is opened the way the item was listed: through the content resolver for a
        // tree Uri, as a plain file otherwise.
        try (InputStream in = item.getIs_target_30() ? getContentResolver().openInputStream(item.getUri()) : new FileInputStream(item.getLink());
             OutputStream out = new FileOutputStream(new File(whats_link_between_dow, item.getName()))) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks: a 20000-byte file takes reads of 8192, 8192 and 3616,
            // then stops at end of stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("show_image", "" + e.getMessage());
            Toast.makeText(this, R.string.savefield, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The suffix test is case-sensitive: "A.JPG" is not listed.
     */
    private static boolean is_media(String name) {
        return name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".mp4")
                || name.endsWith(".png") || name.endsWith(".gif");
    }
}
