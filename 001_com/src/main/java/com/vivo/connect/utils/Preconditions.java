package com.vivo.connect.utils;

import java.util.Locale;

/**
 * 参数检查
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    // 取值须在 [lower, upper] 之内
    public static int checkArgumentInRange(int value, int lower, int upper, String valueName) {
        if (value < lower || value > upper) {
            throw new IllegalArgumentException(String.format(Locale.US,
                    "%s is out of range of [%d, %d] (value: %d)", valueName, lower, upper, value));
        }
        return value;
    }
}
