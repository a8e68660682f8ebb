package com.vivo.ic.rebound.springkit.rebound.duration;

import com.vivo.ic.multiwebview.LogUtils;

/**
 * FlingEstimateUtils estimates the duration and the final value of a fling whose velocity
 * decays exponentially with the configured friction. The fling is deemed at rest once the
 * velocity drops to the threshold velocity.
 */

public class FlingEstimateUtils {
    private static final String TAG = "FlingEstimateUtils";

    private static int sRestDisplacementThreshold = 5;
    private static int sRestThresholdVelocity = 25;
    private float mEstimateDuration;
    private float mEstimateValue;
    private float mVelocityThreshold = Float.MIN_VALUE;
    private float mStartVelocity = Float.MIN_VALUE;
    private float mStartValue = 0;
    private float mFriction = 2.2f;
    private float mSignum;

    /**
     * Uses the default threshold velocity and the current friction.
     *
     * @param initVel initial velocity, in units per second
     */
    public void setParams(float initVel) {
        setParams(0, initVel, sRestThresholdVelocity, mFriction);
    }

    public void setParams(float initVel, float friction) {
        setParams(0, initVel, sRestThresholdVelocity, friction);
    }

    /**
     * Stores the initial conditions for the later calculations.
     *
     * @param v0          initial velocity
     * @param vt          the threshold velocity at which the fling is deemed at rest
     * @param f           the friction coefficient used for calculating x
     * @param initialVale the start value when the animation starts
     */
    public void setParams(float initialVale, float v0, float vt, float f) {
        mVelocityThreshold = vt;
        // Stores the speed as a magnitude and the direction separately, so the log and exp always
        // see positive speeds.
        mStartVelocity = Math.abs(v0);
        mFriction = f;
        mSignum = Math.signum(v0);
        mStartValue = initialVale;
    }

    /**
     * Estimates the time the velocity needs to decay from the start velocity to the threshold.
     *
     * @return the estimated duration in milliseconds
     */
    public float getEstimatedDuration() {
        if (mStartVelocity == 0) {
            LogUtils.e(TAG, "StartVelocity shouldn't be 0");
            return 0;
        }
        if (mFriction == 0) {
            LogUtils.e(TAG, "Friction shouldn't be 0");
            return 0;
        }
        // Velocity decays as v0·e^(-f·t), so t = ln(vt / v0) / f in seconds. For example, 2500 →
        // 25 at friction 2.2 gives about 2.093 s. The log is negative while vt is below v0, hence
        // the abs.
        mEstimateDuration = (float) (Math.log(mVelocityThreshold / mStartVelocity) / mFriction);
        mEstimateDuration = Math.abs(mEstimateDuration);
        return mEstimateDuration * 1000;
    }

    public float getEstimatedValue() {
        if (mStartVelocity == 0) {
            LogUtils.e(TAG, "StartVelocity shouldn't be 0");
            return 0;
        }
        if (mFriction == 0) {
            LogUtils.e(TAG, "Friction shouldn't be 0");
            return 0;
        }
        // Reads the duration stored by getEstimatedDuration, in seconds, so call that first after
        // setParams or the result will be zero or stale.
        mEstimateValue = getX(mEstimateDuration);
        return mEstimateValue;
    }

    public float getX(float time) {
        // Integral of the velocity: v0/f·(1 − e^(−f·t)). The example above gives about 1125,
        // signed by v0's direction and relative to the start.
        float signedX = mSignum * (float) (mStartVelocity / (-mFriction) * (Math.exp(-mFriction * time) - 1));
        return signedX;
    }
}
