/*
 * Animation evaluator that ignores the start and end values and returns a damped sine wave centred
 * on 1, so fraction 0 gives 1.
 */
package com.vivo.agentsdk.view;

import android.animation.TypeEvaluator;

public class DampedSineEvaluator implements TypeEvaluator {
    public DampedSineEvaluator() {
    }

    // 衰减正弦：sin(25t) / e^(6t) + 1
    @Override
    public Object evaluate(float fraction, Object v, Object v1) {
        return (float)((Math.sin(25.0F * fraction)) / Math.pow(Math.E, 6.0F * fraction) + 1.0D);
    }
}
