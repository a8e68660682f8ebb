/*
 * Turns the scroll position of a NestedScrollView into top and bottom blur fractions from 0 to 1
 * and passes them to a ScrollBlurCallback. calculateScroll uses the view's own scroll offset and
 * stores its results in topPercent and bottomPercent. calculateNestedScroll subtracts an extra
 * scroll amount from that offset and works only on local values. Both compare the distance to
 * marginTop, and to the end of the content plus marginBottom, against blurDistance. Before
 * reporting they cap each value at 1 and, on an old ROM, snap anything below 1 to 0, measuring
 * child 0 of the scroll view as the content.
 */
package com.torviria.core.blur;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * @description: NestedScrollView 滑动模糊辅助类，计算需要模糊的部分信息
 */
public class NestedScrollViewScrollBlur {

    private float maxBlurDistance = VPixelUtils.dp2Px(12);
    private float blurDistance = VPixelUtils.dp2Px(6); // 超过6dp后模糊到0
    private final boolean isOldRom = VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion()); // 低于OS5.0时模糊进度只取0或1
    /**
     * Last values reported by calculateScroll; calculateNestedScroll leaves both untouched.
     */
    private float topPercent = 0;
    private float bottomPercent = 1;

    /**
     * 计算NestedScrollView模糊部分信息
     *
     * @param nestedScrollView 计算上下模糊的nestedScrollView
     * @param marginTop NestedScrollView 顶部和topView的间隙, 单位px
     * @param marginBottom NestedScrollView 底部和bottomView的间隙, 单位px
     * @param topView 顶部view
     * @param bottomView 底部view
     * @param callback 计算模糊信息的回调
     */
    public void calculateScroll(NestedScrollView nestedScrollView, int marginTop, int marginBottom, View topView, View bottomView, ScrollBlurCallback callback){
        // offset is 0 here, so nothing is subtracted from the bottom distance.
        calculateNestedScrollPercent(0, nestedScrollView, marginTop, marginBottom, topView, bottomView, callback);
    }

    private void calculateNestedScrollPercent(int offset, NestedScrollView nestedScrollView, int marginTop, int marginBottom, View topView, final View bottomView, ScrollBlurCallback callback) {
        if (nestedScrollView == null) {
            VLogUtils.d("VNestScrollViewScrollBlur", "scrollView is null");
            return;
        }
        int scrollY = nestedScrollView.getScrollY();
        int scrollHeight = nestedScrollView.getHeight();
        int contentHeight = nestedScrollView.getChildAt(0).getHeight();
        // Bottom edge of the visible area in content coordinates, less vertical padding: height
        // 1000, scrollY 500 and no padding give 1500.
        int bottomScroll = scrollHeight + scrollY - nestedScrollView.getPaddingTop() - nestedScrollView.getPaddingBottom();

        if (null != topView) {
            // With blurDistance 18 and marginTop 30, scrollY 20 leaves 10 and a blur of (18-10)/18
            // = 0.44, while scrollY 40 leaves -10, fails both tests below and gives 1.
            int topDistance = marginTop - scrollY;
            // 未滚动或距离顶部超过6dp时不模糊
            if (0 >= scrollY || topDistance > blurDistance) {
                topPercent = 0.0f;
            } else if (scrollY <= marginTop && 0 <= topDistance && topDistance <= blurDistance) {
                topPercent = (float) (Math.round(((blurDistance - topDistance) / blurDistance) * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VNestScrollViewScrollBlur", "The distance between NestScrollView and the top is between 0-6dp, topPercent:" + topPercent);
                }
            } else {
                topPercent = 1.0f;
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VNestScrollViewScrollBlur", "NestScrollView calculateScroll topPercent：" + topPercent);
            }

            if (null != callback) {
                topPercent = Math.min(topPercent, 1.0f);

                if (isOldRom) {
                    topPercent = topPercent < 1 ? 0 : 1;
                }

                callback.onScrollTopCalculated(topPercent);
            }
        }

        if (null != bottomView) {

            // With content 1500 and the numbers above, bottomDistance is 0 and blur is 1; at
            // scrollY 400 it is -100, so the ramp gives (18+100)/18 before the cap.
            float bottomDistance = marginBottom + bottomScroll - contentHeight - offset;
            //底部距离大于6dp
            if(bottomDistance>blurDistance){
                bottomPercent = 0.0f;
            }
            //底部距离不超过6dp
            else if (bottomDistance <=blurDistance) {
                bottomPercent = (float) (Math.round(((blurDistance - bottomDistance) / blurDistance) * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VNestScrollViewScrollBlur", "the bottom sliding of NestScrollView is between 0-6dp, bottomPercent:" + bottomPercent);
                }
            }
            else{
                bottomPercent = 1.0f;
                }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VNestScrollViewScrollBlur", "NestScrollView calculateScroll bottomPercent：" + bottomPercent);
            }


            if (null != callback) {
                // The cap matters because content still below the visible area gives a negative
                // distance and a ramp value above 1.
                bottomPercent = Math.min(bottomPercent, 1);

                if (isOldRom) {
                    bottomPercent = bottomPercent < 1 ? 0 : 1;
                }

                callback.onScrollBottomCalculated(bottomPercent);
            }
        }
    }

    /**
     * 计算NestedScrollView嵌套滚动时的模糊部分信息
     *
     * @param nestedScrollView 计算上下模糊的nestedScrollView
     * @param marginTop NestedScrollView 顶部和topView的间隙, 单位px
     * @param marginBottom NestedScrollView 底部和bottomView的间隙, 单位px
     * @param topView 顶部view
     * @param bottomView 底部view
     * @param scrollY 从当前滚动距离中扣除的滚动偏移
     * @param callback 计算模糊信息的回调
     */
    public void calculateNestedScroll(NestedScrollView nestedScrollView, int marginTop,
                                      int marginBottom, View topView, View bottomView, float scrollY,
                                      ScrollBlurCallback callback){
        // offset is 0; the float scrollY is taken off the view's scroll offset rather than
        // replacing it.
        calculateNestedScrollPercent(0, nestedScrollView, marginTop, marginBottom, topView, bottomView, scrollY, callback);
    }

    private void calculateNestedScrollPercent(int offset, NestedScrollView nestedScrollView, int marginTop,
                                              int marginBottom, View topView, final View bottomView,
                                              float scrollY, ScrollBlurCallback callback) {
        if (nestedScrollView == null) {
            VLogUtils.d("VNestScrollViewScrollBlur", "scrollView is null");
            return;
        }
        // scrollTop is the view's offset minus the given amount, e.g. 100 and 40 give 60; results
        // stay in local variables.
        float toY = -scrollY;
        float y = nestedScrollView.getScrollY();
        float scrollTop = y + toY;
        float scrollHeight = nestedScrollView.getHeight();
        float contentHeight = nestedScrollView.getChildAt(0).getHeight();
        // The int cast drops the fraction, e.g. 1560.7 becomes 1560.
        int scrollBottom = (int) (scrollHeight + scrollTop - nestedScrollView.getPaddingTop() - nestedScrollView.getPaddingBottom());

        if (null != topView) {
            // Same top ramp as the first variant, applied to the shifted scrollTop.
            float topDistanceTemp = marginTop - scrollTop;
            float topPercentTemp;
            if (0.0f >= scrollTop || topDistanceTemp > blurDistance) {
                topPercentTemp = 0.0f;
                if (null != callback) {
                    callback.onScrollTopCalculated(topPercentTemp);
                }
            } else if (scrollTop <= marginTop && 0.0f <= topDistanceTemp && topDistanceTemp <= blurDistance) {
                topPercentTemp = (float) (Math.round(((blurDistance - topDistanceTemp) / blurDistance) * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VNestScrollViewScrollBlur", "the top sliding of NestScrollView is between 0-6dp, topPercentTemp:" + topPercentTemp);
                }
            } else {
                topPercentTemp = 1.0f;
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VNestScrollViewScrollBlur", "NestScrollView calculateNestedScroll topPercentTemp：" + topPercentTemp);
            }

            if (null != callback) {
                topPercentTemp = Math.min(topPercentTemp, 1.0f);

                if (isOldRom) {
                    topPercentTemp = topPercentTemp < 1 ? 0 : 1;
                }

                callback.onScrollTopCalculated(topPercentTemp);
            }
        }

        if (null != bottomView) {
            float bottomPercentTemp;

            // Same bottom rule as the first variant, using the shifted bottom edge, so content
            // still below the visible area again gives values above 1 until the cap.
            float bottomDistanceTemp = marginBottom + scrollBottom - contentHeight - offset;
            //底部距离大于6dp
            if(bottomDistanceTemp>blurDistance){
                bottomPercentTemp = 0.0f;
            }
            //底部距离不超过6dp
            else if (bottomDistanceTemp <=blurDistance) {
                bottomPercentTemp = (float) (Math.round(((blurDistance - bottomDistanceTemp) / blurDistance) * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VNestScrollViewScrollBlur", "the bottom sliding of NestScrollView is between 0-6dp, bottomPercentTemp:" + bottomPercentTemp);
                }
            }
            else{
                bottomPercentTemp = 1.0f;
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VNestScrollViewScrollBlur", "NestScrollView calculateNestedScroll bottomPercentTemp：" + bottomPercentTemp);
            }


            if (null != callback) {
                bottomPercentTemp = Math.min(bottomPercentTemp, 1.0f);

                // Old ROMs see only 0 or 1.
                if (isOldRom) {
                    bottomPercentTemp = bottomPercentTemp < 1 ? 0 : 1;
                }

                callback.onScrollBottomCalculated(bottomPercentTemp);
            }
        }
    }

}
