package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Stand-in for the Weibo SDK's client factory (the SDK is served by no registry). Without the
 * Weibo app there is nothing to register with: the client keeps its settings and does nothing.
 */
public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
            }

            @Override
            public void setLoggerEnable(boolean enable) {
            }
        };
    }
}
