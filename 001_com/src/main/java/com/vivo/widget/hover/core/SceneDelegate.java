/*
 * Forwards each call to one Scene fixed at construction; a null scene turns layout and target
 * updates into no-ops and makes the rest return fixed fallbacks: false, null, 150 and 0.05
 * offsets. MultiShadowHelper routes every scene query through it.
 */
package com.vivo.widget.hover.core;

import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.List;
import java.util.Map;

/**
 * scene delegate
 *
 * @hide
 */
public class SceneDelegate {

    private final Scene scene;

    public SceneDelegate(Scene scene) {
        this.scene = scene;
    }


    public void applyLayout(int deltaX, int deltaY, int offsetX, int offsetY, Rect rect, TargetView mCurrentTarget, AbsHoverView overlay) {
        if (scene != null) {
            scene.applyLayout(deltaX, deltaY, offsetX, offsetY, rect, mCurrentTarget, overlay);
        }
    }

    /**
     * With a null scene the point always counts as outside, so callers exit the pointer.
     */
    public boolean checkInRegion(int touchX, int touchY, Scene scene) {
        if (this.scene != null) {
            return this.scene.checkInRegion(touchX, touchY, scene);
        }
        return false;
    }

    public void updateTargetViews(Map<View, List<TargetView>> targetsByView) {
        if (scene != null) {
            scene.updateTargetViews(targetsByView);
        }
    }

    /**
     * Gives null with no scene, or whatever the scene returns, which is null by Scene's default.
     */
    public Scene resolveScene(TargetView target) {
        if (scene != null) {
            return scene.resolveScene(target);
        }
        return null;
    }

    /**
     * Uses getDurationFor, so Scene's default is its duration field, 150 ms unless a subclass
     * assigns another.
     */
    public long getDuration(TargetView target) {
        if (scene != null) {
            return scene.getDurationFor(target);
        }
        // Fallback in milliseconds, matching Scene's default duration.
        return 150L;
    }

    public float[] getOffset(TargetView origin) {
        if (scene != null) {
            return scene.getOffset(origin);
        }
        // The fallback array is new on each call, like Scene.getOffset.
        return new float[]{0.05f, 0.05f};
    }
}
