/*
 * Backs a room-editing list where each room row can be dragged up or down by its right-hand handle
 * and deleted through its left-hand icon. The adapter's own rooms list holds the current order.
 * Each onMove step of a drag calls moveItem, which reorders that list, rewrites the rooms'
 * orderIds and notifies the RecyclerView; orderChanged records that a real reorder happened. Drag
 * drawing and selection go through ListJavaAnim, and TalkBack announcements report each new
 * position and the end of a drag. Delete clicks reach OnRoomClickListener directly for rooms with
 * no devices, and after a shared confirmation dialog for the rest.
 */
package com.vivo.vhome.ui.adapter2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.atomic.anim.ListJavaAnim;
import com.vivo.vhome.atomic.anim.ListJavaItemAnimator;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.RoomEditActivity;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.ui.widget.RoomListItemLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomManagerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<RoomInfo> rooms = new ArrayList<RoomInfo>();
    private boolean orderChanged = false;
    private RoomEditActivity activity;
    private Dialog dialog = null;
    private RoomInfo dialogRoom = null;
    private OnRoomClickListener roomClickListener = null;
    /**
     * Allows only vertical drag: swipe flags are 0 and long-press drag is off, so a drag begins
     * only when bindItem's touch listener calls startDrag. This field must be declared before
     * listAnim, whose initializer passes it in. The callback reads listAnim only when it is
     * invoked, which is after construction.
     */
    private ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        //记录拖动的viewholder
        private RecyclerView.ViewHolder dragTarget;
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int swipeFlag = 0;
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, swipeFlag);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
            // Each call moves one row between the positions RecyclerView reports, and the data is
            // updated here rather than when the drag ends.
            int srcPosition = srcViewHolder.getAdapterPosition();
            int targetPosition = targetViewHolder.getAdapterPosition();
            VHomeLog.logDebug("RoomManagerListAdapter", "onMove: from=" + srcPosition + ", to=" + targetPosition);
            //更新rooms数据
            moveItem(srcPosition, targetPosition);
            //更新卡片样式
            resetCardStyle(srcViewHolder, targetPosition);
            // notifyItemMoved does not rebind the two holders, so each gets the card style of the
            // other's old position, which is now its own.
            resetCardStyle(targetViewHolder, srcPosition);
            //选定item位置播报
            announceDragPosition(srcPosition, targetPosition, srcViewHolder);
            //记录拖动的viewholder
            dragTarget = srcViewHolder;
            // Returning true accepts the move, so the helper carries on dragging from the new
            // slot.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        // Runs after moveItem, so rooms already holds the new order, and targetPosition is made
        // 1-based for speech. The named neighbour is the room now just above the dragged one.
        // Moving down from 1 to 2 (target becomes 3) names rooms[1], the room that shifted up into
        // the old slot. Moving up from 3 to 1 (target becomes 2) names rooms[0]. Target 0 uses the
        // move-to-first message, which names no neighbour.
        void announceDragPosition(int srcPosition, int targetPosition, RecyclerView.ViewHolder srcViewHolder) {
            String msg;
            targetPosition++;
            // 源位置在目标位置前，说明向后移动了，参考源位置上的项
            String tempRoom = "";
            if (srcPosition < targetPosition - 1) {
                tempRoom = rooms.get(srcPosition).getRoomName();
            } else if (targetPosition > 1) {
                // 目标位置不是第一位时，参考目标位置的前一项
                tempRoom = rooms.get(targetPosition - 2).getRoomName();
            }
            if (targetPosition > 1) {
                msg = activity.getString(R.string.talkback_drag_room, tempRoom,
                        targetPosition, rooms.size());
            } else {
                msg = activity.getString(R.string.talkback_drag_room_to_first,
                        rooms.size());
            }
            msg = msg.replaceAll("行", "杭");
            srcViewHolder.itemView.announceForAccessibility(msg);
        }

        /**
         * 获取可拖动的viewholder中最小的位置
         */
        int getMinHolderPosition() {
            int idx = 0;
            VHomeLog.logDebug("RoomManagerListAdapter", "getMinHolderPosition, idx:" + idx);
            return idx;
        }

        /**
         * 获取可拖动的viewholder中最大的位置
         */
        int getMaxHolderPosition() {
            // For an empty list this is -1, so canDropOver rejects every target.
            int idx = rooms.size() - 1;

            VHomeLog.logDebug("RoomManagerListAdapter", "getMaxHolderPosition, idx:" + idx);
            return idx;
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            // getAdapterPosition gives NO_POSITION (-1) while an update is pending, which is below
            // the minimum and blocks the drop.
            int position = target.getAdapterPosition();
            if (position < getMinHolderPosition() || position > getMaxHolderPosition()) {
                return false;
            }
            return super.canDropOver(recyclerView, current, target);
        }

        /**
         * 限制拖动范围在可拖动的项目之间
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dx, float dy, int actionState, boolean isCurrentlyActive) {
            // Clamps dy so the dragged row's top stays between the top of the first row and the
            // top of the last row. When those rows are off screen and have no holder, the bounds
            // fall back to 0 and to the list height minus the row height. Example: last row top
            // 400, dragged row top 300, dy 150 gives dy = 100. The clamped dy goes to both
            // ListJavaAnim and the default drawing, so the two agree.
            RecyclerView.ViewHolder upViewHolder = recyclerView.findViewHolderForLayoutPosition(getMinHolderPosition());
            RecyclerView.ViewHolder downViewHolder = recyclerView.findViewHolderForLayoutPosition(getMaxHolderPosition());
            int topLoc = 0;
            int bottomLoc = recyclerView.getMeasuredHeight() - viewHolder.itemView.getMeasuredHeight();
            if (null != upViewHolder) {
                topLoc = upViewHolder.itemView.getTop();
            }
            if (null != downViewHolder) {
                bottomLoc = downViewHolder.itemView.getTop();
            }
            VHomeLog.logDebug("RoomManagerListAdapter", "onChildDraw1 itemView.top=" + viewHolder.itemView.getTop() + ", itemView.height=" + viewHolder.itemView.getMeasuredHeight() + ", translateY=" + viewHolder.itemView.getTranslationY() + ", dx=" + dx + ", dy=" + dy);
            if (viewHolder.itemView.getTop() + dy > bottomLoc) {
                dy = bottomLoc - viewHolder.itemView.getTop();
            }
            if (viewHolder.itemView.getTop() + dy < topLoc) {
                dy = topLoc - viewHolder.itemView.getTop();
            }

            listAnim.onDraw(c, recyclerView, viewHolder.itemView, dx, dy, actionState, isCurrentlyActive);
            super.onChildDraw(c, recyclerView, viewHolder, dx, dy, actionState, isCurrentlyActive);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            VHomeLog.logDebug("RoomManagerListAdapter", "onSelectedChanged actionState=" + actionState);
            listAnim.onSelected(viewHolder, actionState);
            // dragTarget is set only in onMove, so a row lifted and dropped without moving
            // announces nothing. Clearing it stops the next drag from repeating the message.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && dragTarget != null) {
                dragTarget.itemView.announceForAccessibility(activity.getString(R.string.talkback_drag_done));
                dragTarget = null;
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            VHomeLog.logDebug("RoomManagerListAdapter", "clearView ");
            //清除悬浮动画效果
            listAnim.clearView(viewHolder.itemView);
            //数据已经在onMove中更新过了，无需再次更新了
        }

    });
    /**
     * The item animator shares this ListJavaAnim with the touch callback, so drag drawing and item
     * animations use one instance.
     */
    private ListJavaAnim listAnim = new ListJavaAnim(itemTouchHelper);
    private ListJavaItemAnimator listItemAnimator = new ListJavaItemAnimator(listAnim);

    /**
     * The adapter's list is separate from the caller's, but it holds the same RoomInfo objects, so
     * orderId updates are visible to the caller.
     */
    public RoomManagerListAdapter(RoomEditActivity activity, ArrayList<RoomInfo> roomInfos, OnRoomClickListener listener) {
        this.activity = activity;
        rooms.addAll(roomInfos);
        this.roomClickListener = listener;
    }

    /**
     * Set true after any move between distinct, in-range positions. Nothing in this adapter resets
     * it, setRooms included.
     */
    public boolean isOrderChanged() {
        return orderChanged;
    }

    /**
     * Replaces the contents in place and redraws every row. rooms must not be null, because addAll
     * would throw.
     */
    public void setRooms(ArrayList<RoomInfo> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }

    /**
     * moveItems reorders the list and renumbers the orderIds, and notifyItemMoved then lets the
     * RecyclerView animate just that row. If updateOrderIds found the positions invalid or equal,
     * it has already asked for a full refresh.
     */
    public void moveItem(int fromPos, int toPos) {
        VHomeLog.logInfo("RoomManagerListAdapter", "onItemMoved, from:" + fromPos + ", to:" + toPos);
        moveItems(rooms, fromPos, toPos);
        notifyItemMoved(fromPos, toPos);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
        RoomListItemLayout itemView = new RoomListItemLayout(activity);
        BaseViewHolder2 viewHolder = new BaseViewHolder2(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        bindItem((BaseViewHolder2) holder, i);
    }

    /**
     * Resets every per-row property, listeners included, because a recycled holder may have shown
     * another room.
     */
    public void bindItem(BaseViewHolder2 viewHolder, int i) {
        VHomeLog.logInfo("RoomManagerListAdapter", "onBindViewHolder, i:" + i);
        final RoomInfo info = rooms.get(i);
        RoomListItemLayout itemView = (RoomListItemLayout) viewHolder.itemView;
        AccessibilityUtils.disableClickAction(itemView.getVlistContent());
        itemView.setTitleText(info.getRoomName());
        itemView.setSummaryText(activity.getString(R.string.virtual_device_count, info.getDeviceCount()));
        itemView.setIcon(itemView.getContext().getResources().getDrawable(R.drawable.flag_del_svg, null));
        itemView.getRightIconIv().setBackgroundResource(R.drawable.icon_drag_svg);
        itemView.getRightIconIv().setImageResource(R.drawable.icon_drag_svg);
        itemView.setWidgetType(R.drawable.icon_drag_svg);

        //更新cardstyle
        resetCardStyle(viewHolder, i);
        //设置一下tts
        itemView.getVlistContent().getArrowView().setContentDescription(activity.getResources().getString(R.string.talkback_drag));
        //设置一下tts
        AccessibilityUtils.setLongClickActionLabel(itemView.getVlistContent().getArrowView(), activity.getResources().getString(R.string.talkback_drag));
        //设置tts角色
        AccessibilityUtils.setRoleDescription(itemView.getVlistContent().getArrowView(), activity.getResources().getString(R.string.talkback_button));

        // Any touch event reaching the handle starts the drag, ACTION_DOWN included. Returning
        // false leaves the event unconsumed for other handling.
        itemView.getRightIconIv().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                VHomeLog.logDebug("RoomManagerListAdapter", "onTouch =========");
                itemTouchHelper.startDrag(viewHolder);
                return false;
            }
        });
        // Only rooms with a positive roomId get an active delete icon.
        if (info.getRoomId() > 0) {
            itemView.getLeftIconIv().setAlpha(1.0f);
            itemView.getLeftIconIv().setEnabled(true);
            itemView.setIcon(itemView.getContext().getResources().getDrawable(R.drawable.flag_del_svg, null));
            itemView.getLeftIconIv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A room without devices goes to the listener at once; any other room needs
                    // confirmation first.
                    if (info.getDeviceCount() == 0) {
                        if (roomClickListener != null) {
                            roomClickListener.onRoomClick(info);
                        }
                    } else {
                        // The dialog is built once and reused, while dialogRoom is reassigned on
                        // each click, so its confirm button reports the room clicked last. The
                        // first click only builds the dialog through DialogHelper2; later clicks
                        // call show on the same instance.
                        dialogRoom = info;
                        if (dialog == null) {
                            dialog = DialogHelper2.createRoomDeleteDialog(activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dismissDialog(dialog);
                                    if (roomClickListener != null) {
                                        roomClickListener.onRoomClick(dialogRoom);
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dismissDialog(dialog);
                                }
                            });
                        } else {
                            dialog.show();
                        }
                    }
                }
            });
        } else {
            // Clearing the listener matters because a recycled holder may still carry one from a
            // deletable room.
            itemView.getLeftIconIv().setAlpha(0.3f);
            itemView.getLeftIconIv().setEnabled(false);
            itemView.getLeftIconIv().setOnClickListener(null);
        }
    }

    /**
     * Cancels only a dialog that is showing; a null or hidden dialog is left alone.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Nulling the listener makes a later dialog confirm do nothing; the dialog itself is then
     * dismissed through the helper.
     */
    public void release() {
        roomClickListener = null;
        DialogHelper2.dismissDialog(dialog);
    }

    public static interface OnRoomClickListener {
        public void onRoomClick(RoomInfo roomInfo);
    }

    /**
     * Moves one entry by adjacent swaps, so the rows in between shift one step toward
     * fromPosition. Example: [A,B,C,D] from 0 to 2 swaps (0,1) to get [B,A,C,D], then (1,2) to get
     * [B,C,A,D]. A null or empty list, or a fromPosition at or past the size, is ignored. The
     * orderIds are then renumbered on the rooms field.
     */
    public void moveItems(List<RoomInfo> holders, int fromPosition, int toPosition) {
        if (holders == null || holders.isEmpty() || fromPosition >= holders.size() || toPosition > holders.size()) {
            return;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(holders, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(holders, i, i - 1);
            }
        }
        updateOrderIds(fromPosition, toPosition);
    }

    /**
     * 根据fromPosition和toPosition，更新rooms中的orderId值，
     * 并非真正移动list中的item
     */
    public void updateOrderIds(int fromPosition, int toPosition) {
        // Runs after the list has been reordered and hands the same set of orderIds back to the
        // moved span in its new order. Trace with A=1, B=2, C=3, D=4 after moving A from 0 to 2,
        // giving [B,C,A,D]. toOrderId is read from A as 1 before the loop overwrites A. A then
        // takes C's 3, C takes B's 2, and B, now at fromPosition, gets 1. The result is B=1, C=2,
        // A=3, D=4.
        int size = rooms.size();
        if (size <= 0 || fromPosition < 0 || toPosition < 0 ||
                fromPosition >= size || toPosition >= size || fromPosition == toPosition) {
            // Out-of-range or equal positions leave orderIds and orderChanged untouched and only
            // redraw all rows.
            notifyDataSetChanged();
            return;
        }
        orderChanged = true;
        final RoomInfo fromPluginItem = rooms.get(fromPosition);
        final RoomInfo toPluginItem = rooms.get(toPosition);
        long toOrderId = toPluginItem.getOrderId();
        if (fromPosition < toPosition) {
            for (int i = toPosition; i > fromPosition; i--) {
                rooms.get(i).setOrderId(rooms.get(i - 1).getOrderId());
            }
            fromPluginItem.setOrderId(toOrderId);
        } else {
            // Moving D from 3 to 1 gives [A,D,B,C]. D takes B's 2, B takes C's 3, and C, now at
            // fromPosition, gets D's old 4.
            for (int i = toPosition; i < fromPosition; i++) {
                rooms.get(i).setOrderId(rooms.get(i + 1).getOrderId());
            }
            fromPluginItem.setOrderId(toOrderId);
        }
    }

    /**
     * 根据位置，重设卡片样式
     */
    private void resetCardStyle(RecyclerView.ViewHolder holder, int position) {
        // The style depends only on position and list size: 1 for a lone room, 2 for the first, 3
        // for the last and 4 for the rest. An empty list returns early, before any cast.
        if (CollectionUtils.isCollectionEmpty(rooms)) {
            return;
        }
        int size = rooms.size();
        if (size == 1) {
            VHomeLog.logInfo("RoomManagerListAdapter", "resetCardStyle exclusive");
            ((RoomListItemLayout) holder.itemView).getVlistContent().setCardStyle(1);
        } else {
            VHomeLog.logInfo("RoomManagerListAdapter", "resetCardStyle position=" + position + ", size=" + size);
            if (position == 0) {
                ((RoomListItemLayout) holder.itemView).getVlistContent().setCardStyle(2);
            } else if (position == (size - 1)) {
                ((RoomListItemLayout) holder.itemView).getVlistContent().setCardStyle(3);
            } else {
                ((RoomListItemLayout) holder.itemView).getVlistContent().setCardStyle(4);
            }
        }
    }

    /**
     * The host must attach this to its RecyclerView; until then the handle's startDrag calls have
     * no effect.
     */
    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public ListJavaItemAnimator getItemAnimator() {
        return listItemAnimator;
    }

}
