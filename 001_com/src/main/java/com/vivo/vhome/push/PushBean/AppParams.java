package com.vivo.vhome.push.PushBean;

/**
 * The key and secret with which the app registers at the OPPO push service, as the server hands
 * them out.
 */
public class AppParams {
    private String appKey;
    private String appSecret;

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
