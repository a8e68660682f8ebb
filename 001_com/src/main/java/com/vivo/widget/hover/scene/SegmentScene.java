/*
 * Splits sorted target views into segments wherever the horizontal gap between neighbours is wider
 * than the left one, and counts the pointer in region inside any segment. Move scaling matches the
 * other scenes: scaleX and scaleY in decor style, otherwise the hover view's coefficients.
 */
package com.vivo.widget.hover.scene;

import android.graphics.Rect;

import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分段式
 */
public class SegmentScene extends Scene {

    private final List<Rect> segments = new ArrayList<>();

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
        for (Rect r : segments) {
            if (r.contains(x, y)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void setTargetViews(List<TargetView> targetViews) {
        // Sorts the caller's list in place by TargetView's natural order, so neighbours are
        // compared in that order; an empty list leaves no segments.
        Collections.sort(targetViews);

        segments.clear();
        if (targetViews.size() == 0) {
            return;
        }

        // Copied, so the union below never changes a target's own hot spot.
        Rect r = new Rect(targetViews.get(0).getHotSpot());

        Rect h;
        for (int i = 0; i < targetViews.size() - 1; i++) {
            h = targetViews.get(i).getHotSpot();
            Rect r2 = targetViews.get(i + 1).getHotSpot();
            // The gap is measured against the previous view's width, not the segment so far: with
            // h = [0,100], a next left of 250 (gap 150) starts a new segment, while 180 (gap 80)
            // extends it.
            if (r2.left - h.right > h.width()) {
                segments.add(new Rect(r));
                r.set(r2);
            } else {
                r.union(r2);
            }
        }

        segments.add(new Rect(r));
    }

    @Override
    public List<Rect> getHoverRegions() {
        // Returns the live list, which the next setTargetViews clears and refills.
        return segments;
    }
}
