/*
 * Theme whose style id is looked up, by the name in UpgradeModelBuilder.dialogStyleName, among the
 * app's own style resources; getIdentifier gives 0 when no such style exists.
 */
package com.vivo.upgradelibrary.system.rom.theme;

import android.content.Context;

import com.vivo.upgradelibrary.UpgradeModelBuilder;

/**
 * 自定义样式dialog可用主题
 */
public final class FreeStyleTheme extends ThemeBase {
    public FreeStyleTheme(Context context) {
        super(context);
    }

    @Override
    public final int getThemeId() {
        return context.getResources().getIdentifier(UpgradeModelBuilder.dialogStyleName, "style", context.getPackageName());
    }
}
