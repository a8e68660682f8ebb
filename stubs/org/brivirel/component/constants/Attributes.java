package org.brivirel.component.constants;

import android.util.DisplayMetrics;

import org.brivirel.runtime.HapEngine;

/**
 * Stand-in for the quick-app engine's attribute helpers (the engine is not in the tree and no
 * registry serves it): reading an attribute value as text or as a size in pixels. A size in "px"
 * is given against a design width of 750 and scaled to the screen's width.
 */
public class Attributes {
    private static final int DESIGN_WIDTH = 750;

    public static String getString(Object value) {
        return getString(value, null);
    }

    public static String getString(Object value, String defValue) {
        return value == null ? defValue : value.toString().trim();
    }

    public static boolean getBoolean(Object value, boolean defValue) {
        if (value == null) {
            return defValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String str = value.toString().trim();
        return "true".equalsIgnoreCase(str) || (!"false".equalsIgnoreCase(str) && defValue);
    }

    /** A number as given (px scaled as in getInt); NaN when it is missing or not a number. */
    public static float getFloat(HapEngine hapEngine, Object value) {
        if (value == null) {
            return Float.NaN;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        String str = value.toString().trim();
        try {
            if (str.endsWith("px")) {
                float designPx = Float.parseFloat(str.substring(0, str.length() - 2).trim());
                DisplayMetrics dm = hapEngine.getContext().getResources().getDisplayMetrics();
                return designPx * dm.widthPixels / DESIGN_WIDTH;
            }
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    public static int getInt(HapEngine hapEngine, Object value) {
        return getInt(hapEngine, value, 0);
    }

    public static int getInt(HapEngine hapEngine, Object value, int defValue) {
        if (value == null) {
            return defValue;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String str = value.toString().trim();
        try {
            if (str.endsWith("px")) {
                float designPx = Float.parseFloat(str.substring(0, str.length() - 2).trim());
                DisplayMetrics dm = hapEngine.getContext().getResources().getDisplayMetrics();
                return Math.round(designPx * dm.widthPixels / DESIGN_WIDTH);
            }
            return Math.round(Float.parseFloat(str));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
