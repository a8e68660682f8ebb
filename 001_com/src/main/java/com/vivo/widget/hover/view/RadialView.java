/*
 * Base hover highlight that draws a subclass-defined path twice, first as a flat fill at mBgAlpha
 * and then with a radial gradient centred on the current point, and animates scale, translation
 * and alpha through the hover lifecycle. Subclasses supply updatePath, which runs on each size
 * change together with updateGradient. enter, exit, actionDown and actionUp each cancel the
 * running AnimatorSet, detach its listeners and start a new set from the current property values,
 * so a transition continues from where the last one stopped.
 */
package com.vivo.widget.hover.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.PointerIcon;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.util.HoverLog;
import com.vivo.widget.hover.base.AbsHoverView;

public abstract class RadialView extends AbsHoverView {
    private static final String TAG = "RadialView";
    /**
     * Scratch copy of mPath that is offset for each draw, so mPath itself never moves.
     */
    private final Path mDrawPath;
    private final Paint mPaint;
    /**
     * Easing curve shared by every animation below.
     */
    private final PathInterpolator interpolator = new PathInterpolator(0.1f, 0.17f, 0.29f, 1.0f);
    /**
     * Only the View constructor sets this; without it the pointer icon is left unchanged.
     */
    private View mParent;
    private RadialGradient mGradient;

    /**
     * Highlight outline in view coordinates, rebuilt by subclasses in updatePath.
     */
    protected final Path mPath;
    /**
     * Alpha, 0 to 255, of the flat fill drawn under the gradient.
     */
    protected int mBgAlpha = 16;
    /**
     * Gradient colors and their stop positions; the two arrays must have the same length.
     */
    protected int[] mColors = new int[]{0x88FFFFFF, 0x32FFFFFF, 0x16FFFFFF, 0x00000000};
    protected float[] mStops = new float[]{0.06f, 0.36f, 0.64f, 1f};

    /**
     * Set that is running, or null once it has ended.
     */
    private AnimatorSet animator = null;
    /**
     * Rest translation; exit and actionDown animate back to it.
     */
    private float initTranslationX = 0;
    private float initTranslationY = 0;

