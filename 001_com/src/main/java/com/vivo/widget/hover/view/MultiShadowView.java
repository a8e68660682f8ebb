/*
 * Draws a rounded-rectangle hover shadow in its own view and animates it between a larger resting
 * outer shape and an inner shape sized to the hover target as the pointer enters or leaves, plus a
 * press/release scale and alpha effect. enter and exit each fill one reusable ValueAnimator. Its
 * update listener copies the animated size, radius and alpha into mCurrentShape, moves the view by
 * the change in the animated center, and invalidates so onDraw paints the new rect around the
 * pivot. An animation that starts while its opposite is running reads the opposite's current
 * values, cancels it and continues from there, so the shape never jumps. Paint color and system
 * pointer visibility depend on HoverEffect.mCurrentPointerStyle and on the dark/light mode flags
 * inherited from AbsHoverView.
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
import android.hardware.input.InputManager;
import android.view.PointerIcon;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.R;
import com.vivo.widget.hover.util.HoverLog;
import com.vivo.widget.hover.util.PointerIconHelper;
import com.vivo.widget.hover.util.HoverReflect;
import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.core.ShadowConfig;
import com.vivo.widget.hover.core.HsvColorInterpolator;

public class MultiShadowView extends AbsHoverView {

    /**
     * Center of the drawn shape in view-local coordinates. enter sets it to half the decor
     * region's size, so the shape sits in the middle of a view laid out around the pointer.
     */
    private int mPivotX;
    private int mPivotY;
    private Paint mPaint;
    /**
     * Target of the enter animation and start of the exit one. enter replaces it with a shape
     * sized to the hover region.
     */
    private ShadowConfig mInnerShape;
    /**
     * Resting shape that exit animates back to. init sets it from the given region and radius.
     */
    private ShadowConfig mOuterShape;
    /**
     * Live values written by the animator update listeners and read by onDraw. getColor/setColor
     * carry the animated "radius" value here.
     */
    private final ShadowConfig mCurrentShape;
    /**
     * True between an enter or exit animator's start and end callbacks and reported by
     * isInAnimation. Press and release animations do not change it.
     */
    private boolean inAnimation = false;
    /**
     * One cubic-bezier curve shared by all four animators, each of which runs for 150 ms.
     */
    private final PathInterpolator mInterpolator = new PathInterpolator(0.1F, 0.17F, 0.29F, 1.0F);
    /**
     * Task that hides the view and restores the system pointer. removeCallback removes it while
     * hasWork is set.
     */
    private final CheckTimeout mCheckTimeout = new CheckTimeout();

    /**
     * Each flag is set when its animator is built and cleared in that animator's end callback.
     * While it is set, another enter, exit, actionDown or actionUp call returns without
     * restarting. cancel() also fires onAnimationEnd, so cancelling one animator during a hand-off
     * clears its flag.
     */
    private boolean isEntering = false;
    private boolean isExiting = false;
    private boolean isUpping = false;
    private boolean isDowning = false;

    private final HsvColorInterpolator mDarkColor; // * 深色模式颜色转换
    private final HsvColorInterpolator mStyleColor; // * hover风格颜色转换

    /**
     * Center reached by the previous exit frame, so each exit frame moves the view only by the
     * change since the last one.
     */
    private int mLastX;
    private int mLastY;

    private final Context mContext;
    private final InputManager mInputManager;

    /**
     * Guards removeCallback so pending callbacks are removed only while this is true, and only
     * once.
     */
    private boolean hasWork;

    /**
     * Created lazily on first use and then reused. Later runs only replace their
     * PropertyValuesHolders.
     */
    private ValueAnimator mEnterAnimator;
    private ValueAnimator mExitAnimator;
    private ObjectAnimator mDownAnimator;
    private ObjectAnimator mUpAnimator;

    /**
     * mContext must be assigned before initPaint, because the paint color is resolved through it.
     * The three shapes start as empty ShadowConfig objects until init and enter replace or fill
     * them.
     */
    public MultiShadowView(Context context) {
        super(context);
        mContext = context;
        mInnerShape = new ShadowConfig();
        mOuterShape = new ShadowConfig();
        mCurrentShape = new ShadowConfig();
        initPaint();
        HoverReflect.setViewNightMode(this, 0);
        mInputManager = mContext.getSystemService(InputManager.class);
        mDarkColor = new HsvColorInterpolator();
        mStyleColor = new HsvColorInterpolator();
    }

    public void setInnerShape(ShadowConfig innerSpec) {
        mInnerShape = innerSpec;
    }

    public void setOuterShape(ShadowConfig outerSpec) {
        mOuterShape = outerSpec;
    }

    public void initView(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /**
     * Anti-aliased, dithered fill paint. enter, exit, the color listeners and the mode update
     * methods later overwrite its color.
     */
    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mContext.getColor(mBackgroundColor));
    }

    @Override
    public void setPivot(int x, int y) {
        mPivotX = x;
        mPivotY = y;
    }

    /**
     * While isFirst is true, the frame draws a circle from the outer shape's getColor value and
     * clears the flag. Every later frame draws mCurrentShape as a rectangle centered on the pivot,
     * with getColor as both corner radii. Example: pivot (60,40), width 80, height 30 gives the
     * rect (20,25)-(100,55).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isFirst) {
            canvas.drawCircle(mOuterShape.getColor(), mOuterShape.getColor(), mOuterShape.getColor(), mPaint);
            isFirst = false;
        } else {
            canvas.drawRoundRect(
                    mPivotX - mCurrentShape.getWidth() / 2.0f, mPivotY - mCurrentShape.getHeight() / 2.0f,
                    mPivotX + mCurrentShape.getWidth() / 2.0f, mPivotY + mCurrentShape.getHeight() / 2.0f,
                    mCurrentShape.getColor(), mCurrentShape.getColor(), mPaint);
        }
    }

    /**
     * Builds the outer resting shape from the region's size, the radius and a fixed fourth value.
     * It then lays the view out over the region and gives the view the outer shape's alpha.
     */
    @Override
    public void init(Rect region, int radius, Bitmap bitmap){
        final ShadowConfig shape = new ShadowConfig(region.width(), region.height(), radius,
                0.5546577f);
        setOuterShape(shape);
        updateLayout(region.left, region.top, region.right, region.bottom);
        setAlpha(mOuterShape.getAlpha());
    }

    /**
     * Colors the paint and stores a hover-region-sized inner shape with the mode-dependent start
     * alpha. It then lays the view out as a decor-sized box centered on (x, y) with the pivot at
     * its middle. Example: decorRegion 120x80 with x=300, y=200 gives bounds (240,160)-(360,240)
     * and pivot (60,40). These updates happen even while an enter runs, but no new animator starts
     * then, so the running one keeps its old targets.
     */
    @Override
    public void enter(int x, int y, int radius, Rect decorRegion, Rect hoverRegion) {
        mPaint.setColor(mContext.getColor(mBackgroundColor));
        // In system night mode with useLightMode set and pointer style 1, the paint is forced to
        // black instead of the background color.
        if (useLightStyle() && HoverEffect.mCurrentPointerStyle == 1) {
            mPaint.setColor(Color.parseColor("#000000"));
        }
        final ShadowConfig mCurrentShape = new ShadowConfig(hoverRegion.width(), hoverRegion.height(),
                radius, useDarkStyle()? mDarkAlphaStart:mNormalAlphaStart);
        setInnerShape(mCurrentShape);

        final int halfWidth = decorRegion.width() / 2;
        final int halfHeight = decorRegion.height() / 2;
        setPivot(halfWidth, halfHeight);

        updateLayout(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);

        if (isEntering) {
            HoverLog.logInfo("enter , entering");
            return;
        }
        final ValueAnimator animator = setEnterAnimator(x, y, decorRegion, hoverRegion);
        animator.start();
    }

    /**
     * hover光标退出
     *
     * @param x            最终位置
     * @param y            最终位置
     * @param decorRegion 初始区域
     */
    @Override
    public void exit(int x, int y, Rect decorRegion) {

        // Same paint reset as enter: the background color, or black in night mode with
        // useLightMode and pointer style 1.
        mPaint.setColor(mContext.getColor(mBackgroundColor));
        if (useLightStyle() && HoverEffect.mCurrentPointerStyle == 1) {
            mPaint.setColor(Color.parseColor("#000000"));
        }
        // A repeated exit while one runs is ignored, so the running exit keeps its original
        // destination.
        if (isExiting) {
            HoverLog.logInfo("exit , Exiting");
            return;
        }
        final ValueAnimator animator = setExitAnimator(x, y, decorRegion);
        animator.start();
    }

    @Override
    public void actionDown(int x, int y) {
        // A press that arrives during a release picks up from the release's current scale and
        // alpha (see setDownAnimator).
        if (isDowning) {
            HoverLog.logDebug("actionDown downing");
            return;
        }
        final ObjectAnimator animator = setDownAnimator();
        animator.start();
    }

    @Override
    public void actionUp(int x, int y) {
        // Mirror of actionDown: a release during a press continues from the press's current
        // values.
        if (isUpping) {
            HoverLog.logInfo("actionUp upping");
            return;
        }
        final ObjectAnimator animator = setUpAnimator();
        animator.start();
    }

    @Override
    public void updateBackground() {
        // Re-resolves the base class's background color resource into the paint. Nothing is
        // invalidated, so the change shows on the next draw.
        mPaint.setColor(mContext.getColor(mBackgroundColor));
    }

    @Override
    protected void updateDarkColor(){
        // With useDarkMode set the shadow turns white at the dark start alpha, otherwise black at
        // the normal start alpha. The view alpha is set directly, replacing whatever an animation
        // left.
        if (useDarkMode) {
            mPaint.setColor(Color.parseColor("#FFFFFF"));
            setAlpha(mDarkAlphaStart);
        } else {
            mPaint.setColor(Color.parseColor("#000000"));
            setAlpha(mNormalAlphaStart);
        }
        invalidate();
    }

    @Override
    protected void updateLightColor(){
        // Mirror of updateDarkColor keyed on useLightMode: black with the normal start alpha when
        // set, white with the dark start alpha otherwise.
        if (useLightMode) {
            mPaint.setColor(Color.parseColor("#000000"));
            setAlpha(mNormalAlphaStart);
        } else {
            mPaint.setColor(Color.parseColor("#FFFFFF"));
            setAlpha(mDarkAlphaStart);
        }
        invalidate();
    }

    @Override
    public boolean isInAnimation() {
        return inAnimation;
    }

    @Override
    public void endAnimator() {
        // end() jumps a running animator to its final values and fires its end callbacks, so
        // flags, visibility and pointer state settle as on normal completion. Press and release
        // animators are not touched here.
        if (mEnterAnimator != null && mEnterAnimator.isRunning()) {
            mEnterAnimator.end();
        }

        if(mExitAnimator != null && mExitAnimator.isRunning()){
            mExitAnimator.end();
        }
    }

    @Override
    public void endUpAnimator() {
        // Only the release animator is finished. A running press animator keeps going.
        if(mUpAnimator != null && mUpAnimator.isRunning()){
            mUpAnimator.end();
        }
    }

    @Override
    public void updateShape(int width, int height) {
        // Resizes both the live shape and the inner target without invalidating. A running enter
        // animator keeps its own width/height holders, so its next frame overwrites mCurrentShape
        // again.
        mCurrentShape.setWidth(width);
        mCurrentShape.setHeight(height);
        mInnerShape.setWidth(width);
        mInnerShape.setHeight(height);
    }

    /**
     * hover光标进入动画
     *
     * @param x  初始位置
     * @param y  初始位置
     * @param decorRegion 初始区域
     */
    private ValueAnimator setEnterAnimator(final int x, final int y, final Rect decorRegion, final Rect hoverRegion) {
        // Set before any setup, so a re-entrant enter is rejected until onAnimationEnd clears it.
        isEntering = true;
        // Color direction for enter: style 2 fades between the two resource colors, and dark style
        // with pointer style 1 fades black to white. setExitAnimator sets the reverse order.
        if (HoverEffect.mCurrentPointerStyle == 2){
            mStyleColor.setStartColor(mContext.getColor(R.color.vigour_shadow_dark_background));
            mStyleColor.setEndColor(mContext.getColor(R.color.vigour_shadow_light_background));
        }
        if (useDarkStyle() && HoverEffect.mCurrentPointerStyle == 1) {
            mDarkColor.setStartColor(Color.parseColor("#000000"));
            mDarkColor.setEndColor(Color.parseColor("#FFFFFF"));
        }
        // Start values default to the outer shape, with getColor supplying the radius.
        int width = mOuterShape.getWidth();
        int height = mOuterShape.getHeight();
        int radius = mOuterShape.getColor();
        float alpha = mOuterShape.getAlpha();

        // 处理特殊状态
        if(HoverEffect.mCurrentPointerStyle == 3
                || HoverEffect.mCurrentPointerStyle == 4){
            // For pointer styles 3 and 4, the shape starts at the inner size and radius and fades
            // in from 0 alpha instead of shrinking from the outer shape.
            alpha = 0.0f;
            width = mInnerShape.getWidth();
            height = mInnerShape.getHeight();
            radius = mInnerShape.getColor();
        }

        // Arrow counts from 9 down to 1 during enter and from 1 up to 9 during exit. For styles 3
        // and 4 it is handed to PointerIconHelper on every frame.
        int arrow = 9;
        // 优化处理
        if(mExitAnimator != null && mExitAnimator.isRunning()){
            // If an exit is mid-flight, its current width, height, radius, alpha and arrow become
            // the start values, and it is then cancelled. The cancel fires the exit's end
            // callback, which clears isExiting and hides the view until this animator's start
            // callback shows it again. Position is not carried over: it starts at (x, y).
            width = (int) mExitAnimator.getAnimatedValue("width");
            height = (int) mExitAnimator.getAnimatedValue("height");
            radius = (int) mExitAnimator.getAnimatedValue("radius");
            alpha = (float) mExitAnimator.getAnimatedValue("alpha");
            arrow = (int) mExitAnimator.getAnimatedValue("arrow");
            mExitAnimator.cancel();
        }

        // The center moves from (x, y) to the hover region's center while size, radius and alpha
        // move to the inner shape.
        final PropertyValuesHolder positionX = PropertyValuesHolder.ofInt("positionX", x, hoverRegion.centerX());
        final PropertyValuesHolder positionY = PropertyValuesHolder.ofInt("positionY", y, hoverRegion.centerY());
        final PropertyValuesHolder pWidth = PropertyValuesHolder.ofInt("width", width, mInnerShape.getWidth());
        final PropertyValuesHolder pHeight = PropertyValuesHolder.ofInt("height", height, mInnerShape.getHeight());
        final PropertyValuesHolder pRadius = PropertyValuesHolder.ofInt("radius", radius, mInnerShape.getColor());
        final PropertyValuesHolder pAlpha = PropertyValuesHolder.ofFloat("alpha", alpha, mInnerShape.getAlpha());
        final PropertyValuesHolder pColor = PropertyValuesHolder.ofFloat("color", 0.0f, 1.0f);
        final PropertyValuesHolder pArrow = PropertyValuesHolder.ofInt("arrow", arrow, 1);

        // One log line with every start/end pair. In it, decorRegion is labelled hoverRegion and
        // hoverRegion is labelled target.
        StringBuilder sb = new StringBuilder();
        sb.append("setEnterAnimator x : ").append(x).append(", y : ").append(y)
                .append(", hoverRegion : ").append(decorRegion)
                .append(", target : ").append(hoverRegion)
                .append("positionX: (").append(x).append(", ").append(hoverRegion.centerX()).append(");")
                .append("positionY: (").append(y).append(", ").append(hoverRegion.centerY()).append(");")
                .append("width: (").append(width).append(", ").append(mInnerShape.getWidth()).append(");")
                .append("height: (").append(height).append(", ").append(mInnerShape.getHeight()).append(");")
                .append("radius: (").append(radius).append(", ").append(mInnerShape.getColor()).append(");")
                .append("alpha: (").append(alpha).append(", ").append(mInnerShape.getAlpha()).append(");")
                .append("color: (").append(0).append(", ").append(1).append(");")
                .append("arrow: (").append(arrow).append(", ").append(1).append(");");

        HoverLog.logInfo(sb.toString());
        sb.setLength(0);

        // The animator and its listeners are created only on the first enter, and the listeners
        // keep the decorRegion captured from that call. Later calls only swap the value holders.
        if (mEnterAnimator == null) {
            mEnterAnimator = new ValueAnimator();
            mEnterAnimator.setInterpolator(mInterpolator);
            mEnterAnimator.setDuration(150L);
            mEnterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (HoverEffect.mCurrentPointerStyle == 2) {
                        // 风格颜色
                        mStyleColor.interpolate(animation.getAnimatedFraction());
                        mPaint.setColor(mStyleColor.getColor());
                    }
                    if (useDarkStyle() && HoverEffect.mCurrentPointerStyle == 1) {
                        // 深色模式颜色
                        mDarkColor.interpolate(animation.getAnimatedFraction());
                        mPaint.setColor(mDarkColor.getColor());
                    }

                    if (HoverEffect.mCurrentPointerStyle == 3
                            || HoverEffect.mCurrentPointerStyle == 4) {
                        int arrow = (Integer) animation.getAnimatedValue("arrow");
                        PointerIconHelper.setPointerIcon(mContext, mDecor, arrow, HoverEffect.mCurrentPointerStyle == 3);
                    }

                    // Each frame's offset is the animated center minus decorRegion's current
                    // center. decorRegion is then offset by the same delta, so the view moves only
                    // by the new change. Example: region center 100, animated 112 shifts the view
                    // 12 and the region center becomes 112; the next frame at 118 shifts it 6.
                    final int centerX = (Integer) animation.getAnimatedValue("positionX");
                    final int centerY = (Integer) animation.getAnimatedValue("positionY");
                    final int leftDelta = centerX - decorRegion.centerX();
                    final int topDelta = centerY - decorRegion.centerY();

                    mCurrentShape.setWidth((Integer) animation.getAnimatedValue("width"));
                    mCurrentShape.setHeight((Integer) animation.getAnimatedValue("height"));
                    mCurrentShape.setColor((Integer) animation.getAnimatedValue("radius"));
                    mCurrentShape.setAlpha((Float) animation.getAnimatedValue("alpha"));

                    decorRegion.offset(leftDelta, topDelta);
                    offsetLeftAndRight(leftDelta);
                    offsetTopAndBottom(topDelta);
                    // View alpha follows the animated alpha, since onDraw does not read
                    // mCurrentShape's alpha.
                    setAlpha(mCurrentShape.getAlpha());
                    invalidate();
                }
            });
            mEnterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Style 1 shows the view and hides the system pointer on a later message via
                    // post. Style 2 hides it at once. Other styles only show the view here, and
                    // styles 3 and 4 hide the pointer at the end instead.
                    if (HoverEffect.mCurrentPointerStyle == 1) {
                        setVisibility(View.VISIBLE);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                hideSystemPointer();
                            }
                        });
                    }else if(HoverEffect.mCurrentPointerStyle == 2){
                        setVisibility(View.VISIBLE);
                        hideSystemPointer();
                    } else {
                        setVisibility(View.VISIBLE);
                    }
                    inAnimation = true;
                    if (mAnimatorListener != null) {
                        mAnimatorListener.onEnterStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility is forced again at the end, so the view finishes visible whatever
                    // callbacks ran during the animation.
                    setVisibility(View.VISIBLE);
                    if(HoverEffect.mCurrentPointerStyle == 3
                            || HoverEffect.mCurrentPointerStyle == 4){
                        hideSystemPointer();
                    }
                    inAnimation = false;
                    isEntering = false;
                    if (mAnimatorListener != null) {
                        mAnimatorListener.onEnterEnd();
                    }
                }

            });
        }
        mEnterAnimator.setValues(positionX, positionY, pWidth, pHeight, pRadius, pAlpha, pColor, pArrow);
        return mEnterAnimator;
    }

    /**
     * hover光标退出动画
     *
     * @param x            最终位置
     * @param y            最终位置
     * @param decorRegion 初始区域
     */
    private ValueAnimator setExitAnimator(int x, int y, final Rect decorRegion) {
        // Set first and cleared in onAnimationEnd, which also runs when a later enter cancels this
        // animator.
        isExiting = true;
        if (HoverEffect.mCurrentPointerStyle == 2){
            mStyleColor.setStartColor(mContext.getColor(R.color.vigour_shadow_light_background));
            mStyleColor.setEndColor(mContext.getColor(R.color.vigour_shadow_dark_background));
        }
        if (useDarkStyle() && HoverEffect.mCurrentPointerStyle == 1) {
            mDarkColor.setStartColor(Color.parseColor("#FFFFFF"));
            mDarkColor.setEndColor(Color.parseColor("#000000"));
        }

        // By default the exit starts from the decor region's center with the inner shape's values
        // and arrow 1.
        int centerX = decorRegion.centerX();
        int centerY = decorRegion.centerY();
        int width = mInnerShape.getWidth();
        int height = mInnerShape.getHeight();
        int radius = mInnerShape.getColor();
        float alpha = mInnerShape.getAlpha();

        int arrow = 1;
        // If an enter is mid-flight, its current position, size, radius, alpha and arrow become
        // the start values and it is cancelled. Its end callback then clears isEntering and sets
        // inAnimation false, until this animator's start sets it again.
        if (mEnterAnimator != null && mEnterAnimator.isRunning()) {
            centerX = (int) mEnterAnimator.getAnimatedValue("positionX");
            centerY = (int) mEnterAnimator.getAnimatedValue("positionY");
            width = (int) mEnterAnimator.getAnimatedValue("width");
            height = (int) mEnterAnimator.getAnimatedValue("height");
            radius = (int) mEnterAnimator.getAnimatedValue("radius");
            alpha = (float) mEnterAnimator.getAnimatedValue("alpha");
            arrow = (int) mEnterAnimator.getAnimatedValue("arrow");
            mEnterAnimator.cancel();
        }
        // Seeds the frame-to-frame tracking with the start center, so the first frame moves the
        // view by the animated center minus the start.
        mLastX = centerX;
        mLastY = centerY;

        // The target is the outer resting shape. Styles 3 and 4 instead keep the inner size and
        // radius and fade to 0 alpha.
        int targetWidth = mOuterShape.getWidth();
        int targetHeight = mOuterShape.getHeight();
        int targetRadius = mOuterShape.getColor();
        float targetAlpha = mOuterShape.getAlpha();

        // 处理特殊状态
        if(HoverEffect.mCurrentPointerStyle == 3
                || HoverEffect.mCurrentPointerStyle == 4){
            targetWidth = mInnerShape.getWidth();
            targetHeight = mInnerShape.getHeight();
            targetRadius = mInnerShape.getColor();
            targetAlpha = 0.0f;
        }

        final PropertyValuesHolder positionX = PropertyValuesHolder.ofInt("positionX", centerX, x);
        final PropertyValuesHolder positionY = PropertyValuesHolder.ofInt("positionY", centerY, y);
        final PropertyValuesHolder pWidth = PropertyValuesHolder.ofInt("width", width, targetWidth);
        final PropertyValuesHolder pHeight = PropertyValuesHolder.ofInt("height", height, targetHeight);
        final PropertyValuesHolder pRadius = PropertyValuesHolder.ofInt("radius", radius, targetRadius);
        final PropertyValuesHolder pAlpha = PropertyValuesHolder.ofFloat("alpha", alpha, targetAlpha);
        final PropertyValuesHolder pColor = PropertyValuesHolder.ofFloat("color", 0.0f, 1.0f);
        final PropertyValuesHolder pArrow = PropertyValuesHolder.ofInt("arrow", arrow, 9);

        StringBuilder sb = new StringBuilder();
        sb.append("setExitAnimator x : ").append(x).append(", y : ").append(y)
                .append(", hoverRegion : ").append(decorRegion)
                .append("positionX: (").append(centerX).append(", ").append(x).append(");")
                .append("positionY: (").append(centerY).append(", ").append(y).append(");")
                .append("width: (").append(width).append(", ").append(targetWidth).append(");")
                .append("height: (").append(height).append(", ").append(targetHeight).append(");")
                .append("radius: (").append(radius).append(", ").append(targetRadius).append(");")
                .append("alpha: (").append(alpha).append(", ").append(targetAlpha).append(");")
                .append("color: (").append(0).append(", ").append(1).append(");")
                .append("arrow: (").append(arrow).append(", ").append(9).append(");");

        HoverLog.logInfo(sb.toString());
        sb.setLength(0);

        // Same create-once pattern as the enter animator: listeners and their captured decorRegion
        // come from the first exit, and later calls only swap the holders.
        if (mExitAnimator == null) {
            mExitAnimator = new ValueAnimator();
            mExitAnimator.setInterpolator(mInterpolator);
            mExitAnimator.setDuration(150L);
            mExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (HoverEffect.mCurrentPointerStyle == 2) {
                        // 风格颜色
                        mStyleColor.interpolate(animation.getAnimatedFraction());
                        mPaint.setColor(mStyleColor.getColor());
                    }
                    if (useDarkStyle() && HoverEffect.mCurrentPointerStyle == 1) {
                        // 深色模式颜色
                        mDarkColor.interpolate(animation.getAnimatedFraction());
                        mPaint.setColor(mDarkColor.getColor());
                    }
                    // 处理系统光标图标
                    if(HoverEffect.mCurrentPointerStyle == 3
                            || HoverEffect.mCurrentPointerStyle == 4){
                        int arrow = (Integer) animation.getAnimatedValue("arrow");
                        PointerIconHelper.setPointerIcon(mContext, mDecor, arrow, HoverEffect.mCurrentPointerStyle == 3);
                    }
                    final int centerX = (Integer) animation.getAnimatedValue("positionX");
                    final int centerY = (Integer) animation.getAnimatedValue("positionY");
                    // Delta against the previous frame's center, not against decorRegion. Example:
                    // start 200, then frames at 190 and 175 give offsets of -10 and then -15.
                    final int leftDelta = centerX - mLastX;
                    final int topDelta = centerY - mLastY;
                    mLastX = centerX;
                    mLastY = centerY;

                    mCurrentShape.setWidth((Integer) animation.getAnimatedValue("width"));
                    mCurrentShape.setHeight((Integer) animation.getAnimatedValue("height"));
                    mCurrentShape.setColor((Integer) animation.getAnimatedValue("radius"));
                    mCurrentShape.setAlpha((Float) animation.getAnimatedValue("alpha"));

                    decorRegion.offset(leftDelta, topDelta);
                    offsetLeftAndRight(leftDelta);
                    offsetTopAndBottom(topDelta);
                    setAlpha(mCurrentShape.getAlpha());
                    invalidate();
                }
            });
            mExitAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    inAnimation = true;
                    if (mAnimatorListener != null) {
                        mAnimatorListener.onExitStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Style 1 hides the view and then posts the pointer restore. Other styles
                    // restore the system pointer first and hide the view right after.
                    if (HoverEffect.mCurrentPointerStyle == 1) {
                        setVisibility(View.INVISIBLE);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                showSystemPointer();
                            }
                        });
                    } else {
                        showSystemPointer();
                        setVisibility(View.INVISIBLE);
                    }
                    inAnimation = false;
                    isExiting = false;
                    if (mAnimatorListener != null) {
                        mAnimatorListener.onExitEnd();
                    }
                }
            });
        }
        mExitAnimator.setValues(positionX, positionY, pWidth, pHeight, pRadius, pAlpha, pColor, pArrow);
        return mExitAnimator;
    }

    /**
     * 按下动画
     */
    private ObjectAnimator setDownAnimator() {
        // The default press goes from scale 1 and the style's start alpha to scale 0.92 and the
        // style's end alpha.
        isDowning = true;
        float alpha = useDarkStyle() ? mDarkAlphaStart : mNormalAlphaStart;
        float sx = 1.0f;
        float sy = 1.0f;

        // A press during a release continues from the release's current scale and alpha.
        // Cancelling the release fires its end listener, which clears isUpping.
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            sx = (float) mUpAnimator.getAnimatedValue("scaleX");
            sy = (float) mUpAnimator.getAnimatedValue("scaleY");
            alpha = (float) mUpAnimator.getAnimatedValue("alpha");
            mUpAnimator.cancel();
        }

        final PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",sx, 0.92f);
        final PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",sy, 0.92f);
        final PropertyValuesHolder alphaP = PropertyValuesHolder.ofFloat("alpha",alpha, useDarkStyle() ? mDarkAlphaEnd:mNormalAlphaEnd);

        if (mDownAnimator == null){
            // Targets this view's scaleX, scaleY and alpha properties directly. It is created
            // once, and later presses only replace its holders.
            mDownAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY, alphaP);
            mDownAnimator.setInterpolator(mInterpolator);
            mDownAnimator.setDuration(150L);
            mDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isDowning = false;
                }
            });
        }else {
            mDownAnimator.setValues(scaleX, scaleY, alphaP);
        }

        return mDownAnimator;
    }

    /**
     * 弹起动画
     */
    private ObjectAnimator setUpAnimator() {
        // The default release goes from scale 0.92 and the end alpha back to scale 1 and the start
        // alpha.
        isUpping = true;
        float alpha = useDarkStyle() ? mDarkAlphaEnd : mNormalAlphaEnd;
        float sx = 0.92f;
        float sy = 0.92f;

        // A release during a press continues from the press's current values and cancels it, which
        // clears isDowning through its end listener.
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            sx = (float) mDownAnimator.getAnimatedValue("scaleX");
            sy = (float) mDownAnimator.getAnimatedValue("scaleY");
            alpha = (float) mDownAnimator.getAnimatedValue("alpha");
            mDownAnimator.cancel();
        }

        final PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", sx, 1.0f);
        final PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", sy, 1.0f);
        final PropertyValuesHolder alphaP = PropertyValuesHolder.ofFloat("alpha", alpha, useDarkStyle() ? mDarkAlphaStart:mNormalAlphaStart);

        if (mUpAnimator == null){
            mUpAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY, alphaP);
            mUpAnimator.setInterpolator(mInterpolator);
            mUpAnimator.setDuration(150L);
            mUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isUpping = false;
                }
            });
        }else {
            mUpAnimator.setValues(scaleX, scaleY, alphaP);
        }
        return mUpAnimator;
    }

    // * 是否是深色模式
    private boolean isDarkMode(){
        // Tests the night bit of the current configuration's uiMode.
        return (mContext.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private boolean useDarkStyle(){
        // useDarkMode forces the dark style. Otherwise the style follows system night mode unless
        // useLightMode overrides it. Example: night mode on, useDarkMode false and useLightMode
        // true gives false.
        if(useDarkMode){
            return true;
        }
        // 判断是否深色模式
        if(isDarkMode()){
            return !useLightMode;
        }else {
            return false;
        }
    }

    private boolean useLightStyle(){
        // True only in system night mode with useLightMode set. enter and exit then paint black
        // for pointer style 1.
        if(isDarkMode() && useLightMode){
            return true;
        }
        return false;
    }

    @Override
    public void removeCallback() {
        // Removes the pending CheckTimeout only while hasWork is set, then clears the flag so a
        // second call does nothing.
        if (hasWork) {
            HoverLog.logDebug("remove callback");
            removeCallbacks(mCheckTimeout);
            hasWork = false;
        }
    }

    @Override
    public void showSystemPointer() {
        // Restores the arrow in three steps: clears pointer-icon interception on mDecor through
        // HoverReflect, sets the input manager's icon type to arrow, and gives mDecor the system
        // arrow icon. hideSystemPointer does the same steps with TYPE_NULL and interception on.
        HoverLog.logInfo("showSystemPointer");
        HoverReflect.setInterceptPointerIcon(mDecor, false);
        HoverReflect.setPointerIconType(mInputManager, PointerIcon.TYPE_ARROW);
        mDecor.setPointerIcon(PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_ARROW));
    }

    @Override
    public void hideSystemPointer() {
        HoverLog.logInfo("hideSystemPointer");
        HoverReflect.setInterceptPointerIcon(mDecor, true);
        HoverReflect.setPointerIconType(mInputManager, PointerIcon.TYPE_NULL);
        mDecor.setPointerIcon(PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_NULL));
    }

    private class CheckTimeout implements Runnable {
        @Override
        public void run() {
            // Clears hasWork, hides the shadow view, and posts the pointer restore so it runs on a
            // later message after the visibility change.
            HoverLog.logDebug("run callback");
            hasWork = false;
            setVisibility(View.INVISIBLE);
            post(new Runnable() {
                @Override
                public void run() {
                    showSystemPointer();
                }
            });
        }
    }
}
