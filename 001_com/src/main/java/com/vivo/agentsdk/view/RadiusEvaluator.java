/*
 * Grows the radius linearly to endValue by fraction 0.2, then keeps returning the stored value;
 * endValue 40 at fraction 0.1 gives 20.
 */
package com.vivo.agentsdk.view;

import android.animation.TypeEvaluator;

public class RadiusEvaluator implements TypeEvaluator {

    float radius = 0.0f;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        if (fraction <= 0.2f) {
            radius = (fraction * 5) * (float) endValue;
        }
        return radius;
    }
}
