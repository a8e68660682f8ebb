package com.vivo.seckeysdk.utils;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Splits a URL into its base and parameters and builds query strings from parameters.
 */
public final class UrlUtils2 {
    private UrlUtils2() {
    }

    /**
     * The URL up to the '?', or the whole URL without one.
     */
    public static String getBaseUrl(String url) {
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * The query parameters of the URL, decoded, in their order.
     */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        int index = url.indexOf('?');
        if (index < 0) {
            return params;
        }
        for (String pair : url.substring(index + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(Uri.decode(key), Uri.decode(value));
        }
        return params;
    }

    public static Map<String, String> sortParams(Map<String, String> params) {
        return new TreeMap<String, String>(params);
    }

    /**
     * "a=1&b=2"; raw leaves keys and values as they are, otherwise they are URL-encoded; withNonce
     * appends a random "nonce" parameter.
     */
    public static String buildQuery(Map<String, String> params, boolean raw, boolean withNonce)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            append(sb, entry.getKey(), entry.getValue() == null ? "" : entry.getValue(), raw);
        }
        if (withNonce) {
            append(sb, "nonce", UUID.randomUUID().toString().replace("-", ""), raw);
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value, boolean raw)
            throws UnsupportedEncodingException {
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(raw ? key : URLEncoder.encode(key, "UTF-8")).append('=').append(raw ? value : URLEncoder.encode(value, "UTF-8"));
    }
}
