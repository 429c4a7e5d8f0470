/*
 * Static, process-wide store and fetcher for paged sticker-pack JSON. get_all_sticker_packs_json
 * requests the page numbered page_numb through a shared Volley queue. The response is parsed by
 * readStickerPack and readStickers, and each pack is appended to stickerPackList with its list
 * index recorded in map_index_key. The full list then goes to StickerContentProvider.match_c, and
 * the listener is told the page loaded or failed. Callers own page_numb and advance it before
 * asking for the next page. add_new_sticker sends a download-count request for a pack id and
 * ignores the reply.
 */
package com.solberex.androidapp.frag_stickers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class load_data {
    /**
     * Maps a pack identifier to its index in stickerPackList; filled as each pack is read and used
     * by the fragment to find a pack by identifier.
     */
    public static HashMap<String, Integer> map_index_key = new HashMap<>();
    public static List<StickerPack> stickerPackList = new ArrayList<>();
    public static List<StickerPack> list_for_provider = new ArrayList<>();
    /**
     * Page to fetch next; read on each request and never changed in this class.
     */
    public static int page_numb = 0;
    /**
     * Base for page URLs, overridable with the stickers.pages system property; the page number and
     * ".json" are appended.
     */
    public static String pages_address = System.getProperty("stickers.pages", "https://stickers-cdn.example/stickers/");
    /**
     * Base for the download-count endpoint, overridable with the stickers.counter system property.
     */
    public static String counter_address = System.getProperty("stickers.counter", "http://stickers-api.example/stickers/");

    /**
     * Created on first use and shared by page and count requests.
     */
    private static RequestQueue requestQueue;
    private static boolean get_more_data = true;

    public static void get_all_sticker_packs_json(interface_for_activiry_start listener, Context context) {
        if(!get_more_data) return;
        // no pages are requested past number 9
        if(page_numb > 9) return;
        Log.e("laodmore_data", pages_address + page_numb + ".json");
        // With page_numb 3 the request goes to pages_address followed by "3.json".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, pages_address + page_numb + ".json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        get_more_data = true;

                        // The page must be an object with both store links and a sticker_packs
                        // array; a missing key throws here and the listener gets page_failed.
                        try {
                            JSONObject data = new JSONObject(response);
                            String androidPlayStoreLink = data.getString("android_play_store_link");
                            String iosAppStoreLink = data.getString("ios_app_store_link");
                            JSONArray stickerPackArry = data.getJSONArray("sticker_packs");
                            // Starts at the current list length so indexes continue after earlier
                            // pages; with 10 packs already loaded the new packs get 10, 11 and so
                            // on.
                            int start_list_size = stickerPackList.size();
                            for(int i = 0; i < stickerPackArry.length(); i++) {
                                JSONObject json_pack = stickerPackArry.getJSONObject(i);
                                // The index passed in is the position this pack takes, since add
                                // appends to the end.
                                stickerPackList.add(readStickerPack(json_pack, androidPlayStoreLink, iosAppStoreLink, start_list_size, context));
                                start_list_size++;
                            }
                            // The whole accumulated list is passed, not only the packs from this
                            // page.
                            StickerContentProvider.match_c(stickerPackList, context);
                            listener.page_loaded();

                        } catch (Exception e) {
                            Log.e("api_page", "ex = " + response);
                            Log.e("api_page", "ex = " + e.getMessage());
                            listener.page_failed();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        get_more_data = true;
                        Log.e("api_page", "onErrorResponse=" + error);
                        listener.page_failed();
                    }
                })
        {
        };

        // The first caller's context is used to build the queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        // Turns off Volley's response cache, so each page and count request goes to the network.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Reads one pack's fields, checks that identifier, name, publisher, tray image, stickers and
     * image data version are present, then builds the StickerPack. Any exception, from a missing
     * key, a wrong type or a failed check, is logged and yields null.
     */
    private static StickerPack readStickerPack(JSONObject jsonObject, String androidPlayStoreLink, String iosAppStoreLink, int pos, Context context) throws IllegalStateException {
        try {
        final int id = jsonObject.getInt("id");
        final String identifier = jsonObject.getString("identifier");
        final String name = jsonObject.getString("name");
        final String publisher = jsonObject.getString("publisher");
        final String trayImageFile = jsonObject.getString("tray_image_file");
        final String publisherEmail = jsonObject.getString("publisher_email");
        final String publisherWebsite = jsonObject.getString("publisher_website");
        final String privacyPolicyWebsite = jsonObject.getString("privacy_policy_website");
        final String licenseAgreementWebsite = jsonObject.getString("license_agreement_website");
        final String imageDataVersion = jsonObject.getString("image_data_version");
        final boolean avoidCache = jsonObject.getBoolean("avoid_cache");
        final boolean animatedStickerPack = jsonObject.getBoolean("animated_sticker_pack");
        JSONArray stickerArray = jsonObject.getJSONArray("stickers");
        // "stickers" holds nested arrays; only the array at index 0 is read as the sticker list.
        final List<Sticker> stickers = readStickers(stickerArray.getJSONArray(0));
        map_index_key.put(identifier, pos);
        Log.e("map_index_key data", "identifier = " + identifier +  " : index = " + pos);
        if (TextUtils.isEmpty(identifier)) {
            throw new IllegalStateException("identifier cannot be empty");
        }
        if (TextUtils.isEmpty(name)) {
            throw new IllegalStateException("name cannot be empty");
        }
        if (TextUtils.isEmpty(publisher)) {
            throw new IllegalStateException("publisher cannot be empty");
        }
        if (TextUtils.isEmpty(trayImageFile)) {
            throw new IllegalStateException("tray_image_file cannot be empty");
        }
        if (stickers == null || stickers.size() == 0) {
            throw new IllegalStateException("sticker list is empty");
        }
        if (identifier.contains("..") || identifier.contains("/")) {
            throw new IllegalStateException("identifier should not contain .. or / to prevent directory traversal");
        }
        if (TextUtils.isEmpty(imageDataVersion)) {
            throw new IllegalStateException("image_data_version should not be empty");
        }
        StickerPack stickerPack = new StickerPack(id,identifier, name, publisher, trayImageFile, publisherEmail, publisherWebsite, privacyPolicyWebsite, licenseAgreementWebsite, imageDataVersion, avoidCache, animatedStickerPack);
        stickerPack.setStickers(stickers);
        stickerPack.setAndroidPlayStoreLink(androidPlayStoreLink);
        stickerPack.setIosAppStoreLink(iosAppStoreLink);
            // Whitelist status is read while parsing, so the list shows it from the first draw.
            stickerPack.setIsWhitelisted(WhitelistCheck.isWhitelisted(context, identifier));
        return stickerPack;
        } catch (Exception e) {
            Log.e("api_page", "Exception2=" + e.getMessage());
            return null;
        }
    }

    /**
     * Builds Sticker objects from entries that each need an id and an image_file. If an entry
     * throws, the stickers read before it are returned; an empty result makes readStickerPack
     * reject the pack.
     */
    private static List<Sticker> readStickers(JSONArray stickerArray) throws IOException, IllegalStateException {
        List<Sticker> stickers = new ArrayList<>();
        try {
        for (int i = 0; i < stickerArray.length(); i++) {
            JSONObject jsonObject = stickerArray.getJSONObject(i);
            final int id = jsonObject.getInt("id");
            final String imageFileName = jsonObject.getString("image_file");
            // No emoji data is read from the JSON; each sticker gets an empty list.
            ArrayList<String> emojis = new ArrayList<>(3);
            stickers.add(new Sticker(imageFileName, emojis, id));
        }
        } catch (Exception e) {
            Log.e("api_page", "Exception3=" + e.getMessage());
        }
        return stickers;
    }

    /**
     * Sends a GET to update_count_download.php with pack_id as a query parameter; the success and
     * error callbacks do nothing.
     */
    public static void add_new_sticker(int pack_id, Context context) {
        if(!get_more_data) return;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, counter_address + "update_count_download.php?pack_id=" + pack_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
}
