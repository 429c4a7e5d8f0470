/*
 * Callbacks that refresh one pack, all packs, or report failure.
 */
package com.solberex.androidapp.frag_stickers;

public interface interface_frag_stickers {
    void update_data(String pack_id);
    void update_all_date();
    void error_fetch_data();
}
