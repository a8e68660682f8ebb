package com.vivo.springkit.snap;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.OrientationHelper;

import com.vivo.springkit.rebound.ReboundInterpolator;
import com.vivo.springkit.core.SpringConfig;
import com.vivo.springkit.core.solver.FlingEstimator;
import com.vivo.springkit.utils.SpringLog;

/**
 * Snaps a RecyclerView to an item after a fling. The fling velocity decides how many items to
 * jump, and a rebound interpolator drives the final settle. Only layout managers that implement
 * ScrollVectorProvider are snapped; any other manager makes onFling return false.
 */
public class FlingSnapHelper extends RecyclerView.OnFlingListener {

    private static final String TAG = "FlingSnapHelper";

    public static int maxScrollDuration = 3000;
    public static int maxScrollDistance = 13000;

    public static float minSpeedScale = 15.5f;
    public static float maxSpeedScale = 8.0f;

    public static float minFrictionScale = 2.0f;

    public static float maxFrictionScale = 4.0f;

    /**
     * Velocity bounds for the friction interpolation in computeFriction. Speeds below minVelocity
     * get maxFriction, and speeds above maxVelocity get minFriction.
     */
    private int maxVelocity;

    private int minVelocity;

    /**
     * Cap on the rebound velocity magnitude. It is applied only when springParams is set.
     */
    private int maxFlingSpeed;

    private FlingEstimator flingEstimator = new FlingEstimator();
    private ReboundInterpolator reboundInterpolator = new ReboundInterpolator();
    private float friction;

    private float minFriction;
    private float maxFriction;

    RecyclerView recyclerView;

    private RecyclerView.OnFlingListener wrappedFlingListener;

    private int lastVelocityX;
    private int lastVelocityY;

    // Horizontal orientation.
    private OrientationHelper horizontalHelper;
    // Vertical orientation.
    private OrientationHelper verticalHelper;

    /**
     * The spring system config class.
     */
    private SpringConfig springParams;

    // Right-to-left layout direction.
    public static int directionRtl = 1;
    // Left-to-right layout direction; this is the default.
    public static int directionLtr = 0;

    // Default snap mode (to start).
    private int snapMode;

    // Snap mode 0 snaps to the start of the view.
    private boolean isSnapToStart() {
        return snapMode == 0;
    }

    // Snap mode 1 snaps to the center of the view.
    private boolean isSnapToMiddle() {
        return snapMode == 1;
    }

    /**
     * Called when a fling is issued in the attached RecyclerView. The fling is also forwarded to
     * the wrapped listener, if any.
     *
     * @param velocityX Fling velocity on the horizontal axis.
     * @param velocityY Fling velocity on the vertical axis.
     * @return true if a snap scroll was started.
     */
    @Override

    public boolean onFling(int velocityX, int velocityY) {
        SpringLog.debug(TAG, "fling begin");
        // The wrapped listener is notified, but its return value is ignored. Only this helper's
        // own decision is returned.
        if (wrappedFlingListener != null) {
            wrappedFlingListener.onFling(velocityX, velocityY);
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }

        if (recyclerView.getAdapter() == null) {
            return false;
        }

        int minFlingVelocity = recyclerView.getMinFlingVelocity();
        // Stored so that onTargetFound can seed the rebound later, after the smooth scroller has
        // located the target view.
        lastVelocityX = velocityX;
        lastVelocityY = velocityY;
        // If neither axis exceeds the RecyclerView's minimum fling velocity, the &&
        // short-circuits. No snap starts and false is returned, so RecyclerView handles the fling
        // itself.
        return (Math.abs(velocityY) > minFlingVelocity
                || Math.abs(velocityX) > minFlingVelocity)
                && scrollToSnapTarget(layoutManager, velocityX, velocityY);
    }

    private boolean scrollToSnapTarget(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
        if (smoothScroller != null) {
            // The target is resolved before the scroll starts. NO_POSITION aborts without handing
            // anything to the layout manager.
            int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (targetPosition == RecyclerView.NO_POSITION) {
                return false;
            }
            smoothScroller.setTargetPosition(targetPosition);
            layoutManager.startSmoothScroll(smoothScroller);
            return true;
        }
        return false;
    }

