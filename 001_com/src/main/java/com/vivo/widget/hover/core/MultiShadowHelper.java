/*
 * Drives a hover pointer over registered targets with a three-state machine (NONE, TARGET, REGION)
 * kept in status. A hover start places the pointer view and snaps it to a target on a hit; each
 * region change moves between states, leaving the target to exit in focusTarget and the target to
 * enter in lastTarget, and only at the end of the call fires animator.onExit and then onEnter.
 * Moving from one target to another runs animator2, which animates the pointer's size, center and
 * translation; layoutOut cancels it and plays the exit. The last rounded pointer position is kept
 * in modeFlags and hoverOffset so that callbacks without coordinates (onRefreshed, setShowTargets,
 * onUpdate) can test it again.
 */
package com.vivo.widget.hover.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.R;
import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.base.HoverEventHelper;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.scene.GroupScene;
import com.vivo.widget.hover.util.HoverLog;
import com.vivo.widget.hover.util.HoverPositioner;
import com.vivo.widget.hover.util.HoverReflect;
import com.vivo.widget.hover.util.ViewTypeChecker;
import com.vivo.widget.hover.view.MultiShadowView;
import com.vivo.widget.hover.view.TargetView;

import java.util.List;
import java.util.Map;

/**
 * @description 多阴影效果处理类
 */

public class MultiShadowHelper extends HoverEventHelper {

    /**
     * The pointer's rectangle in the same coordinates as the event points and target hot spots; it
     * is changed in place by layout, movement and the transition animator's updates.
     */
    private final Rect hoverRegion = new Rect();
    private Status status = Status.NONE; // 指针在上一次指针事件的状态
    /**
     * Created once, on the first transition, then reused; every later transition sets new values
     * and a new duration on it.
     */
    private ValueAnimator animator2; // 执行父子控件动画的动画器
    /**
     * Start width and height for the next transition, taken from the target being left, unless a
     * running transition supplies its current animated size instead.
     */
    private int regionWidth2; // regions size (child)
    private int regionHeight2;
    private final PathInterpolator interpolator = new PathInterpolator(0.26f, 0.11f, 0.26f, 1f); //该插值器实现 slow down-fast 的动画效果
    /**
     * True while animator2 runs, so the TARGET branch skips its own move layout and does not fight
     * the transition.
     */
    private boolean animating;
    /**
     * Set when onRefreshed forces an exit; while it is non-null, a hit in the NONE state is
     * dropped, and only the hover view listener's onRepeat clears it.
     */
    private TargetView exitTarget;

    /**
     * Every region check, move layout, duration and offset lookup goes through this one
     * GroupScene.
     */
    private final SceneDelegate sceneDelegate = new SceneDelegate(new GroupScene());

    /**
     * The superclass gets a new MultiShadowView as its hover view.
     */
    public MultiShadowHelper(Context context) {
        super(context, new MultiShadowView(context));
    }

    /**
     * 处理指针进入
     *
     * @param x 坐标X
     * @param y 坐标Y
     */
    @Override
    public void onHoverStart(float x, float y) {
        int offsetX = Math.round(x);
        int offsetY = Math.round(y);
        HoverLog.logInfo("handleHoverEnter: (" + offsetX + ", " + offsetY + ")");
        // Stores the rounded position so later callbacks without coordinates reuse it.
        modeFlags = offsetX;
        hoverOffset = offsetY;
        hoverView.setCurrentX(offsetX);
        hoverView.setCurrentY(offsetY);
        // Must run before layoutToTarget: it resets hoverRegion to the default pointer square and
        // adds the view to the overlay.
        initHoverView(offsetX, offsetY);
        hoverView.setExit(false);
        // Reset before findTargetAt, which sets TARGET itself on a hit; onEnter fires only when a
        // target is found.
        status = Status.NONE;
        if (findTargetAt(offsetX, offsetY)) { // 指针当前落在一个目标点上
            layoutToTarget(offsetX, offsetY); // 重新定义指针区域和指针样式
            status = Status.TARGET;
            animator.onEnter(currentTarget);
            HoverLog.logDebug("layout to target: " + currentTarget.getTargetView());
        }
    }

    // 设置指针默认宽高初始大小

