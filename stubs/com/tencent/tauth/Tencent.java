package com.tencent.tauth;

import android.content.Context;

/**
 * Stand-in for the QQ open SDK's entry class (the SDK is served by no registry): one instance per
 * app id.
 */
public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }
}
