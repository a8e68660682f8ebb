package com.vivo.vhome.nfc.model;

/**
 * One selected video of the album's reply, by its file path.
 */
public class AlbumVideoBean {
    private String path;

    public String getPath() {
        return path;
    }
}
