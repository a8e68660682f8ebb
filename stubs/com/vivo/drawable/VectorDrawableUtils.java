/*
 * Stand-in for com.vivo.drawable.VectorDrawableUtils of the phone maker's system framework (not
 * served by any registry), which hands out the system's check-mark drawables by style and index:
 * 5 checked, 6 unchecked; animated 3 checked to unchecked, 4 unchecked to checked. Here a plain
 * circle stands for each state, filled when checked, and an animation draws its end state.
 */
package com.vivo.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class VectorDrawableUtils {
    private static final int CHECKED_COLOR = Color.rgb(0x41, 0x6f, 0xfc);
    private static final int UNCHECKED_COLOR = Color.rgb(0xb2, 0xb2, 0xb2);

    public static Drawable getDrawable(Context context, int styleRes, int index) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        int stroke = Math.round(2 * context.getResources().getDisplayMetrics().density);
        if (index == 5) {
            circle.setColor(CHECKED_COLOR);
        } else {
            circle.setStroke(stroke, UNCHECKED_COLOR);
        }
        return circle;
    }

    public static AnimatedVectorDrawable getAnimatedDrawable(Context context, int styleRes, int index) {
        final Drawable end = getDrawable(context, styleRes, index == 4 ? 5 : 6);
        return new AnimatedVectorDrawable() {
            @Override
            protected void onBoundsChange(Rect bounds) {
                end.setBounds(bounds);
            }

            @Override
            public void draw(Canvas canvas) {
                end.draw(canvas);
            }
        };
    }
}
