package com.solberex.androidapp.frag_stickers;

import java.util.List;

/**
 * One sticker of a pack: its image file name (next to the pack's tray image) and its emojis.
 */
public class Sticker {
    public final String imageFileName;
    public final List<String> emojis;
    public final int id;

    public Sticker(String imageFileName, List<String> emojis, int id) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
        this.id = id;
    }
}
