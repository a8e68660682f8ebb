package com.vivo.hybrid.sdk;

/**
 * Reads a request parameter as the type a caller asks for. A parameter that came through JSON is
 * held as a String, so Strings are parsed; a value that cannot be read as the type gives null.
 */
class TypeUtils {

    private TypeUtils() {
    }

    static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String s = (String) value;
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return null;
    }

    static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    static Integer toInteger(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.valueOf((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    static Long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.valueOf((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    static HybridMessage toHybridMessage(Object value) {
        if (value instanceof HybridMessage) {
            return (HybridMessage) value;
        }
        if (value instanceof String) {
            return HybridMessage.fromJsonString((String) value);
        }
        return null;
    }

    static String toString(Object value) {
        if (value == null || value instanceof String[] || value instanceof HybridMessage) {
            return null;
        }
        return value.toString();
    }

    static String[] toStringArray(Object value) {
        if (value instanceof String[]) {
            return (String[]) value;
        }
        if (value instanceof String) {
            return new String[]{(String) value};
        }
        return null;
    }
}
