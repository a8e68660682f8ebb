/*
 * A touch-feedback container that animates itself while pressed: a press shrinks the view, fades
 * it, tints its background and narrows an optional outline, and a release animates each of those
 * back. Touch events are watched in dispatchTouchEvent, which starts a press or release animation.
 * Each press builds a fresh AnimatorSet from the current settings, and its update listeners record
 * the values reached in shared fields. The release animation starts from those fields, so it
 * resumes from wherever the press left off. The outline is drawn on top of the background in
 * onDraw, at the width the stroke animation last set.
 */
package com.torviria.widget.button;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VPixelUtils;

/**
 * Deprecated layout whose feedback is configured through the AnimLayout styleable attributes or
 * the public setters. The setters change only fields, so they take effect on the next touch, or
 * the next draw for the stroke.
 */
@Deprecated
public class VAnimRelativeLayout extends RelativeLayout {

    public static final int ANIM_NONE = 0;
    /**
     * Union of the four effect bits: 1 | 2 | 4 | 8 = 15, so a type of ANIM_ALL turns on scale,
     * shadow, alpha and stroke together.
     */
    public static final int ANIM_ALL = 15;
    public static final int ANIM_SCALE = 1;
    public static final int ANIM_SHADOW = 2;
    public static final int ANIM_ALPHA = 4;
    public static final int ANIM_STROKE = 8;

    /**
     * Only the most recently created press and release sets are held, so resetAnim can cancel
     * whichever is still running.
     */
    private AnimatorSet mAnimatorUp, mAnimatorDown;
    private Interpolator mInterpolatorDown, mInterpolatorUp;
    private float mScaleEndX = 0.95f;
    private float mScaleEndY = 0.95f;
    /**
     * Last scaleX reached by the press animation, used as the start value of the release
     * animation.
     */
    private float mSaleX;
    private float mSaleY;
    private int mDurationUp;
    private int mDurationDown;
    private boolean mAnimEnable;
    private int mShadowEnd;
    private int mShadowColor;
    private static final int SHADOW_START = Color.parseColor("#B2B2B2");
    private static final float SACLE_START = 1;
    /**
     * Last alpha reached by the press animation, used as the start of the release fade.
     */
    private float mCurrentAlpha;
    private static final float ALPHA_START = 1;
    private float mAlphaEnd = 0.3f;
    /**
     * Milliseconds the press animation had played when the finger lifted, or 0 when unknown; it
     * becomes the release duration if positive.
     */
    private long mCurrentProcess;
    private int mAnimType = ANIM_NONE;

    //stroke
    private boolean mStrokeEnable = false;
    private boolean mStrokeAnimEnalbe = false;
    private int mStrokeColor = 0xff579cf8;
    private int mStrokeWidth = VPixelUtils.dp2Px(3);
    private int mStrokeEndWidth = VPixelUtils.dp2Px(2);
    /**
     * Width the outline is drawn at; it starts at mStrokeWidth and is moved by the stroke
     * animators between mStrokeWidth and mStrokeEndWidth.
     */
    private float mCurrentStrokeWidth;
    private Paint mPaint;

    //fillet
    private int mCornerRadius = 0;
    private boolean mFilletEnable = false;
    private int mCornerFillet = 0;

    public VAnimRelativeLayout(Context context) {
        this(context, null);
    }

