package com.torviria.widget.drawable.a;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import com.torviria.core.utils.VSvgColorUtils;

import java.util.HashMap;

/**
 * The library's animated vector drawable: an animated vector whose named
 * paths can be recoloured, started and stopped like the platform one.
 */
public class AnimatedVectorDrawableCompat extends DrawableWrapper implements Animatable {

    private AnimatedVectorDrawableCompat(Drawable drawable) {
        super(drawable);
    }

    /**
     * Inflates the drawable resource (a private copy, so recolouring leaves other users alone).
     */
    public static AnimatedVectorDrawableCompat create(Context context, int resId) {
        return new AnimatedVectorDrawableCompat(context.getDrawable(resId).mutate());
    }

    /**
     * Colours the path with this name (its stroke when the name contains "STROKE", else its fill).
     */
    public void setPathColor(String pathName, int color) {
        HashMap<String, Integer> colorMap = new HashMap<>();
        colorMap.put(pathName, color);
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByPathName(getDrawable(), colorMap);
    }

    @Override
    public void start() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    @Override
    public void stop() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return getDrawable() instanceof Animatable && ((Animatable) getDrawable()).isRunning();
    }
}
