package com.vivo.upgradelibrary.utils;

import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    /** "{k=v, ...}", or "null". */
    public static String mapToString(Map<?, ?> map) {
        return String.valueOf(map);
    }
}
