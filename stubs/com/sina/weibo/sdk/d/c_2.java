package com.sina.weibo.sdk.d;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Stand-in for the Weibo share SDK's client factory (another maker's SDK that no registry
 * serves), under the name its callers import. The client it makes shares through the Weibo app,
 * which is not here: a share is dropped.
 */
public class c_2 {
    public static a_2 a(Context context) {
        return new a_2() {
            private AuthInfo authInfo;

            @Override
            public void a(Context context, AuthInfo authInfo) {
                this.authInfo = authInfo;
            }

            @Override
            public void a(boolean loggerEnabled) {
            }

            @Override
            public void a(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            }
        };
    }
}
