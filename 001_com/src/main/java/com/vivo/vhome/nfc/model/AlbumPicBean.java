package com.vivo.vhome.nfc.model;

/**
 * One selected pic of the album's reply, by its file path.
 */
public class AlbumPicBean {
    private String path;

    public String getPath() {
        return path;
    }
}
