/*
 * Manages hover hot-spot targets for an Android view tree, and leaves pointer handling to
 * subclasses through abstract hover and touch callbacks. Callers register targets in targetsByView
 * under a key view. A key can be a whole group, a toolbar-like layout scanned for its icon and
 * menu children, an explicit list of views or a single view. HoverPositioner recomputes those
 * positions against the root set by attachToRoot. A separate flat targets list, filled by
 * setTargetViews, is laid out by HoverPositioner.computeHotSpots with regionGroup. Each position
 * pass ends with onUpdate, and most also call the onRefreshed hook; sizes given in dp are
 * converted to pixels with the context's display density.
 */
package com.vivo.widget.hover.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewTreeObserver;

import com.vivo.widget.hover.animation.TargetHoverAnimator;
import com.vivo.widget.hover.scene.SegmentScene;
import com.vivo.widget.hover.util.HoverLog;
import com.vivo.widget.hover.util.HoverPositioner;
import com.vivo.widget.hover.util.HoverReflect;
import com.vivo.widget.hover.util.ViewTypeChecker;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class HoverEventHelper {
    /**
     * Flags for refreshPositions: MODE_SINGLE refreshes one registered key view and MODE_ALL every
     * entry of targetsByView; any other value is treated like MODE_ALL.
     */
    private static final int MODE_SINGLE = 0x00000001;
    private static final int MODE_ALL = 0x00000002;

    /**
     * Flat target list used by setTargetViews, updateEffectRegion and the coefficient setters; it
     * is separate from targetsByView, and nothing here moves entries between the two.
     */
    protected final List<TargetView> targets = new ArrayList<>();
    /**
     * Last uniform value given to setScaleCoefficient2; per-target values from
     * setScaleCoefficients don't change it.
     */
    protected float scaleCoefficient = 1.0f;
    /**
     * Last values given to setMoveCoefficientX2 and setMoveCoefficientY2; setMoveCoefficients and
     * setMoveCoefficientsAll change the targets without updating these fields.
     */
    protected float moveCoefficientX = 0.0f;
    protected float moveCoefficientY = 0.0f;

    /**
     * Margins, corner radius, spacing and region size are held in pixels, because their setters
     * convert the dp arguments with dpToPx.
     */
    protected int marginLeft;
    protected int marginTop;
    protected int marginRight;
    protected int marginBottom;
    protected int cornerRadius;
    protected int spacingX;
    protected int spacingY;
    protected int regionWidth;
    protected int regionHeight;
    /**
     * Group passed with targets to computeHotSpots; setTargetsFromChildren accepts only this exact
     * group.
     */
    protected ViewGroup regionGroup;
    /**
     * Root set by attachToRoot; HoverPositioner positions the targetsByView entries against it,
     * and its overlay is captured in overlay.
     */
    protected ViewGroup rootGroup;
    protected AbsHoverView hoverView;
    protected HoverAnimator animator;
    protected ViewGroupOverlay overlay;
    protected int modeFlags;
    protected int hoverOffset;

    /**
     * When non-null, its parent key is refreshed by refreshParentTarget each time an animation
     * finishes.
     */
    protected TargetView currentTarget;
    private int pendingCount = 0;
    protected List<View> views = new ArrayList<>();
    /**
     * Default of 150 ms; setAnimDuration replaces it only with a positive value.
     */
    protected long animDuration = 150L;
    protected TargetView focusTarget;
    protected TargetView lastTarget;

    /**
     * Maps each registered key view to its targets. Every add method refuses a key already
     * present, and updateTargets and updateTargetsWithSizes require one, so a key holds one list
     * at a time. ConcurrentHashMap rejects null keys, so containsKey(null) throws
     * NullPointerException.
     */
    protected final Map<View, List<TargetView>> targetsByView = new ConcurrentHashMap<>();

    private final boolean useRootGroup = true;
    protected Context context;
    /**
     * Pixel size and spacing given to every toolbar target, converted from 36 dp and 8 dp in the
     * constructor.
     */
    private int defaultSize;
    private int defaultSpacing;
    /**
     * Bound to the main looper, so the debounced position refresh runs on the UI thread whichever
     * thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Full refresh of every registered key, posted by layoutListener.
     */
    private Runnable positionRunnable = new Runnable() {
        @Override
        public void run() {
            HoverLog.logDebug("doComputePosition");
            refreshPositions(MODE_ALL, null, false);
        }
    };

    /**
     * Debounces layout passes on the root. Each pass cancels the pending refresh and posts a new
     * one 17 ms later, so layouts at 0, 5 and 10 ms lead to one refresh near 27 ms instead of
     * three.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            HoverLog.logDebug("Global layout changed");
            handler.removeCallbacks(positionRunnable);
            handler.postDelayed(positionRunnable, 17);
        }
    };

    private Runnable regionRunnable = new Runnable() {
        @Override
        public void run() {
            HoverLog.logDebug("doUpdateHoverEffectRegion");
            HoverPositioner.computeHotSpots(regionGroup, targets, regionWidth, regionHeight);
            onUpdate();
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener regionLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            handler.removeCallbacks(regionRunnable);
            handler.postDelayed(regionRunnable, 17);
        }
    };

    /**
     * Called after every hot-spot computation in this class, before onRefreshed where both run.
     */
    protected abstract void onUpdate();

    public abstract void onHoverStart(float x, float y);

    public abstract void onHoverMove(float x, float y);

    public abstract void onHoverEnd(float x, float y);

    public abstract void onHoverRegionChanged(float x, float y, float w, float h);

    /**
     * Empty here; subclasses may override it.
     */
    public void setShowTargets(boolean showTargets) {}

    public abstract void onTouchMove(float x, float y);

    public abstract void onTouchRegionChanged(float x, float y, float w, float h);

    /**
     * Reads the display density through context, so context must be non-null. Example: at density
     * 2.625, defaultSize is round(94.5) = 95 px and defaultSpacing is 21 px.
     */
    public HoverEventHelper(Context context, AbsHoverView hoverView) {
        this.context = context;
        this.hoverView = hoverView;
        defaultSize = dpToPx(36);
        defaultSpacing = dpToPx(8);
    }

    /**
     * Runs one HoverPositioner pass over targetsByView against rootGroup, then onUpdate and
     * onRefreshed in that order. view and isRestore are read only in MODE_SINGLE.
     */
    private void refreshPositions(int flag, View view, boolean isRestore) {
        switch (flag) {
            case MODE_ALL:
                HoverPositioner.updateAllHotSpots(rootGroup, targetsByView);
                break;
            case MODE_SINGLE:
                HoverPositioner.updateHotSpotsForView(rootGroup, view, targetsByView, isRestore);
                break;
            default:
                HoverPositioner.updateAllHotSpots(rootGroup, targetsByView);
        }

        onUpdate();

        onRefreshed();
    }

    /**
     * Registers the children of the groups at child index 1 (left) and 2 (right), in that order,
     * as targets that share one SegmentScene and are keyed and parented by toolBar. getChildAt
     * returns null for a missing index, so a toolbar with fewer children registers fewer targets;
     * a child there that isn't a ViewGroup makes the cast throw ClassCastException.
     */
    public void addBbkTitleView(ViewGroup toolBar) {
        if (ViewTypeChecker.isBbkTitleView(toolBar) && !targetsByView.containsKey(toolBar)) {
            HoverReflect.setHoverEnabled(toolBar);
            List<TargetView> list = new ArrayList<>();
            ViewGroup leftButtonGroup = (ViewGroup) toolBar.getChildAt(1);
            ViewGroup rightButtonGroup = (ViewGroup) toolBar.getChildAt(2);
            SegmentScene scene = new SegmentScene();
            if (leftButtonGroup != null) {
                for (int i = 0; i < leftButtonGroup.getChildCount(); i++) {
                    View child = leftButtonGroup.getChildAt(i);
                    list.add(new TargetView(child, defaultSize, defaultSize, defaultSpacing, scene,
                            toolBar));
                }
            }
            if (rightButtonGroup != null) {
                for (int i = 0; i < rightButtonGroup.getChildCount(); i++) {
                    View child = rightButtonGroup.getChildAt(i);
                    list.add(new TargetView(child, defaultSize, defaultSize, defaultSpacing, scene,
                            toolBar));
                }
            }

            // An empty list is still stored, so a later add for this toolbar is refused until the
            // entry is removed.
            targetsByView.put(toolBar, list);
            HoverLog.logDebug("add BbkTitleView = " + toolBar + ", size = " + list.size());
        } else {
            HoverLog.logError("add BbkTitleView failed, illegal params, isBbkTitleView = " +
                    ViewTypeChecker.isBbkTitleView(toolBar) + ", containsKey = " +
                    targetsByView.containsKey(toolBar));
        }
    }

    /**
     * Drops the entry without calling clearTarget on its targets, unlike removeTarget.
     */
    public void removeBbkTitleView(ViewGroup toolBar) {
        if (ViewTypeChecker.isBbkTitleView(toolBar) && targetsByView.containsKey(toolBar)) {
            targetsByView.remove(toolBar);
            HoverLog.logDebug("remove BbkTitleView = " + toolBar);
        }
    }

    /**
     * Targets are the navigation icon first, then every child of the action menu, all sharing one
     * SegmentScene and keyed and parented by toolBar. If several children match a check, the last
     * one wins, and a child matching both checks fills both roles. The action menu child must be a
     * ViewGroup for the cast.
     */
    public void addVivoTitleView(ViewGroup toolBar) {
        if (ViewTypeChecker.isTitleToolbar(toolBar) && !targetsByView.containsKey(toolBar)) {
            List<TargetView> list = new ArrayList<>();
            View navIcon = null;
            View actionMenu = null;
            SegmentScene scene = new SegmentScene();
            for (int i = 0; i < toolBar.getChildCount(); i++) {
                View child = toolBar.getChildAt(i);
                if (ViewTypeChecker.isAppCompatImageButton(child)) {
                    // nav icon
                    navIcon = child;
                }
                if (ViewTypeChecker.isActionMenuViewInternal(child)) {
                    // action menu
                    actionMenu = child;
                }
            }
            if (navIcon != null) {
                list.add(new TargetView(navIcon, defaultSize, defaultSize, defaultSpacing, scene,
                        toolBar));
            }
            if (actionMenu != null) {
                ViewGroup group = (ViewGroup) actionMenu;
                for (int i=0; i<group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    list.add(new TargetView(child, defaultSize, defaultSize, defaultSpacing, scene,
                            toolBar));
                }
            }

            targetsByView.put(toolBar, list);
            HoverLog.logDebug("add VivoTitleView = " + toolBar + ", size = " + list.size());
        } else {
            HoverLog.logError("add targets failed, illegal params, isVivoTitleView = " +
                    ViewTypeChecker.isTitleToolbar(toolBar) + ", containsKey = " +
                    targetsByView.containsKey(toolBar));
        }
    }

    /**
     * Unlike addVivoTitleView, this searches the direct children of layout for the first title
     * toolbar and keys the targets by that toolbar, not by layout, so removing or updating them
     * needs the toolbar view. Returns true once registered, even when no icon or menu was found
     * and the list is empty.
     */
    public boolean addVivoTitleViewByUser(ViewGroup layout) {
        if (layout == null) {
            HoverLog.logError("add targets failed, illegal params!");
            return false;
        }

        ViewGroup toolBar = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (ViewTypeChecker.isTitleToolbar(child)) {
                toolBar = (ViewGroup) child;
                break;
            }
        }

        // Returns false without logging, both for a missing toolbar and for one already
        // registered.
        if (toolBar == null || targetsByView.containsKey(toolBar) ) {
            return false;
        }

        List<TargetView> list = new ArrayList<>();
        View navIcon = null;
        View actionMenu = null;
        SegmentScene scene = new SegmentScene();
        for (int i = 0; i < toolBar.getChildCount(); i++) {
            View child = toolBar.getChildAt(i);
            if (ViewTypeChecker.isAppCompatImageButton(child)) {
                // nav icon
                navIcon = child;
            }
            if (ViewTypeChecker.isActionMenuViewInternal(child)) {
                // action menu
                actionMenu = child;
            }
        }
        if (navIcon != null) {
            list.add(new TargetView(navIcon, defaultSize, defaultSize, defaultSpacing, scene,
                    toolBar));
        }
        if (actionMenu != null) {
            ViewGroup group = (ViewGroup) actionMenu;
            for (int i=0; i<group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                list.add(new TargetView(child, defaultSize, defaultSize, defaultSpacing, scene,
                        toolBar));
            }
        }

        targetsByView.put(toolBar, list);
        HoverLog.logDebug("addVivoTitleViewByUser = " + layout + ", size = " + list.size());

        return true;
    }

    /**
     * Same scheme as addVivoTitleView, except that the action menu is found by
     * isVActionMenuViewInternal.
     */
    public void addVToolbar(ViewGroup toolBar) {
        if (ViewTypeChecker.isVToolbarInternal(toolBar) && !targetsByView.containsKey(toolBar)) {
            List<TargetView> list = new ArrayList<>();
            View navIcon = null;
            View actionMenu = null;
            SegmentScene scene = new SegmentScene();
            for (int i = 0; i < toolBar.getChildCount(); i++) {
                View child = toolBar.getChildAt(i);
                if (ViewTypeChecker.isAppCompatImageButton(child)) {
                    // nav icon
                    navIcon = child;
                }
                if (ViewTypeChecker.isVActionMenuViewInternal(child)) {
                    // action menu
                    actionMenu = child;
                }
            }
            if (navIcon != null) {
                list.add(new TargetView(navIcon, defaultSize, defaultSize, defaultSpacing, scene,
                        toolBar));
            }
            if (actionMenu != null) {
                ViewGroup group = (ViewGroup) actionMenu;
                for (int i=0; i<group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    list.add(new TargetView(child, defaultSize, defaultSize, defaultSpacing, scene,
                            toolBar));
                }
            }

            targetsByView.put(toolBar, list);
            HoverLog.logDebug("add VToolbar = " + toolBar + ", size = " + list.size());
        } else {
            HoverLog.logError("add targets failed, illegal params, isVivoTitleView = " +
                    ViewTypeChecker.isVToolbarInternal(toolBar) + ", containsKey = " +
                    targetsByView.containsKey(toolBar));
        }
    }

    /**
     * Drops the entry without calling clearTarget on its targets.
     */
    public void removeVToolbar(ViewGroup toolBar) {
        if (ViewTypeChecker.isVToolbarInternal(toolBar) && targetsByView.containsKey(toolBar)) {
            targetsByView.remove(toolBar);
            HoverLog.logDebug("remove removeVToolBar = " + toolBar);
        }
    }

    /**
     * Registers the title view's targets again, for its navigation icon or menu items changed.
     */
    public void updateVivoTitleView(View toolBar) {
        // The removal must come first, since addVivoTitleView refuses a key already in the map; a
        // view that isn't a ViewGroup is ignored.
        if (toolBar instanceof ViewGroup) {
            removeGroupTargets((ViewGroup) toolBar);
            addVivoTitleView((ViewGroup) toolBar);
        }
    }

    /**
     * Removes and then re-adds the toolbar's targets so that new navigation or menu children are
     * picked up; the order matters because addVToolbar refuses a registered key.
     */
    public void updateVToolbar(View toolBar) {
        if (toolBar instanceof ViewGroup) {
            removeGroupTargets((ViewGroup) toolBar);
            addVToolbar((ViewGroup) toolBar);
        }
    }

    /**
     * Removes by key only, with no type check and no clearTarget call; group must not be null,
     * because containsKey throws on a null key.
     */
    public void removeGroupTargets(ViewGroup group) {
        if (targetsByView.containsKey(group)) {
            targetsByView.remove(group);
        }
    }

    /**
     * Same scheme as addVivoTitleView, for an TorviRia toolbar whose action menu is a
     * VActionMenuView layout.
     */
    public void addNavigationTitle(ViewGroup toolBar) {
        if (ViewTypeChecker.isTorviRiaToolbar(toolBar) && !targetsByView.containsKey(toolBar)) {
            List<TargetView> list = new ArrayList<>();
            View navIcon = null;
            View actionMenu = null;
            SegmentScene scene = new SegmentScene();
            for (int i = 0; i < toolBar.getChildCount(); i++) {
                View child = toolBar.getChildAt(i);
                if (ViewTypeChecker.isAppCompatImageButton(child)) {
                    // nav icon
                    navIcon = child;
                }
                if (ViewTypeChecker.isVActionMenuViewLayout(child)) {
                    // action menu
                    actionMenu = child;
                }
            }
            if (navIcon != null) {
                list.add(new TargetView(navIcon, defaultSize, defaultSize, defaultSpacing, scene,
                        toolBar));
            }
            if (actionMenu != null) {
                ViewGroup group = (ViewGroup) actionMenu;
                for (int i=0; i<group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    list.add(new TargetView(child, defaultSize, defaultSize, defaultSpacing, scene,
                            toolBar));
                }
            }

            targetsByView.put(toolBar, list);
            HoverLog.logDebug("add Navigation title = " + toolBar + ", size = " + list.size());
        } else {
            HoverLog.logError("add targets failed, params error, isVivoTitleView=" +
                    ViewTypeChecker.isTorviRiaToolbar(toolBar) + ", containsKey=" +
                    targetsByView.containsKey(toolBar));
        }
    }

    /**
     * Makes one target per non-null child of group, all with the same size and spacing converted
     * from dp, keyed and parented by group. Example: width 40 at density 3 gives 120 px. A group
     * with no children stores an empty list.
     */
    public void addTargets(ViewGroup group, Scene scene, int width, int height, int spacing) {
        if (group != null && scene != null && !targetsByView.containsKey(group)) {
            List<TargetView> list = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != null) {
                    list.add(new TargetView(child, dpToPx(width), dpToPx(height), dpToPx(spacing),
                            scene, group));
                }
            }

            targetsByView.put(group, list);
            HoverLog.logDebug("add targets = " + group + ", size = " + list.size() +
                                ", scene = " + scene);
        } else {
            HoverLog.logError("add targets failed, illegal params!");
        }
    }

    /**
     * Like addTargets, but widthList[i] and heightList[i] size the child at index i. Null or empty
     * lists only log, while lists whose length differs from the child count throw
     * IllegalArgumentException; with 3 children, widths [40, 48, 40] need three heights too.
     */
    public void addTargetsWithSizes(ViewGroup group, Scene scene, List<Integer> widthList,
            List<Integer> heightList, int spacing) {
        if (group == null || scene == null || widthList == null || widthList.isEmpty() ||
                heightList == null || heightList.isEmpty() || targetsByView.containsKey(group)) {
            HoverLog.logError("add targets failed, illegal params!");
            return;
        }

        int size = group.getChildCount();
        if (widthList.size() != heightList.size() || widthList.size() != size) {
            throw new IllegalArgumentException("the size of width must equals to the size of height");
        }

        List<TargetView> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            View child = group.getChildAt(i);
            // A null child is skipped but still uses its index, so later sizes stay aligned with
            // their children.
            if (child != null) {
                list.add(new TargetView(child, dpToPx(widthList.get(i)), dpToPx(heightList.get(i)),
                        dpToPx(spacing), scene, group));
            }
        }

        targetsByView.put(group, list);
        HoverLog.logDebug("add targets = " + group + ", size = " + list.size() +
                        ", scene = " + scene);

    }

    /**
     * Targets are the given views, but all are keyed and parented by parent, which need not be
     * their view parent. Null entries are skipped, and one size and spacing in dp apply to all of
     * them.
     */
    public void addTargetsToView(List<View> list, View parent, Scene scene, int width,
            int height, int spacing) {
        if (list == null || list.isEmpty() || scene == null || parent == null
                || targetsByView.containsKey(parent)) {
            HoverLog.logError("add targets failed, illegal params!");
            return;
        }

        List<TargetView> targetViews = new ArrayList<>();
        for (View v : list) {
            if (v == null) {
                continue;
            }
            targetViews.add(new TargetView(v, dpToPx(width), dpToPx(height), dpToPx(spacing), scene,
                    parent));
        }

        targetsByView.put(parent, targetViews);
        HoverLog.logDebug("add targets = " + parent + ", size = " + list.size() +
                ", scene = " + scene);
    }

    /**
     * Sizes are matched to list by index, and their lengths must equal list.size(), null entries
     * included, or IllegalArgumentException is thrown.
     */
    public void addTargetsToViewWithSizes(List<View> list, View parent, Scene scene,
            List<Integer> widthList, List<Integer> heightList, int spacing) {
        if (list == null || list.isEmpty() || parent == null || scene == null ||
                widthList == null || widthList.isEmpty() || heightList == null ||
                heightList.isEmpty() || targetsByView.containsKey(parent)) {
            HoverLog.logError("add targets failed, illegal params!");
            return;
        }

        int size = list.size();
        if (widthList.size() != heightList.size() || widthList.size() != size) {
            throw new IllegalArgumentException("the size of width must equals to the size of height");
        }

        List<TargetView> targetViews = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            View v = list.get(i);
            if (v != null) {
                targetViews.add(new TargetView(v, dpToPx(widthList.get(i)), dpToPx(heightList.get(i)),
                        dpToPx(spacing), scene, parent));
            }
        }

        targetsByView.put(parent, targetViews);
        HoverLog.logDebug("add targets = " + parent + ", size = " + list.size() +
                ", scene = " + scene);
    }

    /**
     * The view is its own key and parent, so removeTarget(view) or updateTargetPosition(view)
     * addresses it later.
     */
    public void addTarget(View view, Scene scene, int width, int height, int spacing) {
        if (view != null && scene != null && !targetsByView.containsKey(view)) {
            List<TargetView> list = new ArrayList<>();
            list.add(new TargetView(view, dpToPx(width), dpToPx(height), dpToPx(spacing), scene, view));
            targetsByView.put(view, list);
            HoverLog.logDebug("add target = " + view + ", scene = " + scene);
        } else {
            HoverLog.logError("add targets failed, illegal params!");
        }
    }

    /**
     * Calls clearTarget on each target before removing the key.
     */
    public void removeTarget(View target) {
        if (target != null && targetsByView.containsKey(target)) {
            List<TargetView> list = targetsByView.get(target);
            if (list != null && list.size() > 0) {
                for (TargetView targetView : list) {
                    targetView.clearTarget();
                }
            }

            targetsByView.remove(target);

            HoverLog.logInfo("remove target = " + target);
        } else {
            HoverLog.logError("remove targets failed, illegal params!");
        }
    }

    /**
     * Gives every target under target the same width and height, converted from dp, and keeps
     * their spacing. target must not be null. This method itself doesn't call refreshPositions.
     */
    public void setTargetSize(View target, int width, int height) {
        if (!targetsByView.containsKey(target)) {
            return;
        }

        List<TargetView> list = targetsByView.get(target);
        if (list == null) {
            return;
        }

        for (TargetView targetView : list) {
            targetView.setWidth(dpToPx(width));
            targetView.setHeight(dpToPx(height));
        }
    }

    /**
     * Sizes are matched by index to the stored list, which follows registration order (child order
     * for groups). A missing key or empty lists return silently, but a length mismatch throws
     * IllegalArgumentException.
     */
    public void setTargetSizes(View group, List<Integer> widthList, List<Integer> heightList) {
        if (group == null || widthList == null || widthList.isEmpty() || heightList == null ||
                heightList.isEmpty() || !targetsByView.containsKey(group)) {
            return;
        }

        List<TargetView> list = targetsByView.get(group);
        if (list == null || list.isEmpty()) {
            return;
        }

        int size = list.size();
        if (widthList.size() != heightList.size() || widthList.size() != size) {
            throw new IllegalArgumentException("the size of width must equals to the size of height");
        }

        for (int i=0; i<size; i++) {
            TargetView v = list.get(i);
            if (v == null) {
                continue;
            }
            v.setWidth(dpToPx(widthList.get(i)));
            v.setHeight(dpToPx(heightList.get(i)));
        }
    }

    /**
     * Requires group to be registered already, the opposite of addTargets. It replaces the list
     * with one rebuilt from the current children, and the old TargetViews get no clearTarget call.
     */
    public void updateTargets(ViewGroup group, Scene scene, int width, int height, int spacing) {
        if (group != null && scene != null && targetsByView.containsKey(group)) {
            List<TargetView> list = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != null) {
                    list.add(new TargetView(child, dpToPx(width), dpToPx(height), dpToPx(spacing),
                            scene, group));
                }
            }

            targetsByView.put(group, list);
            HoverLog.logDebug("update targets = " + group + ", size = " + list.size());
        } else {
            HoverLog.logError("update targets failed, illegal params!");
        }
    }

    /**
     * Rebuilds a registered group's list with per-child sizes, under the same length rule as
     * addTargetsWithSizes.
     */
    public void updateTargetsWithSizes(ViewGroup group, Scene scene, List<Integer> widthList,
            List<Integer> heightList, int spacing) {
        if (group == null || scene == null || widthList == null || widthList.isEmpty() ||
                heightList == null || heightList.isEmpty() || !targetsByView.containsKey(group)) {
            HoverLog.logError("update targets failed, illegal params!");
            return;
        }

        int size = group.getChildCount();
        if (widthList.size() != heightList.size() || widthList.size() != size) {
            throw new IllegalArgumentException("the size of width must equals to the size of height");
        }

        List<TargetView> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            View child = group.getChildAt(i);
            if (child != null) {
                list.add(new TargetView(child, dpToPx(widthList.get(i)), dpToPx(heightList.get(i)),
                        dpToPx(spacing), scene, group));
            }
        }

        targetsByView.put(group, list);
        HoverLog.logDebug("update targets = " + group + ", size = " + list.size());
    }

    /**
     * Runs the same pass as the layout listener's refresh, but immediately instead of after the 17
     * ms delay.
     */
    public void updateAllTargetPositions() {
        HoverLog.logDebug("update all target's position");
        refreshPositions(MODE_ALL, null, false);
    }

    /**
     * Refreshes only this key, with isRestore true.
     */
    public void updateTargetPosition(View targetView) {
        if (targetView == null || !targetsByView.containsKey(targetView)) {
            HoverLog.logError("update targets position failed, illegal params!");
            return;
        }

        HoverLog.logInfo("update target = " + targetView);
        refreshPositions(MODE_SINGLE, targetView, true);
    }

    /**
     * Every target under target takes the key view's current translation as its origin, not its
     * own child's. For a group key, each child gets the group's translationX and translationY.
     */
    public void updateTargetOriginTranslation(View target) {
        if (target == null || !targetsByView.containsKey(target)) {
            HoverLog.logError("updateTargetOriginTranslation update targets origin transX failed, "
                    + "illegal params!");
            return;
        }

        HoverLog.logDebug("updateTargetOriginTranslation update target origin translationX = " +
                target);
        List<TargetView> views = targetsByView.get(target);
        if (views == null || views.isEmpty()) {
            HoverLog.logDebug("updateTargetOriginTranslation The collection of " +
                    targetsByView + " is empty!");
            return;
        }

        for (TargetView view : views) {
            view.setOriginTranslationX(target.getTranslationX());
            view.setOriginTranslationY(target.getTranslationY());


            HoverLog.logDebug(view.getTargetView() + "updateTargetOriginTranslation " +
                    "shouldn't show, reset position!");
        }
    }

    /**
     * Sets the flag on every target under the key; an unregistered key only logs.
     */
    public void forbidTargetAnim(View target, boolean isForbid) {
        if (target == null || !targetsByView.containsKey(target)) {
            HoverLog.logError("forbidTargetAnim update targets origin transX failed, illegal params!");
            return;
        }

        HoverLog.logDebug("forbidTargetAnim update target origin translationX = " + target);
        List<TargetView> views = targetsByView.get(target);
        if (views == null || views.isEmpty()) {
            HoverLog.logInfo("forbidTargetAnim The collection of " +
                    targetsByView + " is empty!");
            return;
        }

        for (TargetView view : views) {
            view.setForbidAnim(isForbid);
        }
    }

    /**
     * Hiding refreshes the key with isRestore false, and showing refreshes it with isRestore true.
     */
    public void updateTargetVisibility(View targetView, boolean isShouldHide) {
        if (targetView == null || !targetsByView.containsKey(targetView)) {
            HoverLog.logError("update targets position failed, illegal params!");
            return;
        }

        HoverLog.logInfo("update targets position = " + targetView + ", hide = " + isShouldHide);
        refreshPositions(MODE_SINGLE, targetView, !isShouldHide);
    }

    /**
     * Each of these three methods runs a different HoverPositioner update on targetsByView for the
     * view, then a single-key refresh with isRestore true.
     */
    public void attachTarget(View header) {
        HoverPositioner.updateVivoTitleTargets(header, targetsByView);
        refreshPositions(MODE_SINGLE, header, true);
    }

    public void detachTarget(View header) {
        HoverPositioner.updateVToolbarTargets(header, targetsByView);
        refreshPositions(MODE_SINGLE, header, true);
    }

    public void dismissTarget(View targetView) {
        HoverPositioner.updateNavigationTitleTargets(targetView, targetsByView);
        refreshPositions(MODE_SINGLE, targetView, true);
    }

    /**
     * The layout listener is first removed from any previous root. A null root is then stored and
     * nothing else happens. Otherwise this creates a new
     * TargetHoverAnimator and replaces any animator set earlier, so call setAnimator afterwards to
     * keep a custom one. hoverView must be non-null.
     */
    public void attachToRoot(ViewGroup rootGroup) {
        detachLayoutListener();
        this.rootGroup = rootGroup;
        if (this.rootGroup != null) {
            this.rootGroup.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            this.overlay = this.rootGroup.getOverlay();
            this.hoverView.setDecor(this.rootGroup);
            this.animator = new TargetHoverAnimator();
            // refreshParentTarget may run a single-key pass that already ends in onRefreshed, so
            // onRefreshed can fire twice for one finished animation.
            this.animator.setListener(new HoverAnimator.AnimationListener() {
                @Override
                public void onFinished() {
                    refreshParentTarget();
                    onRefreshed();
                }
            });
        }
    }

    /**
     * currentTarget's parent is the key its TargetView was registered under, so this refreshes
     * that key's whole list. Nothing happens if currentTarget is null or the key is no longer
     * registered.
     */
    private void refreshParentTarget() {
        if (this.currentTarget == null) {
            return;
        }
        View targetView = this.currentTarget.getParent();
        if (targetView != null && targetsByView.containsKey(targetView)) {
            if (targetsByView.get(targetView) == null) {
                return;
            }
            refreshPositions(MODE_SINGLE, targetView, true);
        }
    }

    /**
     * Recomputes the flat target list on demand; unlike setTargetViews, it doesn't call
     * onRefreshed.
     */
    public void updateEffectRegion() {
        HoverPositioner.computeHotSpots(regionGroup, targets, regionWidth, regionHeight);
        onUpdate();
    }

    public void setAnimDuration(long duration) {
        if (duration > 0L) {
            this.animDuration = duration;
        }
    }

    /**
     * The old targets' views get their original alpha and translation back before the list is
     * cleared, so replaced views aren't left displaced. A null or empty argument leaves the list
     * empty and skips the hot-spot pass and callbacks. The new TargetViews aren't given the stored
     * scale or move coefficients here, so set those afterwards.
     */
    public void setTargetViews(List<View> targetViews) {
        resetTargetViews();
        targets.clear();
        if (targetViews == null || targetViews.isEmpty()) {
            return;
        }
        for (View targetView : targetViews) {
            targets.add(new TargetView(targetView));
        }
        HoverLog.logDebug("add target size = " + targets.size());
        HoverPositioner.computeHotSpots(regionGroup, targets, regionWidth, regionHeight);
        onUpdate();
        onRefreshed();
    }

    /**
     * Ignored unless parent is regionGroup itself; otherwise its children, in index order, become
     * the new flat targets.
     */
    public void setTargetsFromChildren(ViewGroup parent) {
        if (parent != regionGroup) {
            return;
        }
        List<View> targetViews = new ArrayList<>();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            targetViews.add(parent.getChildAt(i));
        }
        setTargetViews(targetViews);
    }

    /**
     * Needs every stored TargetView to return a non-null view.
     */
    private void resetTargetViews() {
        for (TargetView target : targets) {
            View view = target.getTargetView();
            view.setAlpha(target.getOriginAlpha());
            view.setTranslationX(target.getOriginTranslationX());
            view.setTranslationY(target.getOriginTranslationY());
        }
    }

    public void setUniformMargin(int margin) {
        marginTop = dpToPx(margin);
        marginLeft = dpToPx(margin);
        marginRight = dpToPx(margin);
        marginBottom = dpToPx(margin);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        marginLeft = dpToPx(left);
        marginTop = dpToPx(top);
        marginRight = dpToPx(right);
        marginBottom = dpToPx(bottom);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = dpToPx(cornerRadius);
    }

    public void setSpacing(int spacingX, int spacingY) {
        this.spacingX = dpToPx(spacingX);
        this.spacingY = dpToPx(spacingY);
    }

    public void setRegionSize(int width, int height) {
        this.regionWidth = dpToPx(width);
        this.regionHeight = dpToPx(height);
    }

    public void setAnimator(HoverAnimator animator) {
        this.animator = animator;
    }

    /**
     * Applies one value to both axes, storing it in both fields and on every current flat target.
     */
    public void setMoveCoefficient(float moveCoefficient) {
        setMoveCoefficientX2(moveCoefficient);
        setMoveCoefficientY2(moveCoefficient);
    }

    /**
     * moveCoefficient[i] goes to both axes of target i, and extra entries on either side are
     * ignored. With 3 targets and {0.2, 0.4}, the third target keeps its value; with 5 entries,
     * the last 2 are unused. A null array throws NullPointerException.
     */
    public void setMoveCoefficients(float[] moveCoefficient) {
        int n = Math.min(targets.size(), moveCoefficient.length);
        for (int i = 0; i < n; i++) {
            targets.get(i).setMoveCoefficientX(moveCoefficient[i]);
            targets.get(i).setMoveCoefficientY(moveCoefficient[i]);
        }
    }

    public void setScaleCoefficient2(float scaleCoefficient) {
        this.scaleCoefficient = scaleCoefficient;
        for (TargetView targetView : targets) {
            targetView.setScaleCoefficient(scaleCoefficient);
        }
    }

    /**
     * Same index rule as setMoveCoefficients; the scaleCoefficient field is not updated.
     */
    public void setScaleCoefficients(float[] scaleCoefficient) {
        int n = Math.min(targets.size(), scaleCoefficient.length);
        for (int i = 0; i < n; i++) {
            targets.get(i).setScaleCoefficient(scaleCoefficient[i]);
        }
    }

    public void setMoveCoefficientX2(float moveCoefficientX) {
        this.moveCoefficientX = moveCoefficientX;
        for (TargetView targetView : targets) {
            targetView.setMoveCoefficientX(moveCoefficientX);
        }
    }

    public void setMoveCoefficientY2(float moveCoefficientY) {
        this.moveCoefficientY = moveCoefficientY;
        for (TargetView targetView : targets) {
            targetView.setMoveCoefficientY(moveCoefficientY);
        }
    }

    /**
     * Only values above zero are applied, so passing 0 leaves that coefficient as it was. Example:
     * (0.3, 0, 0, 0.5) changes the targets' X and the hover view's Y only. Target values here
     * don't update moveCoefficientX or moveCoefficientY.
     */
    public void setMoveCoefficientsAll(float moveCoefficientX, float moveCoefficientY,
            float hoverMoveCoefficientX, float hoverMoveCoefficientY) {
        if (hoverMoveCoefficientX > 0) {
            hoverView.setMoveCoefficientX(hoverMoveCoefficientX);
        }
        if (hoverMoveCoefficientY > 0) {
            hoverView.setMoveCoefficientY(hoverMoveCoefficientY);
        }
        if (moveCoefficientX > 0) {
            for (TargetView targetView : targets) {
                targetView.setMoveCoefficientX(moveCoefficientX);
            }
        }
        if (moveCoefficientY > 0) {
            for (TargetView targetView : targets) {
                targetView.setMoveCoefficientY(moveCoefficientY);
            }
        }
    }

    public void setBackgroundColor(int bgColor) {
        hoverView.setBackgroundColor(bgColor);
    }

    public void setHoverAlpha(float hsvAlpha, float hsvHighlightAlpha, float rgbAlpha,
            float rgbHighlightAlpha) {
        if (hoverView != null) {
            hoverView.setAlpha(hsvAlpha, hsvHighlightAlpha, rgbAlpha, rgbHighlightAlpha);
        }
    }

    public void setUseDarkMode(boolean useDarkMode) {
        if (hoverView != null) {
            hoverView.setUseDarkMode(useDarkMode);
        }
    }

    public void setUseLightMode(boolean useLightMode) {
        if (hoverView != null) {
            hoverView.setUseLightMode(useLightMode);
        }
    }

    /**
     * Because useRootGroup is fixed to true, this removes layoutListener from the current
     * rootGroup; attachToRoot calls it before switching roots, so the old root stops triggering
     * refreshes.
     */
    public void detachLayoutListener() {
        if (useRootGroup) {
            if (rootGroup != null) {
                rootGroup.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        } else {
            if (regionGroup != null) {
                regionGroup.getViewTreeObserver().removeOnGlobalLayoutListener(regionLayoutListener);
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 8 dp at density 1.5 gives 12 px, and 1 dp at 2.625 gives 3 px.
     */
    private int dpToPx(int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(scale * dp);
    }

    /**
     * Empty hook, called after refreshPositions, after setTargetViews with a non-empty list, and
     * when an animation set up by attachToRoot finishes.
     */
    public void onRefreshed() {}
}
