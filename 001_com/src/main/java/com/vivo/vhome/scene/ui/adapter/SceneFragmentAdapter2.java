/*
 * Supplies a caller-built list of SceneTimingFragment instances to a ViewPager2 and can swap that
 * list at runtime. The pager asks for pages through createFragment and for identity through
 * getItemId and containsItem. All three read the same list, so a new list set through setFragments
 * takes effect for every later call.
 */
package com.vivo.vhome.scene.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.vivo.vhome.scene.ui.condition.SceneTimingFragment;

import java.util.List;

public class SceneFragmentAdapter2 extends FragmentStateAdapter {

    /**
     * Holds the caller's list reference itself; each page is an instance the caller already built.
     */
    private List<SceneTimingFragment> fragments;

    public SceneFragmentAdapter2(FragmentActivity fragmentActivity, List<SceneTimingFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    public SceneFragmentAdapter2(FragmentManager fragmentManager, Lifecycle lifecycle, List<SceneTimingFragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    public SceneTimingFragment getFragment(int position){
        SceneTimingFragment fragment = fragments.get(position);

        return fragment;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // A page's id is its fragment's int hashCode widened to long, so ids follow fragment
        // instances rather than positions, and two fragments with equal hash codes share an id.
        return fragments.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        // Linear scan of the current list; after setFragments, ids of fragments no longer in the
        // list return false, which lets the pager drop those pages.
        for (SceneTimingFragment fragment : fragments) {
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the existing instance from the list instead of building a new fragment.
        return getFragmentItem(position);
    }

    public SceneTimingFragment getFragmentItem(int position) {
        return fragments.get(position);
    }

    /**
     * The new list replaces the old one before notifyDataSetChanged, so the pager re-reads counts
     * and ids from it.
     */
    public void setFragments(List<SceneTimingFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
