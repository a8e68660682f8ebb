/*
 * Turns a RecyclerView's scroll state into top and bottom blur fractions and hands them to a
 * ScrollBlurCallback. The deprecated calculateScroll overloads compare the raw scroll offset, and
 * the last item's bottom edge, with a 12dp threshold. onScrolled and onScrolledWithProgress
 * instead measure distances against a 6dp slide threshold through updateTopPercent and
 * updateBottomPercent. The instance keeps the latest topPercent and bottomPercent, the topDistance
 * and bottomDistance behind them, and a LayoutManager cached on the first onScrolled-style call.
 * onScrolledWithProgress reads the topDistance stored by the most recent onScrolled, so it sees 0
 * until onScrolled has run.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.util.Objects;

/**
 * 对于 RecyclerView 进行滑动和 View 高度的计算
 */
public class RecyclerViewScrollBlur {
    /**
     * 12dp in pixels, computed once when the class loads; it is also the starting value of
     * topThreshold, which serves as the top and bottom range in the calculateScroll overloads.
     */
    public static final int TOP_THRESHOLD = VPixelUtils.dp2Px(12.0f);

    public static final int BOTTOM_THRESHOLD = VPixelUtils.dp2Px(12.0f);
    /**
     * Range of the deprecated calculations: a distance d inside [0, topThreshold] maps to d /
     * topThreshold, rounded to two decimals.
     */
    private float topThreshold = TOP_THRESHOLD;
    /**
     * 6dp range used by updateTopPercent and updateBottomPercent, and passed on to
     * ScrollBlurCalculator.calculateRecyclerBlur.
     */
    private float slideThreshold = VResUtils.dp2Px(6);
    /**
     * maxOffset minus the scroll offset, written only by onScrolled when the adapter has items.
     */
    private float topDistance;
    /**
     * Written by updateBottomPercent; in tab mode it keeps its previous value while the last item
     * reaches past the bottom view.
     */
    private float bottomDistance;
    /**
     * Taken from the first RecyclerView passed to onScrolled or onScrolledWithProgress and never
     * replaced afterwards; the calculateScroll overloads use a local copy instead.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * When true, reported fractions are snapped so anything below 1 becomes 0, giving an on/off
     * blur.
     */
    private final boolean isLegacyRom = VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion());
    /**
     * Last computed fractions, kept between calls so a branch that computes nothing leaves the
     * previous value and the percentage overload can pass them on.
     */
    private float topPercent = 0;
    private float bottomPercent = 1;
    /**
     * Reused buffer filled by the screen-height lookup on each bottom fallback.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * 滑动计算和模糊比例计算区分 TOP 和 BOTTOM 的组件模式，通过控制两个不同的组件来决定对应部分的显示状态
     *
     * @param recyclerView 需要模糊处理的 RecyclerView
     * @param topView      顶部显示的边界组件，可以为空
     * @param bottomView   底部显示的边界组件，可以为空
     */
    @Deprecated
    public void calculateScroll(RecyclerView recyclerView, View topView, View bottomView, ScrollBlurCallback callback) {
        // Same as the five-argument form without tab overlap, so the bottom distance is not
        // shifted.
        calculateScroll(recyclerView, topView, bottomView, false, callback);
    }

    /**
     * 滑动计算和模糊比例计算区分 TOP 和 BOTTOM 的组件模式，通过控制两个不同的组件来决定对应部分的显示状态
     *
     * @param recyclerView 需要模糊处理的 RecyclerView
     * @param topView      顶部显示的边界组件，可以为空
     * @param bottomView   底部显示的边界组件，可以为空
     * @param hasTab       是否存在 tab 交叠
     */
    @Deprecated
    public void calculateScroll(RecyclerView recyclerView, View topView, View bottomView, boolean hasTab, ScrollBlurCallback callback) {
        RecyclerView.LayoutManager layoutManager;
        // A null recyclerView makes this call throw; the exception is caught and nothing is
        // reported.
        try {
            layoutManager = recyclerView.getLayoutManager();
        } catch (Exception e) {
            VLogUtils.e("VRecycleViewScrollBlur", "RecyclerView.LayoutManager is null");
            return;
        }

        // 顶部模糊处理
        if (topView != null) {
            int scrollY = recyclerView.computeVerticalScrollOffset();
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VRecycleViewScrollBlur", "Scroll offset：" + scrollY);
            }
            if (scrollY <= topThreshold) {  // 静态判定阈值 12dp
                // At density 3 the threshold is 36px, so a 9px offset gives 9 / 36 = 0.25.
                topPercent = (float) (Math.round(Math.abs(scrollY) / topThreshold * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VRecycleViewScrollBlur", "At this time, the top slide of RecyclerView is between 0-12dp, blur percentage:" + topPercent);
                }
            } else {
                topPercent = 1;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VRecycleViewScrollBlur", "At this time, the top of RecyclerView slides more than 12dp, and the top blur percentage is:" + topPercent);
                }
            }
            if (null != callback) {
                // Clamping and legacy snapping happen only when a callback is present, so without
                // one the stored value stays unadjusted.
                topPercent = Math.min(topPercent, 1);
                if (isLegacyRom) {
                    topPercent = topPercent < 1 ? 0 : 1;
                }
                callback.onScrollTopCalculated(topPercent);
            }
        }
        // 底部模糊处理
        if (bottomView != null) {
            // The top result has already been delivered by now, so a missing LayoutManager only
            // drops the bottom result.
            if (layoutManager == null) {
                VLogUtils.d("VRecycleViewScrollBlur", "LayoutManager is null");
                return;
            }
            int lastChildPos = layoutManager.getItemCount() - 1;
            int bottomViewTop = bottomView.getTop();
            // A view comes back only while the last item is laid out; with zero items lastChildPos
            // is -1.
            View lastChildView = layoutManager.findViewByPosition(lastChildPos);
            if (lastChildView != null && bottomViewTop > 0) {
                // Positive when the last item's bottom lies below the bottom view's top; e.g. 1018
                // - 1000 = 18, which at a 36px threshold gives 0.5.
                int distance = lastChildView.getBottom() - bottomViewTop;
                if (hasTab) {
                    // With a tab the distance is raised by one threshold, so the 18px case above
                    // becomes 54 and reports full blur.
                    distance += topThreshold;
                }
                // A negative distance means the last item ends above the bottom view, so no blur;
                // beyond the threshold the blur is full.
                if (distance >= 0 && distance <= topThreshold) {
                    bottomPercent = (float) (Math.round(Math.abs(distance) / topThreshold * 100.0) / 100.0);
                } else if (distance < 0) {
                    bottomPercent = 0;
                } else {
                    bottomPercent = 1;
                }
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VRecycleViewScrollBlur", "distance = " + distance + ", Blur percentage:" + bottomPercent);
                }
                if (null != callback) {
                    bottomPercent = Math.min(bottomPercent, 1);
                    if (isLegacyRom) {
                        bottomPercent = bottomPercent < 1 ? 0 : 1;
                    }
                    callback.onScrollBottomCalculated(bottomPercent);
                }
            } else {
                // Reached when the last item is not laid out or the bottom view's top is 0 or
                // less.
                final int recyclerViewHeight = recyclerView.getHeight();
                // Display height in pixels plus the bottom view's measured height; when that is at
                // least the RecyclerView's height the blur is set full.
                float allHeight = dpToPx(recyclerView.getContext()) + bottomView.getMeasuredHeight();
                if (allHeight >= recyclerViewHeight) {
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("allHeight " + allHeight + ", recyclerViewHeight " + recyclerViewHeight);
                    }
                    bottomPercent = 1;
                    if (null != callback) {
                        callback.onScrollBottomCalculated(bottomPercent);
                    }
                } else {
                    // Throws if the RecyclerView has no adapter; with zero items nothing is
                    // reported and bottomPercent keeps its old value.
                    int childItemCount = Objects.requireNonNull(recyclerView.getAdapter()).getItemCount();
                    if (childItemCount > 0) {
                        bottomPercent = 1;
                        if (null != callback) {
                            callback.onScrollBottomCalculated(bottomPercent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the default display's height in pixels, filling the shared displayMetrics; if the
     * height is still 0, for example when no WindowManager was returned, it falls back to 2400dp
     * in pixels.
     */
    private int dpToPx(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != windowManager) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        if (displayMetrics.heightPixels == 0) {
            displayMetrics.heightPixels = dpToPx(2400);
        }
        return displayMetrics.heightPixels;
    }

    private int dpToPx(int dp) {
        float value = dp * Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 2400dp at density 2.75 is
        // 6600.0, giving 6600.
        int valuePx = (int) (value + 0.5f);
        return valuePx;
    }

    /**
     * 利用滑动百分比计算对应模糊比例
     */
    @Deprecated
    public void calculateScroll(float percentage, int maxOffset, ScrollBlurCallback callback) {
        if (callback == null) return;
        // Passes the last stored topPercent and bottomPercent, so the result depends on whichever
        // calculation ran before.
        ScrollBlurCalculator.calculateScrollBlur(percentage, maxOffset, topThreshold, topPercent, bottomPercent, callback);
    }

    /**
     * 计算 RecyclerView 滑动时顶部和底部的模糊比例
     * <p>
     * 请在 RecyclerView 定义后再行调用
     *
     * @param recyclerView 模糊适配的 RecyclerView
     * @param topView      顶部探针控件，可以为空
     * @param bottomView   底部探针控件，可以为空
     * @param callback     模糊回调
     */
    public void onScrolled(RecyclerView recyclerView, int maxOffset, int percent, View topView, View bottomView, ScrollBlurCallback callback) {
        if (null != recyclerView) {
            // The first RecyclerView's LayoutManager is kept for all later calls, even if a
            // different RecyclerView is passed.
            if (layoutManager == null) {
                layoutManager = recyclerView.getLayoutManager();
            }
        } else {
            VLogUtils.e("VRecycleViewScrollBlur", "recyclerView is null");
            return;
        }

        // 顶部模糊处理
        if (topView != null) {
            int scrollY = recyclerView.computeVerticalScrollOffset();
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VRecycleViewScrollBlur", "Scroll offset：" + scrollY);
            }
            final RecyclerView.Adapter mAdapter = recyclerView.getAdapter();
            // No adapter gives no top blur; an adapter with zero items leaves the previous
            // topPercent untouched.
            if (null != mAdapter) {
                int childCount = recyclerView.getAdapter().getItemCount();
                if (childCount > 0) {
                    // Positive while the offset is below maxOffset; e.g. maxOffset 100 and offset
                    // 91 give 9.
                    topDistance = maxOffset - scrollY;
                    updateTopPercent();
                }
            } else {
                topPercent = 0;
            }
            if (null != callback) {
                topPercent = Math.min(topPercent, 1);
                if (isLegacyRom) {
                    topPercent = topPercent < 1 ? 0 : 1;
                }
                callback.onScrollTopCalculated(topPercent);
            }
        }
        // 底部模糊处理
        if (bottomView != null) {
            // Bottom measurement uses an offset of 0 and no tab rule, so bottomDistance is
            // recomputed whenever the last item is laid out.
            updateBottomPercent(0, recyclerView, bottomView, false);
            if (null != callback) {
                bottomPercent = Math.min(bottomPercent, 1);
                if (isLegacyRom) {
                    bottomPercent = bottomPercent < 1 ? 0 : 1;
                }
                callback.onScrollBottomCalculated(bottomPercent);
            }
        }
    }

    private void updateTopPercent() {
        if (0 <= topDistance && topDistance <= slideThreshold) {
            // Blur grows as the distance shrinks: with slideThreshold 18px (6dp at density 3), a
            // distance of 9 gives (18 - 9) / 18 = 0.5, and 0 gives full blur.
            topPercent = (float) (Math.round((slideThreshold - topDistance) / slideThreshold * 100.0) / 100.0);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VRecycleViewScrollBlur", "The distance between RecyclerView and topView is 0-6dp, topPercent:" + topPercent);
            }
        } else if (topDistance < 0) {
            // RecyclerView 顶部已与标题栏重叠，显示完全的模糊效果
            topPercent = 1;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VRecycleViewScrollBlur", "the top of the RecyclerView has overlapped with the title bar, topPercent: " + 1);
            }
        } else {
            topPercent = 0;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VRecycleViewScrollBlur", "the distance between RecyclerView and topView exceeds 6dp, topPercent: " + 0);
            }
        }
    }

    /**
     * 按滑动进度计算 RecyclerView 顶部和底部的模糊比例
     * <p>
     * 请在 RecyclerView.setAdapter 方法后再行调用
     *
     * @param recyclerView 模糊适配的 RecyclerView
     * @param topView      顶部探针控件，可以为空
     * @param bottomView   底部探针控件，可以为空
     * @param progress     滑动进度
     * @param callback     模糊回调
     */
    public void onScrolledWithProgress(RecyclerView recyclerView, int maxOffset, int percent, View topView, View bottomView, float progress, ScrollBlurCallback callback) {
        // A null callback is handled like a null RecyclerView: logged and ignored.
        if (null != recyclerView && null != callback) {
            if (layoutManager == null) {
                layoutManager = recyclerView.getLayoutManager();
            }
        } else {
            VLogUtils.e("VRecycleViewScrollBlur", "recyclerView is null");
            return;
        }
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With no adapter or no items both fractions are forced to 0 and reported directly,
        // skipping the calculator.
        if (null == adapter || 0 == adapter.getItemCount()) {
            topPercent = 0;
            bottomPercent = 0;
            callback.onScrollTopCalculated(topPercent);
            callback.onScrollBottomCalculated(bottomPercent);
            return;
        }
        // 底部模糊处理
        if (bottomView != null) {
            // Tab mode here means bottomDistance changes only while the last item ends above the
            // bottom view's top.
            updateBottomPercent(0, recyclerView, bottomView, true);
        }

        // topDistance comes from the last onScrolled call rather than from this one;
        // bottomDistance is left from earlier calls when there is no bottom view.
        ScrollBlurCalculator.calculateRecyclerBlur(topDistance, bottomDistance, progress, slideThreshold, topPercent, bottomPercent, callback);
    }

    /**
     * 底部探针相关的 ScrollBlur 参数获取
     */
    private void updateBottomPercent(int maxOffset, RecyclerView recyclerView, View bottomView, boolean hasTab) {
        if (layoutManager == null) {
            VLogUtils.d("VRecycleViewScrollBlur", "LayoutManager is null");
            return;
        }
        // Uses the cached LayoutManager's item count, while the empty check below reads the
        // adapter directly.
        int lastChildPos = layoutManager.getItemCount() - 1;
        int bottomViewTop = bottomView.getTop();
        if (null == recyclerView.getAdapter() || 0 == recyclerView.getAdapter().getItemCount()) {
            bottomPercent = 0;
            return;
        }
        View lastChildView = layoutManager.findViewByPosition(lastChildPos);

        if (null != lastChildView) {
            // Both callers pass 0, so this is the last item's bottom edge.
            int bottomPosition = lastChildView.getBottom() - maxOffset;
            VLogUtils.d("VRecycleViewScrollBlur", "bottomPosition:" + bottomPosition + ", lastChild.getBottom():" + lastChildView.getBottom() + ", toolbarHeight:" + maxOffset);
            if (hasTab) {
                if (bottomPosition < bottomViewTop) {
                    bottomDistance = bottomViewTop - bottomPosition;
                }
            } else {
                bottomDistance = bottomViewTop - bottomPosition;
            }
            // With slideThreshold 18px, a bottom view top of 1000 and an item bottom of 994 give 6
            // and (18 - 6) / 18, rounded to 0.67.
            if (0 <= bottomDistance && bottomDistance <= slideThreshold) {
                bottomPercent = (float) (Math.round((slideThreshold - bottomDistance) / slideThreshold * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VRecycleViewScrollBlur", "The distance between RecyclerView and bottomView is 0-12dp, bottomPercent:" + bottomPercent);
                }
            } else {
                // A negative distance means the last item extends past the bottom view, giving
                // full blur; more room than the threshold gives none.
                bottomPercent = bottomDistance < 0 ? 1 : 0;
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VRecycleViewScrollBlur", "bottomPercent：" + bottomPercent);
            }
        } else {
            // When the last item is not laid out the bottom blur is set full.
            bottomPercent = 1;
        }
    }
}