    private final AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            HoverLog.logDebug("onAnimationEnd: ");
            if (animator != null) {
                animator.removeAllListeners();
                animator = null;
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            HoverLog.logDebug("onAnimationStart");
        }
    };

    public RadialView(Context context) {
        super(context);

        mDrawPath = new Path();
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public RadialView(View parent) {
        this(parent.getContext());
        mParent = parent;
    }

    public void setBgAlpha(int alpha) {
        mBgAlpha = alpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The path is shifted by minus the current point while the canvas is shifted by plus it,
        // so the shape lands where mPath places it, yet the gradient, centred at the canvas
        // origin, sits on the current point.
        mDrawPath.set(mPath);
        mDrawPath.offset(-mCurrentX, -mCurrentY);
        canvas.translate(mCurrentX, mCurrentY);
        // The flat pass uses no shader; the gradient pass then draws at full paint alpha so only
        // the colors' own alpha applies.
        mPaint.setAlpha(mBgAlpha);
        mPaint.setShader(null);
        canvas.drawPath(mDrawPath, mPaint);

        mPaint.setAlpha(255);
        if (mGradient != null) {
            mPaint.setShader(mGradient);
            canvas.drawPath(mDrawPath, mPaint);
        }

        canvas.restore();
    }

    @Override
    public void enter(int baseX, int baseY, int radius, Rect s, Rect o) {
        HoverLog.logInfo("enter");
        layout(s.left, s.top, s.right, s.bottom);
        // cancel() may clear the field through the end listener, so keep a local reference
        AnimatorSet previous = animator;
        if (previous != null) {
            previous.cancel();
            previous.removeAllListeners();
        }
        // Enter always grows from scale 1 to mScaleCoefficient and fades in from 0 over 150 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, mScaleCoefficient);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, mScaleCoefficient);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        animator = new AnimatorSet();
        animator.playTogether(scaleX, scaleY, alpha);
        animator.setDuration(150);
        animator.setInterpolator(interpolator);
        animator.addListener(animatorListenerAdapter);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The view is shown only once the set starts, and the parent's pointer is hidden
                // while the highlight is shown.
                setVisibility(VISIBLE);
                if (mParent != null) {
                    mParent.setPointerIcon(PointerIcon.getSystemIcon(getContext(),
                            PointerIcon.TYPE_NULL));
                }
            }
        });
        animator.start();
    }

    @Override
    public void exit(int baseX, int baseY, Rect bounds) {
        HoverLog.logInfo("exit");
        AnimatorSet previous = animator;
        if (previous != null) {
            previous.cancel();
            previous.removeAllListeners();
        }

        // Exit shrinks from the current scale, slides back to the rest translation and fades out
        // over 117 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1f);
        ObjectAnimator translationX =
                ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), initTranslationX);
        ObjectAnimator translationY =
                ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), initTranslationY);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);
        animator = new AnimatorSet();
        animator.playTogether(scaleX, scaleY, alpha, translationX, translationY);
        animator.setDuration(117);
        animator.setInterpolator(interpolator);
        animator.addListener(animatorListenerAdapter);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Canceling an unfinished exit still runs this end listener, so the view hides and
                // the arrow pointer returns before a following enter shows the view again.
                setVisibility(INVISIBLE);
                if (mParent != null) {
                    mParent.setPointerIcon(PointerIcon.getSystemIcon(mParent.getContext(),
                            PointerIcon.TYPE_ARROW));
                }
            }
        });
        animator.start();
    }

    @Override
    public void actionDown(int x, int y) {
        AnimatorSet previous = animator;
        if (previous != null) {
            previous.cancel();
            previous.removeAllListeners();
        }
        // A press returns to scale 1 and the rest translation while leaving alpha as it is.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1f);
        ObjectAnimator translationX =
                ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), initTranslationX);
        ObjectAnimator translationY =
                ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), initTranslationY);
        animator = new AnimatorSet();
        animator.playTogether(scaleX, scaleY, translationX, translationY);
        animator.setDuration(150);
        animator.setInterpolator(interpolator);
        animator.addListener(animatorListenerAdapter);
        animator.start();
    }

    @Override
    public void actionUp(int x, int y) {
        AnimatorSet previous = animator;
        if (previous != null) {
            previous.cancel();
            previous.removeAllListeners();
        }
        // Release restores only the hovered scale; translation stays where the press left it.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), mScaleCoefficient);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), mScaleCoefficient);
        animator = new AnimatorSet();
        animator.playTogether(scaleX, scaleY);
        animator.setDuration(150);
        animator.setInterpolator(interpolator);
        animator.addListener(animatorListenerAdapter);
        animator.start();
    }

    /**
     * 设置渐变背景
     */
    public void setGradient(int[] colors, float[] stops) {
        // Null, empty or mismatched arrays are ignored, keeping the previous gradient.
        if (colors != null && stops != null && colors.length == stops.length
                && colors.length != 0) {
            mColors = colors;
            mStops = stops;
            updateGradient();
        }
    }

    @Override
    public void init(Rect rect, int radius, Bitmap bitmap) {
    }

    @Override
    public boolean isInAnimation() {
        return false;
    }

    protected abstract void updatePath();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath();
        updateGradient();
    }

    protected void updateGradient() {
        // RadialGradient rejects a non-positive radius, so a zero-size view gets no gradient and
        // onDraw draws only the flat fill; the radius is the larger side, 120 for a 120 by 80
        // view.
        if (getWidth() > 0 && getHeight() > 0) {
            mGradient = new RadialGradient(0, 0, Math.max(getWidth(), getHeight())
                    , mColors, mStops, Shader.TileMode.CLAMP);
        } else {
            mGradient = null;
        }
    }

    /**
     * Records the rest translation and moves there at once; later exit and actionDown animations
     * return to it.
     */
    public void initTranslation(float initTranslationX, float initTranslationY) {
        this.initTranslationX = initTranslationX;
        this.initTranslationY = initTranslationY;

        setTranslationX(initTranslationX);
        setTranslationY(initTranslationY);
    }
}
