/*
 * Base for theme resolvers, holding the application context that subclasses use to look up style
 * ids.
 */
package com.vivo.upgradelibrary.vivostyledialog.style.theme;

import android.content.Context;

/**
 * 弹框主题接口.
 *
 */
public abstract class AbstractThemeResolver implements ThemeResolver {
    protected Context context;

    AbstractThemeResolver(Context context) {
        this.context = context.getApplicationContext();
    }
}
