/*
 * Drives the alpha of one view, through VBlurUtils.setMaterialAlpha, from ViewPager2 scrolling and
 * VTabLayout selection, using a caller-supplied list with one alpha per tab. bind registers a
 * tab-selected listener and a page-change callback, removing the ones from the previous bind
 * first. On each scroll frame the page callback picks two adjacent entries, computes alpha with
 * updateAlphaForward or updateAlphaBackward, clamps it between the shared minAlpha and maxAlpha
 * fields, applies it and notifies the listener. Jumps of more than one tab are left to
 * applyMaxAlpha, which applies the largest alpha in the span. The fade ramp is capped at 16dp.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页透明度动画工具类
 *
 *
 */
public class TabAlphaAnimator {
    /** 透明度值的监听器，可在值变化时回调 */
    private OnAlphaChangeListener alphaListener;
    /** 子标签对应的透明度值列表 */
    private List<Float> alphaList = new ArrayList<>();
    /** tab 滑动过程中透明度逐渐变化时的阈值（单位：像素） */
    private float fadeDistance = VResUtils.dp2Px(16);
    /** 当前过渡过程的最大透明度 */
    private float maxAlpha;
    /** 当前过渡过程的最小透明度 */
    private float minAlpha;
    /** 当前计算得到的透明度值 */
    private float alpha;
    /**
     * Kept so the next bind or unbind can unregister it.
     */
    private ViewPager2.OnPageChangeCallback pageCallback;
    /** 最近一次绑定的标签布局及其选中监听器 */
    private VTabLayout boundTabLayout;
    private VTabLayoutInternal.TabSelectedListener tabSelectedListener;
    /** 屏幕宽度缓存 */
    private int screenWidth;
    private Context context;
    /** 为 true 时滑动过程中使用 ViewPager2 的宽度 */
    private Boolean needsWidthUpdate = true;

    /**
     * 构造方法
     * @param context 上下文环境
     */
    public TabAlphaAnimator(Context context) {
        // screenWidth is only a starting value; the page callback replaces it with the ViewPager2
        // width on each scroll.
        this.context = context;
        this.screenWidth = VDeviceUtils.getScreenWidth(this.context);
    }

    /**
     * 更新指定位置标签的透明度值
     *
     * @param position 标签页位置索引
     * @param alphaValue 新的透明度值
     */
    public void updateAlpha(int position, Float alphaValue) {
        // bind stores the caller's list by reference, so a valid update writes into that list.
        // Out-of-range positions are logged and ignored.
        if (alphaList != null && position >= 0 && position < alphaList.size()) {
            alphaList.set(position, alphaValue);
        } else {
            VLogUtils.e("TabLayoutAnimationUtils", "Error updating alpha list at position " + position);
        }
    }

