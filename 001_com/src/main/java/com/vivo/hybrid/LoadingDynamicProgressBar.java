/*
 * Progress bar that, while attached and visible, paints a faint rounded bar sweeping left to right
 * behind the normal progress drawing. A repeating one-second ValueAnimator moves the bar's right
 * edge across the view width and derives the left edge so the bar grows, holds its length, then
 * shrinks. Each update stores the two edges and invalidates, and onDraw paints the segment from
 * them. Attach, detach and visibility changes start and stop the animation, and stopAnim zeroes
 * the edges so no stale bar is drawn.
 */
package com.vivo.hybrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

import com.vivo.hybrid.platform.adapter.R;

public class LoadingDynamicProgressBar extends ProgressBar {
    /**
     * Fill color for the sweeping bar: zero red, green and blue with alpha 0x0D, which init saves
     * as the alpha used on every update.
     */
    private static final int RECF_COLOR = 0x0D000000;

    /**
     * Length of one sweep in milliseconds; the animator repeats it without end.
     */
    private static final long ANIMATION_TIME = 1000;

    private Context mContext;

    private int mColor = 0;
    private int mLeftMinWidth;
    private int mRightMinWidth;
    private int mDrawMaxWidth;
    private int mStartRight;
    private int mStartLeft;

    private Paint mPaint;
    private RectF mRectF;
    private int mRadius;
    private int mMaxAlpha;
    private boolean mIsAnimation = false;
    private ValueAnimator mValueAnimator;

    public LoadingDynamicProgressBar(Context context) {
        this(context, null);
    }

    public LoadingDynamicProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadingDynamicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRectF = new RectF();
        mContext = context;
        mColor = RECF_COLOR;
        // Widths are read in pixels from dimension resources and bound how long and how short the
        // sweeping bar may get.
        mDrawMaxWidth = mContext.getResources().getDimensionPixelSize(R.dimen.height37);
        mLeftMinWidth = mContext.getResources().getDimensionPixelSize(R.dimen.height3);
        mRightMinWidth = mContext.getResources().getDimensionPixelSize(R.dimen.height3);
        init();
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Progress scaled to pixels; the long cast keeps progress times width from overflowing
        // int. Example: progress 30 of max 100 on a 600 px view gives 180.
        int progressWidth = (int) ((long) getProgress() * getWidth() / getMax());

        if (mIsAnimation) {
            // The sweeping bar is painted only while its right edge is past the progress fill, and
            // before super.onDraw so the standard drawing lands on top of it.
            if (mStartRight > progressWidth) {
                mPaint.setColor(mColor);
                mRectF.set(mStartLeft, 0, mStartRight, getHeight());
                canvas.drawRoundRect(mRectF, mRadius, mRadius, mPaint);
            }
        }
        super.onDraw(canvas);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        // Saved so each animation update can rebuild the color with this same alpha.
        mMaxAlpha = Color.alpha(mColor);
        mRadius = mContext.getResources().getDimensionPixelSize(R.dimen.height10);
    }


    private void startViewAnim() {
        // Dividing by the grow phase length (0 to 0.5) and the shrink phase length (0.6 to 1.0,
        // about 0.4) turns the width ranges into per-fraction rates. Example: if the dimensions
        // resolve to 37 and 3 px, maxLeftWidth is (37 - 3) / 0.5 = 68.
        final int maxLeftWidth = (int) ((mDrawMaxWidth - mLeftMinWidth) / 0.5f);
        final int maxRightWidth = (int) ((mDrawMaxWidth - mRightMinWidth) / 0.39999998f);

        // The animator and its listeners are built once and reused; later calls only restart it
        // when it is not running.
        if (null == mValueAnimator) {
            mValueAnimator = ValueAnimator.ofFloat(0f, 1.0f);
            mValueAnimator.setDuration(ANIMATION_TIME);
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.setRepeatMode(ValueAnimator.RESTART);


            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mColor = Color.argb(mMaxAlpha, Color.red(mColor), Color.green(mColor),
                            Color.blue(mColor));
                    float current = (float) animation.getAnimatedValue();
                    // The right edge follows the animated fraction across the full width, e.g.
                    // 0.25 on a 400 px view puts it at 100.
                    mStartRight = (int) (getWidth() * current);
                    if (current < 0.5f) {

                        // Until the right edge passes the minimum width there is nothing to draw,
                        // so both edges collapse to zero.
                        if (mStartRight < mLeftMinWidth) {
                            mStartRight = mStartLeft = 0;
                        } else {
                            // Bar length is the minimum plus maxLeftWidth times the fraction: with
                            // the example values 3 px at 0 and 37 px at 0.5. A negative left edge
                            // is clamped to 0, which shortens the bar near the start.
                            int temp = mStartRight - (int) (maxLeftWidth * (current)) - mLeftMinWidth;
                            mStartLeft = temp <= 0 ? 0 : temp;
                        }

                    } else if (current < 0.6f) {
                        // Between 0.5 and 0.6 the bar keeps its full length.
                        int temp = mStartRight - mDrawMaxWidth;
                        mStartLeft = temp <= 0 ? 0 : temp;
                    } else {
                        // Length shrinks from the maximum back toward the minimum as the fraction
                        // goes from 0.6 to 1.0: with the example values 37 px at 0.6 and about 3
                        // px at 1.0.
                        int temp = mDrawMaxWidth - (int) (maxRightWidth * (current - 0.6f));
                        temp = mStartRight - temp;
                        mStartLeft = temp <= 0 ? 0 : temp;
                    }

                    invalidate();
                }
            });

            // Edges are zeroed at start, on each repeat and at end, so a new sweep never begins
            // from the last frame's position.
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    mStartLeft = 0;
                    mStartRight = 0;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mStartLeft = 0;
                    mStartRight = 0;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mStartLeft = 0;
                    mStartRight = 0;
                }
            });
        }

        if (!mValueAnimator.isRunning()) {
            // The flag is set before start so onDraw paints from the first update on.
            mIsAnimation = true;
            mValueAnimator.start();
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        // Aggregated visibility covers hidden ancestors too, so the sweep stops whenever the bar
        // is not shown and restarts when it is.
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            startAnim();
        } else {
            stopAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnim();
    }

    public void startAnim() {
        startViewAnim();
    }

    public void stopAnim() {
        // Flag and edges are reset even when no animator runs, so onDraw stops painting the bar at
        // once; cancel also fires onAnimationEnd, which zeroes the edges again.
        mIsAnimation = false;
        mStartRight = mStartLeft = 0;
        if (null != mValueAnimator && mValueAnimator.isRunning()) {
            clearAnimation();
            mValueAnimator.cancel();
            invalidate();
        }
    }
}
