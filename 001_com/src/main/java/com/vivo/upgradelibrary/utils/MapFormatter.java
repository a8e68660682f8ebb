package com.vivo.upgradelibrary.utils;

import java.util.Map;

public final class MapFormatter {
    private MapFormatter() {
    }

    /** One "key:value;" per entry, or "" for a null or empty map. */
    public static String format(Map<?, ?> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            builder.append(entry.getKey()).append(':').append(entry.getValue()).append(';');
        }
        return builder.toString();
    }
}
