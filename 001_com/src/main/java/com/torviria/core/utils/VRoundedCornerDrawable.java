/*
 * Draws a rectangle with optionally rounded corners, a solid fill and a stroke, each colored from
 * a ColorStateList so the colors follow the drawable's state. refreshPaintState resolves the
 * colors into two Paint objects whenever a color, stroke or alpha factor is set, and onStateChange
 * does the same when the state changes; draw only reads those paints. In draw the bounds are
 * shrunk by the padding and the fill is painted. The stroke is then painted either as a rounded
 * outline or, when any hide flag is set, as separate straight side lines. Corner shapes come from
 * G2PathCache objects or from G2CornerUtil, chosen by mDrawG2RoundRectRadii.
 */
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>
 *     圆角 Drawable，可以添加描边和内层填充色
 * </p>
 */
public class VRoundedCornerDrawable extends Drawable {

    /**
     * One radius for all corners, with no per-corner radius, so setCornerRadii(float...) folds its
     * values into the largest one.
     */
    private float mRadius = 10F;

    /**
     * These four flags choose which corners are passed as rounded when draw builds the path or the
     * radii array.
     */
    private boolean leftTopCorner = true;
    private boolean rightTopCorner = true;
    private boolean rightBottomCorner = true;
    private boolean leftBottomCorner = true;

    /**
     * Source of the fill color for each state; a null list resolves to transparent, which makes
     * draw skip the fill.
     */
    private ColorStateList mSolidColor;
    /**
     * Factor passed to VViewUtils.colorPlusAlpha together with the resolved solid color; setAlpha
     * sets it from a 0 to 255 value.
     */
    private float mSolidAlphaPlus = 1F;
    private Paint mSolidPaint;

    private ColorStateList mStrokeColor;
    private float mStrokeAlphaPlus = 1F;
    /**
     * Stroke width in pixels: 0 gives the stroke paint width 0 so draw skips the stroke, and 1
     * selects thin-stroke drawing without inset.
     */
    private int mStrokeWidth = 0;
    private Paint mStrokePaint;

    /**
     * Separate caches for fill and stroke, because the two are requested with different rectangles
     * when the stroke is inset; setG2RoundRect keeps both in the same mode.
     */
    private G2PathCache mSolidPathCache = new G2PathCache();
    private G2PathCache mStrokePathCache = new G2PathCache();
    /**
     * Insets applied to getBounds() before drawing, e.g. bounds (0,0,100,40) with padding 4 on
     * every side draw into (4,4,96,36).
     */
    private Rect paddingRect = new Rect();

    /**
     * Intrinsic size set by setSize; a negative value makes getIntrinsicWidth and
     * getIntrinsicHeight fall back to the Drawable default.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    /**
     * Reused on every draw to hold the padded bounds, so no Rect is allocated for the fill.
     */
    private Rect drawBounds = new Rect();

    private boolean mIsThinStroke = false;
    private boolean mDrawG2RoundRectRadii = false;

    /**
     * When true, draw hands the canvas to VReflectionUtils.setCanvasNightMode with 0 before
     * painting anything.
     */
    private boolean isSetCanvasNightMode = true;

    /**
     * Padding only affects the next draw; getBounds and the intrinsic size are unchanged.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingRect.set(left, top, right, bottom);
        invalidateSelf();
    }

    /**
     * Delegates to the int overload with radius 0, fill color 0 and stroke width 0, so nothing is
     * drawn until a color or stroke is set.
     */
    public VRoundedCornerDrawable(){
        this(0, 0, 0,0);
    }

    public VRoundedCornerDrawable(float cornerRadius, int solidColor){
        this(cornerRadius, solidColor, 0,0);
    }

    public VRoundedCornerDrawable(int cornerRadius, int solidColor){
        this(cornerRadius, solidColor, 0,0);
    }

    /**
     * Each color constructor stores the radius, colors and width first and calls init last,
     * because init's refreshPaintState reads all of these fields.
     */
    public VRoundedCornerDrawable(float cornerRadius, int solidColor, int strokeColor, int strokeWidth){
        mRadius = cornerRadius;
        this.mSolidColor = ColorStateList.valueOf(solidColor);
        this.mStrokeColor = ColorStateList.valueOf(strokeColor);
        this.mStrokeWidth = strokeWidth;
        init();
    }

