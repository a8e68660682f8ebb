package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.VThemeIconUtils;

/**
 * Child handling shared by the toolbar's buttons.
 */
public class ButtonColorHelper {

    /**
     * Puts newChild in place of oldChild (either may be null); a child already in place stays.
     */
    public static void replaceChild(ViewGroup parent, View oldChild, View newChild, ViewGroup.LayoutParams lp) {
        if (oldChild == newChild) {
            return;
        }
        if (oldChild != null) {
            parent.removeView(oldChild);
        }
        if (newChild != null) {
            if (newChild.getParent() instanceof ViewGroup) {
                ((ViewGroup) newChild.getParent()).removeView(newChild);
            }
            parent.addView(newChild, lp);
        }
    }

    /**
     * Colour of a menu item's mode background: the theme's main colour.
     */
    public static int getMenuBackgroundColor(Context context, boolean applyGlobalTheme) {
        return VThemeIconUtils.getThemeMainColor(context);
    }
}
