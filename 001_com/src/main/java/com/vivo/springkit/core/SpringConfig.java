package com.vivo.springkit.core;

/**
 * A spring's tension (stiffness, per unit mass) and friction (damping). Zero tension leaves a
 * pure friction: the motion of a fling slowing down.
 */
public class SpringConfig {
    public double tension;
    public double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
