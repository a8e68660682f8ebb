/*
 * Backs a reorderable RecyclerView list that lets the user pick which devices of one class appear
 * on a smart widget, capped at five. The list is a single flat `List<DeviceInfo>` in which device
 * rows sit beside title rows, tip rows, divider rows and an add-device entry, all told apart only
 * by `getItemType()`. Taps on a device row's add/remove area move it between the selected section
 * and the supported-but-unselected section, and they insert or remove tip rows to match. The same
 * taps refresh dimmed rows and ask the hosting activity to update its title buttons. Checked rows
 * can also be reordered by a drag that starts from their drag icon. When a screen reader is on,
 * rows are made focusable and get spoken descriptions with "n of total" counts.
 */
package com.vivo.vhome.smartWidget.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.vivo.smarttextview.SmartTextView;
import com.vivo.vhome.R;
import com.vivo.vhome.atomic.anim.ListJavaAnim;
import com.vivo.vhome.atomic.anim.ListJavaItemAnimator;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.smartWidget.ui.SmartWidgetDeviceManagerActivity;
import com.vivo.vhome.smartWidget.ui.SupportSmartWidgetVendorActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.DeviceAddActivity;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SmartWidget 设备管理适配器（支持拖拽排序）
 */
public class SmartWidgetDeviceAdapter extends RecyclerView.Adapter<BaseViewHolder2> {

    /**
     * Used as the log tag for every log line in the adapter and its holders.
     */
    public static final String TAG = "SmartWidgetDeviceAdapter";
    /**
     * item 标题：已添加挂件的设备
     */
    public static final int ITEM_TYPE_TITLE_SHOW_WIDGET_DEVICE = 3;
    /**
     * item 标题：已支持添加挂件的设备
     */
    public static final int ITEM_TYPE_TITLE_SUPPORT_SHOW_WIDGET_DEVICE = 4;
    /**
     * item 标题：不支持添加挂件的设备
     */
    public static final int ITEM_TYPE_TITLE_NO_SUPPORT_SHOW_WIDGET_DEVICE = 5;
    /**
     * item 设备 tip：空白设备tip
     */
    public static final int ITEM_TYPE_TIP_NO_SHOW_WIDGET_DEVICE = 6;
    /**
     * item 设备 tip：支持但没添加的设备tip
     */
    public static final int ITEM_TYPE_TIP_NO_SUPPORT_SHOW_WIDGET_DEVICE = 7;
    /**
     * item 设备 tip：无可添加设备
     */
    public static final int ITEM_TYPE_TIP_NO_ADDED_WIDGET_DEVICE = 8;
    /**
     * item 添加入口
     */
    public static final int ITEM_TYPE_ADD_DEVICE_ENTRANCE = 9;
    /**
     * item 设备
     */
    public static final int ITEM_TYPE_DEVICE = 1;
    /**
     * item 间隔分割线
     */
    public static final int ITEM_TYPE_DIVIDE_LINE = 2;

    /**
     * Host activity. It supplies strings and is the target for activity launches and toasts. It is
     * also downcast to `SmartWidgetDeviceManagerActivity` to refresh its title buttons after a
     * tap.
     */
    private Activity mActivity;
    /**
     * The adapter's own copy of the rows; callers' lists are copied in, never kept. Every position
     * in this class, such as drag bounds, section lookups and moves, is an index into this list,
     * so it must stay in step with what the RecyclerView shows.
     */
    private List<DeviceInfo> mList = new ArrayList<>();
    /**
     * 设备拖动排序
     */
    private ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // Holder of the row most recently moved by a drag. It is set only in `onMove`, and
        // `onSelectedChanged` uses it to speak "drag done" once the drag ends.
        private RecyclerView.ViewHolder mViewHolder;

        // Drag starts only from the drag icon: `DeviceHolder` calls `startDrag` on touch, so a
        // long press anywhere else on a row does nothing.
        @Override
        public boolean isLongPressDragEnabled() {
            //不支持长按拖动，通过拖动图标触发
            return false;
        }

