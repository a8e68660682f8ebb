/*
 * Rotation evaluator that ignores its start and end values and returns a Float angle growing
 * linearly with fraction.
 */
package com.vivo.agentsdk.view;

import android.animation.TypeEvaluator;

/**
 * <p>自定义的带有弧线效果的旋转估值器<p>
 */
public class ArcRotationEvaluator implements TypeEvaluator {

    /**
     * 默认旋转角度
     */
    private final float ROTATION_ANGLE = -180;

    /**
     * 旋转时间转换率
     */
    private final int FRACTION_TO_TIME = 5;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // For example, fraction 0.2 gives 0.2 * -180 * 5 = -180.
        float curAngel = fraction * ROTATION_ANGLE * FRACTION_TO_TIME;
        return curAngel;
    }
}