    public VRoundedCornerDrawable(int cornerRadius, int solidColor, int strokeColor, int strokeWidth){
        mRadius = cornerRadius;
        this.mSolidColor = ColorStateList.valueOf(solidColor);
        this.mStrokeColor = ColorStateList.valueOf(strokeColor);
        this.mStrokeWidth = strokeWidth;
        init();
    }

    /**
     * Uses a stroke list of color 0 with width 0, so only the fill is drawn.
     */
    public VRoundedCornerDrawable(float cornerRadius, ColorStateList solidColor) {
        this(cornerRadius, solidColor, ColorStateList.valueOf(0), 0);
    }
    
    public VRoundedCornerDrawable(float cornerRadius, ColorStateList solidColor, ColorStateList strokeColor, int strokeWidth){
        this.mRadius = cornerRadius;
        this.mSolidColor = solidColor;
        this.mStrokeColor = strokeColor;
        this.mStrokeWidth = strokeWidth;
        init();
    }

    /**
     * Resolves both color lists for the new state and compares the results with the current paint
     * colors, so it invalidates and returns true only when at least one paint color actually
     * changes.
     */
    @Override
    protected boolean onStateChange(int[] state) {
        boolean stateChanged = false;

        if(mSolidPaint != null && mSolidColor != null) {
            int solidColor = getCurStateColorForPaint(mSolidColor, state, mSolidAlphaPlus);
            if(mSolidPaint.getColor() != solidColor){
                mSolidPaint.setColor(solidColor);
                stateChanged = true;
            }
        }

        if(mStrokePaint != null && mStrokeColor != null) {
            int strokeColor = getCurStateColorForPaint(mStrokeColor, state, mStrokeAlphaPlus);
            if(mStrokePaint.getColor() != strokeColor) {
                mStrokePaint.setColor(strokeColor);
                stateChanged = true;
            }
        }

        if(stateChanged){
            invalidateSelf();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes the list's color for the state, falling back to transparent when no state spec
     * matches, then applies the alpha factor through VViewUtils.colorPlusAlpha; a null list yields
     * transparent.
     */
    private int getCurStateColorForPaint(ColorStateList colorStateList, int[] state, float plusAlpha){
        if(colorStateList == null){
            return Color.TRANSPARENT;
        }
        int colorForState = colorStateList.getColorForState(state, Color.TRANSPARENT);
        return VViewUtils.colorPlusAlpha(colorForState, plusAlpha);
    }

    /**
     * Needs both paints to exist, so it can only run after init; it resolves against getState()
     * and also copies mStrokeWidth into the stroke paint.
     */
    private void refreshPaintState(){
        mSolidPaint.setColor(getCurStateColorForPaint(mSolidColor, getState(), mSolidAlphaPlus));
        mStrokePaint.setColor(getCurStateColorForPaint(mStrokeColor, getState(), mStrokeAlphaPlus));
        checkThinStroke();
    }

    private void checkThinStroke(){
        // 描边宽度为 1 时标记为细描边
        mIsThinStroke = mStrokeWidth == 1;
        // draw decides whether to stroke from the paint's width rather than mStrokeWidth, so a
        // width change is only drawn after this copy.
        mStrokePaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * The fill paint uses FILL and the stroke paint uses STROKE, and both are anti-aliased.
     */
    private void init(){
        mSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSolidPaint.setStyle(Paint.Style.FILL);

        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        refreshPaintState();
    }

    /**
     * Applies the same mode to both caches, so the fill and stroke outlines keep the same corner
     * shape.
     */
    public void setG2RoundRect(boolean isG2RoundRect){
        mSolidPathCache.setG2RoundRect(isG2RoundRect);
        mStrokePathCache.setG2RoundRect(isG2RoundRect);
    }

    public void isSetCanvasNightMode(boolean isSetCanvasNightMode){
        this.isSetCanvasNightMode = isSetCanvasNightMode;
    }

    /**
     * 是否通过 G2CornerUtil.canvasDrawG2RoundRectRadii 绘制，而不是使用路径缓存
     */
    public void setDrawG2RoundRectRadii(boolean drawG2RoundRectRadii) {
        // Takes effect on the next draw, because this setter does not call invalidateSelf.
        mDrawG2RoundRectRadii = drawG2RoundRectRadii;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (isSetCanvasNightMode){
            VReflectionUtils.setCanvasNightMode(canvas, 0);
        }
        // All later shapes use drawBounds, which is these bounds shrunk by paddingRect.
        Rect rect = getBounds();

        drawBounds.set(rect.left + paddingRect.left, rect.top + paddingRect.top,
                rect.right - paddingRect.right, rect.bottom - paddingRect.bottom);

        // The save is restored after the fill and a fresh save is taken, so whatever the fill or
        // the debug hook leaves on the canvas is undone before the stroke; the final
        // restoreToCount closes either case.
        int restore = canvas.save();

        // A resolved fill color of 0 (fully transparent) skips the fill, so a stroke-only drawable
        // paints nothing inside.
        if (mSolidPaint.getColor() != Color.TRANSPARENT) {
            if (!mDrawG2RoundRectRadii) {
                // Path mode asks the fill cache for a path built from the padded rectangle, the
                // radius and the four corner flags.
                Path g2RoundConerPath = mSolidPathCache.getG2RoundConerPath(mRadius, drawBounds.left, drawBounds.top,
                        drawBounds.right, drawBounds.bottom, leftTopCorner, rightTopCorner,
                        rightBottomCorner, leftBottomCorner);
                canvas.drawPath(g2RoundConerPath, mSolidPaint);
            } else {
                // Direct mode draws from the clockwise radii array given by getRoundRectRadiiCW
                // instead of a cached path.
                G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, drawBounds.left, drawBounds.top, drawBounds.right, drawBounds.bottom,
                        G2CornerUtil.getRoundRectRadiiCW(mRadius, leftTopCorner, rightTopCorner, rightBottomCorner, leftBottomCorner), mSolidPaint);
            }

            TorviRiaDebugUtils.addCanvasAdditional(canvas, drawBounds.left, drawBounds.top, drawBounds.right, drawBounds.bottom, mRadius, "G2");

            canvas.restoreToCount(restore);
            restore = canvas.save();
        }

        // The stroke is drawn only when the paint's width is positive, i.e. a constructor or
        // setStroke supplied a width above 0.
        if (mStrokePaint != null && mStrokePaint.getStrokeWidth() > 0) {
            // The rounded outline is used only when no side is hidden; any nonzero hide flag
            // switches to straight per-side lines that ignore the corner radius.
            if (isHideStrokeNo()) {
                if (mIsThinStroke) {
                    // 描边宽度为 1 时不内缩，直接沿绘制区域描边
                    if (!mDrawG2RoundRectRadii){
                        canvas.drawPath(mStrokePathCache.getG2RoundConerPath(mRadius, drawBounds.left, drawBounds.top,
                                drawBounds.right, drawBounds.bottom, leftTopCorner, rightTopCorner,
                                rightBottomCorner, leftBottomCorner), mStrokePaint);
                    } else {
                        G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, drawBounds.left, drawBounds.top, drawBounds.right, drawBounds.bottom,
                                G2CornerUtil.getRoundRectRadiiCW(mRadius, leftTopCorner, rightTopCorner, rightBottomCorner, leftBottomCorner), mStrokePaint);
                    }
                } else {
                    // A Paint stroke is centred on its outline, so the rectangle is inset by half
                    // the width to keep the whole stroke inside drawBounds; the half width is
                    // truncated, e.g. width 3 gives 1.5 and an inset of 1, and width 4 gives an
                    // inset of 2.
                    float w = mStrokePaint.getStrokeWidth() / 2f;
                    // Works on a copy so drawBounds stays the padded rectangle for the debug call
                    // below.
                    Rect rectF = new Rect(drawBounds);
                    rectF.inset((int) w, (int) w);

                    if (!mDrawG2RoundRectRadii) {
                        canvas.drawPath(mStrokePathCache.getG2RoundConerPath(mRadius, rectF.left, rectF.top,
                                rectF.right, rectF.bottom, leftTopCorner, rightTopCorner,
                                rightBottomCorner, leftBottomCorner), mStrokePaint);
                    } else {
                        G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, rectF.left, rectF.top, rectF.right, rectF.bottom,
                                G2CornerUtil.getRoundRectRadiiCW(mRadius, leftTopCorner, rightTopCorner, rightBottomCorner, leftBottomCorner), mStrokePaint);
                    }
                }

                TorviRiaDebugUtils.addCanvasAdditional(canvas, drawBounds.left, drawBounds.top, drawBounds.right, drawBounds.bottom, mRadius, "G2");
            }
            else {
                // Each visible side is a line across the full bounds, shifted inward by half the
                // stroke width. With STROKE_FLAG_HIDE_BOTTOM the left, top and right lines are
                // drawn; with STROKE_LAG_HIDE_FALL no line is drawn.
                float w = mStrokeWidth / 2f;
                if (!isHideStrokeLeft()){
                    canvas.drawLine(drawBounds.left + w, drawBounds.top,
                            drawBounds.left + w, drawBounds.bottom, mStrokePaint);
                }
                if (!isHideStrokeTop()){
                    canvas.drawLine(drawBounds.left, drawBounds.top + w,
                            drawBounds.right, drawBounds.top + w, mStrokePaint);
                }
                if (!isHideStrokeRight()){
                    canvas.drawLine(drawBounds.right - w, drawBounds.top,
                            drawBounds.right - w, drawBounds.bottom, mStrokePaint);
                }
                if (!isHideStrokeBottom()){
                    canvas.drawLine(drawBounds.left, drawBounds.bottom - w,
                            drawBounds.right, drawBounds.bottom - w, mStrokePaint);
                }
            }
        }
        canvas.restoreToCount(restore);
    }

