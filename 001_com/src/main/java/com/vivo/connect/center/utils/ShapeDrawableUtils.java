/*
 * Builds rectangular GradientDrawable backgrounds for a view in three variants: stroke only, fill
 * and stroke sharing one color list, and separate fill and stroke colors. Each factory sizes the
 * drawable to the view once it is laid out, and uses either one corner radius or per-corner radii.
 */
package com.vivo.connect.center.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableUtils {

    //普通按钮描边宽度
    public static final int COMMON_BTN_DEFAULT_STROKE = ScreenUtils.dp2px(3);
    //小按钮描边宽度
    public static final int SMALL_BTN_DEFAULT_STROKE = ScreenUtils.dp2px(1);

    /**
     * 创建只有描边的GradientDrawable
     * @param corner 圆角
     * @param cornerRadiis 四角圆角半径
     */
    public static GradientDrawable createShapeWithNoFill(View view, float corner, float[] cornerRadiis, int strokeWidth, ColorStateList strokeColor) {
        // A null view gives null instead of a drawable, so callers must check the result before
        // using it as a background.
        if (view == null) {
            return null;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        // Before layout, the view reports a width and height of 0. The intrinsic size is therefore
        // set only when both are positive; otherwise the drawable takes whatever bounds it is
        // drawn into.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            gradientDrawable.setSize(view.getWidth(), view.getHeight());
        }
        // A positive corner wins and cornerRadiis is ignored, so corner 8 rounds all four corners
        // by 8. For a corner of 0 or less, a non-empty array is read as x/y pairs for top-left,
        // top-right, bottom-right and bottom-left. With neither, the corners stay square.
        if(corner > 0) {
            gradientDrawable.setCornerRadius(corner);
        } else {
            if (cornerRadiis != null && cornerRadiis.length > 0) {
                gradientDrawable.setCornerRadii(cornerRadiis);
            }
        }
        return gradientDrawable;
    }

    /**
     * 创建填充与描边同色的gradientDrawable
     * @param corner 圆角
     * @param cornerRadiis 四角圆角半径
     */
    public static GradientDrawable createShapeWithFill(View view, float corner, float[] cornerRadiis, int fillColor, ColorStateList color) {
        if (view == null) {
            return null;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Fill and stroke share this color list, so a state change recolors both together.
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(fillColor, color);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            gradientDrawable.setSize(view.getWidth(), view.getHeight());
        }
        if(corner > 0) {
            gradientDrawable.setCornerRadius(corner);
        } else {
            if (cornerRadiis != null && cornerRadiis.length > 0) {
                gradientDrawable.setCornerRadii(cornerRadiis);
            }
        }
        return gradientDrawable;
    }

    /**
     * 创建带填充和描边的gradientDrawable
     * @param corner 圆角
     * @param cornerRadiis 四角圆角半径
     */
    public static GradientDrawable createShapeWithFillAndStroke(View view, float corner, float[] cornerRadiis, int strokeWidth,
                                                                ColorStateList fillColor, ColorStateList strokeColor) {
        if (view == null) {
            return null;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            gradientDrawable.setSize(view.getWidth(), view.getHeight());
        }
        if(corner > 0) {
            gradientDrawable.setCornerRadius(corner);
        } else {
            if (cornerRadiis != null && cornerRadiis.length > 0) {
                gradientDrawable.setCornerRadii(cornerRadiis);
            }
        }
        return gradientDrawable;
    }
}
