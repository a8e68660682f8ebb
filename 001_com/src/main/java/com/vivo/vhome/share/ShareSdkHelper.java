/*
 * Lazily creates and caches one client each for the WeChat, Weibo and QQ share SDKs in static
 * fields, so each SDK is set up only on its first request. The context passed on that first call
 * is the one the client is built with; later calls return the cached client and ignore their
 * context.
 */
package com.vivo.vhome.share;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ShareSdkHelper {

    private static String TAG = "CommonShareManager";

    //wechat needed
    private static IWXAPI wxApi;

    private static IWBAPI weiboApi;
    private static Tencent tencentApi;

    /**
     * Creates the WeChat client with signature checking turned on and registers the app ID before
     * returning it.
     */
    public static IWXAPI getWxApi(Context context) {
        if(wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }


    /**
     * Builds the auth info from the app key, redirect URL and permission scope, registers it and
     * turns on SDK logging, all only once.
     */
    public static IWBAPI getWeiboApi(Context context) {
        if(weiboApi == null) {
            // 创建授权认证信息
            AuthInfo authInfo = new AuthInfo(context,
                    "YOUR_WEIBO_APP_KEY", "https://www.sina.com",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

            weiboApi = WBAPIFactory.createWBAPI(context);
            weiboApi.registerApp(context, authInfo);
            weiboApi.setLoggerEnable(true);
        }
        return weiboApi;
    }

    /**
     * Creates the QQ client from its app ID on the first call only.
     */
    public static Tencent getTencentApi(Context context) {
        if(tencentApi == null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        return tencentApi;
    }

}
