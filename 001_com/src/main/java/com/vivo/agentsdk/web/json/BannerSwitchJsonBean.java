package com.vivo.agentsdk.web.json;

/**
 * Answer of the banner switch request; nothing reads its fields.
 */
public class BannerSwitchJsonBean {
}
