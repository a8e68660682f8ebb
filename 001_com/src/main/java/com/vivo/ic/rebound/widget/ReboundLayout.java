/*
 * ReboundLayout is a FrameLayout that lets one chosen child, the rebound view, be dragged past its
 * top or bottom edge by changing its translationY, and then animates it back to rest. Each touch
 * event first goes to reboundDispatchTouchEvent, which decides whether to move the view or forward
 * the event to children, and then to detectGesture, which tracks velocity and calls the inner
 * ReboundController on down, fling and up. Flings and spring-backs run on a ReboundOverScroller2
 * that computeScroll advances frame by frame, turning scroller positions into translations through
 * transContent. The steps share mMoveDistance (the current translation), the interception flags
 * and the pending-rebound flags. Nothing happens until a non-closed mode is set and setReboundView
 * has supplied a view.
 */
package com.vivo.ic.rebound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vivo.ic.multiwebview.LogUtils;
import com.vivo.ic.rebound.springkit.nestedScroll.ScrollUtils;
import com.vivo.springkit.config.ReboundOverScroller2;

public class ReboundLayout extends FrameLayout {
    private static final String TAG = "ReboundLayout";
    /**
     * Starts closed, so touch handling and computeScroll fall through to FrameLayout until
     * setReboundMode enables a direction.
     */
    private int mReboundMode = REBOUND_CLOSE;

    /**
     * getReboundMode keeps only these two low bits, so higher bits stored by setReboundMode are
     * ignored everywhere.
     */
    private static final int REBOUND_MASK = 0x3;
    public static final int REBOUND_CLOSE = 0x0;
    public static final int REBOUND_ENABLE_TOP = 0x1;
    public static final int REBOUND_ENABLE_BOTTOM = 0x1 << 1;
    public static final int REBOUND_ENABLE_ALL = REBOUND_ENABLE_TOP | REBOUND_ENABLE_BOTTOM;
    private int mTouchSlop;
    /**
     * The squared slop lets the tap-region test compare squared distances without taking a square
     * root.
     */
    private int mTouchSlopSquare;
    private int mMaximumFlingVelocity;
    private int mMinimumFlingVelocity;

    private ReboundOverScroller2 mScroller;
    /**
     * Last scroller Y seen by computeScroll; it is reset to 0 before each new fling or drag
     * spring-back, so the first frame's delta is measured from the scroller's start.
     */
    private int mLastScrollY;
    /**
     * Set on each DOWN and cleared by onStartScroll on the first MOVE, so a running animation is
     * aborted once per gesture.
     */
    private boolean mNeedStartScroll = false;
    /**
     * Set when a fling frame is turned into a spring-back; while it is set, computeScroll uses
     * scroller positions as translations with forward true. Cleared when the scroller finishes.
     */
    private boolean mIsOverScrollTriggered = false;
    /**
     * Set by onUp when a released drag springs back; this also blocks the fling over-scroll
     * branches until the scroller finishes.
     */
    private boolean mIsOverDragTriggered = false;

    /**
     * Current translationY of the rebound view: positive when pulled down from the top, negative
     * when pulled up from the bottom, zero at rest.
     */
    private float mMoveDistance;

    /**
     * Both limits default to the window height from ScrollUtils; transContent drops any
     * translation beyond them.
     */
    private float mMaxOverScrollTopHeight;
    private float mMaxOverScrollBottomHeight;
    private View mReboundView;
    /**
     * Touch anchor, reset whenever a drag starts or the translation returns to zero, so distances
     * are relative to that point.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Part of the distance already applied, so each MOVE applies only the increment distanceY -
     * mLastDistanceY.
     */
    private float mLastDistanceY;

