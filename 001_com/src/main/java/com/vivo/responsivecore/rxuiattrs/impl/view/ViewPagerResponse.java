/*
 * Only tells a ViewPager's ResponsiveAdapter the responsive or non-responsive mode. Unlike the
 * list handlers it does not reset the adapter, and it returns false for every view.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.ResponsiveAdapter;
import com.vivo.responsivecore.rxuiattrs.api.ViewResponse;

/**
 * <p>Description: 响应视图接口 - ViewPagerResponse</p>
 */
public class ViewPagerResponse implements ViewResponse {
    @Override
    public boolean apply(View view, boolean response, RxuiAttrs rxuiAttrs) {
        if (view instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) view;
            PagerAdapter adapter = viewPager.getAdapter();
            // A null adapter, or one that is not a ResponsiveAdapter, leaves the pager untouched.
            if (adapter instanceof ResponsiveAdapter) {
                ResponsiveAdapter responsive = (ResponsiveAdapter) adapter;
                if (response) {
                    responsive.onResponsive();
                } else {
                    responsive.onNonResponsive();
                }
            }
        }
        return false;
    }
}
