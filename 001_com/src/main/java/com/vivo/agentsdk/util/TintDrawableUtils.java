/*
 * Loads a drawable resource through the application context and returns it tinted with a color
 * state list. mutate() keeps the tint from reaching other drawables that share the same resource
 * state.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.vivo.agentsdk.app.AgentApplication;

/**
 * Description:drawable变色工具类
 */

public class TintDrawableUtils {
    public static Drawable getTintDrawable(int drawableId, int colorId) {
        Context context = AgentApplication.getAppContext();
        Drawable drawable1= DrawableCompat.wrap(context.getDrawable(drawableId).mutate());
        DrawableCompat.setTintList(drawable1, ContextCompat.getColorStateList(context,colorId));
        return drawable1;
    }
}
