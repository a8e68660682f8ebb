package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo share SDK's message {@code com.sina.weibo.sdk.api.WeiboMultiMessage}
 * (another maker's SDK that no registry serves): a web page and an image.
 */
public class WeiboMultiMessage {
    public WebpageObject mediaObject;
    public ImageObject imageObject;
}
