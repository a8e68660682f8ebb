package com.vivo.pointsdk.bean;

/**
 * An action sent by a pop-up window page (Gson).
 */
public class PopWinActionBean {
    private int actionType;
    private String jumpUrl;
    private int urlType;

    public int getActionType() {
        return actionType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getUrlType() {
        return urlType;
    }
}
