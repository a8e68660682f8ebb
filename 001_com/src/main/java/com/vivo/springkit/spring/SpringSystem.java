package com.vivo.springkit.spring;

import android.animation.TimeAnimator;

import com.vivo.springkit.core.Spring;

/**
 * Makes springs and moves each one on every frame until it comes to rest (a spring that is never
 * set going is let go after a second).
 */
public class SpringSystem {

    private static final long IDLE_LIMIT_MS = 1000;

    public static SpringSystem create() {
        return new SpringSystem();
    }

    public Spring createSpring() {
        final Spring spring = new Spring();
        TimeAnimator frames = new TimeAnimator();
        frames.setTimeListener(new TimeAnimator.TimeListener() {
            private boolean moved;

            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                if (!spring.isAtRest()) {
                    moved = true;
                }
                spring.advance(deltaTime / 1000.0);
                if (spring.isAtRest() && (moved || totalTime > IDLE_LIMIT_MS)) {
                    animation.cancel();
                }
            }
        });
        frames.start();
        return spring;
    }
}
