/*
 * Supplies a FragmentPagerAdapter base that counts pages from a shared items list, which
 * subclasses fill in, and treats a null list as zero pages; together with getItemPosition
 * returning POSITION_NONE, each notifyDataSetChanged makes the pager build its pages again.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BaseFragmentPagerAdapter<T> extends FragmentPagerAdapter {
    @SuppressWarnings("unused")
    private static final String TAG = "BaseFragmentPagerAdapter";

    protected Context context = null;
    protected ArrayList<T> items = null;

    public BaseFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    // Makes the pager rebuild its pages on every data change
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * Gives no page by default; FamilyDevicesPagerAdapter overrides this to build one fragment per
     * item.
     */
    @Override
    public Fragment getItem(int position) {
        return null;
    }
}