    /**
     * 计算当前过渡过程中最大透明度值，并设置给指定 View
     *
     * @param view 要设置透明度的目标 View
     * @param currentPosition 当前位置索引
     * @param selectedTabPosition 已选中 tab 位置索引
     */
    private void applyMaxAlpha(View view, int currentPosition, int selectedTabPosition) {
        // Only jumps of two or more tabs are handled here, and the page callback skips exactly
        // those. For example, positions 1 and 4 scan entries 1 to 4 and apply the largest of them.
        if (Math.abs(currentPosition - selectedTabPosition) > 1) {
            int pos1 = Math.max(currentPosition, selectedTabPosition);
            int pos2 = Math.min(currentPosition, selectedTabPosition);
            // Starting from 0 means the applied value is never below 0.
            float maxAlpha = 0;
            for (int i = pos2; i <= pos1; i++) {
                float alphaCur = alphaList.get(i);
                maxAlpha = (alphaCur > maxAlpha) ? alphaCur : maxAlpha;
            }
            this.maxAlpha = maxAlpha;
            VBlurUtils.setMaterialAlpha(view, this.maxAlpha);
            if (alphaListener != null) {
                alphaListener.onAlphaChanged(this.maxAlpha);
            }
        }
    }
    /**
     * 绑定 VTabLayout 与 ViewPager2，在 tab 滑动过程中动态设置相关view的透明度
     *
     * @param view 要设置透明度的目标 View
     * @param tabLayout 标签布局，用于获取已选中 tab 索引
     * @param viewPager2 视图分页器，用于监听页面滑动
     * @param alphaList 子标签对应的透明度值列表
     */
    public void bind(View view,VTabLayout tabLayout, ViewPager2 viewPager2, List<Float> alphaList) {
        // A null view is logged and returns early, so the listeners from any earlier bind stay
        // registered.
        if (view == null) {
            VLogUtils.e("view is null");
            return;
        }
        this.alphaList = alphaList;
        // Removing the previous listener keeps only one bind active on the tab layout.
        if (boundTabLayout != null && tabSelectedListener != null) {
            boundTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new VTabLayoutInternal.TabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                int currentPosition = tab.getPosition();
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                applyMaxAlpha(view, currentPosition, selectedTabPosition);
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        boundTabLayout = tabLayout;
        if (pageCallback != null) {
            viewPager2.unregisterOnPageChangeCallback(pageCallback);
        }
        pageCallback = new ViewPager2.OnPageChangeCallback() {
            private int lastOffsetPixels = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                // Jumps of more than one tab are left to applyMaxAlpha.
                if (Math.abs(position - selectedTabPosition) > 1) {
                    // 如果ViewPager在选中位置左右1位以上滑动，不处理任何逻辑
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("TabLayoutAnimationUtils", "跨度超过1的tab点击");
                    }
                    return;
                }
                boolean isScrollingLeft = position < selectedTabPosition;
                // Scrolling toward an earlier page pairs the page with the selected tab. Otherwise
                // it pairs the page with the next page, clamped to the last index, so with 5 tabs
                // position 4 pairs with 4.
                int currentPosition = isScrollingLeft ? selectedTabPosition : (position == TabAlphaAnimator.this.alphaList.size() - 1 ? position : position + 1);
                lastOffsetPixels = positionOffsetPixels;

                // 使用 ViewPager2 的宽度
                if (needsWidthUpdate) {
                    screenWidth = viewPager2.getWidth();
                }
                if (isScrollingLeft) {
                    // Note the argument order: the scrolled page comes first and the selected tab
                    // second.
                    updateAlphaForward(position, selectedTabPosition, positionOffsetPixels);
                } else {
                    updateAlphaBackward(position, currentPosition, positionOffsetPixels);
                }

                // Clamping keeps any overshoot of the ramp formulas inside the pair's range.
                alpha = Math.max(Math.min(alpha, maxAlpha), minAlpha);
                VBlurUtils.setMaterialAlpha(view, alpha);
                if (alphaListener != null) {
                    alphaListener.onAlphaChanged(alpha);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager2.registerOnPageChangeCallback(pageCallback);
    }

    /**
     * 向前切换 tab时计算并更新透明度
     *
     * @param currentPosition 当前位置索引
     * @param nextPosition 下一个统计索引
     * @param positionOffsetPixels 当前位置偏移像素
     */
    private void updateAlphaForward(int currentPosition, int nextPosition, int positionOffsetPixels) {
        // The range is taken from the two entries regardless of their order; which end the ramp
        // sits at is decided below.
        maxAlpha = Math.max(alphaList.get(currentPosition), alphaList.get(nextPosition));
        minAlpha = Math.min(alphaList.get(currentPosition), alphaList.get(nextPosition));
        // The ×100 here and the ÷100 below cancel, so in between alpha is just the change per
        // pixel over fadeDistance.
        alpha = (maxAlpha - minAlpha) * 100f / fadeDistance;
        // The pixels left before the offset reaches the full page width, capped at fadeDistance.
        // With width 1080, fade 48, and entries 1.0 then 0.2, offset 1060 gives 20 and alpha
        // 0.8*20/48+0.2 ≈ 0.53, while offset 500 gives 1.0.
        float distanceFromLeft = Math.min(screenWidth - positionOffsetPixels, fadeDistance);
        // 在阈值范围内进行透明度变换，超出范围则保持最大透明度
        alpha = alpha / 100f * distanceFromLeft + minAlpha;
        float minAlphaBeforeVar = alphaList.get(currentPosition);
        float maxAlphaBeforeVar = alphaList.get(nextPosition);
        // When the first entry is lower, the ramp sits near offset 0 instead. With entries 0.2 and
        // 1.0 and fade 48, offset 24 gives 0.8/48*24+0.2 = 0.6, and offsets above 48 hold 1.0.
        if (minAlphaBeforeVar < maxAlphaBeforeVar) {
            alpha = maxAlpha;
            if (positionOffsetPixels <= fadeDistance) {
                alpha = (maxAlpha - minAlpha) / fadeDistance * positionOffsetPixels + minAlphaBeforeVar;
            }
        }
    }


    /**
     * 向后切换 tab时计算并更新透明度
     *
     * @param currentPosition 当前位置索引
     * @param nextPosition 下一个统计索引
     * @param positionOffsetPixels 当前位置偏移像素
     */
    private void updateAlphaBackward(int currentPosition, int nextPosition, int positionOffsetPixels) {
        maxAlpha = Math.max(alphaList.get(currentPosition), alphaList.get(nextPosition));
        minAlpha = Math.min(alphaList.get(currentPosition), alphaList.get(nextPosition));
        alpha = (maxAlpha - minAlpha) * 100f / fadeDistance;
        // Here the ramp starts at offset 0. With fade 48 and entries 0.2 then 1.0, offset 24 gives
        // 0.6, and from 48 on alpha reaches the maximum.
        float distanceFromRight = Math.min(positionOffsetPixels, fadeDistance);
        // 在阈值范围内进行透明度变换，超出范围则保持最大透明度
        alpha = alpha / 100f * distanceFromRight + minAlpha;
        float minAlphaBeforeVar = alphaList.get(currentPosition);
        float maxAlphaBeforeVar = alphaList.get(nextPosition);
        // When the page's own entry is higher, the ramp moves to the far end. With width 1080,
        // fade 48, and entries 1.0 then 0.2, offset 1060 gives 0.8*20/48+0.2 ≈ 0.53, while offset
        // 100 holds 1.0.
        if (minAlphaBeforeVar > maxAlphaBeforeVar) {
            alpha = maxAlpha;
            if (screenWidth - positionOffsetPixels <= fadeDistance) {
                alpha = (maxAlpha - minAlpha) / fadeDistance * (screenWidth - positionOffsetPixels) + maxAlphaBeforeVar;
            }
        }
    }

    /**
     * 解绑监听器
     *
     * @param viewPager2 要解绑的 ViewPager2
     */
    public void unbind(ViewPager2 viewPager2) {
        // Only the page callback and tab selection listener from the latest bind are removed.
        if (pageCallback != null) {
            viewPager2.unregisterOnPageChangeCallback(pageCallback);
        }
        if (boundTabLayout != null && tabSelectedListener != null) {
            boundTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        // Clearing these stops a later bind from removing the listener a second time; pageCallback
        // stays stored.
        boundTabLayout = null;
        tabSelectedListener = null;
    }

    /**
     * 设置透明度值变化监听器
     *
     * @param listener 透明度变化监听器
     */
    public void setAlphaListener(OnAlphaChangeListener listener) {
        // Null is allowed; each notification checks for it first.
        this.alphaListener = listener;
    }

    /**
     * 透明度变化监听接口
     */
    public interface OnAlphaChangeListener {
        void onAlphaChanged(Float alpha);
    }

}
