/*
 * Base holder that carries two per-row drag flags: whether the row may be dragged at all, and
 * whether sideways dragging is blocked. Some subclasses change these flags in their constructors,
 * and drag handling reads them through the getters.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p> ViewHolder基类 </p>
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    private final static String TAG = "BaseViewHolder";

    /**
     * 是否可以拖拽
     */
    private boolean canDrag = true;
    /**
     * 是否禁止左右滑动
     */
    private boolean forbiddenHorizontalDrag = false;

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }

    /**
     * 设置是否可以拖拽
     */
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    /**
     * 是否可以拖拽
     */
    public boolean isCanDrag() {
        return canDrag;
    }

    /**
     * 设置是否禁止左右滑动
     */
    public void setForbiddenHorizontalDrag(boolean isDrag) {
        // The argument is stored as is, so passing true blocks sideways dragging.
        this.forbiddenHorizontalDrag = isDrag;
    }

    /**
     * 是否禁止左右滑动
     */
    public boolean isForbiddenHorizontalDrag() {
        return forbiddenHorizontalDrag;
    }
}
