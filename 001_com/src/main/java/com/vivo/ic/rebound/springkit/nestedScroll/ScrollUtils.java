/*
 * Answers scroll-position questions for a nested, rebounding scroll container: whether a child can
 * still scroll in a direction, and whether it sits at its top or bottom edge within a threshold.
 * The dispatching checks unwrap a CommonWebView to its inner web view when one is present.
 * Otherwise they fall back to the child itself, with separate bottom tests for WebView,
 * AbsListView and plain ViewGroup. A null child always yields false. The remaining helpers read
 * the screen size with fixed fallbacks and convert between dp and px using the display density.
 */
package com.vivo.ic.rebound.springkit.nestedScroll;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.vivo.ic.webview.CommonWebView;

public class ScrollUtils {

    private static final String TAG = "ScrollUtils";

    /**
     * 判断子view是否可在竖直方向 -1 上滚动
     */
    public static boolean canChildScrollDown(View childView) {
        if (childView == null) {
            return false;
        }

        // A CommonWebView wraps the real scrolling view, so the question goes to getWebView(); if
        // that is null, the wrapper itself is asked.
        if (childView instanceof CommonWebView) {
            View view = ((CommonWebView) childView).getWebView();
            if (view != null) {
                // Direction -1 asks whether content remains above, that is, whether scrollY can
                // still decrease.
                return view.canScrollVertically(-1);
            }
        }
        return childView.canScrollVertically(-1);
    }

    public static boolean canChildScrollUp(View childView) {
        if (childView == null) {
            return false;
        }

        if (childView instanceof CommonWebView) {
            View view = ((CommonWebView) childView).getWebView();
            if (view != null) {
                // Direction 1 asks whether content remains below.
                return view.canScrollVertically(1);
            }
        }
        return childView.canScrollVertically(1);
    }

    /**
     * 判断子view是否可在水平方向 -1 上滚动
     */
    public static boolean canChildScrollRight(View childView) {
        if (childView == null) {
            return false;
        }

        if (childView instanceof CommonWebView) {
            View view = ((CommonWebView) childView).getWebView();
            if (view != null) {
                // The negative horizontal direction asks whether content remains to the left.
                return view.canScrollHorizontally(-1);
            }
        }
        return childView.canScrollHorizontally(-1);

    }

    public static boolean canChildScrollLeft(View childView) {
        if (childView == null) {
            return false;
        }

        if (childView instanceof CommonWebView) {
            View view = ((CommonWebView) childView).getWebView();
            if (view != null) {
                return view.canScrollHorizontally(1);
            }
        }
        return childView.canScrollHorizontally(1);
    }

    /**
     * 满足下列条件时，认为 View 滑动到顶部，有回弹需求（只处理 Y 轴方向上回弹）
     * 子 View 滚动值小于设定阈值 threshold
     *
     * @param child     子 view
     * @param threshold 回弹阈值
     * @return true 滚动到顶部，有回弹需求 false 无需求
     */
    public static boolean isViewToTop(View child, int threshold) {
        if (child == null) {
            return false;
        }

        if (child instanceof CommonWebView) {
            return isCommonWebViewToTop((CommonWebView) child, threshold);
        } else if (child instanceof AbsListView) {
            return isAbsListViewToTop((AbsListView) child);
        } else {
            // Generic views compare the absolute scroll offset, so an offset within the threshold
            // on either side counts as top; for example, scrollY -8 with threshold 10 is true.
            return child != null && Math.abs(child.getScrollY()) <= threshold;
        }
    }

    /**
     * 满足下列条件时，认为 View 滑动到底部，有回弹需求
     * 子 view 无法再向底部滚动
     * 子 View 剩余滚动距离小于设定阈值 threshold
     *
     * @param child     子 view
     * @param threshold 回弹阈值
     * @return true 滚动到底部，有回弹需求 false 无需求
     */
    public static boolean isViewToBottom(View child, int threshold) {
        if (child == null) {
            return false;
        }
        // A wrapped WebView gets the content-height test; any other wrapped view falls back to
        // whether it can scroll further down. A null inner view makes canChildScrollUp false, so
        // that case reports bottom.
        if (child instanceof CommonWebView && ((CommonWebView) child).getWebView() instanceof WebView) {
            return isWebViewToBottom((WebView) ((CommonWebView) child).getWebView(), threshold);
        } else if (child instanceof CommonWebView) {
            return !canChildScrollUp(((CommonWebView) child).getWebView());
        } else if (child instanceof WebView) {
            return isWebViewToBottom((WebView) child, threshold);
        } else if (child instanceof AbsListView) {
            return isAbsListViewToBottom((AbsListView) child);
        } else if (child instanceof ViewGroup) {
            return isViewGroupToBottom((ViewGroup) child);
        }
        // Views of none of these types are never treated as being at the bottom.
        return false;
    }

