/*
 * Failure entry of a share-accept result: a device id and its error code, of which only the code
 * is read.
 */
package com.vivo.vhome.share.response.shareaccept;

import java.io.Serializable;

public class FailInfo implements Serializable {
    private String deviceId;
    private int errorCode;

    public FailInfo() {
    }

    public int getErrorCode() {
        return errorCode;
    }
}
