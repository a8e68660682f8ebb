/*
 * Hover scene for one bounding rectangle around every visible target view whose hot spot and outer
 * rectangle are non-empty; the pointer is in region only inside it. Moves add the scaled offset to
 * the hover view's translation, using the scene's scaleX and scaleY in decor style and the view's
 * own coefficients otherwise.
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
 * 水平类型
 */
public class HorizontalScene extends Scene {

    /**
     * Recomputed in place by setTargetViews; getHoverRegions returns this same object.
     */
    private final Rect bounds = new Rect();

    @Override
    public void applyLayout(int cX, int cY, int initCenterX, int initCenterY, Rect initBounds,
            TargetView targetView, AbsHoverView hoverView) {
        float realMoveCoefficientX = hoverView.isDecorStyle() ? scaleX : hoverView.getMoveCoefficientX();
        float realMoveCoefficientY = hoverView.isDecorStyle() ? scaleY : hoverView.getMoveCoefficientY();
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
        // The MAX and 0 starting values mean a list with no qualifying view leaves an inverted
        // rectangle, which contains no point.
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
