/*
 * Pairs a view with start and end alpha values so one shared animator can fade many views at once.
 * AnimatorHelper.getTransitionAnim passes its animated fraction to setProgressAlpha on each
 * instance, which maps that fraction onto this view's alpha range.
 */
package com.vivo.connect.center.model;

import android.view.View;

public class AnimInfo extends BaseAnimInfo {
    private float fromAlpha;
    private float toAlpha;

    public AnimInfo(View view, float fromAlpha, float toAlpha) {
        super(view);
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }

    public float getFromAlpha() {
        return fromAlpha;
    }

    public void setFromAlpha(float fromAlpha) {
        this.fromAlpha = fromAlpha;
    }

    public float getToAlpha() {
        return toAlpha;
    }

    public void setToAlpha(float toAlpha) {
        this.toAlpha = toAlpha;
    }

    public float getDiffAlpha() {
        return toAlpha - fromAlpha;
    }

    /**
     * Progress 0 and 1 set the exact endpoint values. Any other value interpolates linearly: from
     * 0.2 to 1.0 at progress 0.5 gives 0.2 + 0.8 × 0.5 = 0.6. A null view makes the call do
     * nothing.
     */
    public void setProgressAlpha(float progress) {
        if (view == null) {
            return;
        }
        if (progress == 1f) {
            view.setAlpha(toAlpha);
        } else if (progress == 0f) {
            view.setAlpha(fromAlpha);
        } else {
            view.setAlpha(fromAlpha + (getDiffAlpha()) * progress);
        }
    }

    @Override
    public String toString() {
        return "AnimInfo{" +
                "view=" + view +
                ", fromAlpha=" + fromAlpha +
                ", toAlpha=" + toAlpha +
                '}';
    }
}
