/*
 * Contract for holding the parsed address tree, the selected path and the level count, and for
 * finding an item by name within one level of a tree.
 */
package com.torviria.widget.address.dialog.data;

import android.util.ArrayMap;

import java.util.List;

public interface AddressStore {

    void loadData(String jsonString);

    void setSelectedPath(String[] selectedPath,int levelCount);

    ArrayMap<String,List<AddressItem>> getData();

    int getLevelCount();

    void setLevelCount(int levelCount);

    String[] getSelectedPath();

    AddressItem findItem(String name, ArrayMap<String, List<AddressItem>> address);
}
