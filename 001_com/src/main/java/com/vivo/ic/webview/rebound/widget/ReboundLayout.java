/*
 * Makes a FrameLayout give one registered child view a rubber-band effect when it is dragged or
 * flung past its top or bottom edge. dispatchTouchEvent first runs the edge-drag state machine,
 * which moves the child with a damped translationY. It then runs detectGesture, which tracks
 * velocity and on release starts the spring back or a fling. computeScroll advances the
 * ReboundOverScroller2 each frame and feeds its Y through transContent. Nothing happens until
 * setReboundView and setReboundMode are called: with mode REBOUND_CLOSE or no view, touches and
 * scrolling fall through to FrameLayout.
 */
package com.vivo.ic.webview.rebound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vivo.ic.webview.LogUtils;
import com.vivo.ic.rebound.springkit.nestedScroll.ScrollUtils;
import com.vivo.springkit.config.ReboundOverScroller2;

public class ReboundLayout extends FrameLayout {
    /**
     * Latest MOVE event seen; the synthetic DOWN and CANCEL events copy its time and position.
     */
    private MotionEvent mLastMoveEvent;
    private View mReboundView;
    private ReboundOverScroller2 mScroller;
    /**
     * Scroller Y at the previous frame; computeScroll subtracts it from the current Y to get the
     * per-frame delta, so it is reset to 0 before each new scroller run.
     */
    private int mLastScrollY;
    /**
     * Touch origin for the current drag; it is moved to the current finger point whenever a pull
     * starts or the translation returns to 0.
     */
    private float mTouchX, mTouchY;
    /**
     * Finger offset from the touch origin that has already been applied, so each MOVE only passes
     * on the new increment.
     */
    private float mLastDistanceY;
    /**
     * Current translationY of the rebound view: positive while pulled down past the top, negative
     * while pulled up past the bottom, 0 at rest.
     */
    private float mMoveDistance;
    /**
     * Set on DOWN so that only the first MOVE of a gesture aborts a running scroller animation.
     */
    private boolean mNeedStartScroll = false;
    /**
     * True while a fling that reached an edge is being played as a spring through the scroller.
     */
    private boolean mIsOverScrollTriggered = false;
    /**
     * True while the release animation takes the translation from mMoveDistance back to 0.
     */
    private boolean mIsOverDragTriggered = false;
    /**
     * True once this layout has taken over a vertical pull; the child then stops getting normal
     * MOVE events.
     */
    private boolean mIntercepted = false;
    /**
     * Set on UP/CANCEL to record which edge was being pulled; onUp reads these flags and clears
     * them.
     */
    private boolean mWillReboundTop = false;
    private boolean mWillReboundBottom = false;

    /**
     * True after a synthetic DOWN has been sent to the children, so UP/CANCEL must send them a
     * CANCEL.
     */
    private boolean mDownEventSent = false;
    private static final String TAG = "ReboundLayout";
    private final int mTouchSlop;
    /**
     * Squared slop, compared with squared pixel distances so no square root is needed.
     */
    private final int mTouchSlopSquare;
    private float mLastFocusX;
    private float mLastFocusY;
    private float mDownFocusX;
    private float mDownFocusY;
    private final int mMaximumFlingVelocity;
    private final int mMinimumFlingVelocity;
    /**
     * Translation limits for each direction; transContent ignores any target beyond them.
     */
    private float mMaxOverScrollTopHeight;
    private float mMaxOverScrollBottomHeight;
    /**
     * Obtained lazily in detectGesture and released on UP or CANCEL, so it lives for one gesture.
     */
    private VelocityTracker mVelocityTracker;

    private MotionEvent mCurrentDownEvent;
    private boolean mAlwaysInTapRegion;
    /**
     * Optional callback told of every translation change, from both dragging and animation.
     */
    private OverScrollDistanceListener mOverScrollDistanceListener;


    /**
     * Callback for the absolute rebound distance, whether it came from an animation, and which
     * edge is stretched.
     */
    public interface OverScrollDistanceListener {

        /**
         * @param absDistance 释放伸展的距离
         * @param isAnimation  是否是动画效果
         * @param isTop        是否是上方伸展
         */
        void onDistanceChanged(float absDistance, boolean isAnimation, boolean isTop);
    }

