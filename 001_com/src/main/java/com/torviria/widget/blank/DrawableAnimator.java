/*
 * Wraps a drawable so callers can start and stop it and hook animation callbacks. Each call acts
 * only when the drawable is an AnimatedVectorDrawable, and callbacks also need API 23. Otherwise,
 * including when the drawable is null, the calls do nothing. The static factories choose between
 * this class and the Lottie subclass.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

public class DrawableAnimator {
    public Drawable drawable;

    /**
     * Kept so unregisterCallback can remove the same callback; stopAnimation unregisters it after
     * stopping.
     */
    private Animatable2.AnimationCallback callback;

    public DrawableAnimator(Drawable drawable) {
        this.drawable = drawable;
    }

    public void startAnimation() {
        if (Build.VERSION.SDK_INT >= 21 && this.drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) this.drawable).start();
        }
    }

    public void stopAnimation() {
        if (Build.VERSION.SDK_INT >= 21 && this.drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) this.drawable).stop();
            unregisterCallback();
        }
    }

    public void registerCallback(Animatable2.AnimationCallback callback) {
        if (Build.VERSION.SDK_INT >= 23 && this.drawable instanceof AnimatedVectorDrawable) {
            this.callback = callback;
            ((AnimatedVectorDrawable) this.drawable).registerAnimationCallback(callback);
        }
    }

    public void unregisterCallback() {
        if (Build.VERSION.SDK_INT >= 23 && this.drawable instanceof AnimatedVectorDrawable && callback != null) {
            ((AnimatedVectorDrawable) this.drawable).unregisterAnimationCallback(callback);
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public static DrawableAnimator createAnimator(Context context, int animationResId, String animationJson) {
        // Example: "icon.json" yields a LottieAnimator. A null JSON name with a positive resource
        // id yields a mutated copy of that drawable, and with neither given the result wraps null.
        if (!TextUtils.isEmpty(animationJson) && animationJson.endsWith(".json")) {
            return new LottieAnimator(context, animationJson);
        } else if (animationResId > 0) {
            // mutate keeps this drawable's animation state from being shared with other uses of
            // the same resource.
            Drawable drawable = context.getDrawable(animationResId).mutate();
            return new DrawableAnimator(drawable);
        }
        return new DrawableAnimator(null);
    }

    public static DrawableAnimator wrapDrawable(Context context, Drawable drawable, boolean lottie) {
        return lottie ? new LottieAnimator(context, drawable) : new DrawableAnimator(drawable);
    }
}