        // Allows vertical drag only, with swipe flags of zero, so `onSwiped` is never triggered in
        // practice.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //禁用滑动操作
            int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
            return makeMovementFlags(dragFlags, 0);
        }

        // Each hop of a dragged row over a neighbour moves the backing list and the view together
        // through `onItemMoved`, then speaks the new position. Returning true tells
        // ItemTouchHelper that the move was applied.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            VHomeLog.d(TAG, "onMove: from=" + from + ", to=" + to);
            //调用Adapter.notifyItemMoved(from,to)
            onItemMoved(from, to);
            setDragItemTalkback(to, viewHolder);
            mViewHolder = viewHolder;
            return true;
        }

        // Speaks the drop target position together with the current number of checked devices,
        // e.g. "3" and "5". The position is the raw adapter index, so a leading title row counts
        // toward it.
        void setDragItemTalkback(int targetPos, RecyclerView.ViewHolder viewHolder) {
            String text = mActivity.getString(R.string.talkback_drag_list_item, String.valueOf(targetPos), String.valueOf(getSelectedDeviceList().size()));
            viewHolder.itemView.announceForAccessibility(text);
        }

        /**
         * 返回可拖拽的最小item索引
         * @return
         */
        int getMinHolderPosition() {
            int idx = -1;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isChecked()) {
                    idx = i;
                    break;
                }
            }
            VHomeLog.d(TAG, "getMinHolderPosition, idx:" + idx);
            return idx;
        }

        /**
         * 返回可拖拽的最大item索引
         * @return
         */
        int getMaxHolderPosition() {
            int idx = -1;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getItemType() == 2) {
                    idx = i;
                    break;
                }
            }
            if (idx != -1) {
                idx -= 1;
            }
            VHomeLog.d(TAG, "getMaxHolderPosition, idx:" + idx);
            return idx;
        }

        // Rejects any target outside [first checked, last before divider], so a dragged device
        // can't cross into the title, the tip or the unselected section. With min 1 and max 2, a
        // target at index 3 (the divider) is refused.
        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            int toPos = target.getAdapterPosition();
            //目标位置处于可拖动范围内才允许拖动
            if (toPos >= getMinHolderPosition() && toPos <= getMaxHolderPosition()) {
                return super.canDropOver(recyclerView, current, target);
            }
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        // Clamps the vertical offset before drawing so the dragged row stays between the top of
        // the first checked row and the top of the last checked row. Example: with top y=300,
        // dY=200 and maxY=400, dY becomes 100. If those rows are off screen, the clamp falls back
        // to 0 and to the list height minus the row height.
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                                boolean isCurrentlyActive) {
            // Passing -1 when nothing is checked or no divider exists just yields null, which
            // leaves the fallback bounds in place.
            RecyclerView.ViewHolder holderMin = recyclerView.findViewHolderForLayoutPosition(getMinHolderPosition());
            RecyclerView.ViewHolder holderMax = recyclerView.findViewHolderForLayoutPosition(getMaxHolderPosition());
            //限制dy拖动范围，避免列表下方空白
            int y = viewHolder.itemView.getTop();
            int minY = 0;
            if (holderMin != null) {
                minY = holderMin.itemView.getTop();
            }
            int maxY = recyclerView.getMeasuredHeight() - viewHolder.itemView.getMeasuredHeight();
            if (holderMax != null) {
                maxY = holderMax.itemView.getTop();
            }
            VHomeLog.d(TAG, "onChildDraw1 itemView.top=" + y+", itemView.height="+viewHolder.itemView.getMeasuredHeight()+
                ", translateY="+viewHolder.itemView.getTranslationY()+", dx=" + dX + ", dy=" + dY);
            if (y + dY > maxY) {
                //拖到最大限制后不能继续拖
                dY = maxY - y;
            }
            if (y + dY < minY) {
                dY = minY - y;
            }
            // Hands the already clamped offset to the drag animation first. The super call then
            // applies the same clamped translation.
            mListDragAnim.onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        // Called when a drag starts and again when it ends. The drag animation handles both
        // states, and only the transition back to idle triggers the spoken "drag done"
        // announcement.
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            VHomeLog.d(TAG, "onSelectedChanged actionState="+actionState);
            //长按触摸状态回调
            mListDragAnim.onSelected(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if (mViewHolder != null) {
                    mViewHolder.itemView.announceForAccessibility(mActivity.getString(R.string.talkback_drag_done));
                }
            }
        }

        // Resets the drag visual on the released row once ItemTouchHelper finishes with it.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            VHomeLog.d(TAG, "clearView ");
            //拖动手指松开后的重置状态回调
            mListDragAnim.clearView(viewHolder.itemView);
        }
    });
    /**
     * 拖动item动画
     */
    private ListJavaAnim mListDragAnim = new ListJavaAnim(mItemTouchHelper);
    /**
     * 拖动item动画效果
     */
    private ListJavaItemAnimator mListJavaItemAnimator = new ListJavaItemAnimator(mListDragAnim);
    /**
     * 智能挂件的classId: 1 空调, 2摄像头
     */
    private int mWidgetClassId;
    /**
     * SmartWidget 设备类型名字: 空调/摄像头
     */
    private String mDeviceTypeName;
    /**
     * 是否开启了talkBack服务
     */
    private boolean mIsTalkBackServiceEnable;

    /**
     * Copies the given rows into the adapter's own list, so a null or empty list leaves the
     * adapter empty. The class id picks the device type name. Screen-reader state is read once
     * here and is not re-read while this adapter lives.
     */
    public SmartWidgetDeviceAdapter(Activity activity, List<DeviceInfo> list, int widgetClassId) {
        mActivity = activity;
        if (!CollectionUtils.isCollectionEmpty(list)) {
            mList.addAll(list);
        }
        setWidgetClassId(widgetClassId);
        mIsTalkBackServiceEnable = AccessibilityUtils.isScreenReaderEnabled();
        VHomeLog.d(TAG, String.format("[SmartWidgetDeviceAdapter] adapter list size=%s",getItemCount()));
    }

    /**
     * Replaces the rows with a copy of the given list, or clears them when it is null or empty. No
     * notify call is made here, so the RecyclerView redraws only after a separate notify.
     */
    public void setData(List<DeviceInfo> list) {
        mList.clear();
        if (!CollectionUtils.isCollectionEmpty(list)) {
            mList.addAll(list);
        }
        VHomeLog.d(TAG, String.format("[setData] adapter list size=%s",getItemCount()));
    }

    /**
     * Stores the widget class and resolves its type name. Any id other than 2 ends up with the
     * air-conditioner name.
     */
    public void setWidgetClassId(int widgetClassId) {
        mWidgetClassId = widgetClassId;
        mDeviceTypeName = mActivity.getString(R.string.device_air_conditioner);
        if (widgetClassId == 1) {
            mDeviceTypeName = mActivity.getString(R.string.device_air_conditioner);
        } else if (widgetClassId == 2) {
            mDeviceTypeName = mActivity.getString(R.string.device_camera);
        }
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it bypass the notify calls
     * that keep the RecyclerView in step.
     */
    public List<DeviceInfo> getList() {
        return mList;
    }

    /**
     * Empties the rows without notifying the RecyclerView.
     */
    public void release() {
        mList.clear();
    }

    /**
     * The view type is the `itemType` stored on each `DeviceInfo`. Section titles, tips, dividers
     * and the add entry are `DeviceInfo` objects that carry only a type.
     */
    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getItemType();
    }

    /**
     * Maps each item type to its layout and holder. The three title types share one layout, and so
     * do the two tip types. The no-added-device tip is a `VBlankView` built in code rather than
     * inflated. An unknown type is logged and yields a null holder.
     */
    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int itemType) {
        Context context = parent.getContext();
        BaseViewHolder2 holder = null;
        if (itemType == ITEM_TYPE_ADD_DEVICE_ENTRANCE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_widget_add_device_entrance, parent, false);
            holder = new AddDeviceEntranceHolder(itemView);
        } else if (itemType == ITEM_TYPE_DEVICE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_widget_device_manage, parent, false);
            holder = new DeviceHolder(itemView);
        } else if (itemType == ITEM_TYPE_TITLE_SHOW_WIDGET_DEVICE || itemType == ITEM_TYPE_TITLE_SUPPORT_SHOW_WIDGET_DEVICE
                || itemType == ITEM_TYPE_TITLE_NO_SUPPORT_SHOW_WIDGET_DEVICE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_widget_title_device, parent, false);
            holder = new TitleHolder(itemView);
        } else if (itemType == ITEM_TYPE_TIP_NO_SHOW_WIDGET_DEVICE || itemType == ITEM_TYPE_TIP_NO_SUPPORT_SHOW_WIDGET_DEVICE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_widget_tip_no_deivce, parent, false);
            holder = new TipNoDeviceHolder(itemView);
        } else if (itemType == ITEM_TYPE_TIP_NO_ADDED_WIDGET_DEVICE) {
            VBlankView itemView = new VBlankView(context);
            holder = new TipNoAddedDeviceHolder(itemView);
        } else if (itemType == ITEM_TYPE_DIVIDE_LINE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_widget_divide_line, parent, false);
            holder = new DivideLineHolder(itemView);
        } else {
            VHomeLog.e(TAG, String.format("[onCreateViewHolder] itemType=%s, error!", itemType));
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class rather than the item type. Each holder's `update` reads the
     * `DeviceInfo` at this position, while dividers carry no data to bind.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        DeviceInfo deviceInfo = mList.get(position);
        if (holder instanceof DeviceHolder) {
            ((DeviceHolder) holder).update(deviceInfo);
        } else if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).update(deviceInfo);
        } else if (holder instanceof TipNoAddedDeviceHolder) {
            ((TipNoAddedDeviceHolder) holder).update(deviceInfo);
        } else if (holder instanceof TipNoDeviceHolder) {
            ((TipNoDeviceHolder) holder).update(deviceInfo);
        } else if (holder instanceof AddDeviceEntranceHolder) {
            ((AddDeviceEntranceHolder) holder).update(deviceInfo);
        } else if (holder instanceof DivideLineHolder) {
            //Do nothing
        } else {
            VHomeLog.e(TAG, String.format("[onBindViewHolder] itemType=%s, error!",
                    deviceInfo.getItemType()));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the position itself as the id, so an id follows the slot rather than the device when
     * rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row for a real device. It shows name, room and logo, plus an add or remove button and, for
     * checked devices, a drag handle. A tap on the button moves the device between the selected
     * and the unselected sections and keeps the tip rows and the five-device limit in step.
     */
    private class DeviceHolder extends BaseViewHolder2 {

        FrameLayout mOperateHotAreaLayout;
        ImageView mOperateIv;
        ImageView mDeviceIv;
        SmartTextView mDeviceNameTv;
        SmartTextView mRoomNameTv;
        ImageView mDragIv;
        private final LinearLayout mRootView;
        /**
         * Cap on checked devices. It is used both to block a sixth selection and to dim the
         * unchecked rows once the cap is reached.
         */
        static final int MAX_SELECT_SIZE = 5;

        public DeviceHolder(View itemView) {
            super(itemView);
            mOperateHotAreaLayout = (FrameLayout) itemView.findViewById(R.id.hot_area_layout);
            mOperateIv = (ImageView) itemView.findViewById(R.id.add_or_delete_iv);
            mDeviceIv = (ImageView) itemView.findViewById(R.id.device_iv);
            mDeviceNameTv = (SmartTextView) itemView.findViewById(R.id.device_name_tv);
            mRoomNameTv = (SmartTextView) itemView.findViewById(R.id.device_room_tv);
            mDragIv = (ImageView) itemView.findViewById(R.id.drag_iv);
            mRootView = (LinearLayout) itemView.findViewById(R.id.item_widget_manage_root_view);
            BackgroundThemeUtils.setCardBackgroundDefault(mRootView);
        }

        /**
         * Binding first resets alpha, the drag icon and the add icon. Recycled holders may carry
         * the state of another device, so each branch below only changes what differs from that
         * default.
         */
        public void update(DeviceInfo deviceInfo) {
            VHomeLog.d(TAG, String.format("[DeviceHolder] update deviceName=%s", deviceInfo.getName()));
            Context context = itemView.getContext();
            mDeviceNameTv.setText(deviceInfo.getName());
            mRoomNameTv.setText(deviceInfo.getRoomName());
            ImageLoadUtils.loadRoundOrRectImage(deviceInfo.getLogoUrl(), mDeviceIv, true, null);
            itemView.setAlpha(1.0f);
            mDragIv.setVisibility(View.GONE);
            mOperateIv.setImageResource(R.drawable.icon_add);
            // Devices without a smart component are dimmed and have their click listener removed,
            // so the button does nothing for them.
            if (!VHomeUtils.hasSmartComponent(deviceInfo)) {
                //不支持智能组件：灰色状态
                itemView.setAlpha(0.4f);
                mOperateHotAreaLayout.setOnClickListener(null);
            } else {
                // A checked device shows the remove icon and the drag handle. The handle's touch
                // listener starts an ItemTouchHelper drag and returns false, so the touch still
                // reaches the view.
                if (deviceInfo.isChecked()) {
                    mDragIv.setVisibility(View.VISIBLE);
                    mOperateIv.setImageResource(R.drawable.icon_del);
                    mDragIv.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            VHomeLog.d(TAG, "[DeviceHolder onTouch]  =========");
                            mItemTouchHelper.startDrag(DeviceHolder.this);
                            return false;
                        }

                    });
                } else if (getSelectedDeviceList().size() >= MAX_SELECT_SIZE) {
                    VHomeLog.d(TAG, "[DeviceHolder onClick] setAlpha(0.4f)");
                    itemView.setAlpha(0.4f);
                }
                // The listener captures this bind's `deviceInfo`. Positions are read at click time
                // with `getLayoutPosition`, because earlier moves may have shifted the row.
                mOperateHotAreaLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        VHomeLog.d(TAG, String.format("[DeviceHolder onClick] itemCount=%s, deviceName=%s",getItemCount(),deviceInfo.getName()));
                        // Removal moves the row to the index of the supported-section title.
                        // Because the row comes from above it, the title shifts up one and the
                        // device lands just after it. Example: [T, A, B, div, T2, C] with A
                        // removed goes from 1 to 4 and becomes [T, B, div, T2, A, C].
                        if (deviceInfo.isChecked()) {
                            //[->]->移除
                            deviceInfo.setCanCheck(false);
                            deviceInfo.setChecked(false);
                            int fromPosition = getLayoutPosition();
                            int toPosition = findFirstWidgetDeviceInfoPosition(ITEM_TYPE_TITLE_SUPPORT_SHOW_WIDGET_DEVICE);
                            VHomeLog.d(TAG, String.format("[DeviceHolder onClick - button] fromPosition=%s, toPosition=%s",fromPosition,toPosition));
                            if (toPosition != -1) {
                                onItemMoved(fromPosition, toPosition);
                                // Rebinds the moved row at its new slot so it shows the add icon
                                // and loses its drag handle.
                                notifyItemChanged(toPosition);
                            } else {
                                VHomeLog.e(TAG, "[DeviceHolder onClick - button] toPosition error");
                            }

                            //如果selectedSize == 0: 添加无选中设备tip
                            int selectedSize = getSelectedDeviceList().size();
                            VHomeLog.d(TAG, String.format("[DeviceHolder onClick - button] selectedSize=%s",selectedSize));
                            if (selectedSize == 0) {
                                int supportTitlePosition = findFirstWidgetDeviceInfoPosition(ITEM_TYPE_TITLE_SHOW_WIDGET_DEVICE);
                                int addPosition = supportTitlePosition + 1;
                                VHomeLog.d(TAG, String.format("[DeviceHolder onClick - button] addPosition=%s",addPosition));
                                if (supportTitlePosition != -1 && getItemCount() > addPosition) {
                                    //添加
                                    DeviceInfo info = new DeviceInfo();
                                    info.setItemType(ITEM_TYPE_TIP_NO_SHOW_WIDGET_DEVICE);
                                    mList.add(addPosition, info);
                                    notifyItemInserted(addPosition);
                                    VHomeLog.d(TAG, String.format("[DeviceHolder onClick - button] adapter list size=%s",getItemCount()));
                                } else {
                                    VHomeLog.e(TAG, "[DeviceHolder onClick - button] addPosition error");
                                }

                            }
                            //如果notSelectedSize == 1: 移除无可添加设备的tip
                            int notSelectedSize = getNoSelectedDeviceList().size();
                            VHomeLog.d(TAG, String.format("[DeviceHolder onClick - button] notSelectedSize=%s",notSelectedSize));
                            if (notSelectedSize == 1){
                                int removePosition = findFirstWidgetDeviceInfoPosition(ITEM_TYPE_TIP_NO_SUPPORT_SHOW_WIDGET_DEVICE);
                                VHomeLog.i(TAG, String.format("[DeviceHolder onClick - button] removePosition=%s",removePosition));
                                if (removePosition != -1) {
                                    mList.remove(removePosition);
                                    notifyItemRemoved(removePosition);
                                    VHomeLog.d(TAG, String.format("[DeviceHolder onClick - button] adapter list size=%s",getItemCount()));
                                } else {
                                    VHomeLog.e(TAG, "[DeviceHolder onClick - button] removePosition error");
                                }
                            }
                            //如果selectedSize == MAX_SIZE-1: 需更新所有的notSelected item
                            if (selectedSize == (MAX_SELECT_SIZE -1) && notSelectedSize > 1) {
                                updateNoSelectedDeviceList(notSelectedSize);
                            }
                        } else {
                            //[]->[->]----[X]->[]
                            int selectedSize = getSelectedDeviceList().size();
                            if (selectedSize >= MAX_SELECT_SIZE){
                                //最多只能选择五个设备
                                String toast =  mWidgetClassId==1?
                                        context.getString(R.string.toast_at_most_support_five_device_air_condition):
                                        context.getString(R.string.toast_at_most_support_five_device_camera);
                                ToastUtils.showToast(mActivity, toast);
                                return;
                            }
                            deviceInfo.setChecked(true);
                            int fromPosition = getLayoutPosition();
                            // The new row goes right after the checked block, counting one title
                            // row at the top. Example: [T, A, div, T2, C] with C selected has
                            // selectedSize 1, so it moves from 4 to 2, giving [T, A, C, div, T2].
                            // With nothing checked, the empty tip at 1 is pushed to 2 and removed
                            // below.
                            int toPosition = selectedSize+1;
                            VHomeLog.d(TAG, String.format("[DeviceHolder onClick + button] fromPosition=%s, toPosition=%s",fromPosition,toPosition));
                            onItemMoved(fromPosition, toPosition);
                            notifyItemChanged(toPosition);
                            //如果selectedSize == 0，移除 无选中设备添加tip
                            if (selectedSize == 0) {
                                int removePosition = findFirstWidgetDeviceInfoPosition(ITEM_TYPE_TIP_NO_SHOW_WIDGET_DEVICE);
                                VHomeLog.i(TAG, String.format("[DeviceHolder onClick + button] removePosition=%s",removePosition));
                                if (removePosition != -1){
                                    mList.remove(removePosition);
                                    notifyItemRemoved(removePosition);
                                    VHomeLog.d(TAG, String.format("[DeviceHolder onClick + button] adapter list size=%s",getItemCount()));
                                } else {
                                    VHomeLog.e(TAG, "[DeviceHolder onClick + button] removePosition error");
                                }
                            }
                            //如果notSelectedSize == 0，添加无可添加设备tip
                            int notSelectedSize = getNoSelectedDeviceList().size();
                            VHomeLog.d(TAG, String.format("[DeviceHolder onClick + button] notSelectedSize=%s",notSelectedSize));
                            if (notSelectedSize == 0) {
                                int supportTitlePosition = findFirstWidgetDeviceInfoPosition(ITEM_TYPE_TITLE_SUPPORT_SHOW_WIDGET_DEVICE);
                                int addPosition = supportTitlePosition + 1;
                                VHomeLog.i(TAG, String.format("[DeviceHolder onClick + button] addPosition=%s",addPosition));
                                if (supportTitlePosition != -1 && getItemCount()>addPosition){
                                    //添加无可添加设备tip
                                    DeviceInfo info = new DeviceInfo();
                                    info.setItemType(ITEM_TYPE_TIP_NO_SUPPORT_SHOW_WIDGET_DEVICE);
                                    mList.add(addPosition, info);
                                    notifyItemInserted(addPosition);
                                    VHomeLog.d(TAG, String.format("[DeviceHolder onClick + button] adapter list size=%s",getItemCount()));
                                } else {
                                    VHomeLog.e(TAG, "[DeviceHolder onClick + button] supportTitlePosition or addPosition error");
                                }

                            } else if (getSelectedDeviceList().size() >= MAX_SELECT_SIZE){
                                updateNoSelectedDeviceList(notSelectedSize);
                            }
                        }
                        // 更新整个页面按钮状态
                        if (mActivity instanceof SmartWidgetDeviceManagerActivity) {
                            ((SmartWidgetDeviceManagerActivity) mActivity).updateTitleBtnStatus();
                        }
                        //无障碍模式下刷新全部item
                        if (mIsTalkBackServiceEnable) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            // 打开无障碍服务时
            if (mIsTalkBackServiceEnable){
                itemView.setFocusable(true);
                // 支持/不支持设备的序号
                int index = mList.indexOf(deviceInfo);
                StringBuilder contentDescription = new StringBuilder();
                String defaultContentDescription;
                if (VHomeUtils.hasSmartComponent(deviceInfo)) {
                    if (deviceInfo.isChecked()){
                        // 已选设备序号=index-支持章节序号
                        int selectIndex = index - findFirstWidgetDeviceInfoPosition(ITEM_TYPE_TITLE_SHOW_WIDGET_DEVICE);
                        int selectedSize = getSelectedDeviceList().size();
                        contentDescription.append(deviceInfo.getName()).append(",")
                                .append(deviceInfo.getRoomName()).append(",")
                                .append(context.getString(R.string.talkback_has_selected)).append(",")
                                .append(context.getString(R.string.talkback_count_count, selectIndex, selectedSize));
                        defaultContentDescription = context.getString(R.string.talkback_remove);
                        // This button is used to cancel selected.
                        AccessibilityUtils.setClickActionLabel(mOperateHotAreaLayout, context.getString(R.string.talkback_cancel_selected));
                        AccessibilityUtils.setRoleDescription(mDragIv, context.getString(R.string.talkback_button));
                        AccessibilityUtils.setLongClickActionLabel(mDragIv, mActivity.getString(R.string.talkback_do_drag));
                    } else {
                        // 支持设备序号=index-已选设备章节序号
                        int noSelectIndex = index - findFirstWidgetDeviceInfoPosition(ITEM_TYPE_TITLE_SUPPORT_SHOW_WIDGET_DEVICE);
                        int selectedSize = getNoSelectedDeviceList().size();
                        // no selected, can click to select, total X.
                        // Not selected, You can make this button to select, total X
                        contentDescription.append(deviceInfo.getName()).append(",")
                                .append(deviceInfo.getRoomName()).append(",");
                        //选中个数超过5个显示You cannot select item. Maximum 5 devices can be selected.
                        if (getSelectedDeviceList().size() < DeviceHolder.MAX_SELECT_SIZE) {
                            contentDescription.append(context.getString(R.string.talkback_no_select));
                        } else {
                            contentDescription.append(context.getString(R.string.talkback_not_selectable)).append(",")
                                    .append(context.getString(R.string.talkback_maximum_five_devices_can_be_selected));
                        }
                        contentDescription.append(",")
                                .append(context.getString(R.string.talkback_count_count, noSelectIndex, selectedSize));
                        defaultContentDescription = context.getString(R.string.talkback_add);
                        // This button is used to select this device.
                        AccessibilityUtils.setClickActionLabel(mOperateHotAreaLayout, context.getString(R.string.talkback_selected));
                    }
                    AccessibilityUtils.setRoleDescription(mOperateHotAreaLayout, context.getString(R.string.talkback_button));
                    mOperateHotAreaLayout.setContentDescription(defaultContentDescription);
                    mOperateHotAreaLayout.setClickable(true);
                } else {
                    contentDescription.append(deviceInfo.getName()).append(",")
                            .append(deviceInfo.getRoomName());
                    mOperateHotAreaLayout.setClickable(false);
                }
                itemView.setContentDescription(contentDescription.toString());
            }
        }
    }

    /**
     * Divider row; it has no data and nothing to bind. Its item type also marks the lower edge of
     * the drag range.
     */
    private class DivideLineHolder extends BaseViewHolder2 {

        public DivideLineHolder(View itemView) {
            super(itemView);
            VHomeLog.d(TAG, "[DivideLineHolder]");
        }
    }

    /**
     * Entry row with a link to add a device. A second link, for adding from a third-party account,
     * is shown only when the widget class id is 1.
     */
    private class AddDeviceEntranceHolder extends BaseViewHolder2 {
        SmartTextView mAddDeviceTv;
        SmartTextView mAddDeviceFromThirdAccountTv;

        public AddDeviceEntranceHolder(View itemView) {
            super(itemView);
            mAddDeviceTv = itemView.findViewById(R.id.add_device_tv);
            mAddDeviceTv.setTextColor(BackgroundThemeUtils.getThemeColor());
            mAddDeviceFromThirdAccountTv = itemView.findViewById(R.id.add_device_from_third_account_tv);
            mAddDeviceFromThirdAccountTv.setTextColor(BackgroundThemeUtils.getThemeColor());
        }

        public void update(DeviceInfo deviceInfo){
            VHomeLog.d(TAG, "[AddDeviceEntranceHolder] update");
            Context context = itemView.getContext();
            mAddDeviceTv.setText(context.getString(R.string.add_new_widget_device));
            mAddDeviceFromThirdAccountTv.setText(context.getString(R.string.add_device_from_third_account));
            if (mWidgetClassId == 1) {
                mAddDeviceFromThirdAccountTv.setVisibility(View.VISIBLE);
            } else {
                mAddDeviceFromThirdAccountTv.setVisibility(View.GONE);
            }
            // Reports the click together with the current device status and selection, then opens
            // the device-add screen for this class with the smart-widget flag set. Finally it
            // posts an event on the app bus.
            mAddDeviceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataReportHelper.reportSmartWidgetDeviceManageClick(WidgetDeviceManager.getReportFrom(mWidgetClassId),
                            getHasDev(),
                            5,
                            getSelectedDeviceList());
                    Intent intent = new Intent(mActivity, DeviceAddActivity.class);
                    intent.setPackage(mActivity.getPackageName());
                    intent.putExtra("class_id", mWidgetClassId);
                    intent.putExtra("smart_widget_support", true);
                    IntentUtils2.startActivityForResultSafely(mActivity, intent, 100);
                    RxBus.getInstance().post(new NormalEvent(4225));
                }
            });
            // Reports the click, then opens the external device-add flow with this class id and a
            // source value derived from it.
            mAddDeviceFromThirdAccountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataReportHelper.reportSmartWidgetDeviceManageClick(WidgetDeviceManager.getReportFrom(mWidgetClassId),
                            getHasDev(),
                            6,
                            getSelectedDeviceList());
                    IntentUtils2.gotoIrDeviceAdd(mActivity,
                            String.valueOf(WidgetDeviceManager.getReportFromSource(mWidgetClassId)),
                            mWidgetClassId);
                }
            });
        }
    }

    /**
     * Full blank-state row shown when the class has no devices to list. Padding is set in code
     * because the view is built without a layout.
     */
    private class TipNoAddedDeviceHolder extends BaseViewHolder2 {

        VBlankView mVBlankView;

        public TipNoAddedDeviceHolder(VBlankView vBlankView) {
            super(vBlankView);
            mVBlankView = vBlankView;
            mVBlankView.setPadding(0, ScreenUtils2.dpToPx(61), 0, ScreenUtils2.dpToPx(43));
            // 打开屏幕阅读
            if (mIsTalkBackServiceEnable){
                itemView.setFocusable(true);
            }
        }

        /**
         * Picks the empty text by class: id 1 gets the air-conditioner text and any other id the
         * camera text. It then shows the blank view and starts its animation on each bind.
         */
        public void update(DeviceInfo deviceInfo) {
            VHomeLog.d(TAG, "[TipNoAddedDeviceHolder] update");
           String noAddedDeviceTip = mWidgetClassId==1?
                   itemView.getContext().getString(R.string.no_add_widget_device_air_condition):
                   itemView.getContext().getString(R.string.no_add_widget_device_camera);
            BlankViewUtils.showBlankViewSimple(mVBlankView,
                    R.drawable.icon_no_content,
                    noAddedDeviceTip,
                    itemView.getContext().getString(R.string.no_content_lotties_path));
            mVBlankView.startAnimation();
        }
    }

    /**
     * Single-line tip row shared by the empty-selection tip and the "nothing left to add" tip. The
     * item type decides which text it shows.
     */
    private class TipNoDeviceHolder extends BaseViewHolder2 {

        SmartTextView mTipTv;

        public TipNoDeviceHolder(View itemView) {
            super(itemView);
            mTipTv = itemView.findViewById(R.id.tip_tv);
            // 打开屏幕阅读
            if (mIsTalkBackServiceEnable){
                itemView.setFocusable(true);
            }
        }

        /**
         * The empty-selection tip shows one shared text but speaks a class-specific description.
         * The other tip speaks exactly what it shows. Any other type only logs and leaves the
         * previous text in place.
         */
        public void update(DeviceInfo deviceInfo) {
            VHomeLog.d(TAG, "[TipNoDeviceHolder] update");
            Context context = itemView.getContext();
            String tip = "";
            String contentDescription = "";
            int itemType = deviceInfo.getItemType();
            if (itemType == ITEM_TYPE_TIP_NO_SHOW_WIDGET_DEVICE) {
                tip = context.getString(R.string.tip_show_widget_device);
                if (mWidgetClassId== 1) {
                    contentDescription = context.getString(R.string.talkback_tip_no_show_widget_device_air_condition);
                } else {
                    contentDescription = context.getString(R.string.talkback_tip_no_show_widget_device_camera);
                }
                mTipTv.setText(tip);
                mTipTv.setContentDescription(contentDescription);
            } else if (itemType == ITEM_TYPE_TIP_NO_SUPPORT_SHOW_WIDGET_DEVICE) {
                if (mWidgetClassId== 1) {
                    tip = context.getString(R.string.tip_support_show_widget_device_air_condition);
                } else {
                    tip = context.getString(R.string.tip_support_show_widget_device_camera);
                }
                mTipTv.setText(tip);
                mTipTv.setContentDescription(tip);
            } else {
                VHomeLog.e(TAG, String.format("[TipNoDeviceHolder update] itemType=%s, error!", deviceInfo.getItemType()));
            }
        }
    }

    /**
     * Section header row. The header of the selected and unsupported sections has a help icon,
     * which the supported-section header hides.
     */
    private class TitleHolder extends BaseViewHolder2 {

        SmartTextView mTitleTv;
        ImageView mHelpView;

        public TitleHolder(View itemView) {
            super(itemView);
            LinearLayout layoutItem = (LinearLayout) itemView.findViewById(R.id.item_layout);
            mTitleTv = (SmartTextView) itemView.findViewById(R.id.title_tv);
            mHelpView = (ImageView) itemView.findViewById(R.id.help_iv);
            // The width cap is set in a posted runnable so that it runs after layout, when the
            // help icon has a measured width. The title may use the screen width minus that icon
            // and the item's side margins.
            mTitleTv.post(new Runnable() {
                @Override
                public void run() {
                    mTitleTv.setMaxWidth(ScreenUtils2.getScreenWidth(mActivity) - mHelpView.getMeasuredWidth() - ((ViewGroup.MarginLayoutParams) layoutItem.getLayoutParams()).leftMargin - ((ViewGroup.MarginLayoutParams) layoutItem.getLayoutParams()).rightMargin);
                }
            });
            if (mIsTalkBackServiceEnable){
                itemView.setFocusable(true);
                //TalkBack 说："详情"
                mHelpView.setContentDescription(itemView.getContext().getString(R.string.talkback_for_details));
            }
        }

        /**
         * Sets the title by section type and class. For the selected section, the help icon opens
         * a guide for this class after reporting the click. For the unsupported section, it opens
         * the supported-vendor list.
         */
        public void update(DeviceInfo deviceInfo) {
            VHomeLog.d(TAG, "[TitleHolder] update");
            Context context = itemView.getContext();
            String title = "";
            int itemType = deviceInfo.getItemType();
            if (itemType ==  ITEM_TYPE_TITLE_SHOW_WIDGET_DEVICE) {
                if (mWidgetClassId== 1) {
                    title = context.getString(R.string.title_show_widget_device_air_condition);
                } else {
                    title = context.getString(R.string.title_show_widget_device_camera);
                }
                mHelpView.setVisibility(View.VISIBLE);
                mHelpView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReportHelper.reportSmartWidgetDeviceManageClick(WidgetDeviceManager.getReportFrom(mWidgetClassId),
                                getHasDev(),
                                7,
                                getSelectedDeviceList());
                        IntentUtils2.gotoChangeDeviceGuide(mActivity, mWidgetClassId);
                    }
                });
            } else if (itemType == ITEM_TYPE_TITLE_SUPPORT_SHOW_WIDGET_DEVICE) {
                if (mWidgetClassId== 1) {
                    title = context.getString(R.string.title_support_show_widget_device_air_condition);
                } else {
                    title = context.getString(R.string.title_support_show_widget_device_camera);
                }
                mHelpView.setVisibility(View.GONE);
            } else if (itemType == ITEM_TYPE_TITLE_NO_SUPPORT_SHOW_WIDGET_DEVICE) {
                if (mWidgetClassId== 1) {
                    title = context.getString(R.string.title_no_support_show_widget_device_air_condition);
                } else {
                    title = context.getString(R.string.title_no_support_show_widget_device_camera);
                }
                mHelpView.setVisibility(View.VISIBLE);
                mHelpView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setPackage(mActivity.getPackageName());
                        intent.putExtra("class_id", mWidgetClassId);
                        intent.setClass(mActivity, SupportSmartWidgetVendorActivity.class);
                        IntentUtils2.startActivityForResultSafely(mActivity, intent, 0);
                        DataReportHelper.reportSmartWidgetDeviceManageClick(WidgetDeviceManager.getReportFrom(mWidgetClassId),
                                2,
                                4,
                                getSelectedDeviceList());
                    }
                });
            } else {
                VHomeLog.e(TAG, String.format("[TitleHolder update] itemType=%s, error!", itemType));
            }
            mTitleTv.setText(title);
            if (mIsTalkBackServiceEnable){
                mTitleTv.setContentDescription(title+","+context.getString(R.string.talkback_title));
            }
        }
    }

    /**
     * Linear scan that returns the index of the first row with the given type, or -1 if none
     * matches. The click handlers use it to find section titles and tips after every move.
     */
    private int findFirstWidgetDeviceInfoPosition(int itemType) {
        for (int i = 0; i < getItemCount(); i++) {
            if (mList.get(i).getItemType() == itemType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Supported and unchecked devices. The uid check keeps out rows that have no device uid.
     * Position math in `updateNoSelectedDeviceList` treats this count as the number of rows
     * directly under the supported-section title.
     */
    private List<DeviceInfo> getNoSelectedDeviceList() {
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        for (DeviceInfo deviceInfo : mList) {
            if (VHomeUtils.hasSmartComponent(deviceInfo) && !TextUtils.isEmpty(deviceInfo.getDeviceUid()) && !deviceInfo.isChecked()) {
                deviceInfos.add(deviceInfo);
            }
        }
        return deviceInfos;
    }

    /**
     * Every checked row, in list order, built as a new list on each call. Its size drives the drag
     * bounds, the cap of five and the spoken counts.
     */
    public List<DeviceInfo> getSelectedDeviceList() {
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        for (DeviceInfo deviceInfo : mList) {
            if (deviceInfo.isChecked()) {
                deviceInfos.add(deviceInfo);
            }
        }
        return deviceInfos;
    }

    /**
     * 返回有无设备状态：
     * 2：都没有设备；
     * 3：有可添加挂件设备；
     * 4：有已添加挂件设备；
     * 5：只有不支持设备；
     * @return
     */
    public int getHasDev() {
        List<DeviceInfo> selectDevice = getSelectedDeviceList();
        List<DeviceInfo> noSelectDeviceList = getNoSelectedDeviceList();
        List<DeviceInfo> noSupportDeviceList = getNoSupportDeviceList();
        int status = 2;
        if (!CollectionUtils.isCollectionEmpty(selectDevice)) {
            status = 4;
        } else if (!CollectionUtils.isCollectionEmpty(noSelectDeviceList)) {
            status = 3;
        } else if(!CollectionUtils.isCollectionEmpty(noSupportDeviceList)) {
            status = 5;
        }
        return status;
    }

    /**
     * Every row for which `hasSmartComponent` is false, whatever its item type.
     */
    private List<DeviceInfo> getNoSupportDeviceList() {
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        for (DeviceInfo deviceInfo : mList) {
            if (!VHomeUtils.hasSmartComponent(deviceInfo)) {
                deviceInfos.add(deviceInfo);
            }
        }
        return deviceInfos;
    }

    /**
     * 更新未选中列表数据
     * @param notSelectedSize
     */
    private void updateNoSelectedDeviceList(int notSelectedSize) {
        int supportTitlePosition = findFirstWidgetDeviceInfoPosition(ITEM_TYPE_TITLE_SUPPORT_SHOW_WIDGET_DEVICE);
        if (supportTitlePosition != -1) {
            //刷新所有
            int itemCount = getItemCount();
            for (int i = 0; i < notSelectedSize; i++) {
                int updatePosition = supportTitlePosition + 1 + i;
                VHomeLog.i(TAG, String.format("[DeviceHolder onClick + button] updatePosition=%s",updatePosition));
                if (itemCount > updatePosition){
                    notifyItemChanged(updatePosition, mList.get(updatePosition));
                } else {
                    VHomeLog.e(TAG, "[DeviceHolder onClick + button] updatePosition error");
                }
            }
        } else {
            VHomeLog.e(TAG, "[DeviceHolder onClick + button] supportTitlePosition error");
        }
    }

    /**
     * 移动列表中item的位置
     * @param fromPosition
     * @param toPosition
     */
    public void onItemMoved(int fromPosition, int toPosition) {
        VHomeLog.d(TAG, "onItemMoved, from:" + fromPosition + ", to:" + toPosition);
        onItemMoved(mList, fromPosition, toPosition);
        //通知修改了item位置数据
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Moves one element by repeated adjacent swaps, so the rows in between shift by one. Example:
     * from 5 to 2 swaps (5,4), (4,3) and (3,2), leaving the item at 2 and the old 2..4 at 3..5. An
     * empty list or a `from` index out of range is logged and ignored.
     */
    public void onItemMoved(List list, int fromPosition, int toPosition) {
        if (CollectionUtils.isCollectionEmpty(list) || fromPosition >= list.size() || toPosition > list.size()){
            VHomeLog.e(TAG, "onItemMoved error");
            return;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
    }

    /**
     * The caller attaches this helper to the RecyclerView, and drag starts through it in
     * `DeviceHolder`.
     */
    public ItemTouchHelper getItemTouchHelper() {
        return mItemTouchHelper;
    }

    /**
     * Item animator bound to the same drag animation. The caller sets it on the RecyclerView so
     * drag and item animations share one state.
     */
    public ListJavaItemAnimator getListJavaItemAnimator() {
        return mListJavaItemAnimator;
    }

}
