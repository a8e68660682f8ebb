/*
 * Drives a two-page ViewPager2: position 0 shows a SingleTimeFragment and position 1 a
 * SceneDoubleTimeFragment. Both pages are created lazily and cached in fields, and each gets a
 * Bundle holding the current sceneData under the key "sceneData", which SceneBaseFragment reads
 * back in onCreate. setSceneData stores new data for fragments created afterwards.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.condition.SceneBaseFragment;
import com.vivo.vhome.scene.ui.condition.SceneDoubleTimeFragment;
import com.vivo.vhome.scene.ui.condition.SingleTimeFragment;

public class SceneTabAdapter extends FragmentStateAdapter {
    private SingleTimeFragment conditionFragment;
    private SceneDoubleTimeFragment actionFragment;
    /**
     * Passed to each page under "sceneData"; null until setSceneData is called.
     */
    private SceneData sceneData;

    public SceneTabAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment createFragment(int position) {
        // Positions are limited to 0 and 1 by getItemCount; any other position returns null.
        if (position == 0) {
            if (conditionFragment == null) {
                conditionFragment = SingleTimeFragment.newInstance();
            }
            // Each call builds a fresh Bundle, so a cached fragment created again picks up
            // whatever sceneData holds at that moment.
            attachArguments(conditionFragment);
            return conditionFragment;
        } else if (position == 1) {
            if (actionFragment == null) {
                actionFragment = SceneDoubleTimeFragment.newInstance();
            }
            attachArguments(actionFragment);
            return actionFragment;
        }
        return null;
    }

    private void attachArguments(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("sceneData", sceneData);
        fragment.setArguments(bundle);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    /**
     * Returns the cached instance, or null if the pager has not created that page yet; any
     * position other than 0 maps to the second page.
     */
    public SceneBaseFragment getFragment(int position) {
        if (position == 0) {
            return conditionFragment;
        }
        return actionFragment;
    }

    /**
     * The default item ids are positions, so pages that already exist are kept after
     * notifyDataSetChanged and do not get a new Bundle.
     */
    public void setSceneData(SceneData sceneData) {
        this.sceneData = sceneData;
        notifyDataSetChanged();
    }
}
