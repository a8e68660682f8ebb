/*
 * Payload of the share-manager response: the lists of devices shared out and shared in, plus its
 * own code and message, which have no getters.
 */
package com.vivo.vhome.share.response.sharemanager;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareManagerData implements Serializable {

    private int code;
    private String msg;
    private ArrayList<SharerDevice> sharerDevice;
    private ArrayList<AccepterDevice> accepterDevice;

    public ShareManagerData() {
    }

    /**
     * Returns the list as held, which may be null; refreshDevices stores it directly into its
     * cache.
     */
    public ArrayList<SharerDevice> getSharerDevice() {
        return sharerDevice;
    }

    public ArrayList<AccepterDevice> getAccepterDevice() {
        return accepterDevice;
    }
}
