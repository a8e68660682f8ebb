/*
 * Builds rectangular GradientDrawable and VRoundedCornerDrawable backgrounds from a fill color, an
 * optional stroke, a size, and either one corner radius or per-corner radii. createShapeDrawable
 * forwards to createDrawable. The int-color createRoundedDrawable wraps its color in a
 * ColorStateList and forwards it. The view-based builders take their size from the view only after
 * it has been laid out. The two shared pixel constants are computed through ScreenUtils2.dpToPx
 * when the class is first loaded, so AppContextHolder.appContext must be set before anything here
 * is used.
 */
package com.vivo.vhome.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.torviria.core.utils.VRoundedCornerDrawable;

/**
 * Drawable工具类
 */
public class DrawableUtils {
    /**
     * Three dp rounded to whole pixels at class load; at a density of 2.75 this is (int)(8.25 +
     * 0.5) = 8 px.
     */
    public static final int cornerRadius = ScreenUtils2.dpToPx(3);
    /**
     * One dp in pixels, computed once, so a later density change does not update it.
     */
    public static final int strokeWidth = ScreenUtils2.dpToPx(1);

    /**
     * A filled rectangle; a negative size or radius is left unset, and a non-negative radius wins
     * over the per-corner radii.
     */
    public static GradientDrawable createDrawable(int width, int height, float cornerRadius,
                                                  float[] cornerRadii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // Both sizes must be non-negative. A call such as (-1, 40) leaves the size untouched.
        if (width >= 0 && height >= 0) {
            drawable.setSize(width, height);
        }
        // Zero counts as a real radius here: it gives square corners and ignores cornerRadii. Pass
        // a negative radius, such as -1, to use the per-corner array instead.
        if (cornerRadius >= 0) {
            drawable.setCornerRadius(cornerRadius);
        } else if (cornerRadii != null) {
            drawable.setCornerRadii(cornerRadii);
        }
        return drawable;
    }

    /**
     * The int radius widens to float, so the same rules apply: 0 gives square corners, and a
     * negative value selects cornerRadii.
     */
    public static GradientDrawable createShapeDrawable(int width, int height, int cornerRadius,
                                                       float[] cornerRadii, int color) {
        return createDrawable(width, height, cornerRadius, cornerRadii, color);
    }

    public static GradientDrawable createGradientDrawable(View view,
                                                          float cornerRadius, float[] cornerRadii,
                                                          int strokeWidth, ColorStateList strokeColor) {
        // Callers must handle a null result when no view is supplied.
        if (view == null) {
            return null;
        }

        GradientDrawable contentGD = new GradientDrawable();
        contentGD.setShape(GradientDrawable.RECTANGLE);

        // No fill color is set, so this drawable carries only the stroke.
        contentGD.setStroke(strokeWidth, strokeColor);

        // Before layout the view reports 0 by 0. In that case no size is set here.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            contentGD.setSize(view.getWidth(), view.getHeight());
        }

        // Unlike createDrawable, a radius of 0 falls through to cornerRadii. An empty or null
        // array is skipped, so no radius is set at all.
        if (cornerRadius > 0) {
            contentGD.setCornerRadius(cornerRadius);
        } else if (cornerRadii != null && cornerRadii.length > 0) {
            contentGD.setCornerRadii(cornerRadii);
        }

        return contentGD;
    }

    public static GradientDrawable createGradientDrawable(View view,
                                                          float cornerRadius, float[] cornerRadii,
                                                          int strokeWidth, int strokeColor) {
        if (view == null) {
            return null;
        }

        GradientDrawable contentGD = new GradientDrawable();
        contentGD.setShape(GradientDrawable.RECTANGLE);

        // Same steps as the ColorStateList overload, but the stroke uses one color for every
        // state.
        contentGD.setStroke(strokeWidth, strokeColor);

        if (view.getWidth() > 0 && view.getHeight() > 0) {
            contentGD.setSize(view.getWidth(), view.getHeight());
        }

        if (cornerRadius > 0) {
            contentGD.setCornerRadius(cornerRadius);
        } else if (cornerRadii != null && cornerRadii.length > 0) {
            contentGD.setCornerRadii(cornerRadii);
        }

        return contentGD;
    }

    public static VRoundedCornerDrawable createRoundedDrawable(View view,
                                                               float cornerRadius, float[] cornerRadii,
                                                               int strokeWidth, ColorStateList colorStateList) {
        return createRoundedDrawableWithStroke(view, cornerRadius, cornerRadii, 0, colorStateList, colorStateList);
    }

    public static VRoundedCornerDrawable createRoundedDrawable(View view,
                                                               float cornerRadius, float[] cornerRadii,
                                                               int strokeWidth, int color) {
        // ColorStateList.valueOf gives a list holding one color for every state.
        return createRoundedDrawable(view, cornerRadius, cornerRadii, strokeWidth, ColorStateList.valueOf(color));
    }

    public static VRoundedCornerDrawable createRoundedDrawableWithStroke(View view,
                                                                         float cornerRadius, float[] cornerRadii,
                                                                         int strokeWidth, ColorStateList colorStateList, ColorStateList strokeColor) {
        if (view == null) {
            return null;
        }

        VRoundedCornerDrawable gradientDrawable = new VRoundedCornerDrawable();

        // 设置背景颜色
        gradientDrawable.setColor(colorStateList);

        // 设置边框宽度和颜色
        gradientDrawable.setStroke(strokeWidth, strokeColor);

        // 设置Drawable的尺寸
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // The view size is copied only once both dimensions are positive, as in the
            // GradientDrawable builders.
            gradientDrawable.setSize(view.getWidth(), view.getHeight());
        }

        // 设置圆角
        if (cornerRadius > 0) {
            // A positive radius wins. With 0 or a negative radius, a non-empty cornerRadii array
            // is used; otherwise no radius is set here.
            gradientDrawable.setCornerRadius(cornerRadius);
        } else if (cornerRadii != null && cornerRadii.length > 0) {
            gradientDrawable.setCornerRadii(cornerRadii);
        }

        return gradientDrawable;
    }
}
