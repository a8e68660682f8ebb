/*
 * Carries a list of strings as the data of a response built on BaseAlbumBean.
 */
package com.vivo.vhome.nfc.model;

import java.util.List;

public class InAlbumPicResBean extends BaseAlbumBean {

    private List<String> data;

    public List getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
