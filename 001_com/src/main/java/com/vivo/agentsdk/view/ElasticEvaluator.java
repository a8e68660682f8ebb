/*
 * Ignores the start and end values and returns 1 + 1.5·sin(25v)/e^(6v), so v=0 gives 1.0 and the
 * wobble dies away toward 1.
 */
package com.vivo.agentsdk.view;

import android.animation.TypeEvaluator;

public class ElasticEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float v, Object o, Object t1) {
        return (float) (1.0 + (1.5 * Math.sin(25 * v) / Math.pow(Math.E, 6 * v)));
    }
}