    /**
     * Maps 0 to 255 onto both alpha factors, e.g. 128 becomes about 0.502; the setters re-resolve
     * the colors, so this alpha survives later state changes.
     */
    @Override
    public void setAlpha(int alpha) {
        setStrokeAlphaPlus(alpha / 255f);
        setSolidAlphaPlus(alpha / 255f);
    }

    /**
     * 直接设置画笔的透明度
     */
    public void setPaintAlpha(int alpha){
        // Writes alpha straight into the paints; the next refreshPaintState or color-changing
        // onStateChange replaces it, since Paint.setColor carries its own alpha.
        mSolidPaint.setAlpha(alpha);
        mStrokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // The filter lives only on the paints, and the color refreshes call setColor, which leaves
        // it in place.
        this.mSolidPaint.setColorFilter(colorFilter);
        this.mStrokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth < 0 ? super.getIntrinsicWidth() : mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight < 0 ? super.getIntrinsicHeight() : mHeight;
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, since the colors may carry alpha and rounded corners leave
        // pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The corner setters and setCorner only change flags and invalidate; the radius stays as it
     * is.
     */
    public void setLeftTopCorner(boolean leftTopCorner) {
        this.leftTopCorner = leftTopCorner;
        invalidateSelf();
    }

    public void setRightTopCorner(boolean rightTopCorner) {
        this.rightTopCorner = rightTopCorner;
        invalidateSelf();
    }

    public void setRightBottomCorner(boolean rightBottomCorner) {
        this.rightBottomCorner = rightBottomCorner;
        invalidateSelf();
    }

    public void setLeftBottomCorner(boolean leftBottomCorner) {
        this.leftBottomCorner = leftBottomCorner;
        invalidateSelf();
    }

    public void setCorner(boolean leftTopCorner, boolean rightTopCorner,
                           boolean rightBottomCorner, boolean leftBottomCorner) {
        this.leftTopCorner = leftTopCorner;
        this.rightTopCorner = rightTopCorner;
        this.rightBottomCorner = rightBottomCorner;
        this.leftBottomCorner = leftBottomCorner;
        invalidateSelf();
    }

    /**
     * setCornerRadius is an alias for this setter.
     */
    public void setRadius(float mRadius) {
        this.mRadius = mRadius;
        invalidateSelf();
    }

    public void setCornerRadius(float radius) {
        setRadius(radius);
    }

    public void setCornerRadii(float radius, boolean leftTopCorner, boolean rightTopCorner,
                               boolean rightBottomCorner, boolean leftBottomCorner) {
        this.mRadius = radius;
        this.leftTopCorner = leftTopCorner;
        this.rightTopCorner = rightTopCorner;
        this.rightBottomCorner = rightBottomCorner;
        this.leftBottomCorner = leftBottomCorner;
        invalidateSelf();
    }

    /**
     * Folds the array into one radius, the largest value (never below 0, because the search starts
     * at 0). The array length sets the corner flags: 0 turns all corners off and 1 turns all on.
     * Four values give one per corner clockwise from left-top; eight give x,y pairs that must both
     * be positive. Any other length throws. Example: (8, 0, 8, 0) gives radius 8 with left-top and
     * right-bottom rounded.
     */
    public void setCornerRadii(float... radii) {
        float temp = 0;
        for (int i = 0; i < radii.length; i++) {
            temp = Math.max(radii[i], temp);
        }
        this.mRadius = temp;
        if (radii.length == 0) {
            this.leftTopCorner = false;
            this.rightTopCorner = false;
            this.rightBottomCorner = false;
            this.leftBottomCorner = false;
        } else if (radii.length == 1) {
            this.leftTopCorner = true;
            this.rightTopCorner = true;
            this.rightBottomCorner = true;
            this.leftBottomCorner = true;
        } else if (radii.length == 4) {
            this.leftTopCorner = radii[0] > 0;
            this.rightTopCorner = radii[1] > 0;
            this.rightBottomCorner = radii[2] > 0;
            this.leftBottomCorner = radii[3] > 0;
        } else if (radii.length == 8) {
            this.leftTopCorner = radii[0] > 0 && radii[1] > 0;
            this.rightTopCorner = radii[2] > 0 && radii[3] > 0;
            this.rightBottomCorner = radii[4] > 0 && radii[5] > 0;
            this.leftBottomCorner = radii[6] > 0 && radii[7] > 0;
        } else {
            throw new IllegalArgumentException("unsupported radius size");
        }
        invalidateSelf();
    }


    /**
     * Replaces the whole color list with a single color for every state.
     */
    public void setColor(@ColorInt int color) {
        setColor(ColorStateList.valueOf(color));
    }

    public void setStroke(@IntRange(from = 0) int strokeWidth, @ColorInt int strokeColor) {
        setStroke(strokeWidth,ColorStateList.valueOf(strokeColor));
    }

    /**
     * Re-resolves both paints against the current state; a stateless list makes isStateful false
     * unless the stroke list or the base class is stateful.
     */
    public void setColor(ColorStateList mSolidColor) {
        this.mSolidColor = mSolidColor;
        refreshPaintState();
        invalidateSelf();
    }

    /**
     * Width and color are applied together; width 1 selects thin-stroke drawing and 0 disables the
     * stroke.
     */
    public void setStroke(@IntRange(from = 0) int strokeWidth, ColorStateList strokeColor) {
        this.mStrokeColor = strokeColor;
        this.mStrokeWidth = strokeWidth;
        refreshPaintState();
        invalidateSelf();
    }

    public ColorStateList getStrokeColor(){
        return mStrokeColor;
    }

    public ColorStateList getSolidColor(){
        return mSolidColor;
    }

    /**
     * An equal value returns early, skipping the paint refresh and the invalidation.
     */
    public void setStrokeAlphaPlus(float strokeAlphaPlus) {
        if(mStrokeAlphaPlus == strokeAlphaPlus){
            return;
        }
        this.mStrokeAlphaPlus = strokeAlphaPlus;
        refreshPaintState();
        invalidateSelf();
    }

    public void setSolidAlphaPlus(float solidAlphaPlus) {
        if(mSolidAlphaPlus == solidAlphaPlus){
            return;
        }
        this.mSolidAlphaPlus = solidAlphaPlus;
        refreshPaintState();
        invalidateSelf();
    }

    public float getStrokeAlphaPlus(){
        return mStrokeAlphaPlus;
    }

    public float getSolidAlphaPlus() {
        return mSolidAlphaPlus;
    }

    @Override
    public int getChangingConfigurations() {
        // ColorStateList.getChangingConfigurations exists only from API 23, so older versions
        // report just the Drawable's own value, while newer ones add the bits both color lists
        // depend on.
        if (Build.VERSION.SDK_INT >= 23) {
            int changingConfigurations =  super.getChangingConfigurations();
            if(mSolidColor != null) {
                changingConfigurations = changingConfigurations | mSolidColor.getChangingConfigurations();
            }
            if(mStrokeColor != null) {
                changingConfigurations = changingConfigurations | mStrokeColor.getChangingConfigurations();
            }
            return changingConfigurations;
        } else {
            return super.getChangingConfigurations();
        }
    }

    @Override
    public boolean isStateful() {
        // Reports stateful when either color list varies by state, so views pass state changes
        // through to onStateChange.
        return super.isStateful() || (mSolidColor != null && mSolidColor.isStateful() || mStrokeColor != null && mStrokeColor.isStateful());
    }

    /**
     * Sets the intrinsic size; passing -1 returns to the default.
     */
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        invalidateSelf();
    }

