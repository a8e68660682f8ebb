package com.torviria.widget.sheet;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

/**
 * Drag helper of the bottom sheet: androidx's ViewDragHelper with the sheet's settle calls.
 * The settle mode and the requested durations and velocities are kept for the sheet's own use;
 * the slide itself runs at the helper's speed.
 */
public class SheetDragHelper {

    /** Sheet drag callbacks; the same hooks as ViewDragHelper's. */
    public abstract static class Callback extends ViewDragHelper.Callback {
    }

    private final ViewDragHelper helper;
    private int settleMode;

    private SheetDragHelper(ViewGroup parent, Callback callback) {
        helper = ViewDragHelper.create(parent, callback);
    }

    public static SheetDragHelper create(ViewGroup parent, Callback callback) {
        return new SheetDragHelper(parent, callback);
    }

    public boolean shouldInterceptTouchEvent(MotionEvent event) {
        return helper.shouldInterceptTouchEvent(event);
    }

    public void processTouchEvent(MotionEvent event) {
        helper.processTouchEvent(event);
    }

    public int getTouchSlop() {
        return helper.getTouchSlop();
    }

    public void captureChildView(View child, int activePointerId) {
        helper.captureChildView(child, activePointerId);
    }

    public boolean continueSettling(boolean deferCallbacks) {
        return helper.continueSettling(deferCallbacks);
    }

    public void setSettleMode(int settleMode) {
        this.settleMode = settleMode;
    }

    public int getSettleMode() {
        return settleMode;
    }

    public boolean flingViewTo(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    public boolean settleCapturedViewAt(int finalLeft, int finalTop, int velocity) {
        return helper.settleCapturedViewAt(finalLeft, finalTop);
    }

    public boolean settleCapturedViewAtHidden(int finalLeft, int finalTop, boolean hidden) {
        return helper.settleCapturedViewAt(finalLeft, finalTop);
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    public boolean smoothSlideViewToWithDuration(View child, int finalLeft, int finalTop, int duration) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }
}
