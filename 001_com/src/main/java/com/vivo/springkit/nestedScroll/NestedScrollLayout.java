/*
 * A LinearLayout that wraps one scrollable child and lets it be dragged past its ends with growing
 * resistance, then springs it back by setting the child's translation along the layout's
 * orientation. As a nested-scrolling parent, onNestedPreScroll first takes back any existing
 * displacement, onNestedScroll turns unconsumed scroll into damped displacement through
 * applyDragDistance, and onStopNestedScroll starts a bounce to zero. A fling that the child
 * accepts is mirrored on overScroller, and computeScroll checks it each frame, switching to
 * springBack once the child can no longer scroll that way. Every displacement passes through
 * translateContent, which keeps moveDistance and notifies nestedListener. The layout also forwards
 * scroll to its own ancestors through childHelper and toggles their touch interception by drag
 * direction.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoHelper;
import androidx.recyclerview.widget.VivoPagerSnapHelper;

import com.vivo.springkit.R;
import com.vivo.springkit.config.ReboundOverScroller2;
import com.vivo.springkit.utils.SpringLog;
import com.vivo.springkit.utils.math.SpringMath;
import com.vivo.springkit.snap.FlingSnapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 自带弹性滚动和回弹的即插即用上下滚动容器
 * </pre>
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    protected final String tag = "NestedScrollLayout";
    protected final NestedScrollingParentHelper parentHelper;
    private final NestedScrollingChildHelper childHelper;
    /**
     * Multiplies each damped drag step. The default -1 flips the sign, so positive unconsumed
     * scroll (past the bottom or right end) moves the content the opposite way: a step of +15
     * shifts moveDistance by -15.
     */
    private float scrollFactor = -1f;
    /**
     * True while overScroller is driving a bounce. computeScroll then feeds the scroller position
     * straight into translateContent instead of watching the child's edges, and clears the flag
     * when the scroller finishes.
     */
    protected boolean overScrolling = false;
    protected boolean released = false;
    /**
     * Current translation of scrollChild along the layout axis. A positive value means the child
     * is shifted down or right past the top or left edge, a negative value means it is past the
     * bottom or right edge, and zero means it is at rest.
     */
    protected float moveDistance;
    /**
     * Per-edge switches. A disabled edge gets a zero maximum in updateMaxDistances, and
     * translateContent refuses translations of that edge's sign.
     */
    protected boolean topOverScrollEnable = true;
    protected boolean bottomOverScrollEnable = true;
    protected boolean leftOverScrollEnable = true;
    protected boolean rightOverScrollEnable = true;
    /**
     * Drag limits per edge in pixels: the user value when positive, otherwise the screen height or
     * width, or 0 for a disabled edge. A 0 also makes applyDragDistance return before it divides
     * by the limit.
     */
    private int maxTopDistance;
    private int maxBottomDistance;
    private int maxLeftDistance;
    private int maxRightDistance;
    /**
     * Caller-set limits. A value of 0 or less makes updateMaxDistances fall back to the screen
     * size.
     */
    private int userMaxPullDownDistance;
    private int userMaxPullUpDistance;
    private int userMaxPullLeftDistance;
    private int userMaxPullRightDistance;

    protected View targetView;
    /**
     * The one child that is laid out, translated and tested for scroll edges; findScrollChild
     * chooses it.
     */
    private View scrollChild;
    private NestedScrollListener nestedListener;
    protected ReboundOverScroller2 overScroller;
    /**
     * Raw screen coordinates of ACTION_DOWN. Each MOVE measures its total offset from them, not
     * the delta since the previous event.
     */
    private float downRawX = 0;
    private float downRawY = 0;
    /**
     * After the third MOVE of a touch this becomes true, and dispatchTouchEvent stops revisiting
     * its direction-based interception decision.
     */
    private boolean moveConsumed = false;
    private int moveCount = 0;
    /**
     * When false, dispatchTouchEvent swallows every event, so neither this layout nor its children
     * react.
     */
    private boolean touchEnable = true;
    /**
     * Enables the per-gesture choice in dispatchTouchEvent of whether ancestors may intercept,
     * based on the dominant drag axis.
     */
    private boolean disallowIntercept = false;
    protected boolean
            dynamicDisallowIntercept = true;    //在释放和回弹过程中自动requestDisallowInterceptTouchEvent
    /**
     * Extra ancestors that receive the same requestDisallowInterceptTouchEvent calls as the direct
     * parent.
     */
    private final List<ViewParent> parentList = new ArrayList<>();
    /**
     * True from ACTION_DOWN until endTouch. It lets a drag along the axis end a running bounce at
     * most once per touch.
     */
    private boolean touchDown = false;
    /**
     * Scales the start velocity that springBack hands to the scroller.
     */
    private float velocityMultiplier = 1f;
    /**
     * Coefficients of the resistance curve in applyDragDistance. With the defaults, pull at zero
     * displacement passes through 1:1, and resistance grows as the displacement approaches the
     * edge maximum.
     */
    private float dampCoeffZoom = 2.5f;
    private float dampCoeffPow = 1f;
    private float dampCoeffFix = 1f;
    private float dampCoeffFactorPow = 1.2f;
    /**
     * Index of scrollChild. It is -1 until findScrollChild runs, and the found index is kept for
     * later calls.
     */
    private int childIndex = -1;
    /**
     * Last scroller position read in computeScroll. Its difference from the new position gives the
     * per-frame direction.
     */
    private int lastScrollX;
    private int lastScrollY;
    protected final int[] consumedOffset = new int[2];
    /**
     * Set when the chosen child is a ViewPager2, or through setIsViewPager. It switches to the
     * cubic spring settings and changes the bounce and stop rules.
     */
    private boolean isViewPager = false;
    private boolean enableOverDrag = true;
    private float moveDx = 0;
    private float moveDy = 0;
    /**
     * Spring parameters handed to overScroller.setCubicConfig, which happens only for view pager
     * children.
     */
    private float springFriction = 30f;
    private float springTension = 250f;
    /**
     * Rest thresholds applied in springBack's vertical view pager path when positive; -1 leaves
     * them unset.
     */
    private int displacementThreshold = -1;
    private int velocityThreshold = -1;
    private boolean allowedListenOutOfChild = false;
    /**
     * Set on a DOWN outside the first child when allowedListenOutOfChild is on. It makes MOVE
     * translate the content directly and UP start the bounce, and it is cleared on UP or CANCEL.
     */
    boolean touchOutsideChild = false;
    private FlingSnapHelper flingSnapHelper;
    private VivoHelper pagerSnapHelper;
    /**
     * Lets this layout forward scroll to its own nested-scrolling ancestor through childHelper.
     */
    private boolean nestedChildEnable = false;
    /**
     * Output buffers shared by every childHelper dispatch call. They are reused on each event, so
     * their values hold only right after a call.
     */
    protected int[] parentOffsetInWindow = new int[2];
    protected int[] nestedConsumed = new int[2];
    /**
     * True from the first MOVE after DOWN until UP or CANCEL. consumePreScroll offers idle
     * pre-scroll to ancestors only during this window.
     */
    private boolean nestedScrolling = false;
    /**
     * Height difference between this layout and scrollChild from the last onLayout.
     */
    private int childBottomPadding = 0;
    /**
     * When true, dispatchTouchEvent swallows a cross-axis MOVE while a bounce runs.
     */
    private boolean consumeMoveEvent = true;
    /**
     * Read by computeScroll for view pagers to decide whether a mid-range page should stop the
     * animation.
     */
    private boolean pageScrollStateChangeEnd = false;

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the three attributes tested below are read; any others in the styleable are
        // ignored.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.NestedScrollLayout,
                defStyleAttr,
                0
        );

        try {
            int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = typedArray.getIndex(i);
                if (index == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    boolean disallowInterceptEnable = typedArray.getBoolean(index, false);
                    setDisallowIntercept(disallowInterceptEnable);
                } else if (index == R.styleable.NestedScrollLayout_touch_enable) {
                    boolean touchEnable = typedArray.getBoolean(index, true);
                    setTouchEnable(touchEnable);
                } else if (index == R.styleable.NestedScrollLayout_nested_scrolling_enable) {
                    // childHelper is still null at this point, so setNestedChildEnable only stores
                    // the flag; it is applied to the helper after the helpers are built.
                    boolean nestedScrollEnable = typedArray.getBoolean(index, false);
                    setNestedChildEnable(nestedScrollEnable);
                }
            }
        } finally {
            typedArray.recycle();
        }

        // The helpers are created after attribute parsing, so any setter that touches them has to
        // tolerate null during construction.
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        // The layout is always enabled as a nested-scrolling view, while its forwarding to
        // ancestors follows nestedChildEnable.
        if (Build.VERSION.SDK_INT >= 21) {
            setNestedScrollingEnabled(true);
            childHelper.setNestedScrollingEnabled(nestedChildEnable);
        }
    }



    /**
     * Runs the setup chain in order: find the child, create the scroller, apply cubic spring
     * settings for view pagers, compute the limits, and attach the scroll-change listener.
     * initScroller must run before setCubicConfig is called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        SpringLog.debug(tag, "onFinishInflate");
        findScrollChild();
        initScroller();
        if (isViewPager) {
            overScroller.setCubicConfig(springTension, springFriction);
        }
        updateMaxDistances();
        setupScrollChangeListener();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        SpringLog.debug(tag, "onViewAdded");
        onFinishInflate();
    }


    /**
     * 更新最大拉动距离
     */
    private void updateMaxDistances() {
        // 最大拉动距离和屏幕宽高一样
        int screenH = ScrollEdgeHelper.getScreenHeight(getContext());
        int screenW = ScrollEdgeHelper.getScreenWidth(getContext());

        // Example: a 2340-pixel-tall screen with no user value and top enabled gives
        // maxTopDistance 2340, a user value of 300 gives 300, and a disabled top gives 0 either
        // way.
        if (userMaxPullDownDistance > 0) {
            maxTopDistance = topOverScrollEnable ? userMaxPullDownDistance : 0;
        } else {
            maxTopDistance = topOverScrollEnable ? screenH : 0;
        }

        if (userMaxPullUpDistance > 0) {
            maxBottomDistance = bottomOverScrollEnable ? userMaxPullUpDistance : 0;
        } else {
            maxBottomDistance = bottomOverScrollEnable ? screenH : 0;
        }

        // The pull-left limit feeds maxRightDistance, which bounds positive horizontal drag
        // (translated negatively). The pull-right limit feeds maxLeftDistance, matching the sign
        // tests in applyDragDistance and translateContent.
        if (userMaxPullLeftDistance > 0) {
            maxRightDistance = rightOverScrollEnable ? userMaxPullLeftDistance : 0;
        } else {
            maxRightDistance = rightOverScrollEnable ? screenW : 0;
        }

        if (userMaxPullRightDistance > 0) {
            maxLeftDistance = leftOverScrollEnable ? userMaxPullRightDistance : 0;
        } else {
            maxLeftDistance = leftOverScrollEnable ? screenW : 0;
        }
    }

    /**
     * 查找 scrollChild （可滑动View）
     * RecyclerView、NestedScrollView 或 ViewPager2，找不到时使用第 0 个子View
     */
    private void findScrollChild() {
        //查找第一个可滚动的View
        if (childIndex == -1) {
            // Scans for the first RecyclerView or NestedScrollView, or a ViewPager2 found by
            // reflection. Each non-matching child sets the fallback index 0 and the scan goes on,
            // so a later match still wins.
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                SpringLog.debug(tag, i + " = " + v.getClass());
                if (v instanceof RecyclerView || v instanceof NestedScrollView) {
                    childIndex = i;
                    break;
                } else {
                    try {
                        // The class is loaded by name, so a missing ViewPager2 library only raises
                        // ClassNotFoundException, which skips this check.
                        Class<?> viewPagerClass = Class.forName("androidx.viewpager2.widget.ViewPager2");
                        if (viewPagerClass.isInstance(v)) {
                            isViewPager = true;
                            childIndex = i;
                            break;
                        }
                    } catch (ClassNotFoundException ignored) {

                    }
                    childIndex = 0;
                }
            }
        }
        SpringLog.debug(tag, "Is ViewPager?= " + isViewPager);
        // With no children, childIndex stays -1 and getChildAt returns null, so the exception
        // below is thrown.
        scrollChild = getChildAt(childIndex);
        if (scrollChild == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured again against the full specs with no used space, so each can take
        // the whole content area regardless of LinearLayout's stacking. measureChildWithMargins
        // requires MarginLayoutParams.
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View childView = getChildAt(i);
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childWidth;
        int childHeight;
        int parentWidth;
        int parentHeight;
        // Only scrollChild is positioned here, at padding plus margin with its measured size.
        // translateContent later moves it away from this spot through its translation.
        MarginLayoutParams childParams = (MarginLayoutParams) scrollChild.getLayoutParams();
        int childLeft = getPaddingLeft() + childParams.leftMargin;
        int childTop = getPaddingTop() + childParams.topMargin;
        int childRight = getPaddingLeft() + childParams.leftMargin + scrollChild.getMeasuredWidth();
        int childBottom =
                getPaddingTop() + childParams.topMargin + scrollChild.getMeasuredHeight();
        scrollChild.layout(childLeft, childTop, childRight, childBottom);

        childWidth = childRight - childLeft;
        childHeight = childBottom - childTop;
        parentWidth = getMeasuredWidth();
        parentHeight = getMeasuredHeight();
        SpringLog.debug(tag, "onLayout: (" + parentWidth + ", " + parentHeight + "), ("
                + childWidth + "," + childHeight + ")");
        // Example: a measured parent height of 2000 and a child height of 1800 give 200.
        childBottomPadding = parentHeight - childHeight;
        SpringLog.debug(tag, "mChildBottomPadding: " + childBottomPadding);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running fling or bounce so it does not keep advancing after detach.
        abortAnimation();
    }

    /**
     * Writes the same flag as setDisallowIntercept.
     */
    public void setDisallowInterceptEnable(boolean enable) {
        SpringLog.debug(tag, "setDisalowInterceptEnable, enable = " + enable);
        disallowIntercept = enable;
    }

    public void setDisallowIntercept(boolean disallow) {
        SpringLog.debug(tag, "setDisallowIntercept, disallow = " + disallow);
        disallowIntercept = disallow;
    }

    public void setDynamicDisallowInterceptEnable(boolean enable) {
        SpringLog.debug(tag, "setDynamicDisallowInterceptEnable, enable = " + enable);
        dynamicDisallowIntercept = enable;
    }

    public void setTouchEnable(boolean enabled) {
        touchEnable = enabled;
    }

    public void setNestedChildEnable(boolean enabled) {
        SpringLog.debug(tag, "setNestedChildEnable: " + enabled);
        // When called from the constructor, childHelper is null and only the flag is kept; the
        // constructor applies it once the helper exists.
        nestedChildEnable = enabled;
        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(nestedChildEnable);
        }
    }

    private void setParentsDisallowIntercept(boolean disallow) {
        for (ViewParent parent: parentList) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (allowedListenOutOfChild) {
            // Only a DOWN sets the flag. It then persists until dispatchTouchEvent clears it on UP
            // or CANCEL.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 手动检查触摸点是否在子View区域之外
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (!isPointInChild(x, y)) {
                    touchOutsideChild = true;
                }
            }
        }
        // 如果之前 super.onTouchEvent 返回 false，但触摸点在子View之外
        // 我们需要拦截这个事件以便后续处理
        boolean shouldHandleTouch = super.onTouchEvent(event) || touchOutsideChild;
        // Returning true keeps the rest of the gesture coming to this view, so the MOVE and UP
        // handling for outside touches can run.
        return shouldHandleTouch;
    }

    /**
     * 检查给定的触摸点是否在子View的区域内
     *
     * @param x 触摸点的x坐标
     * @param y 触摸点的y坐标
     * @return 如果触摸点在子View区域内返回true，否则返回false
     */
    private boolean isPointInChild(int x, int y) {
        if (getChildCount() > 0) {
            int scrollY = getScrollY();
            View child = getChildAt(0);
            // Tests against the first child, with y shifted by this view's scroll offset while x
            // is not. Bounds are half-open, so a point on the bottom or right edge counts as
            // outside.
            return (y >= child.getTop() - scrollY && y < child.getBottom() - scrollY) && (x >= child.getLeft() && x < child.getRight());
        }
        // With no children, every point counts as outside.
        return false;
    }

    public void setConsumeMoveEvent(boolean consumeMoveEvent) {
        SpringLog.debug(tag, "setConsumeMoveEvent: " + consumeMoveEvent);
        this.consumeMoveEvent = consumeMoveEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            // Returning true consumes the event, so children never see it.
            return true;
        }
        int action = event.getActionMasked();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            SpringLog.debug(tag, "MotionEvent.ACTION_DOWN");
            touchDown = true;
            moveCount = 0;
            moveConsumed = false;
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Offsets are totals from the DOWN point in screen coordinates: a down at y=500 and a
            // move to y=560 gives y=60.
            float x = event.getRawX() - downRawX;
            float y = event.getRawY() - downRawY;
            moveDx = x;
            moveDy = y;
            if (touchDown) {
                nestedScrolling = true;
            }
            // During a bounce, a drag along the layout axis stops the animation once, since
            // touchDown is then cleared, so the finger takes over. A cross-axis drag is swallowed
            // when consumeMoveEvent is set.
            if (overScrolling) {
                if (getOrientation() == VERTICAL) {
                    // 竖直方向拖动
                    if (Math.abs(x) < Math.abs(y)) {
                        // 竖直方向
                        if (touchDown) {
                            endTouch();
                        }
                    } else if (consumeMoveEvent) {
                        SpringLog.debug(tag, "VERTICAL consume");
                        return true;
                    }
                } else if (getOrientation() == HORIZONTAL) {
                    // 水平方向拖动
                    if (Math.abs(x) > Math.abs(y)) {
                        // 水平方向
                        if (touchDown) {
                            endTouch();
                        }
                    } else if (consumeMoveEvent) {
                        SpringLog.debug(tag, "HORIZONTAL consume");
                        return true;
                    }
                }
            }
            // 如果事件不是发生在子View内部，但触发了滚动，我们需要处理这个事件
            if (touchOutsideChild) {
                if (getOrientation() == VERTICAL) {
                    translateContent(y);  //触摸在子View之外，但滚动了，处理这个情况
                } else {
                    translateContent(x);
                }
            }
            // The choice follows the dominant axis: a vertical layout blocks ancestors when |y| >
            // |x| and releases them otherwise. On a tie, a horizontal layout blocks and a vertical
            // one releases.
            if (!moveConsumed && disallowIntercept) {
                ViewParent parent = getParent();
                if (getOrientation() == HORIZONTAL) {
                    if (Math.abs(x) >= Math.abs(y)) {
                        parent.requestDisallowInterceptTouchEvent(true);
                        setParentsDisallowIntercept(true);
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false);
                        setParentsDisallowIntercept(false);
                    }
                } else {
                    if (Math.abs(x) < Math.abs(y)) {
                        parent.requestDisallowInterceptTouchEvent(true);
                        setParentsDisallowIntercept(true);
                    } else {
                        SpringLog.debug(tag, "request X");
                        parent.requestDisallowInterceptTouchEvent(false);
                        setParentsDisallowIntercept(false);
                    }
                }
            }
            // The decision runs on the first three moves: moveCount reaches 3 on the third,
            // moveConsumed becomes true, and the block above stops running.
            moveCount++;
            if (!moveConsumed) {
                if (moveCount > 2) {
                    moveConsumed = true;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            SpringLog.debug(tag, "MotionEvent.ACTION_UP/ACTION_CANCEL");
            nestedScrolling = false;
            // At gesture end, ancestors are released whenever the feature is on.
            if (disallowIntercept) {
                getParent().requestDisallowInterceptTouchEvent(false);
                setParentsDisallowIntercept(false);
            }
            // A drag that started outside the child moved the content through translateContent
            // directly, so onStopNestedScroll is called here to spring it back.
            if (touchOutsideChild) {
                onStopNestedScroll(scrollChild);
            }
            touchOutsideChild = false;
            break;
        default:
            break;
        }
        // Events not swallowed above still go through LinearLayout's normal dispatch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        if (Build.VERSION.SDK_INT >= 21) {
            SpringLog.debug(tag, "onNestedScrollAccepted");
            // A new nested scroll during a bounce reports cancellation to the listener. The
            // running scroller itself is not stopped in this method.
            if (overScrolling && nestedListener != null) {
                nestedListener.onOverScrollCancel();
            }

            parentHelper.onNestedScrollAccepted(child, target, axes);
            // The nested scroll started toward ancestors carries only this layout's axis, masked
            // out of the axes the child offered.
            if (getOrientation() == VERTICAL) {
                childHelper.startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
            } else {
                childHelper.startNestedScroll(axes & ViewCompat.SCROLL_AXIS_HORIZONTAL);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (Build.VERSION.SDK_INT >= 21) {
            SpringLog.debug(tag, "onStartNestedScroll and reset Displacement+Velocity threshold");
            // Clears rest thresholds that springBack may have set for a view pager. This needs
            // overScroller, which onFinishInflate creates.
            overScroller.disableRestDisplacementThreshold();
            overScroller.disableRestVelocityThreshold();
            if (getOrientation() == VERTICAL) {
                // 垂直方向滚动
                return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
            } else {
                // 水平方向滚动
                return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
            }
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            SpringLog.debug(tag, "onNestedPreScroll, dx = " + dx + ", dy = " + dy
                    + ", mMoveDistance = " + moveDistance);
            consumePreScroll(dx, dy, consumed);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
        int dyUnconsumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Ancestors get the scroll first. Their offset in parentOffsetInWindow is added to the
            // leftover before damping: an offset of 10 plus 5 unconsumed gives a drag of 15.
            boolean scrolled = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                    dxUnconsumed, dyUnconsumed, parentOffsetInWindow);
            SpringLog.debug(tag,
                    "scrolled: " + scrolled + ", mParentOffsetInWindow: "
                            + parentOffsetInWindow[0] + ", " + parentOffsetInWindow[1]);
            // When no ancestor scrolled, the direct parent is told not to intercept, so the
            // overscroll drag stays with this layout.
            if (!scrolled) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            // With over-drag off, leftover scroll is still offered to ancestors but never moves
            // the content.
            if (enableOverDrag) {
                SpringLog.debug(tag,
                        "target.getY=" + target.getY() + " , target.getX=" + target.getX() +
                                " , mConsumeMoveEvent=" + moveConsumed);
                if (getOrientation() == VERTICAL) {
                    SpringLog.debug(tag,
                            "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = "
                                    + dyUnconsumed);
                    applyDragDistance(parentOffsetInWindow[1] + dyUnconsumed);
                } else {
                    SpringLog.debug(tag,
                            "onNestedScroll, dxConsumed = " + dxConsumed + ", dxUnconsumed = "
                                    + dxUnconsumed);
                    applyDragDistance(parentOffsetInWindow[0] + dxUnconsumed);
                }
            }
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (Build.VERSION.SDK_INT >= 21) {
            SpringLog.debug(tag, "onStopNestedScroll, mMoveDistance = " + moveDistance);
            parentHelper.onStopNestedScroll(target);
            // released is reset and interception restored before any bounce starts.
            if (dynamicDisallowIntercept) {
                released = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                setParentsDisallowIntercept(false);
            }
            // A nonzero displacement starts a spring from moveDistance toward 0. Because
            // overScrolling is set, computeScroll applies each frame through onSpringScroll.
            if (moveDistance != 0) {
                overScrolling = true;
                if (getOrientation() == VERTICAL) {
                    overScroller.startBounceY((int) moveDistance, 0, 0);
                } else {
                    overScroller.springBackX((int) moveDistance, 0, 0);
                }
                postInvalidateOnAnimation();
            }
            childHelper.stopNestedScroll();
        }
    }

    /**
     * 处理预惯性滑动逻辑，根据当前位移和速度决定是否允许或阻止惯性滑动
     *
     * @param velocityX X轴方向的速度，用于水平方向滑动判断
     * @param velocityY Y轴方向的速度，用于垂直方向滑动判断
     * @return 如果应阻止惯性滑动返回true，否则返回false
     */
    private boolean handlePreFling(float velocityX, float velocityY) {
        SpringLog.debug(tag,
                "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY +
                        ", moveDistance = " + moveDistance);
        // At rest, a fling toward an edge whose overscroll is disabled returns false before
        // startFling, so the child flings normally and no overscroll is tracked.
        if (moveDistance == 0) {
            // 不处于回弹状态
            if (getOrientation() == VERTICAL) {
                // 垂直管理
                if (!topOverScrollEnable && velocityY < 0) {
                    // 顶部不允许拖动释放，禁止惯性向下滑动
                    return false;
                }
                if (!bottomOverScrollEnable && velocityY > 0) {
                    // 底部不允许拖动释放，禁止惯性向上滑动
                    return false;
                }
            } else {
                // 水平方向管理
                if (!rightOverScrollEnable && velocityX < 0) {
                    // 右边不允许拖动释放，禁止惯性向左滑动
                    return false;
                }
                if (!leftOverScrollEnable && velocityX > 0) {
                    // 左边不允许拖动释放，禁止向右滑动
                    return false;
                }
            }
        }
        // While a bounce runs, the child's fling is blocked.
        if (overScrolling) {
            // 正在滚动动画，不予处理
            SpringLog.debug(tag, "PreFling forbidden, Is over scrolling!");
            return true;
        } else {
            // A fling that would grow the current displacement is blocked: moveDistance 40 with
            // velocityY 1200 returns true, while velocityY -1200 falls through to startFling.
            if (getOrientation() == VERTICAL) {
                // 垂直方向滚动
                if ((velocityY > 0 && moveDistance > 0) || (velocityY < 0 && moveDistance < 0)) {
                    // 手势引起的位移越滚越大，不予处理
                    SpringLog.debug(tag, "PreFling forbidden!");
                    return true;
                }
            } else {
                // 水平方向滚动
                if ((velocityX > 0 && moveDistance > 0) || (velocityX < 0 && moveDistance < 0)) {
                    // 手势引起的位移越滚越大，不予处理
                    SpringLog.debug(tag, "PreFling forbidden!");
                    return true;
                }
            }
        }
        // Otherwise the fling is mirrored on overScroller so computeScroll can notice when the
        // child reaches an edge, and false lets the child fling as well.
        startFling(velocityX, velocityY);
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= 21) {
            // The ancestor is asked only when handlePreFling did not block, because the || stops
            // at the first true.
            return handlePreFling(velocityX, velocityY) || childHelper.dispatchNestedPreFling(velocityX, velocityY);
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Forwarded unchanged to ancestors; below API 21 the fling is reported as consumed.
            return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        boolean isFinish;
        // isFinish is true when there is no scroller, when it has finished, or when
        // computeScrollOffset reports no further step.
        if (overScroller != null && !overScroller.isFinished()) {
            isFinish = !overScroller.computeScrollOffset();
        } else {
            isFinish = true;
        }
        if (isFinish) {
            SpringLog.debug(tag, "isFinish=" + isFinish);
        }
        if (!isFinish) {
            boolean needInvalidate = true;
            if (getOrientation() == VERTICAL) { //这里是方向判断
                // The position is a virtual offset from the fling start at 0. The change dy
                // between frames gives the fling direction.
                int y = overScroller.getCurrY();
                int dy = y - lastScrollY;
                lastScrollY = y;
                // A bounce starts only when none is running, the fling heads toward an edge the
                // child cannot scroll past, and the content is not displaced the other way. The
                // codes 0 to 3 tell springBack which of these cases triggered.
                if (!overScrolling && dy < 0 && moveDistance >= 0
                        && !ScrollEdgeHelper.canScrollUp(scrollChild)) {
                    SpringLog.debug(tag, "ORIENTATION_DOWN overScroll");
                    startFlingOverScroll(0, dy);
                } else if (!overScrolling && dy > 0 && moveDistance <= 0
                        && !ScrollEdgeHelper.canScrollDown(scrollChild)) {
                    SpringLog.debug(tag, "ORIENTATION_UP overScroll");
                    startFlingOverScroll(1, dy);
                } else if (overScrolling) {
                    onSpringScroll(y);
                }
            } else {
                int x = overScroller.getCurrX();
                int dx = x - lastScrollX;
                lastScrollX = x;
                if (!overScrolling && dx < 0 && moveDistance >= 0
                        && !ScrollEdgeHelper.canScrollLeft(scrollChild)) {
                    SpringLog.debug(tag, "ORIENTATION_RIGHT overScroll");
                    startFlingOverScroll(2, dx);
                } else if (!overScrolling && dx > 0 && moveDistance <= 0
                        && !ScrollEdgeHelper.canScrollRight(scrollChild)) {
                    SpringLog.debug(tag, "ORIENTATION_LEFT overScroll");
                    startFlingOverScroll(3, dx);
                } else if (overScrolling) {
                    onSpringScroll(x);
                }
            }
            // For a view pager whose page change has ended, a child that can still scroll both
            // ways lies between its ends, so the animation is aborted instead of redrawn.
            if (isViewPager && pageScrollStateChangeEnd) {
                if (getOrientation() == HORIZONTAL) {
                    if (ScrollEdgeHelper.canScrollLeft(scrollChild) && ScrollEdgeHelper.canScrollRight(scrollChild)) {
                        SpringLog.debug(tag, "HORIZONTAL - invalidate false");
                        needInvalidate = false;
                    }
                } else {
                    if (ScrollEdgeHelper.canScrollUp(scrollChild) && ScrollEdgeHelper.canScrollDown(scrollChild)) {
                        SpringLog.debug(tag, "VERTICAL - invalidate false");
                        needInvalidate = false;
                    }
                }
            }
            if (needInvalidate) {
                invalidate();
            } else {
                abortAnimation();
            }
        } else {
            // The end callback fires only for bounces, not for plain fling tracking; the flag is
            // cleared afterward.
            if (overScrolling && nestedListener != null) {
                nestedListener.onOverScrollEnd();
            }
            overScrolling = false;
            SpringLog.debug(tag, "OnFlingOverScrollEnd");
        }
    }

    private void springBack(int orientation, float offset) {
        SpringLog.debug(tag, "doSpringBack orientation=" + orientation + " , offset = " + offset);
        if (getOrientation() == VERTICAL) {
            // The start velocity comes from the scroller. It is replaced by pagerSnapHelper.getLastFlingVelocity()
            // for a view pager with that helper, then by the rebound distance of flingSnapHelper
            // if set. The last source present wins, and velocityMultiplier then scales it.
            int vol = (int) overScroller.getCurrVelocityY();
            if (isViewPager && pagerSnapHelper != null) {
                vol = (int) pagerSnapHelper.getLastFlingVelocity();
                SpringLog.debug("VivoPagerSnapHelper", "doSpringBack velocity=" + vol);
            }
            if (flingSnapHelper != null) {
                vol = (int) flingSnapHelper.getReboundDistance();
                SpringLog.debug("FlingSnapHelper", "doSpringBack velocity=" + vol);
            }
            vol = (int) (vol * velocityMultiplier);
            SpringLog.debug(tag, "doSpringBack velocityY=" + vol);
            // Every branch here starts from position 0 with the negated velocity. View pagers use
            // the cubic spring configured from springTension and springFriction.
            if (isViewPager) {
                overScroller.startCubicBackY(0, 0, -vol);
                // Rest thresholds apply only in this vertical view pager path, and only when set
                // above 0.
                if (displacementThreshold > 0) {
                    overScroller.setRestDisplacementThreshold(displacementThreshold);
                }
                if (velocityThreshold > 0) {
                    overScroller.setRestVelocityThreshold(velocityThreshold);
                }
            } else if (orientation == 0) {
                overScroller.startBoundBackY(0, 0, -vol);
            } else if (orientation == 1) {
                overScroller.startBoundBackY(0, 0, -vol);
            }
        } else if (getOrientation() == HORIZONTAL){
            int vol = (int) overScroller.getCurrVelocityX();
            if (isViewPager && pagerSnapHelper != null) {
                vol = (int) pagerSnapHelper.getLastFlingVelocity();
                SpringLog.debug("VivoPagerSnapHelper", "doSpringBack velocity=" + vol);
            }
            if (flingSnapHelper != null) {
                vol = (int) flingSnapHelper.getReboundDistance();
                SpringLog.debug("FlingSnapHelper", "doSpringBack velocity=" + vol);
            }
            vol = (int) (vol * velocityMultiplier);
            SpringLog.debug(tag, "doSpringBack velocityX=" + vol);
            // Horizontal view pagers use startBounceX instead and get no rest thresholds.
            if (isViewPager) {
                overScroller.startBounceX(0, 0, -vol);
            } else if (orientation == 2) {
                overScroller.startBoundBackX(0, 0, -vol);
            } else if (orientation == 3) {
                overScroller.startBoundBackX(0, 0, -vol);
            }
        }
        // Schedules the next computeScroll frame.
        postInvalidateOnAnimation();
    }

    private void endTouch() {
        // Clearing touchDown keeps later moves of the same touch from aborting again.
        abortAnimation();
        touchDown = false;
    }

    protected void consumePreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == VERTICAL) {
            // 垂直方向滚动
            if (dy > 0 && moveDistance > 0) {
                if (dy > moveDistance) {
                    // 此处会有一次较大的跳帧
                    consumed[1] += moveDistance;
                    translateContent(0);
                    if (childHelper.dispatchNestedPreScroll(
                        dx,
                        (int) (dy - moveDistance),
                        nestedConsumed,
                        parentOffsetInWindow
                    )) {
                        consumed[0] += nestedConsumed[0];
                        consumed[1] += nestedConsumed[1];
                    }
                } else {
                    // 跳帧明显
                    consumed[1] += dy;
                    translateContent(moveDistance - dy);
                    if (childHelper.dispatchNestedPreScroll(
                        dx,
                        0,
                        nestedConsumed,
                        parentOffsetInWindow
                    )) {
                        consumed[0] += nestedConsumed[0];
                    }
                }
            } else if (dy < 0 && moveDistance < 0) {
                // Mirror case for content displaced past the bottom: moveDistance -40 with dy -60
                // consumes -40 and offers -20 to ancestors.
                if (dy < moveDistance) {
                    consumed[1] += moveDistance;
                    translateContent(0);
                    if (childHelper.dispatchNestedPreScroll(
                        dx,
                        (int) (dy - moveDistance),
                        nestedConsumed,
                        parentOffsetInWindow
                    )) {
                        consumed[0] += nestedConsumed[0];
                        consumed[1] += nestedConsumed[1];
                    }
                } else {
                    consumed[1] += dy;
                    translateContent(moveDistance - dy);
                    if (childHelper.dispatchNestedPreScroll(
                        dx,
                        0,
                        nestedConsumed,
                        parentOffsetInWindow
                    )) {
                        consumed[0] += nestedConsumed[0];
                    }
                }
            } else {
                // With no displacement, only positive scroll is offered to ancestors ahead of the
                // child, and only while forwarding is on and a drag is in progress.
                if (nestedChildEnable && nestedScrolling) {
                    if (dy > 0) {
                        if (childHelper.dispatchNestedPreScroll(
                                dx, dy, nestedConsumed, parentOffsetInWindow)) {
                            consumed[0] += nestedConsumed[0];
                            consumed[1] += nestedConsumed[1];
                        }
                    }
                }
            }
        } else {
            // 水平方向滚动
            if (dx > 0 && moveDistance > 0) {
                // Same rules on the x axis, with dy passed to ancestors untouched.
                if (dx > moveDistance) {
                    consumed[0] += moveDistance;
                    translateContent(0);
                    if (childHelper.dispatchNestedPreScroll(
                        (int) (dx - moveDistance),
                        dy,
                        nestedConsumed,
                        parentOffsetInWindow
                    )) {
                        consumed[0] += nestedConsumed[0];
                        consumed[1] += nestedConsumed[1];
                    }
                } else {
                    consumed[0] += dx;
                    translateContent(moveDistance - dx);
                    if (childHelper.dispatchNestedPreScroll(
                        0,
                        dy,
                        nestedConsumed,
                        parentOffsetInWindow
                    )) {
                        consumed[1] += nestedConsumed[1];
                    }
                }
            } else if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] += moveDistance;
                    translateContent(0);
                    if (childHelper.dispatchNestedPreScroll((int) (dx - moveDistance), dy, nestedConsumed, parentOffsetInWindow)) {
                        consumed[0] += nestedConsumed[0];
                        consumed[1] += nestedConsumed[1];
                    }
                } else {
                    consumed[0] += dx;
                    translateContent(moveDistance - dx);
                    if (childHelper.dispatchNestedPreScroll(0, dy, nestedConsumed, parentOffsetInWindow)) {
                        consumed[1] += nestedConsumed[1];
                    }
                }
            } else {
                if (nestedChildEnable && nestedScrolling) {
                    if (dx > 0) {
                        if (childHelper.dispatchNestedPreScroll(dx, dy, nestedConsumed, parentOffsetInWindow)) {
                            consumed[0] += nestedConsumed[0];
                            consumed[1] += nestedConsumed[1];
                        }
                    }
                }
            }
        }
    }

    public void setDampCoeffFactorPow(float factor) {
        dampCoeffFactorPow = factor;
    }

    protected void applyDragDistance(float dragDistance) {
        // A zero leftover does nothing and leaves the interception flags alone.
        if (dragDistance == 0) return;
        // Once any leftover arrives, ancestors are blocked until onStopNestedScroll releases them.
        if (dynamicDisallowIntercept) {
            released = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            setParentsDisallowIntercept(true);
        }
        float maxDistance;
        if (getOrientation() == VERTICAL) {
            // Positive leftover pushes past the bottom or right end, so that edge's maximum bounds
            // it.
            maxDistance = dragDistance > 0 ? maxBottomDistance : maxTopDistance;
        } else {
            maxDistance = dragDistance > 0 ? maxRightDistance : maxLeftDistance;
        }
        if (maxDistance == 0) {
            return;
        }

        // Resistance grows with displacement. At moveDistance -500 and maxDistance 2000, percent
        // is 0.25, factor is 1.25^1.2 ≈ 1.307 and multiply is 0.25×2.5 + 1.307 ≈ 1.932, so a
        // leftover of 30 becomes 15 after int truncation.
        float percent = Math.abs(moveDistance) / maxDistance;
        float factor = (float) Math.pow(1 + percent, dampCoeffFactorPow);
        float multiply = (float) Math.pow(percent, dampCoeffPow) * dampCoeffZoom + dampCoeffFix * factor;
        int calcDragDistance = (int) (dragDistance / multiply);
        // With scrollFactor -1 the step of 15 gives a target of -515. At rest, percent is 0 and
        // multiply is 1, so 30 would pass through whole.
        float targetDistance = moveDistance + calcDragDistance * scrollFactor;
        translateContent(targetDistance);
    }

    private void onSpringScroll(float currDragDistance) {
        SpringLog.debug(tag, "onSpringScroll:" + currDragDistance);
        // Bounce frames go through the same edge and range checks as drags.
        translateContent(currDragDistance);
    }

    private void initScroller() {
        // Created only once, so repeated onFinishInflate calls keep the same scroller and its
        // state.
        if (overScroller != null) return;
        overScroller = new ReboundOverScroller2(getContext());
        overScroller.setSplineEnabled(false);
    }

    private void updateSpringConfig() {
        // For layouts that are not view pagers, the values are only stored.
        if (isViewPager) {
            if (overScroller != null) {
                overScroller.setCubicConfig(springTension, springFriction);
            }
        }
    }

    public void setTopOverScrollEnable(boolean topOverScrollEnable) {
        // On change, recomputes only this edge's maximum with the same rule as updateMaxDistances;
        // an unchanged value does nothing.
        if (topOverScrollEnable != this.topOverScrollEnable) {
            if (userMaxPullDownDistance > 0) {
                maxTopDistance = topOverScrollEnable ? userMaxPullDownDistance : 0;
            } else {
                maxTopDistance = topOverScrollEnable ? ScrollEdgeHelper.getScreenHeight(getContext()) : 0;
            }
            this.topOverScrollEnable = topOverScrollEnable;
        }
    }

    public void setBottomOverScrollEnable(boolean bottomOverScrollEnable) {
        if (bottomOverScrollEnable != this.bottomOverScrollEnable) {
            if (userMaxPullUpDistance > 0) {
                maxBottomDistance = bottomOverScrollEnable ? userMaxPullUpDistance : 0;
            } else {
                maxBottomDistance = bottomOverScrollEnable ? ScrollEdgeHelper.getScreenHeight(getContext()) : 0;
            }
            this.bottomOverScrollEnable = bottomOverScrollEnable;
        }
    }

    public void setLeftOverScrollEnable(boolean leftOverScrollEnable) {
        if (leftOverScrollEnable != this.leftOverScrollEnable) {
            if (userMaxPullRightDistance > 0) {
                maxLeftDistance = leftOverScrollEnable ? userMaxPullRightDistance : 0;
            } else {
                maxLeftDistance = leftOverScrollEnable ? ScrollEdgeHelper.getScreenWidth(getContext()) : 0;
            }
            this.leftOverScrollEnable = leftOverScrollEnable;
        }
    }

    public void setRightOverScrollEnable(boolean rightOverScrollEnable) {
        if (rightOverScrollEnable != this.rightOverScrollEnable) {
            if (userMaxPullLeftDistance > 0) {
                maxRightDistance = rightOverScrollEnable ? userMaxPullLeftDistance : 0;
            } else {
                maxRightDistance = rightOverScrollEnable ? ScrollEdgeHelper.getScreenWidth(getContext()) : 0;
            }
            this.rightOverScrollEnable = rightOverScrollEnable;
        }
    }

    protected void startFling(float velocityX, float velocityY) {
        if (getOrientation() == VERTICAL) {
            // Resetting lastScrollY makes computeScroll's first delta measure from the fling
            // origin 0. The unbounded limits let the virtual position run freely.
            lastScrollY = 0;
            overScroller.fling(0, 0, 0,
                (int) velocityY,
                0, 0,
                Integer.MIN_VALUE, Integer.MAX_VALUE
            );
        } else {
            lastScrollX = 0;
            overScroller.fling(0, 0,
                (int) velocityX, 0,
                Integer.MIN_VALUE, Integer.MAX_VALUE,
                0, 0
            );
        }
        invalidate();
    }

    private void startFlingOverScroll(int orientation, int overScrollDistance) {
        SpringLog.debug(tag,
                "OnFlingOverScrollStart, orientation = " + orientation + ", offset = "
                        + overScrollDistance
        );
        if (nestedListener != null) {
            nestedListener.onOverScrollStart();
        }
        // overScrolling is set before springBack so the next computeScroll routes positions into
        // translateContent.
        overScrolling = true;
        springBack(orientation, overScrollDistance);
    }

    private void translateContent(float distance) {
        SpringLog.debug(tag, "transContent : distance = " + distance);
        boolean vertical = getOrientation() == VERTICAL;
        // A positive value needs the top or left edge enabled, a negative one the bottom or right.
        // A refused value leaves moveDistance and the child unchanged.
        if (distance > 0 && !(vertical ? topOverScrollEnable : leftOverScrollEnable)) {
            return;
        }
        if (distance < 0 && !(vertical ? bottomOverScrollEnable : rightOverScrollEnable)) {
            return;
        }
        if (getOrientation() == VERTICAL) {
            // Out-of-range values are dropped rather than clamped: with maxima 2340 and 0, a
            // request of 2400 is ignored and the previous translation stays.
            if (Math.abs(distance) > Math.max(maxTopDistance, maxBottomDistance)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(maxRightDistance, maxLeftDistance)) {
                return;
            }
        }
        // moveDistance is updated even without a scrollChild, but the listener is told only when
        // the child exists.
        moveDistance = distance;
        if (scrollChild != null) {
            if (getOrientation() == VERTICAL) {
                scrollChild.setTranslationY(moveDistance);
            } else {
                scrollChild.setTranslationX(moveDistance);
            }
            if (nestedListener != null) {
                nestedListener.onTranslate(moveDistance);
            }
        }
    }

    private void abortAnimation() {
        if (overScroller != null && !overScroller.isFinished()) {
            SpringLog.debug(tag, "abortAnimation");
            overScroller.abortAnimation();
        }
    }

    public void setVelocityMultiplier(float multiplier) {
        velocityMultiplier = multiplier;
    }

    public float getVelocityMultiplier() {
        return velocityMultiplier;
    }

    public float getScrollFactor() {
        return scrollFactor;
    }

    public void setScrollFactor(float scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    public void setDampCoeffZoom(float dampCoeffZoom) {
        this.dampCoeffZoom = dampCoeffZoom;
    }

    public void setDampCoeffPow(float dampCoeffPow) {
        this.dampCoeffPow = dampCoeffPow;
    }

    public void setDampCoeffFix(float dampCoeffFix) {
        this.dampCoeffFix = dampCoeffFix;
    }

    public void setNestedListener(NestedScrollListener nestedListener) {
        this.nestedListener = nestedListener;
        // The scroll listener is reattached, so setting the listener before or after inflation
        // both work.
        setupScrollChangeListener();
    }

    private void setupScrollChangeListener() {
        // Needs a found child, an API level above M and a non-null listener.
        if (childIndex >= 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M && nestedListener != null) {
            View child = getChildAt(childIndex);
            if (child != null) {
                View view = child;
                if (isViewPager) {
                    // For a view pager, the listener goes on its first inner child rather than on
                    // the pager.
                    view = ((ViewGroup) child).getChildAt(0);
                }
                // Replaces any listener already on that view. The callback re-reads
                // nestedListener, so a later null listener silences it.
                view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (nestedListener != null) {
                            nestedListener.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
                        }
                    }
                });
            }
        }
    }

    public ReboundOverScroller2 getOverScroller() {
        return overScroller;
    }
    public void setIsViewPager(boolean isViewPager) {
        // Setting this before inflation lets onFinishInflate apply the cubic config. A later
        // change takes effect on the next spring setter call.
        this.isViewPager = isViewPager;
    }

    public void setSpringFriction(float springFriction) {
        this.springFriction = springFriction;
        updateSpringConfig();
    }

    public void setSpringTension(float springTension) {
        this.springTension = springTension;
        updateSpringConfig();
    }

    public void setSpringDampingRatio(float springDampingRatio) {
        // Friction is derived from the current tension, so set tension or stiffness first.
        this.springFriction = (float) SpringMath.frictionFromDampingRatio(springDampingRatio, this.springTension);
        updateSpringConfig();
    }

    public void setSpringStiffness(float springStiffness) {
        // Changing stiffness does not recompute friction from a damping ratio set earlier.
        this.springTension = (float) SpringMath.tensionFromStiffness(springStiffness);
        updateSpringConfig();
    }

    public float getSpringFriction() {
        return springFriction;
    }

    public float getSpringTension() {
        return this.springTension;
    }

    public int getUserMaxPullDownDistance() {
        return userMaxPullDownDistance;
    }

    public void setUserMaxPullDownDistance(int userMaxPullDownDistance) {
        // Each limit setter recomputes all four maxima at once.
        this.userMaxPullDownDistance = userMaxPullDownDistance;
        updateMaxDistances();
    }

    public int getUserMaxPullUpDistance() {
        return userMaxPullUpDistance;
    }

    public void setUserMaxPullUpDistance(int userMaxPullUpDistance) {
        this.userMaxPullUpDistance = userMaxPullUpDistance;
        updateMaxDistances();
    }

    public int getUserMaxPullLeftDistance() {
        return userMaxPullLeftDistance;
    }

    public void setUserMaxPullLeftDistance(int userMaxPullLeftDistance) {
        this.userMaxPullLeftDistance = userMaxPullLeftDistance;
        updateMaxDistances();
    }

    public int getUserMaxPullRightDistance() {
        return userMaxPullRightDistance;
    }

    public void setUserMaxPullRightDistance(int userMaxPullRightDistance) {
        this.userMaxPullRightDistance = userMaxPullRightDistance;
        updateMaxDistances();
    }

    public void setVivoPagerSnapHelper(VivoPagerSnapHelper snapHelper) {
        // Both helper setters fill the same field, so the last call wins. For view pagers,
        // springBack reads its last fling velocity.
        this.pagerSnapHelper = snapHelper;
    }

    public void setVivoHelper(VivoHelper pagerSnapHelper) {
        this.pagerSnapHelper = pagerSnapHelper;
    }

    public void setFlingSnapHelper(FlingSnapHelper flingSnapHelper) {
        // When set, its rebound distance replaces the start velocity in springBack for both
        // orientations.
        this.flingSnapHelper = flingSnapHelper;
    }

    public void setAllowedListenOutOfChild(boolean allowedListenOutOfChild) {
        this.allowedListenOutOfChild = allowedListenOutOfChild;
    }

    public boolean getAllowedListenOutOfChild() {
        return allowedListenOutOfChild;
    }

    public void setEnableOverDrag(boolean enable) {
        enableOverDrag = enable;
    }

    public void setDisplacementThreshold(int threshold) {
        displacementThreshold = threshold;
    }

    public void setVelocityThreshold(int threshold) {
        velocityThreshold = threshold;
    }

    public void setPageScrollStateChangeEnd(boolean end) {
        // While true, computeScroll aborts a view pager animation once the child can scroll both
        // ways.
        pageScrollStateChangeEnd = end;
    }

    public int getChildBottomPadding() {
        // Holds the result of the last onLayout; it is 0 before the first layout.
        return childBottomPadding;
    }

    private NestedScrollLayout getSelf() {
        return this;
    }
}
