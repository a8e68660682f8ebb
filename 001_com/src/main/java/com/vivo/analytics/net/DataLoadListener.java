package com.vivo.analytics.net;

import org.json.JSONObject;

/**
 * Result of an upload or a config request: the server's JSON answer and how long it took, or
 * the error.
 */
public interface DataLoadListener {
    void onSuccess(JSONObject result, long duration);

    void onFailure(ErrorCode code);
}
