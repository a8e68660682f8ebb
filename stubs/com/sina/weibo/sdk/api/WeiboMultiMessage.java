/*
 * Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage of the Weibo share SDK (not served by any
 * registry): one share message with its web page and picture parts.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
    public ImageObject imageObject;
}
