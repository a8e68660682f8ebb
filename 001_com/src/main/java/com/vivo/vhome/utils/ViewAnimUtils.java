/*
 * Small view animation helpers: one fades a view out and hides it, the other starts an animatable
 * drawable.
 */
package com.vivo.vhome.utils;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

public class ViewAnimUtils {

    /**
     * Fades alpha to 0 over 300 ms on a symmetric ease-in-out curve, then sets the view to GONE.
     * Alpha stays at 0, so showing the view again needs its alpha reset.
     */
    public static void fadeOutAndHide(final View view) {
        Runnable endAction = new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        };
        ViewPropertyAnimator viewPropertyAnimatorStart = view.animate().alpha(0.0f).setDuration(300L)
                .setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        viewPropertyAnimatorStart.withEndAction(endAction);
        viewPropertyAnimatorStart.start();
    }

    /**
     * Does nothing when the drawable is null or not Animatable, such as a plain bitmap.
     */
    public static void startDrawableAnimation(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

}
