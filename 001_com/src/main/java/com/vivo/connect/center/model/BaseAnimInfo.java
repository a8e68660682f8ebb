/*
 * Holds a view taking part in an animation, plus two optional listeners.
 * AnimatorHelper.getTransitionAnim adds each non-null listener to the shared transition animator,
 * so they must be set before that animator is built.
 */
package com.vivo.connect.center.model;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public class BaseAnimInfo {
    protected View view;
    /**
     * Null by default; when set, it receives the start, end and cancel events of the transition
     * animator this item joins.
     */
    private AnimatorListenerAdapter animatorListenerAdapter;
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;
    public BaseAnimInfo (View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setProgressAnim(float progress){

    }

    public AnimatorListenerAdapter getAnimatorListenerAdapter() {
        return animatorListenerAdapter;
    }

    public void setAnimatorListenerAdapter(AnimatorListenerAdapter animatorListenerAdapter) {
        this.animatorListenerAdapter = animatorListenerAdapter;
    }

    public ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListener() {
        return animatorUpdateListener;
    }

    public void setAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        this.animatorUpdateListener = animatorUpdateListener;
    }
}
