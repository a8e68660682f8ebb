package com.vivo.rxui.view.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A customizable implementation of the ViewPager2.PageTransformer
 * that creates a scaling and pivot effects for pages in a carousel (banner) view.
 *
 * This transformer scales views based on their position relative to the center of the screen,
 * and adjusts the pivot point to create a layered (stacked) effect when pages are swiped.
 *
 * @param minScale The minimum scale factor applied to pages that are far from the center.
 *                 The default value is 0.85f.
 *                 -pivotRatio: A ratio used to determine the pivot point relative to the page width.
 *                                The default value is 0.5f (i.e., pivot at half the width).
 *
 * The transformation works as follows:
 * - Pages in the center (position == 0) are scaled to 1.0f (full scale).
 * - As pages move towards the edges (position closer to -1 or +1), they are scaled down to minScale.
 * - The pivot point for the scaling effect is adjusted to create a stacked appearance,
 *   giving a visual hierarchy to the pages as they scroll.
 */
public class BannerPageTransformer implements ViewPager2.PageTransformer {
    public float minScale = 0.85f;
    public float pivotRatio = 0.5f;

    public BannerPageTransformer() {
    }

    public BannerPageTransformer(float minScale) {
        this.minScale = minScale;
    }

    /**
     * @param page
     * @param position
     */
    @Override
    public void transformPage(@NonNull View page, float position) {
        int pageWidth = page.getWidth();
        // The pivot starts at the center; integer division drops the half pixel of odd sizes.
        page.setPivotY(page.getHeight() / 2);
        page.setPivotX(pageWidth / 2);
        // Pages more than one page away keep minScale and pivot on the edge facing the center.
        if (position < -1.0F) {
            page.setScaleX(minScale);
            page.setScaleY(minScale);
            page.setPivotX(pageWidth);
        } else if (position <= 1.0F) {
            if (position < 0.0F) {
                // With minScale 0.85, position -0.5 gives 0.5 * 0.15 + 0.85 = 0.925.
                float scaleFactor = (1.0F + position) * (1.0F - minScale) + minScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // The pivot slides toward the right edge as the page leaves to the left. With
                // pivotRatio 0.5 it sits at 0.75 width at -0.5 and at full width at -1.
                page.setPivotX(pageWidth * (pivotRatio + -position * pivotRatio));
            } else {
                float scaleFactor = (1.0F - position) * (1.0F - minScale) + minScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // This mirrors the left side. With pivotRatio 0.5 the pivot is at 0.25 width at
                // 0.5 and at 0 at 1.
                page.setPivotX(pageWidth * ((1.0F - position) * pivotRatio));
            }

        } else {
            page.setPivotX(0.0F);
            page.setScaleX(minScale);
            page.setScaleY(minScale);
        }
    }
}
