/*
 * Callback for HTTP results that gives a tag and a reason code and delivers either text or a
 * bitmap.
 */
package com.evmerel.account.base;

import android.graphics.Bitmap;

public interface HttpResponed {

    public final static int CONNECT_SUCCESS = 300;
    /**
     * Network error and wrong status code share the value 202, so the reason alone cannot tell
     * them apart.
     */
    public final static int CONNECT_FAILED_NETWORK_ERROR = 202;
    public final static int CONNECT_FAILED_WRONG_STATUS_CODE = 202;
    public final static int CONNECT_FAILED_CLIENT_ERROR = 201;

    public void respond(HttpConnect connect, Object tag, int reason, String data);
    public void respond(HttpConnect connect, Object tag, int reason, Bitmap data);
}
