package com.vivo.cp.ir.kukongIdentify.control;

/**
 * TokenTask appends "?appid=" directly to URL_TOKEN, so that URL must stay free of a query string.
 */
public class IfaceUrl {
    /**
     * 返回 tokenid 的链接
     */
    public static final String URL_TOKEN = "https://airc.seldeno.com/api/token";
    /**
     * 执行 静态链接识别 的链接
     */
    public static final String MATCH_URL = "https://airc.seldeno.com/api/identify";
}
