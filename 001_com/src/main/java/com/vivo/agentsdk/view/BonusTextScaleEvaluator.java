/*
 * Scale evaluator that ignores its start and end values and returns 1 + 1.5 sin(25f) / e^(6f), an
 * oscillation decaying toward 1.
 */
package com.vivo.agentsdk.view;

import android.animation.TypeEvaluator;

/**
 * <p>自定义的带有弧线效果的缩放估值器<p>
 */
public class BonusTextScaleEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        double sinIn = 25 * fraction;
        double g = 3.0d;
        g *= 0.5;
        double gain = 1.0d;
        double powIn = 6 * fraction;
        // At f = 0 the sine term is 0, so the result is exactly 1.
        double powOut = g * Math.sin(sinIn) / Math.pow(Math.E, powIn);
        return (float) (gain + powOut);
    }
}