    private void initHoverView(int offsetX, int offsetY) {
        // A square of twice the radius centered on the pointer; radius 12 at (100, 200) gives (88,
        // 188, 112, 212).
        int radius = context.getResources().getDimensionPixelSize(R.dimen.vigour_pointer_radius);
        hoverRegion.set(offsetX - radius, offsetY - radius, offsetX + radius, offsetY + radius);
        hoverView.init(hoverRegion, radius, null);
        // Starts hidden; refreshParentTarget makes it VISIBLE when a transition begins.
        hoverView.setVisibility(View.INVISIBLE);
        // Added on every hover start; onHoverMove removes it again.
        overlay.add(hoverView);

        // The listener is replaced each time; only onRepeat does any work.
        hoverView.setAnimatorListener(new AbsHoverView.AnimatorListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRepeat() {
                // Clearing this is what lets the NONE state accept a target hit again after a
                // forced exit.
                exitTarget = null;
            }
        });
    }

    // 判断当前指针所在的位置是否有Target, 即TargetView(指针所在的位置为TargetView的hotspot热点区域)

    private boolean findTargetAt(int x, int y) {
        boolean isFind = false;

        // When a key view's parent is a ViewGroup, its entry is searched only if it is that
        // parent's first hover child (a null result skips it too); keys without such a parent are
        // always searched.
        for (Map.Entry<View, List<TargetView>> entry : targetsByView.entrySet()) {
            View view = entry.getKey();
            if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
                View firstHoverChild = HoverReflect.getFirstHoverChild((ViewGroup) view.getParent());
                if (firstHoverChild == null || firstHoverChild != view) { // first hover child
                    continue;
                }
            }
            List<TargetView> targets = entry.getValue();
            if (targets != null) {
                // The first target in list order whose hot spot holds the point and whose view is
                // not covered wins; across views the map's iteration order decides.
                for (TargetView targetView : targets) {
                    Rect hotSpot = targetView.getHotSpot();
                    if (hotSpot.contains(x, y)) {
                        // A covered target is skipped, so a later target in the same list can
                        // still match.
                        if (HoverPositioner.isViewCovered(targetView.getTargetView())) {
                            continue;
                        }
                        // On a hit this changes currentTarget and status as a side effect; on a
                        // miss it changes neither.
                        currentTarget = targetView;
                        status = Status.TARGET;
                        isFind = true;
                        break;
                    }
                }
                if (isFind) {
                    return true;
                }
            }
        }
        return false;
    }

    // 判断指针是否在目标点的父类控件区域内

    private boolean isInParentBounds(int x, int y, TargetView view) {
        // Returns false for a null target; otherwise tests the target's parent view by its global
        // visible rectangle, using a new Rect on each call.
        if (view != null) {
            Rect currentViewRect = new Rect();
            view.getParent().getGlobalVisibleRect(currentViewRect);
            if (currentViewRect.contains(x, y)) {
                return true;
            } else if (HoverLog.isDebugEnabled()) {
                HoverLog.logDebug("view : " + view.getTargetView() + ",parent : " + view.getParent() + ",currentViewRect : " + currentViewRect + ",x : " + x + ",y : " + y);
            }
        }
        return false;
    }

    // 将当前指针区域指定到指定到屏幕上，以适用当前(目标)TargetView的锚定, 动画伸缩

    private void layoutToTarget(int offsetX, int offsetY) {
        // The size is the largest sibling outer rect (see getTargetSize), centered on the pointer
        // and not on the target: 80 by 40 at (100, 200) gives (60, 180, 140, 220); an odd size
        // loses one pixel, as 81 / 2 is 40.
        int[] targetSize = getTargetSize(currentTarget);
        int halfWidth = targetSize[0] / 2;
        int halfHeight = targetSize[1] / 2;
        hoverRegion.set(offsetX - halfWidth, offsetY - halfHeight, offsetX + halfWidth, offsetY + halfHeight);
        hoverView.enter(offsetX, offsetY, currentTarget.getRadius(), hoverRegion, currentTarget.getOuterRect());
        HoverLog.logInfo("target = " + currentTarget.getOuterRect() + ", x = " + offsetX + ", y = " + offsetY + ", mHoverRegion = " + hoverRegion);
    }

    // 当指针区域发生变化时，所作出的区域变化动作(另一个TargetView 多态处理)

    @Override
    public void onHoverRegionChanged(float x, float y, float deltaX, float deltaY) {
        int offsetX = Math.round(x);
        int offsetY = Math.round(y);
        modeFlags = offsetX;
        hoverOffset = offsetY;
        hoverView.setCurrentX(offsetX);
        hoverView.setCurrentY(offsetY);
        // Deltas are rounded on their own, so over many events they can drift from the rounded
        // positions.
        int deltaXInt = Math.round(deltaX);
        int deltaYInt = Math.round(deltaY);
        switch (status) {
//            非初始状态
            case TARGET:
//                移出当前场景区域
                if (!sceneDelegate.checkInRegion(offsetX, offsetY, resetTargetViews())) {
                    // Left the scene region entirely: layoutOut without notify keeps
                    // currentTarget, so it is queued as focusTarget for onExit, and the
                    // notification block below then clears it because status is NONE.
                    HoverLog.logDebug("TARGET: layout out target");
                    layoutOut(offsetX, offsetY, false);
                    focusTarget = currentTarget;
//                离开当前目标热区
                } else if (!isHotSpotContaining(currentTarget, offsetX, offsetY)) {
                    // Saved before findTargetAt, which may replace currentTarget.
                    focusTarget = currentTarget;
                    if (findTargetAt(offsetX, offsetY)) {
                        // A new target: it gets onEnter and the old one gets onExit below, and the
                        // old target's size is the start of the transition.
                        lastTarget = currentTarget;
                        regionWidth2 = focusTarget.getWidth();
                        regionHeight2 = focusTarget.getHeight();
                        HoverLog.logDebug("TARGET: move to another target");
                        refreshParentTarget();
                    } else {
                        // No other target: currentTarget stays the old one and still gets onExit,
                        // but status REGION keeps it set for later region and parent checks.
                        status = Status.REGION;
                        regionWidth2 = currentTarget.getWidth();
                        regionHeight2 = currentTarget.getHeight();
                        HoverLog.logDebug("TARGET: move to region");
                    }
//                仍在当前目标热区内
                } else {
                    // Still on the hot spot: the layout follows the pointer only when no
                    // transition or hover view animation is running.
                    if (!animating && !hoverView.isInAnimation()) {
                        sceneDelegate.applyLayout(deltaXInt, deltaYInt, offsetX, offsetY, hoverRegion, currentTarget, hoverView);
                        // Offset fractions come from the scene; Scene's default is 0.05 on each
                        // axis.
                        float[] offset = sceneDelegate.getOffset(currentTarget);
                        animator.onMove(currentTarget, deltaXInt, deltaYInt, offsetX, offsetY, offset[0], offset[1]);
                    }
                }
                break;
//                 当移动在不同的TargetView之间(TARGET -> REGION)

            case REGION:
                // Kept to tell whether the hit is a new target; on a return to the same target
                // only onEnter fires, and focusTarget stays null.
                TargetView oldCurrentTarget = currentTarget;
                if (findTargetAt(offsetX, offsetY)) {
                    status = Status.TARGET;
                    lastTarget = currentTarget;
                    if (oldCurrentTarget != currentTarget) {
                        HoverLog.logDebug("REGION: mOldCurrentTarget:" + oldCurrentTarget + ",mCurrentTarget:" + currentTarget);
                        focusTarget = oldCurrentTarget;
                    }
                    HoverLog.logDebug("REGION: move to another target");
                    refreshParentTarget();
                } else if (!sceneDelegate.checkInRegion(offsetX, offsetY, resetTargetViews())) {
                    // Outside the scene region while in REGION: exit without notify; onExit and
                    // clearing happen in the notification block.
                    HoverLog.logDebug("REGION: layout out target");
                    layoutOut(offsetX, offsetY, false);
                    focusTarget = currentTarget;
                } else {
                    // The pointer must be inside both the parent's visible bounds and the scene
                    // region to keep following; otherwise it exits.
                    if (isInParentBounds(offsetX, offsetY, currentTarget)
                            && sceneDelegate.checkInRegion(offsetX, offsetY, resetTargetViews())) {
                        sceneDelegate.applyLayout(deltaXInt, deltaYInt, offsetX, offsetY, hoverRegion, currentTarget, hoverView);
                        float[] offset = sceneDelegate.getOffset(currentTarget);
                        HoverLog.logDebug("REGION: move hover view");
                        animator.onMove(currentTarget, deltaXInt, deltaYInt, offsetX, offsetY, offset[0], offset[1]);
                    } else {
                        // Still in the scene region but outside the parent's visible bounds, so
                        // the pointer exits the same way as leaving the region.
                        HoverLog.logDebug("REGION: out parent , layout out target");
                        layoutOut(offsetX, offsetY, false);
                        focusTarget = currentTarget;
                    }
                }
                break;
//          尚未落在目标上
            case NONE:
                if (findTargetAt(offsetX, offsetY)) {
                    // A hit is taken only when no forced exit is pending.
                    if (exitTarget == null) {
                        HoverLog.logDebug("NONE: layout to target");
                        layoutToTarget(offsetX, offsetY);
                        status = Status.TARGET;
                        lastTarget = currentTarget;
                    } else {
                        // The hit is not taken while re-entry is blocked.
                        status = Status.NONE;
                        // findTargetAt already set currentTarget and status TARGET, so both are
                        // undone here.
                        currentTarget = null;
                    }
                } else {
//                    没有目标正常的移动
                    hoverRegion.offset(deltaXInt, deltaYInt);
                    // No target: the pointer rectangle just follows the movement.
                    hoverView.updateLayout(hoverRegion.left, hoverRegion.top, hoverRegion.right, hoverRegion.bottom);
                }
                break;
        }
//        通知目标移出和移入
        if (null != focusTarget) {
            // Runs after the switch, so in one event the old target's onExit always comes before
            // the new target's onEnter.
            animator.onExit(focusTarget);
            HoverLog.logDebug("target = " + focusTarget.getTargetView() + " out");
            focusTarget = null; // 重置
            // After an exit to NONE this drops the target that layoutOut kept, so later events do
            // not refer to it.
            if (status == Status.NONE && currentTarget != null) {
                currentTarget = null;
            }
        }
        if (lastTarget != null) {
            // Consumed once: each entry fires onEnter one time.
            animator.onEnter(lastTarget);
            HoverLog.logDebug("target = " + lastTarget.getTargetView() + " in");
            lastTarget = null;
        }
    }

    // 处理指针退出

    @Override
    public void onHoverMove(float x, float y) {
        // Handles the pointer leaving: onFinish when the target's view alpha differs from its
        // original alpha (compared exactly as floats), else onExit; then all target state is
        // cleared.
        HoverLog.logInfo("handleHoverExit");
        if (currentTarget != null) {
            if (currentTarget.getOriginAlpha() != currentTarget.getTargetView().getAlpha()) {
                animator.onFinish(currentTarget);
                HoverLog.logDebug("actionUpWithExit target = " + currentTarget.getTargetView());
            } else {
                animator.onExit(currentTarget);
                HoverLog.logDebug("target = " + currentTarget.getTargetView() + " out");
            }
            currentTarget = null;
            status = Status.NONE;
            lastTarget = null;
            focusTarget = null;
        }

        if (hoverView != null) {
            hoverView.setExit(true);
            if (hoverView.isInAnimation()) {
                // The running animation is ended before the view is hidden and removed, so it
                // draws nothing after removal.
                hoverView.endAnimator();
                HoverLog.logDebug("hover view end animator");
            }
            hoverView.setVisibility(View.INVISIBLE);
            overlay.remove(hoverView);
            hoverView.setTranslationX(0f);
            hoverView.setTranslationY(0f);
            hoverView.removeCallback();
            // Translation is reset, callbacks are removed and the system pointer is shown again,
            // leaving the view ready for the next onHoverStart.
            hoverView.showSystemPointer();
        }
    }

    // 处理按下

    @Override
    public void onHoverEnd(float x, float y) {
        // Handles a press at the point: the stored position is updated, the target (if any) gets
        // onRelease, and the view plays its press effect.
        int offsetX = Math.round(x);
        int offsetY = Math.round(y);
        HoverLog.logInfo("action down: (" + offsetX + ", " + offsetY + ")");
        modeFlags = offsetX;
        hoverOffset = offsetY;
        hoverView.setCurrentX(offsetX);
        hoverView.setCurrentY(offsetY);
        if (currentTarget != null) {
            animator.onRelease(currentTarget);
        }
        hoverView.actionDown(offsetX, offsetY);
    }

    //    处理抬起

    @Override
    public void onTouchMove(float x, float y) {
        // Handles a lift: the target (if any) gets onCancel and the view plays actionUp.
        int offsetX = Math.round(x);
        int offsetY = Math.round(y);
        HoverLog.logInfo("action up: (" + offsetX + ", " + offsetY + ")");
        modeFlags = offsetX;
        hoverOffset = offsetY;
        hoverView.setCurrentX(offsetX);
        hoverView.setCurrentY(offsetY);
        if (currentTarget != null) {
            animator.onCancel(currentTarget);
        }
        hoverView.actionUp(offsetX, offsetY);
    }

    // 目标刷新后检查指针是否仍在当前目标上，否则移出目标

    @Override
    public void onRefreshed() {
        // Checks the stored position again against the current target after the targets are
        // refreshed; nothing happens without a target.
        if (currentTarget != null) {
            View view = currentTarget.getParent();
            boolean isPassTitleCheck = true;
            // The first-hover-child test applies only when the target's parent is a title toolbar
            // inside a ViewGroup; for other parents it passes.
            if (null != view && view.getParent() instanceof ViewGroup && ViewTypeChecker.isTitleToolbar(view)) {
                ViewGroup firstHoverChild = (ViewGroup) view.getParent();
                if (null != firstHoverChild) {
                    View hoverChild = HoverReflect.getFirstHoverChild(firstHoverChild);
                    if (hoverChild == null || hoverChild != view) {
                        isPassTitleCheck = false;
                    }
                }
            }
            boolean isInRegion = sceneDelegate.checkInRegion(modeFlags, hoverOffset, resetTargetViews());
            boolean isInTarget = isHotSpotContaining(currentTarget, modeFlags, hoverOffset);
            HoverLog.logDebug("inRegion: " + isInRegion + ", inTarget: " + isInTarget + ", inHover: " + isPassTitleCheck);
            // Any failed check forces an exit with notify, which fires onExit and clears
            // currentTarget, and sets exitTarget so a NONE hit is blocked until onRepeat.
            if (!isInRegion || !isInTarget || !isPassTitleCheck) {
                HoverLog.logDebug("check out");
                exitTarget = currentTarget;
                layoutOut(modeFlags, hoverOffset, true);
            } else if (!hoverRegion.equals(currentTarget.getOuterRect())) {
                int[] loc = new int[2];
                hoverView.getLocationOnScreen(loc);
                hoverRegion.set(currentTarget.getOuterRect());
                hoverView.setTranslationX(0f);
                hoverView.setTranslationY(0f);
                hoverView.setPivot(hoverRegion.width() / 2, hoverRegion.height() / 2);
                hoverView.layout(hoverRegion.left, hoverRegion.top, hoverRegion.right, hoverRegion.bottom);
                hoverView.invalidate();
            }
        }
    }

    //    不再显示时将指针移出当前目标

    @Override
    public void setShowTargets(boolean showTargets) {
        // Hiding targets while one is engaged exits with notify, so onExit fires and currentTarget
        // is cleared.
        if (!showTargets && currentTarget != null && status != Status.NONE) {
            HoverLog.logInfo("resetPointer layout out target = " + currentTarget.getTargetView());
            layoutOut(modeFlags, hoverOffset, true);
        }
    }

    /**
     * Touch movement only logs when debug is on.
     */
    @Override
    public void onTouchRegionChanged(float x, float y, float deltaX, float deltaY) {
        if (HoverLog.isDebugEnabled()) {
            HoverLog.logDebug("action move: (" + x + ", " + y + ")");
        }
    }

