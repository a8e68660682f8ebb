package com.vivo.network.okhttp3.vivo.capture;

import com.vivo.network.okhttp3.aa_2;

import org.json.JSONObject;

public interface CaptureCallback {
    /**
     * Receives the response with its captured data; may throw any exception.
     */
    void onCapture(aa_2 response, JSONObject data) throws Exception;
}
