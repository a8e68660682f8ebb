/*
 * Supplies a ViewPager with a fixed list of ready-made page views, adding and removing each view
 * from the container by position. Each page's key object is the view itself, which is why
 * isViewFromObject compares by identity. Reporting POSITION_NONE for every page makes the pager
 * rebuild all pages when the data set changes.
 */
package com.vivo.agentsdk.view.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.agentsdk.util.Logit;

import java.util.List;

public class AgentPagerAdapter extends PagerAdapter {

    private List<View> mViews;

    public AgentPagerAdapter(List views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews != null ? mViews.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));

        // The view itself is returned as the page key, so isViewFromObject can match it with ==.
        return mViews.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Any exception from the base class is logged rather than rethrown.
        try {
            super.setPrimaryItem(container, position, object);
        } catch (Exception e) {
            Logit.e("AgentPagerAdapter", "", e);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // 每刷新一次过后，把viewpager里面的全部刷新
        return PagerAdapter.POSITION_NONE;
    }

}
