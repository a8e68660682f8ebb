package com.vivo.vcodecommon;

public final class UiNameUtil {
    private UiNameUtil() {
    }

    /** The simple class name of a screen, or "null". */
    public static String getShortName(Object ui) {
        return ui == null ? "null" : ui.getClass().getSimpleName();
    }
}
