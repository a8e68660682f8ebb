/*
 * Holds a parsed address tree, the chosen path and the level count behind the AddressStore
 * contract. The tree is parsed from a JSON string by AddressSourceBase and searched by item name.
 */
package com.torviria.widget.address.dialog.data;

import android.util.ArrayMap;

import com.torviria.widget.address.dialog.network.AddressSourceBase;

import java.util.Arrays;
import java.util.List;

public class AddressRepository implements AddressStore {

    private ArrayMap<String, List<AddressItem>> data;

    private String[] selectedPath;

    private int levelCount = 3;

    public AddressRepository(int levelCount) {
        this.levelCount = levelCount;
    }

    @Override
    public void loadData(String jsonString) {
        this.data = AddressSourceBase.parseAddressJson(jsonString);
    }

    @Override
    public void setSelectedPath(String[] selectedPath,int count) {

        // Short paths are padded with empty entries up to the requested count.
        if(selectedPath != null && selectedPath.length > 0 && selectedPath.length < 4){
            // Paths of one to three names are padded with empty strings; e.g. [A, B] with count 3
            // becomes [A, B, ""]. count must be at least the path length, or arraycopy throws.
            // Null, empty or longer paths are stored as given.
            String[] source = new String[count];
            Arrays.fill(source,"");
            System.arraycopy(selectedPath,0,source,0,selectedPath.length);
            this.selectedPath = source;
        }else{
            this.selectedPath = selectedPath;
        }
    }

    @Override
    public int getLevelCount() {
        return levelCount;
    }

    @Override
    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    @Override
    public ArrayMap<String, List<AddressItem>> getData() {
        // Before loadData, or after a failed parse, each call returns a new empty map that is not
        // stored, so changes made to it are lost.
        return data == null ? new ArrayMap<>() : data;
    }

    @Override
    public String[] getSelectedPath() {
        return selectedPath;
    }

    @Override
    public AddressItem findItem(String name, ArrayMap<String, List<AddressItem>> address) {
        // Searches only the top level of the given map, not any item's children. It returns the
        // first item whose name matches, in key order, or null when nothing matches or either
        // argument is null.
        if (name == null || address == null) {
            return null;
        }
        for (String key : address.keySet()) {
            List<AddressItem> items = address.get(key);
            if (items == null || items.isEmpty()) {
                continue;
            }
            for (AddressItem item : items) {
                if (item == null) {
                    continue;
                }
                if (name.equals(item.getName())) {
                    return item;
                }
            }
        }
        return null;
    }
}
