/*
 * Same curve as the bonus scale evaluator but with amplitude 1: returns 1 + sin(25f) / e^(6f),
 * ignoring its start and end values.
 */
package com.vivo.agentsdk.view;

import android.animation.TypeEvaluator;

public class HeartScaleEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        double gain = 1.0d;
        double sinIn = 25 * fraction;
        double fractionR = 6 * fraction;
        double powOut = Math.sin(sinIn) / Math.pow(Math.E, fractionR);
        return (float) (gain + powOut);
    }
}
