/*
 * Hover highlight shaped as a rounded rectangle filling the view, with its corner radius taken
 * from init or enter.
 */
package com.vivo.widget.hover.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

public class RadialRoundRectView extends RadialView {
    private int mRadius;

    public RadialRoundRectView(Context context) {
        super(context);
    }

    public RadialRoundRectView(View parent) {
        super(parent);
    }

    @Override
    public void init(Rect tag, int backgroundRadius, Bitmap bitmap) {
        super.init(tag, backgroundRadius, bitmap);
        mRadius = backgroundRadius;
        updatePath();
    }

    @Override
    public void enter(int baseX, int baseY, int radius, Rect s, Rect o) {
        // The radius is stored before super.enter lays the view out, so a size change during
        // layout rebuilds the path with the new radius; the call afterwards covers layouts that
        // keep the size, where onSizeChanged does not run.
        this.mRadius = radius;
        super.enter(baseX, baseY, radius, s, o);
        updatePath();
    }

    @Override
    protected void updatePath() {
        mPath.reset();
        mPath.addRoundRect(0, 0, getWidth(), getHeight(), mRadius, mRadius, Path.Direction.CCW);
    }

    @Override
    public void endAnimator() {
    }

    @Override
    public void updateBackground() {
    }

    @Override
    public void updateShape(int width, int height) {
    }
}
