/*
 * Clips a wrapped drawable to a rounded rectangle whose size follows the host view, so that stroke
 * edges on chosen sides fall outside the visible area. updateBounds reads the host view's size and
 * shrinks it by the extra insets. It then pushes each hidden side outward by the stroke width,
 * using the negative insets from StrokeRect. draw narrows that rectangle back by the same amounts
 * and places it with a gravity derived from the hidden sides. The setters store shared state
 * (insets, strokeRect, radii) and rerun updateBounds, which only changes the bounds once the
 * drawable's callback is a View.
 */
package com.torviria.widget.edittext;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

/**
 * 圆角边框
 */
public class RoundRectStrokeDrawable extends InsetDrawable {
    /**
     * Only its two lowest bits are read, in draw. The default Gravity.LEFT has both set, so both
     * axes are narrowed unless a caller clears them. It plays no part in the gravity passed to
     * Gravity.apply; getGravity derives that from the hidden sides.
     */
    private int gravity = Gravity.LEFT;
    private StrokeRect strokeRect = new StrokeRect();
    /**
     * Extra per-side insets, taken off the host view's size before the stroke insets; all zero
     * until setInsets is called.
     */
    private Rect insets = new Rect();

    public RoundRectStrokeDrawable(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom) {
        super(drawable, insetLeft, insetTop, insetRight, insetBottom);
    }

    public RoundRectStrokeDrawable(Drawable drawable) {
        this(drawable, 0);
    }

    public RoundRectStrokeDrawable(Drawable drawable, int inset) {
        this(drawable, inset, inset, inset, inset);
    }

    /**
     * 增量
     */
    public void setInsets(Rect insets) {
        this.insets.set(insets);

        updateBounds();
    }

    /**
     * Rebuilds the bounds from the host view's size on each call, so repeated calls do not stack
     * insets. Example: a 100 px wide view, stroke width 4, left and right hidden, zero insets
     * gives left = 0 + (-4) = -4 and right = 100 - (-4) = 104, so the bounds reach 4 px past each
     * hidden edge.
     */
    private void updateBounds() {
        final Rect viewBounds = getViewBounds();
        // Without a View callback there is no size to derive from, so the current bounds stay as
        // they are.
        if (viewBounds == null) {
            return;
        }
        viewBounds.left += insets.left;
        viewBounds.top += insets.top;
        viewBounds.right -= insets.right;
        viewBounds.bottom -= insets.bottom;

        viewBounds.left += strokeRect.getLeftInset();
        viewBounds.top += strokeRect.getTopInset();
        viewBounds.right -= strokeRect.getRightInset();
        viewBounds.bottom -= strokeRect.getBottomInset();

        // setBounds re-enters onBoundsChange only when the rectangle differs from the current one,
        // so the nested updateBounds call from there lands on the same value and stops.
        setBounds(viewBounds);
        invalidateSelf();
    }

    /**
     * 隐藏边 左上右下
     */
    public void setHiddenSides(boolean hideLeft, boolean hideTop, boolean hideRight, boolean hideBottom) {
        strokeRect.setHidden(hideLeft, hideTop, hideRight, hideBottom);

        updateBounds();
        invalidateSelf();
    }

    /**
     * 设置边宽
     *
     * @param strokeWidth 线宽 px
     */
    public void setStrokeWidth(int strokeWidth) {
        strokeRect.setStrokeWidth(strokeWidth);
        updateBounds();
        invalidateSelf();
    }

    /**
     * 四个圆角设置一个半径
     *
     * @param radius the radius of all the corners
     */
    public void setCornerRadius(float radius) {
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        radii[4] = radius;
        radii[5] = radius;
        radii[6] = radius;
        radii[7] = radius;

        updateBounds();
        invalidateSelf();
    }

    /**
     * Builds a new rectangle on each call, anchored at 0,0 in the view's own coordinates, so
     * callers may change it; null when the callback is not a View.
     */
    public Rect getViewBounds() {
        final Callback callback = getCallback();
        if (!(callback instanceof View)) {
            return null;
        }
        final View view = (View) callback;
        return new Rect(0, 0, view.getRight() - view.getLeft(), view.getBottom() - view.getTop());
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
    }

    /**
     * A pair of sides with neither hidden fills; with both hidden it centres; with one hidden it
     * pulls toward the visible side. In the updateBounds example, hiding left and right gives
     * CENTER_HORIZONTAL, so draw centres a 100 px clip in the 108 px bounds, spanning 0 to 100.
     */
    public int getGravity() {
        int g = 0;
        if (!strokeRect.hideLeft && !strokeRect.hideRight) {
            g |= Gravity.FILL_HORIZONTAL;
        } else if (strokeRect.hideLeft && strokeRect.hideRight) {
            g |= Gravity.CENTER_HORIZONTAL;
        } else if (strokeRect.hideLeft && !strokeRect.hideRight) {
            g |= Gravity.RIGHT;
        } else {
            g |= Gravity.LEFT;
        }

        if (!strokeRect.hideTop && !strokeRect.hideBottom) {
            g |= Gravity.FILL_VERTICAL;
        } else if (strokeRect.hideTop && strokeRect.hideBottom) {
            g |= Gravity.CENTER_VERTICAL;
        } else if (strokeRect.hideTop && !strokeRect.hideBottom) {
            g |= Gravity.BOTTOM;
        } else {
            g |= Gravity.TOP;
        }
        return g;
    }

