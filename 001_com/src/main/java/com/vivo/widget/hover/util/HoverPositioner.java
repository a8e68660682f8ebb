/*
 * Works out two rectangles for each hoverable TargetView, in the coordinates of a container. The
 * hot spot is the view's measured size centred on where it appears on screen. The outer rect keeps
 * that centre but takes the TargetView's own width and height when they are non-zero. Lists of
 * targets are kept per key view in a map shared with the caller, and updateAllHotSpots rebuilds
 * the lists for recognised title and toolbar keys from their current children before positioning
 * each target. Hidden, transparent or text-button targets get both rectangles emptied.
 * isViewCovered separately decides whether a view is hidden or overlaid by sibling views.
 */
package com.vivo.widget.hover.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vivo.widget.hover.scene.SegmentScene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HoverPositioner {
    /**
     * Positions every target relative to parentView using window coordinates. The centre comes
     * from the scaled size but the extent from the unscaled measured size. Example: parent at
     * (100,250), child at (200,300) measuring 100x40 with scaleX 0.5. Centre x is 50/2+200=225, so
     * the hot spot is (75,50)-(175,90). hotWidth 60 then gives an outer rect from 95 to 155
     * horizontally, while hotHeight 0 keeps 50 to 90.
     */
    public static void computeHotSpots(ViewGroup parentView, List<TargetView> brothers, int hotWidth, int hotHeight) {
        // An invisible or fully transparent parent hides all children, so the else branch empties
        // every target without measuring.
        if (parentView.getVisibility() == View.VISIBLE && parentView.getAlpha() != 0) {
            Rect parentRect = new Rect();
            int[] location = new int[2];
            parentView.getLocationInWindow(location);
            parentRect.set(location[0], location[1], location[0] + parentView.getMeasuredWidth(), location[1] + parentView.getMeasuredHeight());
            for (TargetView childView : brothers) {
                View targetView = childView.getTargetView();
                if (targetView.getVisibility() == View.VISIBLE && targetView.getAlpha() != 0) {
                    int[] childLocation = new int[2];
                    targetView.getLocationInWindow(childLocation);
                    int newWidth = (int) (targetView.getMeasuredWidth() * targetView.getScaleX());
                    int newHeight = (int) (targetView.getMeasuredHeight() * targetView.getScaleY());
                    int centerX = newWidth / 2 + childLocation[0];
                    int centerY = newHeight / 2 + childLocation[1];
                    int l = targetView.getMeasuredWidth() / 2;
                    int t = targetView.getMeasuredHeight() / 2;
                    Rect outRect = new Rect();
                    outRect.set(centerX - l, centerY - t, centerX + l, centerY + t);
                    int childLeft = outRect.left - parentRect.left;
                    int childTop = outRect.top - parentRect.top;
                    int childRight = childLeft + outRect.width();
                    int childBottom = childTop + outRect.height();
                    childView.setHotSpot(childLeft, childTop, childRight, childBottom);
                    // A zero hotWidth or hotHeight keeps the hot spot's own extent on that axis.
                    // An odd value loses a pixel to integer division, so 61 gives a 60-pixel span.
                    if (hotWidth != 0) {
                        childLeft = childView.getHotSpot().centerX() - hotWidth / 2;
                        childRight = childView.getHotSpot().centerX() + hotWidth / 2;
                    }
                    if (hotHeight != 0) {
                        childTop = childView.getHotSpot().centerY() - hotHeight / 2;
                        childBottom = childView.getHotSpot().centerY() + hotHeight / 2;
                    }
                    childView.setOuterRect(childLeft, childTop, childRight, childBottom);
                    HoverLog.logDebug("parent = " + parentView + ", target = " + targetView
                            + ", hotSpot = " + childView.getHotSpot() + ", outer = " + childView.getOuterRect());
                } else {
                    childView.getHotSpot().setEmpty();
                    childView.getOuterRect().setEmpty();
                    HoverLog.logDebug("The child = " + targetView + ", not show!");
                }
            }
        } else {
            for (TargetView childView : brothers) {
                childView.getHotSpot().setEmpty();
                childView.getOuterRect().setEmpty();
            }
            HoverLog.logDebug("The parent not show!");
        }
    }

    /**
     * Recomputes the targets of one key only. Missing arguments or a key absent from the map stop
     * here, and the error is logged only when debug logging is on. Targets are emptied rather than
     * measured when the container is detached, hidden or transparent, or when the key is not
     * shown. Otherwise each target is positioned by computeHotSpot against the attach view's
     * global visible rect.
     */
    public static void updateHotSpotsForView(ViewGroup attachView, View key, Map<View, List<TargetView>> allBrothers, boolean isAttachToWindow) {
        if (attachView == null || key == null || allBrothers == null || allBrothers.isEmpty() || !allBrothers.containsKey(key)) {
            HoverLog.logError("Illegal params, can't compute!");
            return;
        }
        List<TargetView> childBrothers = allBrothers.get(key);
        if (childBrothers == null || childBrothers.isEmpty()) {
            HoverLog.logDebug("The collection of " + key + " is empty!");
        } else if (!isAttachToWindow || attachView.getVisibility() != View.VISIBLE
                || attachView.getAlpha() == 0 || !key.isShown()) {
            for (TargetView targetView : childBrothers) {
                targetView.getHotSpot().setEmpty();
                targetView.getOuterRect().setEmpty();
                HoverLog.logDebug(targetView.getTargetView() + " shouldn't show, reset position!");
            }
        } else {
            Rect decorPosition = new Rect();
            attachView.getGlobalVisibleRect(decorPosition);
            int childCount = childBrothers.size();
            HoverLog.logDebug("The collection of key is " + key);
            for (int i = 0; i < childCount; i++) {
                View currentView = childBrothers.get(i).getTargetView();
                // A target with no view is skipped and keeps whatever rectangles it had.
                if (currentView != null) {
                    if (currentView.getVisibility() != View.VISIBLE || currentView.getAlpha() == 0) {
                        childBrothers.get(i).getHotSpot().setEmpty();
                        childBrothers.get(i).getOuterRect().setEmpty();
                        HoverLog.logDebug(currentView + " not show, reset position!");
                    } else if (ViewTypeChecker.isBbkTitleView(key)
                            && (currentView instanceof Button)
                            && !TextUtils.isEmpty(((Button) currentView).getText())) {
                        // Inside a BbkTitleView key, buttons that show text get no hover
                        // rectangles. Buttons with empty text and all other views are positioned
                        // normally.
                        childBrothers.get(i).getHotSpot().setEmpty();
                        childBrothers.get(i).getOuterRect().setEmpty();
                        HoverLog.logDebug(currentView + " is text button, reset position!");
                    } else {
                        computeHotSpot(currentView, childBrothers, i, decorPosition);
                    }
                }
            }
            // Stores the same list object back under its key; the rectangles were already updated
            // in place.
            allBrothers.put(key, childBrothers);
        }
    }

    /**
     * Refreshes every key in the shared map. When the attach view is hidden or transparent, every
     * target in every list is emptied and no list is rebuilt. Otherwise, recognised container keys
     * first get their lists rebuilt from their current children, then each visible target is
     * positioned against the attach view's global visible rect. Null keys, targets and target
     * views are skipped.
     */
    public static void updateAllHotSpots(ViewGroup attachView, Map<View, List<TargetView>> allBrothers) {
        if (attachView == null || allBrothers == null || allBrothers.isEmpty()) {
            HoverLog.logError("Illegal params, can't compute!");
            return;
        }
        if (attachView.getVisibility() != View.VISIBLE || attachView.getAlpha() == 0) {
            for (Map.Entry<View, List<TargetView>> entry : allBrothers.entrySet()) {
                List<TargetView> childBrothers = entry.getValue();
                if (childBrothers == null || childBrothers.isEmpty()) {
                    HoverLog.logInfo("The collection of " + entry.getKey() + " is empty!");
                } else {
                    for (TargetView targetView : childBrothers) {
                        if (targetView == null) {
                            continue;
                        }
                        targetView.getHotSpot().setEmpty();
                        targetView.getOuterRect().setEmpty();
                        HoverLog.logDebug(targetView.getTargetView() + " shouldn't show, reset position!");
                    }
                }
            }
        } else {
            Rect decorPosition = new Rect();
            attachView.getGlobalVisibleRect(decorPosition);
            for (Map.Entry<View, List<TargetView>> entry : allBrothers.entrySet()) {
                View key = entry.getKey();
                if (key == null) {
                    continue;
                }
                // Rebuilding happens before the entry's value is read below, so an existing list
                // is refilled in place and then positioned in the same pass.
                if (ViewTypeChecker.isBbkTitleView(key)) {
                    updateBbkTitleTargets(key, allBrothers);
                }
                if (ViewTypeChecker.isTitleToolbar(key)) {
                    updateVivoTitleTargets(key, allBrothers);
                }
                if (ViewTypeChecker.isTorviRiaToolbar(key)) {
                    updateNavigationTitleTargets(key, allBrothers);
                }
                List<TargetView> childBrothers = entry.getValue();
                if (childBrothers == null || childBrothers.isEmpty()) {
                    HoverLog.logDebug("The collection of " + key + " is empty!");
                } else {
                    int childCount = childBrothers.size();
                    HoverLog.logDebug("The collection of key is " + key);
                    for (int i = 0; i < childCount; i++) {
                        TargetView targetView = childBrothers.get(i);
                        if (targetView == null) {
                            continue;
                        }
                        View currentView = targetView.getTargetView();
                        if (currentView == null) {
                            continue;
                        }
                        if (currentView.getVisibility() != View.VISIBLE || currentView.getAlpha() == 0) {
                            childBrothers.get(i).getHotSpot().setEmpty();
                            childBrothers.get(i).getOuterRect().setEmpty();
                            HoverLog.logDebug(currentView + " not show, reset position!");
                        } else if (ViewTypeChecker.isBbkTitleView(key)
                                && (currentView instanceof Button)
                                && !TextUtils.isEmpty(((Button) currentView).getText())) {
                            childBrothers.get(i).getHotSpot().setEmpty();
                            childBrothers.get(i).getOuterRect().setEmpty();
                            HoverLog.logDebug(currentView + " is text button, reset position!");
                        } else {
                            computeHotSpot(currentView, childBrothers, i, decorPosition);
                        }
                    }
                    allBrothers.put(key, childBrothers);
                }
            }
        }
    }

    /**
     * Replaces the key's target list with the children of its second and third child views, read
     * as left and right layouts, in that order. The key must already be in the map. Its existing
     * list is cleared and refilled in place, or a new list is stored if the value was null. Those
     * two children must be ViewGroups when present, since they are cast without a check;
     * getChildAt returns null for a missing index. Every target gets 36 by 36 dp, the 8 dp value
     * and 1f, and all share one new SegmentScene.
     */
    public static void updateBbkTitleTargets(View key, Map<View, List<TargetView>> allBrothers) {
        if (!ViewTypeChecker.isBbkTitleView(key) || !allBrothers.containsKey(key)) {
            HoverLog.logError("Illegal params, can't update BbkTitleView!");
            return;
        }
        ViewGroup groupView = (ViewGroup) key;
        List<TargetView> childBrothers = allBrothers.get(key);
        if (childBrothers == null) {
            childBrothers = new ArrayList<>();
        }
        childBrothers.clear();
        ViewGroup leftLayout = (ViewGroup) groupView.getChildAt(1);
        ViewGroup rightLayout = (ViewGroup) groupView.getChildAt(2);
        SegmentScene scene = new SegmentScene();
        if (leftLayout != null) {
            for (int i = 0; i < leftLayout.getChildCount(); i++) {
                View childAt = leftLayout.getChildAt(i);
                childBrothers.add(new TargetView(childAt, dpToPx(36), dpToPx(36), dpToPx(8), 1f, scene, groupView));
            }
        }
        if (rightLayout != null) {
            for (int i = 0; i < rightLayout.getChildCount(); i++) {
                View childAt = rightLayout.getChildAt(i);
                childBrothers.add(new TargetView(childAt, dpToPx(36), dpToPx(36), dpToPx(8), 1f, scene, groupView));
            }
        }
        allBrothers.put(key, childBrothers);
        HoverLog.logDebug("Update BbkTitleView = " + key + ", size is = " + childBrothers.size());
    }

    /**
     * Rebuilds the key's list from a direct AppCompatImageButton child, followed by every child of
     * the direct child whose class is ActionMenuViewInternal. When several children match, the
     * last one found wins. The button, if any, is first in the list, and a missing menu adds
     * nothing.
     */
    public static void updateVivoTitleTargets(View key, Map<View, List<TargetView>> allBrothers) {
        if (!ViewTypeChecker.isTitleToolbar(key) || !allBrothers.containsKey(key)) {
            HoverLog.logError("Illegal params, can't update VivoTitleView!");
            return;
        }
        ViewGroup groupView = (ViewGroup) key;
        List<TargetView> childBrothers = allBrothers.get(key);
        if (childBrothers == null) {
            childBrothers = new ArrayList<>();
        }
        childBrothers.clear();
        View imageButton = null;
        SegmentScene scene = new SegmentScene();
        View imageLayout = null;
        for (int i = 0; i < groupView.getChildCount(); i++) {
            View childAt = groupView.getChildAt(i);
            if (ViewTypeChecker.isAppCompatImageButton(childAt)) {
                imageButton = childAt;
            }
            if (ViewTypeChecker.isActionMenuViewInternal(childAt)) {
                imageLayout = childAt;
            }
        }
        if (imageButton != null) {
            childBrothers.add(new TargetView(imageButton, dpToPx(36), dpToPx(36), dpToPx(8), 1f, scene, groupView));
        }
        if (imageLayout instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) imageLayout;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                childBrothers.add(new TargetView(childAt, dpToPx(36), dpToPx(36), dpToPx(8), 1f, scene, groupView));
            }
        }
        allBrothers.put(key, childBrothers);
        HoverLog.logDebug("Update VivoTitleView = " + key + ", size is " + childBrothers.size());
    }

    /**
     * Same rebuild as updateVivoTitleTargets, except the menu child is matched as
     * VActionMenuViewInternal. updateAllHotSpots does not call it, so such keys need it invoked
     * directly.
     */
    public static void updateVToolbarTargets(View key, Map<View, List<TargetView>> allBrothers) {
        if (!ViewTypeChecker.isVToolbarInternal(key) || !allBrothers.containsKey(key)) {
            HoverLog.logError("Illegal params, can't update VToolbar!");
            return;
        }
        ViewGroup groupView = (ViewGroup) key;
        List<TargetView> childBrothers = allBrothers.get(key);
        if (childBrothers == null) {
            childBrothers = new ArrayList<>();
        }
        childBrothers.clear();
        View imageButton = null;
        SegmentScene scene = new SegmentScene();
        View imageLayout = null;
        for (int i = 0; i < groupView.getChildCount(); i++) {
            View childAt = groupView.getChildAt(i);
            if (ViewTypeChecker.isAppCompatImageButton(childAt)) {
                imageButton = childAt;
            }
            if (ViewTypeChecker.isVActionMenuViewInternal(childAt)) {
                imageLayout = childAt;
            }
        }
        if (imageButton != null) {
            childBrothers.add(new TargetView(imageButton, dpToPx(36), dpToPx(36), dpToPx(8), 1f, scene, groupView));
        }
        if (imageLayout instanceof ViewGroup) {
            int childCount = ((ViewGroup) imageLayout).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = ((ViewGroup) imageLayout).getChildAt(i);
                childBrothers.add(new TargetView(childAt, dpToPx(36), dpToPx(36), dpToPx(8), 1f, scene, groupView));
            }
        }
        allBrothers.put(key, childBrothers);
        HoverLog.logDebug("Update VToolbar = " + key + ", size is " + childBrothers.size());
    }

    /**
     * Same rebuild again, with the menu child matched as VActionMenuViewLayout. The unchecked
     * ViewGroup cast below holds because that check already requires a ViewGroup.
     */
    public static void updateNavigationTitleTargets(View key, Map<View, List<TargetView>> allBrothers) {
        if (!ViewTypeChecker.isTorviRiaToolbar(key) || !allBrothers.containsKey(key)) {
            HoverLog.logError("Illegal params, can't update Navigation title!");
            return;
        }
        ViewGroup groupView = (ViewGroup) key;
        List<TargetView> childBrothers = allBrothers.get(key);
        if (childBrothers == null) {
            childBrothers = new ArrayList<>();
        }
        childBrothers.clear();
        View imageButton = null;
        SegmentScene scene = new SegmentScene();
        View viewLayout = null;
        for (int i = 0; i < groupView.getChildCount(); i++) {
            View childAt = groupView.getChildAt(i);
            if (ViewTypeChecker.isAppCompatImageButton(childAt)) {
                imageButton = childAt;
            }
            if (ViewTypeChecker.isVActionMenuViewLayout(childAt)) {
                viewLayout = childAt;
            }
        }
        if (imageButton != null) {
            childBrothers.add(new TargetView(imageButton, dpToPx(36), dpToPx(36), dpToPx(8), 1f, scene, groupView));
        }
        if (viewLayout != null) {
            ViewGroup viewGroup = (ViewGroup) viewLayout;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                childBrothers.add(new TargetView(childAt, dpToPx(36), dpToPx(36), dpToPx(8), 1f, scene, groupView));
            }
        }
        allBrothers.put(key, childBrothers);
        HoverLog.logDebug("Update NavigationTitle = " + key + ", " + " size is " + childBrothers.size());
    }

    /**
     * Uses the system display density and rounds to the nearest pixel, so at density 2.75, 36 dp
     * is 99 px and 8 dp is 22 px.
     */
    private static int dpToPx(int dp) {
        return Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }

    /**
     * Centres the view's measured size on the centre of its global visible rect, then makes it
     * relative to decorPosition. Example: visible rect (40,120)-(140,168), measured 100x48,
     * decorPosition top-left (0,80). The hot spot is (40,40)-(140,88). A target size of 99x99 then
     * gives the outer rect (41,15)-(139,113), because 99/2 rounds down. Every edge is clamped at
     * 0, but the outer centre comes from the unclamped edges.
     */
    private static void computeHotSpot(View currentView, List<TargetView> childBrothers, int index, Rect decorPosition) {
        Rect outRect = new Rect();
        // The visible rect is clipped by ancestors, so a partly clipped view gets a centre shifted
        // toward its visible part.
        currentView.getGlobalVisibleRect(outRect);
        Rect oldOut = new Rect(outRect);
        int l = currentView.getMeasuredWidth() / 2;
        int t = currentView.getMeasuredHeight() / 2;
        outRect.set(outRect.centerX() - l, outRect.centerY() - t, outRect.centerX() + l, outRect.centerY() + t);
        int left = outRect.left - decorPosition.left;
        int top = outRect.top - decorPosition.top;
        int right = left + currentView.getMeasuredWidth();
        int bottom = top + currentView.getMeasuredHeight();
        childBrothers.get(index).setHotSpot(Math.max(0, left), Math.max(0, top), Math.max(0, right), Math.max(0, bottom));

        int sideWidth = childBrothers.get(index).getWidth();
        int sideHeight = childBrothers.get(index).getHeight();
        if (sideWidth != 0) {
            int centerX = (right - left) / 2 + left;
            left = centerX - sideWidth / 2;
            right = centerX + sideWidth / 2;
        }
        if (sideHeight != 0) {
            int centerY = (bottom - top) / 2 + top;
            top = centerY - sideHeight / 2;
            bottom = centerY + sideHeight / 2;
        }
        childBrothers.get(index).setOuterRect(Math.max(0, left), Math.max(0, top), Math.max(0, right), Math.max(0, bottom));
        // Guarded because the message string is built before logDebug can check the flag.
        if (HoverLog.isDebugEnabled()) {
            HoverLog.logDebug("index " + index + ", " + currentView + ", hotSpot = "
                    + childBrothers.get(index).getHotSpot() + ", outer = " + childBrothers.get(index).getOuterRect()
                    + ", out = " + outRect + ", decorPosition = " + decorPosition + ", oldOut = " + oldOut);
        }
    }

    // 判断当前view是否被遮盖或不可用，是则不能响应hover指令
    public static boolean isViewCovered(View target) {
        // 首先判断目标view是否完整可见，再层层往上判断是否被遮盖
        boolean totalViewVisible = true;
        // Fully visible means the visible rect is at least the measured size on both axes. A view
        // clipped on either axis, or not visible at all, counts as covered.
        Rect currentViewRect = new Rect();
        boolean partVisible = target.getGlobalVisibleRect(currentViewRect);
        boolean totalHeightVisible = (currentViewRect.bottom - currentViewRect.top) >= target.getMeasuredHeight();
        boolean totalWidthVisible = (currentViewRect.right - currentViewRect.left) >= target.getMeasuredWidth();
        totalViewVisible = partVisible && totalHeightVisible && totalWidthVisible;
        if (!totalViewVisible) {
            if (HoverLog.isDebugEnabled()) {
                HoverLog.logDebug("totalViewVisible false, target = " + target + ", partVisible : " + partVisible + ", totalHeightVisible : " + totalHeightVisible + ", totalWidthVisible : " + totalWidthVisible + ", currentViewRect : " + currentViewRect + ", view.getMeasuredHeight() : " + target.getMeasuredHeight() + ", view.getMeasuredWidth() : " + target.getMeasuredWidth() + ", view.getTranslationX() : " + target.getTranslationX() + ", view.getTranslationY() : " + target.getTranslationY());
            }
            return true;
        }
        boolean covered = false;
        Rect viewRect = new Rect();
        target.getGlobalVisibleRect(viewRect);
        View view = target;
        // Walks from the target up through each ViewGroup ancestor, and any ancestor that is not
        // VISIBLE means covered. At each level, siblings after the current view in child order are
        // checked; with the default drawing order they are drawn above it. The comparison always
        // uses the target's own visible rect, not the ancestor's.
        while (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent.getVisibility() != View.VISIBLE) {
                if (HoverLog.isDebugEnabled()) {
                    HoverLog.logDebug("parent not visible, target = " + target + ", parent = " + parent);
                }
                return true;
            }
            int index = parent.indexOfChild(view);
            for (int i = index + 1; i < parent.getChildCount(); i++) {
                View otherView = parent.getChildAt(i);
                if (otherView == null || otherView.getVisibility() == View.VISIBLE) {
                    // 判断此view与其他view是否有重叠区域
                    Rect otherViewRect = new Rect();
                    otherView.getGlobalVisibleRect(otherViewRect);
                    // A visible overlaying sibling counts only if it can take clicks, long clicks
                    // or focus. A non-interactive view over the target does not cover it.
                    if (isSufficientlyOverlapped(viewRect, otherViewRect)
                            && (otherView.isClickable() || otherView.isLongClickable() || otherView.isFocusable())) {
                        if (HoverLog.isDebugEnabled()) {
                            HoverLog.logDebug("intersect, target = " + target + ", brother = " + otherView + ", viewRect:" + viewRect + ", otherViewRect:" + otherViewRect);
                        }
                        return true;
                    }
                }
            }
            view = parent;
        }
        // 禁用了state也无法响应hover事件
        if (target != null && !target.isEnabled()) {
            if (HoverLog.isDebugEnabled()) {
                HoverLog.logDebug("isViewCovered, isEnabled false : " + target);
            }
            return true;
        }
        return covered;
    }

    /**
     * The 30% threshold is inclusive and measured against the target's area only. For example, a
     * 100x40 target (4000) overlapped by a 60x20 region (1200) is exactly 30% and counts.
     * Rect.intersects needs a positive-area overlap, so rects that only share an edge return false
     * early.
     */
    public static boolean isSufficientlyOverlapped(Rect viewRect, Rect otherViewRect) {
        // 首先判断两个矩形是否有重叠部分
        if (!Rect.intersects(viewRect, otherViewRect)) {
            return false; // 没有重叠部分
        }
        // 计算重叠区域的矩形
        int left = Math.max(viewRect.left, otherViewRect.left);
        int top = Math.max(viewRect.top, otherViewRect.top);
        int right = Math.min(viewRect.right, otherViewRect.right);
        int bottom = Math.min(viewRect.bottom, otherViewRect.bottom);
        Rect overlapRect = new Rect(left, top, right, bottom);
        // 计算目标view的总面积
        double totalArea = viewRect.width() * viewRect.height();
        // 计算重叠部分的面积
        double overlapArea = overlapRect.width() * overlapRect.height();
        // 判断重叠部分是否大于等于目标view的总面积的30%
        return totalArea * 0.3 <= overlapArea;
    }
}
