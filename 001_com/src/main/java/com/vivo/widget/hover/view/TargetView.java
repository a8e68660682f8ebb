/*
 * Keeps the hover state of one view: the view itself, its inner, outer and hot-spot rectangles,
 * size and corner radius, tuning coefficients, the pressed flag and its press and release animator
 * sets. The alpha and translations captured at construction (or passed in) are the baseline that
 * clearTarget puts back after cancelling animations. The scale, translation and alpha setters
 * write straight to the view. Instances sort by hot-spot edges, so hover targets can be ordered by
 * position.
 */
package com.vivo.widget.hover.view;

import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.util.HoverLog;

/**
 * A helper class to control target detailed parameters.
 * to set target useful information
 */
public class TargetView implements Comparable<TargetView> {

    /**
     * Every constructor reads alpha and translation from this view straight away, so it must be
     * non-null when the object is built.
     */
    private final View target;

    /**
     * The getters return these Rect instances themselves, so a caller that edits one changes this
     * object's state in place.
     */
    private final Rect innerRect = new Rect();

    private final Rect outerRect = new Rect();

    /**
     * The hot spot is the only rectangle compareTo reads, so changing it after insertion into a
     * sorted collection changes the ordering.
     */
    private final Rect hotSpot = new Rect();

    private boolean down;

    /**
     * Baseline alpha that clearTarget restores; final, so it is fixed for the life of the object.
     */
    private final float originAlpha;

    /**
     * Baseline translations restored by clearTarget; unlike alpha, they can be moved later through
     * their setters.
     */
    private float originTranslationX;

    private float originTranslationY;

    private int width;

    private int height;

    private int radius;

    private View parent;

    private Scene scene;

    /**
     * Default tuning values (5% move on each axis, 1.08 scale, 0.3 alpha); this class only stores
     * them and never applies them to the view.
     */
    private float moveCoefficientX = 0.05f;
    private float moveCoefficientY = 0.05f;
    private float scaleCoefficient = 1.08f;
    private float alphaCoefficient = 0.3f;

    // 跟手系数补偿
    private float followParam1 = 1.5f;
    private float followParam2 = 1100.0f;

    /**
     * Held so a replacement set or clearTarget can cancel one still running.
     */
    private AnimatorSet downAnimatorSet;
    private AnimatorSet upAnimatorSet;

    /**
     * Exposed as isForbidAnim and setForbidAnim; this class only stores the flag.
     */
    private boolean forbidExitAnim;

    /**
     * Width, height and radius stay 0 and scene and parent stay null with this constructor.
     */
    public TargetView(View targetView) {
        this.target = targetView;
        originAlpha = this.target.getAlpha();
        originTranslationX = this.target.getTranslationX();
        originTranslationY = this.target.getTranslationY();
    }

    public TargetView(View targetView, int width, int height, int radius) {
        this.target = targetView;
        this.width = width;
        this.height = height;
        this.radius = radius;
        originAlpha = this.target.getAlpha();
        originTranslationX = this.target.getTranslationX();
        originTranslationY = this.target.getTranslationY();
    }

    public TargetView(View targetView, int width, int height, int radius, Scene scene, View parent) {
        this.target = targetView;
        this.width = width;
        this.height = height;
        this.radius = radius;
        originAlpha = this.target.getAlpha();
        this.scene = scene;
        this.parent = parent;
        originTranslationX = this.target.getTranslationX();
        originTranslationY = this.target.getTranslationY();
    }

    /**
     * Takes the baseline alpha as an argument instead of reading the view's current alpha, so
     * clearTarget restores that value.
     */
    public TargetView(
            View targetView, int width, int height, int radius, float originAlpha, Scene scene, View parent) {
        this.target = targetView;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.originAlpha = originAlpha;
        this.scene = scene;
        this.parent = parent;
        originTranslationX = this.target.getTranslationX();
        originTranslationY = this.target.getTranslationY();
    }

    public TargetView(View targetView, int width, int height, int radius, float originAlpha) {
        this.target = targetView;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.originAlpha = originAlpha;
        originTranslationX = this.target.getTranslationX();
        originTranslationY = this.target.getTranslationY();
    }

    public void setInnerRect(int left, int top, int right, int bottom) {
        innerRect.set(left, top, right, bottom);
    }

    public void setOuterRect(int left, int top, int right, int bottom) {
        outerRect.set(left, top, right, bottom);
    }

