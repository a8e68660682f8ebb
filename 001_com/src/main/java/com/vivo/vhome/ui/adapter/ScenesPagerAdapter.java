/*
 * Provides two fixed tabs, recommended scenes at index 0 and the user's own scenes at index 1, and
 * keeps a reference to each tab's fragment. The own-scenes reference is refreshed in
 * instantiateItem, so the forwarding methods for index 1 reach the fragment actually shown; for
 * any other position they do nothing or return null.
 */
package com.vivo.vhome.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.vivo.vhome.ui.fragment.SceneMineFragment;
import com.vivo.vhome.ui.fragment.SceneRecommendFragment;

import java.util.ArrayList;

public class ScenesPagerAdapter extends FragmentPagerAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = "ScenesPagerAdapter";
    /**
     * Built lazily by getItem and then reused; not updated in instantiateItem.
     */
    private SceneRecommendFragment sceneFragment;
    /**
     * Set when the tab at deviceTabIndex is built or restored. Until then it is null.
     */
    private SceneMineFragment deviceFragment;

    /**
     * Tab indexes; getCount returns 2 to match them.
     */
    private int deviceTabIndex = 1;
    private int sceneTabIndex = 0;

    public ScenesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Forwards to the own-scenes fragment's setEditMode.
     */
    public void setDeviceCheckMode(int position, boolean checked) {
        if (position == deviceTabIndex) {
            getDeviceFragment().setEditMode(checked);
        }
    }


    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Creates each tab's fragment at most once per adapter and returns the cached one after that;
     * any position other than 0 or 1 gives null.
     */
    @Override
    public Fragment getItem(int position) {

        if (position == sceneTabIndex) {
            if (this.sceneFragment == null) {
                this.sceneFragment = SceneRecommendFragment.newInstance();
            }
            return this.sceneFragment;
        } else if (position == deviceTabIndex ) {
            if (this.deviceFragment == null) {
                this.deviceFragment =  SceneMineFragment.newInstance();
            }
            return this.deviceFragment;
        }

        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // The FragmentManager may return a fragment it restored instead of calling getItem, so the
        // cached reference is replaced with the one in use.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == deviceTabIndex) {
            this.deviceFragment = (SceneMineFragment) fragment;
        }
        return fragment;
    }

    public SceneMineFragment getDeviceFragment() {
        return deviceFragment;
    }

    /**
     * Null for any tab other than the own-scenes one.
     */
    public ArrayList<Object> getCheckedItems(int position) {

        ArrayList<Object> items = null;
        if (position == deviceTabIndex) {
           items = deviceFragment.getSceneItems();
        }

        return items;
    }

    public void setCheckMode(int position, boolean checked) {
        if (position == deviceTabIndex) {
            if (deviceFragment != null) {
                deviceFragment.setAllSelected(checked);
            }
        }
    }

    public void refreshDeviceFragment(int position) {
        if (position == deviceTabIndex) {
            if (deviceFragment != null) {
                deviceFragment.scrollToTop();
            }
        }
    }

    public int mapPosition(int position) {
        int result = position;

        return result;
    }

    public void reset() {

    }
}
