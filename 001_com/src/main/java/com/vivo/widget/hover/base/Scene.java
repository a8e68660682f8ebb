/*
 * Base type for a hover scene: it holds tuning values (duration, x/y offset fractions and x/y
 * scale fractions) and defines the region test, layout step and target list that subclasses must
 * supply, while resolveScene and updateTargetViews default to doing nothing.
 */
package com.vivo.widget.hover.base;

import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.view.TargetView;

import java.util.List;
import java.util.Map;

public abstract class Scene {

    /**
     * Read by getDuration and getDurationFor; through SceneDelegate it becomes the millisecond
     * duration of the hover transition animator.
     */
    protected long duration = 150;
    protected float offsetX = 0.05f;
    protected float offsetY = 0.05f;
    protected float scaleX = 0.1f;
    protected float scaleY = 0.1f;

    /**
     * Ignores the target and builds a new two-element array on every call, so callers may keep or
     * change the result freely.
     */
    public float[] getOffset(TargetView origin) {
        return new float[]{offsetX, offsetY};
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Returns the duration field, whatever the target.
     * SceneDelegate.getDuration calls this method, not getDuration().
     */
    public long getDurationFor(TargetView target) {
        return duration;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /**
     * 总区域
     */
    public abstract List<Rect> getHoverRegions();

    /**
     * Default returns null; a subclass may return a scene for the given target.
     */
    public Scene resolveScene(TargetView target) {
        return null;
    }
    public abstract void applyLayout(int deltaX, int deltaY, int offsetX, int offsetY, Rect rect, TargetView mCurrentTarget, AbsHoverView overlay);

    public abstract void setTargetViews(List<TargetView> targetViews);

    /**
     * No-op by default, so a subclass only gets the target map if it overrides this.
     */
    public void updateTargetViews(Map<View, List<TargetView>> targetsByView) {

    }

    /**
     * The third argument is the current target's own scene, which can be null when there is no
     * current target.
     */
    public abstract boolean checkInRegion(int touchX, int touchY, Scene scene);

}