    public void setHotSpot(int left, int top, int right, int bottom) {
        hotSpot.set(left, top, right, bottom);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public float getOriginAlpha() {
        return originAlpha;
    }

    public float getOriginTranslationX() {
        return originTranslationX;
    }

    public void setOriginTranslationX(float originTranslationX) {
        this.originTranslationX = originTranslationX;
    }

    public float getOriginTranslationY() {
        return originTranslationY;
    }

    public boolean isForbidAnim() {
        return forbidExitAnim;
    }

    public void setForbidAnim(boolean forbidExitAnim) {
        this.forbidExitAnim = forbidExitAnim;
    }

    public void setOriginTranslationY(float originTranslationY) {
        this.originTranslationY = originTranslationY;
    }

    public View getTargetView() {
        return target;
    }

    public Rect getInnerRect() {
        return innerRect;
    }

    public Rect getOuterRect() {
        return outerRect;
    }

    public Rect getHotSpot() {
        return hotSpot;
    }

    public float getMoveCoefficientX() {
        return moveCoefficientX;
    }

    public void setMoveCoefficientX(float moveCoefficientX) {
        this.moveCoefficientX = moveCoefficientX;
    }

    public float getScaleCoefficient() {
        return scaleCoefficient;
    }

    public float getMoveCoefficientY() {
        return moveCoefficientY;
    }

    public void setMoveCoefficientY(float moveCoefficientY) {
        this.moveCoefficientY = moveCoefficientY;
    }

    public void setScaleCoefficient(float scaleCoefficient) {
        this.scaleCoefficient = scaleCoefficient;
    }

    public float getAlphaCoefficient() {
        return alphaCoefficient;
    }

    public void setAlphaCoefficient(float alphaCoefficient) {
        this.alphaCoefficient = alphaCoefficient;
    }

    /**
     * Applies one factor to both axes, so the view scales uniformly about its pivot.
     */
    public void setScale(float scale) {
        if (target != null) {
            target.setScaleX(scale);
            target.setScaleY(scale);
        }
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

    public void setTranslationX(float translationX) {
        if (target != null) {
            target.setTranslationX(translationX);
        }
    }

    public void setTranslationY(float translationY) {
        if (target != null) {
            target.setTranslationY(translationY);
        }
    }

    public void setAlpha(float alpha) {
        if (target != null) {
            target.setAlpha(alpha);
        }
    }

    public Scene getScene() {
        return scene;
    }

    public View getParent() {
        return parent;
    }

    /**
     * Compares left, then right, then top, then bottom by subtraction. For hot spots (10,0,50,20)
     * and (10,0,60,20) the lefts match, and 50 - 60 = -10, so the first sorts before the second.
     * Two targets with identical hot spots compare as 0, so a sorted set keeps only one of them.
     */
    @Override
    public int compareTo(TargetView o) {
        int offsetLeft = hotSpot.left - o.getHotSpot().left;
        if (offsetLeft != 0) {
            return offsetLeft;
        }
        int offsetRight = hotSpot.right - o.getHotSpot().right;
        if (offsetRight != 0) {
            return offsetRight;
        }
        int offsetTop = hotSpot.top - o.getHotSpot().top;
        if (offsetTop != 0) {
            return offsetTop;
        }
        return hotSpot.bottom - o.getHotSpot().bottom;
    }

    /**
     * Cancels the previous set and also the incoming one, so the stored set is never left running;
     * to animate, start it after this call. Passing null cancels the old set and clears the field.
     */
    public void setDownAnimatorSet(AnimatorSet animatorSet) {
        if (downAnimatorSet != null) {
            downAnimatorSet.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        downAnimatorSet = animatorSet;
    }

    /**
     * Same cancel-then-store rule as setDownAnimatorSet, for the release animation.
     */
    public void setUpAnimatorSet(AnimatorSet animatorSet) {
        if (upAnimatorSet != null) {
            upAnimatorSet.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        upAnimatorSet = animatorSet;
    }

    public boolean isDown() {
        return down;
    }

    /**
     * Only records the flag; no animation or property change follows from it here.
     */
    public void setDown(boolean down) {
        this.down = down;
    }

    /**
     * Stops the legacy view animation and both animator sets first, since a running animator would
     * write over the restored values on its next frame. It then puts back only alpha and the two
     * translations, and logs each one that differed; scale is not touched here.
     */
    public void clearTarget() {
        if (target == null) {
            return;
        }
        target.clearAnimation();
        if (upAnimatorSet != null) {
            upAnimatorSet.cancel();
        }
        if (downAnimatorSet != null) {
            downAnimatorSet.cancel();

        }
        if (target.getAlpha() != originAlpha) {
            HoverLog.logInfo("clearTarget originAlpha : " + originAlpha
                    + "， getAlpha : " + target.getAlpha() + "， target : " + target);
            target.setAlpha(originAlpha);
        }
        if (target.getTranslationX() != originTranslationX) {
            HoverLog.logInfo("clearTarget originTranslationX : " + originTranslationX
                    + "， getTranslationX : " + target.getTranslationX() + "， target : " + target);
            target.setTranslationX(originTranslationX);
        }
        if (target.getTranslationY() != originTranslationY) {
            HoverLog.logInfo("clearTarget originTranslationY : " + originTranslationY
                    + "， getTranslationY : " + target.getTranslationY() + "， target : " + target);
            target.setTranslationY(originTranslationY);
        }
    }
}
