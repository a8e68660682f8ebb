/*
 * Appends a parameter map to a base URL as URL-encoded key=value pairs; build() requires a
 * non-empty URL and a non-null map.
 */
package com.vivo.upgradelibrary.netparams;

import android.text.TextUtils;

import com.vivo.upgradelibrary.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public final class UrlBuilder {
    private String baseUrl = null;
    private String encoding = "UTF-8";
    private Map params = null;

    public UrlBuilder(String url, Map params) {
        this.baseUrl = url;
        this.params = params;
    }

    public final String build() {
        if (!TextUtils.isEmpty(this.baseUrl) && this.params != null) {
            return buildQueryString();
        }
        throw new IllegalArgumentException(" url and params can't be null");
    }

    private String buildQueryString() {
        StringBuilder sb = new StringBuilder(this.baseUrl);
        try {
            for (Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
                String str = (String) entry.getKey();
                String str2 = (String) entry.getValue();
                if (str != null) {
                    str = URLEncoder.encode(str, this.encoding);
                }
                if (str2 != null) {
                    str2 = URLEncoder.encode(str2, this.encoding);
                }
                sb.append("&");
                sb.append(str);
                sb.append("=");
                sb.append(str2);
            }
        } catch (UnsupportedEncodingException unused) {
            Logger.log("CombineUrl", "not support encoding type", this.encoding);
        }
        String string = sb.toString();
        return !string.contains("?") ? string.replaceFirst("&", "?") : string;
    }
}
