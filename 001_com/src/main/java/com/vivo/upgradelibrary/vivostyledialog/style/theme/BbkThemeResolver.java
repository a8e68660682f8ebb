/*
 * Resolves the Bbk alert dialog style from the system resources.
 */
package com.vivo.upgradelibrary.vivostyledialog.style.theme;

import android.content.Context;

/**
 * Bbk风格dialog.
 *
 */
public final class BbkThemeResolver extends AbstractThemeResolver {
    BbkThemeResolver(Context context) {
        super(context);
    }

    @Override
    public final int getThemeResId() {
        // Fully qualified name with null type and package; getIdentifier returns 0 when the style
        // is absent.
        return context.getResources().
                getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
    }
}
