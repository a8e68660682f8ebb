package org.brivirel.common.utils;

import android.graphics.Color;

/**
 * Stand-in for the quick-app engine's colour helper (the engine is not in the tree and no
 * registry serves it): a colour string ("#rgb", "#rrggbb", "#aarrggbb" or a colour name) as a
 * colour int; one that can't be read gives transparent.
 */
public class ColorUtil {

    public static int getColor(String colorStr) {
        if (colorStr == null) {
            return Color.TRANSPARENT;
        }
        String c = colorStr.trim();
        if (c.length() == 4 && c.charAt(0) == '#') {
            c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
