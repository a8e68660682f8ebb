package com.vivo.rxui.view.banner;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.rxui.util.LogUtils2;

import java.lang.reflect.Field;

/**
 * Layout manager put into a banner's ViewPager2 so that page changes made in code scroll for the
 * banner's scrollTime instead of the pager's default speed.
 */
public class ScrollSpeedManger extends LinearLayoutManager {
    private final Banners<?, ?> banners;

    public ScrollSpeedManger(Banners<?, ?> banners, LinearLayoutManager layoutManager) {
        super(banners.getContext(), layoutManager.getOrientation(), false);
        this.banners = banners;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int calculateTimeForDeceleration(int dx) {
                return banners.getScrollTime();
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /** Replaces the pager's layout manager with one that scrolls at the banner's speed. */
    public static void apply(Banners<?, ?> banners) {
        ViewPager2 viewPager = banners.viewPager;
        if (viewPager == null || banners.getScrollTime() < 100) {
            return;
        }
        try {
            RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            Field layoutManagerField = ViewPager2.class.getDeclaredField("mLayoutManager");
            layoutManagerField.setAccessible(true);
            LinearLayoutManager old = (LinearLayoutManager) layoutManagerField.get(viewPager);
            ScrollSpeedManger manager = new ScrollSpeedManger(banners, old);
            recyclerView.setLayoutManager(manager);
            layoutManagerField.set(viewPager, manager);
            for (String name : new String[]{"mPageTransformerAdapter", "mScrollEventAdapter"}) {
                Field adapterField = ViewPager2.class.getDeclaredField(name);
                adapterField.setAccessible(true);
                Object adapter = adapterField.get(viewPager);
                if (adapter != null) {
                    Field inner = adapter.getClass().getDeclaredField("mLayoutManager");
                    inner.setAccessible(true);
                    inner.set(adapter, manager);
                }
            }
        } catch (Exception e) {
            LogUtils2.logErrorWithThrowable("Banners", "ScrollSpeedManger apply error:", e);
        }
    }
}
