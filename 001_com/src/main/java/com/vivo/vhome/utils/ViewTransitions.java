/*
 * Passes view height animations to the ViewHeightAnimator singleton and applies the platform
 * close-activity animations.
 */
package com.vivo.vhome.utils;

import android.app.Activity;
import android.view.View;

public class ViewTransitions {
    public static void startViewAnimation(View view, int targetHeight) {
        ViewHeightAnimator.getInstance().show(view, targetHeight);
    }

    public static void playViewAnimation(View view) {
        ViewHeightAnimator.getInstance().hide(view);
    }

    public static void overridePendingCloseTransition(Activity activity) {
        // Both animations are looked up by name in the android package. An unknown name gives 0,
        // which overridePendingTransition treats as no animation.
        activity.overridePendingTransition(activity.getResources().getIdentifier("activity_close_enter", "anim", "android"), activity.getResources().getIdentifier("activity_close_exit", "anim", "android"));
    }
}
