package com.vivo.springkit.utils.math;

/**
 * Conversions between a spring's stiffness and damping ratio and the tension and friction of a
 * SpringConfig (unit mass).
 */
public class SpringMath {

    public static double tensionFromStiffness(double stiffness) {
        return stiffness;
    }

    /**
     * A damping ratio of 1 is critical damping: friction = 2 * sqrt(tension).
     */
    public static double frictionFromDampingRatio(double dampingRatio, double tension) {
        return 2.0 * dampingRatio * Math.sqrt(Math.max(tension, 0));
    }
}
