/*
 * Tests the sticker section of MainActivity against a local HttpServer, which serves the byte
 * arrays in files by path and records each requested URI in asked. set_up resets load_data's
 * static page number and lists, and points its page and counter addresses at the server. Page 0
 * holds three packs, the middle one without a publisher, and page 1 holds ten more, so a fully
 * loaded list has 13 entries. The tests cover paging and the single request for page 2, the
 * no-internet panel and retry, the round trip for adding a pack with its download counter, and the
 * content provider's answers.
 */
package com.solberex.androidapp.frag_stickers;

import static org.junit.Assert.*;
import static com.solberex.androidapp.frag_status.StatusTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solberex.androidapp.R;
import com.solberex.androidapp.main.MainActivity;
import com.solberex.androidapp.start.Device;
import com.sun.net.httpserver.HttpServer;
import com.whatsapp.StickerWhitelistProvider;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    /**
     * Served as /pages/a/1.webp and compared byte for byte with what the provider's asset stream
     * returns.
     */
    private static final byte[] STICKER = {'R', 'I', 'F', 'F', 1, 2, 3};
    /**
     * Concurrent collections because the server's handler threads read files and append to asked
     * while the test thread writes and reads them.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /** Page 2's answer waits for this. */
    private final CountDownLatch page_2_held = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    private MainActivity activity;

    /** A pack with stickers 1.webp and 2.webp; without_publisher leaves out a required field. */
    private static String pack(int id, String identifier, boolean without_publisher) {
        // Single quotes are turned into double quotes at the end, so no value may contain an
        // apostrophe; for example, pack(11, "a", false) gives id 11, identifier "a", name "Pack a"
        // and publisher "Pub a".
        return ("{'id':" + id + ",'identifier':'" + identifier + "','name':'Pack " + identifier + "',"
                + (without_publisher ? "" : "'publisher':'Pub " + identifier + "',")
                + "'tray_image_file':'tray.png','publisher_email':'','publisher_website':'','privacy_policy_website':'',"
                + "'license_agreement_website':'','image_data_version':'1','avoid_cache':false,'animated_sticker_pack':false,"
                + "'stickers':[[{'id':1,'image_file':'1.webp'},{'id':2,'image_file':'2.webp'}]]}").replace('\'', '"');
    }

    private void page(int n, String packs) {
        // The page's android_play_store_link "play" is the value the provider later reports for
        // each pack.
        files.put("/pages/" + n + ".json", ("{\"android_play_store_link\":\"play\",\"ios_app_store_link\":\"ios\",\"sticker_packs\":["
                + packs + "]}").getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void set_up() throws Exception {
        Device.set_up();
        // The whitelist provider and load_data keep state in static members, so both are cleared
        // to start each test from page 0 with nothing marked as added.
        StickerWhitelistProvider.clear();
        load_data.page_numb = 0;
        load_data.stickerPackList.clear();
        load_data.list_for_provider.clear();
        load_data.map_index_key.clear();
        // Port 0 lets the system choose a free port, which is read back once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            if (exchange.getRequestURI().getPath().equals("/pages/2.json")) {
                // A request for page 2 blocks for up to 10 s, so a test can act while that page is
                // in flight; it then gets a 404 because files has no page 2.
                try { page_2_held.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            }
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 sends a 404 without a body; a 200 declares the exact body length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        load_data.pages_address = base + "/pages/";
        load_data.counter_address = base + "/counter/";
        // page 0: two valid packs around one without a publisher; page 1: more packs than the screen holds
        page(0, pack(11, "a", false) + "," + pack(12, "b", true) + "," + pack(13, "c", false));
        StringBuilder more = new StringBuilder();
        // Ten packs p0 to p9 with ids 20 to 29, more than one screen shows.
        for (int i = 0; i < 10; i++) more.append(i == 0 ? "" : ",").append(pack(20 + i, "p" + i, false));
        page(1, more.toString());
        files.put("/pages/a/1.webp", STICKER);
    }

    @After
    public void stop() {
        // Releasing the latch lets a blocked handler finish at once instead of holding the server
        // stop for up to 10 s.
        page_2_held.countDown();
        server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of advancing the looper clock 20 ms and sleeping 20 ms of real time,
        // about 4 s, let both posted work and the background HTTP calls progress; the final
        // assertion fails the test if done is still false.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts MainActivity, opens the sticker section and waits until page 0 and then page 1 are listed. */
    private RecyclerView start_listed() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.img_sticker).performClick();
        // 13 is the three slots of page 0, including the empty one for pack b, plus the ten packs
        // of page 1.
        await(() -> load_data.stickerPackList.size() == 13);
        RecyclerView rec = activity.findViewById(R.id.sticker_pack_list);
        await(() -> rec.findViewHolderForAdapterPosition(0) != null);
        return rec;
    }

    private static View row(RecyclerView rec, int position) {
        return rec.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView rec, int position, int id) {
        return ((TextView) row(rec, position).findViewById(id)).getText().toString();
    }

    private static String col(Cursor c, String name) {
        return c.getString(c.getColumnIndexOrThrow(name));
    }

    @Test
    public void pages_list_valid_packs_and_the_end_fetches_the_next() throws Exception {
        RecyclerView rec = start_listed();

        assertEquals("Pack a", text(rec, 0, R.id.sticker_pack_title));
        // The invalid pack keeps its slot as null, and its row is hidden, so positions follow page
        // order: c is at index 2 and p0 at index 3.
        assertNull(load_data.stickerPackList.get(1));
        assertEquals(View.GONE, row(rec, 1).getVisibility());
        assertEquals("Pub c", text(rec, 2, R.id.sticker_pack_publisher));
        assertEquals(Integer.valueOf(2), load_data.map_index_key.get("c"));
        assertEquals(Integer.valueOf(3), load_data.map_index_key.get("p0"));
        assertFalse(asked.contains("/pages/2.json"));

        // the end of the list asks for page 2, which the server lacks: the no-internet panel
        rec.scrollToPosition(12);
        await(() -> asked.contains("/pages/2.json"));
        // while page 2 is on its way, leaving the end and coming back asks for no further page
        rec.scrollBy(0, -10);
        rec.scrollBy(0, 10);
        assertEquals(2, load_data.page_numb);
        page_2_held.countDown();
        await(() -> activity.findViewById(R.id.lin_no_internet).getVisibility() == View.VISIBLE);
        assertTrue(asked.contains("/pages/2.json"));
        assertEquals(2, load_data.page_numb);
    }

    @Test
    public void server_down_shows_no_internet_and_retry_fetches() throws Exception {
        // Nothing listens on port 1, so the request fails without reaching the test server, and
        // the panel replaces the list.
        load_data.pages_address = "http://127.0.0.1:1/pages/";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.img_sticker).performClick();
        View panel = activity.findViewById(R.id.lin_no_internet);
        await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.sticker_pack_list).getVisibility());

        load_data.pages_address = base + "/pages/";
        activity.findViewById(R.id.btn_retry_con).performClick();
        RecyclerView rec = activity.findViewById(R.id.sticker_pack_list);
        // page 1 follows by itself: wait for it too, so that no answer is left over for the next test
        await(() -> load_data.stickerPackList.size() == 13 && rec.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, rec.getVisibility());
        // asked.get(0) is page 0 because the failed request never reached this server.
        assertEquals("/pages/0.json", asked.get(0));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Pack a", text(rec, 0, R.id.sticker_pack_title));
    }

    @Test
    public void add_asks_whatsapp_and_ok_marks_added_and_counts() throws Exception {
        RecyclerView rec = start_listed();
        // Row 2 is pack c, whose numeric id is 13.
        row(rec, 2).findViewById(R.id.add_button_on_list).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.getAction());
        assertEquals("c", sent.intent.getStringExtra("sticker_pack_id"));
        assertEquals(StickerContentProvider.AUTHORITY, sent.intent.getStringExtra("sticker_pack_authority"));
        assertEquals("Pack c", sent.intent.getStringExtra("sticker_pack_name"));

        // c is marked as added before the cancel result, so the add button that stays visible
        // shows that a cancelled result does not update the row.
        StickerWhitelistProvider.mark_added("c");
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.VISIBLE, row(rec, 2).findViewById(R.id.add_button_on_list).getVisibility());

        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        await(() -> rec.findViewHolderForAdapterPosition(2) != null && asked.stream().anyMatch(p -> p.startsWith("/counter/")));
        assertEquals(View.VISIBLE, row(rec, 2).findViewById(R.id.already_added_text).getVisibility());
        assertEquals(View.GONE, row(rec, 2).findViewById(R.id.add_button_on_list).getVisibility());
        // The counter is called once, with the pack's numeric id 13 rather than its identifier
        // "c".
        assertArrayEquals(new Object[]{"/counter/update_count_download.php?pack_id=13"},
                asked.stream().filter(p -> p.startsWith("/counter/")).toArray());
    }

    @Test
    public void provider_answers_for_listed_packs() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without opening the sticker section, start alone loads page 0; its three slots are
        // awaited.
        await(() -> load_data.stickerPackList.size() == 3);
        Uri root = Uri.parse("content://" + StickerContentProvider.AUTHORITY);

        try (Cursor c = activity.getContentResolver().query(Uri.withAppendedPath(root, "metadata"), null, null, null, null)) {
            // Only the two valid packs a and c are reported, and the last row carries c's fields
            // with the page's store link.
            assertEquals(2, c.getCount());
            c.moveToLast();
            assertEquals("c|Pack c|Pub c|tray.png|play", String.join("|", col(c, "sticker_pack_identifier"),
                    col(c, "sticker_pack_name"), col(c, "sticker_pack_publisher"), col(c, "sticker_pack_icon"), col(c, "android_play_store_link")));
        }
        try (Cursor c = activity.getContentResolver().query(Uri.withAppendedPath(root, "stickers/a"), null, null, null, null)) {
            // Pack a has two stickers, and the last row is 2.webp.
            assertEquals(2, c.getCount());
            c.moveToLast();
            assertEquals("2.webp", col(c, "sticker_file_name"));
        }
        // left open: closing a ParcelFileDescriptor under JDK 17 needs --add-opens java.base/java.io (Robolectric #7456)
        InputStream in = activity.getContentResolver().openInputStream(Uri.withAppendedPath(root, "stickers_asset/a/1.webp"));
        assertArrayEquals(STICKER, in.readAllBytes());
    }
}