    public ReboundLayout(Context context) {
        this(context, null);
    }

    public ReboundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the platform touch slop and fling limits, and sets both pull limits to half of
     * ScrollUtils.getWindowHeight. The controller and scroller are created here so the touch and
     * scroll paths can use them at once.
     */
    public ReboundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTouchSlopSquare = mTouchSlop * mTouchSlop;
        mMaximumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        mMinimumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        // Set default maxOverScrollHeight to half Height
        mMaxOverScrollTopHeight = (ScrollUtils.getWindowHeight(getContext()) / 2f);
        // Top and bottom limits start equal; the setters can change them separately.
        mMaxOverScrollBottomHeight = mMaxOverScrollTopHeight;

        mReboundController = new ReboundController();
        mScroller = new ReboundOverScroller2(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The scroller is created in the constructor; this only covers a missing one. computeScroll
        // and abortScroller treat a null scroller as finished.
        if (mScroller == null) {
            mScroller = new ReboundOverScroller2(getContext());
        }
    }

    /**
     * Stops any running scroller animation so it does not keep moving a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mReboundController.abortScroller();
    }

    /**
     * Runs one animation frame. It stops without invalidate once the scroller is finished, which
     * ends the frame loop and clears both trigger flags. Otherwise it turns the scroller's Y into
     * a translation.
     */
    @Override
    public void computeScroll() {
        if (getReboundMode() == REBOUND_CLOSE) {
            super.computeScroll();
            return;
        }

        final int currentY;
        int dy = 0;
        // computeScrollOffset advances the scroller; a false result counts as finished.
        boolean bIsFinished = (mScroller == null) || mScroller.isFinished() || (!mScroller.computeScrollOffset());
        if (!bIsFinished) {
            currentY = mScroller.getCurrY();
            dy = currentY - mLastScrollY;
            mLastScrollY = currentY;
        } else {
            mIsOverScrollTriggered = false;
            mIsOverDragTriggered = false;
            return;
        }

        /**
         * while drag and drop state, mOverScrollTriggered==true will be execute!
         * Otherwise the overScrollBy method will be executed.
         */
        if (!mIsOverScrollTriggered && dy < 0 && mMoveDistance >= 0 && !ScrollUtils.canChildScrollDown(mReboundView) && !mIsOverDragTriggered) {
            // A fling in progress with no translation in the opposite direction, where ScrollUtils
            // reports the view cannot scroll further that way, is turned into a spring by
            // overScroll. The first two branches are skipped during a release animation.
            LogUtils.d(TAG, "ORIENTATION_DOWN overScroll");
            mReboundController.overScroll(dy);
        } else if (!mIsOverScrollTriggered && dy > 0 && mMoveDistance <= 0 && !ScrollUtils.canChildScrollUp(mReboundView) && !mIsOverDragTriggered) {
            LogUtils.d(TAG, "ORIENTATION_UP overScroll");
            mReboundController.overScroll(dy);
        } else if (mIsOverScrollTriggered) {
            // 回弹状态下bounceBack, 此时y > 0是下拉，y < 0 是上滑
            if (currentY > 0 && currentY > mMaxOverScrollTopHeight) {
                // If the spring goes past a limit, the view is pinned at that limit and a cubic
                // return from mMoveDistance to 0 replaces the running motion. For example, with a
                // top limit of 900 and currentY 950, the view is set to 900 and animated back.
                mReboundController.transContent(mMaxOverScrollTopHeight, true);
                mScroller.startCubicBackY((int) mMoveDistance, 0, 0);
            } else if (currentY < 0 && Math.abs(currentY) > mMaxOverScrollBottomHeight) {
                mReboundController.transContent(-mMaxOverScrollBottomHeight, true);
                mScroller.startCubicBackY((int) mMoveDistance, 0, 0);
            } else {
                // Within limits, the scroller's Y is used directly as the translation. Positive Y
                // moves the content down, as the comment above says.
                mReboundController.transContent(currentY, true);

            }
        } else if (mIsOverDragTriggered) {
            // Release animation: the scroller runs from mMoveDistance down to 0, and each frame's
            // Y becomes the translation.
            mReboundController.transContent(currentY, false);
        }
        // Requesting another draw keeps computeScroll running until the scroller finishes.
        invalidate();
    }

