package com.torviria.widget.toolbar;

import android.view.View;
import android.view.ViewGroup;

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
}
