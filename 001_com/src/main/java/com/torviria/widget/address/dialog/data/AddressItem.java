/*
 * Contract for one node of the address tree: its name, its children grouped by key, the key it was
 * listed under, and whether it heads its list.
 */
package com.torviria.widget.address.dialog.data;

import android.util.ArrayMap;

import java.util.List;

public interface AddressItem {

    String getName();

    void setName(String name);

    ArrayMap<String,List<AddressItem>> getChildren();

    void setChildren(ArrayMap<String,List<AddressItem>> children);

    String getParentName();

    void setParentName(String name);

    boolean isFirst();

    void setFirst(boolean first);
}