    /**
     * Order matters: reboundDispatchTouchEvent marks which edge will rebound on UP, and
     * detectGesture's onUp then reads those marks to start the return.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if ((getReboundMode() == REBOUND_CLOSE) || (mReboundView == null)) {
            return super.dispatchTouchEvent(e);
        }

        boolean ret = reboundDispatchTouchEvent(e);
        detectGesture(e);
        return ret;
    }

    /**
     * Runs the drag state machine. Only plain DOWN, MOVE, UP and CANCEL are matched, because
     * getAction is not masked. Secondary-pointer actions therefore carry a pointer index and reach
     * the final plain dispatch.
     */
    private boolean reboundDispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resets per-gesture state. Returning true keeps this layout in the gesture even
                // when no child takes the DOWN.
                mNeedStartScroll = true;
                mDownEventSent = false;
                mIntercepted = false;
                mTouchX = e.getX();
                mTouchY = e.getY();
                mLastDistanceY = 0f;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                mLastMoveEvent = e;
                float xDistance = e.getX() - mTouchX;
                float yDistance = e.getY() - mTouchY;
                // Before any new pull is checked, a move against the current translation first
                // shrinks it. In that case the event is kept from the children.
                boolean bBashedMove = mReboundController.onPreScroll((int) (yDistance - mLastDistanceY));

                // The first MOVE stops any spring or fling still animating, so the finger takes
                // over.
                if (mNeedStartScroll) {
                    mReboundController.onStartScroll();
                }
                if (bBashedMove) {
                    mLastDistanceY = yDistance;
                    mIntercepted = true;
                    // When the translation has just reached 0, the origin is reset and the
                    // children get a fresh DOWN, so they can resume scrolling from this point.
                    if (mMoveDistance == 0) {
                        // 重置
                        mTouchX = e.getX();
                        mTouchY = e.getY();
                        mIntercepted = false;
                        mDownEventSent = true;
                        sendDownEvent();
                    }
                    return true;
                }

                //1.如果view已经滑动到顶部，还继续下拉，这时开始识别继续下拉的操作

                // 2.到顶部或底部了，且mrv没有开启过例如回弹到顶部动画

