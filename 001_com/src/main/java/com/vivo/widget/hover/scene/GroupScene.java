/*
 * Combines several child scenes into one group and sends each hover query to the child that owns
 * the point or view. updateTargetViews must run first: it hands each child its target views,
 * collects that child's hover regions, and stores one bounding rectangle per child. Later calls
 * find a child through those rectangles, by point in findScene or by hot-spot containment in
 * resolveScene, and use its scale, duration or offset, falling back to the group's own values when
 * no child is found.
 */
package com.vivo.widget.hover.scene;

import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组合式
 */
public class GroupScene extends Scene {

    /**
     * Each child scene mapped to the regions it reported after receiving its target views; cleared
     * and rebuilt on every updateTargetViews.
     */
    private final Map<Scene, List<Rect>> sceneGroups = new HashMap<>();

    /**
     * One bounding rectangle per child, the union of its regions; every point and view lookup in
     * this class reads these.
     */
    private final Map<Scene, Rect> groupBounds = new HashMap<>();

    @Override
    public void applyLayout(int cX, int cY, int initCenterX, int initCenterY, Rect initBounds,
            TargetView targetView, AbsHoverView hoverView) {
        // The child is chosen by the initial center point; when no child's bounds contain it, the
        // group's own scaleX and scaleY apply.
        Scene scene = findScene(initCenterX, initCenterY);

        float realMoveCoefficientX = scaleX;
        float realMoveCoefficientY = scaleY;
        if (scene != null) {
            realMoveCoefficientX = scene.getScaleX();
            realMoveCoefficientY = scene.getScaleY();
        }
        // The product is added to the current translation, so cX and cY act as deltas: a
        // coefficient of 0.2 with cX = 50 moves the view 10 pixels right.
        float posX = realMoveCoefficientX * cX;
        float posY = realMoveCoefficientY * cY;


        hoverView.setTranslationX(hoverView.getTranslationX() + posX);
        hoverView.setTranslationY(hoverView.getTranslationY() + posY);
    }

    @Override
    public boolean checkInRegion(int x, int y, Scene scene) {
        // A given scene answers directly; otherwise the child is looked up by the point, and a
        // point outside every child's bounds is out of region.
        if (scene != null) {
            return scene.checkInRegion(x, y, scene);
        }
        Scene s = findScene(x, y);
        if (s != null) {
            return s.checkInRegion(x, y, s);
        }
        return false;
    }

    @Override
    public void updateTargetViews(Map<View, List<TargetView>> views) {
        if (views == null) {
            return;
        }
        // 清除记录
        sceneGroups.clear();
        groupBounds.clear();

        // 重新计算
        for (Map.Entry<View, List<TargetView>> entry : views.entrySet()) {
            // Empty lists are skipped, and the scene of the first target view stands for the whole
            // list; a later entry with the same scene replaces an earlier one in the map.
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            Scene scene = entry.getValue().get(0).getScene();
            List<TargetView> targetViews = entry.getValue();
            if (scene != null && targetViews != null) {
                // The child must receive its views before getHoverRegions is read, because its
                // regions are built from them.
                scene.setTargetViews(targetViews);
                List<Rect> regions = scene.getHoverRegions();
                sceneGroups.put(scene, regions);
            }
        }

        for (Map.Entry<Scene, List<Rect>> entry : sceneGroups.entrySet()) {
            Scene scene = entry.getKey();
            List<Rect> regions = entry.getValue();
            if (regions == null || regions.isEmpty()) {
                continue;
            }
            // Union of the child's regions: for example [0,0,100,50] and [200,0,300,50] give
            // bounds [0,0,300,50].
            Rect r = regions.get(0);
            int left = r.left;
            int top = r.top;
            int right = r.right;
            int bottom = r.bottom;
            for (Rect r2 : regions) {
                left = Math.min(left, r2.left);
                top = Math.min(top, r2.top);
                right = Math.max(right, r2.right);
                bottom = Math.max(bottom, r2.bottom);
            }
            r = new Rect(left, top, right, bottom);

            groupBounds.put(scene, r);
        }
    }

    @Override
    public Scene resolveScene(TargetView targetView) {
        // Returns the first child whose bounds fully contain the target's hot spot; between
        // overlapping bounds, HashMap iteration order decides.
        Rect bounds = targetView.getHotSpot();
        Scene s = null;
        for (Map.Entry<Scene, Rect> entry : groupBounds.entrySet()) {
            s = entry.getKey();
            if (entry.getValue().contains(bounds)) {
                return entry.getKey();
            }
        }
        return s;
    }

    @Override
    public long getDurationFor(TargetView targetView) {
        // The base-class duration is used only when resolveScene yields no child.
        Scene s = resolveScene(targetView);
        if (s != null) {
            return s.getDuration();
        }
        return super.getDurationFor(targetView);
    }

    @Override
    public float[] getOffset(TargetView targetView) {
        // A new two-element array of the child's x and y offsets; the base-class offset is used
        // only when no child is resolved.
        Scene s = resolveScene(targetView);
        if (s != null) {
            return new float[]{s.getOffsetX(), s.getOffsetY()};
        }
        return super.getOffset(targetView);
    }

    private Scene findScene(int x, int y) {
        // Point lookup over the group bounds; returns null when none contains the point, including
        // before updateTargetViews has filled them.
        for (Map.Entry<Scene, Rect> entry : groupBounds.entrySet()) {
            if (entry.getValue().contains(x, y)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The group reports no regions of its own and ignores setTargetViews; its children are fed
     * through updateTargetViews instead.
     */
    @Override
    public List<Rect> getHoverRegions() {
        return null;
    }

    @Override
    public void setTargetViews(List<TargetView> targetViews) {
        // do nothing
    }
}
