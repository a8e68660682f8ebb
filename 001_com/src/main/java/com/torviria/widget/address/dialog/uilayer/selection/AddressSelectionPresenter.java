/*
 * Drives a multi-level address picker. It pads or resets the incoming values to the data source's
 * level count, then walks the levels in order. At each level it looks the value up in the current
 * level's map and passes that item's children on as the next level's data. The first level that is
 * empty, is the last, or has no children becomes the selected one. setItem, setSelectedIndex and
 * trimValues read and change the values array that showValues creates, so showValues must run
 * first.
 */
package com.torviria.widget.address.dialog.uilayer.selection;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.torviria.widget.address.R;
import com.torviria.widget.address.dialog.data.AddressItem;
import com.torviria.widget.address.dialog.model.AddressViewModel;
import com.torviria.widget.address.dialog.uilayer.AddressView;

import java.util.Arrays;
import java.util.List;

public class AddressSelectionPresenter {

    AddressViewModel viewModel;

    private final AddressView view;

    /**
     * Index of the level awaiting a choice; showValues and setItem set it, and setSelectedIndex
     * changes it.
     */
    private int selectedIndex;
    private String[] values;


    public AddressSelectionPresenter(AddressView addressView, AddressViewModel model) {
        view = addressView;
        viewModel = model;
    }

    /**
     * @param values 兼容外部使用时如果设置的值超出最大值，则默认使用选择器最大填充值
     */
    public void showValues(Context context, String[] values) {
        this.values = this.normalizeValues(values);
        ArrayMap<String, List<AddressItem>> dataList = viewModel.getDataSource().getData();

        // Once this is true, no later level can be marked selected, so only the first stopping
        // level gets the placeholder text and isSelected true.
        boolean isNextNeedInputAddress = false;
        for (int i = 0; i < this.values.length; i++) {
            String addressItemTitle = this.values[i];
            if (TextUtils.isEmpty(addressItemTitle)) {
                addressItemTitle = "";
            }
            ArrayMap<String, List<AddressItem>> children = null;
            if (i <= this.values.length) {
                AddressItem data = viewModel.getDataSource().findItem(addressItemTitle, dataList);
                if (data != null) {
                    children = data.getChildren();
                }
            }
            boolean isSelected = false;
            if (!isNextNeedInputAddress) {
                // 当前未选值、已到最后一级或没有下级地址时，停在这一级等待选择
                if ("".equals(addressItemTitle)
                        || (i == this.values.length - 1)
                        || children == null
                        || children.isEmpty()) {
                    isNextNeedInputAddress = true;
                    if (TextUtils.isEmpty(addressItemTitle)) {
                        addressItemTitle = context.getString(R.string.vigour_please_choose);
                    }
                    selectedIndex = i;
                    isSelected = true;
                }
            }
            view.showItem(i, addressItemTitle, isSelected, dataList, true);
            // This level's children become the next level's data; they stay null when the lookup
            // finds no item.
            dataList = children;
        }
    }

    private String[] normalizeValues(String[] newValues) {
        String[] res;
        // Example with 3 levels: ["A"] becomes ["A", null, null], while null or a 4-element array
        // becomes three nulls, so extra values are dropped rather than cut off.
        if (newValues != null && newValues.length == viewModel.getDataSource().getLevelCount()) {
            // 数据正常
            res = newValues.clone();
        } else if (newValues != null && newValues.length < viewModel.getDataSource().getLevelCount()) {
            // 数据较少的时候，可以默认填充
            res = new String[viewModel.getDataSource().getLevelCount()];
            System.arraycopy(newValues.clone(), 0, res, 0, newValues.length);
        } else {
            // 最大化填充
            res = new String[viewModel.getDataSource().getLevelCount()];
        }
        return res;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Skips the view refresh when that level is already selected.
        if (this.selectedIndex == selectedIndex) {
            return;
        }
        this.selectedIndex = selectedIndex;
        view.showHotLines(this.selectedIndex, values);
    }

    public void setItem(int index, String item, boolean isSelected, ArrayMap<String, List<AddressItem>> items, boolean isLastLevel) {
        selectedIndex = index;
        // Needs showValues to have created values, and index must be below the level count.
        values[index] = item;
        view.showItem(index, item, isSelected, items, isLastLevel);
    }

    public void trimValues(int size) {
        view.showAlphabet(
                // 截取指定长度
                Arrays.copyOf(values.clone(), size)
        );
    }

}
