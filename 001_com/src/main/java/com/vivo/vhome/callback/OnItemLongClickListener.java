package com.vivo.vhome.callback;

import android.view.View;

/**
 * 列表中元素的长按点击回调
 */
public interface OnItemLongClickListener {
    /**
     * 列表中元素的长按点击
     * @param view 触发的视图
     * @param position 视图的位置
     * @param t 数据对象
     */
    void onItemLongClick(View view, int position, Object t);
}
