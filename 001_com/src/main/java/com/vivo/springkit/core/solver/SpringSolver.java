package com.vivo.springkit.core.solver;

import android.content.Context;

import com.vivo.springkit.core.Spring;
import com.vivo.springkit.core.SpringConfig;

/**
 * Works out how long a spring from start to end with a start velocity takes to come to rest,
 * by running a spring of the same config in 1 ms steps (at most 10 s).
 */
public class SpringSolver {
    private static final double STEP_SEC = 0.001;
    private static final double MAX_SEC = 10.0;
    private double mEstimatedDuration;

    public SpringSolver(Context context) {
    }

    public void solve(double start, double end, double velocity, SpringConfig config,
                      double restDisplacement, double restVelocity) {
        Spring spring = new Spring();
        spring.setSpringConfig(config);
        spring.setCurrentValue(start);
        spring.setVelocity(velocity);
        spring.setRestDisplacementThreshold(restDisplacement);
        spring.setRestSpeedThreshold(restVelocity);
        spring.setEndValue(end);
        double time = 0;
        while (!spring.isAtRest() && time < MAX_SEC) {
            spring.advance(STEP_SEC);
            time += STEP_SEC;
        }
        mEstimatedDuration = time * 1000.0;
    }

    /**
     * In milliseconds.
     */
    public double getEstimatedDuration() {
        return mEstimatedDuration;
    }
}