    /**
     * True while this layout, not its children, owns the vertical drag.
     */
    private boolean mIntercepted = false;
    /**
     * Set on UP or CANCEL from the controller's pull state, then read and cleared by onUp.
     */
    private boolean mWillReboundTop = false;
    private boolean mWillReboundBottom = false;
    private OverScrollDistanceListener mOverScrollDistanceListener;
    /**
     * True once a synthetic DOWN has gone to the children in this gesture; on release they are
     * then sent a CANCEL.
     */
    private boolean mDownEventSent = false;
    /**
     * Latest MOVE event; its coordinates and times build the synthetic DOWN and CANCEL events.
     */
    private MotionEvent mLastMoveEvent;
    private float mLastFocusY;
    private float mDownFocusY;
    private float mLastFocusX;
    private float mDownFocusX;
    private boolean mAlwaysInTapRegion;

    /**
     * Copy of the gesture's DOWN, recycled when the next DOWN arrives; onFingerFlingY measures
     * swipe direction from it.
     */
    private MotionEvent mCurrentDownEvent;
    private VelocityTracker mVelocityTracker;
    private ReboundController mReboundController;

    public ReboundLayout(Context context) {
        this(context, null);
    }

    public ReboundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReboundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Platform thresholds are read once here, scaled for the display density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTouchSlopSquare = (mTouchSlop * mTouchSlop);
        mMaximumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        mMinimumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        mMaxOverScrollTopHeight = ScrollUtils.getWindowHeight(getContext());
        mMaxOverScrollBottomHeight = mMaxOverScrollTopHeight;
        mReboundController = new ReboundController();
        mScroller = new ReboundOverScroller2(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running fling or spring-back once the view leaves its window.
        mReboundController.abortScroller();
    }

    @Override
    public void computeScroll() {
        // With rebound closed the scroller is not advanced here at all.
        if (getReboundMode() == REBOUND_CLOSE) {
            super.computeScroll();
            return;
        }
        // A frame counts as finished when there is no scroller, it reports finished, or
        // computeScrollOffset returns false; only then are both trigger flags cleared.
        boolean finished = mScroller == null || mScroller.isFinished()
                || !mScroller.computeScrollOffset();
        if (!finished) {
            int currentScrollOffset = mScroller.getCurrY();
            // Per-frame delta of the scroller; for example last 120 and current 150 give offset 30
            // and store 150.
            int offset = currentScrollOffset - mLastScrollY;
            mLastScrollY = currentScrollOffset;
            // Fling branches: the first frame moving toward an edge the child can no longer scroll
            // past, while the view is not translated the other way and no drag spring-back runs,
            // hands over to overScroll. overScroll sets mIsOverScrollTriggered, so this fires at
            // most once per animation.
            if (!mIsOverScrollTriggered && offset < 0 && mMoveDistance >= 0
                    && !ScrollUtils.canChildScrollDown(mReboundView) && !mIsOverDragTriggered) {
                LogUtils.d(TAG, "ORIENTATION_DOWN overScroll");
                mReboundController.overScroll(offset);
            } else if (!mIsOverScrollTriggered && offset > 0 && mMoveDistance <= 0
                    && !ScrollUtils.canChildScrollUp(mReboundView)&& !mIsOverDragTriggered) {
                LogUtils.d(TAG, "ORIENTATION_UP overScroll");
                mReboundController.overScroll(offset);
            } else if (mIsOverScrollTriggered) {
                // After the hand-over the scroller Y is the translation itself, clamped: with a
                // top limit of 800 and currY 900 the view is held at 800 and the spring-back is
                // restarted from the current translation.
                if (currentScrollOffset > 0 && currentScrollOffset > mMaxOverScrollTopHeight) {
                    mReboundController.transContent(mMaxOverScrollTopHeight, true);
                    mScroller.startCubicBackY((int) mMoveDistance, 0, 0);
                } else if (currentScrollOffset < 0
                        && Math.abs(currentScrollOffset) > mMaxOverScrollBottomHeight) {
                    mReboundController.transContent(-mMaxOverScrollBottomHeight, true);
                    mScroller.startCubicBackY((int) mMoveDistance, 0, 0);
                } else {
                    mReboundController.transContent(currentScrollOffset, true);
                }
            } else if (mIsOverDragTriggered) {
                // During a drag spring-back the scroller Y is applied directly, reported with
                // forward false.
                mReboundController.transContent(currentScrollOffset, false);
            }
            // Requesting another draw keeps computeScroll running every frame until the scroller
            // finishes.
            invalidate();
        } else {
            mIsOverScrollTriggered = false;
            mIsOverDragTriggered = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getReboundMode() == REBOUND_CLOSE || mReboundView == null) {
            return super.dispatchTouchEvent(ev);
        }
        // Rebound handling runs first, and detectGesture then sees every event, including ones
        // this layout consumed.
        boolean handled = reboundDispatchTouchEvent(ev);
        detectGesture(ev);
        return handled;
    }

