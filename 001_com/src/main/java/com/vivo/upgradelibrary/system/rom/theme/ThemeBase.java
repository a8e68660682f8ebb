/*
 * Holds the application context that each theme uses for its resource lookup.
 */
package com.vivo.upgradelibrary.system.rom.theme;

import android.content.Context;

/**
 * 主题基类，获取主题对应样式id
 */

public abstract class ThemeBase implements ThemeStyle {
    protected Context context;

    ThemeBase(Context context) {
        // A null context throws here.
        this.context = context.getApplicationContext();
    }
}