    /**
     * 判断 CommonWebView 的滚动值是否小于设定阈值 threshold
     *
     * @param commonWebView CommonWebView view
     * @param threshold     阈值
     * @return true 滚动到顶部，有回弹需求 false 无需求
     */
    public static boolean isCommonWebViewToTop(CommonWebView commonWebView, int threshold) {
        // Uses a strict comparison, unlike the <= used for generic views, so a scrollY equal to
        // the threshold is not top.
        return commonWebView != null && commonWebView.getWebView() != null && commonWebView.getWebView().getScrollY() < threshold;
    }

    /**
     * 判断 AbsListVIew 是否滚动到顶部
     *
     * @param absListView AbsListVIew view （如：ListView, GridView）
     * @return true 滚动到顶部，有回弹需求 false 无需求
     */
    public static boolean isAbsListViewToTop(AbsListView absListView) {
        if (absListView != null) {
            View firstChild = absListView.getChildCount() > 0 ? absListView.getChildAt(0) : null;
            // Top is reached when the first item is position 0 and its top edge sits exactly on
            // the top padding; with no children the offset counts as 0.
            int firstChildTop = firstChild != null ? firstChild.getTop() - absListView.getPaddingTop() : 0;

            return absListView.getFirstVisiblePosition() == 0 && firstChildTop == 0;
        }
        return false;
    }

    /**
     * 判断 AbsListVIew 是否滚动到底部
     *
     * @param absListView AbsListVIew view （如：ListView, GridView）
     * @return true 滚动到底部，有回弹需求 false 无需求
     */
    public static boolean isAbsListViewToBottom(AbsListView absListView) {
        if (absListView != null && absListView.getAdapter() != null && absListView.getChildCount() > 0) {
            View lastChild = absListView.getChildAt(absListView.getChildCount() - 1);
            // The last adapter item must be visible and its bottom must lie within the measured
            // height; for example, 20 items with last visible position 19 and bottom 960 in a 1000
            // px list gives true.
            return absListView.getLastVisiblePosition() == absListView.getAdapter().getCount() - 1 &&
                    lastChild.getBottom() <= absListView.getMeasuredHeight();
        }
        return false;
    }

    /**
     * 判断 WebView 是否滚动到底部
     *
     * @param webView   webView
     * @param threshold 阈值
     * @return true 滚动到底部，有回弹需求 false 无需求
     */
    public static boolean isWebViewToBottom(WebView webView, int threshold) {
        // Content height is multiplied by the scale before subtracting the viewport end; for
        // example, 1000 × 2.0 − (1500 + 480) = 20, which is at most a threshold of 30, so the
        // result is true.
        return webView != null && webView.getContentHeight() * webView.getScale()
                - (webView.getHeight() + webView.getScrollY()) <= threshold;
    }

    /**
     * 判断 ViewGroup 是否滚动到底部
     *
     * @param viewGroup viewGroup
     * @return true 滚动到底部，有回弹需求 false 无需求
     */
    public static boolean isViewGroupToBottom(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return false;
        }
        // Only the first child is measured; with no child the result is false.
        View childAt = viewGroup.getChildAt(0);
        return childAt != null && childAt.getMeasuredHeight() <= viewGroup.getScrollY() + viewGroup.getHeight();
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */
    public static int getWindowHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (null != context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (null != wm) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
        }
        // Without a context or WindowManager the metrics stay zero, so a 2400 dp fallback is
        // converted instead; with a null context dpToPx returns 2400 unchanged.
        if (dm.heightPixels == 0) {
            dm.heightPixels = dpToPx(context, 2400);
        }
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    public static int getWindowWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (null != context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (null != wm) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
        }
        // The same fallback applies to width, using 1080 dp.
        if (dm.widthPixels == 0) {
            dm.widthPixels = dpToPx(context, 1080);
        }
        return dm.widthPixels;
    }


    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, int dp) {
        if (null == context) {
            return dp;
        }
        float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static int pxToDp(Context context, int px) {
        if (null == context) {
            return px;
        }
        float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Example: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10 dp.
        return (int) (px / scale + 0.5f);
    }

    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, float dp) {
        if (null == context) {
            // Without a context the float is truncated, not rounded, so 2.9 becomes 2.
            return (int) dp;
        }
        float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
