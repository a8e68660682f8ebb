package com.vivo.hybrid.common.utils;

/**
 * Whether a page of the running quick app asked for full screen through one of its views.
 */
public class FullScreenUtils {
    private static volatile boolean sEnterFullScreenByView;

    private FullScreenUtils() {
    }

    public static boolean isEnterFullScreenByView() {
        return sEnterFullScreenByView;
    }

    public static void setEnterFullScreenByView(boolean enter) {
        sEnterFullScreenByView = enter;
    }
}
