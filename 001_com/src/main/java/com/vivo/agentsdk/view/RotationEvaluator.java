/*
 * Maps the fraction v linearly to an angle and ignores the start and end values: v=1 gives -180 ×
 * 5 = -900.
 */
package com.vivo.agentsdk.view;

import android.animation.TypeEvaluator;

/**
 * Rotation evaluator for property animations.
 */
public class RotationEvaluator implements TypeEvaluator {
    private final float rotation = -180;
    private final int rotationCount = 5;

    @Override
    public Object evaluate(float v, Object o, Object t1) {
        return v * rotation * rotationCount;
    }
}
