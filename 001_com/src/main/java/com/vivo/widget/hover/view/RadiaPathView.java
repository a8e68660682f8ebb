/*
 * Hover highlight shaped by a caller-supplied path drawn in a standard box of mStdWidth by
 * mStdHeight and stretched to the view's current size; the background, shape and animator-end
 * hooks do nothing.
 */
package com.vivo.widget.hover.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.view.View;

/**
 * Path图形
 */
public class RadiaPathView extends RadialView {
    private final Path mStdPath;
    private final float mStdWidth;
    private final float mStdHeight;

    public RadiaPathView(Context context, Path standardPath, float stdWidth, float stdHeight) {
        super(context);
        mStdPath = standardPath;
        mStdWidth = stdWidth;
        mStdHeight = stdHeight;
        // Until the first size change the unscaled standard path is drawn.
        mPath.set(mStdPath);
    }

    public RadiaPathView(View parent, Path standardPath, float stdWidth, float stdHeight) {
        super(parent);
        mStdPath = standardPath;
        mStdWidth = stdWidth;
        mStdHeight = stdHeight;
        mPath.set(mStdPath);
    }

    @Override
    protected void updatePath() {
        // Starting again from the standard path each time keeps scales from compounding: a 24 by
        // 24 path on a 48 by 36 view is scaled by 2 and 1.5.
        mPath.set(mStdPath);
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(getWidth() / mStdWidth, getHeight() / mStdHeight);
        mPath.transform(scaleMatrix);
    }

    @Override
    public void updateBackground() {
        // do nothing
    }

    @Override
    public void updateShape(int radius, int alpha) {
        // do nothing
    }

    @Override
    public void endAnimator() {
        // do nothing
    }
}
