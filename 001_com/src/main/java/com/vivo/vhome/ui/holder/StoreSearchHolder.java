/*
 * Wraps one draggable search result row. createView builds a StoreSearchItemLayout with the
 * adapter's item listener, bind passes it the search result, and getItemLayout exposes it. The
 * constructor blocks sideways dragging through the base flag. The row dims to 0.7 alpha while
 * picked up, and onItemClear sets the alpha it is given.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.StoreSearchInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.StoreSearchItemLayout;
import com.vivo.vhome.ui.widget.drag.DragItemViewHolder;

/**
 * 搜索结果项子项ViewHolder
 */
public class StoreSearchHolder extends BaseViewHolder2 implements DragItemViewHolder {

    /**
     * Null for any other view, in which case every instance method does nothing and getItemLayout
     * returns null.
     */
    private StoreSearchItemLayout itemLayout = null;

    public StoreSearchHolder(View itemView) {
        super(itemView);
        initView(itemView);
        setForbiddenHorizontalDrag(true);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof StoreSearchItemLayout) {
            itemLayout = (StoreSearchItemLayout) itemView;
        }
    }

    /**
     * 绑定搜索结果
     */
    public void bind(StoreSearchInfo searchInfo) {
        if (itemLayout != null) {
            itemLayout.bindData(searchInfo);
        }
    }

    public StoreSearchItemLayout getItemLayout() {
        return itemLayout;
    }

    /**
     * 创建搜索结果项视图
     */
    public static View createView(ViewGroup parent, DeviceAdapter.OnItemSelectedListener itemListener) {
        StoreSearchItemLayout layout = new StoreSearchItemLayout(parent.getContext());
        layout.setItemClickCallback(itemListener);
        return layout;
    }

    @Override
    public void onItemSelected() {
        if (itemLayout != null) {
            itemLayout.setAlpha(0.7f);
        }
    }

    @Override
    public void onItemClear(float alpha) {
        if (itemLayout != null) {
            itemLayout.setAlpha(alpha);
        }
    }
}
