/*
 * Pages one FamilyDevicesFragment per room in items, and forwards selection and ordering calls for
 * a page to that page's fragment. Fragments are recorded by position in instantiateItem, so the
 * forwarding methods reach only pages the pager has instantiated; for any other position they do
 * nothing and the getters return null or 0. Because the base adapter reports POSITION_NONE,
 * setRooms makes the pager instantiate its pages again, which overwrites the recorded entries.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.fragment.FamilyDevicesFragment;

import java.util.ArrayList;

public class FamilyDevicesPagerAdapter extends BaseFragmentPagerAdapter<RoomInfo> {

    @SuppressWarnings("unused")
    private static final String TAG = "FamilyDevicesPagerAdapter";
    /**
     * Position to fragment; entries are only overwritten by instantiateItem or dropped by
     * clearFragments.
     */
    private SparseArray<FamilyDevicesFragment> fragments =
            new SparseArray<FamilyDevicesFragment>();


    public FamilyDevicesPagerAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it affect getCount and
     * getItem.
     */
    public void setRooms(ArrayList<RoomInfo> rooms) {
        this.items = rooms;
        notifyDataSetChanged();
    }

    public ArrayList<Object> getCheckedList(int position) {

        ArrayList<Object> result = null;
        if (fragments != null) {
            FamilyDevicesFragment fragment = fragments.get(position);
            if (fragment != null) {
                result = fragment.getSelectedItems();
            }
        }
        return result;
    }

    public int getCheckedCount(int position) {
        int result = 0;
        if (fragments != null) {
            FamilyDevicesFragment fragment = fragments.get(position);
            if (fragment != null) {
                result = fragment.getCheckedCount();
            }
        }

        return result;
    }

    /**
     * Forwards to applyEditState with a null second argument.
     */
    public void setCheckMode(int position, boolean checked) {

        if (fragments != null) {
            FamilyDevicesFragment fragment = fragments.get(position);
            if (fragment != null) {
                fragment.applyEditState(checked, null);
            }
        }
    }

    /**
     * Forwards to the fragment's setEditMode.
     */
    public void setAllChecked(int position, boolean checked) {

        if (fragments != null) {
            FamilyDevicesFragment fragment = fragments.get(position);
            if (fragment != null) {
                fragment.setEditMode(checked);
            }
        }
    }

    public ArrayList<DeviceInfo> getCheckedDevices(int position) {

        ArrayList<DeviceInfo> result = null;

        if (fragments != null) {
            FamilyDevicesFragment fragment = fragments.get(position);
            if (fragment != null) {
                result = fragment.getCheckedDevices();
            }
        }

        return result;
    }

    /**
     * Passes the reordered devices to the page's fragment to be saved.
     */
    public void setDevices(int position, @NonNull ArrayList<DeviceInfo> results) {
        if (fragments != null) {
            FamilyDevicesFragment fragment = fragments.get(position);
            if (fragment != null) {
                fragment.saveDeviceOrder(results);
            }
        }
    }

    /**
     * Only forgets the recorded fragments; the fragments held by the FragmentManager are
     * untouched.
     */
    public void clearFragments() {
        if (fragments != null) {
            fragments.clear();
        }
    }

    /**
     * A position outside items gives a fragment with a null room.
     */
    @Override
    public Fragment getItem(int position) {
        RoomInfo room = null;
        if (items != null && position >= 0 && position < items.size()) {
            room = items.get(position);
        }

        FamilyDevicesFragment fragment = FamilyDevicesFragment.newInstance(room, position);

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager already holds instead of
        // calling getItem, so the room is pushed again here and the fragment is recorded for the
        // forwarding methods.
        FamilyDevicesFragment fragment =  (FamilyDevicesFragment) super.instantiateItem(container, position);

        RoomInfo room = null;
        if (items != null && position >= 0 && position < items.size()) {
            room = items.get(position);
        }

        fragment.refreshRoom(room);

        if (fragments != null) {
            fragments.put(position, fragment);
        }

        return fragment;
    }

    /**
     * Scrolls the page's recorded fragment, if any, back to the top.
     */
    public void refreshFragment(int position) {
        if (fragments != null) {
            FamilyDevicesFragment fragment = fragments.get(position);
            if (fragment != null) {
                fragment.scrollToTop();
            }
        }
    }
}
