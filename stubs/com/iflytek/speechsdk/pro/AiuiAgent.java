package com.iflytek.speechsdk.pro;

import android.content.Context;

/**
 * Stand-in for iFlytek's AIUI agent (the client of the AIUI cloud dialog engine; served by no
 * registry). create() hands back an agent bound to the caller's app id and listener; with no AIUI
 * engine behind it no status events arrive, and destroy() lets go of the listener.
 */
public final class AiuiAgent {

    private final String appId;
    private StatusCallback listener;

    private AiuiAgent(String appId, StatusCallback listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public static AiuiAgent create(Context context, String appId, StatusCallback listener) {
        return new AiuiAgent(appId, listener);
    }

    public void destroy() {
        listener = null;
    }
}
