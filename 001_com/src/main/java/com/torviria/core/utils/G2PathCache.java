package com.torviria.core.utils;

import android.graphics.Path;

/**
 * Keeps the last rounded-rect path and builds it again only when its radius, bounds, corners or
 * shape change.
 */
public class G2PathCache {
    private final Path mPath = new Path();
    private boolean mG2RoundRect = true;
    private boolean mValid;
    private float mRadius;
    private float mLeft;
    private float mTop;
    private float mRight;
    private float mBottom;
    private boolean mLeftTop;
    private boolean mRightTop;
    private boolean mRightBottom;
    private boolean mLeftBottom;

    public void setG2RoundRect(boolean g2RoundRect) {
        if (mG2RoundRect != g2RoundRect) {
            mG2RoundRect = g2RoundRect;
            mValid = false;
        }
    }

    public Path getG2RoundConerPath(float radius, float left, float top, float right, float bottom,
                                    boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        if (mValid && mRadius == radius && mLeft == left && mTop == top && mRight == right && mBottom == bottom
                && mLeftTop == leftTop && mRightTop == rightTop && mRightBottom == rightBottom && mLeftBottom == leftBottom) {
            return mPath;
        }
        mRadius = radius;
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mLeftTop = leftTop;
        mRightTop = rightTop;
        mRightBottom = rightBottom;
        mLeftBottom = leftBottom;
        if (mG2RoundRect) {
            G2CornerUtil.getG2RoundConerPath(mPath, left, top, right, bottom, radius, leftTop, rightTop, rightBottom, leftBottom);
        } else {
            mPath.reset();
            mPath.addRoundRect(left, top, right, bottom,
                    G2CornerUtil.getRoundRectRadiiCW(radius, leftTop, rightTop, rightBottom, leftBottom), Path.Direction.CW);
        }
        mValid = true;
        return mPath;
    }
}
