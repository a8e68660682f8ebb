/*
 * Estimates a friction-damped fling, where speed decays as v0·e^(-f·t), giving the time until
 * speed drops to a threshold and the distance covered by then. getEstimatedDuration must run
 * before getEstimatedValue, which reuses the duration it cached in seconds.
 */
package com.vivo.ic.webview.rebound.springkit.rebound.duration;

import com.vivo.ic.webview.LogUtils;

public class FlingEstimateUtils {

    private static final String TAG = "FlingEstimateUtils";
    private static int sRestThresholdVelocity = 25;
    private float mVelocityThreshold = Float.MIN_VALUE;
    private float mStartVelocity = Float.MIN_VALUE;
    private float mFriction = 2.2f;
    private float mSignum;
    private float mEstimateDuration; // second
    private static int sRestDisplacementThreshold = 5;
    private float mStartValue = 0;
    private float mEstimateValue;

    public void setParams(float velocity) {
        setParams(0, velocity, sRestThresholdVelocity, mFriction);
    }

    public void setParams(float velocity, float friction) {
        setParams(0, velocity, sRestThresholdVelocity, friction);
    }

    public void setParams(float startValue, float startVelocity, float velocityThreshold, float friction) {
        mVelocityThreshold = velocityThreshold;
        // Magnitude only, so the logarithm's ratio stays positive; direction is kept in mSignum.
        mStartVelocity = Math.abs(startVelocity);
        mFriction = friction;
        mSignum = Math.signum(startVelocity);
        mStartValue = startValue;
    }

    public float getEstimatedDuration() {
        if (mStartVelocity == 0) {
            LogUtils.e(TAG, "StartVelocity shouldn't be 0");
            return 0;
        }
        if (mFriction == 0) {
            LogUtils.e(TAG, "Friction shouldn't be 0");
            return 0;
        }
        // Solves v0·e^(-f·t) = threshold for t; e.g. v0 1000, threshold 25, friction 2.2 gives
        // ln(0.025)/2.2 ≈ -1.677, made positive next, so 1677 ms is returned.
        mEstimateDuration = (float) ((Math.log(mVelocityThreshold / mStartVelocity)) / mFriction);
        mEstimateDuration = Math.abs(mEstimateDuration);
        return mEstimateDuration * 1000f;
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
        mEstimateValue = getX(mEstimateDuration);
        return mEstimateValue;
    }

    public float getX(float time) {
        // Integral of the decaying speed, v0/f·(1-e^(-f·t)), signed by start direction; at 1.677 s
        // the example gives about 443.
        return mSignum * ((float) (mStartVelocity / -mFriction * (Math.exp(-mFriction * time) - 1)));
    }
}
