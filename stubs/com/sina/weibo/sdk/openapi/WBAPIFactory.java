/*
 * Stand-in for com.sina.weibo.sdk.openapi.WBAPIFactory of the Weibo share SDK (not served by any
 * registry). The Weibo app is the host's part: with no Weibo app to take it, a share goes nowhere.
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
            }

            @Override
            public void setLoggerEnable(boolean enable) {
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            }
        };
    }
}
