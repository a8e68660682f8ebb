package com.torviria.widget.toolbar;

import android.content.Context;

/**
 * Turns a toolbar icon code (VToolBarDefaultIcon.ICON_BACK...) into the drawable id of the rom
 * version; 0 when the id is no icon code.
 */
public class ButtonIconResolver {

    public static int resolveIconResId(int iconResId, Context context, float romVersion) {
        return VToolBarDefaultIcon.getInternalResourceStatic(iconResId, context, romVersion);
    }

    /**
     * The toolbar's own icons take the system colour: the drawable id of an icon code, else 0.
     */
    public static int getSystemColorIconResId(int iconResId, Context context, float romVersion) {
        return resolveIconResId(iconResId, context, romVersion);
    }
}
