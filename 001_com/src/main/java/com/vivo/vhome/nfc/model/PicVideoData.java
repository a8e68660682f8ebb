/*
 * Wraps an AlbumResBean of pictures and videos as the data of a response built on BaseAlbumBean.
 */
package com.vivo.vhome.nfc.model;

public class PicVideoData extends BaseAlbumBean {
    private AlbumResBean data;

    public AlbumResBean getData() {
        return data;
    }

    public void setData(AlbumResBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PicVideoData{" +
                "data=" + data +
                '}';
    }
}
