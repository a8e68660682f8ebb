/*
 * Stand-in for com.sina.weibo.sdk.api.WebpageObject of the Weibo share SDK (not served by any
 * registry): the web page part of a share message.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
    public String defaultText;
}
