/*
 * Turns the scroll position of a ListView into top and bottom blur fractions from 0 to 1 and hands
 * them to a ScrollBlurCallback. The deprecated calculateScroll/calculateScrollWithSpacing pair
 * compares the first and last child edges with the bottom of topView and the top of bottomView,
 * measured against maxBlurDistance. calculateScrollWithMargin instead estimates a scroll offset
 * against marginTop and goes through calculateTopPercent and calculateBottomPercent, measured
 * against blurDistance. Both paths keep their latest results in the topPercent and bottomPercent
 * fields. Before each callback they cap the value at 1 and, on an old ROM, snap anything below 1
 * to 0.
 */
package com.torviria.core.blur;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * @description: ListView 滑动模糊辅助类，计算需要模糊的部分信息
 */
public class ListViewScrollBlur {
    private float maxBlurDistance = VPixelUtils.dp2Px(12); // 超过12dp后模糊到1
    private float blurDistance = VPixelUtils.dp2Px(6); // 超过6dp后模糊到0
    private final boolean isOldRom = VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion()); // 低于OS5.0时模糊进度只取0或1
    private float previousTopPercent = 0;
    /** 计算顶部的时候的边界高度 */
    private float topDistance = 0;
    /** 计算底部的时候的边界高度 */
    private float bottomDistance = 0;

    private float previousBottomPercent = 0;

    /** 顶部模糊进度，范围应当为0-1 */
    private float topPercent = 0;

    /** 底部模糊进度，范围应当为0-1 */
    private float bottomPercent = 1;


    /**
     * 计算ListView模糊部分信息，支持根据是否需要间隙返回顶部模糊和底部模糊信息
     * @deprecated 该方法即将过时，请使用{{@link #calculateScrollWithMargin(ListView,int, int, View, View, ScrollBlurCallback)}}方法
     * @param listView 计算上下模糊的listView
     * @param topView 顶部view
     * @param bottomView 底部view
     * @param callback 计算模糊信息的回调
     */
    @Deprecated
    public void calculateScroll(ListView listView, View topView, View bottomView, ScrollBlurCallback callback){
        // Same as the spacing variant with withMargins false, so edges that meet exactly mean no
        // blur.
        calculateScrollWithSpacing(listView, topView, bottomView, false, callback);
    }

    /**
     * 计算ListView模糊部分信息，支持根据是否需要间隙返回顶部模糊和底部模糊信息
     *
     * @deprecated 该方法即将过时，请使用{{@link #calculateScrollWithMargin(ListView,int, int, View, View, ScrollBlurCallback)}}方法
     * @param listView    计算上下模糊的listView
     * @param topView     顶部view
     * @param bottomView  底部view
     * @param withMargins 是否需要间隙，模糊后的ListView边缘是否与topView/bottomView的边缘存在一段间隙，当withMargins为true时，ListView上下边界与其他View有一段间隙时仍然返回为最大模糊，否则返回为无模糊。
     * @param callback    计算模糊信息的回调
     */
    @Deprecated
    public void calculateScrollWithSpacing(ListView listView, View topView, View bottomView, boolean withMargins, ScrollBlurCallback callback) {
        // Top is computed and reported before bottom, and each half returns on its own, so an
        // early exit in the top half does not stop the bottom one.
        calculateTopScroll(listView, topView, withMargins, callback);
        calculateBottomScroll(listView, bottomView, withMargins, callback);
    }

    /**
     * Reports bottom blur from the gap between the last child's bottom edge and bottomView's top;
     * does nothing when bottomView is null.
     */
    private void calculateBottomScroll(ListView listView, View bottomView, boolean withMargins, ScrollBlurCallback callback) {
        if (bottomView != null) {
            int lastVisibleItemPosition = listView.getLastVisiblePosition();
            // getChildAt takes an index among attached children, so the adapter position is
            // shifted by the first visible position; an index with no child gives null, which the
            // check below treats as not at the end.
            View lastVisibleItemView = listView.getChildAt(lastVisibleItemPosition - listView.getFirstVisiblePosition());
            int bottom = bottomView.getTop();

            ListAdapter adapter = listView.getAdapter();
            if (adapter == null) {
                VLogUtils.d("VListViewScrollBlur", "getOldBottomPercent: listView.getAdapter() == null");
                // Returns without calling back, so the receiver keeps whatever bottom blur it last
                // got.
                return;
            }

            int adapterCount = adapter.getCount();

            //列表没有滚动到最底部时，底部完全模糊
            if (lastVisibleItemPosition < adapterCount - 1 || bottom <= 0 || lastVisibleItemView == null) {
                bottomPercent = 1;
            } else {
                int childCount = listView.getChildCount();
                View rootView = listView.getChildAt(childCount - 1);
                float itemBottom = rootView.getBottom();
                // Positive when content runs under bottomView, negative when a gap is left above
                // it.
                float diff = itemBottom - bottom;

                if (withMargins) {
                    // With margins, edges that meet give diff equal to maxBlurDistance and so a
                    // blur of 1; only a gap of exactly maxBlurDistance reaches 0.
                    diff = diff + maxBlurDistance;
                }

                // diff is a float compared with exactly 0; the middle branch scales |diff| by
                // maxBlurDistance and rounds to two decimals, e.g. with maxBlurDistance 36 px a
                // diff of 9 gives 0.25 and a diff of -12 gives 0.33.
                if (diff == 0) {
                    // 列表已滑到底部，无需模糊
                    bottomPercent = 0f;
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VListViewScrollBlur", "ListView has slid to the bottom, and the bottom navigation bar is not blurred:" + bottomPercent);
                    }
                } else if (diff <= maxBlurDistance) {
                    // View的间距在[0, 12]区间内时:  [0, 12] -> [0, 1]
                    bottomPercent = (float) (Math.round(Math.abs(diff) / maxBlurDistance * 100.0) / 100.0);
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VListViewScrollBlur", "The distance between ListView and the bottom navigation bar is 0-12dp, blur percentage:" + bottomPercent);
                    }
                } else {
                    bottomPercent = 1;
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VListViewScrollBlur", "ListView overlaps with the bottom navigation bar, blur percentage:" + bottomPercent);
                    }
                }
            }

            if (null != callback) {
                // Caps cases such as a diff of -72 against 36, where |diff|/36 is 2; this cap and
                // the snap below run only when a callback is given.
                bottomPercent = Math.min(bottomPercent, 1);

                if (isOldRom) {
                    // Old ROMs get only the two end states, e.g. 0.99 becomes 0.
                    bottomPercent = bottomPercent < 1 ? 0 : 1;
                }

                callback.onScrollBottomCalculated(bottomPercent);
            }
        }
    }

    /**
     * Reports top blur from the gap between the first child's top and topView's bottom; once the
     * first adapter item has scrolled out, blur is 1.
     */
    private void calculateTopScroll(ListView listView, View topView, boolean withMargins, ScrollBlurCallback callback) {
        if (null != topView) {
            int firstVisibleItemPosition = listView.getFirstVisiblePosition();
            View firstItemView = listView.getChildAt(0);
            int top = topView.getBottom();
            // Both this check and the null-child check below return before the callback, so
            // nothing is reported for that pass.
            if (top <= 0) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VListViewScrollBlur", "bottom <= 0");
                }
                return;
            }

            if (listView.getChildAt(0) == null) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VListViewScrollBlur", "firstVisibleItemView == null");
                }
                return;
            }

            ListAdapter adapter = listView.getAdapter();
            // A missing or empty adapter means no top blur.
            if (null == adapter || listView.getAdapter().getCount() == 0) {
                topPercent = 0;
            } else if (firstVisibleItemPosition <= 0 && firstItemView != null) {
                int firstItemViewTop = firstItemView.getTop();
                // Positive while the first row sits below topView; with margins the sign flips and
                // maxBlurDistance is added, so edges that meet give maxBlurDistance and so full
                // blur.
                float offset = firstItemViewTop - top;
                if (withMargins) {
                    offset = top - firstItemViewTop + maxBlurDistance;
                }
                // Same mapping as the bottom half: with maxBlurDistance 36 an offset of 18 gives
                // 0.5, and a negative offset uses its absolute value before the cap below.
                if (offset == 0) {
                    // 列表已经处在初始化位置，无需模糊
                    topPercent = 0f;
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VListViewScrollBlur", "ListView is in the initialization position and is not blurred.");
                    }
                } else if (offset <= maxBlurDistance) {
                    // View的间距在[0, 12]区间内时:  [0, 12] -> [0, 1]
                    topPercent = (float) (Math.round(Math.abs(offset) / maxBlurDistance * 100.0) / 100.0);
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VListViewScrollBlur", "ListView has 0-12dp spacing from top, blur percentage:" + topPercent);
                    }
                } else {
                    topPercent = 1;
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VListViewScrollBlur", "ListView overlaps with the top, blur percentage: 1");
                    }
                }
            } else {
                // Scrolled past the first adapter item: full blur.
                topPercent = 1;
            }
            if (null != callback) {
                topPercent = Math.min(topPercent, 1);

                if (isOldRom) {
                    topPercent = topPercent < 1 ? 0 : 1;
                }

                callback.onScrollTopCalculated(topPercent);
            }
        }
    }

    /**
     * Maps topDistance onto the blurDistance ramp, where 0 gives 1 and blurDistance gives 0, e.g.
     * with blurDistance 18 a distance of 6 gives round(66.7)/100 = 0.67; negative gives 1 and
     * beyond blurDistance gives 0. Reads topDistance, so it must run after that field is updated.
     */
    private void calculateTopPercent() {
        if (0 <= topDistance && topDistance <= blurDistance) {
            topPercent = (float) (Math.round(((blurDistance - topDistance) / blurDistance) * 100.0) / 100.0);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VListViewScrollBlur", "Slide to the top, the spacing is between 0 and 6dp, topPercent:" + topPercent);
            }
        } else if (topDistance < 0) {
            // ListView顶部已经超出topView
            topPercent = 1;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VListViewScrollBlur", "the top of the ListView has overlapped with the title bar, topPercent: 1");
            }
        } else {
            topPercent = 0;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VListViewScrollBlur", "the distance between ListView and topView exceeds 6dp, topPercent: 0");
            }
        }
    }

    /**
     * 计算ListView模糊部分信息，支持根据是否需要间隙返回顶部模糊和底部模糊信息
     *
     * @param listView 计算上下模糊的listView
     * @param marginTop ListView 顶部和topView的间隙, 单位px
     * @param marginBottom ListView 底部和bottomView的间隙, 单位px
     * @param topView 顶部view
     * @param bottomView 底部view
     * @param callback 计算模糊信息的回调
     */
    public void calculateScrollWithMargin(ListView listView, int marginTop, int marginBottom, View topView, View bottomView, ScrollBlurCallback callback){
        // The top half runs only with a topView and the bottom half only with a bottomView, but a
        // list with no children reports top 0 and returns before the bottom half.
        if (null != topView) {
            int firstVisibleItemPosition = listView.getFirstVisiblePosition();
            View firstItemView = listView.getChildAt(0);
            View firstVisibleItemView = firstItemView;
            // With no attached rows, a top blur of 0 is reported and the method returns.
            if (firstVisibleItemView == null) {
                VLogUtils.d("VListViewScrollBlur", "firstVisibleItemView == null or size = 0");
                if (null != callback) {
                    topPercent = 0;
                    topPercent = Math.min(topPercent, 1);
                    if (isOldRom) {
                        topPercent = topPercent < 1 ? 0 : 1;
                    }
                    callback.onScrollTopCalculated(topPercent);
                }
                return;
            } else {
                int top = firstVisibleItemView.getTop();
                // 按首个可见项高度估算的滚动距离
                int scrollY = listView.getPaddingTop() + (firstVisibleItemPosition * firstVisibleItemView.getHeight()) - top;
                // The estimate assumes rows of equal height: padding 0, position 2, height 100 and
                // top -30 give 230, so a marginTop of 240 leaves a topDistance of 10.
                topDistance = marginTop - scrollY;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VListViewScrollBlur", "topDistance = " + topDistance + ", marginTop = " + marginTop + ", scrollOffset = " + scrollY);
                }
                calculateTopPercent();
            }

            if (null != callback) {
                topPercent = Math.min(topPercent, 1.0f);

                if (isOldRom) {
                    topPercent = topPercent < 1 ? 0 : 1;
                }

                callback.onScrollTopCalculated(topPercent);
            }
        }

        // If calculateBottomPercent returns early for a missing adapter, the previous
        // bottomPercent is still reported here.
        if (null != bottomView) {
            calculateBottomPercent(listView, bottomView, false);
            if (null != callback) {
                bottomPercent = Math.min(bottomPercent, 1.0f);

                if (isOldRom) {
                    bottomPercent = bottomPercent < 1 ? 0 : 1;
                }

                callback.onScrollBottomCalculated(bottomPercent);
            }
        }
    }

    /**
     * With onlyWhenGap true, bottomDistance would keep its previous value whenever the last row
     * reaches or passes bottomView; this class calls it only with false.
     */
    private void calculateBottomPercent(ListView listView, View bottomView, boolean onlyWhenGap) {
        int lastVisibleItemPosition = listView.getLastVisiblePosition();
        View lastVisibleItemView = listView.getChildAt(lastVisibleItemPosition - listView.getFirstVisiblePosition());
        int bottom = bottomView.getTop();

        //列表没有滚动到最底部时，底部完全模糊
        if (listView.getAdapter() == null) {
            VLogUtils.d("VListViewScrollBlur", "calculateBottomPercent: listView.getAdapter() == null");
            return;
        }
        // Not at the last adapter item, no positive bottomView top, or no last child: full blur,
        // with bottomDistance left unchanged.
        if (lastVisibleItemPosition < listView.getAdapter().getCount() - 1 || bottom <= 0 || lastVisibleItemView == null) {
            bottomPercent = 1;
        } else {
            int childCount = listView.getChildCount();
            float itemBottom = listView.getChildAt(childCount - 1).getBottom();
            if (onlyWhenGap) {
                if (itemBottom < bottom){
                    bottomDistance = bottom - itemBottom;
                }
            } else {
                // Positive for a gap between the last row and bottomView, negative when the row
                // runs under it.
                bottomDistance = bottom - itemBottom;
            }

            float distance = bottomDistance;
            // Same ramp as calculateTopPercent: with blurDistance 18, a gap of 0 gives 1, 9 gives
            // 0.5 and more than 18 gives 0, while overlap gives 1.
            if (0 <= distance && distance <= blurDistance) {
                bottomPercent = (float) (Math.round(((blurDistance - distance) / blurDistance) * 100.0) / 100.0);
            } else if( bottomDistance < 0) {
                bottomPercent = 1;
            } else {
                bottomPercent = 0;
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VListViewScrollBlur", "listView bottomPercent：" + bottomPercent);
            }
        }
    }
}
