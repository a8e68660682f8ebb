/*
 * Serves as the ImageView base for a hover indicator, with subclasses supplying the setup,
 * enter/exit animations, shape and background updates and touch down/up handling. The base keeps
 * the state those subclasses share: the current pointer position, the alpha ranges for normal and
 * dark styles, the follow and move coefficients, and the decor, first, exit, dark and light flags.
 * Setters that change how the view looks call an update hook: setBackgroundColor calls
 * updateBackground, and the two mode setters call updateDarkColor or updateLightColor. The stored
 * AnimatorListener lets subclasses report animation progress to callers.
 */
package com.vivo.widget.hover.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.widget.hover.R;

public abstract class AbsHoverView extends ImageView {
    protected ViewGroup mDecor;
    protected float mScaleCoefficient = 1.0f;
    /**
     * Starts as a color resource id; setBackgroundColor later replaces it with whatever int it is
     * given, and subclasses read it when they rebuild the background.
     */
    protected int mBackgroundColor = R.color.vigour_shadow_light_background;
    /**
     * Start/end alpha pairs for the normal and dark styles; setAlpha only replaces a value that
     * lies in (0, 1].
     */
    protected float mNormalAlphaStart = 0.08f;
    protected float mNormalAlphaEnd = 0.15f;
    protected float mDarkAlphaStart = 0.12f;
    protected float mDarkAlphaEnd = 0.08f;
    protected int mCurrentX;
    protected int mCurrentY;
    protected AnimatorListener mAnimatorListener;
    protected boolean isDecorStyle = false;
    protected float moveCoefficientX = 0.1f;
    protected float moveCoefficientY = 0.1f;
    protected boolean isFirst = false;
    protected boolean useDarkMode = false;
    protected boolean useLightMode = false;
    protected boolean isExit = false;
    /**
     * The base only stores these two and the move coefficients behind getters and setters, and
     * never reads them itself.
     */
    private float followParam1 = 3.0f;
    private float followParam2 = 1200;

    public AbsHoverView(Context context) {
        super(context);
    }

    public abstract void init(Rect initBounds, int viewType, Bitmap mBackgroundBtiamp);

    public void setPivot(int x, int y) {
    }

    public abstract void enter(int enterX, int enterY, int animatorDuration, Rect viewInitBounds, Rect hoverTargetBounds);

    public abstract void exit(int animatorDuration, int viewType, Rect viewInitBounds);

    public abstract void updateShape(int viewType, int animatorDuration);

    public abstract void updateBackground();

    public abstract boolean isInAnimation();

    public void hideSystemPointer() {
    }

    public void showSystemPointer() {
    }

    public void setAxis(int x, int y) {
        mCurrentX = x;
        mCurrentY = y;
    }

    /**
     * Attaching a decor also switches on decor style, and nothing in the base switches it back
     * off.
     */
    public void setDecor(ViewGroup decor) {
        mDecor = decor;
        isDecorStyle = true;
    }

    public void setFirst(boolean first) {
        this.isFirst = first;
    }

    public void setScaleCoefficient(float scaleCoefficient) {
        mScaleCoefficient = scaleCoefficient;
    }

    public float getFollowParam1() {
        return followParam1;
    }

    public void setFollowParam1(float followParam1) {
        this.followParam1 = followParam1;
    }

    public float getFollowParam2() {
        return followParam2;
    }

    public void setFollowParam2(float followParam2) {
        this.followParam2 = followParam2;
    }

    public float getMoveCoefficientX() {
        return moveCoefficientX;
    }

    public void setMoveCoefficientX(float moveCoefficientX) {
        this.moveCoefficientX = moveCoefficientX;
    }

    public float getMoveCoefficientY() {
        return moveCoefficientY;
    }

    public void setMoveCoefficientY(float moveCoefficientY) {
        this.moveCoefficientY = moveCoefficientY;
    }

    public boolean isDecorStyle() {
        return isDecorStyle;
    }

    /**
     * Overrides View.setBackgroundColor without calling super, so the View background itself is
     * left alone. updateBackground runs only when the value really changes, and a repeated color
     * is a no-op.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (mBackgroundColor != color) {
            mBackgroundColor = color;
            updateBackground();
        }
    }

    /**
     * Each argument is checked on its own, so bad values are dropped one by one. For example,
     * setAlpha(0.2f, 0f, 1.5f, 0.1f) changes only the normal start and the dark end, because 0 and
     * 1.5 fall outside (0, 1].
     */
    public void setAlpha(float normalStart, float normalEnd, float darkStart, float darkEnd) {
        if (normalStart > 0 && normalStart <= 1) {
            mNormalAlphaStart = normalStart;
        }
        if (normalEnd > 0 && normalEnd <= 1) {
            mNormalAlphaEnd = normalEnd;
        }
        if (darkStart > 0 && darkStart <= 1) {
            mDarkAlphaStart = darkStart;
        }
        if (darkEnd > 0 && darkEnd <= 1) {
            mDarkAlphaEnd = darkEnd;
        }
    }

    public void setUseDarkMode(boolean useDarkMode) {
        // The flag is stored before the hook runs so that an override of updateDarkColor sees the
        // new value; the same order holds for light mode.
        this.useDarkMode = useDarkMode;
        updateDarkColor();
    }

    protected void updateDarkColor() {}

    public void setUseLightMode(boolean useLightMode) {
        this.useLightMode = useLightMode;
        updateLightColor();
    }

    protected void updateLightColor() {}

    public void setCurrentX(int mCurrentX) {
        this.mCurrentX = mCurrentX;
    }
    public void setCurrentY(int mCurrentY) {
        this.mCurrentY = mCurrentY;
    }
    public void setExit(boolean exit) {
        isExit = exit;
    }

    public abstract void endAnimator();

    public void endUpAnimator() {

    }

    public void setAnimatorListener(AnimatorListener listener) {
        mAnimatorListener = listener;
    }

    public void removeCallback() {
    }

    /**
     * On API 29 and above setLeftTopRightBottom sets the bounds directly. Below that, layout()
     * applies the same bounds.
     */
    public void updateLayout(int left, int top, int right, int bottom) {
        if (Build.VERSION.SDK_INT >= 29) {
            setLeftTopRightBottom(left, top, right, bottom);
        } else {
            layout(left, top, right, bottom);
        }
    }

    public abstract void actionDown(int x, int y);

    public abstract void actionUp(int x, int y);

    /**
     * The four abstract callbacks must be implemented. The enter/exit ones default to no-ops, so
     * an implementer overrides only those it needs.
     */
    public interface AnimatorListener {
        void onRepeat();

        void onStart();

        void onEnd();

        void onCancel();

        default void onEnterStart() {
        }

        default void onEnterEnd() {
        }

        default void onExitStart() {
        }

        default void onExitEnd() {
        }
    }
}
