/*
 * These are the list operations the selection UI needs from one level's adapter: setting groups
 * with a selected name, and mapping between flat positions, groups and names.
 */
package com.torviria.widget.address.dialog.uilayer;

import android.util.ArrayMap;

import com.torviria.widget.address.dialog.data.AddressItem;

import java.util.List;

/**
 * 针对单选项的显示，以不同的类去实现展示的逻辑
 */
interface AddressAdapterApi {
    void setData(ArrayMap<String, List<AddressItem>> data, String selectedName, boolean dataChange);
    ArrayMap<String, List<AddressItem>> getGroups();
    int getGroupIndex(int position);
    int getGroupStart(int groupIndex);
    int getPositionOfName(String name);
}
