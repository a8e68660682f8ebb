/*
 * Joins AnimatorListenerAdapter's empty lifecycle callbacks with an empty update callback, so
 * subclasses override only what they need.
 */
package com.torviria.widget.edittext;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/** 空实现的动画监听，按需覆写 **/
public class EmptyAnimatorListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

    }

}
