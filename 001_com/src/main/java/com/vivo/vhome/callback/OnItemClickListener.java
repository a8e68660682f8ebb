package com.vivo.vhome.callback;

import android.view.View;

/**
 * RecyclerView
 * 列表中元素的点击回调
 */
public interface OnItemClickListener {
    /**
     * 列表中元素的点击
     * @param view 触发的视图
     * @param position 视图的位置
     * @param t 数据对象
     */
    void onItemClick(View view, int position, Object t);
}
