/*
 * Hover scene for a single region: setTargetViews unions the hot spots of visible targets whose
 * hot spot and outer rectangle are non-empty into one rectangle, checkInRegion tests the point
 * against it, and applyLayout adds the scaled offset to the hover view's translation, choosing
 * scaleX and scaleY in decor style and the view's own coefficients otherwise.
 */
package com.vivo.widget.hover.scene;

import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个
 */
public class SingleScene extends Scene {

    /**
     * Reused on each update; getHoverRegions wraps this same object in a new one-element list.
     */
    private final Rect bounds = new Rect();

    @Override
    public void applyLayout(int cX, int cY, int initCenterX, int initCenterY, Rect initBounds,
            TargetView targetView, AbsHoverView hoverView) {
        float realMoveCoefficientX = hoverView.isDecorStyle() ? scaleX : hoverView.getMoveCoefficientX();
        float realMoveCoefficientY = hoverView.isDecorStyle() ? scaleY : hoverView.getMoveCoefficientY();
        // Example: a coefficient of 0.5 with cX = 40 adds 20 to translationX; nothing here resets
        // it.
        float posX = realMoveCoefficientX * cX;
        float posY = realMoveCoefficientY * cY;

        hoverView.setTranslationX(hoverView.getTranslationX() + posX);
        hoverView.setTranslationY(hoverView.getTranslationY() + posY);
    }

    @Override
    public boolean checkInRegion(int x, int y, Scene scene) {
        return bounds.contains(x, y);
    }

    @Override
    public void setTargetViews(List<TargetView> targetViews) {
        // With no qualifying target the starting values remain and the rectangle is inverted, so
        // checkInRegion is false for every point.
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = 0;
        int bottom = 0;
        for (int i = 0; i < targetViews.size(); i++) {
            if (targetViews.get(i).getTargetView().getVisibility() == View.VISIBLE
                    && !targetViews.get(i).getHotSpot().isEmpty() && !targetViews.get(i).getOuterRect().isEmpty()) {
                Rect r = targetViews.get(i).getHotSpot();
                left = Math.min(left, r.left);
                top = Math.min(top, r.top);
                right = Math.max(right, r.right);
                bottom = Math.max(bottom, r.bottom);
            }
        }

        bounds.set(left, top, right, bottom);
    }

    @Override
    public List<Rect> getHoverRegions() {
        List<Rect> list = new ArrayList<>();
        list.add(bounds);
        return list;
    }
}