    public int getStrokeWidth(){
        return mStrokeWidth;
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////  描边隐藏
    ///////////////////////////////////////////////////////////////////////////

    public static final int STROKE_FLAG_HIDE_NO = 0;
    /**
     * Flag bits are bottom 1, right 2, top 4 and left 8. The combined constants are ORs of them:
     * ONLY_SHOW_TOP is 11, ONLY_SHOW_BOTTOM is 14 and STROKE_LAG_HIDE_FALL is 15.
     */
    public static final int STROKE_FLAG_HIDE_BOTTOM = 1 << 0;
    public static final int STROKE_FLAG_HIDE_RIGHT = 1 << 1;
    public static final int STROKE_FLAG_HIDE_TOP = 1 << 2;
    public static final int STROKE_FLAG_HIDE_LEFT = 1 << 3;

    public static final int STROKE_FLAG_ONLY_SHOW_TOP = STROKE_FLAG_HIDE_RIGHT | STROKE_FLAG_HIDE_BOTTOM |
            STROKE_FLAG_HIDE_LEFT;
    public static final int STROKE_FLAG_ONLY_SHOW_BOTTOM = STROKE_FLAG_HIDE_RIGHT | STROKE_FLAG_HIDE_TOP |
            STROKE_FLAG_HIDE_LEFT;
    public static final int STROKE_LAG_HIDE_FALL = STROKE_FLAG_HIDE_RIGHT | STROKE_FLAG_HIDE_TOP |
            STROKE_FLAG_HIDE_LEFT | STROKE_FLAG_HIDE_BOTTOM;

    @IntDef({STROKE_FLAG_HIDE_NO,STROKE_FLAG_HIDE_BOTTOM,STROKE_FLAG_HIDE_RIGHT,STROKE_FLAG_HIDE_TOP,
            STROKE_FLAG_HIDE_LEFT, STROKE_FLAG_ONLY_SHOW_TOP, STROKE_FLAG_ONLY_SHOW_BOTTOM, STROKE_LAG_HIDE_FALL})
    public @interface StrokeHideFlag {

    }

    @StrokeHideFlag
    private int mHideStrokeFlag = STROKE_FLAG_HIDE_NO;

    /**
     * 设置描边隐藏标志位
     */
    public void setHideStrokeFlag(@StrokeHideFlag int flag){
        // The value is stored as given; draw tests it bit by bit, so combinations not listed in
        // StrokeHideFlag are drawn side by side as well.
        mHideStrokeFlag = flag;
        invalidateSelf();
    }

    @StrokeHideFlag
    public int getHideStrokeFlag() {
        return mHideStrokeFlag;
    }

    public boolean isHideStrokeAll(){
        // Exact match on all four bits, i.e. 15.
        return mHideStrokeFlag == STROKE_LAG_HIDE_FALL;
    }

    public boolean isHideStrokeNo(){
        // Exact match on 0; draw uses it to choose the rounded outline over side lines.
        return mHideStrokeFlag == STROKE_FLAG_HIDE_NO;
    }

    public boolean isHideStrokeLeft(){
        // Bit tests like this are true when that side's bit is set, whatever the other bits are.
        return (mHideStrokeFlag & STROKE_FLAG_HIDE_LEFT) != STROKE_FLAG_HIDE_NO;
    }

    public boolean isHideStrokeTop(){
        return (mHideStrokeFlag & STROKE_FLAG_HIDE_TOP) != STROKE_FLAG_HIDE_NO;
    }

    public boolean isHideStrokeRight(){
        return (mHideStrokeFlag & STROKE_FLAG_HIDE_RIGHT) != STROKE_FLAG_HIDE_NO;
    }

    public boolean isHideStrokeBottom(){
        return (mHideStrokeFlag & STROKE_FLAG_HIDE_BOTTOM) != STROKE_FLAG_HIDE_NO;
    }

    public boolean isOnlyShowTop(){
        // The two only-show checks use exact comparisons against the combined constants, unlike
        // the per-side bit tests.
        return mHideStrokeFlag == STROKE_FLAG_ONLY_SHOW_TOP;
    }

    public boolean isOnlyShowBottom(){
        return mHideStrokeFlag == STROKE_FLAG_ONLY_SHOW_BOTTOM;
    }

}
