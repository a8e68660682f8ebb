package com.vivo.springkit.core.solver;

/**
 * A fling slowed by friction alone: v(t) = v0 * e^(-friction * t). It ends when the speed falls
 * under the rest velocity; the estimate gives that time and the distance travelled by then.
 */
public class FlingEstimator {
    private static final float DEFAULT_FRICTION = 2f;
    private static final float DEFAULT_REST_VELOCITY = 25f;
    private double mEstimatedDuration;
    private double mEstimatedDistance;
    private double mEndValue;

    public void estimate(float start, float velocity, float restVelocity, float friction) {
        double speed = Math.abs(velocity);
        double rest = Math.max(Math.abs(restVelocity), 1e-3);
        if (friction <= 0 || speed <= rest) {
            mEstimatedDuration = 0;
            mEstimatedDistance = 0;
        } else {
            double seconds = Math.log(speed / rest) / friction;
            mEstimatedDuration = seconds * 1000.0;
            mEstimatedDistance = Math.signum(velocity) * (speed - rest) / friction;
        }
        mEndValue = start + mEstimatedDistance;
    }

    public void setVelocity(float velocity) {
        setVelocity(velocity, DEFAULT_FRICTION);
    }

    public void setVelocity(float velocity, float friction) {
        estimate(0f, velocity, DEFAULT_REST_VELOCITY, friction);
    }

    /**
     * In milliseconds.
     */
    public double getEstimatedDuration() {
        return mEstimatedDuration;
    }

    public double getEstimatedDistance() {
        return mEstimatedDistance;
    }

    public double getEndValue() {
        return mEndValue;
    }
}
