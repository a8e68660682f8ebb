/*
 * Builds the drawables for a horizontal progress bar from plain color rectangles. Three layers are
 * stacked: track background, secondary progress and primary progress. The two progress layers are
 * wrapped in left-anchored ScaleDrawables so their width follows the level that ProgressBar sets.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;

import com.torviria.widget.components.R;

public class ProgressBarUtil {
    protected static GradientDrawable createGradientDrawable(int width, int height, int color, float cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A -1 in either dimension skips setSize, so the drawable has no intrinsic size and takes
        // its size from its bounds.
        if (width != -1 && height != -1) {
            gradientDrawable.setSize(width, height);
        }
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    protected static LayerDrawable createCustomHorizontalDrawable(Context context, int trackBgColor, int trackColor, int secondaryColor, int trackThickness, boolean isHorizontalRounded) {
        // A thickness of zero or less falls back to the library's default height dimension.
        int height = trackThickness > 0 ? trackThickness : context.getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vprogressbar_horizontal_height);
        GradientDrawable trackBgDrawable = ProgressBarUtil.createGradientDrawable(-1, height, trackBgColor, 0);
        GradientDrawable secondProgressDrawable = ProgressBarUtil.createGradientDrawable(-1, height, secondaryColor, 0);
        // A width scale of 1f and a height scale of -1f make the width grow with the level (0 to
        // 10000) from the left edge, while the height stays unscaled.
        Drawable secondScaleDrawable = new ScaleDrawable(secondProgressDrawable, Gravity.LEFT, 1f, -1f);
        GradientDrawable progressDrawable = ProgressBarUtil.createGradientDrawable(-1, height, trackColor, 0);
        if (isHorizontalRounded) {
            // A corner radius equal to the height, for example 8 px for an 8 px track, is at least
            // half the height, which gives fully rounded ends.
            trackBgDrawable.setCornerRadius(height);
            secondProgressDrawable.setCornerRadius(height);
            progressDrawable.setCornerRadius(height);
        }
        Drawable scaleDrawable = new ScaleDrawable(progressDrawable, Gravity.LEFT, 1f, -1f);
        Drawable[] layers = {trackBgDrawable, secondScaleDrawable, scaleDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Each id matches the layer's index in the array, and ProgressBar finds its layers by
        // these ids.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }
}
