package com.vivo.springkit.animation;

import android.view.View;

/** Moves a view property to a final position on a damped spring. */
public class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    private final SpringForce spring;
    private final float[] state = new float[2];

    public SpringAnimation(View target, ViewProperty property, float finalPosition) {
        super(target, property);
        spring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    @Override
    boolean updateValueAndVelocity(long deltaMs) {
        spring.update(value, velocity, deltaMs, state);
        value = state[0];
        velocity = state[1];
        if (spring.isAtEquilibrium(value, velocity)) {
            value = spring.getFinalPosition();
            velocity = 0;
            return true;
        }
        return false;
    }
}