    private boolean reboundDispatchTouchEvent(MotionEvent ev) {
        boolean consumed = true;
        final MotionEvent event = ev;
        // getAction is not masked here, so pointer DOWN and UP events reach the default branch and
        // go straight to the children.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mNeedStartScroll = true;
                mDownEventSent = false;
                mIntercepted = false;
                mTouchX = event.getX();
                mTouchY = event.getY();
                mLastDistanceY = 0;
                consumed = super.dispatchTouchEvent(ev);
                // DOWN returns true whatever the children answered, so this layout keeps receiving
                // the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                mLastMoveEvent = event;
                float distanceX = event.getX() - mTouchX;
                float distanceY = event.getY() - mTouchY;
                // Translation is reduced first when the finger moves back toward rest; with
                // mMoveDistance 50 and an increment of -20, the view goes to 30 and the move is
                // consumed.
                boolean handleInScroller = mReboundController
                        .onPreScroll((int) (distanceY - mLastDistanceY));
                if (mNeedStartScroll) {
                    mReboundController.onStartScroll();
                }
                if (handleInScroller) {
                    mLastDistanceY = distanceY;
                    mIntercepted = true;
                    // Once the translation is back to exactly 0, the anchor is reset and the
                    // children get a fresh DOWN, so the rest of the move scrolls the content
                    // normally.
                    if (mMoveDistance == 0) {
                        mTouchX = event.getX();
                        mTouchY = event.getY();
                        mIntercepted = false;
                        mDownEventSent = true;
                        sendDownEvent();
                    }
                    return true;
                }
                // At an edge whose rebound direction is disabled, the move goes to the children
                // unchanged.
                if (distanceY > 0 && ScrollUtils.isViewToTop(mReboundView,
                        mReboundController.getTouchSlop())
                        && (getReboundMode() & REBOUND_ENABLE_TOP) <= 0
                        || distanceY < 0
                                && ScrollUtils.isViewToBottom(mReboundView,
                                        mReboundController.getTouchSlop())
                                && (REBOUND_ENABLE_BOTTOM & getReboundMode()) <= 0) {
                    consumed = super.dispatchTouchEvent(ev);
                    return consumed;
                }

                // An over-drag starts only when not already intercepting, the move is at least as
                // vertical as horizontal and exceeds the touch slop.
                if (!mIntercepted
                        && Math.abs(distanceX) <= Math.abs(distanceY)
                        && Math.abs(distanceY) > mReboundController
                                .getTouchSlop()) {
                    if (distanceY > 0
                            && ScrollUtils.isViewToTop(mReboundView,
                                    mReboundController.getTouchSlop())) {
                        // Pulling down at the top: record the direction, re-anchor so translation
                        // starts from zero, and cancel the children's gesture.
                        mReboundController.setStatePTD();
                        // reset position for touch event
                        mTouchX = event.getX();
                        mTouchY = event.getY();
                        mLastDistanceY = 0;
                        sendCancelEvent();
                        mIntercepted = true;
                        return true;
                    } else if (distanceY < 0
                            && ScrollUtils.isViewToBottom(mReboundView,
                                    mReboundController.getTouchSlop())) {
                        // Mirror of the top case for pulling up at the bottom, with the same
                        // re-anchoring and cancel.
                        mReboundController.setStatePBU();
                        // reset position for touch event
                        mTouchX = event.getX();
                        mTouchY = event.getY();
                        mLastDistanceY = 0;
                        mIntercepted = true;
                        sendCancelEvent();
                        return true;
                    }
                }
                if (mIntercepted) {
                    // While intercepting, children still get the move once the finger goes back
                    // past the slop or the view has left its edge, and the translation grows by
                    // the damped increment from onScroll.
                    if (mReboundController.isStatePTD()) {// ptd
                                                          // stop super
                                                          // dispatchTouchEvent
                                                          // when we know the
                                                          // direction
                        if (distanceY < -mReboundController.getTouchSlop()
                                || !ScrollUtils.isViewToTop(mReboundView,
                                        mReboundController.getTouchSlop())) {
                            consumed = super.dispatchTouchEvent(event);
                        }
                        mReboundController.onScroll(distanceY - mLastDistanceY);
                        mLastDistanceY = distanceY;
                    } else if (mReboundController.isStatePBU()) {// pbu
                        if (distanceY > mReboundController.getTouchSlop()
                                || !ScrollUtils.isViewToBottom(mReboundView,
                                        mReboundController.getTouchSlop())) {
                            consumed = super.dispatchTouchEvent(event);
                        }
                        mReboundController.onScroll(distanceY - mLastDistanceY);
                        mLastDistanceY = distanceY;
                    }
                    // After a pull shrinks back to 0, children get one synthetic DOWN so they can
                    // take over the gesture.
                    if (0 == mMoveDistance && !mDownEventSent) {
                        mDownEventSent = true;
                        sendDownEvent();
                    }
                    return true;
                } else {
                    return super.dispatchTouchEvent(event);
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Gestures that never moved the content pass UP/CANCEL to the child. Otherwise the
                // child never sees the up (a child sent a fresh DOWN gets a cancel), and only the
                // rebound direction is recorded for onUp.
                if (!mIntercepted && mMoveDistance == 0) {
                    consumed = super.dispatchTouchEvent(event);
                    return consumed;
                }
                // Only the pull direction is recorded here; detectGesture runs after this returns
                // and its onUp call starts the spring-back.
                if (mReboundController.isStatePTD()) {
                    mWillReboundTop = true;
                } else if (mReboundController.isStatePBU()) {
                    mWillReboundBottom = true;
                }
                if (mDownEventSent) {
                    // A copy of the incoming event with its action changed to CANCEL ends the
                    // children's gesture; the copy is recycled once dispatched.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Resetting interception here makes the next gesture start with children owning
                // the touch.
                mIntercepted = false;
                return true;
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Builds a CANCEL at the last move's position, with its event time pushed ahead by the
     * long-press timeout; with no move recorded yet it does nothing.
     */
    private void sendCancelEvent() {
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime()
                + ViewConfiguration.getLongPressTimeout(), MotionEvent.ACTION_CANCEL, last.getX(),
                last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
    }

    /**
     * Called only from the MOVE branch after mLastMoveEvent has been assigned, so the last move
     * event is present when this reads it.
     */
    private void sendDownEvent() {
        final MotionEvent last = mLastMoveEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(),
                MotionEvent.ACTION_DOWN, mLastMoveEvent.getX(), mLastMoveEvent.getY(),
                mLastMoveEvent.getMetaState());
        super.dispatchTouchEvent(e);
    }

    /**
     * Gesture tracking keeps a velocity tracker alive from DOWN until UP or CANCEL and passes
     * down, fling and up to the controller.
     */
    private void detectGesture(MotionEvent ev) {
        final MotionEvent event = ev;
        final int action = event.getAction();
        float sumX = 0, sumY = 0, focusX = 0, focusY = 0;

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        final int count = event.getPointerCount();
        final boolean isPointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        // A pointer that is lifting is left out of the focus average.
        final int skipIndex = isPointerUp ? event.getActionIndex() : -1;
        /**
         * store focus point of the pointers.
         */
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        // For example two pointers at y 100 and 300, with the second lifting, give focusY 100 / 1
        // = 100.
        final int div = isPointerUp ? count - 1 : count;
        focusX = sumX / div;
        focusY = sumY / div;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                /**
                 * detect gesture scroll, record the start position of finger.
                 */
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;

                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                mCurrentDownEvent = MotionEvent.obtain(event);
                mAlwaysInTapRegion = true;
                mReboundController.onDown();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;
                break;

            case MotionEvent.ACTION_MOVE:
                /**
                 * detect gesture scroll.
                 */
                final float scrollX = mLastFocusX - focusX;
                final float scrollY = mLastFocusY - focusY;
                // Leaving the tap region compares squared integer deltas with the squared slop;
                // deltas 3 and 4 give 25, so a slop of 5 keeps the gesture inside.
                if (mAlwaysInTapRegion) {
                    final int deltaX = (int) (focusX - mDownFocusX);
                    final int deltaY = (int) (focusY - mDownFocusY);
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    if (distance > mTouchSlopSquare) {
                        mLastFocusX = focusX;
                        mLastFocusY = focusY;
                        mAlwaysInTapRegion = false;
                    }
                } else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
                    mLastFocusX = focusX;
                    mLastFocusY = focusY;
                }
                break;

            case MotionEvent.ACTION_UP:
                /**
                 * detect gesture fling.
                 */
                final int id = event.getPointerId(0);
                // Velocity is in pixels per second (1000 ms units), capped at the platform
                // maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                final float velocityY = mVelocityTracker.getYVelocity(id);
                // A fling is reported only above the platform minimum, while onUp is called on
                // every UP.
                if (Math.abs(velocityY) > mMinimumFlingVelocity) {
                    mReboundController.onFingerFlingY(
                            mCurrentDownEvent,
                            event,
                            velocityY);
                }
                mReboundController.onUp();
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;

            // Resetting both focus points stops the remaining pointers from jumping the scroll
            // position.
            case MotionEvent.ACTION_POINTER_UP:
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;
                /**
                 * process for multi-finger, stop fling when up.
                 */
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                final int index = event.getActionIndex();
                final int pointerId0 = event.getPointerId(index);
                final float pointerVx0 = mVelocityTracker.getXVelocity(pointerId0);
                final float pointerVy0 = mVelocityTracker.getYVelocity(pointerId0);
                // If any remaining pointer moves against the lifting one (negative dot product of
                // velocities), the tracker is cleared so opposing fingers cannot produce a fling.
                for (int i = 0; i < count; i++) {
                    if (i == index) {
                        continue;
                    }
                    final int pointerId1 = event.getPointerId(i);
                    final float pointerVx1 = mVelocityTracker.getXVelocity(pointerId1);
                    final float pointerVy1 = mVelocityTracker.getYVelocity(pointerId1);
                    if ((pointerVx1 * pointerVx0 + pointerVy1 * pointerVy0) < 0) {
                        mVelocityTracker.clear();
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // CANCEL ends the gesture like UP but never reports a fling.
                mAlwaysInTapRegion = false;
                mReboundController.onUp();
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
    }

    public void setReboundMode(int mode) {
        mReboundMode = mode;
    }

    public int getReboundMode() {
        // Masking leaves only the TOP and BOTTOM bits.
        return mReboundMode & REBOUND_MASK;
    }

    public void resetRebound() {
        // Snaps the view back to 0 only when it is translated and no animation is running; the
        // listener is not notified.
        if (mReboundView != null && mScroller != null
                && mMoveDistance != 0
                && mScroller.isFinished()) {
            mMoveDistance = 0;
            getReboundView().setTranslationY(mMoveDistance);
        }
    }

    public View getReboundView() {
        return mReboundView;
    }

    public void setReboundView(View reboundView) {
        this.mReboundView = reboundView;
    }

    public void setMaxOverScrollTopHeight(float maxOverScrollTopHeight) {
        this.mMaxOverScrollTopHeight = maxOverScrollTopHeight;
    }

    public void setMaxOverScrollBottomHeight(float maxOverScrollBottomHeight) {
        this.mMaxOverScrollBottomHeight = maxOverScrollBottomHeight;
    }

    public void setOverScrollDistanceListener(OverScrollDistanceListener overScrollDistanceListener) {
        this.mOverScrollDistanceListener = overScrollDistanceListener;
    }

    /**
     * Holds the pull direction and the math that turns finger movement and scroller frames into
     * translations of the rebound view.
     */
    private class ReboundController {
        private final static int PULLING_TOP_DOWN = 0;
        private final static int PULLING_BOTTOM_UP = 1;
        /**
         * Damping coefficients used by onScroll: the divisor grows with the square of the pulled
         * fraction.
         */
        private final static float COEFF_ZOOM_DEFAULT = 4.0f;
        private final static float COEFF_POW_DEFAULT = 2.0f;
        private final static float COEFF_FIX_DEFAULT = 2.0f;
        private float mCoeffZoom = COEFF_ZOOM_DEFAULT;
        private float mCoeffPow = COEFF_POW_DEFAULT;
        private float mCoeffFix = COEFF_FIX_DEFAULT;
        /**
         * Pull direction starts as top-down and is changed only when an over-drag begins.
         */
        private int state = PULLING_TOP_DOWN;
        private boolean mPreventTopOverScroll = false;
        private boolean mPreventBottomOverScroll = false;

        /**
         * get the view of current operation.
         */
        private View getTargetView() {
            return mReboundView;
        }

        private int getTouchSlop() {
            return mTouchSlop;
        }

        private void setStatePTD() {
            state = PULLING_TOP_DOWN;
        }

        private void setStatePBU() {
            state = PULLING_BOTTOM_UP;
        }

        private boolean isStatePTD() {
            return state == PULLING_TOP_DOWN;
        }

        private boolean isStatePBU() {
            return PULLING_BOTTOM_UP == state;
        }

        private void onDown() {
            // Records which edges the view was at when the finger went down; onFingerFlingY uses
            // this to drop flings toward those edges.
            mPreventTopOverScroll = ScrollUtils.isViewToTop(getTargetView(),
                    getTouchSlop());
            mPreventBottomOverScroll = ScrollUtils.isViewToBottom(getTargetView(),
                    getTouchSlop());
        }

        private void onUp() {
            LogUtils.d(TAG, "onUp");
            // A spring-back starts only when the view is translated and the UP or CANCEL branch
            // recorded a direction; the flags are cleared on every call either way.
            if (mMoveDistance != 0 && (mWillReboundTop || mWillReboundBottom)) {
                LogUtils.d(TAG,"onUp -moveDistance" + mMoveDistance);
                mIsOverDragTriggered = true;
                mLastScrollY = 0;
                mScroller.startCubicBackY((int)mMoveDistance,0,0);
                postInvalidateOnAnimation();
            }
            mWillReboundTop = false;
            mWillReboundBottom = false;
        }

        public void onFingerFlingY(MotionEvent down, MotionEvent event, float velocityY) {
            LogUtils.d(TAG, "onFingerFlingY");
            // Filter fling event if scroll is near crossing border.
            final int dy = (int) (event.getY() - down.getY());
            if (dy < -getTouchSlop() && mPreventBottomOverScroll) {
                return;
            } else if (dy > getTouchSlop() && mPreventTopOverScroll) {
                return;
            } else {
                if (!mIsOverScrollTriggered && Math.abs(velocityY) >= mMinimumFlingVelocity) {
                    onPreFling(velocityY);
                }
            }
        }

        private void onPreFling(float velocityY) {
            LogUtils.d(TAG, "onPreFling==" + velocityY);
            // The velocity is negated and bounds are unlimited, so scroller Y moves opposite to
            // the finger, the way content scrolls.
            final int velocity = (int) -velocityY;
            mLastScrollY = 0;
            mScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            invalidate();
        }

        private void overScroll(int offset) {
            LogUtils.d(TAG, "overScroll = offset = " + offset);
            mIsOverScrollTriggered = true;
            // The flag is set before the spring-back, so computeScroll treats later frames as
            // translations.
            doSpringBack(offset);
        }

        private void doSpringBack(float offset) {
            // The spring-back starts from 0 with the negated current scroller velocity; offset is
            // only logged.
            final int velocity = (int) mScroller.getCurrVelocityY();
            LogUtils.d(TAG, "doSpringBack , offset = " + offset + " velocity=" + velocity);
            mScroller.startCubicBackY(0, 0, -velocity);
            postInvalidateOnAnimation();
            mScroller.computeScrollOffset();
        }

        private void onScroll(float distanceY) {
            LogUtils.d(TAG, "onScroll = " + distanceY + ", mMoveDistance = " + mMoveDistance);
            if (distanceY == 0)
                return;
            // Limit of the pull direction: positive increments use the top limit, negative ones
            // the bottom.
            float maxY = distanceY > 0 ? mMaxOverScrollTopHeight
                    : mMaxOverScrollBottomHeight;
            // A zero limit disables dragging in that direction and avoids dividing by zero.
            if (maxY == 0)
                return;
            float percent = mMoveDistance / maxY;
            float fixRation = (float) Math.pow(percent, mCoeffPow);
            // Divisor is zoom*(percent^pow)+fix: at rest it is 2, so 40 px moves 20; at 400 of 800
            // it is 4*0.25+2 = 3, so 30 px moves 10. The int cast truncates.
            float currentY = (int) ((distanceY) / (mCoeffZoom * fixRation + mCoeffFix));
            transContent(mMoveDistance + currentY, false);
        }

        private void transContent(float dy, boolean forward) {
            LogUtils.d(TAG, "transContent : distance = " + dy);
            // Translations in a disabled direction or past a limit are dropped, leaving
            // mMoveDistance and the view unchanged.
            if (((getReboundMode() & REBOUND_ENABLE_TOP) == 0 && dy > 0)
                    || ((getReboundMode() & REBOUND_ENABLE_BOTTOM) == 0 && dy < 0)) {
                return;
            }

            if ((dy > 0 && dy > mMaxOverScrollTopHeight) ||
                    (dy < 0 && Math.abs(dy) > mMaxOverScrollBottomHeight)) {
                return;
            }
            if (mOverScrollDistanceListener != null) {
                // isUp is taken from the new translation, or from the previous one when returning
                // to 0, and distance is always non-negative.
                mOverScrollDistanceListener.onDistanceChanged(Math.abs(dy),
                        forward, ((dy != 0 ? dy : mMoveDistance) > 0 ? true : false));
            }
            mMoveDistance = dy;
            if (getTargetView() != null) {
                getTargetView().setTranslationY(mMoveDistance);
            }
        }

        private boolean onPreScroll(int distanceY) {
            LogUtils.d(TAG, "onPreScroll = " + distanceY + ", mMoveDistance = " + mMoveDistance);
            // Only moves back toward rest are taken here, clamped at 0 so one step never crosses
            // to the other side; true means the move was consumed.
            if (distanceY < 0 && mMoveDistance > 0) {
                transContent((int) Math.max(0, distanceY + mMoveDistance), false);
                return true;
            } else if (distanceY > 0 && mMoveDistance < 0) {
                transContent((int) Math.min(0, distanceY + mMoveDistance), false);
                return true;
            }
            return false;
        }

        private void onStartScroll() {
            // Clearing the flag makes later moves in the same gesture skip the abort.
            abortScroller();
            mNeedStartScroll = false;
        }

        private void abortScroller() {
            // Aborts only a running animation; a finished scroller is left untouched.
            if ((mScroller != null) && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }
    }

    /**
     * Reports the absolute translation. forward is true only for fling-driven over-scroll, and
     * isUp reflects the sign after the change (before it when returning to 0).
     */
    public interface OverScrollDistanceListener {
        void onDistanceChanged(float distance, boolean forward, boolean isUp);
    }
}