    public VAnimRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VAnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.AnimLayout);
    }

    /**
     * Every shorter constructor ends here with the AnimLayout default style, so attributes not set
     * in XML fall back to that style and then to the literal defaults below.
     */
    public VAnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, defStyleAttr, defStyleRes);
        mDurationDown = typedArray.getInteger(R.styleable.AnimLayout_durationDown, 200);
        // Both durations default to 200 ms.
        mDurationUp = typedArray.getInteger(R.styleable.AnimLayout_durationUp, 200);

        // From API 21 the interpolators come from resources, either the XML attributes or the
        // bundled defaults; older devices get linear motion instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mInterpolatorDown = AnimationUtils.loadInterpolator(context, typedArray.getResourceId(R.styleable.AnimLayout_interpolatorDown, R.anim.torviria_anim_touch_down_interpolator_rom13_0));
            mInterpolatorUp = AnimationUtils.loadInterpolator(context, typedArray.getResourceId(R.styleable.AnimLayout_interpolatorUp, R.anim.torviria_anim_touch_up_interpolator_rom13_0));
        } else {
            mInterpolatorDown = new LinearInterpolator();
            mInterpolatorUp = new LinearInterpolator();
        }

        mScaleEndX = typedArray.getFloat(R.styleable.AnimLayout_scaleX, 0.95f);
        mScaleEndY = typedArray.getFloat(R.styleable.AnimLayout_scaleY, 0.95f);
        mAnimEnable = typedArray.getBoolean(R.styleable.AnimLayout_enableAnim, false);
        mAlphaEnd = typedArray.getFloat(R.styleable.AnimLayout_alpahEnd, mAlphaEnd);
        mShadowEnd = typedArray.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));
        mAnimType = typedArray.getInt(R.styleable.AnimLayout_animType, mAnimType);

        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, mStrokeWidth);
        mStrokeEndWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, mStrokeEndWidth);
        mStrokeEnable = typedArray.getBoolean(R.styleable.AnimLayout_strokeEnable, mStrokeEnable);
        mStrokeAnimEnalbe = typedArray.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, mStrokeAnimEnalbe);
        // The outline starts at its rest width, so the first draw shows the full stroke before any
        // touch.
        mCurrentStrokeWidth = mStrokeWidth;

        mCornerRadius = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_cornerRadius, mCornerRadius);
        mFilletEnable = typedArray.getBoolean(R.styleable.AnimLayout_filletEnable, mFilletEnable);
        mCornerFillet = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, mCornerFillet);
        mStrokeColor = typedArray.getColor(R.styleable.AnimLayout_strokeColor, mStrokeColor);
        // The TypedArray must be recycled after the last read; all attribute values are copied
        // into fields before this line.
        typedArray.recycle();

        reCheckSystemFilletIfNeed();
    }

    public void setAnimEnable(boolean animEnable) {
        mAnimEnable = animEnable;
    }

    public void setAnimType(int animType) {
        mAnimType = animType;
    }

    private void drawStroke(Canvas canvas) {
        if (mStrokeEnable) {
            if (mPaint == null) {
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            // A disabled view draws the outline at 30% of its alpha instead of the normal color.
            mPaint.setColor(isEnabled() ? mStrokeColor : getDisableColor(mStrokeColor, 0.3f));
            mPaint.setStrokeWidth(mCurrentStrokeWidth);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The rectangle is inset by half of the rest stroke width, using integer division
                // (a 9 px stroke gives a 4 px inset), so the centered stroke stays mostly inside
                // the view. The inset does not follow the animated width.
                canvas.drawRoundRect(mStrokeWidth / 2, mStrokeWidth / 2, getWidth() - mStrokeWidth / 2,
                        getHeight() - mStrokeWidth / 2, mCornerRadius, mCornerRadius, mPaint);
            } else {
                canvas.drawRect(mStrokeWidth / 2, mStrokeWidth / 2, getWidth() - mStrokeWidth / 2,
                        getHeight() - mStrokeWidth / 2, mPaint);
            }
        }
    }

    /**
     * Scales only the alpha byte and keeps the RGB bits. For example, 0xff579cf8 with 0.3 gives
     * alpha (int)(255 * 0.3) = 76 = 0x4C, so the result is 0x4C579cf8.
     */
    private int getDisableColor(int normalColor, float disableAlpha) {
        int alpha = (int) (Color.alpha(normalColor) * disableAlpha);
        return (alpha << 24) | (0x00FFFFFF & normalColor);
    }

    public void setStrokeEnable(boolean enable) {
        mStrokeEnable = enable;
    }

    public void setStrokeAnimEnable(boolean enable) {
        mStrokeAnimEnalbe = enable;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    /**
     * No feedback runs for a disabled view, when animation is switched off, or when mAnimType has
     * none of the four effect bits. For example, a type of 16 masks to 0 and is ignored.
     */
    private void doAnim(MotionEvent ev) {
        if (!isEnabled()) {
            return;
        }
        if (!mAnimEnable) {
            return;
        }
        if ((mAnimType & ANIM_ALL) == 0) {
            return;
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                doDownAnim();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                doUpAnim();
                break;
            // Cancel and outside events are handled like a lift, so an interrupted gesture still
            // returns the view to rest.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                doUpAnim();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The animation is started before children see the event and whatever they return, so
        // feedback plays even when a child consumes the touch.
        doAnim(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Cancelling leaves the animated properties where they stopped, and the release animation
     * begins from those values instead of jumping back.
     */
    private void resetAnim() {
        if (mAnimatorDown != null && mAnimatorDown.isRunning()) {
            mAnimatorDown.cancel();
        }
        if (mAnimatorUp != null && mAnimatorUp.isRunning()) {
            mAnimatorUp.cancel();
        }
    }

    private void doDownAnim() {
        resetAnim();
        mAnimatorDown = createDownAnimator();
        if (mAnimatorDown != null) {
            mAnimatorDown.start();
        }
    }

    private void doUpAnim() {
        if (mAnimatorDown != null) {
            // The press animator's play time is read before resetAnim cancels it, so it records
            // how far the press got. Below API 26 the release always uses the configured up
            // duration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mCurrentProcess = mAnimatorDown.getCurrentPlayTime();
            } else {
                mCurrentProcess = 0;
            }
        } else {
            mCurrentProcess = 0;
        }
        resetAnim();
        mAnimatorUp = createUpAnimator();
        if (mAnimatorUp != null) {
            mAnimatorUp.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is drawn after the background and the layout's own drawing, so it sits on
        // top of them.
        drawStroke(canvas);
    }

    /**
     * Builds the press set from the current settings; only the effects whose bit is set in
     * mAnimType, and for the stroke whose enable flags are both on, are added to run together. One
     * duration and interpolator apply to all of them.
     */
    protected AnimatorSet createDownAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator colorAnim = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The shadow tint interpolates as ARGB from the fixed grey start toward mShadowEnd.
            colorAnim = ValueAnimator.ofArgb(SHADOW_START, mShadowEnd);
        }
        ValueAnimator strokeAnim = ValueAnimator.ofFloat(mStrokeWidth, mStrokeEndWidth);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(this, "scaleX", SACLE_START, mScaleEndX);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(this, "scaleY", SACLE_START, mScaleEndY);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(this, "alpha", ALPHA_START, mAlphaEnd);

        if ((mAnimType & ANIM_SCALE) != 0) {
            animatorSet.playTogether(anim1);
            animatorSet.playTogether(anim2);
        }

        if ((mAnimType & ANIM_ALPHA) != 0) {
            animatorSet.playTogether(anim3);
        }

        if ((mAnimType & ANIM_SHADOW) != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animatorSet.playTogether(colorAnim);
            }
        }

        if ((mAnimType & ANIM_STROKE) != 0) {
            if (mStrokeEnable && mStrokeAnimEnalbe) {
                animatorSet.playTogether(strokeAnim);
            }
        }

        animatorSet.setDuration(mDurationDown);
        animatorSet.setInterpolator(mInterpolatorDown);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The tint is stored as well as applied, so the release animation can start from
                // the tint reached.
                mShadowColor = (int) animation.getAnimatedValue();
                updateShadowTint(mShadowColor);
            }
        });

        strokeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentStrokeWidth = (float) animation.getAnimatedValue();
                // The width lives only in a field read by drawStroke, so the view must be
                // invalidated to redraw the outline.
                VAnimRelativeLayout.this.invalidate();
            }
        });

        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The ObjectAnimator already sets scaleX on the view; this listener only records
                // the value for the release animation.
                mSaleX = (float) animation.getAnimatedValue();
            }
        });
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSaleY = (float) animation.getAnimatedValue();
            }
        });
        anim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentAlpha = (float) animation.getAnimatedValue();
            }
        });
        return animatorSet;
    }

    /**
     * Mirrors the press set, but each effect runs from the recorded current value back to its rest
     * value: scale 1, alpha 1, the grey shadow and the rest stroke width. For example, a press
     * released at scale 0.97 springs from 0.97 to 1 rather than from 0.95.
     */
    protected AnimatorSet createUpAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();

        ValueAnimator colorAnim = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            colorAnim = ValueAnimator.ofArgb(mShadowColor, SHADOW_START);
        }

        ValueAnimator strokeAnim = ValueAnimator.ofFloat(mCurrentStrokeWidth, mStrokeWidth);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(this, "scaleX", mSaleX, SACLE_START);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(this, "scaleY", mSaleY, SACLE_START);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(this, "alpha", mCurrentAlpha, ALPHA_START);

        if ((mAnimType & ANIM_SCALE) != 0) {
            animatorSet.playTogether(anim1);
            animatorSet.playTogether(anim2);
        }

        if ((mAnimType & ANIM_ALPHA) != 0) {
            animatorSet.playTogether(anim3);
        }

        if ((mAnimType & ANIM_SHADOW) != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animatorSet.playTogether(colorAnim);
            }
        }

        if ((mAnimType & ANIM_STROKE) != 0) {
            if (mStrokeEnable && mStrokeAnimEnalbe) {
                animatorSet.playTogether(strokeAnim);
            }
        }

        // Reverse for as long as the press animation had run, if known
        if (mCurrentProcess > 0) {
            // With a 200 ms press released 120 ms in, the release also takes 120 ms, so a short
            // tap springs back as quickly as it went down.
            animatorSet.setDuration(mCurrentProcess);
        } else {
            animatorSet.setDuration(mDurationUp);
        }
        animatorSet.setInterpolator(mInterpolatorUp);

        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShadowColor = (int) animation.getAnimatedValue();
                updateShadowTint(mShadowColor);
            }
        });

        strokeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentStrokeWidth = (float) animation.getAnimatedValue();
                VAnimRelativeLayout.this.invalidate();
            }
        });
        return animatorSet;
    }

    /**
     * MULTIPLY blends the tint with the background, so a grey tint darkens it and a white one
     * would leave it unchanged. Below API 21 this call changes nothing.
     */
    public void updateShadowTint(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundTintList(ColorStateList.valueOf(color));
            setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
        }
    }

    private void reCheckSystemFilletIfNeed() {
        if (VDeviceUtils.isVivoPhone() && getRomVersion() < 13) {
        }
    }

    private float getRomVersion() {
        return 0f;
    }

}