    /**
     * Calculates the horizontal and vertical distance from a View to the destination position,
     * which is the center or the start of the {@link View}, depending on the snap mode.
     *
     * @return A two-element integer array with the distance to final position on horizontal and
     * vertical axis.
     */
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        // An axis that cannot scroll gets 0, so the scroller only moves along the layout's axis.
        // Any snap mode other than 0 is measured to the centre here.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if(isSnapToStart()) {
                out[0] = distanceToStart(layoutManager, targetView,
                        getHorizontalHelper(layoutManager));
            } else {
                out[0] = distanceToCenter(layoutManager, targetView,
                        getHorizontalHelper(layoutManager));
            }
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            if(isSnapToStart()) {
                out[1] = distanceToStart(layoutManager, targetView,
                        getVerticalHelper(layoutManager));
            } else {
                out[1] = distanceToCenter(layoutManager, targetView,
                        getVerticalHelper(layoutManager));
            }
        } else {
            out[1] = 0;
        }
        SpringLog.debug(TAG, "calculateDistanceToFinalSnap x=" + out[0] + " , y=" + out[1]);
        return out;
    }

    /**
     * Called by the SnapHelper to find the best snap position for RecyclerView, taking the fling
     * velocity into account.
     *
     * @param layoutManager The current {@link RecyclerView.LayoutManager}.
     * @param velocityX     Fling velocity on the horizontal axis.
     * @param velocityY     Fling velocity on the vertical axis.
     * @return The adapter position to snap to or {@link RecyclerView#NO_POSITION} if no snapping
     * should happen.
     */
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX,
                                      int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        final View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        final int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;

        // The sign of the vector toward the last item tells which way positions grow. A negative
        // component means higher positions lie in the negative direction, so the jump is negated
        // to turn a distance into a position delta.
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            return RecyclerView.NO_POSITION;
        }

        int vDeltaJump = 0;
        int hDeltaJump = 0;
        if (layoutManager.canScrollHorizontally()) {
            hDeltaJump = estimateSnapDistance(layoutManager,
                    getHorizontalHelper(layoutManager), velocityX, 0);
            if (vectorForEnd.x < 0) {
                hDeltaJump = -hDeltaJump;
            }
            SpringLog.debug(TAG, "findTargetSnapPosition XhDeltaJump" + "=" + hDeltaJump);
        }

        if (layoutManager.canScrollVertically()) {
            vDeltaJump = estimateSnapDistance(layoutManager,
                    getVerticalHelper(layoutManager), 0, velocityY);
            if (vectorForEnd.y < 0) {
                vDeltaJump = -vDeltaJump;
            }
            SpringLog.debug(TAG, "findTargetSnapPosition YvDeltaJump" + "=" + vDeltaJump);
        }
        // Only one axis is used. Vertical wins when the manager scrolls both ways.
        int deltaJump = layoutManager.canScrollVertically() ? vDeltaJump : hDeltaJump;

        // A zero estimate becomes a one-item jump in the fling direction, so a qualifying fling
        // never resolves to the current item.
        if (deltaJump == 0) {
            int velocity = layoutManager.canScrollVertically() ? velocityY : velocityX;
            float vector = layoutManager.canScrollVertically() ? vectorForEnd.y : vectorForEnd.x;
            deltaJump = (velocity < 0) == (vector < 0) ? 1 : -1;
        }

        // Backward jumps longer than one item are shortened by one. For example, -3 becomes -2,
        // while -1 stays -1.
        if(deltaJump < -1) {
            deltaJump = deltaJump + 1;
        }

        int targetItem = currentPosition + deltaJump;
        SpringLog.info(TAG, "findTargetSnapPosition targetItem=" + targetItem + " , currentItem=" +
        currentPosition + " , deltaItem=" + deltaJump);

        // Clamped to [0, itemCount - 1]. For example, current 8 plus a jump of 5 with 10 items
        // gives 13, which is clamped to 9.
        if (targetItem < 0) {
            targetItem = 0;
        }
        if (targetItem >= itemCount) {
            targetItem = itemCount - 1;
        }


        return targetItem;
    }

    /**
     * Distance to the center of the child view from the center of the parent.
     */
    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager,
                                 @NonNull View targetView, OrientationHelper helper) {
        final int childCenter = helper.getDecoratedStart(targetView)
                + helper.getDecoratedMeasurement(targetView) / 2;
        final int containerCenter;
        // The reference centre depends on getClipToPadding, using the same rule as findCenterView.
        // This keeps the view that is picked and the distance measured here consistent.
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }

    /**
     * Distance from the start of the child view to the start of the parent, or from end to end
     * in right-to-left layouts.
     */
    private int distanceToStart(RecyclerView.LayoutManager layoutManager, @NonNull View targetView, OrientationHelper helper) {
        // Horizontal RTL layouts use the same pair of calls as findEndView, which findSnapView
        // uses for horizontal RTL start snapping.
        if(getSnapDirection() == directionRtl && !layoutManager.canScrollVertically()) {
            return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding() ;
        }
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding() ;
    }

    /**
     * Estimate how many items the fling should move in response to the given velocity.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached
     *                      {@link RecyclerView}.
     * @param helper        The {@link OrientationHelper} that is created on the attached {@link RecyclerView.LayoutManager}.
     * @return The diff between the target scroll position and the current position.
     */
    private int estimateSnapDistance(@NonNull RecyclerView.LayoutManager layoutManager,
                                     @NonNull OrientationHelper helper, int velocityX, int velocityY) {
        // Converts the estimated fling distance into an item count. For example, 1200 px at 300 px
        // per item gives 4 items. A non-positive item size yields 0.
        int[] distances = calculateScrollDistance(velocityX, velocityY);
        float distancePerChild = computeDistancePerChild(layoutManager, helper);
        if (distancePerChild <= 0) {
            return 0;
        }

        int dx = distances[0];
        int dy = distances[1];
        int output;
        // Horizontal managers always use dx and vertical ones use dy. A manager that scrolls
        // neither way uses the larger component.
        if(layoutManager.canScrollHorizontally() ||
                (!layoutManager.canScrollVertically() && Math.abs(dx) > Math.abs(dy))) {
            output = dx;
        } else {
            output = dy;
        }
        float itemOffset = output / distancePerChild;
        SpringLog.debug(TAG, "estimate dx=" + dx + " , dy=" + dy +  " , output=" + output + " , " +
                "distancePerChild=" + distancePerChild + " , Math.round=" + Math.round(itemOffset));
        // Math.round rounds halves toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(itemOffset);
    }

    public  @NonNull
    int[] calculateScrollDistance(int velocityX, int velocityY) {
        int[] outDist = new int[2];

        // The estimator holds one velocity at a time. Friction is therefore recomputed and set for
        // each axis immediately before its distance is read. Afterwards, the friction field holds
        // the value for velocityY.
        updateFriction(velocityX);
        // The result's sign is the velocity's sign times the estimator's. A zero velocity always
        // gives 0.
        outDist[0] = (int) (Math.signum(velocityX) * flingEstimator.getEstimatedDistance());
        if (velocityX != 0) {
            SpringLog.debug(TAG, "calculateScrollDistance velocityX:" + velocityX + "， " +
                    "estimateDistance:" + outDist[0] + "， " +
                    "mFriction:" + friction);
        }

        updateFriction(velocityY);
        outDist[1] = (int) (Math.signum(velocityY) * flingEstimator.getEstimatedDistance());
        if (velocityY != 0) {
            SpringLog.debug(TAG, "calculateScrollDistance velocityY:" + velocityY + "， " +
                    "estimateDistance:" + outDist[1] + "， " +
                    "mFriction:" + friction);


        }



        return outDist;
    }

    /**
     * Return the child view that is currently closest to the center of this parent.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached
     *                      {@link RecyclerView}.
     * @return the child view that is currently closest to the center of this parent.
     */
    @Nullable
    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        final int center;
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }
        int absClosest = Integer.MAX_VALUE;

        // Only a strictly smaller distance replaces the current best, so ties keep the child with
        // the lower child index. findStartView and findEndView follow the same rule.
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child)
                    + helper.getDecoratedMeasurement(child) / 2;
            int absDistance = Math.abs(childCenter - center);

            /** if child center is closer than previous closest, set it as closest  **/
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    /**
     * Return the child view that is currently closest to the start of this parent.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached {@link RecyclerView}.
     * @param helper        The relevant {@link OrientationHelper} for the attached {@link RecyclerView}.
     * @return the child view that is currently closest to the start of this parent.
     */
    @Nullable
    private View findStartView(RecyclerView.LayoutManager layoutManager,
                               OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        int startest = helper.getStartAfterPadding();
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            int absDistance = Math.abs(childStart - startest);

            /** if child is closer than previous closest, set it as closest  **/
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    /**
     * Return the child view that is currently closest to the end of this parent.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached {@link RecyclerView}.
     * @param helper        The relevant {@link OrientationHelper} for the attached {@link RecyclerView}.
     * @return the child view that is currently closest to the end of this parent.
     */
    @Nullable
    private View findEndView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        int endest = helper.getEndAfterPadding();
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childEnd = helper.getDecoratedEnd(child);
            int absDistance = Math.abs(childEnd - endest);

            /** if child is closer than previous closest, set it as closest  **/
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    public float getReboundDistance() {
        return reboundInterpolator != null ? reboundInterpolator.getReboundDistance() : 0.0f;
    }

    /**
     * Return the child view that should be snapped to as the target view.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached {@link RecyclerView}.
     * @return the target view to which the {@link RecyclerView} should settle on after a fling or
     * null if there are no views to snap to.
     */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical takes priority when both axes scroll. Snap modes other than 0 and 1 return
        // null, which makes findTargetSnapPosition return NO_POSITION. Horizontal start snapping
        // in RTL searches with findEndView.
        if (layoutManager.canScrollVertically()) {
            if(isSnapToStart()) {
                SpringLog.debug(TAG, "findSnapView Vertically Start.");
                return findStartView(layoutManager, getVerticalHelper(layoutManager));
            } else if(isSnapToMiddle()) {
                SpringLog.debug(TAG, "findSnapView Vertically Middle.");
                return findCenterView(layoutManager, getVerticalHelper(layoutManager));
            }
        } else if (layoutManager.canScrollHorizontally()) {
            if(isSnapToStart()){
                if(getSnapDirection() == directionRtl) {
                    SpringLog.debug(TAG, "findSnapView Horizontally Start RTL.");
                    return findEndView(layoutManager, getHorizontalHelper(layoutManager));
                } else {
                    SpringLog.debug(TAG, "findSnapView Horizontally Start LTR.");
                    return findStartView(layoutManager, getHorizontalHelper(layoutManager));
                }
            }else if(isSnapToMiddle()) {
                SpringLog.debug(TAG, "findSnapView Horizontally Middle.");
                return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
            }
        }
        return null;
    }

    /**
     * Estimate how many pixels an item takes on the screen.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached
     *                      {@link RecyclerView}.
     * @param helper        The relevant {@link OrientationHelper} for the attached {@link RecyclerView}.
     * @return An estimate of how many pixels an item takes on the screen.
     */
    private float computeDistancePerChild(RecyclerView.LayoutManager layoutManager,
                                          OrientationHelper helper) {
        // Averages item extent over attached children that have a valid position. For example,
        // positions 4..7 spanning 800 px give 800 / 4 = 200 px per item. With no children, no
        // valid position or a zero span it returns 1.0. The item estimate then equals the pixel
        // estimate, and the clamp in findTargetSnapPosition bounds it.
        View minPosView = null;
        View maxPosView = null;
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return 1.0f;
        }

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            final int pos = layoutManager.getPosition(child);
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            if (pos < minPos) {
                minPos = pos;
                minPosView = child;
            }
            if (pos > maxPos) {
                maxPos = pos;
                maxPosView = child;
            }
        }
        if (minPosView == null || maxPosView == null) {
            return 1.0f;
        }

        // Taking min and max across both views keeps the span positive whichever of them comes
        // first on screen.
        int start = Math.min(helper.getDecoratedStart(minPosView),
                helper.getDecoratedStart(maxPosView));
        int end = Math.max(helper.getDecoratedEnd(minPosView),
                helper.getDecoratedEnd(maxPosView));
        int distance = end - start;
        if (distance == 0) {
            return 1.0f;
        }
        return 1f * distance / ((maxPos - minPos) + 1);
    }

    /**
     * Return the {@link OrientationHelper} to be used to calculate applied distances.
     */
    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // The cached helper is rebuilt whenever a() differs from the given manager, so switching
        // layout managers never reuses a stale helper.
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Return the {@link OrientationHelper} to be used to calculate applied distances.
     */
    @NonNull
    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Creates a scroller to be used in the snapping implementation.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached {@link RecyclerView}.
     * @return a {@link RecyclerView.SmoothScroller} which will handle the scrolling.
     */
    protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        return createSnapScroller(layoutManager);
    }

    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        if(!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }else {

            return new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                    if (recyclerView == null) {
                        // The associated RecyclerView has been removed so there is no action to take.
                        return;
                    }
                    int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(),
                            targetView);
                    final int dx = snapDistances[0];
                    final int dy = snapDistances[1];

                    // Horizontal managers pair dx with the X velocity, and vertical ones pair dy
                    // with the Y velocity. A manager that scrolls neither way gets a zero rebound
                    // and the action is left unchanged.
                    if(layoutManager.canScrollHorizontally()) {
                        startRebound(dx, lastVelocityX);
                    } else {
                        if(layoutManager.canScrollVertically()) {
                            startRebound(dy, lastVelocityY);
                        } else {
                            startRebound(0, 0);
                            return;
                        }

                    }
                    int time = (int) reboundInterpolator.getDuration();
                    // A non-positive duration leaves the action unchanged, so no snap movement is
                    // issued for this target.
                    if (time > 0) {
                        SpringLog.debug(TAG, "onTargetFound :time=" + time + ", dx=" + dx + " , dy=" + dy);
                        action.update(dx, dy, time, reboundInterpolator);
                    }
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics metrics) {
                    return 100.0f / (float) metrics.densityDpi;
                }

            };
        }
    }

    private void startRebound(int start, int velocity) {
        // Without springParams, the interpolator receives the raw velocity with no maxFlingSpeed
        // cap.
        if (springParams != null) {
            // Clamps the magnitude while keeping the sign. For example, -9000 with a cap of 6000
            // gives -6000.
            int realVelocity = (int) Math.signum(velocity) * Math.min(Math.abs(velocity), maxFlingSpeed);
            double tension = springParams.tension;
            double friction = springParams.friction;
            SpringLog.debug(TAG, "ReboundInterpolator.setValue: " +
                    "distance=" + start + " velocity=" + realVelocity + " " + "tension=" + tension + " friction=" + friction);
            reboundInterpolator.setValue(start, realVelocity, springParams
                    .tension, springParams.friction);
        } else {
            reboundInterpolator.setValue(start, velocity);
        }
    }


    public int getSnapDirection() {
        if(recyclerView != null && recyclerView.getLayoutManager() != null) {
            SpringLog.debug(TAG, "Direction=" + recyclerView.getLayoutManager().getLayoutDirection());
            // Any layout direction other than 0 counts as RTL. Without a RecyclerView or layout
            // manager, LTR is assumed.
            return recyclerView.getLayoutManager().getLayoutDirection() == 0 ? directionLtr : directionRtl;
        }
        return directionLtr;
    }

    private void updateFriction(int velocity) {
        friction = computeFriction(velocity);
        // A non-positive friction falls back to the estimator's setVelocity overload without
        // friction.
        if(friction > 0) {
            flingEstimator.setVelocity(velocity, friction);
        } else {
            flingEstimator.setVelocity(velocity);
        }
    }

    private float computeFriction(int velocity) {
        // Returns 0, meaning no friction override, unless both friction bounds are positive.
        if(maxFriction <= 0 || minFriction <= 0) {
            return 0;
        }
        float value = 0;
        if (Math.abs(velocity) < minVelocity) {
            value = maxFriction;
        } else if(Math.abs(velocity) > maxVelocity) {
            value = minFriction;
        } else {
            // Linear between maxFriction at minVelocity and minFriction at maxVelocity, so slower
            // flings get more friction. For example, with bounds 1000..5000 and frictions 2..4, a
            // velocity of 3000 gives 4 - 2000 / 4000 * 2 = 3.
            value = maxFriction -
                    (float) (Math.abs(velocity) - minVelocity) / (maxVelocity - minVelocity) * (maxFriction - minFriction);
        }

        return value;
    }
}
