package com.vivo.frameworksupportLib.theme;

import android.content.Context;

/**
 * A ThemeUtil that reads the ROM's resources through context.
 */
public abstract class ThemeResources extends ThemeUtil {
    protected final Context context;

    ThemeResources(Context context) {
        this.context = context;
    }
}
