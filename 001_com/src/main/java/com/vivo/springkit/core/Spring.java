package com.vivo.springkit.core;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped spring moving a value toward its end value: acceleration = tension * (end - x) -
 * friction * v. advance(seconds) integrates it in steps of a millisecond (Runge-Kutta 4) and
 * tells the listeners; it rests once both its speed and its distance to the end are under
 * their thresholds.
 */
public class Spring {
    private static final double SOLVER_TIMESTEP_SEC = 0.001;
    private static final double MAX_DELTA_TIME_SEC = 0.064;

    private final CopyOnWriteArraySet<SpringListener> mListeners = new CopyOnWriteArraySet<>();
    private SpringConfig mConfig = new SpringConfig(0, 0);
    private double mStartValue;
    private double mCurrentValue;
    private double mVelocity;
    private double mEndValue;
    private double mRestSpeedThreshold = 0.005;
    private double mRestDisplacementThreshold = 0.005;
    private boolean mClampingEnabled;
    private boolean mActive;
    private boolean mVertical;
    private Context mContext;
    private double mTimeAccumulator;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setVertical(boolean vertical) {
        mVertical = vertical;
    }

    public Spring setSpringConfig(SpringConfig config) {
        if (config != null) {
            mConfig = config;
        }
        return this;
    }

    public Spring setCurrentValue(double value) {
        mStartValue = value;
        mCurrentValue = value;
        return this;
    }

    public double getCurrentValue() {
        return mCurrentValue;
    }

    public Spring setEndValue(double endValue) {
        mStartValue = mCurrentValue;
        mEndValue = endValue;
        mActive = true;
        return this;
    }

    public Spring setVelocity(double velocity) {
        mVelocity = velocity;
        return this;
    }

    public double getVelocity() {
        return mVelocity;
    }

    /**
     * The speed in px per second, the same value as getVelocity.
     */
    public double getVelocityValue() {
        return mVelocity;
    }

    public Spring setRestSpeedThreshold(double threshold) {
        mRestSpeedThreshold = threshold;
        return this;
    }

    public Spring setRestDisplacementThreshold(double threshold) {
        mRestDisplacementThreshold = threshold;
        return this;
    }

    /**
     * With clamping on, a spring that passes its end stops there instead of swinging back.
     */
    public Spring setClampingEnabled(boolean enabled) {
        mClampingEnabled = enabled;
        return this;
    }

    public void activate() {
        mActive = true;
    }

    public boolean isOvershooting() {
        return mConfig.tension > 0 && ((mStartValue < mEndValue && mCurrentValue > mEndValue)
                || (mStartValue > mEndValue && mCurrentValue < mEndValue));
    }

    public boolean isAtRest() {
        if (Math.abs(mVelocity) > mRestSpeedThreshold) {
            return false;
        }
        // A spring without tension has no end to reach: it rests once it is slow enough.
        return mConfig.tension <= 0 || Math.abs(mEndValue - mCurrentValue) <= mRestDisplacementThreshold;
    }

    public Spring setAtRest() {
        mEndValue = mCurrentValue;
        mVelocity = 0;
        mActive = false;
        return this;
    }

    public Spring addListener(SpringListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
        return this;
    }

    public void removeAllListeners() {
        mListeners.clear();
    }

    /**
     * Moves the spring on by realDeltaTime seconds (at most 64 ms at once).
     */
    public void advance(double realDeltaTime) {
        boolean wasAtRest = isAtRest();
        if (wasAtRest && !mActive) {
            return;
        }
        mTimeAccumulator += Math.min(realDeltaTime, MAX_DELTA_TIME_SEC);
        double tension = mConfig.tension;
        double friction = mConfig.friction;
        double position = mCurrentValue;
        double velocity = mVelocity;
        while (mTimeAccumulator >= SOLVER_TIMESTEP_SEC) {
            mTimeAccumulator -= SOLVER_TIMESTEP_SEC;
            double aVelocity = velocity;
            double aAcceleration = tension * (mEndValue - position) - friction * velocity;

            double tempPosition = position + aVelocity * SOLVER_TIMESTEP_SEC * 0.5;
            double tempVelocity = velocity + aAcceleration * SOLVER_TIMESTEP_SEC * 0.5;
            double bVelocity = tempVelocity;
            double bAcceleration = tension * (mEndValue - tempPosition) - friction * tempVelocity;

            tempPosition = position + bVelocity * SOLVER_TIMESTEP_SEC * 0.5;
            tempVelocity = velocity + bAcceleration * SOLVER_TIMESTEP_SEC * 0.5;
            double cVelocity = tempVelocity;
            double cAcceleration = tension * (mEndValue - tempPosition) - friction * tempVelocity;

            tempPosition = position + cVelocity * SOLVER_TIMESTEP_SEC;
            tempVelocity = velocity + cAcceleration * SOLVER_TIMESTEP_SEC;
            double dVelocity = tempVelocity;
            double dAcceleration = tension * (mEndValue - tempPosition) - friction * tempVelocity;

            position += (aVelocity + 2.0 * (bVelocity + cVelocity) + dVelocity) / 6.0 * SOLVER_TIMESTEP_SEC;
            velocity += (aAcceleration + 2.0 * (bAcceleration + cAcceleration) + dAcceleration) / 6.0 * SOLVER_TIMESTEP_SEC;
        }
        mCurrentValue = position;
        mVelocity = velocity;

        if (mClampingEnabled && isOvershooting()) {
            mCurrentValue = mEndValue;
            mVelocity = 0;
        }
        boolean atRest = isAtRest();
        if (atRest) {
            if (mConfig.tension > 0) {
                mCurrentValue = mEndValue;
            }
            mVelocity = 0;
            mActive = false;
        }
        for (SpringListener listener : mListeners) {
            listener.onSpringUpdate(this);
            if (atRest && !wasAtRest) {
                listener.onSpringAtRest(this);
            }
        }
    }
}
