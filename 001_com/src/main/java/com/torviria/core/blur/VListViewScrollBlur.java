/*
 * Computes top and bottom blur fractions for a ListView from where its visible children sit
 * against a toolbar's bottom edge and a tab view's top edge, and reports each through the
 * listener. The results are kept in topPercent and bottomPercent, which calculateNestedScroll
 * later hands to BaseScrollBlur, so the nested path continues from the last ListView result.
 * Values inside the critical band scale linearly and are rounded to two decimals; outside it they
 * clamp to 0 or 1.
 */
package com.torviria.core.blur;

import android.view.View;
import android.widget.ListView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

/**
 * <p>
 * 计算列表滑动中，顶部和底部的模糊百分比
 */
public class VListViewScrollBlur implements VCalculator<ListView> {
    private static final String TAG = "VListViewScrollBlur";

    // 模糊和不模糊的临界值，默认16dp，会以该值进行百分比换算
    private float mCriticalValue = VPixelUtils.dp2Px(16f);

    /**
     * Until the first calculation the top is unblurred and the bottom fully blurred.
     */
    private float topPercent = 0f;
    private float bottomPercent = 1f;

    public VListViewScrollBlur(){

    }

    /**
     * @param criticalValue 模糊时临界值
     */
    public VListViewScrollBlur(float criticalValue){
        this.mCriticalValue = criticalValue;
    }

    /**
     * 临界值单位px，默认16dp
     *
     * @param criticalValue criticalValue
     */
    public void setCriticalValue(float criticalValue) {
        this.mCriticalValue = criticalValue;
    }

    /**
     * Updated only when the first item, or the end of the list, is actually measured, so they keep
     * the last measured values rather than the 0 or 1 fallbacks. These instance fields hide the
     * interface constants of the same names.
     */
    private float topPercentTemp = 1f;
    private float bottomPercentTemp = 0f;

    public float getTopPercentTemp() {
        return topPercentTemp;
    }

    public float getBottomPercentTemp() {
        return bottomPercentTemp;
    }

    @Override
    public void calculateNestedScroll(float topDistance, int bottomDistance, OnScrollCalculatedListener onScrollCalculatedListener) {
        // Passes the fractions last stored by calculateScroll, so calling that first gives the
        // nested calculation its starting point.
        BaseScrollBlur.calculateScroll(topDistance, bottomDistance, mCriticalValue, topPercent, bottomPercent, onScrollCalculatedListener);
    }

    @Override
    public void calculateScroll(ListView listView, View toolbar, View tabView, OnScrollCalculatedListener onScrollCalculatedListener) {
       // By default it measures against the view edges themselves rather than shifting by the
       // critical value.
       calculateScroll(listView,toolbar,tabView,false,onScrollCalculatedListener);
    }

    @Override
    public void calculateScroll(ListView listView, View toolbar, View tabView, boolean considerCriticalValue, OnScrollCalculatedListener onScrollCalculatedListener) {
        if (toolbar != null) {
            int itemPosition = listView.getFirstVisiblePosition(); // 取第一个可见的item
            View item = listView.getChildAt(0); // 第一个可见的item视图
            int height = toolbar.getBottom();

            // Returning here also skips the tab calculation below, so neither callback fires while
            // the toolbar has no positive bottom.
            if (height <= 0) {
                VLogUtils.d(TAG, "bottom <= 0");
                return;
            }

            if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
                topPercent = 0f;
            } else if (itemPosition <= 0 && item != null) {
                int scrollY = item.getTop();
                // Example with criticalValue 48, toolbar bottom 100 and item top 80. With false,
                // temp is -20, giving 0.42. With true, temp is 68, giving 1. The test and the
                // percentage both use the absolute value of temp.
                float temp = considerCriticalValue ? height - scrollY + mCriticalValue : scrollY - height;
                if (temp == 0) {
                    topPercent = 0f;
                    if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "ListView处于初始化位置，不做模糊处理");}
                } else if(Math.abs(temp) <= mCriticalValue){
                    topPercent = (float) (Math.round((Math.abs(temp) / mCriticalValue) * 100.0) / 100.0);
                    if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "此时ListView顶部滑动介于0-16dp，模糊百分比：" + topPercent);}
                }else{
                    topPercent = 1f;
                    if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "此时ListView顶部滑动超过16dp，顶部模糊百分比为：" + topPercent);}
                }

                topPercentTemp = topPercent;

            } else {
                topPercent = 1f;
            }
            if (onScrollCalculatedListener != null) {
                onScrollCalculatedListener.onScrollTopCalculated(topPercent);
            }
        }

        if (tabView != null) {
            int itemPosition = listView.getLastVisiblePosition();
            // getChildAt indexes visible children only, so the adapter position is offset by the
            // first visible one; first 5 and last 12 give child 7.
            View item = listView.getChildAt(itemPosition - listView.getFirstVisiblePosition()); // 最后一个可见的item
            int top = tabView.getTop(); // 底部tab视图顶部位置

            // The list counts as at its end only when the last adapter item is visible and the tab
            // top is positive. Otherwise the bottom stays fully blurred.
            if (listView.getAdapter() != null && itemPosition >= (listView.getAdapter().getCount() - 1) && top > 0 && item != null) { // listview处于底部状态
                View lastView = listView.getChildAt(listView.getChildCount() - 1);
                int lastViewBottom = lastView.getBottom();

                // Example with criticalValue 48, last child bottom 560 and tab top 540: temp is
                // 20, giving 0.42. Content ending above the tab gives a negative temp, which is
                // treated as no blur.
                float temp = considerCriticalValue ? lastViewBottom - top + mCriticalValue : lastViewBottom - top;
                if (temp <= 0) {
                    bottomPercent = 0f;// 底部为不模糊状态
                    if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "ListView已滑动到最底部, 底部导航栏不做模糊处理："+bottomPercent);}
                } else if(temp <= mCriticalValue){
                    bottomPercent = (float) (Math.round(Math.abs(temp) / mCriticalValue * 100.0) / 100.0);
                    if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "此时ListView底部与底部导航栏重合部分介于0-16dp，模糊百分比："+bottomPercent);}
                }else{
                    bottomPercent = 1f;// 底部为模糊状态
                    if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "此时ListView底部与底部导航栏重合部分大于16dp，完全模糊，模糊百分比："+bottomPercent);}
                }
                bottomPercentTemp = bottomPercent;

            } else {
                bottomPercent = 1f;
            }

            if (onScrollCalculatedListener != null) {
                onScrollCalculatedListener.onScrollBottomCalculated(bottomPercent);
            }
        }

    }
}
