/*
 * Blends two colors in HSV space: set the start and end colors, call interpolate with a fraction,
 * then read getColor. The three arrays are shared and reused, so calls must not interleave across
 * threads.
 */
package com.vivo.widget.hover.core;

import android.graphics.Color;

public class HsvColorInterpolator {

    public float [] startHsv = new float [3];
    public float [] endHsv = new float [3];
    public float [] currentHsv = new float [3];

    public void setStartColor(int startColor) {
        Color.colorToHSV(startColor, startHsv);
    }

    public void setEndColor(int endColor) {
        Color.colorToHSV(endColor, endHsv);
    }

    /**
     * Linear per component with no clamping or hue wrap; from hue 350 to 10 at fraction 0.5 gives
     * 180, and a fraction outside 0 to 1 extrapolates.
     */
    public void interpolate(float fraction) {
        currentHsv[0] = startHsv[0] + (endHsv[0]-startHsv[0])*fraction;
        currentHsv[1] = startHsv[1] + (endHsv[1]-startHsv[1])*fraction;
        currentHsv[2] = startHsv[2] + (endHsv[2]-startHsv[2])*fraction;
    }

    public int getColor() {
        return Color.HSVToColor(currentHsv);
    }
}
