/*
 * Resolves the ROM's 3.0 alert-dialog style by fully qualified name, returning 0 if absent.
 * getThemeId is final, so subclasses such as Rom251Theme share it.
 */
package com.vivo.upgradelibrary.system.rom.theme;

import android.content.Context;

/**
 * 获取rom3.0及以后样式
 */
public class Rom30Theme extends ThemeBase {
    public Rom30Theme(Context context) {
        super(context);
    }

    @Override
    public final int getThemeId() {
        return context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
    }
}
