package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo share SDK's app registration {@code com.sina.weibo.sdk.auth.AuthInfo}
 * (another maker's SDK that no registry serves): app key, redirect URL and scope.
 */
public class AuthInfo {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
