/*
 * Small shared helpers: null checks that throw NullPointerException with an optional message, a %s
 * template formatter used by those checks, a null-or-empty collection test, and a process-wide
 * click throttle whose last accepted time lives in a static field.
 */
package com.vivo.hybrid.common.utils;

import java.util.Collection;

public class Utils {

    private static final int ONCLICK_INTERVAL_TIME = 500;
    private static long sLastClickTime;

    /**
     * NullPointer
     *
     * @param reference Object
     * @param <T>       T
     * @return T
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }

    /**
     * checkNotNull
     *
     * @param reference    referenceObject
     * @param errorMessage message
     * @param <T>          T
     * @return T
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        } else {
            return reference;
        }
    }

    public static <T> T checkNotNull(T reference, String errorMessageTemplate, Object... errorMessageArgs) {
        if (reference == null) {
            // The message is formatted only when reference is null.
            throw new NullPointerException(format(errorMessageTemplate, errorMessageArgs));
        } else {
            return reference;
        }
    }

    /**
     * Replaces each "%s" in order with the next argument; unused arguments are appended in
     * brackets and unused placeholders stay as text. Examples: ("a %s b %s", 1) gives "a 1 b %s",
     * and ("x %s", 1, 2, 3) gives "x 1 [2, 3]". A null template becomes "null".
     */
    static String format(String str, Object... args) {
        str = String.valueOf(str);
        StringBuilder builder = new StringBuilder(str.length() + 16 * args.length);
        int templateStart = 0;
        int i;
        int placeholderStart;
        // Each pass resumes two characters past the placeholder just filled, which skips the "%s"
        // itself.
        for (i = 0; i < args.length; templateStart = placeholderStart + 2) {
            placeholderStart = str.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(str.substring(templateStart, placeholderStart));
            builder.append(args[i++]);
        }
        builder.append(str.substring(templateStart));
        if (i < args.length) {
            builder.append(" [").append(args[i++]);

            while (i < args.length) {
                builder.append(", ").append(args[i++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * is collection empty
     *
     * @param collection the collection
     * @return boolean
     */
    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.size() <= 0;
    }

    /**
     * 判断是否为快速重复点击
     *
     * @return boolean
     */
    public static boolean isFastClick() {
        // Returns true when called less than 500 ms after the last accepted call. Only accepted
        // calls move sLastClickTime, so steady taps cannot stretch the window: calls at 0, 300 and
        // 600 ms give false, true, false. Because of Math.abs, a clock set back by 500 ms or more
        // also counts as accepted.
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if (Math.abs(currentClickTime - sLastClickTime) >= ONCLICK_INTERVAL_TIME) {
            sLastClickTime = currentClickTime;
        } else {
            flag = true;
        }
        return flag;
    }

}
