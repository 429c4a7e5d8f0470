package com.solberex.androidapp.frag_stickers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks WhatsApp (and WhatsApp Business) whether a pack of this app's provider has been added.
 */
public class WhitelistCheck {
    private static final String[] WHITELIST_AUTHORITIES = {
            "com.whatsapp.provider.sticker_whitelist_check",
            "com.whatsapp.w4b.provider.sticker_whitelist_check"};
    private static final String QUERY_RESULT_COLUMN_NAME = "result";

    /**
     * True when at least one WhatsApp answers and every WhatsApp that answers says 1; false when
     * none answers (not installed).
     */
    public static boolean isWhitelisted(Context context, String identifier) {
        boolean answered = false;
        for (String whitelistAuthority : WHITELIST_AUTHORITIES) {
            Uri uri = new Uri.Builder().scheme("content").authority(whitelistAuthority).appendPath("is_whitelisted")
                    .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                    .appendQueryParameter("identifier", identifier).build();
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) continue;
            try {
                if (!cursor.moveToFirst()) continue;
                answered = true;
                if (cursor.getInt(cursor.getColumnIndexOrThrow(QUERY_RESULT_COLUMN_NAME)) != 1) return false;
            } finally {
                cursor.close();
            }
        }
        return answered;
    }
}
