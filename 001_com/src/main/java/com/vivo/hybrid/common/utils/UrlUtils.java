/*
 * Parses a query string into a map and appends URL-encoded parameters to a URL using plain string
 * handling, without java.net.URI or android.net.Uri.
 */
package com.vivo.hybrid.common.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    public static HashMap<String, String> getUriQueryMap(String uri) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(uri)) {
            String[] rawStr = uri.split("[?]");
            String queryStr = rawStr[0];
            if (rawStr.length > 1) {
                queryStr = rawStr[1];
            }
            String[] paramParts = queryStr.split("[&]");
            String[] parts;
            for (String rawParam : paramParts) {
                parts = rawParam.split("[=]");
                if (parts.length > 1) {
                    hashMap.put(parts[0], parts[1]);
                } else {
                    hashMap.put(parts[0], "");
                }
            }
        }
        return hashMap;
    }

    public static String addParams(String url, Map<String, String> params) {
        if (url == null) {
            return url;
        }

        if (params == null) {
            return url;
        }

        StringBuilder builder = new StringBuilder(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            if (name == null) {
                continue;
            }

            try {
                name = URLEncoder.encode(name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (value != null) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            builder.append("&" + name + "=" + value);
        }

        url = builder.toString();
        // URLEncoder escapes '?' and '&' in names and values, so this check sees only the original
        // url's '?'. Without one, the first '&' in the whole string becomes the query start.
        if (!url.contains("?")) {
            url = url.replaceFirst("&", "?");
        }
        return url;
    }

    /**
     * Always joins with '&' and never performs the '?' conversion that addParams does.
     */
    private static String addParam(String url, String name, String value) {
        if (name == null) {
            return url;
        }

        try {
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (value != null) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        url += "&" + name + "=" + value;
        return url;
    }
}
