package com.vivo.springkit.rebound;

import android.view.animation.Interpolator;

import com.vivo.springkit.core.Spring;
import com.vivo.springkit.core.SpringConfig;

/**
 * The path of a spring that carries a snap over its distance, starting with the fling's
 * velocity: as an interpolator it gives the share of the distance covered at each share of
 * the duration; it may pass the target and swing back (the rebound).
 */
public class ReboundInterpolator implements Interpolator {
    private static final double DEFAULT_TENSION = 228.0;
    private static final double DEFAULT_FRICTION = 30.0;
    private static final double STEP_SEC = 0.001;
    private static final int MAX_STEPS = 5000;

    private float[] mSamples = new float[]{0f, 1f};
    private double mDuration;
    private float mReboundDistance;

    public void setValue(double distance, double velocity) {
        setValue(distance, velocity, DEFAULT_TENSION, DEFAULT_FRICTION);
    }

    public void setValue(double distance, double velocity, double tension, double friction) {
        Spring spring = new Spring();
        spring.setSpringConfig(new SpringConfig(tension, friction));
        spring.setCurrentValue(0);
        spring.setVelocity(velocity);
        spring.setRestDisplacementThreshold(0.5);
        spring.setRestSpeedThreshold(1);
        spring.setEndValue(distance);
        float[] samples = new float[MAX_STEPS + 1];
        int count = 0;
        double overshoot = 0;
        samples[count++] = 0f;
        while (count <= MAX_STEPS && !spring.isAtRest()) {
            spring.advance(STEP_SEC);
            double x = spring.getCurrentValue();
            samples[count++] = distance == 0 ? 1f : (float) (x / distance);
            overshoot = Math.max(overshoot, Math.abs(x) - Math.abs(distance));
        }
        mSamples = new float[Math.max(count, 2)];
        System.arraycopy(samples, 0, mSamples, 0, count);
        if (count < 2) {
            mSamples[1] = 1f;
        }
        mDuration = (count - 1) * STEP_SEC * 1000.0;
        mReboundDistance = (float) Math.max(overshoot, 0);
    }

    /**
     * In milliseconds.
     */
    public double getDuration() {
        return mDuration;
    }

    /**
     * How far (px) the snap passes its target before it swings back.
     */
    public float getReboundDistance() {
        return mReboundDistance;
    }

    @Override
    public float getInterpolation(float input) {
        float position = Math.max(0f, Math.min(1f, input)) * (mSamples.length - 1);
        int index = (int) position;
        if (index >= mSamples.length - 1) {
            return mSamples[mSamples.length - 1];
        }
        float fraction = position - index;
        return mSamples[index] + (mSamples[index + 1] - mSamples[index]) * fraction;
    }
}
