package com.vivo.agentsdk.web.json;

/**
 * Answer of the banner list request; nothing reads its fields.
 */
public class BannerJsonBean {
}