//    更新目标区域，当前目标热区为空时移出目标

    @Override
    protected void onUpdate() {
        // An empty hot spot can never contain the pointer, so the target is exited before the
        // scene gets the new map.
        if (currentTarget != null && currentTarget.getHotSpot().isEmpty()) {
            HoverLog.logDebug("update hover region, layout out target");
            layoutOut(modeFlags, hoverOffset, true);
        }
        sceneDelegate.updateTargetViews(targetsByView);
    }

//    指针从一个目标移到另一个目标时的过渡动画

    private void refreshParentTarget() {
        // An ObjectAnimator with no target object, used only for its named value holders read in
        // the update listener.
        if (animator2 == null) {
            animator2 = new ObjectAnimator();
            animator2.setInterpolator(interpolator);
            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The distance from the region's current center to the animated center;
                    // offsetting by it keeps the center on the animated value.
                    int deltaX = (int) valueAnimator.getAnimatedValue("positionX") - hoverRegion.centerX();
                    int deltaY = (int) valueAnimator.getAnimatedValue("positionY") - hoverRegion.centerY();
                    // The animated width and height go to updateShape as the shape's x and y
                    // radii.
                    int radiusX = (int) valueAnimator.getAnimatedValue("width");
                    int radiusY = (int) valueAnimator.getAnimatedValue("height");
                    float translationX = (float) valueAnimator.getAnimatedValue("translationX");
                    float translationY = (float) valueAnimator.getAnimatedValue("translationY");
                    if (hoverView != null) {
                        hoverView.setTranslationX(translationX);
                        hoverView.setTranslationY(translationY);
                        hoverView.updateShape(radiusX, radiusY);
                        hoverRegion.offset(deltaX, deltaY);
                        hoverView.updateLayout(hoverRegion.left, hoverRegion.top, hoverRegion.right, hoverRegion.bottom);
                        hoverView.invalidate(); // 重绘
                    }
                }
            });
            // 监听
            animator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (hoverView != null) {
                        hoverView.setVisibility(View.VISIBLE);
                    }
                    // animating stays true from start until cancel or end; cancel also fires end,
                    // so both reset it.
                    animating = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }
            });
        }
        // The duration is set on every call, because the scene may give each target its own value.
        animator2.setDuration(sceneDelegate.getDuration(currentTarget));

        if (hoverView != null) {
            hoverView.setVisibility(View.VISIBLE);
            hoverView.endAnimator(); // 取消之前指针绘制动画
        }