    /**
     * Hands out the live array of eight values, x and y radius pairs for top-left, top-right,
     * bottom-right and bottom-left as Path.addRoundRect reads them, so writes to it change the
     * next draw.
     */
    public float[] getRadii() {
        return radii;
    }

    /**
     * A nonzero stroke inset means part of the bounds lies outside the rounded clip, so the result
     * must be translucent. With all insets zero the wrapped drawable's opacity passes through.
     */
    @Override
    public int getOpacity() {
        Drawable drawable = getDrawable();
        if (drawable.getOpacity() == PixelFormat.TRANSPARENT) {
            return PixelFormat.TRANSPARENT;
        } else if (new Rect(strokeRect.getLeftInset(), strokeRect.getTopInset(), strokeRect.getRightInset(),
                strokeRect.getBottomInset()).equals(new Rect(0, 0, 0, 0))) {
            return drawable.getOpacity();
        } else {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Called when we need to change bounds
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        // The own bounds are re-derived from the host view, while the wrapped drawable gets the
        // rectangle passed in.
        updateBounds();

        if (getDrawable() != null) {
            getDrawable().setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    private Path clipPath = new Path();
    private float[] radii = new float[8];

    /**
     * Draws the wrapped drawable through a rounded clip. The clip is the bounds minus the stroke
     * insets on the axes the gravity field enables.
     */
    @Override
    public void draw(Canvas canvas) {
        if (clipPath == null) {
            clipPath = new Path();
        }
        Drawable drawable = getDrawable();

        Rect actualDrawBounds = new Rect();
        final Rect bounds = getBounds();

        // Bit 1 of the flags applies the left/right stroke insets to the width.
        int ww = bounds.width();
        if ((gravity & 1) != 0) {
            ww += strokeRect.getLeftInset() + strokeRect.getRightInset();
        }
        // Bit 2 of the flags applies the top/bottom stroke insets to the height.
        int hh = bounds.height();
        if ((gravity & 2) != 0) {
            hh += strokeRect.getTopInset() + strokeRect.getBottomInset();
        }

        final int layoutDirection = getLayoutDirection();
        // With only the left side hidden and stroke width 4, the bounds run from -4 to 100 and ww
        // = 104 - 4 = 100. getGravity gives RIGHT, so the clip spans 0 to 100 and the strip left
        // of 0 is cut off.
        Gravity.apply(getGravity(), ww, hh, bounds, actualDrawBounds, layoutDirection);
        // An empty or negative clip size skips drawing altogether.
        if ((actualDrawBounds.width() > 0) && (actualDrawBounds.height() > 0)) {
            // save and restore keep the clip from applying to whatever is drawn on the canvas
            // afterwards.
            canvas.save();
            final RectF rectF = new RectF(actualDrawBounds);
            clipPath.reset();
            clipPath.addRoundRect(rectF, radii, Path.Direction.CW);
            canvas.clipPath(clipPath);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Get the layout direction of the locale
     */
    @Override
    public int getLayoutDirection() {
        // Uses the default locale's direction in place of any direction set on the drawable.
        Locale locale = Locale.getDefault();
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }


    /**
     * Class for managing per side stroke information
     */
    public static class StrokeRect {
        /**
         * Per-side flags. A hidden side yields a negative inset of the stroke width, a shown side
         * yields zero.
         */
        private boolean hideLeft;
        private boolean hideTop;
        private boolean hideRight;
        private boolean hideBottom;
        private int strokeWidth;

        public StrokeRect() {
        }

        /**
         * To show/hide stroke on each side
         *
         * @param hideLeft   True to hide left, False show stroke
         * @param hideTop    True to hide top, False show stroke
         * @param hideRight  True to hide right, False show stroke
         * @param hideBottom True to hide bottom, False show stroke
         */
        public void setHidden(boolean hideLeft, boolean hideTop, boolean hideRight, boolean hideBottom) {
            this.hideLeft = hideLeft;
            this.hideTop = hideTop;
            this.hideRight = hideRight;
            this.hideBottom = hideBottom;
        }

        public void setStrokeWidth(int width) {
            strokeWidth = width;
        }

        /**
         * Inset on the left by the correct value for the style defined
         */
        public int getLeftInset() {
            // Negative because updateBounds adds the left and top insets and subtracts the right
            // and bottom ones, so hidden sides grow outward. With width 4 this gives -4 when
            // hidden, else 0.
            return hideLeft ? -strokeWidth : 0;
        }

        /**
         * Inset on the top by the correct value for the style defined
         */
        public int getTopInset() {
            return hideTop ? -strokeWidth : 0;
        }

        /**
         * Inset on the right by the correct value for the style defined
         */
        public int getRightInset() {
            return hideRight ? -strokeWidth : 0;
        }

        /**
         * Inset on the bottom by the correct value for the style defined
         */
        public int getBottomInset() {
            return hideBottom ? -strokeWidth : 0;
        }

        @Override
        public String toString() {
            return "StrokeRect{" +
                    "strokeWidth=" + strokeWidth +
                    ", hideLeft=" + hideLeft +
                    ", hideTop=" + hideTop +
                    ", hideRight=" + hideRight +
                    ", hideBottom=" + hideBottom +
                    ",\n left=" + getLeftInset() +
                    ", top=" + getTopInset() +
                    ", right=" + getRightInset() +
                    ", bottom=" + getBottomInset() +
                    '}';
        }
    }
}
