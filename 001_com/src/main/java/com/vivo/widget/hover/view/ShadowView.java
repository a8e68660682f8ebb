/*
 * Draws and animates a translucent rounded-rectangle hover shadow that follows the pointer between
 * targets inside a parent ViewGroup. enter() sizes the view to the start rect and runs a 150 ms
 * ValueAnimator that moves, resizes and fades it toward the inner shape at the target centre.
 * exit() runs the matching animator back toward the outer shape and hides the view when it ends.
 * Each frame copies the animated values into mCurrentShape, lays the view out again and
 * invalidates it, so onDraw paints from that shared state. Enter/exit and down/up work in pairs:
 * starting one reads the running partner's current values and cancels it, so a reversal continues
 * from where the shadow is.
 */
package com.vivo.widget.hover.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.R;
import com.vivo.widget.hover.util.HoverLog;
import com.vivo.widget.hover.util.PointerIconHelper;
import com.vivo.widget.hover.util.HoverReflect;
import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.core.ShadowConfig;

/**
 * 阴影View
 */
public class ShadowView extends AbsHoverView {
    private final String TAG = "ShadowView";
    /**
     * Shape the enter animation ends on; enter() replaces it on every call, so its size always
     * matches the latest start rect.
     */
    private ShadowConfig mInnerShape;
    /**
     * Shape set by init(); enter starts from it and exit ends on it, except for pointer styles 3
     * and 4, which use the inner shape at both ends.
     */
    private ShadowConfig mOuterShape;
    /**
     * Live shape written by the enter/exit update listeners and by updateShape, and read by
     * onDraw; final so every writer shares one instance.
     */
    private final ShadowConfig mCurrentShape;
    private Paint mPaint;
    /**
     * Only the first onDraw call takes the circle branch; every later call draws the rounded
     * rectangle from mCurrentShape.
     */
    private boolean first = true;
    private ObjectAnimator mDownAnimator;
    private ObjectAnimator mUpAnimator;
    private ValueAnimator mEnterAnimator;
    private ValueAnimator mExitAnimator;
    /**
     * Centre of the drawn rectangle in this view's own coordinates, set by enter() to half the
     * start rect's size.
     */
    private int mPivotX;
    private int mPivotY;
    private final Context mContext;
    /**
     * Set only by the enter/exit listeners; the press (down/up) animators never change it.
     */
    private boolean inAnimation = false;
    /**
     * Previous animated exit position, so each exit frame can offset mExitPosition by a per-frame
     * delta.
     */
    private int mLastX;
    private int mLastY;
    /**
     * Holds the caller's Rect itself, not a copy, so offset() calls in the enter listener move
     * that Rect too.
     */
    private Rect mEnterPosition;
    private Rect mExitPosition;
    private final ViewGroup mParent;

    /**
     * Shared by all four animators so press and hover motion use the same easing curve.
     */
    private final PathInterpolator mInterpolator = new PathInterpolator(0.1f, 0.17f, 0.29f, 1);

    public ShadowView(Context context, ViewGroup parent) {
        super(context);
        // Stored before initPaint() runs, because initPaint reads mContext to resolve the
        // background colour.
        mContext = context;
        mInnerShape = new ShadowConfig();
        mOuterShape = new ShadowConfig();
        mCurrentShape = new ShadowConfig();
        mParent = parent;
        initPaint();
        HoverReflect.setViewNightMode(ShadowView.this, 0);
    }

    public void setInnerShape(ShadowConfig inner) {
        mInnerShape = inner;
    }

    public void setOuterShape(ShadowConfig outer) {
        mOuterShape = outer;
    }

