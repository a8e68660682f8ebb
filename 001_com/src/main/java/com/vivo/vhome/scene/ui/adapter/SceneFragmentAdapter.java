/*
 * Feeds ViewPager2 the TimeDetailsFragment instances from a list held by reference, one page per
 * element.
 */
package com.vivo.vhome.scene.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.vivo.vhome.scene.ui.condition.TimeDetailsFragment;

import java.util.List;

public class SceneFragmentAdapter extends FragmentStateAdapter {

    private List<TimeDetailsFragment> fragments;

    public SceneFragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<TimeDetailsFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the existing instance from the list rather than creating a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }



    /**
     * Rebuilds the pages after the caller changes the shared list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