                if (yDistance > 0 && ScrollUtils.isViewToTop(mReboundView, mReboundController.getTouchSlop())
                        && (getReboundMode() & REBOUND_ENABLE_TOP) <= 0) {
                    // Pulling down at the top with top rebound turned off leaves the event to the
                    // children; the same applies below for the bottom.
                    return super.dispatchTouchEvent(e);
                }
                if (yDistance < 0 && ScrollUtils.isViewToBottom(mReboundView, mReboundController.getTouchSlop())
                        && (getReboundMode() & REBOUND_ENABLE_BOTTOM) <= 0) {
                    return super.dispatchTouchEvent(e);
                }
                // 是不是左右滚动。
                if (!mIntercepted && (Math.abs(xDistance) <= Math.abs(yDistance)) && (Math.abs(yDistance) > mReboundController.getTouchSlop())) {
                    // A mostly vertical move past the slop at an edge starts a pull. The origin is
                    // reset, the children get a CANCEL, and the direction is stored in the
                    // controller state.
                    if (yDistance > 0 && ScrollUtils.isViewToTop(mReboundView, mReboundController.getTouchSlop())) {
                        mReboundController.setStatePTD();
                        mTouchX = e.getX();
                        mTouchY = e.getY();
                        mLastDistanceY = 0f;
                        sendCancelEvent();
                        mIntercepted = true;
                        return true;
                    } else if (yDistance < 0 && ScrollUtils.isViewToBottom(mReboundView, mReboundController.getTouchSlop())) {
                        mReboundController.setStatePBU();
                        mTouchX = e.getX();
                        mTouchY = e.getY();
                        mLastDistanceY = 0f;
                        mIntercepted = true;
                        sendCancelEvent();
                        return true;
                    }
                }
                // 进入回弹状态
                if (mIntercepted) {
                    // Once pulling, each MOVE passes its increment to onScroll. While the state is
                    // set, the children are not given MOVE events unless the finger goes back past
                    // the origin by more than the slop or the view has left its edge.
                    if (mReboundController.isStatePTD()) {
                        // Here the children get the event as well, so they can scroll when the
                        // finger reverses direction.
                        if ((yDistance < -mReboundController.getTouchSlop()
                                || !ScrollUtils.isViewToTop(mReboundView, mReboundController.getTouchSlop()))) {
                            super.dispatchTouchEvent(e);
                        }
                        mReboundController.onScroll(yDistance - mLastDistanceY);
                        mLastDistanceY = yDistance;
                    } else if (mReboundController.isStatePBU()) {
                        if (yDistance > mReboundController.getTouchSlop()
                                || !ScrollUtils.isViewToBottom(mReboundView, mReboundController.getTouchSlop())) {
                            super.dispatchTouchEvent(e);
                        }
                        mReboundController.onScroll(yDistance - mLastDistanceY);
                        mLastDistanceY = yDistance;
                    }
                    // A pull that returns exactly to 0 gives the children a fresh DOWN once, as in
                    // the pre-scroll case.
                    if (mMoveDistance == 0 && !mDownEventSent) {
                        mDownEventSent = true;
                        sendDownEvent();
                    }
                    return true;
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pulled or translated gesture consumes UP/CANCEL here (a child sent a fresh DOWN
                // gets a cancel). The spring back itself starts from onUp in detectGesture.
                if ((mIntercepted || mMoveDistance != 0)) {
                    // The state decides which flag onUp will see; the return animation starts
                    // there, not here.
                    if (mReboundController.isStatePTD()) {
                        mWillReboundTop = true;
                    } else if (mReboundController.isStatePBU()) {
                        mWillReboundBottom = true;
                    }
                    // A child that was sent a synthetic DOWN is closed with a CANCEL copied from
                    // this event, so it does not handle the release as a tap or fling.
                    if (mDownEventSent) {
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    mIntercepted = false;
                    return true;
                } else {
                    return super.dispatchTouchEvent(e);
                }
        }
        // Reached only for actions not matched by the switch, such as pointer-down or pointer-up
        // of other fingers.
        return super.dispatchTouchEvent(e);
    }

    /**
     * Cancels the children's current touch sequence using the last MOVE's down time and position.
     * The event time is moved forward by the long-press timeout.
     */
    private void sendCancelEvent() {
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(),
                last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
    }

    /**
     * Starts a new touch sequence for the children at the last MOVE position. It is only called on
     * MOVE, after mLastMoveEvent has been set.
     */
    private void sendDownEvent() {
        final MotionEvent last = mLastMoveEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(),
                last.getEventTime(), MotionEvent.ACTION_DOWN, last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
    }

    /**
     * Bit flags: bit 0 turns on top rebound and bit 1 turns on bottom rebound. getReboundMode
     * masks off any other bits, so setReboundMode(7) reads back as REBOUND_ENABLE_ALL.
     */
    private static final int REBOUND_MASK = 0x00000003;
    public static final int REBOUND_CLOSE = 0x00000000;
    public static final int REBOUND_ENABLE_TOP = 0x00000001;
    public static final int REBOUND_ENABLE_BOTTOM = 0x00000002;
    public static final int REBOUND_ENABLE_ALL = 0x00000003;
    private ReboundController mReboundController;
    private int mReboundMode = REBOUND_CLOSE;

    public void setReboundMode(int reboundMode) {
        mReboundMode = reboundMode;
    }

    public int getReboundMode() {
        return mReboundMode & REBOUND_MASK;
    }

    /**
     * Holds the pull direction, the damping coefficients and the translation and animation helpers
     * used by the touch and scroll paths.
     */
    private class ReboundController {
        private static final int PULLING_TOP_DOWN = 0;
        private static final int PULLING_BOTTOM_UP = 1;
        private static final float COEFF_ZOOM_DEFAULT = 4.0f;
        private static final float COEFF_POW_DEFAULT = 2.0f;
        private static final float COEFF_FIX_DEFAULT = 2.0f;

        private float mCoeffZoom = COEFF_ZOOM_DEFAULT;
        private float mCoeffPow = COEFF_POW_DEFAULT;
        private float mCoeffFix = COEFF_FIX_DEFAULT;

        /**
         * Pull direction chosen when a drag starts; it defaults to top-down.
         */
        private int state = PULLING_TOP_DOWN;

        /**
         * Whether the view was already at the top or bottom when the finger went down;
         * onFingerFlingY uses these.
         */
        private boolean mPreventTopOverScroll = false;
        private boolean mPreventBottomOverScroll = false;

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

        /**
         * Called on each DOWN through detectGesture to record the edge status at the start of the
         * gesture.
         */
        private void onDown() {
            mPreventTopOverScroll = ScrollUtils.isViewToTop(getTargetView(), getTouchSlop());
            mPreventBottomOverScroll = ScrollUtils.isViewToBottom(getTargetView(), getTouchSlop());
        }

        /**
         * Starts the return to 0 only when the view is translated and UP/CANCEL marked an edge. It
         * resets mLastScrollY so the first frame's delta is measured from the scroller's start.
         */
        private void onUp() {
            LogUtils.d(TAG, "onUp");
            // bounce content view when move distance > 0
            if (mMoveDistance != 0) {
                if (mWillReboundTop || mWillReboundBottom) {
                    LogUtils.d(TAG, "onUp -moveDistance" + mMoveDistance);
                    mIsOverDragTriggered = true;
                    mLastScrollY = 0;
                    mScroller.startCubicBackY((int) mMoveDistance, 0, 0);
                    postInvalidateOnAnimation();
                }
            }
            mWillReboundTop = false;
            mWillReboundBottom = false;
        }

        /**
         * Turns a release fling into a scroller fling, unless the gesture started at the edge it
         * moves toward. The distance used is between the DOWN event and this UP event. It also
         * skips the fling while an overscroll spring is running or when the speed is below the
         * platform minimum.
         */
        public void onFingerFlingY(MotionEvent e1, MotionEvent e2, float velocityY) {
            LogUtils.d(TAG, "onFingerFlingY");
            int fingerFlingY = (int) (e2.getY() - e1.getY());
            if (fingerFlingY < -getTouchSlop() && mPreventBottomOverScroll) {// 向上滑动
                return;
            } else if (fingerFlingY > getTouchSlop() && mPreventTopOverScroll) {// 向下滑
                return;
            }
            if (mIsOverScrollTriggered || (Math.abs(velocityY) < mMinimumFlingVelocity)) {
                return;
            }
            onPreFling(velocityY);
        }

        /**
         * Starts an unbounded fling from 0. Velocity is negated, so a downward finger fling
         * (positive velocity) moves the scroller's Y negative, and computeScroll's overscroll
         * checks compare against that sign.
         */
        private void onPreFling(float vectorY) {
            LogUtils.d(TAG, "onPreFling==" + vectorY);
            mLastScrollY = 0;
            mScroller.fling(0, 0, 0, (int) -vectorY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            invalidate();
        }

        private void overScroll(int movementY) {
            LogUtils.d(TAG, "overScroll = offset = " + movementY);
            mIsOverScrollTriggered = true;
            this.doSpringBack(movementY);
        }

        /**
         * Takes the scroller's current velocity and restarts it as a cubic motion from 0 back to 0
         * with that velocity negated, so the content moves out and returns. The offset is only
         * logged.
         */
        private void doSpringBack(float offset) {
            int vel = (int) mScroller.getCurrVelocityY();
            LogUtils.d(TAG, "doSpringBack , offset = " + offset + " velocity=" + vel);
            mScroller.startCubicBackY(0, 0, -vel);
            postInvalidateOnAnimation();
            mScroller.computeScrollOffset();
        }

        /**
         * 下拉的系数
         *
         * @param yDistance
         */
        private void onScroll(float yDistance) {
            // Converts a finger increment into a damped translation change. With the defaults the
            // divisor is 4*(d/h)^2+2. At rest that is 2, so a 30px move gives 15. At half the
            // limit it is 3, giving 10, and at the limit it is 6.
            LogUtils.d(TAG, "onScroll = " + yDistance + ", mMoveDistance = " + mMoveDistance);
            if (yDistance == 0) {
                return;
            }

            //1.coeZoom越大，移动距离越小,拉得最大距离越大
            //2.coePow越大，初始移动过程中移动的距离越小。
            //3.mMaxOverScrollTopHeight 影响滑动终点距离起始点的距离。增加或缩小拉的最大距离。
            //值越大，拉动阻力越大，手指拉抖的距离越大
            float totalScrollHeight = yDistance > 0 ? mMaxOverScrollTopHeight : mMaxOverScrollBottomHeight;
            // A zero limit would divide by zero in the ratio below, so no movement is applied.
            if (totalScrollHeight == 0) {
                return;
            }
            // The int cast drops fractions: a 1px increment at rest gives 1/2 = 0, so tiny moves
            // do not translate, and mLastDistanceY still advances past them.
            int scrollOffset = (int) (yDistance / ((mCoeffZoom * (float) (Math.pow((mMoveDistance / totalScrollHeight), mCoeffPow))) + mCoeffFix));

            float destDis = mMoveDistance + scrollOffset;
            transContent(destDis, false);
        }

        /**
         * Single point that applies a translation. It drops targets in a disabled direction or
         * beyond the limit instead of clamping them. For example, with a 900 limit, 898 plus 5
         * would give 903, which is rejected, so the view stays at 898.
         */
        private void transContent(float destDis, boolean isAnim) {
            LogUtils.d(TAG, "transContent : distance = " + destDis);
            // Rebound mode is checked again here, so animations are also refused for an edge that
            // is turned off.
            if (((getReboundMode() & REBOUND_ENABLE_TOP) == 0 && destDis > 0) || ((getReboundMode() & REBOUND_ENABLE_BOTTOM) == 0 && destDis < 0)) {
                return;
            }

            if ((destDis > 0 && destDis > mMaxOverScrollTopHeight) || (destDis < 0 && Math.abs(destDis) > mMaxOverScrollBottomHeight)) {
                return;
            }
            // The listener hears every accepted change before mMoveDistance is updated, which is
            // why the old value is still there to give the edge when the target is 0.
            if (mOverScrollDistanceListener != null) {
                // isTop is taken from the new translation, or from the previous one when returning to 0.
                mOverScrollDistanceListener.onDistanceChanged(Math.abs(destDis), isAnim, (destDis != 0 ? destDis : mMoveDistance) > 0 ? true : false);
            }
            // 让对象到达指定的位置
            mMoveDistance = destDis;
            // The translation is stored even when no view is set; only the visual update is
            // skipped.
            if (getTargetView() != null) {
                getTargetView().setTranslationY(mMoveDistance);
            }

        }

        /**
         * Reduces an existing translation when the finger moves back toward rest, without crossing
         * 0, and reports true when it did. For example, at 40, a move of -15 gives 25, and a move
         * of -60 gives 0; the remainder is dropped.
         */
        private boolean onPreScroll(int distanceY) {
            LogUtils.d(TAG, "onPreScroll = " + distanceY + ", mMoveDistance = " + mMoveDistance);
            // 上滑immediately return true and mMoveDistance roller back to zero
            if (distanceY < 0 && mMoveDistance > 0) {
                transContent((int) Math.max(0, distanceY + mMoveDistance), false);
                return true;
            } else if (distanceY > 0 && mMoveDistance < 0) {
                transContent((int) Math.min(0, distanceY + mMoveDistance), false);
                return true;
            }
            return false;
        }

        /**
         * Called on the first MOVE of a gesture so the finger takes over from any running
         * animation.
         */
        private void onStartScroll() {
            abortScroller();
            mNeedStartScroll = false;
        }

        /**
         * A null scroller is treated as having nothing to stop.
         */
        private void abortScroller() {
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }
    }


    /**
     * Snaps the view back to 0 at once, without notifying the listener, but only when translated
     * and no scroller animation is running.
     */
    public void resetRebound() {
        if (mReboundView == null) {
            return;
        }
        if (mScroller != null && mMoveDistance != 0 && mScroller.isFinished()) {
            mMoveDistance = 0;
            getReboundView().setTranslationY(mMoveDistance);
        }
    }

    public View getReboundView() {
        return mReboundView;
    }

    public void setReboundView(View view) {
        mReboundView = view;
    }

    /**
     * Sets the limit used by onScroll, transContent and computeScroll's clamp for downward pulls;
     * the next setter does the same for upward pulls.
     */
    public void setMaxOverScrollTopHeight(float height) {
        this.mMaxOverScrollTopHeight = height;
    }

    public void setMaxOverScrollBottomHeight(float height) {
        this.mMaxOverScrollBottomHeight = height;
    }

    /**
     * Passing null stops notifications.
     */
    public void setOverScrollDistanceListener(OverScrollDistanceListener listener) {
        this.mOverScrollDistanceListener = listener;
    }

    /**
     * Tracks velocity and the multi-finger focus point for every event after the rebound dispatch.
     * It calls the controller on DOWN, on UP (fling check then onUp) and on CANCEL (onUp only).
     */
    private void detectGesture(MotionEvent ev) {
        final int action = ev.getAction();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        // The focus is the average of all pointers except one that is going up. For example, with
        // three fingers and one lifting, the other two are averaged.
        final int pointerCount = ev.getPointerCount();
        final boolean pointerUp =
                (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? ev.getActionIndex() : -1;

        float sumX = 0, sumY = 0;
        for (int i = 0; i < pointerCount; i++) {
            if (skipIndex == i)
                continue;
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        final int div = pointerUp ? pointerCount - 1 : pointerCount;
        float focusX = sumX / div;
        float focusY = sumY / div;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;

                // Keeps a private copy of DOWN, because onFingerFlingY later measures the finger's
                // travel from it.
                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                mCurrentDownEvent = MotionEvent.obtain(ev);
                mAlwaysInTapRegion = true;
                //初始化一些变量
                mReboundController.onDown();
                break;
            case MotionEvent.ACTION_UP:
                int pointerId = ev.getPointerId(0);
                // Velocity is in pixels per second for the first pointer, capped at the platform
                // maximum. The fling is tried before onUp starts any return.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                float velocityY = mVelocityTracker.getYVelocity(pointerId);
                if (Math.abs(velocityY) > mMinimumFlingVelocity) {
                    //快速上拉下拉
                    mReboundController.onFingerFlingY(mCurrentDownEvent, ev, velocityY);
                }
                mReboundController.onUp();
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float scrollX = mLastFocusX - focusX;
                final float scrollY = mLastFocusY - focusY;
                // The tap region ends once the squared distance from the down focus is greater
                // than the squared slop. For example, with a slop of 8, a move of (5, 6) gives 61
                // and stays inside.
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
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still runs onUp, so a pull marked by the dispatch path
                // springs back; no fling is tried.
                mAlwaysInTapRegion = false;
                mReboundController.onUp();
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            // Adding or removing a finger moves the focus point, so both focus points are reset
            // there to avoid a jump.
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;

                // Check the dot product of current velocities.
                // If the pointer that left was opposing another velocity vector, clear.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                // If the lifted finger's velocity points against any remaining finger's, their dot
                // product is negative. In that case the tracker is cleared so the opposing motion
                // does not distort the release velocity.
                final int upIndex = ev.getActionIndex();
                final int id1 = ev.getPointerId(upIndex);
                final float x1 = mVelocityTracker.getXVelocity(id1);
                final float y1 = mVelocityTracker.getYVelocity(id1);
                for (int i = 0; i < pointerCount; i++) {
                    if (i == upIndex) {
                        continue;
                    }

                    final int id2 = ev.getPointerId(i);
                    final float x = x1 * mVelocityTracker.getXVelocity(id2);
                    final float y = y1 * mVelocityTracker.getYVelocity(id2);

                    final float dot = x + y;
                    if (dot < 0) {
                        mVelocityTracker.clear();
                        break;
                    }
                }
                break;
            default:
                break;
        }

    }


}
