/*
 * Resolves the ROM's 2.5 alert-dialog style by its fully qualified name; type and package are null
 * because the name already holds both.
 */
package com.vivo.upgradelibrary.system.rom.theme;

import android.content.Context;

/**
 * 获取rom2.5样式
 */
public final class Rom25Theme extends ThemeBase {
    public Rom25Theme(Context context) {
        super(context);
    }

    @Override
    public final int getThemeId() {
        return context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
    }
}
