/*
 * Base of share responses, holding a result code and message; subclasses read msg directly.
 */
package com.vivo.vhome.share.response;

import java.io.Serializable;

public class ShareBaseResponse implements Serializable {
    protected int code;
    protected String msg;

    public ShareBaseResponse() {
    }

    public int getCode() {
        return this.code;
    }
}
