/*
 * Tints a drawable with a color-state-list resource, resolved through the application context held
 * in AppContext, which must be set before either method is called.
 */
package com.vivo.vhome.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableTintUtils {
    public static Drawable tintDrawable(Drawable drawable, int colorId) {
        // The tint goes on the wrapped drawable, so callers must use the returned object rather
        // than the one they passed in.
        Drawable drawable1 = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable1, ContextCompat.getColorStateList(AppContext.context, colorId));
        return drawable1;
    }

    public static Drawable tintDrawableRes(int drawableId, int colorId) {
        Drawable drawable = AppContext.context.getDrawable(drawableId);
        Drawable drawable1 = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable1, ContextCompat.getColorStateList(AppContext.context, colorId));
        return drawable1;
    }
}
