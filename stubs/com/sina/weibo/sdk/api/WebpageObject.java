package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo share SDK's web page message {@code com.sina.weibo.sdk.api.WebpageObject}
 * (another maker's SDK that no registry serves): the fields a share sets.
 */
public class WebpageObject {
    public String identify;
    public String title;
    public byte[] thumbData;
    public String actionUrl;
    public String defaultText;
}
