/*
 * Holds one album response payload as two lists, pictures and videos. The lists are stored and
 * returned exactly as given, with no copying and no null handling.
 */
package com.vivo.vhome.nfc.model;

import java.util.List;

public class AlbumResBean {

    private List<AlbumPicBean> picture;

    private List<AlbumVideoBean> video;

    public List<AlbumPicBean> getPicture() {
        return picture;
    }

    public void setPicture(List<AlbumPicBean> picture) {
        this.picture = picture;
    }

    public List<AlbumVideoBean> getVideo() {
        return video;
    }

    public void setVideo(List<AlbumVideoBean> video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // Relies on each list's own toString, so a list that was never set prints as null.
        return "AlbumResBean{" +
                "picture=" + picture +
                ", video=" + video +
                '}';
    }
}
