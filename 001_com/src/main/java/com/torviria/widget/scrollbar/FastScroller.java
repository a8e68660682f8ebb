/*
 * Draws a fast-scroll indicator over a scrollable ViewGroup with four views placed in the host's
 * overlay: a thin thumb, a larger draggable thumb, a text label and a rectangle behind that label.
 * The ScrollHost reports range, offset and extent and calls refresh() on layout; refresh() decides
 * from those numbers whether content overflows, shows or hides the thumbs through the
 * VisibilityAnimator, restarts the auto-hide timer and recomputes every position. Touch events
 * from the host go to onTouchEvent, which starts a drag on the drag thumb and turns finger
 * movement into calls to setScrollPosition or scrollToItem. Layout methods share remembered state
 * such as dragThumbTop, lastThumbTop, the direction of the last scroll, the overscroll-driven
 * thumbAdjust and the top and bottom track padding. Construction registers the listeners and adds
 * the views, and release() cancels the pending hide and detaches the drawables.
 */
package com.torviria.widget.scrollbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.IntProperty;
import android.util.Property;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VSystemPropertiesUtils;
import com.torviria.resmap.ResMapManager;

import java.util.Objects;

/**
 * Every position is computed in pixels and applied with View.layout on overlay children, so
 * nothing here goes through a measure or layout pass of the parent except the label's explicit
 * measure call.
 */
public class FastScroller {
    private static String LOG_TAG = "VFastScroller";
    /**
     * Popup rectangle animation length in milliseconds, used when the label text changes by a
     * small amount.
     */
    private static final int SHORT_ANIM_DURATION = 100;
    /**
     * A zero duration, chosen when new label text is longer than the old by more than
     * textLengthThreshold, so the rectangle jumps to its new width.
     */
    private static final int LONG_ANIM_DURATION = 0;
    /**
     * Minimum hit size in pixels; isInRange widens any smaller view to this size, centred on the
     * view.
     */
    private final int touchTargetSize;
    private final ScrollHost scrollInfo;
    private final ViewGroup parentView;
    private final VPopupTextView primaryPopup;
    private final VPopupTextView secondaryPopup;
    private final View thumbView;
    private final View dragThumbView;
    /**
     * Size of the drag thumb taken from the drawable's intrinsic size, not from the view, which
     * has no size until laid out.
     */
    private final int dragThumbWidth;
    private final int dragThumbHeight;
    private final int touchSlop;
    private final Rect tempRect = new Rect();
    /**
     * False until the label rectangle has been laid out once; afterwards layoutPopup only
     * translates and animates it. It is reset when the track height or parent width changes.
     */
    boolean popupPositioned;
    /**
     * Set by updateVerticalThumb when the content overflows in that direction; when horizontal
     * overflow is found it takes priority and the thin thumb is drawn along the bottom edge.
     */
    boolean verticalScrollable = false;
    boolean horizontalScrollable = false;
    private boolean dragThumbEnabled = false;
    private boolean verticalEnabled = true;
    private boolean directScrollable = false;
    private boolean directScrollMode = false;
    private boolean showPopup = false;
    private boolean rtlDragBackgroundApplied = false;
    private boolean rtlBackgroundApplied = false;
    private Drawable dragThumbDrawable;
    private Drawable thumbDrawable;
    private int defaultColor;
    private int currentColor;
    private int userThumbColor;
    /**
     * Track height from the last layout; when it differs from the current one,
     * layoutVerticalThumbView clears cachedThumbOffset and layoutPopup clears popupPositioned.
     */
    private int lastTrackHeight = -1;
    private int lastLayoutWidth = -1;
    /**
     * Holds the last value of scrollInfo.getScrollPosition(); a change clears cachedThumbOffset
     * and scrollDy so the next layout is not held by the direction lock.
     */
    private int lastScrollRange = -1;
    /**
     * Only the sign of scrollDy matters: it locks both thumbs against moving opposite to the last
     * reported scroll.
     */
    private int scrollDx;
    private int scrollDy;
    private int animDuration;
    /**
     * Bounds of the thin thumb including the parent's scroll, stored so the useLayoutView path can
     * reuse the horizontal bounds.
     */
    private int thumbLeft;
    private int thumbRight;
    private int thumbTop;
    private int thumbBottom;

    /**
     * Space reserved at the top and bottom of the track; every thumb, drag and popup calculation
     * subtracts both.
     */
    private int topPadding;
    private int bottomPadding;
    private boolean scrollbarShown;

