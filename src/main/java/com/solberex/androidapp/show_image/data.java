package com.solberex.androidapp.show_image;

import android.net.Uri;

/**
 * One status or saved item of the lists. A file path (link) or, for a granted document tree, a
 * Uri. click is 0 for unselected and 1 for selected.
 */
public class data {
    private String link;
    private Uri uri;
    private int type;
    private int click;
    private boolean is_target_30;
    private String name;

    public data(String link, int type, int click, boolean is_target_30, String name) {
        this.link = link;
        this.type = type;
        this.click = click;
        this.is_target_30 = is_target_30;
        this.name = name;
    }

    public data(Uri uri, int type, int click, boolean is_target_30, String name) {
        // The Uri form leaves link null, so readers choose getUri or getLink by getIs_target_30,
        // as show_image does.
        this((String) null, type, click, is_target_30, name);
        this.uri = uri;
    }

    public String getLink() {
        return link;
    }

    public Uri getUri() {
        return uri;
    }

    public int getType() {
        return type;
    }

    public int getClick() {
        return click;
    }

    /**
     * click is the only field that changes after construction.
     */
    public void setClick(int click) {
        this.click = click;
    }

    public boolean getIs_target_30() {
        return is_target_30;
    }

    public String getName() {
        return name;
    }
}
