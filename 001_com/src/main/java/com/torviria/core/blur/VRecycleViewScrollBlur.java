/*
 * Turns a RecyclerView's scroll state into top and bottom blur fractions between 0 and 1 and
 * reports them through OnScrollCalculatedListener. The top fraction grows with the vertical scroll
 * offset up to the critical value. The bottom fraction compares the last adapter item's bottom
 * edge with the bottom view's top edge, and a window-height fallback decides it when that item has
 * no view. Each result is stored in a cached field and in a "Temp" copy that the getters return,
 * and calculateNestedScroll hands the cached pair to BaseScrollBlur.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

import java.util.Objects;

/***
 * RecycleView滑动根据其顶部和底部滑动距离来计算出顶部和底部模糊比例
 * */
public class VRecycleViewScrollBlur implements VCalculator<RecyclerView> {

    private static final String TAG = "VRecycleViewScrollBlur";
    // 默认临界值
    private float mCriticalValue = VPixelUtils.dp2Px(16);
    //顶部偏移辅助参量
    private float topPercentTemp = 1f;
    //底部偏移辅助参量
    private float bottomPercentTemp = 0f;

    private DisplayMetrics displayMetrics =new DisplayMetrics() ;
    //顶部模糊百分比缓存值
    private float topPercent = 0f;
    //底部模糊百分比缓存值
    private float bottomPercent = 1f;

    public VRecycleViewScrollBlur() {

    }

    public VRecycleViewScrollBlur(float criticalValue) {
        this.mCriticalValue = criticalValue;
    }

    public float getTopPercentTemp(){
        return topPercentTemp;
    }

    public float getBottomPercentTemp(){
        return bottomPercentTemp;
    }

    /***
     * 设置临界值
     * */
    public void setCriticalValue(float criticalValue) {
        this.mCriticalValue = criticalValue;
    }

    @Override
    public void calculateScroll(RecyclerView contentView, View topView, View bottomView, OnScrollCalculatedListener listener) {
        calculateScroll(contentView, topView, bottomView, false, listener);
    }

    /***
     * 计算RecycleView的滑动占比
     * @param contentView 被计算的中间内容区
     * @param topView 顶部View
     * @param bottomView 底部View
     * @param listener 滑动计算回调
     * */
    @Override
    public void calculateScroll(RecyclerView contentView, View topView, View bottomView, boolean addCriticalValue, OnScrollCalculatedListener listener) {

        RecyclerView.LayoutManager layoutManager = contentView.getLayoutManager();
        if (topView != null) {
            // Up to the critical value the fraction is offset / critical rounded to two decimals:
            // with a critical value of 48, an offset of 30 gives 0.625, then 62.5, which
            // Math.round makes 63, so 0.63. A larger offset gives 1.
            int scrolledY = contentView.computeVerticalScrollOffset();
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "Scroll offset：" + scrolledY);
            }
            //当RecyclerView在顶部的时候滑动到 [0,临界值]
            if (scrolledY <= this.mCriticalValue) {
                //变化范围100 [0-16]
                topPercent = (float)(Math.round(Math.abs(scrolledY) / this.mCriticalValue * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG,"此时RecyclerView顶部滑动介于0-16dp，模糊百分比：" + topPercent);
                }
            } else {
                topPercent = 1;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG,"此时RecyclerView顶部滑动超过16dp，顶部模糊百分比为：" + topPercent);
                }
            }
            topPercentTemp = topPercent;
            if (listener != null) {
                listener.onScrollTopCalculated(topPercent);
            }
        }
        if (bottomView != null) {
            // With an empty adapter this index is -1. findViewByPosition returns null for that, or
            // for any item without an attached view, which leads to the fallback branch.
            int lastItemPosition = layoutManager.getItemCount() - 1;
            // 底部导航栏topY为距离屏幕左上角为坐标原点的位置
            int topPosition = bottomView.getTop();
            //最后一项
            View lastChild =  layoutManager.findViewByPosition(lastItemPosition);
            if (lastChild != null && topPosition > 0) {
                int bottomPosition = lastChild.getBottom();
                int distance = bottomPosition - topPosition;
                //底部导航栏是否要往上偏移
                if(addCriticalValue){
                    // The compound assignment truncates the float sum to int. At a critical value
                    // of 48, an overlap of 20 becomes 68 and gives 1, while -30 becomes 18 and
                    // gives 0.38.
                    distance += mCriticalValue;
                }
                // Inside the band, a distance of 20 at 48 gives 20 / 48 = 0.4167, which rounds to
                // 0.42.
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.i(TAG,"distance " + distance + ", bottomPosition " + bottomPosition);
                }
                // 底部导航顶部导航在重叠区域
                if(distance >= 0 && distance <= mCriticalValue){
                    // 变化范围100 [0-16]
                    bottomPercent = (float)(Math.round(Math.abs(distance) / mCriticalValue * 100.0) / 100.0);

                } else if(distance < 0 ) {
                    // 底部导航栏与底部位置完全分开时
                    bottomPercent= 0 ;

                } else {
                    // 底部导航顶部距离完全不分
                    bottomPercent= 1 ;

                }
                bottomPercentTemp = bottomPercent;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG,"模糊百分比：" + bottomPercent);
                }
                if (listener != null) {
                    listener.onScrollBottomCalculated(bottomPercent);
                }
            } else {
                // The fallback either sets the bottom fraction to 1 or leaves it unchanged, and it
                // does not update bottomPercentTemp.
                VLogUtils.d("lastChild is null or topPosition <= 0");
                //防止RecyclerView内容没带满屏幕不足一屏
                int recyclerViewHeight = contentView.getHeight();
                // If the window height plus the bottom view's measured height reaches the
                // RecyclerView's height, the list counts as not scrollable and gets full bottom
                // blur.
                float allHeight = getWindowHeight(contentView.getContext()) + bottomView.getMeasuredHeight();
                if(allHeight >= recyclerViewHeight){
                    //不能滑动
                    VLogUtils.d("allHeight "+allHeight+", recyclerViewHeight "+recyclerViewHeight);
                    bottomPercent = 1;
                    if (listener != null) {
                        listener.onScrollBottomCalculated(1);
                    }
                }else{
                    //可以滑动
                    if(Objects.requireNonNull(contentView.getAdapter()).getItemCount()>0){
                        //并且有数据
                        bottomPercent = 1;
                        // Reached only for a RecyclerView taller than that sum whose adapter has
                        // items. An empty adapter fires no callback, and requireNonNull throws if
                        // no adapter is set.
                        if (listener != null) {
                            listener.onScrollBottomCalculated(1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void calculateNestedScroll(float deltaY, int type, OnScrollCalculatedListener listener) {
        // Forwards the fractions cached by the last calculateScroll, or the initial 0 and 1 before
        // any call.
        BaseScrollBlur.calculateScroll(deltaY,type,mCriticalValue,topPercent,bottomPercent,listener);
    }

    /**
     * Refills the shared displayMetrics field from the default display. If its height is still 0,
     * as on a first call without a WindowManager, it falls back to 2400 dp in pixels.
     */
    private int getWindowHeight(Context context) {
        WindowManager wm  = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if(wm != null){
            Display display = wm.getDefaultDisplay();
            display.getMetrics(displayMetrics);
        }
        if (displayMetrics.heightPixels == 0) {
            displayMetrics.heightPixels = dp2px(2400);
        }
        return displayMetrics.heightPixels;
    }

    /**
     * Adds 0.5 before truncating so the result rounds: at density 2.75, 2400 dp gives 6600.5, so
     * 6600.
     */
    private int dp2px(int dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