    /**
     * Floor for every thumb length, set to twice the thin thumb's intrinsic width in the
     * constructor.
     */
    private int minThumbSize;
    /**
     * Cached track-proportional thumb length; zero means it is recomputed on the next vertical
     * layout.
     */
    private int cachedThumbOffset = 0;
    /**
     * Y of the previous touch event, read by ACTION_MOVE to anchor a drag that began before this
     * event.
     */
    private float lastEventY;
    private Rect mContentPadding;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideScrollbars();
        }
    };
    private final VisibilityAnimator animator;
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Last top of the drag thumb; -1 until layoutDragThumb first runs. onTouchEvent copies it into
     * thumbPosition when a drag starts.
     */
    private int dragThumbTop = -1;
    private AnimatorSet animatorSet;
    private int thumbWidth;
    private int thumbHeight;

    /**
     * Finger y at the previous step of a drag; ListView and generic drags move by the difference
     * from it.
     */
    private float lastTouchY;
    private int thumbPosition;

    /**
     * Thin thumb top from the previous layout, used by the direction lock and stored without the
     * nested-scroll shift.
     */
    private int lastThumbTop = -1;
    private boolean useLayoutView;
    private boolean isLraSupported = "1".equals(VSystemPropertiesUtils.get("persist.vivo.support.lra", "0"));
    /**
     * Reused by getTrackBounds so a drag does not allocate an array per move event.
     */
    private final int[] scrollBounds = new int[2];
    /**
     * Character count by which new label text must exceed the old for the rectangle to skip
     * animation.
     */
    private int textLengthThreshold = 5;
    /**
     * Overscroll stretch in pixels set by onOverscroll; positive and negative values shorten the
     * thumbs in different ways in the layout methods.
     */
    private int thumbAdjust;
    private boolean globalThemeApplied;
    /**
     * Context for resources and new views; when no global theme is applied it is replaced by the
     * one from ResMapManager.byRomVer.
     */
    private Context context;

    /**
     * The horizontalThumb drawable must be non-null with non-negative intrinsic size or
     * construction fails; verticalThumb may be null, in which case a generated background in the
     * default colour is used.
     */
    public FastScroller(ViewGroup parentView, ScrollHost scrollInfo,
                 Rect contentPadding, Drawable verticalThumb, Drawable horizontalThumb,
                 androidx.core.util.Consumer<TextView> popupStyle, VisibilityAnimator animator) {
        VLogUtils.d(LOG_TAG, "vscrollbar_5.1.1.1");
        touchTargetSize = parentView.getResources().getDimensionPixelSize(R.dimen.vfastscroll_min_touch_target_size);
        context = parentView.getContext();
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        if (!globalThemeApplied) {
            context = ResMapManager.byRomVer(context);
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        this.parentView = parentView;
        this.scrollInfo = scrollInfo;
        mContentPadding = contentPadding;
        this.animator = animator;
        defaultColor = context.getResources().getColor(R.color.torviria_vscrollbar_thumbDrawable_color_rom13_5);
        currentColor = defaultColor;
        // The generated default is always built left-to-right here; applyRtlBackground later swaps
        // it when the parent is laid out right-to-left.
        if (verticalThumb == null) {
            thumbDrawable = ScrollbarUtils.createPopupBackground(context, View.LAYOUT_DIRECTION_LTR, currentColor);
        } else {
            thumbDrawable = verticalThumb;
        }
        thumbView = new View(context);
        // Night mode and forced dark are switched off on the thin thumb so its colour stays the
        // one computed from resources.
        VReflectionUtils.setNightMode(thumbView, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            thumbView.setForceDarkAllowed(false);
        }
        thumbWidth = thumbDrawable.getIntrinsicWidth();
        thumbHeight = thumbDrawable.getIntrinsicHeight();
        thumbView.setBackground(thumbDrawable);
        // A drawable without intrinsic height reports -1; the thumb then falls back to a square of
        // its width.
        if (thumbHeight < 0) {
            thumbHeight = thumbWidth;
        }
        // Example: a 6 px wide thumb drawable gives a 12 px minimum thumb length.
        minThumbSize = thumbWidth * 2;
        dragThumbWidth = requireNonNegative(horizontalThumb.getIntrinsicWidth(),
                "dragThumbDrawable.getIntrinsicWidth() < 0");
        dragThumbHeight = requireNonNegative(horizontalThumb.getIntrinsicHeight(),
                "dragThumbDrawable.getIntrinsicHeight() < 0");
        dragThumbView = new View(context);
        dragThumbDrawable = horizontalThumb;
        // The label popup is created with gravity RIGHT and mode 1; the rectangle popup uses mode
        // 2 plus horizontal padding, and only it receives popupStyle.
        this.primaryPopup = createPopupView(context, parentView.getContext());
        this.secondaryPopup = new VPopupTextView(context, parentView.getContext(), 2);
        this.secondaryPopup.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int paddingPx = VResUtils.getDimensionPixelSize(
                context, R.dimen.vfastscroll_popupview_start_end_padding);
        this.secondaryPopup.setPadding(paddingPx, 0, paddingPx, 0);
        popupStyle.accept(this.secondaryPopup);
        popupPositioned = false;
        // The rectangle is added before the label so the label draws on top of it in the overlay.
        ViewGroupOverlay overlay = scrollInfo.getOverlay();
        overlay.add(thumbView);
        overlay.add(dragThumbView);
        overlay.add(this.secondaryPopup);
        overlay.add(this.primaryPopup);
        // Starts the auto-hide timer right away so an untouched list does not keep its thumbs
        // visible.
        scheduleHide();
        // Both popups start fully transparent; only animator.showPopups during a drag makes them
        // visible.
        this.primaryPopup.setAlpha(0);
        this.secondaryPopup.setAlpha(0);
        // Every host layout pass recomputes visibility and positions, and every touch the host
        // receives is offered to onTouchEvent first.
        scrollInfo.addLayoutListener(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        scrollInfo.addTouchListener(new TouchEventFilter<MotionEvent>() {
            @Override
            public boolean test(MotionEvent event) {
                return onTouchEvent(event);
            }
        });
        if (scrollInfo instanceof RecyclerViewScrollDelegate) {
            ((RecyclerViewScrollDelegate) scrollInfo).setFastScroller(this);
        }
        // Posted so the hide calls run after the current message, leaving the thumbs hidden once
        // the view is attached regardless of the earlier show calls.
        this.parentView.post(new Runnable() {
            @Override
            public void run() {
                if (verticalEnabled) {
                    animator.hideView(thumbView);
                }
                animator.hideDragView(dragThumbView);
            }
        });
        TorviRiaDebugUtils.setTorviRiaDebugUtils(thumbView, "5.1.1.1");
        TorviRiaDebugUtils.setTorviRiaDebugUtils(dragThumbView, "5.1.1.1");
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this.secondaryPopup, "5.1.1.1");
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this.primaryPopup, "5.1.1.1");
    }

    /**
     * Runs only once per instance: the flag is set first, so a later change of layout direction
     * does not swap the drag thumb background again. In RTL the drawable is mirrored into a
     * bitmap.
     */
    private void applyRtlDragBackground() {
        if (rtlDragBackgroundApplied) {
            return;
        }
        rtlDragBackgroundApplied = true;
        boolean isLayoutRtl = parentView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (isLayoutRtl) {
            BitmapDrawable rtlBitmap = ScrollbarUtils.mirrorDrawable(parentView.getContext(), dragThumbDrawable);
            dragThumbView.setBackground(rtlBitmap);
        } else {
            dragThumbView.setBackground(dragThumbDrawable);
        }
    }

    /**
     * Also one-shot; only RTL replaces the background, regenerating it with the current colour and
     * direction, while LTR keeps whatever drawable the constructor set.
     */
    private void applyRtlBackground() {
        if (rtlBackgroundApplied) {
            return;
        }
        rtlBackgroundApplied = true;
        int layoutDirection = parentView.getLayoutDirection();
        boolean isLayoutRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        if (isLayoutRtl) {
            thumbDrawable = ScrollbarUtils.createPopupBackground(context, layoutDirection, currentColor);
            thumbView.setBackground(thumbDrawable);
        }
    }

    private VPopupTextView createPopupView(Context componentContext, Context activityContext) {
        final VPopupTextView view = new VPopupTextView(componentContext, activityContext, 1);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.RIGHT);
        return view;
    }

    /**
     * Guards intrinsic sizes; a drawable without a fixed size reports -1 and would make every
     * drag-thumb calculation meaningless.
     */
    private static int requireNonNegative(int value, String message) {
        if (value < 0) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public void setPadding(int top, int bottom) {
        topPadding = top;
        bottomPadding = bottom;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    /**
     * Disabling hides the thin thumb at once; enabling takes effect only on the next refresh.
     */
    public void setVerticalEnabled(boolean vEnabled) {
        verticalEnabled = vEnabled;
        if (!verticalEnabled) {
            animator.hideView(thumbView);
        }
    }

    public void setDragEnabled(boolean dragEnabled) {
        dragThumbEnabled = dragEnabled;
        if (!dragThumbEnabled) {
            animator.hideDragView(dragThumbView);
        }
    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    /**
     * Unlike setVerticalEnabled, enabling here shows and lays out the thumb immediately, but only
     * when content overflows.
     */
    public void setVerticalEnabledAnimated(boolean vEnabled) {
        verticalEnabled = vEnabled;
        if (!verticalEnabled) {
            animator.hideView(thumbView);
        } else {
            updateScrollbarShown();
            if (!scrollbarShown) {
                return;
            }
            animator.showView(thumbView);
            scheduleHide();
            updateVisibility();
        }
    }

    public void setDragEnabledAnimated(boolean dragEnabled) {
        dragThumbEnabled = dragEnabled;
        if (!dragThumbEnabled) {
            animator.hideDragView(dragThumbView);
        } else {
            updateScrollbarShown();
            if (!scrollbarShown) {
                return;
            }
            animator.showDragView(dragThumbView);
            scheduleHide();
            updateVisibility();
        }
    }

    /**
     * Stored as userThumbColor so refreshThumbColor keeps it; a colour value of 0 makes
     * refreshThumbColor fall back to the resource colour.
     */
    public void setThumbColor(int color) {
        userThumbColor = color;
        currentColor = color;
        thumbDrawable = ScrollbarUtils.createPopupBackground(parentView.getContext(),
                parentView.getLayoutDirection(), currentColor);
        thumbView.setBackground(thumbDrawable);
    }

    public void setTextLengthThreshold(int threshold) {
        this.textLengthThreshold = threshold;
    }

    /**
     * Called by the host after each scroll; the deltas drive the direction lock before the full
     * refresh.
     */
    public void onScrolled(int dx, int dy) {
        scrollDy = dy;
        scrollDx = dx;
        refresh();
    }

    /**
     * Re-reads the default colour resource, so a theme change is picked up, then rebuilds the
     * thumb background with the user colour when one is set.
     */
    public void refreshThumbColor() {
        if (showPopup && secondaryPopup != null) {
            secondaryPopup.applyStyle();
            primaryPopup.applyStyle();
        }
        if (!verticalEnabled || thumbView == null) {
            return;
        }

        defaultColor = context.getResources().getColor(R.color.torviria_vscrollbar_thumbDrawable_color_rom13_5);
        currentColor = userThumbColor == 0 ? defaultColor : userThumbColor;

        thumbDrawable = ScrollbarUtils.createPopupBackground(parentView.getContext(),
                parentView.getLayoutDirection(), currentColor);
        thumbView.setBackground(thumbDrawable);
    }

    /**
     * Returns the laid-out view height, so it is 0 before the first layout, unlike the intrinsic
     * dragThumbHeight.
     */
    public int getDragThumbHeight() {
        if (dragThumbView != null) {
            return dragThumbView.getHeight();
        } else {
            return 0;
        }
    }

    /**
     * Returns the shared tempRect, so each call overwrites the previous result; callers use it
     * before calling again.
     */
    private Rect getContentPadding() {
        if (mContentPadding != null) {
            tempRect.set(mContentPadding);
        } else {
            tempRect.set(parentView.getPaddingLeft(), parentView.getPaddingTop(),
                    parentView.getPaddingRight(), parentView.getPaddingBottom());
        }
        return tempRect;
    }

    /**
     * When no axis overflows the popups are made invisible and nothing is laid out. For ListView
     * and direct-scroll RecyclerView hosts the drag thumb is not repositioned during a drag,
     * because moveThumbTo places it under the finger; other hosts reposition it from the scroll
     * offset even while dragging.
     */
    private void updateVisibility() {
        updateScrollbarShown();
        if (!scrollbarShown) {
            primaryPopup.setVisibility(View.INVISIBLE);
            secondaryPopup.setVisibility(View.INVISIBLE);
            return;
        }

        if (verticalEnabled) {
            if (parentView instanceof ListView) {
                if (!useLayoutView) {
                    updateVerticalThumb();
                }
            } else {
                updateVerticalThumb();
            }
        }

        if (dragThumbEnabled) {
            if (parentView instanceof ListView) {
                if (!dragging) {
                    int thumbTop = layoutDragThumb();
                    if (showPopup) {
                        layoutPopup(thumbTop);
                    }
                }
            } else if (directScrollable && scrollInfo instanceof RecyclerViewScrollDelegate) {
                if (!dragging) {
                    int thumbTop = layoutDragThumb();
                    if (showPopup) {
                        layoutPopup(thumbTop);
                    }
                }
            } else {
                int thumbTop = layoutDragThumb();
                if (showPopup) {
                    layoutPopup(thumbTop);
                }
            }
        }
    }

    /**
     * Horizontal overflow switches the thin thumb to a bar along the bottom and turns off the drag
     * thumb and popup. Example with width 1000, hExtent 4000, hOffset 1000, thumbAdjust 0: left is
     * 250 and length 1000*1000/4000 = 250. With thumbAdjust -20 the length is 230 and left moves
     * to 270, clamped to width minus length.
     */
    private void updateVerticalThumb() {
        int vExtent = scrollInfo.getScrollRange();
        int vOffset = scrollInfo.getScrollOffset();
        boolean isLayoutRtl = parentView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Rect contentPadding = getContentPadding();
        int viewLeft = 0;
        boolean willOverlapShadow = (scrollInfo.getOverlay() != parentView.getOverlay());
        if (willOverlapShadow ? isLayoutRtl : !isLayoutRtl) {
            viewLeft = parentView.getLeft();
        }
        int wouldBeExpectedViewLeft = isLayoutRtl ? contentPadding.left + viewLeft
                : parentView.getRight() - contentPadding.right - viewLeft - thumbWidth;

        if (scrollInfo.getScrollRange() > scrollInfo.getScrollExtent()) {
            verticalScrollable = true;
        }
        int hExtent = scrollInfo.getHorizontalRange();
        if (hExtent > scrollInfo.getHorizontalExtent()) {
            horizontalScrollable = true;
            dragThumbEnabled = false;
            showPopup = false;
        }
        if (!verticalScrollable && !horizontalScrollable) {
            return;
        }
        int thumbTop;
        if (horizontalScrollable) {
            int hOffset = scrollInfo.getHorizontalOffset();
            int thumbLeft = 0;
            int thumbRight = 0;
            // The bar's top is the bottom edge of the parent shifted by the top content padding.
            thumbTop = contentPadding.top + parentView.getHeight() - thumbHeight;
            // Guards the divisions below against a host reporting zero horizontal range.
            if (hExtent == 0) {
                return;
            }
            if (thumbAdjust >= 0) {
                // thumbRight here holds the bar length, not an edge; the padding step below turns
                // it into width for layoutView.
                thumbLeft = Math.round((long) (parentView.getWidth()) * hOffset / hExtent);
                thumbRight = parentView.getWidth() * parentView.getWidth() / hExtent - thumbAdjust;
                if (thumbRight < minThumbSize) {
                    thumbRight = minThumbSize;
                }
            } else {
                thumbRight = parentView.getWidth() * parentView.getWidth() / hExtent + thumbAdjust;
                if (thumbRight < minThumbSize) {
                    thumbRight = minThumbSize;
                }
                thumbLeft = Math.round((long) (parentView.getWidth()) * hOffset / hExtent - thumbAdjust);
                if (thumbLeft > parentView.getWidth() - thumbRight) {
                    thumbLeft = parentView.getWidth() - thumbRight;
                }
            }

            thumbLeft += contentPadding.left;
            thumbRight -= contentPadding.left + contentPadding.right;  // 取出所有padding
            layoutView(thumbView, thumbLeft, thumbTop, thumbLeft + thumbRight, thumbTop + thumbHeight);
        } else {
            layoutVerticalThumbView();
        }
    }

    /**
     * Example with track 1000, extent 500, range 5000, vOffset 2250, thumbAdjust 0 and no padding:
     * thumb length 100, offset 900*2250/4500 = 450, dy 0, so the top is 450 plus topPadding.
     */
    private void layoutVerticalThumbView() {
        int vExtent = scrollInfo.getScrollRange();
        int vOffset = scrollInfo.getScrollOffset();
        boolean isLayoutRtl = parentView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Rect contentPadding = getContentPadding();
        int thumbTop = 0;
        if (vExtent == 0) {
            return;
        }
        int viewLeft;
        // When the overlay belongs to another view the x is computed in that view's frame and
        // includes the parent's left; with the parent's own overlay, LTR subtracts getLeft so
        // getRight becomes the local width.
        boolean willOverlapShadow = (scrollInfo.getOverlay() != parentView.getOverlay());
        if (willOverlapShadow ? !isLayoutRtl : isLayoutRtl) {
            viewLeft = 0;
        } else {
            viewLeft = parentView.getLeft();
        }
        int wouldBeExpectedViewLeft = isLayoutRtl ? contentPadding.left + viewLeft
                : parentView.getRight() - contentPadding.right - viewLeft - thumbWidth;
        int extent = scrollInfo.getScrollExtent();
        int scrollbarRange = parentView.getHeight() - topPadding - bottomPadding;
        // Two lengths are kept: a rounded one for the offset and a truncated standardThumbHeight
        // that the overscroll adjustment starts from.
        int thumbHeight = Math.round((long) (scrollbarRange) * extent / vExtent);
        int standardThumbHeight = (scrollbarRange) * extent / vExtent;
        if (lastTrackHeight != scrollbarRange) {
            cachedThumbOffset = 0;
            lastTrackHeight = scrollbarRange;
        }
        try {
            if (lastScrollRange != scrollInfo.getScrollPosition()) {
                cachedThumbOffset = 0;
                lastScrollRange = scrollInfo.getScrollPosition();
                scrollDy = 0;
            }
        } catch (AbstractMethodError error) {
            // hosts built against the older interface do not implement getScrollPosition()
        }
        if (cachedThumbOffset == 0) {
            cachedThumbOffset = standardThumbHeight;
        }

        // vExtent minus extent is the scrollable distance; this maps the content offset onto the
        // free part of the track.
        int thumbOffset = Math.round((long) (scrollbarRange - thumbHeight) * vOffset / (vExtent - extent));
        int thumbMinHeight = minThumbSize;
        // Positive thumbAdjust shortens the thumb and keeps its offset; zero or negative shortens
        // it by the absolute value and pushes the offset down by the same amount, clamped so it
        // ends inside the track.
        if (thumbAdjust > 0) {
            thumbHeight = standardThumbHeight - thumbAdjust;
            if (thumbHeight < minThumbSize) {
                thumbHeight = minThumbSize;
            }
            thumbMinHeight = cachedThumbOffset - thumbAdjust;
            if (thumbMinHeight < minThumbSize) {
                thumbMinHeight = minThumbSize;
            }
        } else {
            thumbMinHeight = cachedThumbOffset + thumbAdjust;
            if (thumbMinHeight < minThumbSize) {
                thumbMinHeight = minThumbSize;
            }
            thumbHeight = standardThumbHeight + thumbAdjust;
            if (thumbHeight < minThumbSize) {
                thumbHeight = minThumbSize;
            }
            thumbOffset = thumbOffset - thumbAdjust;
            int cacheThumbOffset = scrollbarRange - thumbHeight;
            if (thumbOffset > cacheThumbOffset) {
                thumbOffset = cacheThumbOffset;
            }
        }
        // Visible length removes content padding. dy shifts the top in proportion to the offset so
        // the shorter visible thumb still reaches the end: length 100, visible 80, offset 900 of
        // 900 gives dy 20, so it spans 920 to 1000.
        int layoutThumbHeight = thumbMinHeight - (contentPadding.top + contentPadding.bottom); // 真实高度
        int thumbViewAvailableOffset = (parentView.getHeight() - thumbHeight - bottomPadding - topPadding); // 滑块条调整高度
        int dy = thumbViewAvailableOffset == 0 ? 0 : (thumbHeight - layoutThumbHeight) * thumbOffset / thumbViewAvailableOffset;

        thumbTop = thumbOffset + dy + contentPadding.top + topPadding;
        // 滚动时滑块只沿滚动方向移动
        if (scrollDy > 0) {
            if (thumbTop <= lastThumbTop) {
                thumbTop = lastThumbTop;
            }
        } else if (scrollDy < 0) {
            if (thumbTop >= lastThumbTop) {
                thumbTop = lastThumbTop;
            }
        }
        // Clamps the top into the track so the visible thumb never crosses topPadding or
        // bottomPadding.
        if (thumbTop < topPadding) {
            thumbTop = topPadding;
        } else if (thumbTop > parentView.getHeight() - layoutThumbHeight - bottomPadding) {
            thumbTop = parentView.getHeight() - layoutThumbHeight - bottomPadding;
        }
        // For NestedScrollViewScrollDelegate hosts the scroll offset is subtracted here and added
        // back when lastThumbTop is stored, so the direction lock compares unshifted values.
        if (scrollInfo instanceof NestedScrollViewScrollDelegate) {
            thumbTop = thumbTop - vOffset;
        }
        ScrollbarUtils.logDebug(LOG_TAG, "layoutVerticalThumbView... " + "mThumbMinHeight=" + minThumbSize + ", mTopPadding=" + topPadding + ", mBottomPadding=" + bottomPadding + ", srollHeight=" + thumbHeight + ", realHeight=" + layoutThumbHeight + ", dy=" + dy + ", thumbViewAvailableOffset" + thumbViewAvailableOffset + ", mThumbOffset=" + thumbOffset + " thumbTop=" + thumbTop + ", scrollRange=" + vExtent + ", mViewHeight=" + parentView.getHeight() + " extent=" + extent + ", isLayoutRtl=" + isLayoutRtl + " viewLeft=" + viewLeft + " thumbLeft=" + wouldBeExpectedViewLeft);
        // The useLayoutView path reuses thumbLeft and thumbRight from an earlier pass and only
        // updates the vertical bounds.
        if (useLayoutView) {
            this.thumbTop = parentView.getScrollY() + thumbTop;
            thumbBottom = parentView.getScrollY() + thumbTop + layoutThumbHeight;
            thumbView.layout(thumbLeft, this.thumbTop, thumbRight, thumbBottom);
        } else {
            // The stored bounds include the parent's scroll, matching the shift layoutView
            // applies.
            thumbLeft = parentView.getScrollX() + wouldBeExpectedViewLeft;
            thumbRight = parentView.getScrollX() + wouldBeExpectedViewLeft + thumbWidth;
            this.thumbTop = parentView.getScrollY() + thumbTop;
            thumbBottom = parentView.getScrollY() + thumbTop + layoutThumbHeight;
            layoutView(thumbView, wouldBeExpectedViewLeft, thumbTop, wouldBeExpectedViewLeft + thumbWidth, thumbTop + layoutThumbHeight);
        }
        lastThumbTop = scrollInfo instanceof NestedScrollViewScrollDelegate ? thumbTop + vOffset : thumbTop;
    }

    /**
     * Places the drag thumb and returns its top for the popup. Example with track 1000, extent
     * 500, range 5000, vOffset 4500, handle 60: thumb length 100, position 900, shift 40*900/900 =
     * 40, top 940, so the handle bottom meets the track end.
     */
    private int layoutDragThumb() {
        int vExtent = scrollInfo.getScrollRange();
        int vOffset = scrollInfo.getScrollOffset();
        boolean isLayoutRtl = parentView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Rect contentPadding = getContentPadding();
        if (vExtent == 0) {
            return 0;
        }
        int viewLeft;
        boolean willOverlapShadow = scrollInfo.getOverlay() != parentView.getOverlay();
        if (willOverlapShadow ? !isLayoutRtl : isLayoutRtl) {
            viewLeft = 0;
        } else {
            viewLeft = parentView.getLeft();
        }
        int wouldBeExpectedViewLeft = isLayoutRtl ? contentPadding.left + viewLeft
                : parentView.getRight() - contentPadding.right - viewLeft - dragThumbWidth;
        // Despite its name this holds the thumb's position along the track, offset times track
        // over range, not a length.
        int thumbHeight = Math.round((long) (parentView.getHeight() - bottomPadding - topPadding) * vOffset / vExtent);
        int standardThumbHeight = (parentView.getHeight() - bottomPadding - topPadding) * scrollInfo.getScrollExtent() / vExtent;
        int thumbMinHeight;
        if (thumbAdjust > 0) {
            thumbMinHeight = standardThumbHeight - thumbAdjust;
            if (thumbMinHeight < minThumbSize) {
                thumbMinHeight = minThumbSize;
            }
        } else {
            thumbMinHeight = standardThumbHeight + thumbAdjust;
            if (thumbMinHeight < minThumbSize) {
                thumbMinHeight = minThumbSize;
            }
            // Negative thumbAdjust moves the position down by its magnitude, capped so the thumb
            // stays inside the track.
            thumbHeight = thumbHeight - thumbAdjust;
            if (thumbHeight > parentView.getHeight() - thumbMinHeight - bottomPadding - topPadding) {
                thumbHeight = parentView.getHeight() - thumbMinHeight - bottomPadding - topPadding;
            }
        }
        int thumbViewHeightOffset = parentView.getHeight() - thumbMinHeight - bottomPadding - topPadding;
        // Slides the handle within the virtual thumb in proportion to its position: at the top of
        // the track it aligns with the thumb's top, at the bottom with the thumb's bottom.
        int thumbOffset = thumbViewHeightOffset == 0 ? 0 : (thumbMinHeight - dragThumbHeight) * thumbHeight / (parentView.getHeight() - thumbMinHeight - bottomPadding - topPadding);
        int thumbTop = contentPadding.top + thumbHeight + thumbOffset + topPadding;
        if (thumbTop >= topPadding) {
            if (thumbTop > parentView.getHeight() - dragThumbHeight - bottomPadding) {
                thumbTop = parentView.getHeight() - dragThumbHeight - bottomPadding;
            }
        } else {
            thumbTop = topPadding;
        }
        // Same direction lock as the thin thumb, here against the previous dragThumbTop.
        if (scrollDy > 0) {
            if (thumbTop < dragThumbTop) {
                thumbTop = dragThumbTop;
            }
        } else if (scrollDy < 0) {
            if (thumbTop > dragThumbTop) {
                thumbTop = dragThumbTop;
            }
        }
        if (scrollInfo instanceof NestedScrollViewScrollDelegate) {
            thumbTop = thumbTop - vOffset;
        }
        ScrollbarUtils.logDebug(LOG_TAG, "layoutDragThumbView... " + "mThumbMinHeight=" + minThumbSize + ", mTopPadding=" + topPadding + ", mBottomPadding=" + bottomPadding + ", srollHeight=" + thumbMinHeight + ", mFastThumbHeight=" + dragThumbHeight + ", dy=" + thumbOffset + ", mThumbOffset=" + thumbHeight + " thumbTop=" + thumbTop + ", scrollRange=" + vExtent + ", mViewHeight=" + parentView.getHeight() + " scrollOffset=" + vOffset + ", isLayoutRtl=" + isLayoutRtl + " viewLeft=" + viewLeft + " thumbLeft=" + wouldBeExpectedViewLeft);
        layoutView(dragThumbView, wouldBeExpectedViewLeft, thumbTop, wouldBeExpectedViewLeft + dragThumbWidth, thumbTop + dragThumbHeight);
        // Saved for the next direction check and read as thumbPosition when a drag starts.
        dragThumbTop = thumbTop;
        return thumbTop;
    }

    /**
     * Positions the label beside the drag thumb and the rectangle behind it. Nothing changes when
     * the host returns empty or null section text, so the popups keep their last position.
     */
    private void layoutPopup(int dragThumbTop) {
        CharSequence text = scrollInfo.getSectionText();
        Rect padding = getContentPadding();
        boolean isLayoutRtl = parentView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int width = parentView.getWidth();
        int height = parentView.getHeight();
        // Worked out before the empty check; true whenever the text differs from what the label
        // shows.
        boolean animate = !primaryPopup.getText().equals(text);

        if (TextUtils.isEmpty(text)) {
            return;
        }

        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) primaryPopup.getLayoutParams();

        // The label is remeasured only when its text changes; otherwise the previous measured size
        // is reused.
        if (!Objects.equals(primaryPopup.getText(), text)) {
            int preAnimDuration = SHORT_ANIM_DURATION;
            animDuration = preAnimDuration;
            // Example: going from "A" to "ABCDEFG" grows by 6 characters, over the default
            // threshold of 5, so the rectangle resizes without animation.
            if (text != null && primaryPopup.getText() != null && (text.length() - primaryPopup.getText().length() > textLengthThreshold)) {
                animDuration = LONG_ANIM_DURATION;
            }
            primaryPopup.setText(text);
            // Width available to the label is the parent width minus the drag thumb view, content
            // padding and margins.
            int widthMeasureSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(
                            width - dragThumbView.getWidth(),
                            View.MeasureSpec.EXACTLY),
                    padding.left + padding.right + dragThumbWidth + lp.leftMargin + lp.rightMargin,
                    lp.width);

            int heightMeasureSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
                    padding.top + padding.bottom + lp.topMargin + lp.bottomMargin,
                    lp.height);
            primaryPopup.measure(widthMeasureSpec, heightMeasureSpec);
        }

        final int labelWidth = primaryPopup.getMeasuredWidth();
        final int labelHeight = primaryPopup.getMeasuredHeight();

        boolean willOverlapShadow = scrollInfo.getOverlay() != parentView.getOverlay();
        int viewLeft;
        if (willOverlapShadow ? !isLayoutRtl : isLayoutRtl) {
            viewLeft = 0;
        } else {
            viewLeft = parentView.getLeft();
        }
        // In RTL the label sits right of the drag thumb; in LTR its right edge sits left of the
        // thumb, offset by the rectangle's padding so the text fits inside it.
        int wouldBeExpectedViewLeft = isLayoutRtl ? padding.left + viewLeft + dragThumbWidth + lp.leftMargin + secondaryPopup.getPaddingRight() : parentView.getRight() - padding.right - viewLeft - dragThumbWidth - lp.rightMargin - labelWidth - secondaryPopup.getPaddingLeft();
        final int labelLeft = wouldBeExpectedViewLeft;
        // Centres the label on the drag thumb: thumb 60 and label 40 put the label top 10 below
        // the thumb top.
        final int labelTop = dragThumbTop + (dragThumbHeight - labelHeight) / 2;
        layoutView(primaryPopup, labelLeft, labelTop, labelLeft + labelWidth,
                labelTop + labelHeight + secondaryPopup.getPaddingTop());

        int minRectHeight = VResUtils.getDimensionPixelSize(context, R.dimen.vfastscroll_popupview_minheight_size);
        // The background starts rectTopOffset below the thumb top and is minRectHeight tall.
        // Example: thumb 60, min 40 gives an offset of 10, spanning thumb top + 10
        // to + 50.
        final int rectTopOffset = (dragThumbHeight - minRectHeight) / 2;
        // The rectangle spans the label plus the rectangle's left and right padding.
        int mFastScrollerRectLeft = labelLeft - secondaryPopup.getPaddingRight();
        int mFastScrollerRectRight = labelWidth + mFastScrollerRectLeft + secondaryPopup.getPaddingRight() + secondaryPopup.getPaddingLeft();
        int mFastScrollerRectTop = dragThumbTop + rectTopOffset;
        int mFastScrollerRectBottom = minRectHeight + mFastScrollerRectTop;
        // A change of track height or width makes the next pass lay the rectangle out fully again.
        if (lastTrackHeight != (height - topPadding - bottomPadding) || lastLayoutWidth != width) {
            popupPositioned = false;
            lastTrackHeight = height - topPadding - bottomPadding;
            lastLayoutWidth = width;
        }

        // Once placed, the rectangle follows the thumb with translationY, which needs no layout;
        // with new text it animates to the new left and right while getTop and getBottom keep top
        // and bottom unchanged.
        if (popupPositioned) {
            int top = mFastScrollerRectTop - secondaryPopup.getTop();
            secondaryPopup.setTranslationY(top);
            if (animate) {
                animatePopup(new Rect(mFastScrollerRectLeft, secondaryPopup.getTop(), mFastScrollerRectRight, secondaryPopup.getBottom()));
            }
        } else {
            layoutView(
                    secondaryPopup,
                    mFastScrollerRectLeft, mFastScrollerRectTop, mFastScrollerRectRight,
                    mFastScrollerRectBottom);
            popupPositioned = true;
        }
    }

    /**
     * Shown when either axis has more content than fits.
     */
    private void updateScrollbarShown() {
        if (scrollInfo.getScrollRange() > scrollInfo.getScrollExtent() || scrollInfo.getHorizontalRange() > scrollInfo.getHorizontalExtent()) {
            scrollbarShown = true;
        } else {
            scrollbarShown = false;
        }
        ScrollbarUtils.logDebug(LOG_TAG, "mScrollbarShow = " + scrollbarShown + " verticalScrollRange = " + scrollInfo.getScrollRange() + " verticalScrollExtent = " + scrollInfo.getScrollExtent());
    }

    /**
     * Adds the parent's scroll so positions computed in visible-area terms stay on screen while
     * the parent scrolls its content.
     */
    private void layoutView(View view, int left, int top, int right, int bottom) {
        int scrollX = parentView.getScrollX();
        int scrollY = parentView.getScrollY();
        view.layout(left + scrollX, top + scrollY, right + scrollX, bottom + scrollY);
    }

    /**
     * Without overflow the thumbs go transparent at once instead of animating. With overflow the
     * RTL backgrounds are applied on first use, the thumbs are shown, the hide timer restarts and
     * everything is laid out.
     */
    public void refresh() {
        updateScrollbarShown();
        if (!scrollbarShown) {
            if (verticalEnabled) {
                thumbView.setAlpha(0.0f);
            }
            if (dragThumbEnabled) {
                dragThumbView.setAlpha(0.0f);
            }
            hideScrollbars();
            return;
        }
        if (verticalEnabled) {
            applyRtlBackground();
            animator.showView(thumbView);
        }
        if (dragThumbEnabled) {
            applyRtlDragBackground();
            animator.showDragView(dragThumbView);
        }
        scheduleHide();
        updateVisibility();
    }

    /**
     * The thumb stretch is 15 percent of the distance, truncated toward zero: 200 gives 30 and -22
     * gives -3. RecyclerViewScrollDelegate hosts apply it only at the top or bottom of the
     * content; other hosts apply it for any position.
     */
    public void onOverscroll(float distance) {
        if (scrollInfo instanceof RecyclerViewScrollDelegate) {
            if (scrollInfo.getScrollOffset() == 0
                    || (scrollInfo.getScrollOffset() + scrollInfo.getScrollExtent()) >=
                    scrollInfo.getScrollRange()) {
                thumbAdjust = (int) (distance * 0.15f);
                refresh();
            }
        } else {
            thumbAdjust = (int) (distance * 0.15f);
            refresh();
        }
    }

    /**
     * Returns true only while a drag is active, so the host consumes those events. Nothing is
     * handled while the scrollbar is hidden or the drag thumb is disabled.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollbarShown || !dragThumbEnabled) {
            return false;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        final Rect contentPadding = getContentPadding();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                // A down counts only on a visible drag thumb, within the widened touch target.
                // Non-RecyclerView hosts get false even though the drag has started.
                if (dragThumbView.getAlpha() > 0 && isPointInView(dragThumbView, x, y)) {
                    lastTouchY = y;
                    thumbPosition = dragThumbTop;
                    setDragging(true);
                    if (!(scrollInfo instanceof RecyclerViewScrollDelegate)) {
                        return false;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // For a down inside the thumb that moved past touchSlop without an active drag,
                // this only records the previous event's y and the current thumb top; it does not
                // start dragging.
                if (!dragging && isPointInView(dragThumbView, downX, downY) && Math.abs(y - downY) > touchSlop) {
                    if(isPointInView(dragThumbView, downX, downY)){
                        lastTouchY = lastEventY;
                        thumbPosition = dragThumbTop;
                    }else{
                        lastTouchY = y;
                        thumbPosition = (int) (y - contentPadding.top - dragThumbHeight / 2f);
                        moveThumbTo(thumbPosition);
                    }
                }
                if (dragging) {
                    moveThumbTo(y);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                setDragging(false);
                break;
            }
            case MotionEvent.ACTION_UP: {
                setDragging(false);
                break;
            }
        }
        // Remembered for every event so the next ACTION_MOVE can use it.
        lastEventY = y;
        return dragging;
    }

    /**
     * Compares against the thumb's visible position by removing the parent's scroll; for
     * nested-scroll hosts the scroll offset is also removed from the touch y.
     */
    private boolean isPointInView(View view, float x, float y) {
        int scrollX = parentView.getScrollX();
        int scrollY = parentView.getScrollY();
        float ev_y = scrollInfo instanceof NestedScrollViewScrollDelegate ? (y - scrollInfo.getScrollOffset()) : y;
        return isInRange(x, view.getLeft() - scrollX, view.getRight() - scrollX, 0, parentView.getWidth()) && isInRange(ev_y, view.getTop() - scrollY, view.getBottom() - scrollY, 0, parentView.getHeight());
    }

    /**
     * Example: a 12 px view at 100 to 112 with a 48 px target is widened by 18 each side to 82 to
     * 130; if max2 is 120 it becomes 72 to 120. Lower bounds are clamped to max1.
     */
    private boolean isInRange(float pos, int viewLeft, int viewRight, int max1, int max2) {
        int size1 = viewRight - viewLeft;
        if (size1 >= touchTargetSize) {
            return pos >= viewLeft && pos < viewRight;
        }

        // 触摸区域小于最小触摸尺寸时，居中扩展到最小触摸尺寸
        int offset = (touchTargetSize - size1) / 2;
        viewLeft -= offset;
        if (viewLeft < max1) {
            viewLeft = max1;
        }

        viewRight = viewLeft + touchTargetSize;
        if (viewRight > max2) {
            viewLeft = max2 - touchTargetSize;
            if (viewLeft < max1) {
                viewLeft = max1;
            }
            viewRight = max2;
        }

        return pos >= viewLeft && pos < viewRight;
    }

    /**
     * Converts finger movement into a content scroll delta. Example: track 1000 minus a 60 px
     * handle is 940, scrollable distance 4500, a 94 px move gives 450. Results that would pass
     * either end become the exact distance to that end, and an offset already outside the range
     * gives 0.
     */
    private int calcScrollDelta(float eventY1, float eventY2, int[] bounds, int vExtent, int vOffset, int vHeight) {
        int scrollTrackHeight = bounds[1] - bounds[0] - dragThumbHeight - topPadding - bottomPadding;
        if (scrollTrackHeight == 0) {
            return 0;
        }
        int scrollSrollExtent = vExtent - this.scrollInfo.getScrollExtent();
        int temp1 = (int) ((eventY2 - eventY1) / scrollTrackHeight * scrollSrollExtent);
        int temp2 = temp1 + vOffset;
        if (vOffset < 0 || vOffset > scrollSrollExtent) {
            return 0;
        }

        if (temp2 < scrollSrollExtent && temp2 > 0) {
            return temp1;
        }

        // 预留用于衡量滑块条是否滑动到头部或尾部
        if (temp2 >= scrollSrollExtent) {
            return scrollSrollExtent - vOffset;
        } else {
            return -vOffset;
        }
    }

    /**
     * Three modes. ListView moves the handle by the finger delta and passes its new top to
     * setScrollPosition; direct RecyclerView scrolls by position and puts the handle under the
     * finger; all other hosts pass a computed scroll delta to setScrollPosition and move no view
     * here.
     */
    private void moveThumbTo(float moveToY) {

        if (parentView instanceof ListView) {
            boolean isLayoutRtl = parentView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int parentViewWidth = parentView.getWidth();
            Rect contentPadding = getContentPadding();
            int thumbTopPossible = Math.round(dragThumbView.getTop() + (moveToY - lastTouchY));
            int temp = isLayoutRtl ? contentPadding.left :
                    parentViewWidth - contentPadding.right - dragThumbWidth;
            if (thumbTopPossible < topPadding) {
                thumbTopPossible = topPadding;
            } else if (thumbTopPossible > parentView.getHeight() - dragThumbHeight - bottomPadding) {
                thumbTopPossible = parentView.getHeight() - dragThumbHeight - bottomPadding;
            }
            // Here the vertical argument is the handle's new top, an absolute track position, not
            // a delta.
            scrollInfo.setScrollPosition(0, thumbTopPossible);
            lastTouchY = moveToY;
            layoutView(dragThumbView, temp, thumbTopPossible, temp + dragThumbWidth, thumbTopPossible + dragThumbHeight);
            dragThumbTop = thumbTopPossible;
            if (showPopup) {
                layoutPopup(thumbTopPossible);
            }
        } else {
            if (directScrollable && scrollInfo instanceof RecyclerViewScrollDelegate) {
                if (directScrollMode) {
                    scrollInfo.setScrollPosition(0, (int) moveToY);
                } else {
                    if (moveToY <= topPadding) {
                        ((RecyclerViewScrollDelegate) scrollInfo).scrollToItem(0);
                    } else {
                        int temp = (int) moveToY - topPadding;
                        if (parentView.getHeight() - getDragThumbHeight() - topPadding - bottomPadding != 0) {
                            // Scales the finger's track position by the host's getScrollPosition
                            // value. Example: y 500, topPadding 0, height 1060, a 60 px handle and
                            // no bottom padding give a 1000 px track, so a value of 200 gives
                            // 500*200/1000 = 100.
                            int position = temp * scrollInfo.getScrollPosition() / (parentView.getHeight() - getDragThumbHeight() - topPadding - bottomPadding);
                            ((RecyclerViewScrollDelegate) scrollInfo).scrollToItem(position);
                        }
                    }
                }

                boolean isLayoutRtl = parentView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                int parentViewWidth = parentView.getWidth();
                Rect contentPadding = getContentPadding();
                // The handle follows the finger directly, clamped into the padded track.
                int thumbTopPossible = (int) (contentPadding.top + moveToY);
                int temp = isLayoutRtl ? contentPadding.left :
                        parentViewWidth - contentPadding.right - dragThumbWidth;
                if (thumbTopPossible < topPadding) {
                    thumbTopPossible = topPadding;
                } else if (thumbTopPossible > parentView.getHeight() - dragThumbHeight - bottomPadding) {
                    thumbTopPossible = parentView.getHeight() - dragThumbHeight - bottomPadding;
                }
                layoutView(dragThumbView, temp, thumbTopPossible, temp + dragThumbWidth, thumbTopPossible + dragThumbHeight);
                dragThumbTop = thumbTopPossible;
                if (showPopup) {
                    layoutPopup(thumbTopPossible);
                }
            } else {
                final int[] bounds = getTrackBounds();
                // The finger is clamped to the track so movement beyond the view adds no scroll.
                moveToY = Math.max(bounds[0], Math.min(bounds[1], moveToY));
                final int delta = calcScrollDelta(lastTouchY, moveToY, bounds, scrollInfo.getScrollRange(), scrollInfo.getScrollOffset(), parentView.getHeight());
                if (delta != 0) {
                    // In this mode setScrollPosition receives a delta, unlike the ListView branch
                    // above.
                    scrollInfo.setScrollPosition(0, delta);
                }
                lastTouchY = moveToY;
            }
        }
    }

    /**
     * The track covers the parent's whole height; paddings are removed later in calcScrollDelta.
     */
    private int[] getTrackBounds() {
        scrollBounds[0] = 0;
        scrollBounds[1] = parentView.getHeight() - (0);
        return scrollBounds;
    }

    /**
     * Repeated calls with the same value do nothing. Starting a drag asks the parent not to
     * intercept touches, marks the handle pressed, cancels auto-hide and shows everything; ending
     * it restarts the timer and hides the popups.
     */
    private void setDragging(boolean dragging) {
        if (this.dragging == dragging) {
            return;
        }
        this.dragging = dragging;
        if (this.dragging) {
            parentView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        dragThumbView.setPressed(dragging);
        if (this.dragging) {
            cancelHide();
            if (verticalEnabled) {
                animator.showView(thumbView);
            }
            if (dragThumbEnabled) {
                animator.showDragView(dragThumbView);
            }
            if (showPopup) {
                animator.showPopups(primaryPopup, secondaryPopup);
            }
        } else {
            scheduleHide();
            animator.hidePopups(primaryPopup, secondaryPopup);
        }
    }

    /**
     * Removing first keeps a single pending hide, so each call pushes the hide back by the full
     * delay.
     */
    private void scheduleHide() {
        cancelHide();
        if (animator.shouldAutoHide()) {
            parentView.postDelayed(hideRunnable, animator.getAutoHideDelay());
        }
    }

    /**
     * A hide that fires during a drag is ignored, so the thumbs stay visible under the finger.
     */
    private void hideScrollbars() {
        if (dragging) {
            return;
        }
        if (verticalEnabled) {
            animator.hideView(thumbView);
        }
        if (dragThumbEnabled) {
            animator.hideDragView(dragThumbView);
        }
    }

    private void cancelHide() {
        parentView.removeCallbacks(hideRunnable);
    }

    /**
     * Setter and getter wrappers over the view's bounds so ObjectAnimator can animate left, top,
     * right and bottom directly.
     */
    private static final Property<View, Integer> LEFT_PROPERTY =
            new IntProperty<View>("left") {
                @Override
                public void setValue(View v, int left) {
                    v.setLeft(left);
                }

                @Override
                public Integer get(View v) {
                    return v.getLeft();
                }
            };

    private static final Property<View, Integer> TOP_PROPERTY =
            new IntProperty<View>("top") {
                @Override
                public void setValue(View v, int top) {
                    v.setTop(top);
                }

                @Override
                public Integer get(View v) {
                    return v.getTop();
                }
            };

    private static final Property<View, Integer> RIGHT_PROPERTY =
            new IntProperty<View>("right") {
                @Override
                public void setValue(View v, int right) {
                    v.setRight(right);
                }

                @Override
                public Integer get(View v) {
                    return v.getRight();
                }
            };

    private static final Property<View, Integer> BOTTOM_PROPERTY =
            new IntProperty<View>("bottom") {
                @Override
                public void setValue(View v, int bottom) {
                    v.setBottom(bottom);
                }

                @Override
                public Integer get(View v) {
                    return v.getBottom();
                }
            };

    /**
     * Animates all four edges together from the target's current bounds to finalBounds.
     */
    private static Animator createPopupAnimator(View target, Rect finalBounds) {
        return ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofInt(LEFT_PROPERTY, finalBounds.left),
                PropertyValuesHolder.ofInt(TOP_PROPERTY, finalBounds.top),
                PropertyValuesHolder.ofInt(RIGHT_PROPERTY, finalBounds.right),
                PropertyValuesHolder.ofInt(BOTTOM_PROPERTY, finalBounds.bottom));
    }

    /**
     * Cancels any running animation first so two animators never move the rectangle's edges at the
     * same time.
     */
    private void animatePopup(Rect finalBounds) {
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        Animator popupAnimator = createPopupAnimator(secondaryPopup, finalBounds);
        popupAnimator.setDuration(animDuration);
        animatorSet = new AnimatorSet();
        animatorSet.play(popupAnimator);
        animatorSet.start();
    }

    /**
     * Drops the pending hide and detaches both drawables' callbacks so they keep no reference to
     * their views.
     */
    public void release() {
        if (parentView != null) {
            parentView.removeCallbacks(hideRunnable);
        }
        if (dragThumbDrawable != null) {
            dragThumbDrawable.setCallback(null);
            dragThumbDrawable = null;
        }
        if (thumbDrawable != null) {
            thumbDrawable.setCallback(null);
            thumbDrawable = null;
        }
    }

    /**
     * Source of scroll metrics and the overlay. setScrollPosition receives an absolute position in
     * the ListView and direct modes and a delta in the generic mode.
     */
    public interface ScrollHost {
        void addLayoutListener(Runnable listener);

        void addTouchListener(TouchEventFilter<MotionEvent> listener);

        int getScrollRange();

        int getScrollOffset();

        int getScrollExtent();

        /**
         * The default -1 means the host does not track this value; layoutVerticalThumbView
         * compares against it to reset its cached thumb length.
         */
        default int getScrollPosition() {
            return -1;
        }

        int getHorizontalRange();

        int getHorizontalOffset();

        int getHorizontalExtent();

        void setScrollPosition(int horizontalPosition, int verticalPosition);

        /**
         * Returning null or empty text keeps layoutPopup from positioning anything.
         */
        default CharSequence getSectionText() {
            return null;
        }

        /**
         * The overlay that holds all four views; when it is not the parent's own overlay, x
         * positions include the parent's left edge.
         */
        ViewGroupOverlay getOverlay();
    }

    /**
     * Visibility policy: refresh calls the show methods on every layout, so implementations
     * receive repeated calls for views already visible. shouldAutoHide and getAutoHideDelay
     * control the hide timer.
     */
    public interface VisibilityAnimator {

        int getAutoHideDelay();

        boolean shouldAutoHide();

        void showView(View view);

        void hideView(View view);

        void showDragView(View view);

        void hideDragView(View view);

        void showPopups(View labelPopupToShow, View labelBackgroundPopupToShow);

        void hidePopups(View labelPopupToHide, View labelBackgroundPopupToHide);
    }
}