//        保持指针平滑过渡到另一个目标点,重置矩形位置和大小，保证上一次指针的绘制动画执行完整
        int width = regionWidth2;
        int height = regionHeight2;
        if (animator2.isRunning()) {
            width = (int) animator2.getAnimatedValue("width");
            height = (int) animator2.getAnimatedValue("height");
            animator2.cancel();
        }
        // Only when both an outgoing and an incoming target exist; the region is resized to the
        // new target size around the view's current center, so left 100 and right 180 give center
        // 140, and a width of 60 gives 110 to 170.
        if (focusTarget != null && lastTarget != null) {
            // The scenes returned by these two calls are not used here.
            sceneDelegate.resolveScene(focusTarget); // 获取即将失焦的TargetView上的Scene
            sceneDelegate.resolveScene(lastTarget); // 获取即将得到焦点的TargetView上的Scene
            int[] targetSize = getTargetSize(lastTarget);
            int halfWidth = targetSize[0] / 2;
            int halfHeight = targetSize[1] / 2;
            int centerX = hoverView.getLeft() + (hoverView.getRight() - hoverView.getLeft()) / 2;
            int centerY = hoverView.getTop() + (hoverView.getBottom() - hoverView.getTop()) / 2;
            hoverRegion.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight); // 设置指针区域大小为目标大小
            hoverView.setPivot(hoverRegion.width() / 2, hoverRegion.height() / 2); // 动画轴心位置在指针区域中心
            hoverView.updateLayout(hoverRegion.left, hoverRegion.top, hoverRegion.right, hoverRegion.bottom);
        }

        // Width and height go to the current target's size, the center goes to its hot spot
        // center, and translation goes back to 0.
        PropertyValuesHolder pvhWidth = PropertyValuesHolder.ofInt("width", width, currentTarget.getWidth());
        PropertyValuesHolder pvhHeight = PropertyValuesHolder.ofInt("height", height, currentTarget.getHeight());
        PropertyValuesHolder pvhPositionX = PropertyValuesHolder.ofInt("positionX", hoverRegion.centerX(), currentTarget.getHotSpot().centerX());
        PropertyValuesHolder pvhPositionY = PropertyValuesHolder.ofInt("positionY", hoverRegion.centerY(), currentTarget.getHotSpot().centerY());
        PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofFloat("translationX", hoverView.getTranslationX(), 0f);
        PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofFloat("translationY", hoverView.getTranslationY(), 0f);

        if (HoverLog.isDebugEnabled()) {
            HoverLog.logDebug("width: (" + width + ", " + currentTarget.getWidth() +
                    ");height: (" + height + ", " + currentTarget.getHeight() +
                    ");positionX: (" + hoverRegion.centerX() + ", " + currentTarget.getHotSpot().centerX() +
                    ");positionY: (" + hoverRegion.centerY() + ", " + currentTarget.getHotSpot().centerY() +
                    ");translationX: (" + hoverView.getTranslationX() + ", translationY: (" + hoverView.getTranslationY() +
                    ", mHoverRegion: (" + hoverRegion);
        }
        // setValues replaces the holders from any earlier transition.
        animator2.setValues(pvhWidth, pvhHeight, pvhPositionX, pvhPositionY, pvhTranslationX, pvhTranslationY);
        animator2.start();
    }
    //                指针效果退出函数实现

    private void layoutOut(int offsetX, int offsetY, boolean notify) {
        // With notify false, status is still set to NONE but currentTarget is kept, and the caller
        // must queue it in focusTarget itself.
        if (HoverLog.isDebugEnabled()) {
            HoverLog.logDebug("layout hover view out x : " + offsetX + " , y : " + offsetY + " , mHoverRegion : " + hoverRegion);
        }
        // Cancelled first, so the update listener stops moving hoverRegion before the exit
        // animation reads it.
        if (animator2 != null && animator2.isRunning()) {
            animator2.cancel();
            animating = false;
        }
        status = Status.NONE;
        hoverView.setTranslationX(0f);
        hoverView.setTranslationY(0f);
        if (notify) {
            animator.onExit(currentTarget);
            currentTarget = null;
        }
        // The exit animation starts from the current pointer rectangle.
        hoverView.exit(offsetX, offsetY, hoverRegion);
    }

    //     获取TargetView区域大小

    private int[] getTargetSize(TargetView target) {
        // Starts from the target's own outer rect and, going through the TargetViews under the
        // same parent key in order, takes each one at least as wide and as tall as the size so
        // far: for an own size of 40x40 with siblings 60x30 then 80x50, 60x30 is skipped and the
        // result is 80x50.
        int width = target.getOuterRect().width();
        int height = target.getOuterRect().height();
        View parent = target.getParent();
        if (parent != null) {
            List<TargetView> targetViews = targetsByView.get(parent);
            if (targetViews != null) {
                for (TargetView targetView : targetViews) {
                    Rect outerRect = targetView.getOuterRect();
                    if (outerRect.width() >= width && outerRect.height() >= height) {
                        width = outerRect.width();
                        height = outerRect.height();
                    }
                }
            }
        }
        return new int[]{width, height};
    }

//    判断当前点是否在TargetView的范围内

    private boolean isHotSpotContaining(TargetView targetView, int x, int y) {
        // Null gives false; Rect.contains counts the left and top edges, not the right and bottom,
        // and an empty rect holds no point.
        if (targetView == null) {
            return false;
        }

        return targetView.getHotSpot().contains(x, y);
    }

    //    获取当前获取焦点的TargetView的Scene
    private Scene resetTargetViews() {
        // Gives the current target's scene for checkInRegion, or null when there is no target.
        if (currentTarget != null) {
            return currentTarget.getScene();
        }
        return null;
    }

    // 枚举三种状态情况
    enum Status {
        /**
         * NONE means no engaged target, TARGET means the pointer is on currentTarget's hot spot,
         * and REGION means it left the hot spot but is still within the scene region and parent
         * bounds.
         */
        TARGET, REGION, NONE
    }

}
