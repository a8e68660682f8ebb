/*
 * Top-level share-manager response wrapping a code, a message and the data payload.
 */
package com.vivo.vhome.share.response.sharemanager;

import java.io.Serializable;

public class ShareManagerResponse implements Serializable {

    private int code;
    private String msg;
    private ShareManagerData data;

    public ShareManagerResponse() {
    }

    public int getCode() {
        return code;
    }

    /**
     * May return null, and refreshDevices then clears both cached lists.
     */
    public ShareManagerData getData() {
        return data;
    }

}
