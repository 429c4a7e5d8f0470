/*
 * Receives a Context and a Cursor with sticker pack data.
 */
package com.solberex.androidapp.frag_stickers;

import android.content.Context;
import android.database.Cursor;

public interface loader_call_back {

    public void get_all_sticker_pack(Context context, Cursor data);
}
