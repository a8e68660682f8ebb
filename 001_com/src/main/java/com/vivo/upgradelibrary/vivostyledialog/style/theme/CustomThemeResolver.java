/*
 * Resolves a dialog style chosen by the app, by name, from the app's own resources.
 */
package com.vivo.upgradelibrary.vivostyledialog.style.theme;

import android.content.Context;

import com.vivo.upgradelibrary.UpgradeModleBuilder;

/**
 * 自定义Dialog风格.
 *
 */
public final class CustomThemeResolver extends AbstractThemeResolver {
    CustomThemeResolver(Context context) {
        super(context);
    }

    @Override
    public final int getThemeResId() {
        // Looks up the static sCustomDialogStyle name as a style in this package; 0 means not
        // found.
        return context.getResources().getIdentifier(
                UpgradeModleBuilder.sCustomDialogStyle, "style", context.getPackageName());
    }
}
