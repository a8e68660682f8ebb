package com.vivo.agentsdk.view.custom;

import android.support.v7.widget.RecyclerView;

/**
 * Lets a list item ask its owner to start dragging its holder.
 */
public interface StartDragListener {
    /**
     * Called when a view is requesting a start of a drag.
     * 当一个view请求重新拖动的请调用这个方法
     *
     * @param viewHolder The holder of the view to drag.
     */
    void startDragItem(RecyclerView.ViewHolder viewHolder);
}
