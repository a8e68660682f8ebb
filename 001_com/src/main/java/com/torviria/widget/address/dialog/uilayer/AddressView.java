/*
 * The view layer implements this to show one level's selection and data, the index keys, and the
 * hot line values.
 */
package com.torviria.widget.address.dialog.uilayer;

import android.util.ArrayMap;

import com.torviria.widget.address.dialog.data.AddressItem;

import java.util.List;

/**
 * 视图层数据操作抽象接口
 */
public interface AddressView {
    void showItem(int viewIndex, String selectName, boolean click, ArrayMap<String, List<AddressItem>> data, boolean resetRight);
    void showAlphabet(String[] keys);
    void showHotLines(int groupIndex, String[] values);
}
