/*
 * Callbacks load_data uses to report a parsed or failed page.
 */
package com.solberex.androidapp.frag_stickers;

public interface interface_for_activiry_start {

    public void page_loaded();
    public void page_failed();

}
