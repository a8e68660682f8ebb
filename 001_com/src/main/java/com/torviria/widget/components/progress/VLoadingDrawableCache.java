/*
 * Plain package-private holder that pairs one Drawable with two int colors. Its setters and
 * getters only store and return fields, and nothing checks that the colors match the Drawable. The
 * colors stay 0 and the Drawable stays null until they are set.
 */
package com.torviria.widget.components.progress;

import android.graphics.drawable.Drawable;

class VLoadingDrawableCache {
    private int loadingCircleColor;

    private int loadingPointColor;

    private Drawable mDrawableCache;

    protected Drawable getDrawableCache() {
        return mDrawableCache;
    }

    protected void setDrawable(Drawable pDrawableCache) {
        mDrawableCache = pDrawableCache;
    }

    protected int getLoadingCircleColor() {
        return loadingCircleColor;
    }

    protected void setLoadingCircleColor(int pLoadingCircleColor) {
        loadingCircleColor = pLoadingCircleColor;
    }

    protected int getLoadingPointColor() {
        return loadingPointColor;
    }

    protected void setLoadingPointColor(int pLoadingPointColor) {
        loadingPointColor = pLoadingPointColor;
    }
}
