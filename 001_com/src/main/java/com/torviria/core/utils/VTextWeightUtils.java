package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.io.File;

/**
 * Font weights of the widgets. A weight given in tens (55, 60, 70 ...) stands for the font
 * weight ten times as large (550, 600, 700 ...).
 */
public class VTextWeightUtils {
    private static final String TAG = "VTextWeightUtils";
    private static final String HANYI_LILIANG_FONT = "/system/fonts/HYLiLiangHeiJ.ttf";

    public static boolean isNewTextWeight() {
        return VRomVersionUtils.getCurrentRomVersion() >= 14.0f;
    }

    public static boolean verifyDefaultFont() {
        return Typeface.DEFAULT.equals(Typeface.create("sans-serif", Typeface.NORMAL));
    }

    public static void setTextWeight55(TextView textView) {
        setTextWeightCustom(textView, 550);
    }

    public static void setTextWeight60(TextView textView) {
        setTextWeightCustom(textView, 600);
    }

    public static void setTextWeight65(TextView textView) {
        setTextWeightCustom(textView, 650);
    }

    public static void setTextWeight70(TextView textView) {
        setTextWeightCustom(textView, 700);
    }

    public static void setTextWeight75(TextView textView) {
        setTextWeightCustom(textView, 750);
    }

    public static void setTextWeightRom14(TextView textView, int weight) {
        setTextWeightCustom(textView, weight * 10);
    }

    public static void setTextWeightCustom(TextView textView, int weight) {
        if (textView == null || weight <= 0) {
            return;
        }
        textView.setTypeface(getWeightTypeface(weight));
    }

    public static Typeface getHanYiTypeface(int weight) {
        return getWeightTypeface(weight * 10);
    }

    public static Typeface getHanYiTypefaceRom14(int weight, int textSizeDp) {
        return getWeightTypeface(weight * 10);
    }

    public static Typeface getHanYiLiLiang(Context context) {
        try {
            File font = new File(HANYI_LILIANG_FONT);
            return font.exists() ? Typeface.createFromFile(font) : null;
        } catch (Exception e) {
            VLogUtils.e(TAG, "getHanYiLiLiang error: " + e);
            return null;
        }
    }

    private static Typeface getWeightTypeface(int weight) {
        int w = Math.max(1, Math.min(1000, weight));
        if (Build.VERSION.SDK_INT >= 28) {
            return Typeface.create(Typeface.DEFAULT, w, false);
        }
        return w >= 600 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }
}
