/*
 * Resets a view to its untransformed state, including full opacity and centred pivots, and clears
 * its animator's interpolator and start delay.
 */
package com.vivo.agentsdk.view.animator;

import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ViewHelper {

    public static void clear(View v) {
        ViewCompat.setAlpha(v, 1);
        ViewCompat.setScaleY(v, 1);
        ViewCompat.setScaleX(v, 1);
        ViewCompat.setTranslationY(v, 0);
        ViewCompat.setTranslationX(v, 0);
        ViewCompat.setRotation(v, 0);
        ViewCompat.setRotationY(v, 0);
        ViewCompat.setRotationX(v, 0);
        // Integer division, so a height of 101 puts the pivot at 50.
        ViewCompat.setPivotY(v, v.getMeasuredHeight()/2);
        ViewCompat.setPivotX(v, v.getMeasuredWidth()/2);
        ViewCompat.animate(v).setInterpolator(null).setStartDelay(0);
    }
}
