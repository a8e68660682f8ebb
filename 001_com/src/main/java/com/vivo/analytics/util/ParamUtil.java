package com.vivo.analytics.util;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class ParamUtil {
    private ParamUtil() {
    }

    /**
     * UTF-8 byte length of all keys and values; 0 for a null map.
     */
    public static int getByteLength(Map<String, String> params) {
        int length = 0;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    length += entry.getKey().getBytes(StandardCharsets.UTF_8).length;
                }
                if (entry.getValue() != null) {
                    length += entry.getValue().getBytes(StandardCharsets.UTF_8).length;
                }
            }
        }
        return length;
    }
}
