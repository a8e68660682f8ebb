/*
 * ItemTouchHelper callback allowing only vertical dragging, with swiping and long-press drag both
 * off, so drags start only when code calls ItemTouchHelper.startDrag; each step of a drag is
 * forwarded to a MoveItemListener as adapter positions.
 */
package com.vivo.agentsdk.view.custom;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * FileName : ItemMoveCallbackImp
 * Description : 拖动排序工具
 */
public class ItemMoveCallbackImp extends ItemTouchHelper.Callback {

    private MoveItemListener moveItemListener;

    public ItemMoveCallbackImp(MoveItemListener moveItemListener) {
        this.moveItemListener = moveItemListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //设置拖拽方向为上下两个方向
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }



    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        //position
        int fromPosition = viewHolder.getAdapterPosition();
        // Either position can be RecyclerView.NO_POSITION (-1) while adapter updates are pending;
        // it is forwarded as is.
        int toPosition = target.getAdapterPosition();
        // Returning true tells ItemTouchHelper the item now sits at toPosition, so move must
        // reorder the data to match.
        moveItemListener.move(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 是否支持滑动操作，用来禁用手机侧滑动功能
     */
    public boolean isItemViewSwipeEnabled() {
        return false;
    }


    /**是否支持长按拖动操作，用来禁用长按拖动功能
     */
    public boolean isLongPressDragEnabled(){
        return false;
    }
}
