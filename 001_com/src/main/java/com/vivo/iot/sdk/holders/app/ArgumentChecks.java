package com.vivo.iot.sdk.holders.app;

final class ArgumentChecks {
    private ArgumentChecks() {
    }

    /**
     * Throws IllegalArgumentException with the formatted message when the expression is false.
     */
    static void check(boolean expression, String message, Object[] values) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, values));
        }
    }
}
