/*
 * Positions one CoordinatorLayout child as a vertical sheet that rests at computed tops:
 * fitToContentsOffset or getExpandedOffset() for state 3, halfExpandedOffset for 6,
 * collapsedOffset for 4 and parentHeight for hidden state 5. onMeasureChild caps the sheet's size
 * and sets bottomGap and paddingOffset, which onLayoutChild then folds into those offsets before
 * placing the sheet for the current state. Drags through SheetDragHelper and nested scrolls from
 * the first nested-scrolling descendant move the sheet. A release picks a target,
 * startSettlingAnimation animates it, and a per-frame SettleRunnable ends in updateState, which
 * notifies the registered callbacks.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.customview.view.AbsSavedState;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveState2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One instance serves one sheet view of type V, held weakly in viewRef; offsets stay meaningless
 * until the first onLayoutChild has run.
 */
public class VBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private Context context;
    private int cornerRadius;
    private float maxFlingVelocity;
    /**
     * Set on the first onLayoutChild and cleared when layout params attach or detach; setState,
     * setFitToContents and similar setters test it for null to tell that no layout has happened
     * yet.
     */
    WeakReference<V> viewRef;
    /**
     * Filled once with findScrollingChild's result on the first layout that finds it null; the
     * reference itself may hold null when the sheet has no nested-scrolling descendant.
     */
    WeakReference<View> scrollingChildRef;
    /**
     * The constructor sets this to 0, so restoreFlags restores nothing beyond the state until
     * setSaveFlags is called.
     */
    private int saveFlags = 0;
    private boolean fitToContents = true;
    boolean hideable;
    private boolean skipCollapsed;
    int parentWidth;
    int parentHeight;
    private boolean fitsSystemContent = false;
    /**
     * -1 means no width cap; otherwise resolveWidthMeasureSpec limits the sheet's measured width
     * to this value.
     */
    private int fixedWidth = -1;
    /**
     * Any value other than -1 makes resolveHeightMeasureSpec measure the sheet EXACTLY at the
     * smaller of this and the parent height, ahead of every other height rule.
     */
    private int fixedHeight = -1;
    /**
     * Also used as a height: halfExpandedOffset sits this far above the parent bottom, corner
     * level 1 measures the sheet this tall, and hide animations over a longer distance get the
     * longer duration.
     */
    private int maxSheetWidth = VResUtils.dp2Px(VDeviceUtils.isPad() ? 370 : 340);
    /**
     * Working height cap rebuilt on every measure by updateMaxHeight, from maxHeightOverride or
     * the display size; -1 only before the first measure.
     */
    private int maxHeight = -1;
    /**
     * Value given to setMaxHeight; -1 lets updateMaxHeight derive the cap from display metrics
     * instead.
     */
    private int maxHeightOverride = -1;
    private boolean isFixedFlag;
    private boolean isDragging;
    private int peekHeight;
    private int sheetHeight;
    /**
     * True after setPeekHeight(-1); the peek then follows sheetHeight and peekHeight keeps
     * whatever value it had.
     */
    private boolean peekHeightAuto;
    private int peekHeightMin;
    private int minTouchTarget;
    private int peekPaddingExtra;
    private boolean isAnimatingFlag;
    private int bottomInset;
    private boolean bottomAligned;
    /**
     * Top at which the whole measured sheet is visible above paddingOffset, never less than
     * bottomGap; collapsedOffset and getExpandedOffset() are never smaller than this.
     */
    int fitToContentsOffset;
    /**
     * Taken from setExpandedOffset and read only when fitToContents is false, where
     * getExpandedOffset adds bottomGap to it.
     */
    int expandedOffset;
    int halfExpandedOffset;
    float halfExpandedRatio = 0.5f;
    /**
     * Resting top for state 4, rebuilt by calculateCollapsedOffset from the peek height and never
     * smaller than fitToContentsOffset.
     */
    int collapsedOffset;
    /**
     * Both are written by onNestedPreScroll and read by onStopNestedScroll: the sign of the last
     * dy chooses the settle direction, and hasNestedScrolled stays false when the pre-scroll
     * returned before moving anything.
     */
    private boolean hasNestedScrolled;
    private int lastNestedScrollDy;
    /**
     * Set by setFitsWindowHeight; when true getPeekHeightWithPadding uses peekHeight plus
     * peekPaddingExtra instead of the fitPeekHeight rule.
     */
    private boolean collapsible;
    private boolean draggable = true;
    SheetDragHelper dragHelper;
    private WindowManager windowManager;
    private VelocityTracker velocityTracker;
    /**
     * Pointer that went down on the scrolling child, or INVALID_POINTER_ID; tryCaptureView and
     * getCurrentVelocity both key off it.
     */
    int activePointerId;
    private int initialTouchY;
    boolean touchingScrollChild;
    /**
     * Space kept below a padded sheet; added to the navigation bar bottom inset it forms
     * paddingOffset.
     */
    private int paddingTopPx = VResUtils.dp2Px(VDeviceUtils.isPad() ? 30 : 12);
    /**
     * Recomputed from shouldUseSheetPadding on every measure; it switches child padding, outline
     * clipping and several offset formulas between the padded and unpadded rules.
     */
    private boolean isPaddedSheet;
    private int animationMode = 0;
    //是否自动适配系统圆角
    private boolean autoCornerRadius = true;

    /**
     * paddingTopPx plus navigationBarBottom for a padded sheet and 0 otherwise; subtracted when
     * computing fitToContentsOffset and the padded outline heights.
     */
    private int paddingOffset = 0;
    private int fitPeekHeight;
    /**
     * Pixels trimmed from the measured sheet height so that a reserve stays free above it; it is
     * also the lowest value fitToContentsOffset can take and is added by getExpandedOffset.
     */
    private int bottomGap = 0;

    /**
     * Insets cached by onMeasureChild from the root window insets on API 30 and above; on older
     * versions they all stay 0.
     */
    private int statusBarBottom = 0;
    private int navigationBarBottom = 0;
    private int navigationBarLeft = 0;
    private int navigationBarRight = 0;
    /**
     * Set by setStateWithAnimation and cleared by startSettlingAnimation when it settles toward a
     * state other than savedState.
     */
    private boolean pendingAnimatedState = false;
    /**
     * When null, shouldUseSheetPadding and isTabletLayout return false and updateMaxHeight uses
     * 75% of the longer display side.
     */
    private ResponsiveState2 responsiveHelper;

    public void setResponsiveHelper(ResponsiveState2 responsiveHelper) {
        this.responsiveHelper = responsiveHelper;
    }

    /**
     * onSlide gets the slide fraction, the current top and the visible height parentHeight minus
     * top; onScrollingStateChanged gets whether the scrolling child can still scroll up;
     * onScrollableChanged gets draggable combined with fitToContentsOffset below collapsedOffset;
     * onHideStarted fires when a hide settle begins.
     */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onScrollingStateChanged(boolean slideComplate);

        public abstract void onScrollableChanged(View bottomSheet, boolean canOpenedHalf);

        public abstract void onSlide(View bottomSheet, float slideOffset, int offsetPixel, int canOpenedHalfOffsetPixel);

        public abstract void onHideStarted();
        public void onDragStateChanged(int newState) {}
    }

    /**
     * state is the current state, savedState the last resting state (3, 4, 6 or 5 when hideable)
     * and dispatchedState the last value passed to updateState even when it did not change;
     * halfMode releases return to savedState and hide settling branches on dispatchedState.
     */
    int state = 4;
    int savedState = 5;
    int dispatchedState = 5;
    /**
     * While true, a release or stopped nested scroll returns the sheet to savedState unless it
     * hides, upward nested pre-scroll does nothing, and touches are refused during state 2.
     */
    private boolean halfMode = false;
    /**
     * Kept free of duplicates by addBottomSheetCallback and notified in registration order.
     */
    private final ArrayList<BottomSheetCallback> callbacks = new ArrayList<>();
    /**
     * One runnable is created and reused for every settle; see startSettlingAnimation for how a
     * new target replaces a running one.
     */
    private VBottomSheetBehavior<V>.SettleRunnable settleRunnable = null;
    private boolean cachedPadding = false;
    private boolean paddingDirty = false;
    private boolean hasCachedPadding = false;
    private boolean insetsApplied = false;
    /**
     * When true the drag clamps let the sheet rise 35 pixels (350 in one unhideable case) above
     * the expanded offset; when false the sheet stops exactly at it.
     */
    private boolean shadowInsetEnabled = true;
    /**
     * -1 keeps the ordinary height spec; any other value makes resolveHeightMeasureSpec use an
     * exact height from resolveMaxHeight.
     */
    private int cornerRadiusLevel = -1;

    /**
     * When nonzero it replaces the status-bar-dependent reserve in the bottomGap calculation of
     * onMeasureChild.
     */
    int extraHeight = 0;
    /**
     * Read on API 30 and above outside tablet layout: navBarPadded takes the navigation bar bottom
     * inset, and navBarLeftRightPadded takes the bottom, left and right insets, the side ones
     * becoming parent padding.
     */
    private boolean navBarPadded = false;
    private boolean navBarLeftRightPadded = false;
    /**
     * For an unpadded sheet, decides whether navigationBarBottom becomes the sheet's bottom
     * padding.
     */
    private boolean paddingBottomEnabled = true;

    /**
     * Makes shouldUseSheetPadding return false, unless hasCachedPadding is already set.
     */
    private boolean forceNoPadding = false;

    /**
     * Set when a hide settle starts and cleared by any updateState call with a state other than 2;
     * while set, touches and nested scrolls are refused and drag moves leave the outline alone.
     */
    private boolean hideAnimating = false;
    /**
     * Added to the scrolling child's ViewTreeObserver in onLayoutChild; each scroll change tells
     * callbacks whether that child can still scroll toward its top.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View scrollChild = null;
            if (scrollingChildRef != null) {
                scrollChild = scrollingChildRef.get();
            }
            if (scrollChild != null) {
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onScrollingStateChanged(scrollChild.canScrollVertically(-1));
                }
            }
        }

    };
    private int pointerIdOverride = -1;
    /**
     * Connects SheetDragHelper to this behavior: it decides which touches capture the sheet,
     * clamps and damps each move, reports slides and picks the resting target on release.
     */
    private final SheetDragHelper.Callback dragCallback =
            new SheetDragHelper.Callback() {
                // Stamped on each capture attempt; onViewReleased passes the elapsed time to
                // isFlingShort.
                private long dragStartTime;

                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    // No new capture while the sheet is already being dragged, or while the touch
                    // started on the scrolling child so that the child scrolls instead.
                    if (state == 1) {
                        return false;
                    }
                    if (touchingScrollChild) {
                        return false;
                    }
                    // In state 3, if this pointer went down on the scrolling child and that child
                    // can still scroll up, the child keeps the gesture.
                    if (state == 3 && activePointerId == pointerId) {
                        View scroll = scrollingChildRef != null ? scrollingChildRef.get() : null;
                        if (scroll != null && scroll.canScrollVertically(-1)) {
                            return false;
                        }
                    }
                    dragStartTime = System.currentTimeMillis();
                    // Only the sheet view itself can be captured; a null viewRef refuses every
                    // view.
                    return viewRef != null && viewRef.get() == child;
                }

                @Override
                public void onViewPositionChanged(View capturedChild, int left, int top, int dx, int dy) {
                    // Every move is reported first; outline handling then depends on whether the
                    // sheet rose above its expanded offset.
                    dispatchOnSlide(top);

                    // Above the expanded offset an unpadded sheet is laid out again with its
                    // bottom at parentHeight, so it stretches rather than lifting off the parent
                    // bottom, while a padded sheet keeps its clip fixed at the expanded offset.
                    if (top < getExpandedOffset()) {
                        if (isPaddedSheet) {
                            applyClipOutline(getExpandedOffset(), capturedChild);
                        } else {
                            View v = capturedChild;
                            v.layout(v.getLeft(), capturedChild.getTop(), capturedChild.getRight(), parentHeight);
                        }
                    } else if (!hideAnimating) {
                        applyClipOutline(top, capturedChild);
                    }
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    // Only the helper's drag state 1 is forwarded, and only when draggable; the
                    // settle path sets the other states itself.
                    if (state == 1) {
                        if (draggable) {
                            updateState(1);
                        }
                    }
                }

                // Compares against the midpoint of expanded offset and parent bottom, e.g.
                // parentHeight 2000 and expanded offset 800 give a threshold of 1400.
                private boolean isPastHalfway(View child) {
                    return child.getTop() > (parentHeight + getExpandedOffset()) / 2;
                }

                @Override
                public void onViewReleased(View releasedChild, float xvel, float yvel) {
                    // Chooses a target top and state from halfMode, velocity direction and
                    // position, then hands both to startSettlingAnimation; negative yvel means the
                    // finger moved up.
                    int top;
                    int targetState;
                    // In halfMode the sheet hides if allowed, else returns to whichever resting
                    // state it last held.
                    if (halfMode) {
                        if (hideable && shouldHideSheet(releasedChild, yvel)) {
                            top = parentHeight;
                            targetState = 5;
                        } else if (savedState == 4) {
                            top = collapsedOffset;
                            targetState = 4;
                        } else if (savedState == 6) {
                            top = halfExpandedOffset;
                            targetState = 6;
                        } else {
                            top = getExpandedOffset();
                            targetState = 3;
                        }
                    } else if (yvel < 0) {
                        // Moving up
                        if (fitToContents) {
                            top = fitToContentsOffset;
                            targetState = 3;
                        } else {
                            // The percentage below is the current top over parentHeight, e.g. top
                            // 600 of 2000 gives 30, and isFlingShort decides between expanded and
                            // collapsed.
                            int currentTop = releasedChild.getTop();
                            long duration = System.currentTimeMillis() - dragStartTime;
                            if (isFullyExpandable()) {
                                float velocity = currentTop * 100f;
                                velocity = velocity / parentHeight;
                                if (isFlingShort(duration, velocity)) {
                                    top = expandedOffset;
                                    targetState = 3;
                                } else {
                                    top = collapsedOffset;
                                    targetState = 4;
                                }
                            } else {
                                // With isFullyExpandable() false, as this class returns, an upward
                                // release below halfExpandedOffset stops at half and one above it
                                // goes to the expanded top.
                                if (currentTop > halfExpandedOffset) {
                                    top = halfExpandedOffset;
                                    targetState = 6;
                                } else {
                                    top = getExpandedOffset();
                                    targetState = 3;
                                }
                            }
                        }
                    } else if (hideable && shouldHideSheet(releasedChild, yvel)) {
                        // Only if this is a downward gesture, we should hide this sheet.
                        if ((Math.abs(xvel) < Math.abs(yvel) && yvel > 500) || isPastHalfway(releasedChild)) {
                            // Hides on a mostly vertical downward fling faster than 500, or when
                            // the top has passed the midpoint from isPastHalfway; otherwise the
                            // sheet settles back above.
                            top = parentHeight;
                            targetState = 5;
                        } else {
                            if (fitToContents) {
                                top = fitToContentsOffset;
                                targetState = 3;
                            } else {
                                // Picks the nearer of the expanded and half offsets; a tie goes to
                                // the half offset.
                                if (Math.abs(releasedChild.getTop() - getExpandedOffset())
                                        >= Math.abs(releasedChild.getTop() - halfExpandedOffset)) {
                                    top = halfExpandedOffset;
                                    targetState = 6;
                                } else {
                                    top = getExpandedOffset();
                                    targetState = 3;
                                }
                            }
                        }
                    } else if (yvel == 0.f || Math.abs(xvel) > Math.abs(yvel)) {
                        // If the Y velocity is 0 or the swipe was mostly horizontal indicated by the X velocity
                        // being greater than the Y velocity, settle to the nearest correct height.
                        int currentTop = releasedChild.getTop();
                        // A zero or mostly horizontal release snaps to whichever of the two
                        // resting tops is closer; a tie goes to collapsed.
                        if (fitToContents) {
                            if (Math.abs(currentTop - fitToContentsOffset)
                                    < Math.abs(currentTop - collapsedOffset)) {
                                top = fitToContentsOffset;
                                targetState = 3;
                            } else {
                                top = collapsedOffset;
                                targetState = 4;
                            }
                        } else {
                            if (currentTop < halfExpandedOffset) {
                                // This compares the top's distance from 0 with its distance from
                                // collapsedOffset, e.g. top 300 with collapsedOffset 1200 gives
                                // 300 < 900 and expands.
                                if (currentTop < Math.abs(currentTop - collapsedOffset)) {
                                    top = getExpandedOffset();
                                    targetState = 3;
                                } else if (isFullyExpandable()) {
                                    top = collapsedOffset;
                                    targetState = 4;
                                } else {
                                    top = halfExpandedOffset;
                                    targetState = 6;
                                }
                            } else {
                                // Below the half offset, the nearer of half and collapsed wins,
                                // ties going to collapsed.
                                if (Math.abs(currentTop - halfExpandedOffset) < Math.abs(currentTop - collapsedOffset)) {
                                    top = halfExpandedOffset;
                                    targetState = 6;
                                } else {
                                    top = collapsedOffset;
                                    targetState = 4;
                                }
                            }
                        }
                    } else {
                        // A downward release that does not hide collapses when fitting to
                        // contents; otherwise it goes to collapsed unless half is nearer and
                        // isFullyExpandable() is false.
                        if (fitToContents) {
                            top = collapsedOffset;
                            targetState = 4;
                        } else {
                            // Settle to the nearest correct height.
                            int currentTop = releasedChild.getTop();
                            if (Math.abs(currentTop - halfExpandedOffset) < Math.abs(currentTop - collapsedOffset)) {
                                if (isFullyExpandable()) {
                                    top = collapsedOffset;
                                    targetState = 4;
                                } else {
                                    top = halfExpandedOffset;
                                    targetState = 6;
                                }
                            } else {
                                top = collapsedOffset;
                                targetState = 4;
                            }
                        }
                    }
                    // isAnimatedSettlePossible() decides whether the settle takes the drag-helper
                    // branch of startSettlingAnimation, which uses fling speeds and the hide
                    // helper.
                    startSettlingAnimation(releasedChild, targetState, top, isAnimatedSettlePossible());
                }

                @Override
                public int clampViewPositionVertical(View child, int top, int dy) {
                    // Clamps each proposed top and damps movement past the resting edge: beyond
                    // the edge the sheet moves by dy divided by a factor that grows with the
                    // overshoot, so resistance increases as it goes further.
                    int recognizedTop;
                    if (halfMode) {
                        if (savedState == 4) {
                            if (child.getTop() > collapsedOffset) {
                                recognizedTop =
                                        MathUtils.clamp(top, collapsedOffset - 35,
                                                hideable ? parentHeight : collapsedOffset);
                            } else {
                                // Worked damping: collapsedOffset 800, previous top 790 and dy -10
                                // give top 780; |800-780|/4+5 = 10, so the sheet moves -10/10 = -1
                                // to 789 instead of 780.
                                recognizedTop = MathUtils.clamp((top - dy) + (dy / ((Math.abs(collapsedOffset - top) / 4) + 5)),
                                        collapsedOffset - 35,
                                        hideable ? parentHeight : collapsedOffset);
                            }
                        } else {
                            if (child.getTop() > getExpandedOffset()) {
                                recognizedTop = MathUtils.clamp(top, getExpandedOffset() - (shadowInsetEnabled ? 35 : 0), hideable ? parentHeight : collapsedOffset);
                            } else {
                                recognizedTop = MathUtils.clamp((top - dy) + (dy / ((Math.abs(getExpandedOffset() - top) / 4) + 5)),
                                        getExpandedOffset() - (shadowInsetEnabled ? 35 : 0), hideable ? parentHeight : collapsedOffset);
                            }
                        }
                    } else {
                        if (child.getTop() > getExpandedOffset()) {
                            if (hideable) {
                                recognizedTop = MathUtils.clamp(top, getExpandedOffset() - (shadowInsetEnabled ? 35 : 0), parentHeight);
                            } else {
                                if (child.getTop() < collapsedOffset) {
                                    recognizedTop = MathUtils.clamp(top, getExpandedOffset() - (shadowInsetEnabled ? 35 : 0), collapsedOffset + 35);
                                } else {
                                    // An unhideable sheet dragged below collapsedOffset gets
                                    // computeOffsetPx's damped step instead of the raw dy, inside
                                    // a 350-pixel band on each side.
                                    recognizedTop = MathUtils.clamp(top - dy + computeOffsetPx(dy, child.getTop() - collapsedOffset), getExpandedOffset() - (shadowInsetEnabled ? 350 : 0), collapsedOffset + 350);
                                }
                            }
                        } else {
                            recognizedTop = MathUtils.clamp((top - dy) + (dy / ((Math.abs(getExpandedOffset() - top) / 4) + 5)),
                                    getExpandedOffset() - (shadowInsetEnabled ? 35 : 0), hideable ? parentHeight : collapsedOffset);
                        }
                    }
                    return recognizedTop;
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    // Horizontal position is locked to the current left.
                    return child.getLeft();
                }

                @Override
                public int getViewVerticalDragRange(View child) {
                    // Hideable sheets can travel to the parent bottom; otherwise the range ends at
                    // collapsedOffset.
                    if (hideable) {
                        return parentHeight;
                    } else {
                        return collapsedOffset;
                    }
                }
            };

    /**
     * Default constructor for instantiating VBottomSheetBehaviors.
     */
    public VBottomSheetBehavior() {
    }

    /**
     * Default constructor for inflating VBottomSheetBehaviors from layout.
     *
     * @param context The {@link Context}.
     * @param attrs   The {@link AttributeSet}.
     */
    public VBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.minTouchTarget = context.getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width cap comes from the pad or regular dimension depending on VDeviceUtils.isPad().
        setFixedWidth(VDeviceUtils.isPad() ? context.getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_dialog_max_width_pad) : context.getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_dialog_max_width));
        setMaxHeight(-1);
        setPeekHeight(-1);
        setHideable(false);
        setFitsWindowHeight(false);
        setFitToContents(true);
        setSkipCollapsed(false);
        setDraggable(true);
        setSaveFlags(0);
        setHalfExpandedRatio(0.5f);
        setExpandedOffset(0);
        // Read once here, so a later setAutoCornerRadius call does not change it; onMeasureChild
        // may still replace it from a VCustomRoundRectLayout child.
        cornerRadius = getCornerRadius();
        isFixedFlag = false;
        isAnimatingFlag = false;
        isDragging = false;
        bottomAligned = true;
        // Caps the velocity that getCurrentVelocity reports.
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        // Captures state plus peekHeight, fitToContents, hideable and skipCollapsed; which of the
        // extra fields come back is decided by saveFlags.
        return new SavedState(super.onSaveInstanceState(parent, child), this);
    }

    @Override
    public void onRestoreInstanceState(
            CoordinatorLayout parent, V child, Parcelable state) {
        // A saved state of 1 or 2 has no resting position of its own, so it is restored as 4;
        // savedState mirrors the result.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(parent, child, ss.getSuperState());
        restoreFlags(ss);
        if (ss.state == 1 || ss.state == 2) {
            this.state = 4;
            savedState = this.state;
        } else {
            this.state = ss.state;
            savedState = this.state;
        }
    }

    @Override
    public void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams layoutParams) {
        super.onAttachedToLayoutParams(layoutParams);
        // Dropping the view and helper makes the next onLayoutChild bind to the new child and
        // create a helper for the new parent.
        viewRef = null;
        dragHelper = null;
    }

    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
        viewRef = null;
        dragHelper = null;
    }

    @Override
    public boolean onMeasureChild(
            CoordinatorLayout parent,
            V child,
            int parentWidthMeasureSpec,
            int widthUsed,
            int parentHeightMeasureSpec,
            int heightUsed) {

        // The no-argument constructor leaves context and windowManager unset, so the first measure
        // takes them from the child.
        if (windowManager == null) {
            context = child.getContext();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        // Insets are read only on API 30 and above and only while root insets exist; otherwise the
        // cached values from the last measure stay.
        if (Build.VERSION.SDK_INT >= 30) {
            if (child.getRootWindowInsets() != null) {
                statusBarBottom = child.getRootWindowInsets().getInsets(WindowInsets.Type.statusBars()).bottom;
                if (isTabletLayout()) {
                    navigationBarBottom = 0;
                    navigationBarLeft = 0;
                    navigationBarRight  = 0;
                } else {
                    navigationBarBottom = 0;
                    navigationBarLeft = 0;
                    navigationBarRight  = 0;
                    // When both flags are set the second block overwrites the bottom inset with
                    // the same value and also adds left and right.
                    if (navBarPadded) {
                        navigationBarBottom = child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).bottom;
                    }
                    if (navBarLeftRightPadded) {
                        navigationBarBottom = child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).bottom;
                        navigationBarLeft = child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).left;
                        navigationBarRight = child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).right;
                    }
                }
            }
        }

        // isPaddedSheet must be settled before paddingOffset, updateMaxHeight and the later
        // offsets are computed.
        isPaddedSheet = shouldUseSheetPadding();

        if (isPaddedSheet) {
            paddingOffset = paddingTopPx + navigationBarBottom;
            // A padded sheet gets no padding of its own because paddingOffset moves it up instead;
            // an unpadded one may absorb the navigation bar as bottom padding.
            child.setPadding(0, 0, 0, 0);
        } else {
            paddingOffset = 0;
            child.setPadding(0,0,0,paddingBottomEnabled ? navigationBarBottom : 0);
        }
        // Side navigation bar insets are applied to the parent, so the sheet is measured inside
        // them through the parent padding.
        parent.setPadding(navigationBarLeft, 0, navigationBarRight, 0);
        // A VCustomRoundRectLayout child supplies the corner radius, overriding the value read in
        // the constructor.
        if (child instanceof VCustomRoundRectLayout) {
            cornerRadius = ((VCustomRoundRectLayout)child).getSystemRadius();
        }
        // maxHeight must be current before resolveHeightMeasureSpec reads it below.
        updateMaxHeight();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

        int childWidthSpec = resolveWidthMeasureSpec(
                parentWidthMeasureSpec,
                parent.getPaddingLeft() + parent.getPaddingRight() + params.leftMargin + params.rightMargin + widthUsed,
                fixedWidth,
                params.width);

        int childHeightSpec = resolveHeightMeasureSpec(
                parentHeightMeasureSpec,
                parent.getPaddingTop() + parent.getPaddingBottom() + params.topMargin + params.bottomMargin + heightUsed,
                maxHeight,
                params.height);
        // Worked bottomGap: if dp2Px(8) gave 24 pixels, a parent of 2000 with a 1990 child yields
        // 24 - 10 = 14, so the child is measured 14 pixels shorter; a 1900 child leaves bottomGap
        // at 0.
        int childHeight = View.MeasureSpec.getSize(childHeightSpec);
        int parentHeightMin = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        if  (statusBarBottom == 0) {
            if (VResUtils.dp2Px(30)+childHeight < parentHeightMin)
                bottomGap = 0;
            else {
                bottomGap = VResUtils.dp2Px(30) - (parentHeightMin - childHeight);
            }
        } else {
            if  (VResUtils.dp2Px(8)+childHeight < parentHeightMin)
                bottomGap = 0;
            else {
                bottomGap = VResUtils.dp2Px(8) - (parentHeightMin - childHeight);
            }
        }
        // A nonzero extraHeight replaces the reserve chosen above with the same formula.
        if (extraHeight != 0) {
            if (childHeight + extraHeight < parentHeightMin)
                bottomGap = 0;
            else {
                bottomGap = extraHeight - (parentHeightMin - childHeight);
            }
        }
        // Subtracting from the packed spec lowers only its size, provided bottomGap does not
        // exceed that size.
        child.measure(childWidthSpec, childHeightSpec - bottomGap);
        return true;
    }

    /**
     * With maxW -1 the usual child spec is returned; otherwise EXACTLY 1080 and maxW 900 give
     * EXACTLY 900, and an AT_MOST or UNSPECIFIED spec of size 0 becomes AT_MOST maxW.
     */
    private int resolveWidthMeasureSpec(int parentSpec, int padding, int maxW, int childW) {
        int spec = ViewGroup.getChildMeasureSpec(parentSpec, padding, childW);
        if (maxW == -1) {
            return spec;
        }

        int mode = View.MeasureSpec.getMode(spec);
        int size = View.MeasureSpec.getSize(spec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return View.MeasureSpec.makeMeasureSpec(Math.min(size, maxW), View.MeasureSpec.EXACTLY);
        }
        int realSize = size != 0 ? Math.min(size, maxW) : maxW;
        return View.MeasureSpec.makeMeasureSpec(realSize, View.MeasureSpec.AT_MOST);
    }

    /**
     * Rules in order: fixedHeight wins, then with cornerRadiusLevel -1 the child spec is capped by
     * maxH like the width, and any other level forces an exact height from resolveMaxHeight.
     */
    private int resolveHeightMeasureSpec(int parentSpec, int padding, int maxH, int childH) {
        int parentHeight = View.MeasureSpec.getSize(parentSpec);
        if (fixedHeight != -1) {
            return View.MeasureSpec.makeMeasureSpec(Math.min(fixedHeight, parentHeight), View.MeasureSpec.EXACTLY);
        }

        if (cornerRadiusLevel == -1) {
            int spec = ViewGroup.getChildMeasureSpec(parentSpec, padding, childH);
            if (maxH == -1) {
                return spec;
            }

            int mode = View.MeasureSpec.getMode(spec);
            int size = View.MeasureSpec.getSize(spec);
            if (mode == View.MeasureSpec.EXACTLY) {
                return View.MeasureSpec.makeMeasureSpec(Math.min(size, maxH), View.MeasureSpec.EXACTLY);
            }
            int realSize = size != 0 ? Math.min(size, maxH) : maxH;
            return View.MeasureSpec.makeMeasureSpec(realSize, View.MeasureSpec.AT_MOST);
        }
        return View.MeasureSpec.makeMeasureSpec(Math.min(resolveMaxHeight(), parentHeight), View.MeasureSpec.EXACTLY);
    }

    @Override
    public boolean onLayoutChild(
            CoordinatorLayout parent, V child, int layoutDirection) {
        // A parent that fits system windows passes that flag to the sheet.
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }

        // First layout for this view: the insets listener, the accessibility default and the peek
        // minimum are set only here.
        if (viewRef == null) {
            peekHeightMin = parent.getResources().getDimensionPixelSize(R.dimen.design_bottom_sheet_peek_height_min);

            setupWindowInsets(child);
            viewRef = new WeakReference<>(child);
            if (ViewCompat.getImportantForAccessibility(child)
                    == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                ViewCompat.setImportantForAccessibility(
                        child, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
        // Recreated after onAttachedToLayoutParams or onDetachedFromLayoutParams cleared it, so it
        // is bound to the current parent.
        if (dragHelper == null) {
            dragHelper = SheetDragHelper.create(parent, dragCallback);
        }
        // Taken before the parent lays the child out so that a drag or settle in progress can keep
        // its position.
        int savedTop = child.getTop();
        // First let the parent lay it out
        parent.onLayoutChild(child, layoutDirection);
        parentWidth = parent.getWidth();
        parentHeight = parent.getHeight();

        sheetHeight = child.getHeight();

        // When the space above the sheet is less than bottomInset, the sheet counts as full parent
        // height when bottomAligned, or parentHeight minus bottomInset otherwise.
        if ((parentHeight - sheetHeight) < bottomInset) {
            if (bottomAligned) {
                sheetHeight = parentHeight;
            } else {
                sheetHeight = parentHeight - bottomInset;
            }
        }

        // Example: parentHeight 2000, sheetHeight 1200 and paddingOffset 0 give 800, unless
        // bottomGap is larger.
        fitToContentsOffset = Math.max(bottomGap, parentHeight - sheetHeight - paddingOffset);
        // Both calculations read fitToContentsOffset, so it must be computed first.
        calculateHalfExpandedOffset();
        calculateCollapsedOffset();
        // Callbacks learn whether there is room to drag between the fitted top and
        // collapsedOffset.
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onScrollableChanged(viewRef.get(),
                    draggable && (fitToContentsOffset < collapsedOffset));
        }
        // The child is moved from where parent.onLayoutChild placed it by the resting top of the
        // current state, and the matching outline is installed.
        if (state == 3) {
            ViewCompat.offsetTopAndBottom(child, getExpandedOffset());
            applyCornerOutline(getExpandedOffset(), child);
        } else if (state == 6) {
            ViewCompat.offsetTopAndBottom(child, halfExpandedOffset);
            applyCornerOutline(halfExpandedOffset, child);
        } else if (hideable && state == 5) {
            ViewCompat.offsetTopAndBottom(child, parentHeight);
        } else if (state == 4) {
            ViewCompat.offsetTopAndBottom(child, collapsedOffset);
            savedState = 4;
            applyCornerOutline(collapsedOffset, child);
        } else if (state == 1 || state == 2) {
            // While dragging or settling, the child is put back at savedTop; an unpadded sheet
            // above the expanded offset again stretches to the parent bottom.
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
            if (child.getTop() < getExpandedOffset() && !isPaddedSheet) {
                child.layout(child.getLeft(), child.getTop(), child.getRight(), parentHeight);
            }
        }

        // Translation is added so the reported position matches what is drawn.
        if (child.getVisibility() == View.VISIBLE) {
            dispatchOnSlide(child.getTop() + (int) child.getTranslationY());
        }

        // The search runs only while the reference is null, so a scrolling child added later is
        // not found.
        if (scrollingChildRef == null) {
            // Find the scrolling child.
            scrollingChildRef = new WeakReference<>(findScrollingChild(child));
        }

        View v = scrollingChildRef.get();
        if (v != null) {
            // Removing first keeps the listener from being registered twice across repeated
            // layouts.
            v.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            v.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(
            CoordinatorLayout parent, V child, MotionEvent event) {
        // Returning early here also sets touchOutside, so the following UP or CANCEL clears it
        // instead of being handled.
        if (!child.isShown() || !draggable || hideAnimating ||
                (state == 2 && halfMode)) {
            touchOutside = true;
            return false;
        }
        int action = event.getActionMasked();
        // Record the velocity
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture clears the pointer and recycles the tracker so velocity from the
            // previous gesture is not mixed in.
            resetTouchState();
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        View v = null;

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pointer tracking ends here; a gesture that started outside is not intercepted on
                // release.
                touchingScrollChild = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Reset the ignore flag
                if (touchOutside) {
                    touchOutside = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                int initialX = (int) event.getX();
                initialTouchY = (int) event.getY();
                // Only intercept nested scrolling events here if the view not being moved by the
                // VBottomSheetBehavior.
                if (state != 2) {
                    // Outside state 2, a down on the scrolling child records its pointer so
                    // tryCaptureView and onTouchEvent leave that gesture to the child.
                    View scroll = scrollingChildRef != null ? scrollingChildRef.get() : null;
                    if (scroll != null && parent.isPointInChildBounds(scroll, initialX, initialTouchY)) {
                        activePointerId = event.getPointerId(event.getActionIndex());
                        touchingScrollChild = true;
                    }
                }
                // A down counts as outside only when it missed both the scrolling child and the
                // sheet.
                touchOutside = activePointerId == MotionEvent.INVALID_POINTER_ID &&
                        !parent.isPointInChildBounds(child, initialX, initialTouchY);
                break;
            default: // fall out
        }
        // The helper intercepts first; the check below covers moves the helper would not capture.
        if (!touchOutside
                && dragHelper != null
                && dragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        // We have to handle cases that the dragHelper wouldn't capture the gesture.
        // Potentially if no down event is dispatched by its child.
        v = scrollingChildRef != null ? scrollingChildRef.get() : null;
        // Intercepts a move past the touch slop that is outside the scrolling child, when no drag
        // is already in progress.
        return action == MotionEvent.ACTION_MOVE
                && v != null
                && !touchOutside
                && state != 1
                && !parent.isPointInChildBounds(v, (int) event.getX(), (int) event.getY())
                && dragHelper != null
                && Math.abs(initialTouchY - event.getY()) > dragHelper.getTouchSlop();
    }

    @Override
    public boolean onTouchEvent(
            CoordinatorLayout parent, V child, MotionEvent event) {
        // Touches are refused during a hide animation and while halfMode is settling.
        if (!child.isShown() || hideAnimating ||
                (state == 2 && halfMode)) {
            return false;
        }
        int action = event.getActionMasked();
        // A new down during a drag is consumed without reaching the helper.
        if (state == 1 && action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // canDragSheet lets an ongoing drag finish even if draggable was turned off.
        if (canDragSheet()) {
            dragHelper.processTouchEvent(event);
        }
        // Record the velocity
        if (action == MotionEvent.ACTION_DOWN) {
            resetTouchState();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        // Once the finger passes the touch slop the sheet is captured directly, covering gestures
        // the helper did not pick up on its own.
        if (canDragSheet() && action == MotionEvent.ACTION_MOVE && !touchOutside) {
            if (Math.abs(initialTouchY - event.getY()) > dragHelper.getTouchSlop()) {
                dragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
            }
        }
        // Touches that started outside the sheet are not consumed.
        return !touchOutside;
    }

    @Override
    public boolean onStartNestedScroll(
            CoordinatorLayout coordinatorLayout,
            V child,
            View directTargetChild,
            View target,
            int axes,
            int type) {
        // Resets the per-scroll tracking and accepts only vertical nested scrolls, never during a
        // hide animation or a halfMode settle.
        lastNestedScrollDy = 0;
        hasNestedScrolled = false;
        boolean result = (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        return result && !hideAnimating
                && !(state == 2 && halfMode);
    }

    @Override
    public void onNestedPreScroll(
            CoordinatorLayout coordinatorLayout,
            V child,
            View target,
            int dx,
            int dy,
            int[] consumed,
            int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // Ignore fling here. The drag helper handles it.
            return;
        }
        View scrollingChild = scrollingChildRef != null ? scrollingChildRef.get() : null;
        // With isNestedScrollAllowed() true, as this class returns, only the scrolling child found
        // at layout may move the sheet.
        if (isNestedScrollAllowed() && target != scrollingChild) {
            return;
        }
        int currentTop;
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onScrollingStateChanged(target.canScrollVertically(-1));
        }

        currentTop = child.getTop();
        // Positive dy moves the sheet up; e.g. top 1000 and dy 30 give newTop 970.
        int newTop = currentTop - dy;
        if (dy > 0) { // Upward
            if (halfMode) {
                return;
            }
            // Upward scroll consumes only what reaches the expanded top, so the rest goes to the
            // child; the child's scroll ability is recorded for the next downward check.
            if (newTop < getExpandedOffset()) {
                consumed[1] = currentTop - getExpandedOffset();
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                updateState(3);
                childCanScrollUp = target.canScrollVertically(-1);
            } else {
                if (!draggable) {
                    // Prevent dragging
                    return;
                }
                // Between resting tops the sheet takes all of dy and enters the drag state 1.
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                updateState(1);
            }
        } else if (dy < 0) { // Downward
            // Downward scroll moves the sheet only once the child is scrolled to its top.
            if (!target.canScrollVertically(-1)) {
                // An unhideable sheet stops at collapsedOffset, e.g. top 1180, dy -40 and
                // collapsedOffset 1200 consume -20 and land exactly on collapsed.
                if (newTop > collapsedOffset && !hideable) {
                    // Restrict scrolling to min height (peek height or expanded height, whichever is less)
                    if (halfMode) {
                        return;
                    }
                    consumed[1] = currentTop - collapsedOffset;
                    ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                    updateState(4);
                } else {
                    if (!draggable) {
                        // Prevent dragging
                        return;
                    }
                    // An expanded sheet whose child could scroll up at the last check stays put so
                    // the child scrolls first.
                    if (currentTop == getExpandedOffset() && state == 3 && childCanScrollUp) {
                        return;
                    }
                    consumed[1] = dy;
                    ViewCompat.offsetTopAndBottom(child, -dy);
                    updateState(1);
                }
            }
        }
        // The outline and slide reports follow the new top even when nothing was consumed.
        currentTop = child.getTop();
        dispatchOnSlide(currentTop);
        applyClipOutline(currentTop, child);
        lastNestedScrollDy = dy;
        hasNestedScrolled = true;
    }

    @Override
    public void onStopNestedScroll(
            CoordinatorLayout coordinatorLayout,
            V child,
            View target,
            int type) {
        // Tells callbacks the child's final scroll ability before deciding where to settle.
        childCanScrollUp = target.canScrollVertically(-1);
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onScrollingStateChanged(childCanScrollUp);
        }
        int top;
        int targetState;
        // Already at the expanded top, the state is simply recorded and no settle starts.
        if (child.getTop() == getExpandedOffset()) {
            updateState(3);
            return;
        }
        // Only a stop from the scrolling child that actually moved the sheet triggers a settle.
        if (isNestedScrollAllowed() && (scrollingChildRef == null || target != scrollingChildRef.get() || !hasNestedScrolled)) {
            return;
        }
        // Mirrors onViewReleased, but uses the last nested dy for direction and the tracker
        // velocity for hiding.
        if (halfMode) {
            if (hideable && shouldHideSheet(child, getCurrentVelocity())) {
                top = parentHeight;
                targetState = 5;
            } else if (savedState == 4) {
                top = collapsedOffset;
                targetState = 4;
            } else if (savedState == 6) {
                top = halfExpandedOffset;
                targetState = 6;
            } else {
                top = getExpandedOffset();
                targetState = 3;
            }
        } else if (lastNestedScrollDy > 0) { // Upward
            if (fitToContents) {
                top = fitToContentsOffset;
                targetState = 3;
            } else {
                int currentTop = child.getTop();
                if (currentTop > halfExpandedOffset) {
                    top = halfExpandedOffset;
                    targetState = 6;
                } else {
                    top = getExpandedOffset();
                    targetState = 3;
                }
            }
        } else if (hideable && shouldHideSheet(child, getCurrentVelocity())) { // Hide
            top = parentHeight;
            targetState = 5;
        } else if (lastNestedScrollDy == 0) { // Settle to nearest height
            int currentTop = child.getTop();
            if (fitToContents) {
                if (Math.abs(currentTop - fitToContentsOffset) < Math.abs(currentTop - collapsedOffset)) {
                    top = fitToContentsOffset;
                    targetState = 3;
                } else {
                    top = collapsedOffset;
                    targetState = 4;
                }
            } else {
                if (currentTop < halfExpandedOffset) {
                    if (currentTop < Math.abs(currentTop - collapsedOffset)) {
                        top = getExpandedOffset();
                        targetState = 3;
                    } else if (isFullyExpandable()) {
                        top = collapsedOffset;
                        targetState = 4;
                    } else {
                        top = halfExpandedOffset;
                        targetState = 6;
                    }
                } else {
                    if (Math.abs(currentTop - halfExpandedOffset) < Math.abs(currentTop - collapsedOffset)) {
                        top = halfExpandedOffset;
                        targetState = 6;
                    } else {
                        top = collapsedOffset;
                        targetState = 4;
                    }
                }
            }
        } else {
            if (fitToContents) {
                top = collapsedOffset;
                targetState = 4;
            } else {
                // Settle to nearest height
                int currentTop = child.getTop();
                if (Math.abs(currentTop - halfExpandedOffset) < Math.abs(currentTop - collapsedOffset)) {
                    top = halfExpandedOffset;
                    targetState = 6;
                } else {
                    top = collapsedOffset;
                    targetState = 4;
                }
            }
        }

        // Nested settles always take the non-drag-helper branch of startSettlingAnimation.
        startSettlingAnimation(child, targetState, top, false);
        hasNestedScrolled = false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child,
            View target, float velocityX, float velocityY
    ) {
        // Flings from the scrolling child are consumed while the sheet is not in state 3; in state
        // 3 the base Behavior decides, which returns false, so the child flings.
        return (isNestedScrollAllowed() && scrollingChildRef != null
                && target == scrollingChildRef.get()
                && (state != 3 || super.onNestedPreFling(coordinatorLayout, child, target,
                velocityX, velocityY)));
    }

    /**
     * All nested movement of the sheet happens in onNestedPreScroll; leftover child scroll is not
     * applied here.
     */
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
            V child, View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int type, int[] consumed){

    }

    /**
     * Keeps the view given when first created; later settles change only targetState.
     */
    private class SettleRunnable implements Runnable {

        private final View sheetView;
        int targetState;
        private boolean isScheduled;

        SettleRunnable(View view, int targetState) {
            this.sheetView = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            // Re-posts itself each animation frame while the helper still moves the view, then
            // records the target state.
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(sheetView, this);
            } else {
                isScheduled = false;
                updateState(targetState);
            }
        }
    }

    /**
     * A utility function to get the {@link VBottomSheetBehavior} associated with the {@code view}.
     *
     * @param view The {@link View} with {@link VBottomSheetBehavior}.
     * @return The {@link VBottomSheetBehavior} associated with the {@code view}.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> VBottomSheetBehavior<V> from(V view) {
        // Throws unless the view sits in a CoordinatorLayout with this behavior class set.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams layoutParams = ((CoordinatorLayout.LayoutParams) params);
        CoordinatorLayout.Behavior<?> behavior =
                layoutParams.getBehavior();
        if (!(behavior instanceof VBottomSheetBehavior)) {
            throw new IllegalArgumentException(
                    "The view is not associated with VBottomSheetBehavior behavior=" + behavior);
        }
        return (VBottomSheetBehavior<V>) behavior;
    }

    /**
     * Lets callers tell a hide settle apart from other settles.
     */
    public boolean isHideAnimating() {
        return hideAnimating;
    }

    public void setAutoCornerRadius(boolean autoCornerRadius) {
        this.autoCornerRadius = autoCornerRadius;
    }

    /**
     * Example: a display 2400 pixels tall gives maxHeight 1800; window code 256 uses getMetrics
     * instead of getRealMetrics, and device matches 8 or 2 use only the height.
     */
    private void updateMaxHeight() {
        if (maxHeightOverride != -1) {
            maxHeight = maxHeightOverride;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            if (responsiveHelper!=null) {
                if (responsiveHelper.getWindow() == 256) {
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    maxHeight = (int) (metrics.heightPixels * 0.75f);
                } else if (responsiveHelper.isDeviceMatch(8) ||
                        responsiveHelper.isDeviceMatch(2)) {
                    windowManager.getDefaultDisplay().getRealMetrics(metrics);
                    maxHeight = (int) (metrics.heightPixels * 0.75f);
                } else {
                    windowManager.getDefaultDisplay().getRealMetrics(metrics);
                    maxHeight = (int) (Math.max(metrics.heightPixels, metrics.widthPixels) * 0.75f);
                }
            } else {
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
                int screenHeight = Math.max(metrics.heightPixels, metrics.widthPixels);
                maxHeight = (int) (screenHeight * 0.75f);
            }
        }
    }


    /**
     * True only on a fold device whose configuration text contains "multi-landscape" and whose
     * width-to-height ratio is below 0.7.
     */
    private boolean isFoldLandscape(Context context) {
        if (!VDeviceUtils.isFold())
            return false;
        if (context == null)
            return false;
        Configuration config = context.getResources().getConfiguration();
        String configString = config.toString();
        float ratio = config.screenWidthDp * 1.0f / config.screenHeightDp;
        return configString.contains("multi-landscape")
                && ratio < 0.7f;
    }

    /**
     * Decides padded mode from the responsive helper's device and window codes; a fold in that
     * landscape mode and forceNoPadding both turn it off.
     */
    public boolean shouldUseSheetPadding() {
        if (hasCachedPadding) {
            return cachedPadding;
        }
        if (forceNoPadding) {
            return false;
        }
        if (isFoldLandscape(context)) {
            return false;
        }

        if (responsiveHelper != null) {
            boolean isResult =
                 (responsiveHelper.isDeviceMatch(2) &&
                        (responsiveHelper.getWindow() == 1 ||
                    responsiveHelper.getWindow() == 2 ||
                                responsiveHelper.getWindow() == 16 ||
                                responsiveHelper.getWindow() == 32 ||
                                responsiveHelper.getWindow() == 64)) ||
                    (responsiveHelper.isDeviceMatch(8) &&
                            (responsiveHelper.getWindow() == 1 ||
                                    responsiveHelper.getWindow() == 16));
            return isResult;
        }
        return false;
    }

    /**
     * True for device match 2 with window codes other than 1 and 16; onMeasureChild then drops the
     * navigation bar insets.
     */
    public boolean isTabletLayout() {
        if (responsiveHelper != null) {
            return responsiveHelper.isDeviceMatch(2)
                    && (responsiveHelper.getWindow() != 1)
                    && (responsiveHelper.getWindow() != 16);
        }
        return false;
    }

    public boolean isFitToContents() {
        return fitToContents;
    }

    /**
     * collapsedOffset depends on fitToContents, so it is recomputed once a view exists; a fitted
     * sheet has no separate half state, so state 6 becomes 3.
     */
    public void setFitToContents(boolean fitToContents) {
        if (this.fitToContents == fitToContents) {
            return;
        }
        this.fitToContents = fitToContents;

        if (viewRef != null) {
            calculateCollapsedOffset();
        }
        // Fix incorrect expanded settings depending on whether or not we are fitting sheet to contents.
        updateState(this.fitToContents && state == 6 ? 3 : state);
    }

    /**
     * Level 0 gives dp2Px(150), level 1 maxSheetWidth, and any other level maxHeight.
     */
    private int resolveMaxHeight() {
        if (cornerRadiusLevel == 0) {
            return VResUtils.dp2Px(150);
        } else if (cornerRadiusLevel == 1) {
            return maxSheetWidth;
        } else {
            return maxHeight;
        }
    }

    public void setSkipCollapsed(boolean flag) {
        this.skipCollapsed = flag;
    }

    /**
     * Once set it cannot be cleared.
     */
    public void setNavBarPadded() {
        navBarPadded = true;
    }
    public void setNavBarLeftRightPadded(boolean isNavBarLeftRightPadded) {
        navBarLeftRightPadded = isNavBarLeftRightPadded;
    }

    public void setPaddingBottomEnabled(boolean isNavBarPaddingBottomEnabled) {
        paddingBottomEnabled = isNavBarPaddingBottomEnabled;
    }

    public void setCornerRadiusLevel(int level) {
        cornerRadiusLevel = level;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setFixedWidth(int width) {
        this.fixedWidth = width;
    }

    public void setMaxHeight(int height) {
        this.maxHeightOverride = height;
    }

    public void setPeekHeight(int peekHeight) {
        setPeekHeightInternal(peekHeight, false);
    }

    /**
     * -1 selects auto mode; any other value leaves auto mode and is stored no lower than 0, so -5
     * stores 0; a re-layout runs only when something changed.
     */
    public final void setPeekHeightInternal(int peekHeight, boolean animated) {
        boolean layout = false;
        if (peekHeight == -1) {
            if (!peekHeightAuto) {
                peekHeightAuto = true;
                layout = true;
            }
        } else if (peekHeightAuto || this.peekHeight != peekHeight) {
            peekHeightAuto = false;
            this.peekHeight = Math.max(0, peekHeight);
            layout = true;
        }
        // Re-layout to apply changes.
        if (layout) {
            refreshLayout(animated);
        }
    }

    /**
     * Only a collapsed sheet is moved, either by an animated settle to state 4 or by a plain
     * re-layout.
     */
    private void refreshLayout(boolean animated) {
        if (viewRef != null) {
            calculateCollapsedOffset();
            if (state == 4) {
                View view = viewRef.get();
                if (view != null) {
                    if (animated) {
                        settleToState(state);
                    } else {
                        view.requestLayout();
                    }
                }
            }
        }
    }

    /**
     * Rejects ratios outside the open range 0 to 1, e.g. 0 or 1 throw.
     */
    public void setHalfExpandedRatio(float ratio) {
        if ((ratio <= 0) || (ratio >= 1)) {
            throw new IllegalArgumentException("ratio must be a float value between 0 and 1");
        }
        this.halfExpandedRatio = ratio;
        if (viewRef != null) {
            calculateHalfExpandedOffset();
        }
    }

    public void setExpandedOffset(int offset) {
        if (offset < 0) {
            throw new IllegalArgumentException("offset must be greater than or equal to 0");
        }
        this.expandedOffset = offset;
    }

    /**
     * Without fitToContents, e.g. parentHeight 2000, maxHeight 1500, paddingOffset 0, bottomGap 0
     * and expandedOffset 0 give max(0, 500, fitToContentsOffset).
     */
    public int getExpandedOffset() {
        if (fitToContents) {
            return fitToContentsOffset;
        } else {
            int calculated = expandedOffset + bottomGap;
            int minOffset = bottomAligned ? parentHeight - maxHeight - paddingOffset + bottomGap : bottomInset;
            return Math.max(Math.max(calculated, minOffset), fitToContentsOffset);
        }
    }

    /**
     * Turning hiding off while hidden moves the sheet to state 4.
     */
    public void setHideable(boolean hideable) {
        if (this.hideable != hideable) {
            this.hideable = hideable;
            if (!hideable && state == 5) {
                setState(4);
            }
        }
    }

    public void setAnimationMode(int mode) {
        animationMode = mode;
    }

    public void setSaveFlags(int flags) {
        this.saveFlags = flags;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Valid states are applied through settleToState once the sheet exists.
     */
    public void setState(final int state) {

        // A hide request is ignored while the sheet is settling.
        if (this.state == 2 && state == 5) {
            return;
        }

        if (viewRef == null) {
            // The view is not laid out yet; store the state and let onLayoutChild apply it later
            if (state == 4 || state == 3 ||
                    state == 6 || (hideable && state == 5)) {
                this.state = state;
                savedState = state;
            }
            return;
        }
        settleToState(state);
    }

    /**
     * Records the state without moving the view or notifying callbacks; invalid values are
     * ignored.
     */
    public void setStateSilently(int state) {
        if (state == 4 || state == 3 ||
                state == 6 || (hideable && state == 5)) {
            this.state = state;
            savedState = state;
        }
    }

    /**
     * The flag is raised even when the state is unchanged and no settle follows.
     */
    public void setStateWithAnimation(int state) {
        pendingAnimatedState = true;
        if (state == this.state) {
            return;
        }
        if (viewRef == null) {
            if (state == 4 || state == 3 ||
                    state == 6 || (hideable && state == 5)) {
                this.state = state;
                savedState = state;
            }
            return;
        }
        settleToState(state);
    }

    public void setFitsWindowHeight(boolean fitsWindowHeight) {
        collapsible = fitsWindowHeight;
    }

    /**
     * If the parent has a pending layout, the state is applied after it runs, so the offsets from
     * that layout are used.
     */
    private void settleToState(int state){
        final View child = viewRef.get();
        if (child == null) {
            return;
        }

        ViewParent parent = child.getParent();
        if (parent != null && parent.isLayoutRequested() && ViewCompat.isAttachedToWindow(child)) {
            child.post(new Runnable() {
                @Override
                public void run() {
                    applyState(child, state);
                }
            });
        } else {
            applyState(child, state);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * dispatchedState is written even when unchanged; callbacks fire only on an actual change with
     * a live view.
     */
    void updateState(int state) {
        if (state != 2) {
            hideAnimating = false;
        }
        dispatchedState = state;
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (state == 4 || state == 3 ||
                state == 6 || (hideable && state == 5)) {
            savedState = state;
        }
        if (viewRef == null) {
            return;
        }
        View bottomSheet = viewRef.get();
        if (bottomSheet == null) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onStateChanged(bottomSheet, state);
        }
    }

    /**
     * Re-sends the current state to every callback without changing it.
     */
    void notifyStateChanged() {
        if (viewRef == null) {
            return;
        }
        View bottomSheet = viewRef.get();
        if (bottomSheet == null) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onStateChanged(bottomSheet, state);
        }
    }

    /**
     * Auto peek uses the whole sheet height; otherwise the fixed peek applies, unless
     * fitPeekHeight is positive and no override flag is set, where fitPeekHeight plus
     * minTouchTarget may raise it.
     */
    private int getPeekHeightWithPadding() {
        int extra;
        if (peekHeightAuto) {
            extra = sheetHeight + peekPaddingExtra;
        } else if (collapsible || isFixedFlag || fitPeekHeight <= 0) {
            extra = peekHeight + peekPaddingExtra;
        } else {
            extra = Math.max(peekHeight, fitPeekHeight + minTouchTarget);
        }
        return extra;
    }

    /**
     * With peekHeight left at 0, as setPeekHeight(-1) leaves it, a fitted sheet's collapsedOffset
     * equals fitToContentsOffset, so collapsed and expanded share one top.
     */
    public void calculateCollapsedOffset() {
        int extra = getPeekHeightWithPadding();

        if (fitToContents) {
            if (peekHeight <= 0) {
                collapsedOffset = fitToContentsOffset;
            } else {
                collapsedOffset = Math.max(parentHeight - extra, fitToContentsOffset);
            }
        } else {
            collapsedOffset = Math.max(parentHeight - extra, fitToContentsOffset);
        }

        // A padded sheet with a non-zero animation mode also lifts collapsed by paddingOffset.
        if (isPaddedSheet && animationMode != 0) {
            collapsedOffset = Math.max(parentHeight - extra - paddingOffset, fitToContentsOffset);
        }
    }

    /**
     * Example: parentHeight 2000, maxSheetWidth 1000, bottomGap 0 and fitToContentsOffset 800 give
     * 1000, lowered by paddingOffset when padded; a value not above 800 becomes 800.
     */
    private void calculateHalfExpandedOffset() {
        halfExpandedOffset = Math.max(Math.max(bottomGap, parentHeight - maxSheetWidth), this.fitToContentsOffset);
        if (Math.max(bottomGap, parentHeight - maxSheetWidth) > fitToContentsOffset) {
            halfExpandedOffset = Math.max(bottomGap, parentHeight - maxSheetWidth);
            if (isPaddedSheet) {
                halfExpandedOffset -= paddingOffset;
            }
        } else {
            halfExpandedOffset = fitToContentsOffset;
        }
    }

    /**
     * Recycling before nulling ensures getCurrentVelocity reports 0 until new movement arrives.
     */
    private void resetTouchState() {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // A save flag of -1 restores every field; otherwise each bit selects one field.
    private void restoreFlags(SavedState ss) {
        // Example: saveFlags 5 has bits 1 and 4, so only peekHeight and hideable come back.
        if (saveFlags == 0) {
            return;
        }
        if (saveFlags == -1 || ((saveFlags & 1) == 1)) {
            peekHeight = ss.peekHeight;
        }

        if (saveFlags == -1 || ((saveFlags & 2) == 2)) {
            fitToContents = ss.fitToContents;
        }

        if (saveFlags == -1 || ((saveFlags & 4) == 4)) {
            hideable = ss.hideable;
        }

        if (saveFlags == -1 || ((saveFlags & 8) == 8)) {
            skipCollapsed = ss.skipCollapsed;
        }
    }

    /**
     * Example: top 1300, yvel 1000, collapsedOffset 1200 and peek 400 give |1300 + 100 - 1200| /
     * 400 = 0.5, which is not above 0.5, so the sheet stays.
     */
    boolean shouldHideSheet(View child, float yvel) {
        if (skipCollapsed) {
            return true;
        }
        if (child.getTop() < collapsedOffset) {
            // It should not hide, but collapse.
            return false;
        }
        int peek = getPeekHeightWithPadding();
        float heightSlipFraction = Math.abs(child.getTop() + yvel * 0.100f - collapsedOffset) / peek;
        return heightSlipFraction > 0.5f;
    }

    /**
     * Depth-first search for the first view with nested scrolling enabled.
     */
    View findScrollingChild(View view) {
        // The sheet itself is returned when nested scrolling is enabled on it.
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    /**
     * Requires a helper, and either draggable or a drag already under way.
     */
    private boolean canDragSheet() {
        return dragHelper != null && (draggable || state == 1);
    }

    /**
     * Parcels the state and the four optional fields that restoreFlags may apply.
     */
    protected static class SavedState extends AbsSavedState {

        final int state;
        int peekHeight;
        boolean fitToContents;
        boolean hideable;
        boolean skipCollapsed;

        public SavedState(Parcel source) {
            this(source, null);
        }

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            // Fields must be read in the order writeToParcel writes them.
            state = source.readInt();
            peekHeight = source.readInt();
            fitToContents = source.readInt() == 1;
            hideable = source.readInt() == 1;
            skipCollapsed = source.readInt() == 1;
        }

        public SavedState(Parcelable superState, VBottomSheetBehavior<?> behavior) {
            super(superState);
            state = behavior.state;
            peekHeight = behavior.peekHeight;
            fitToContents = behavior.fitToContents;
            hideable = behavior.hideable;
            skipCollapsed = behavior.skipCollapsed;
        }

        /**
         * Only the state is set; the other fields keep their Java defaults of 0 and false.
         */
        @Deprecated
        public SavedState(Parcelable superstate, int state) {
            super(superstate);
            this.state = state;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(state);
            out.writeInt(peekHeight);
            out.writeInt(fitToContents ? 1 : 0);
            out.writeInt(hideable ? 1 : 0);
            out.writeInt(skipCollapsed ? 1 : 0);
        }

        /**
         * Both creator paths go through the loader constructor.
         */
        public static final Creator<SavedState> CREATOR =
                new ClassLoaderCreator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                        return new SavedState(in, loader);
                    }

                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in, null);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    /**
     * The listener only triggers re-layouts; it returns insets unchanged.
     */
    private void setupWindowInsets(View view) {
        VBottomSheetBehavior behavior = this;
        ViewCompat.setOnApplyWindowInsetsListener(
                view,
                (view1, insets) ->
                        behavior.onApplyWindowInsets(view, view1, insets));
    }

    /**
     * A re-layout is requested when the system bar bottom inset differs from the cached
     * navigationBarBottom.
     */
    private WindowInsetsCompat onApplyWindowInsets(View view, View view1, WindowInsetsCompat insets) {
        if (Build.VERSION.SDK_INT >= 30) {
            int currentNavBottom = view.getRootWindowInsets().getInsets(WindowInsets.Type.systemBars()).bottom;

            if (navigationBarBottom != currentNavBottom) {
                view.requestLayout();
            }
        }
        return insets;
    }

    /**
     * Pixels per second for the recorded pointer, capped at maxFlingVelocity; 0 when no tracker
     * exists.
     */
    private float getCurrentVelocity() {
        if (velocityTracker == null) {
            return 0.0f;
        }
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return velocityTracker.getYVelocity(activePointerId);
    }

    /**
     * A missing or unreadable setting makes parseFloat throw, which counts as animations enabled.
     */
    private boolean areAnimationsDisabled() {
        String scale = Settings.Global.getString(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
        try {
            return Float.parseFloat(scale) == 0.0f;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps a requested state to its top and either jumps or animates there; states without a top
     * are logged and dropped.
     */
    void applyState(View view, int newState) {
        int top;
        if (newState == 4) {
            top = collapsedOffset;
        } else if (newState == 6) {
            top = halfExpandedOffset;
            int tmpHalfExpandedOffset = halfExpandedOffset;
            // A fitted sheet whose half offset is not below the fitted top is sent to state 3
            // instead.
            if (fitToContents && tmpHalfExpandedOffset <= fitToContentsOffset) {
                newState = 3;
                top = fitToContentsOffset;
            } else {
                top = tmpHalfExpandedOffset;
            }
        } else if (newState == 3) {
            top = getExpandedOffset();
        } else if (hideable && newState == 5) {
            top = parentHeight;
        } else {
            VLogUtils.w("BottomSheetBehavior",
                    "The bottom sheet may be in an invalid state. Ensure `hideable` is true when using `STATE_HIDDEN`.");
            return;
        }

        boolean animationsDisabled = areAnimationsDisabled();
        // With animations off the view jumps, and state is set directly, leaving savedState and
        // dispatchedState as they were.
        if (animationsDisabled) {
            ViewCompat.offsetTopAndBottom(view, top - view.getTop());
            applyClipOutline(top, view);
            state = newState;
            for (int i = 0; i < callbacks.size(); i++) {
                View bottomSheet = viewRef.get();
                if (bottomSheet == null) {
                    return;
                }
                callbacks.get(i).onStateChanged(bottomSheet, newState);
            }
        } else {
            startSettlingAnimation(view, newState, top, false);
        }
    }

    /**
     * Starts a settle and records state 2 while it runs, or records the target state at once when
     * the helper does not move the view.
     */
    void startSettlingAnimation(View child, int state, int top, boolean settleFromViewDragHelper) {
        boolean startedSettling = false;
        if (dragHelper != null) {
            // Release settles use fling speeds 6500 or 4000 depending on animationMode, a fling
            // when the sheet is above its expanded top, and speed 0 when returning to savedState.
            if (settleFromViewDragHelper) {
                if (state != 5) {
                    if (state != savedState) {
                        if (child.getTop() < getExpandedOffset()) {
                            dragHelper.setSettleMode(1);
                            startedSettling = dragHelper.flingViewTo(child, child.getLeft(), top);
                        } else {
                            if (animationMode == 2) {
                                startedSettling = dragHelper.settleCapturedViewAt(child.getLeft(), top, 4000);
                            } else {
                                startedSettling = dragHelper.settleCapturedViewAt(child.getLeft(), top, 6500);
                            }
                        }
                    } else {
                        startedSettling = dragHelper.settleCapturedViewAt(child.getLeft(), top, 0);
                    }
                } else {
                    // Hide settles use the helper's hidden settle and tell callbacks a hide has
                    // started.
                    startedSettling = dragHelper.settleCapturedViewAtHidden(child.getLeft(), top, true);
                    hideAnimating = true;
                    if (viewRef != null) {
                        if (viewRef.get() != null) {
                            if (!callbacks.isEmpty()) {
                                for (int i = 0; i < callbacks.size(); i++) {
                                    callbacks.get(i).onHideStarted();
                                }
                            }
                        }
                    }
                }
            } else {
                // A hide requested mid-drag flings the sheet off; otherwise it slides with settle
                // mode 5.
                if (state == 5) {
                    if (dispatchedState == 1) {
                        startedSettling = dragHelper.flingViewTo(child, child.getLeft(), top);
                        hideAnimating = true;
                        if (viewRef != null) {
                            if (viewRef.get() != null) {
                                if (!callbacks.isEmpty()) {
                                    for (int i = 0; i < callbacks.size(); i++) {
                                        callbacks.get(i).onHideStarted();
                                    }
                                }
                            }
                        }
                    } else {
                        dragHelper.setSettleMode(5);
                        // The longer duration applies only when the distance exceeds
                        // maxSheetWidth.
                        if (Math.abs(top - child.getTop()) > maxSheetWidth) {
                            startedSettling = dragHelper.smoothSlideViewToWithDuration(child, child.getLeft(), top, 300);
                        } else {
                            startedSettling = dragHelper.smoothSlideViewToWithDuration(child, child.getLeft(), top, 250);
                        }
                        hideAnimating = true;
                        if (viewRef != null) {
                            if (viewRef.get() != null) {
                                if (!callbacks.isEmpty()) {
                                    for (int i = 0; i < callbacks.size(); i++) {
                                        callbacks.get(i).onHideStarted();
                                    }
                                }
                            }
                        }
                    }

                } else if (state == savedState) {
                    // Non-hide settles slide to the target whether or not it matches savedState.
                    startedSettling = dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                } else {
                    if (pendingAnimatedState) {
                        startedSettling = dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                        pendingAnimatedState = false;
                    } else {
                        startedSettling = dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                    }
                }
            }
        }
        // A new target replaces a scheduled runnable's target, so the running loop ends at the
        // latest state.
        if (startedSettling) {
            updateState(2);
            if (settleRunnable == null) {
                //如果mSettleRunnable为空则赋予初值防止造成npe
                settleRunnable = new SettleRunnable(child, state);
            }
            if (settleRunnable.isScheduled) {
                //如果已经settleRunnable.isScheduled为true,则只更新settleRunnable.targetState
                // 因为已经包含了view信息
                settleRunnable.targetState = state;
            } else {
                settleRunnable.targetState = state;
                ViewCompat.postOnAnimation(child, settleRunnable);
                settleRunnable.isScheduled = true;
            }
        } else {
            updateState(state);
        }
    }

    /**
     * Returns the damped step used for unhideable sheets dragged below collapsedOffset.
     */
    private int computeOffsetPx(int dy, int displacement){
        return computeFlingOffset(dy, displacement);
    }

    // Damped drag offset that fades out as the displacement approaches the limit.
    private int computeFlingOffset(float dy, float displacement){
        float offset = 0.0f;
        float coefficient = 0.3f;
        float limit = 350;
        // Example: dy 20 at displacement 175 gives (1 - 0.5) × 20 × 0.3 = 3; displacement 0 gives
        // 6, and 350 or more gives 0.
        if(displacement == 0){
            offset = dy * coefficient;
        } else if(Math.abs(displacement) < limit){
            float drag = Math.abs(displacement) / limit;
            offset = (1 - drag) * dy * coefficient;
        }
        return (int) offset;
    }

    /**
     * Auto mode on merged ROM version 14 or later picks the dimension for fillet level 0, 2 or 3,
     * and the level-1 dimension otherwise.
     */
    private int getCornerRadius() {
        int cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
        if (autoCornerRadius && VRomVersionUtils.getMergedRomVersion(context) >= 14.0f) {
            switch (VThemeIconUtils.getSystemFilletLevel()) {
                case 0:
                    cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0_rom13_5);
                    break;
                case 2:
                    cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2_rom13_5);
                    break;
                case 3:
                    cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3_rom13_5);
                    break;
                default:
                    cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
                    break;
            }
        }
        return cornerRadius;
    }

    /**
     * An unpadded sheet rounds only its top; a padded one clips to the part visible above
     * paddingOffset.
     */
    void applyCornerOutline(int top, View sheetView) {
        if (sheetView != null) {
            if (!isPaddedSheet) {
                sheetView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        int width = view.getWidth();
                        int height = view.getHeight();

                        if (width > 0 && height > 0) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                    outline.setPath(G2CornerUtil.getG2RoundConerPath(null, 0, 0, view.getWidth(), view.getHeight(), cornerRadius, true, true, false, false));
                            } else {
                                // Extending the rectangle cornerRadius below the view pushes the
                                // bottom rounded corners outside the clip, so only the top corners
                                // show.
                                outline.setRoundRect(0, 0, width, cornerRadius + height, cornerRadius);
                            }
                        } else {
                            outline.setRect(0, 0, width, height);
                        }
                    }
                });
            } else {
                // A padded outline is as tall as the visible part of the sheet, with its top held
                // no lower than collapsed. The blur clip is updated only on a
                // VCustomRoundRectLayout.
                int clipTop = Math.min(top, collapsedOffset);
                // Example: parentHeight 2000, top 900, collapsedOffset 1200 and paddingOffset 60
                // give an outline 1040 tall.
                int radius = cornerRadius;
                sheetView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(),
                                parentHeight - clipTop - paddingOffset, radius);
                    }
                });
            }
            // The blur clip is told whether the sheet is padded.
            if (sheetView instanceof VCustomRoundRectLayout) {
                ((VCustomRoundRectLayout)sheetView).updateBlurAutoClip(isPaddedSheet);
            }
            sheetView.setClipToOutline(true);
        }
    }

    /**
     * Only padded sheets get a new outline, its top held no lower than collapsedOffset; unpadded
     * ones just keep clipping to their current outline.
     */
    void applyClipOutline(int top, View sheetView) {
        if (sheetView != null) {
            if (isPaddedSheet) {
                int limit = collapsedOffset;
                int clipTop = top > limit ? limit : top;
                sheetView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(),
                                parentHeight - clipTop - paddingOffset, cornerRadius);
                    }
                });
            }
            sheetView.setClipToOutline(true);
        }
    }

    /**
     * Example: collapsedOffset 1200, expanded 800 and top 1000 give 0.5; below collapsed with
     * parentHeight 2000, top 1600 gives -0.5.
     */
    void dispatchOnSlide(int top) {
        if (viewRef == null) {
            return;
        }
        View bottomSheet = viewRef.get();
        if (bottomSheet == null || callbacks.isEmpty()) {
            return;
        }

        float slideOffset;
        if (top <= collapsedOffset && collapsedOffset != getExpandedOffset()) {
            slideOffset = (float) (collapsedOffset - top) /
                    (collapsedOffset - getExpandedOffset());
        } else {
            slideOffset = (float) (collapsedOffset - top) /
                    (parentHeight - collapsedOffset);
        }
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onSlide(bottomSheet, slideOffset, top, parentHeight - top);
        }
    }

    /**
     * Forwards a drag state to every callback.
     */
    void dispatchDragStateChanged(int state) {
        if (!callbacks.isEmpty()) {
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onDragStateChanged(state);
            }
        }
    }

    /**
     * Last known scroll-up ability of the nested child, read to let an expanded sheet's child
     * scroll first.
     */
    boolean childCanScrollUp;
    /**
     * True while the current gesture began outside both the sheet and its scrolling child; it
     * blocks interception and touch consumption.
     */
    private boolean touchOutside;

    /**
     * Overridable hooks: isFlingShort picks expanded over collapsed, isNestedScrollAllowed limits
     * nested scrolls to the scrolling child, isFullyExpandable changes release targets, and
     * isAnimatedSettlePossible chooses the release settle path.
     */
    public boolean isFlingShort(long duration, float velocity) {
        return false;
    }

    public boolean isNestedScrollAllowed() {
        return true;
    }

    public boolean isFullyExpandable() {
        return false;
    }

    public boolean isAnimatedSettlePossible() {
        return true;
    }
}