    public void initView(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.FILL);
        // mBackgroundColor is used as a colour resource id and resolved through the context.
        mPaint.setColor(mContext.getColor(mBackgroundColor));
    }

    @Override
    public void setPivot(int x, int y) {
        mPivotX = x;
        mPivotY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (first) {
            // Draws a circle using the outer shape's getColor value for the centre coordinates and
            // the radius.
            canvas.drawCircle(mOuterShape.getColor(), mOuterShape.getColor(), mOuterShape.getColor(), mPaint);
            first = false;
        } else {
            // Example: pivot (40,20) with width 80 and height 40 gives the rect (0,0,80,40); the
            // getColor value serves as both corner radii.
            canvas.drawRoundRect(mPivotX - mCurrentShape.getWidth() / 2f, mPivotY - mCurrentShape.getHeight() / 2f,
                    mPivotX + mCurrentShape.getWidth() / 2f, mPivotY + mCurrentShape.getHeight() / 2f,
                    mCurrentShape.getColor(), mCurrentShape.getColor(), mPaint);
        }
    }

    @Override
    public void init(Rect rect, int duration, Bitmap src) {
        // The outer shape takes the target rect's size; the view's alpha below comes from that
        // shape's getRadius value.
        setOuterShape(new ShadowConfig(rect.width(), rect.height(), duration, 0.5546577f));
        // Places the view directly on the target rect before any animation runs.
        layout(rect.left, rect.top, rect.right, rect.bottom);
        setAlpha(mOuterShape.getRadius());
    }

    @Override
    public void enter(int lastX, int lastY, int duration, Rect startPosition, Rect endPosition) {
        // Resets the paint colour, because a pointer-style-2 exit leaves the paint on its
        // HSV-blended colour.
        mPaint.setColor(mContext.getColor(mBackgroundColor));
        // The inner shape takes the start rect's size; its alpha depends on dark mode.
        setInnerShape(new ShadowConfig(startPosition.width(), startPosition.height(), duration, isDarkMode() ? mDarkAlphaStart : mNormalAlphaStart));
        // Example: a 80x40 start rect with lastX=200, lastY=100 gives pivot (40,20) and layout
        // (160,80,240,120), centring the view on the last pointer position.
        int x = startPosition.width() / 2;
        int y = startPosition.height() / 2;
        setPivot(x, y);
        layout(lastX - x, lastY - y, lastX + x, lastY + y);
        setEnterAnimator(lastX, lastY, startPosition, endPosition).start();
    }

    @Override
    public void exit(int endX, int endY, Rect startPosition) {
        mPaint.setColor(mContext.getColor(mBackgroundColor));
        // Resets the paint colour before the exit blend, the same way enter() does.
        setExitAnimator(endX, endY, startPosition).start();
    }

    @Override
    public void actionDown(int x, int y) {
        // Starts the press animation, which shrinks and fades the view toward the pressed values.
        setDownAnimator().start();
    }

    @Override
    public void actionUp(int x, int y) {
        // Starts the release animation, which grows the view back to full scale from wherever the
        // press left it.
        setUpAnimator().start();
    }

    @Override
    public void updateBackground() {
        // Reapplies the background resource, for example after the theme changes; the paint change
        // shows on the next draw.
        mPaint.setColor(mContext.getColor(mBackgroundColor));
    }

    /**
     * Determine if an animation is in progress
     *
     * @return Results info
     */
    @Override
    public boolean isInAnimation() {
        return inAnimation;
    }

    @Override
    public void endAnimator() {
        // end() jumps to the final values and fires the end listeners, so the pointer icon and
        // visibility reach their end state at once.
        if (mEnterAnimator != null && mEnterAnimator.isRunning()) {
            mEnterAnimator.end();
        }
        if (mExitAnimator != null && mExitAnimator.isRunning()) {
            mExitAnimator.end();
        }
    }

    @Override
    public void updateShape(int width, int height) {
        // Takes effect on the next draw, but any running enter/exit animator overwrites these
        // values on its next frame.
        mCurrentShape.setWidth(width);
        mCurrentShape.setHeight(height);
    }

    /**
     * Builds, or reuses and re-targets, the enter animator, which moves the shadow from
     * lastX/lastY to endPosition's centre and morphs it to mInnerShape.
     */
    private ValueAnimator setEnterAnimator(int lastX, int lastY, Rect startPosition, Rect endPosition) {
        HoverLog.logInfo("setEnterAnimator");
        float[] from = new float[3];
        float[] to = new float[3];
        float[] hsv = new float[3];
        // Enter blends from the dark background colour to the light one; exit uses the reverse
        // pair.
        Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_dark_background), from);
        Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_light_background), to);
        int startX = lastX;
        int startY = lastY;
        int startWidth = mOuterShape.getWidth();
        int startHeight = mOuterShape.getHeight();
        int startColor = mOuterShape.getColor();
        float startAlpha = mOuterShape.getRadius();
        // For pointer styles 3 and 4 the shadow starts at its final size with alpha 0, so it fades
        // in rather than shrinking from the outer shape.
        if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
            startWidth = mInnerShape.getWidth();
            startHeight = mInnerShape.getHeight();
            startAlpha = 0;
            startColor = mInnerShape.getColor();
        }
        // The "arrow" value steps from 9 down to 1 during enter; exit runs it back from 1 to 9.
        int animator = 9;
        // If exit is still running, enter starts from the exit's current values, so the shadow
        // turns around mid-flight without a jump.
        if (mExitAnimator != null && mExitAnimator.isRunning()) {
            startX = (int) mExitAnimator.getAnimatedValue("positionX");
            startY = (int) mExitAnimator.getAnimatedValue("positionY");
            startWidth = (int) mExitAnimator.getAnimatedValue("width");
            startHeight = (int) mExitAnimator.getAnimatedValue("height");
            startColor = (int) mExitAnimator.getAnimatedValue("radius");
            startAlpha = (float) mExitAnimator.getAnimatedValue("alpha");
            animator = (int) mExitAnimator.getAnimatedValue("arrow");

            // cancel() also fires the exit animator's end listener, which hides the view and
            // restores the pointer icon; enter's start listener then shows the view again.
            mExitAnimator.cancel();
        }

        // Set point x,y
        PropertyValuesHolder xValue = PropertyValuesHolder.ofInt("positionX", startX, endPosition.centerX());
        PropertyValuesHolder yValue = PropertyValuesHolder.ofInt("positionY", startY, endPosition.centerY());
        PropertyValuesHolder widthValue = PropertyValuesHolder.ofInt("width", startWidth, mInnerShape.getWidth());
        PropertyValuesHolder heightValue = PropertyValuesHolder.ofInt("height", startHeight, mInnerShape.getHeight());
        // The "radius" key carries the shape's getColor value, which onDraw uses as the corner
        // radius.
        PropertyValuesHolder colorValue = PropertyValuesHolder.ofInt("radius", startColor, mInnerShape.getColor());
        PropertyValuesHolder alphaValue = PropertyValuesHolder.ofFloat("alpha", startAlpha, mInnerShape.getRadius());
        PropertyValuesHolder hsvValue = PropertyValuesHolder.ofFloat("color", 0, 1);
        PropertyValuesHolder arrowValue = PropertyValuesHolder.ofInt("arrow", animator, 1);
        // Keeps the caller's start Rect; each frame shifts it so that its centre follows the
        // animated position.
        mEnterPosition = startPosition;
        // Listeners are attached only on the first call, so they keep the HSV arrays captured by
        // that call; later calls only replace the value holders.
        if (mEnterAnimator == null) {
            mEnterAnimator = new ValueAnimator();
            mEnterAnimator.setInterpolator(mInterpolator);
            mEnterAnimator.setDuration(150);
            mEnterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (HoverEffect.mCurrentPointerStyle == 2) {
                        // Linear blend of each HSV component by the animated fraction; at 0.5
                        // every component sits halfway between the dark and light values.
                        hsv[0] = from[0] + (to[0] - from[0]) * animation.getAnimatedFraction();
                        hsv[1] = from[1] + (to[1] - from[1]) * animation.getAnimatedFraction();
                        hsv[2] = from[2] + (to[2] - from[2]) * animation.getAnimatedFraction();
                        mPaint.setColor(Color.HSVToColor(hsv));
                    }
                    if (HoverEffect.mCurrentPointerStyle == 3
                            || HoverEffect.mCurrentPointerStyle == 4) {
                        int value = (int) animation.getAnimatedValue("arrow");
                        // Passes the current step value and whether the style is 3 to the helper,
                        // which updates the parent's pointer icon each frame.
                        PointerIconHelper.setPointerIcon(mContext, mParent, value, HoverEffect.mCurrentPointerStyle == 3);
                    }

                    int x = (int) animation.getAnimatedValue("positionX");
                    int y = (int) animation.getAnimatedValue("positionY");
                    // Example: if mEnterPosition's centre is at 100 and the animated x is 104, dx
                    // is 4, so the rect moves to centre 104.
                    int dx = x - mEnterPosition.centerX();
                    int dy = y - mEnterPosition.centerY();
                    mCurrentShape.setWidth((int) animation.getAnimatedValue("width"));
                    mCurrentShape.setHeight((int) animation.getAnimatedValue("height"));
                    mCurrentShape.setColor((int) animation.getAnimatedValue("radius"));
                    mCurrentShape.setRadius((float) animation.getAnimatedValue("alpha"));
                    mEnterPosition.offset(dx, dy);
                    layout(mEnterPosition.left, mEnterPosition.top,
                            mEnterPosition.right, mEnterPosition.bottom);
                    // The shape's getRadius value, driven by the "alpha" key, becomes the view's
                    // alpha.
                    setAlpha(mCurrentShape.getRadius());
                    invalidate();
                }
            });

            mEnterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);
                    if (HoverEffect.mCurrentPointerStyle == 1
                            || HoverEffect.mCurrentPointerStyle == 2) {
                        // Styles 1 and 2 hide the system pointer at once (type 0 is the platform's
                        // null icon) and stop the parent from replacing it.
                        HoverReflect.setInterceptPointerIcon(mParent, true);
                        mParent.setPointerIcon(PointerIcon.getSystemIcon(mContext, 0));
                    }
                    inAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (HoverEffect.mCurrentPointerStyle == 3
                            || HoverEffect.mCurrentPointerStyle == 4) {
                        // Styles 3 and 4 hide the pointer only at the end, after the
                        // frame-by-frame icon steps are done.
                        HoverReflect.setInterceptPointerIcon(mParent, true);
                        mParent.setPointerIcon(PointerIcon.getSystemIcon(mContext, 0));
                    }
                    inAnimation = false;
                }
            });
        }
        mEnterAnimator.setValues(xValue, yValue, widthValue, heightValue, colorValue,
                alphaValue, hsvValue, arrowValue);
        return mEnterAnimator;
    }

    /**
     * Mirror of setEnterAnimator: it moves the shadow from startPosition's centre, or from the
     * running enter's current values, to x/y, morphing toward mOuterShape.
     */
    private ValueAnimator setExitAnimator(int x, int y, Rect startPosition) {
        HoverLog.logInfo("setExitAnimator");
        float[] from = new float[3];
        float[] to = new float[3];
        float[] hsv = new float[3];
        Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_light_background), from);
        Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_dark_background), to);
        int startX = startPosition.centerX();
        int startY = startPosition.centerY();
        int startWidth = mInnerShape.getWidth();
        int startHeight = mInnerShape.getHeight();
        int startColor = mInnerShape.getColor();
        float startAlpha = mInnerShape.getRadius();
        int animator = 1;
        // Reverses a running enter from its current values, then cancels it so the two listeners
        // never update the view together.
        if (mEnterAnimator != null && mEnterAnimator.isRunning()) {
            startX = (int) mEnterAnimator.getAnimatedValue("positionX");
            startY = (int) mEnterAnimator.getAnimatedValue("positionY");
            startWidth = (int) mEnterAnimator.getAnimatedValue("width");
            startHeight = (int) mEnterAnimator.getAnimatedValue("height");
            startColor = (int) mEnterAnimator.getAnimatedValue("radius");
            startAlpha = (float) mEnterAnimator.getAnimatedValue("alpha");
            animator = (int) mEnterAnimator.getAnimatedValue("arrow");
            mEnterAnimator.cancel();
        }

        // Seeds the frame delta tracking, so the first exit frame moves the rect only by the
        // distance from this start point.
        mLastX = startX;
        mLastY = startY;
        int endWidth = mOuterShape.getWidth();
        int endHeight = mOuterShape.getHeight();
        int endColor = mOuterShape.getColor();
        float endAlpha = mOuterShape.getRadius();
        // Styles 3 and 4 keep the inner size and fade alpha to 0 in place, instead of growing back
        // to the outer shape.
        if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
            endWidth = mInnerShape.getWidth();
            endHeight = mInnerShape.getHeight();
            endAlpha = 0;
            endColor = mInnerShape.getColor();
        }

        // Locals copied into final names so the anonymous listener can capture them.
        final float[] finalTo = to;
        final float[] finalFrom = from;
        final float[] finalHsv = hsv;
        PropertyValuesHolder xValue = PropertyValuesHolder.ofInt("positionX", startX, x);
        PropertyValuesHolder yValue = PropertyValuesHolder.ofInt("positionY", startY, y);
        PropertyValuesHolder widthValue = PropertyValuesHolder.ofInt("width", startWidth, endWidth);
        PropertyValuesHolder heightValue = PropertyValuesHolder.ofInt("height", startHeight, endHeight);
        PropertyValuesHolder colorValue = PropertyValuesHolder.ofInt("radius", startColor, endColor);
        PropertyValuesHolder alphaValue = PropertyValuesHolder.ofFloat("alpha", startAlpha, endAlpha);
        PropertyValuesHolder hsvValue = PropertyValuesHolder.ofFloat("color", 0, 1);

        PropertyValuesHolder arrowValue = PropertyValuesHolder.ofInt("arrow", animator, 9);
        mExitPosition = startPosition;
        if (mExitAnimator == null) {
            mExitAnimator = new ValueAnimator();
            mExitAnimator.setInterpolator(mInterpolator);
            mExitAnimator.setDuration(150);
            mExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (HoverEffect.mCurrentPointerStyle == 2) {
                        finalHsv[0] = finalFrom[0] + (finalTo[0] - finalFrom[0]) * animation.getAnimatedFraction();
                        finalHsv[1] = finalFrom[1] + (finalTo[1] - finalFrom[1]) * animation.getAnimatedFraction();
                        finalHsv[2] = finalFrom[2] + (finalTo[2] - finalFrom[2]) * animation.getAnimatedFraction();
                        mPaint.setColor(Color.HSVToColor(finalHsv));
                    }

                    if (HoverEffect.mCurrentPointerStyle == 3
                            || HoverEffect.mCurrentPointerStyle == 4) {
                        int value = (int) animation.getAnimatedValue("arrow");
                        PointerIconHelper.setPointerIcon(mContext, mParent, value, HoverEffect.mCurrentPointerStyle == 3);
                    }

                    int x = (int) animation.getAnimatedValue("positionX");
                    int y = (int) animation.getAnimatedValue("positionY");
                    // Example: mLastX=100 and an animated x of 110 give dx=10, and mLastX becomes
                    // 110 for the next frame.
                    int dx = x - mLastX;
                    int dy = y - mLastY;
                    mLastX = x;
                    mLastY = y;
                    mCurrentShape.setWidth((int) animation.getAnimatedValue("width"));
                    mCurrentShape.setHeight((int) animation.getAnimatedValue("height"));
                    mCurrentShape.setColor((int) animation.getAnimatedValue("radius"));
                    mCurrentShape.setRadius((float) animation.getAnimatedValue("alpha"));

                    // Moves the caller's start Rect itself by the frame delta, then lays the view
                    // out on it.
                    mExitPosition.offset(dx, dy);
                    layout(mExitPosition.left, mExitPosition.top,
                            mExitPosition.right, mExitPosition.bottom);
                    setAlpha(mCurrentShape.getRadius());
                    invalidate();
                }
            });

            mExitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    inAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Gives pointer control back to the parent and restores the arrow system icon
                    // (type 1000) before hiding the shadow.
                    HoverReflect.setInterceptPointerIcon(mParent, false);
                    mParent.setPointerIcon(PointerIcon.getSystemIcon(mContext, 1000));
                    setVisibility(View.INVISIBLE);
                    inAnimation = false;
                }
            });
        }
        mExitAnimator.setValues(xValue, yValue, widthValue, heightValue, colorValue,
                alphaValue, hsvValue, arrowValue);

        return mExitAnimator;
    }

    /**
     * Press animation: scale 1 to 0.92 and alpha from the start to the end value for the current
     * night mode.
     */
    private ObjectAnimator setDownAnimator() {
        //View Scale from 1 ---> 0.92
        float startScaleX = 1;
        float startScaleY = 1;
        float startAlpha = isDarkMode() ? mDarkAlphaStart : mNormalAlphaStart;

        // If the release is still running, the press continues from its current scale and alpha,
        // so a quick tap does not jump.
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            startScaleX = (float) mUpAnimator.getAnimatedValue("scaleX");
            startScaleY = (float) mUpAnimator.getAnimatedValue("scaleY");
            startAlpha = (float) mUpAnimator.getAnimatedValue("alpha");

            mUpAnimator.cancel();
        }

        // View Scale X and Scale Y
        PropertyValuesHolder xScale = PropertyValuesHolder.ofFloat("scaleX", startScaleX, 0.92f);
        PropertyValuesHolder yScale = PropertyValuesHolder.ofFloat("scaleY", startScaleY, 0.92f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, isDarkMode() ? mDarkAlphaEnd : mNormalAlphaEnd);
        if (mDownAnimator == null) {
            // ObjectAnimator drives this view's own scaleX, scaleY and alpha properties by name.
            mDownAnimator = ObjectAnimator.ofPropertyValuesHolder(this, xScale, yScale, alpha);
            mDownAnimator.setInterpolator(mInterpolator);
            mDownAnimator.setDuration(150);
        } else {
            // Reuses the same animator, only swapping in the new start values.
            mDownAnimator.setValues(xScale, yScale, alpha);
        }

        return mDownAnimator;
    }

    /**
     * Release animation: the reverse of setDownAnimator, from 0.92 back to full scale and the
     * starting alpha.
     */
    private ObjectAnimator setUpAnimator() {
        //View Scale from 0.92 ---> 1
        float startScaleX = 0.92f, startScaleY = 0.92f;
        float startAlpha = isDarkMode() ? mDarkAlphaEnd : mNormalAlphaEnd;

        // Continues from a running press's current values and cancels it, so both never animate
        // the view together.
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            startScaleX = (float) mDownAnimator.getAnimatedValue("scaleX");
            startScaleY = (float) mDownAnimator.getAnimatedValue("scaleY");
            startAlpha = (float) mDownAnimator.getAnimatedValue("alpha");

            mDownAnimator.cancel();
        }

        PropertyValuesHolder xScale = PropertyValuesHolder.ofFloat("scaleX", startScaleX, 1.0f);
        PropertyValuesHolder yScale = PropertyValuesHolder.ofFloat("scaleY", startScaleY, 1.0f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, isDarkMode() ? mDarkAlphaStart : mNormalAlphaStart);
        if (mUpAnimator == null) {
            mUpAnimator = ObjectAnimator.ofPropertyValuesHolder(this, xScale, yScale, alpha);
            mUpAnimator.setInterpolator(mInterpolator);
            mUpAnimator.setDuration(150);
        } else {
            mUpAnimator.setValues(xScale, yScale, alpha);
        }
        return mUpAnimator;
    }

    /**
     * return isDarkMode status
     *
     * @return the isDarkMode status
     */
    private boolean isDarkMode() {
        // Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES counts as dark, so both "no"
        // and "undefined" give false.
        int mask = mContext.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return mask == Configuration.UI_MODE_NIGHT_YES;
    }
}
