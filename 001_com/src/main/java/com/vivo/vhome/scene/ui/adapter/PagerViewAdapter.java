/*
 * Pages a fixed list of ready-made Views in a ViewPager, using each View itself as its page key.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PagerViewAdapter extends PagerAdapter {

    private List<View> pages;

    public PagerViewAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = pages.get(position);
        (container).removeView(page);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // Returning the View as the key is what lets isViewFromObject match by identity.
        // destroyItem removes that same View from the container.
        container.addView(page, 0);
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
