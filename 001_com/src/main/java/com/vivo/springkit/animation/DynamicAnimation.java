package com.vivo.springkit.animation;

import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;

/**
 * A physics-driven animation of one view property, stepped once a frame until it settles.
 */
public abstract class DynamicAnimation<T extends DynamicAnimation<T>> implements Choreographer.FrameCallback {

    /** A float property of a view that an animation can drive. */
    public abstract static class ViewProperty {
        public abstract void setValue(View view, float value);

        public abstract float getValue(View view);
    }

    public static final ViewProperty TRANSLATION_Y = new ViewProperty() {
        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }

        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }
    };

    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    final View target;
    final ViewProperty property;
    float value;
    float velocity;
    boolean startValueSet;
    private boolean running;
    private long lastFrameNanos;
    private final ArrayList<OnAnimationUpdateListener> updateListeners = new ArrayList<>();
    private final ArrayList<OnAnimationEndListener> endListeners = new ArrayList<>();

    DynamicAnimation(View target, ViewProperty property) {
        this.target = target;
        this.property = property;
    }

    @SuppressWarnings("unchecked")
    public T setStartValue(float startValue) {
        value = startValue;
        startValueSet = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addUpdateListener(OnAnimationUpdateListener listener) {
        if (!updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        if (!endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return (T) this;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (running) {
            return;
        }
        if (!startValueSet) {
            value = property.getValue(target);
        }
        running = true;
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void cancel() {
        if (running) {
            endAnimation(true);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        long deltaMs = lastFrameNanos == 0 ? 16 : (frameTimeNanos - lastFrameNanos) / 1000000L;
        lastFrameNanos = frameTimeNanos;
        boolean finished = updateValueAndVelocity(deltaMs);
        property.setValue(target, value);
        for (int i = 0; i < updateListeners.size(); i++) {
            updateListeners.get(i).onAnimationUpdate(this, value, velocity);
        }
        if (finished) {
            endAnimation(false);
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    private void endAnimation(boolean canceled) {
        running = false;
        startValueSet = false;
        Choreographer.getInstance().removeFrameCallback(this);
        for (int i = 0; i < endListeners.size(); i++) {
            endListeners.get(i).onAnimationEnd(this, canceled, value, velocity);
        }
    }

    /** Advances value and velocity by deltaMs; true once the animation has settled. */
    abstract boolean updateValueAndVelocity(long deltaMs);
}
