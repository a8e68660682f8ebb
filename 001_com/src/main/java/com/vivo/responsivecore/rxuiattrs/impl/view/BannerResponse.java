/*
 * Adds side padding to a pager inside a banner container so neighbouring pages show when
 * responsive, and removes the padding otherwise. It acts only when the response listener's
 * isBannerAdapt flag is set and the view is a ViewGroup. It looks for a ViewPager2 as the first
 * child of the first child ViewGroup and pads that pager's first child, cast to RecyclerView. The
 * result is always false.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.ViewResponse;
import com.vivo.rxui.util.LogUtils2;

/**
 * <p>Description: 响应视图接口 - BannerResponse</p>
 */
public class BannerResponse implements ViewResponse {
    @Override
    public boolean apply(View view, boolean response, RxuiAttrs rxuiAttrs) {
        view.getContext().getResources();
        LogUtils2.debugLog("BannerResponse", "response: " + response);
        if (rxuiAttrs.getResponseAttrs().getResponsiveListener().isBannerAdapt() && view instanceof ViewGroup) {
            ViewGroup parent = ((ViewGroup) view);
            int childCount = parent.getChildCount();
            LogUtils2.warnLog("BannerResponse", "childCount: " + childCount);
            if (childCount > 0) {
                ViewPager2 mViewPager2 = null;
                // Only the first child that is a ViewGroup is checked. The loop stops there
                // whether or not its first child is a ViewPager2, leaving the pager null in the
                // latter case.
                for (int childCountIndex = 0; childCountIndex < childCount; childCountIndex++) {
                    View childView = parent.getChildAt(childCountIndex);
                    if (childView instanceof ViewGroup) {
                        View childView2 = ((ViewGroup) childView).getChildAt(0);
                        if (childView2 instanceof ViewPager2) {
                            mViewPager2 = (ViewPager2) childView2;
                        }
                        break;
                    }
                }

                if (response) {
                    ViewPager2 mFinalViewPager2 = mViewPager2;
                    // Posted to the view's queue so the parent width is read after pending layout
                    // work instead of during this call.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils2.warnLog("BannerResponse", "parent.getWidth(): " + parent.getWidth());

                            // Example: a width of 1100 px gives left padding 1100 / 2.2 * 0.1 = 50
                            // and right padding 1100 / 2.2 * 1.1 = 550. The current page then
                            // fills 500 px at the left, with room for the next page on its right.
                            int padding4UL = (int) (parent.getWidth() / 2.2 * 0.1); // 计算左边padding
                            int padding4UR = (int) (parent.getWidth() / 2.2 * 1.1); // 计算右边padding

                            LogUtils2.warnLog("BannerResponse", "rxuiAttrs.getAndroidAttrs().getLayoutWidth(): " + rxuiAttrs.getAndroidAttrs().getLayoutWidth());
                            if (mFinalViewPager2 != null) {
                                RecyclerView recyclerView = (RecyclerView) mFinalViewPager2.getChildAt(0);
                                if (recyclerView != null) {
                                    recyclerView.setPadding(padding4UL, 0, padding4UR, 0);
                                    // Scrolling to the current item keeps the same page in view
                                    // after the padding shift.
                                    recyclerView.scrollToPosition(mFinalViewPager2.getCurrentItem());
                                }
                            }
                        }
                    });

                } else {
                    // The non-responsive branch runs at once, without posting, and clears all four
                    // paddings.
                    if (mViewPager2 != null) {
                        RecyclerView recyclerView = (RecyclerView) mViewPager2.getChildAt(0);
                        if (recyclerView != null) {
                            recyclerView.setPadding(0, 0, 0, 0);
                            recyclerView.scrollToPosition(mViewPager2.getCurrentItem());
                        }
                    }
                }
            }
        }
        return false;
    }
}
