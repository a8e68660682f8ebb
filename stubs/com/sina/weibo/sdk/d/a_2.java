package com.sina.weibo.sdk.d;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Stand-in for the Weibo share SDK's client interface (another maker's SDK that no registry
 * serves), under the name its callers import: register the app, switch logging, share a message.
 */
public interface a_2 {
    void a(Context context, AuthInfo authInfo);

    void a(boolean loggerEnabled);

    void a(Activity activity, WeiboMultiMessage message, boolean clientOnly);
}
