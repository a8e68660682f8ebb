/*
 * Puts either a platform Scroller or a ReboundOverScroller2 behind one set of scroll calls, chosen
 * once by the mode given to a constructor. Each method switches on mode, casts the stored Object
 * to the matching type and forwards the call, so mode and scroller must agree. Any other mode
 * leaves scroller null, and every method then returns false or 0, or does nothing. The spring,
 * positioning, config and duration calls act only in mode 2; in mode 1 they return false or 0, or
 * do nothing.
 */
package com.torviria.widget.timepicker.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.vivo.springkit.config.ReboundOverScroller2;

public class ScrollerWrapper {
    // 1 uses android.widget.Scroller, 2 uses ReboundOverScroller2
    private int mode = 1;
    /**
     * Held as Object so one field can store either scroller type; it is assigned only in the
     * constructors and only read through casts afterwards.
     */
    private Object scroller;

    /**
     * An unrecognised mode keeps scroller null, which is harmless because the default branches of
     * every method never touch it.
     */
    public ScrollerWrapper(int mode, Context context) {
        this.mode = mode;
        switch (this.mode) {
            case 1:
                this.scroller = new Scroller(context);
                return;
            case 2:
                this.scroller = new ReboundOverScroller2(context);
                return;
            default:
                return;
        }
    }

    /**
     * Same choice of scroller, but the interpolator is handed to whichever one is built and shapes
     * the progress of its scrolls.
     */
    public ScrollerWrapper(int mode, Context context, Interpolator interpolator) {
        this.mode = mode;
        switch (this.mode) {
            case 1:
                this.scroller = new Scroller(context, interpolator);
                return;
            case 2:
                this.scroller = new ReboundOverScroller2(context, interpolator);
                return;
            default:
                return;
        }
    }

    /**
     * An unknown mode reports false, so a loop waiting for the scroll to finish sees an absent
     * scroller as still running.
     */
    public final boolean isFinished2() {
        switch (this.mode) {
            case 1:
                return ((Scroller) this.scroller).isFinished();
            case 2:
                return ((ReboundOverScroller2) this.scroller).isFinished();
            default:
                return false;
        }
    }

    public final int getCurrY2() {
        switch (this.mode) {
            case 1:
                return ((Scroller) this.scroller).getCurrY();
            case 2:
                return ((ReboundOverScroller2) this.scroller).getCurrY();
            default:
                return 0;
        }
    }

    public final int getFinalY2() {
        switch (this.mode) {
            case 1:
                return ((Scroller) this.scroller).getFinalY();
            case 2:
                return ((ReboundOverScroller2) this.scroller).getFinalY();
            default:
                return 0;
        }
    }

    public void setFinalY2(int newY) {
        switch (this.mode) {
            case 1:
                ((Scroller) this.scroller).setFinalY(newY);
                return;
            case 2:
                ((ReboundOverScroller2) this.scroller).setFinalY(newY);
                return;
            default:
                return;
        }
    }

    /**
     * Advances the animation to the current time and returns true while it is still moving;
     * getCurrY2 reflects the position computed by the latest call.
     */
    public boolean computeScrollOffset2() {
        switch (this.mode) {
            case 1:
                return ((Scroller) this.scroller).computeScrollOffset();
            case 2:
                return ((ReboundOverScroller2) this.scroller).computeScrollOffset();
            default:
                return false;
        }
    }

    public void startScroll2(int startX, int startY, int dx, int dy) {
        switch (this.mode) {
            case 1:
                ((Scroller) this.scroller).startScroll(startX, startY, dx, dy);
                return;
            case 2:
                ((ReboundOverScroller2) this.scroller).startScroll(startX, startY, dx, dy);
                return;
            default:
                return;
        }
    }

    /**
     * Mode 2 maps to startScrollWithDuration, mode 1 to the five-argument Scroller.startScroll,
     * where duration is in milliseconds.
     */
    public void startScrollDuration(int startX, int startY, int dx, int dy, int duration) {
        switch (this.mode) {
            case 1:
                ((Scroller) this.scroller).startScroll(startX, startY, dx, dy, duration);
                return;
            case 2:
                ((ReboundOverScroller2) this.scroller).startScrollWithDuration(startX, startY, dx, dy, duration);
                return;
            default:
                return;
        }
    }

    /**
     * The min and max values bound where the fling can come to rest on each axis.
     */
    public void fling2(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        switch (this.mode) {
            case 1:
                ((Scroller) this.scroller).fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
                return;
            case 2:
                ((ReboundOverScroller2) this.scroller).fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
                return;
            default:
                return;
        }
    }

    /**
     * Always false in mode 1; in mode 2 it forwards isAnimating rather than checking the position
     * against any bounds.
     */
    public boolean isOverScrolled() {
        switch (this.mode) {
            case 1:
                return false;
            case 2:
                return ((ReboundOverScroller2) this.scroller).isAnimating();
            default:
                return false;
        }
    }

    public void abort() {
        switch (this.mode) {
            case 1:
                ((Scroller) this.scroller).abortAnimation();
                return;
            case 2:
                ((ReboundOverScroller2) this.scroller).abortAnimation();
                return;
            default:
                return;
        }
    }

    /**
     * Mode 2 returns flingFinalY(distance); mode 1 and unknown modes fall through to 0.
     */
    public int getDurationFor(int distance) {
        switch (this.mode) {
            case 1:
            default:
                return 0;
            case 2:
                return ((ReboundOverScroller2) this.scroller).flingFinalY(distance);
        }
    }

    /**
     * Only mode 2 springs back, using springBackY's result; every other mode returns false without
     * moving anything.
     */
    public boolean springTo(int startX, int startY, int endY) {
        switch (this.mode) {
            case 1:
            default:
                return false;
            case 2:
                return ((ReboundOverScroller2) this.scroller).springBackY(startX, startY, endY);
        }
    }

    /**
     * Forwarded to startPositioningY in mode 2 with the same bounds; other modes return false.
     */
    public boolean springWithBounds(int x, int y, int minX, int maxX, int minY, int maxY) {
        switch (this.mode) {
            case 1:
            default:
                return false;
            case 2:
                return ((ReboundOverScroller2) this.scroller).startPositioningY(x, y, minX, maxX, minY, maxY);
        }
    }

    /**
     * Friction and deceleration reach setConfig only in mode 2; in mode 1 they are ignored, so the
     * platform Scroller keeps its own physics.
     */
    public void setVelocity(float friction, float deceleration) {
        switch (this.mode) {
            case 1:
            default:
                return;
            case 2:
                ((ReboundOverScroller2) this.scroller).setConfig(friction, deceleration);
                return;
        }
    }
}
