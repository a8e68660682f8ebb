/*
 * Appends URL-encoded key/value pairs from a map to a base URL and makes sure the query begins
 * with '?'.
 */
package com.vivo.ic.crashcollector.upload;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class UrlBuilder {
    private String baseUrl = null;
    private Map params = null;
    private String encoding = "UTF-8";

    public UrlBuilder(String url, Map par) {
        baseUrl = url;
        params = par;
    }

    /**
     * Each pair is added as '&key=value' in the map's iteration order; a null key or value is
     * written as the text null.
     */
    private String buildQueryString() {
        StringBuilder strbuilder = new StringBuilder(baseUrl);
        String key;
        String value;
        Set<Map.Entry> entryset = params.entrySet();
        // If UTF-8 encoding fails, the loop stops and the pairs added so far are returned.
        try {
            for (Map.Entry entry : entryset) {
                key = (String) entry.getKey();
                value = (String) entry.getValue();
                if (key != null) {
                    key = URLEncoder.encode(key, encoding);
                }
                if (value != null) {
                    value = URLEncoder.encode(value, encoding);
                }
                strbuilder.append("&");
                strbuilder.append(key);
                strbuilder.append("=");
                strbuilder.append(value);
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.warn("CrashCollector", "not support encoding type " + encoding);
        }
        String url = strbuilder.toString();
        // Example: base 'x/y' with a=1 and b=2 gives 'x/y&a=1&b=2', and the first '&' then becomes
        // '?' to give 'x/y?a=1&b=2'. A base that already contains '?' keeps its '&'.
        if (!url.contains("?")) {
            url = url.replaceFirst("&", "?");
        }
        return url;
    }

    public String build() {
        if (TextUtils.isEmpty(baseUrl) || params == null) {
            throw new IllegalArgumentException(" url and params can't be null");
        }
        return buildQueryString();
    }
}
