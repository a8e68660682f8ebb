package org.brivirel.runtime;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the quick-app engine's GrayModeManager (the engine is not in the tree and no
 * registry serves it): whether the platform's server asks to show apps in gray (it does not here),
 * and drawing a view in gray.
 */
public class GrayModeManager {
    private static final GrayModeManager INSTANCE = new GrayModeManager();

    public static GrayModeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public boolean shouldApplyGrayMode() {
        return false;
    }

    public void applyGrayMode(View view, boolean gray) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(gray ? 0 : 1);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
