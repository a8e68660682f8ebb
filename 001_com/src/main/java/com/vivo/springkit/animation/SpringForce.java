package com.vivo.springkit.animation;

/**
 * A damped spring pulling a value toward its final position: stiffness and damping ratio set
 * how fast it gets there and how much it overshoots.
 */
public class SpringForce {
    private double naturalFreq = Math.sqrt(1500f);
    private double dampingRatio = 0.5f;
    private double finalPosition;

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        naturalFreq = Math.sqrt(stiffness);
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        this.dampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }

    public float getFinalPosition() {
        return (float) finalPosition;
    }

    /** Position and velocity after deltaMs from the given state: out[0] value, out[1] velocity. */
    void update(double value, double velocity, long deltaMs, float[] out) {
        double t = deltaMs / 1000d;
        double x0 = value - finalPosition;
        double w = naturalFreq;
        double z = dampingRatio;
        double x;
        double v;
        if (z > 1) {
            double s = w * Math.sqrt(z * z - 1);
            double gp = -z * w + s;
            double gm = -z * w - s;
            double a = x0 - (gm * x0 - velocity) / (gm - gp);
            double b = (gm * x0 - velocity) / (gm - gp);
            x = a * Math.exp(gm * t) + b * Math.exp(gp * t);
            v = a * gm * Math.exp(gm * t) + b * gp * Math.exp(gp * t);
        } else if (z == 1) {
            double a = x0;
            double b = velocity + w * x0;
            x = (a + b * t) * Math.exp(-w * t);
            v = (a + b * t) * Math.exp(-w * t) * -w + b * Math.exp(-w * t);
        } else {
            double wd = w * Math.sqrt(1 - z * z);
            double cos = 1 / wd * (z * w * x0 + velocity);
            x = Math.exp(-z * w * t) * (x0 * Math.cos(wd * t) + cos * Math.sin(wd * t));
            v = x * -w * z + Math.exp(-z * w * t) * (-wd * x0 * Math.sin(wd * t) + wd * cos * Math.cos(wd * t));
        }
        out[0] = (float) (x + finalPosition);
        out[1] = (float) v;
    }

    boolean isAtEquilibrium(float value, float velocity) {
        return Math.abs(velocity) < 0.05f && Math.abs(value - finalPosition) < 0.05f;
    }
}
