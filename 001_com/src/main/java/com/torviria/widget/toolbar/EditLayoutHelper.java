package com.torviria.widget.toolbar;

import android.content.Context;

import com.torviria.core.utils.VThemeIconUtils;

/**
 * Colours of the toolbar's buttons by rom version and system colour.
 */
public class EditLayoutHelper {

    /**
     * From rom 15 the default menu icon colour is the rom 15 one; a colour of the caller's own
     * style stays.
     */
    public static int resolveColorResId(Context context, float romVersion, int colorResId) {
        if (romVersion >= 15.0f && colorResId == R.color.torviria_vtoolbar_menu_icon_color_rom13_5) {
            return R.color.torviria_vtoolbar_menu_icon_color_rom15_0;
        }
        return colorResId;
    }

    /**
     * Gives the view the system colours while the toolbar follows them, else its default colours.
     */
    public static void refreshSystemColor(Context context, VToolbar toolbar, VThemeIconUtils.ISystemColorRom14 view) {
        VThemeIconUtils.setSystemColorOS4(context, toolbar.isFollowSystemColor(), view);
    }
}
