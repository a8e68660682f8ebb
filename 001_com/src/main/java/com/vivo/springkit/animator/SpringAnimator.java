package com.vivo.springkit.animator;

import android.animation.TimeAnimator;

import com.vivo.springkit.core.Spring;
import com.vivo.springkit.core.SpringConfig;
import com.vivo.springkit.listener.SpringListenerAdapter;
import com.vivo.springkit.model.FloatValueHolder;

/**
 * Moves a {@link FloatValueHolder} from one value to another along a {@link Spring}, one step a
 * frame, and tells its listener when the run starts, at each step and when the spring rests.
 */
public class SpringAnimator {

    private final FloatValueHolder model;
    private final float from;
    private final float to;
    private final float velocity;
    private SpringConfig springConfig = new SpringConfig(300.0, 30.0);
    private SpringListenerAdapter listener;
    private TimeAnimator frames;

    public SpringAnimator(FloatValueHolder model, float from, float to, float velocity) {
        this.model = model;
        this.from = from;
        this.to = to;
        this.velocity = velocity;
    }

    public void setSpringConfig(SpringConfig springConfig) {
        this.springConfig = springConfig;
    }

    public void setListener(SpringListenerAdapter listener) {
        this.listener = listener;
    }

    public void start() {
        cancel();
        final Spring spring = new Spring();
        spring.setSpringConfig(springConfig);
        spring.setCurrentValue(from);
        spring.setVelocity(velocity);
        spring.setEndValue(to);
        spring.activate();
        model.setValue(from);
        if (listener != null) {
            listener.onSpringStart();
        }
        frames = new TimeAnimator();
        frames.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                spring.advance(deltaTime / 1000.0);
                boolean atRest = spring.isAtRest();
                model.setValue(atRest ? to : (float) spring.getCurrentValue());
                SpringListenerAdapter current = listener;
                if (current != null) {
                    current.onSpringUpdate(spring, model.getValue());
                }
                if (atRest) {
                    animation.cancel();
                    if (current != null) {
                        current.onSpringEnd();
                    }
                }
            }
        });
        frames.start();
    }

    /** Stops the run where it is; the listener hears no end. */
    public void cancel() {
        if (frames != null) {
            TimeAnimator running = frames;
            frames = null;
            running.setTimeListener(null);
            running.cancel();
        }
    }

    public void release() {
        cancel();
        listener = null;
    }
}
