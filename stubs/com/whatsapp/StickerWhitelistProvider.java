// Stands in for WhatsApp's sticker whitelist provider (authority
// com.whatsapp.provider.sticker_whitelist_check), which a device with WhatsApp has. Register it with
// Robolectric.setupContentProvider(StickerWhitelistProvider.class, "com.whatsapp.provider.sticker_whitelist_check").
package com.whatsapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class StickerWhitelistProvider extends ContentProvider {
    private static final Set<String> added = new HashSet<>();

    /** WhatsApp has added the pack with this identifier. */
    public static void mark_added(String identifier) {
        added.add(identifier);
    }

    /** Forgets every added pack (static state outlives a test). */
    public static void clear() {
        added.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** is_whitelisted?authority=..&identifier=..: one row, "result" 1 when added, else 0. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
        cursor.addRow(new Object[]{added.contains(uri.getQueryParameter("identifier")) ? 1 : 0});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
