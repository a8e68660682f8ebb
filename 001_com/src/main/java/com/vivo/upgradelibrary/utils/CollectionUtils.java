package com.vivo.upgradelibrary.utils;

import com.vivo.upgradelibrary.system.rom.VersionUtil;

/** Device checks of the upgrade dialog. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * ROM 2.5.1 (see VersionUtil.setVersion251) draws no system buttons in the dialog theme, so
     * the dialog uses the layout's own buttons there.
     */
    public static boolean isSpecialDevice() {
        return VersionUtil.isVersion251();
    }
}
