/*
 * Keeps the menu view, an optional hover helper and an animation listener for menu item
 * animations, with one easing curve shared by all instances.
 */
package com.torviria.widget.vlinearmenu;

import android.view.animation.PathInterpolator;

public class MenuItemAnimator {

    /**
     * PathInterpolator takes the two cubic Bezier control points (x1, y1, x2, y2) of a curve from
     * (0,0) to (1,1).
     */
    private static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.28f,0.4f,0.2f,1);
    private VLinearMenuView menuView;
    private HoverTargetHelper hoverHelper;
    private float startX = -1f;
    private float startY = -1f;
    private MenuAnimationListener listener;

    public MenuItemAnimator(VLinearMenuView menuView) {
        this.menuView = menuView;
    }

    public void setHoverHelper(HoverTargetHelper helper) {
        this.hoverHelper = helper;
    }

    public void setMenuAnimationListener(MenuAnimationListener listener) {
        this.listener = listener;
    }

    public interface MenuAnimationListener{
    }

}
