/*
 * Callback that receives a finished response together with its captured quality JSON.
 */
package com.vivo.network.okhttp3.vivo.capture;

import okhttp3.Response;

import org.json.JSONObject;

public interface CaptureCallback {
    void onCapture(Response response, JSONObject data) throws Exception;
}
