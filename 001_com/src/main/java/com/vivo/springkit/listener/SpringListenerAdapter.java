package com.vivo.springkit.listener;

import com.vivo.springkit.core.Spring;

/**
 * The steps of a {@link com.vivo.springkit.animator.SpringAnimator} run; override the ones needed.
 */
public class SpringListenerAdapter {

    public void onSpringStart() {
    }

    public void onSpringUpdate(Spring spring, double value) {
    }

    public void onSpringEnd() {
    }
}
