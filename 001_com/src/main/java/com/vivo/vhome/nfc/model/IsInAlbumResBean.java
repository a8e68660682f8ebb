/*
 * Pairs the BaseAlbumBean response fields with an IsInAlbumBean payload, which is null until set.
 */
package com.vivo.vhome.nfc.model;

public class IsInAlbumResBean extends BaseAlbumBean {

    private IsInAlbumBean data;

    public IsInAlbumBean getData() {
        return data;
    }

    public void setData(IsInAlbumBean data) {
        this.data = data;
    }
}
