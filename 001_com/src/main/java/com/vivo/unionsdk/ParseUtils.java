package com.vivo.unionsdk;

/**
 * Parses command parameters, falling back to a default for a missing or malformed value.
 */
public final class ParseUtils {
    private ParseUtils() {
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Only "true" and "false" (any case) are booleans.
     */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }
}
