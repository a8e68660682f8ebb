/*
 * Pages a fixed list of fragments given at construction: each position returns the fragment at
 * that index, and the page count is the list's size.
 */
package com.vivo.vhome.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter{

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> listFragments) {
        super(fm);
        // Keeps the caller's list itself, not a copy.
        fragments = listFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
