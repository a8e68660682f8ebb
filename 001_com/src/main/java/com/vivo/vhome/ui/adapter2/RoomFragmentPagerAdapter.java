/*
 * Supplies one FamilyDevicesFragment page per room to a ViewPager2 and remembers each page it
 * creates by position, so the owning FamilyFragment can reach it. The position-based helpers look
 * up that map and forward edit mode, selection, device order and scrolling calls to the page. When
 * no page exists at a position they do nothing or return an empty or default value. setRooms
 * replaces the room list, and clear drops both the rooms and the remembered pages.
 */
package com.vivo.vhome.ui.adapter2;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.fragment.FamilyDevicesFragment;
import com.vivo.vhome.ui.fragment.FamilyFragment;

import java.util.ArrayList;

public class RoomFragmentPagerAdapter extends FragmentStateAdapter {

    private ArrayList<RoomInfo> rooms = new ArrayList<>();
    private FamilyFragment fragment;
    /**
     * Entries are removed only by clear, so after setRooms a position still maps to the page made
     * for the room that was there before.
     */
    private SparseArray<FamilyDevicesFragment> fragments = new SparseArray<>();

    public RoomFragmentPagerAdapter(FamilyFragment fragment) {
        // Pages are hosted by the given fragment's activity, so that fragment must already be
        // attached.
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    public void setRooms(ArrayList<RoomInfo> rooms) {
        this.rooms.clear();
        // The argument must not be null, since addAll throws NullPointerException on null.
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }

    public ArrayList<RoomInfo> getRooms() {
        return rooms;
    }

    @Override
    public Fragment createFragment(int position) {
        // A position outside the list gives a page with null room info.
        RoomInfo info = null;
        if (rooms != null && position >= 0 && position < rooms.size()) {
            info = rooms.get(position);
        }
        // A page already made for this position is returned again instead of a new one.
        FamilyDevicesFragment familyDevicesFragment = getFragment(position);
        if (familyDevicesFragment == null) {
            familyDevicesFragment = FamilyDevicesFragment.newInstance(info, position);
            // Each new page gets a link back to the FamilyFragment.
            familyDevicesFragment.setFamilyFragment(fragment);
            fragments.put(position, familyDevicesFragment);
        }
        return familyDevicesFragment;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Returns an empty list when no page exists at that position.
     */
    public ArrayList<Object> getFragmentData(int position) {
        ArrayList<Object> list = new ArrayList<>();
        FamilyDevicesFragment fragment = fragments.get(position);
        if (fragment != null) {
            list.addAll(fragment.getSelectedItems());
        }
        return list;
    }

    /**
     * Returns the page's room id, or 0 when no page exists.
     */
    public int getFragmentType(int position) {
        FamilyDevicesFragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment.getRoomId();
        }
        return 0;
    }

    public FamilyDevicesFragment getFragment(int position) {
        FamilyDevicesFragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        return null;
    }

    public void setFragmentFlag(int position, boolean flag) {
        FamilyDevicesFragment fragment = fragments.get(position);
        if (fragment != null) {
            fragment.toggleEditMode(flag);
        }
    }

    /**
     * Passes both values to the page's applyEditState; with no page at that position nothing
     * happens.
     */
    public void updateFragment(int position, boolean flag, String str) {
        FamilyDevicesFragment fragment = fragments.get(position);
        if (fragment != null) {
            fragment.applyEditState(flag, str);
        }
    }

    /**
     * Returns null when no page exists, unlike getFragmentData, which returns an empty list.
     */
    public ArrayList<DeviceInfo> getFragmentDevices(int position) {
        FamilyDevicesFragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment.getCheckedDevices();
        }
        return null;
    }

    public void setFragmentDevices(int position, ArrayList<DeviceInfo> list) {
        FamilyDevicesFragment fragment = fragments.get(position);
        if (fragment != null) {
            fragment.saveDeviceOrder(list);
        }
    }

    /**
     * Does not notify the pager; the next setRooms does.
     */
    public void clear() {
        fragments.clear();
        if (rooms != null) {
            rooms.clear();
        }
    }

    /**
     * Scrolls the page at that position to its top, if one exists.
     */
    public void refreshFragment(int position) {
        final FamilyDevicesFragment fragment = fragments.get(position);
        if (fragment != null) {
            fragment.scrollToTop();
        }
    }

}
