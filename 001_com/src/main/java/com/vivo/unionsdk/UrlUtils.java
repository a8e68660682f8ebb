package com.vivo.unionsdk;

import android.net.Uri;

import java.util.Map;

/**
 * Builds the union SDK's jump links.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * baseUrl with params appended as its query, each encoded.
     */
    public static String buildUrl(String baseUrl, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
