/*
 * Holds an AnimatedVectorDrawable loaded under a given theme and can make it loop. The static
 * factory returns VCustomAnimatedVectorDrawableCompat when a class named
 * com.torviria.widget.drawable.animated.AnimatedVectorDrawableCompat can be loaded. Otherwise it
 * falls back to this class, and it returns null if both attempts fail. setAnimatedCallBack starts
 * the drawable and, from API 23, registers a callback that restarts it at each end.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.torviria.core.utils.VLogUtils;

public class CustomAnimatedVectorDrawableCompat {
    private static final String TAG = "CustomAnimatedVectorDrawableCompat";
    public Drawable mAnimatedVectorDrawable;
    public Context mContext;

    /**
     * The drawable comes from initCustomAnimatedVectorDrawable, which is protected and
     * overridable. An override runs during construction, before the subclass's own fields are set.
     */
    public CustomAnimatedVectorDrawableCompat(Context context, int themeId, int drawableId){
        mContext = context;
        mAnimatedVectorDrawable =  initCustomAnimatedVectorDrawable(context, themeId, drawableId);
    }

    protected Drawable initCustomAnimatedVectorDrawable(Context context, int themeId, int drawableId){

        // Wrapping the context in themeId lets theme attributes in the drawable resolve against
        // that theme and not the caller's.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeId);
        Drawable animatedVectorDrawable = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // mutate() gives this instance its own state, so later changes to it don't reach other
            // drawables loaded from the same resource. Below LOLLIPOP the result stays null.
            animatedVectorDrawable = (AnimatedVectorDrawable) ((AnimatedVectorDrawable) context.getResources().getDrawable(drawableId, contextThemeWrapper.getTheme())).mutate();
        }
        return animatedVectorDrawable;
    }

    public Drawable getAnimatedVectorDrawable(){
        return mAnimatedVectorDrawable;
    }

    public static CustomAnimatedVectorDrawableCompat createCustomAnimatedVectorDrawableCompat(Context context, int themeId, int drawableId){
        CustomAnimatedVectorDrawableCompat ret = null;
        try {
            String name = Class.forName("com.torviria.widget.drawable.animated.AnimatedVectorDrawableCompat").getName();
            if(!TextUtils.isEmpty(name)) {
                ret = new VCustomAnimatedVectorDrawableCompat(context, themeId, drawableId);
            }
        } catch (Exception e) {
            // The catch covers both the class lookup and the construction, so a failure in either
            // one falls back to the platform class.
            VLogUtils.e("VCustomAnimatedVectorDrawableCompat createCustomAnimatable2Compat error:" + e);
            try {
                String name = Class.forName("android.graphics.drawable.AnimatedVectorDrawable").getName();
                if(!TextUtils.isEmpty(name)) {
                    ret = new CustomAnimatedVectorDrawableCompat(context, themeId, drawableId);
                }
            } catch (Exception e1) {
                VLogUtils.e("CustomAnimatable2Compat createCustomAnimatable2Compat error:" + e1);
            }
        }
        return ret;
    }

    public void setAnimatorStrokeColorByPathName(String pathName, int strokeColor){
        return;
    }

    public Drawable mutate(){
        // Calls mutate() on the held drawable and casts the result to AnimatedVectorDrawable.
        return  (AnimatedVectorDrawable) mAnimatedVectorDrawable.mutate();
    }


    /**
     * Drawables that are not an AnimatedVectorDrawable are ignored. Otherwise the animation starts
     * at once and, from API 23, then loops with no end.
     */
    public void setAnimatedCallBack(Drawable drawable) {
        VLogUtils.d(TAG,"setAnimatedCallBack drawable=" + drawable);
        if (drawable instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable)drawable;
            animatedVectorDrawable.start();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            // Clearing any callbacks from an earlier call first prevents several restart callbacks
            // from being stacked on the same drawable.
            animatedVectorDrawable.clearAnimationCallbacks();
            // Restart the animation every time it ends so it loops
            Animatable2.AnimationCallback animationCallback = new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    ((AnimatedVectorDrawable) drawable).start();
                }
            };
            if (animatedVectorDrawable != null) {
                // Keeps restarting the animation on each end until the callbacks are cleared.
                animatedVectorDrawable.registerAnimationCallback(animationCallback);
            }
        }
    }

    public void clearAnimated(Drawable drawable) {
    }
}
