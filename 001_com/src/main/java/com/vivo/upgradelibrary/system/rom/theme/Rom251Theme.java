/*
 * Inherits Rom30Theme's final getThemeId, so it resolves the same dialog style.
 */
package com.vivo.upgradelibrary.system.rom.theme;

import android.content.Context;

/**
 * dialog可用，rom2.51与rom3.0共用一套样式
 */

public final class Rom251Theme extends Rom30Theme {
    public Rom251Theme(Context context) {
        super(context);
    }
}
