/*
 * Inherits the final Vigour lookup unchanged, so it yields the same Vigour alert dialog style.
 */
package com.vivo.upgradelibrary.vivostyledialog.style.theme;

import android.content.Context;

/**
 * default主题.
 *
 */
public final class DefaultThemeResolver extends VigourThemeResolver {
    DefaultThemeResolver(Context context) {
        super(context);
    }
}
