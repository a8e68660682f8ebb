/*
 * Shows a list of IrDeviceInfo rows in a RecyclerView. Each row's itemType picks one of five
 * holder kinds. Device rows show a name and icon, and show either add or remove buttons with a
 * drag handle or, in edit mode, a checkbox, depending on stateType and the edit flag. Every click
 * is passed to the OnItemClickListener given at construction. Reordering uses a per-adapter
 * ItemTouchHelper, which only works once it is attached to the RecyclerView. Each drag starts from
 * the handle, stays between the first stateType 2 row and the row before the first stateType 5
 * row, and reorders mData in place through ListMoveUtils, which renumbers every item's order.
 */
package com.vivo.vhome.atomic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.atomic.anim.ListJavaAnim;
import com.vivo.vhome.atomic.anim.ListJavaItemAnimator;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;

public class AtomicManageAdapter extends RecyclerView.Adapter<BaseViewHolder2> {

    private static final String TAG = "AtomicManageAdapter";
    /**
     * Values compared against IrDeviceInfo.getItemType(); onCreateViewHolder sends ITEM_TYPE_ITEM
     * and any unknown type to the device-row layout.
     */
    public static final int ITEM_TYPE_ITEM = 1;
    public static final int ITEM_TYPE_SECTION_TITLE = 2;
    public static final int ITEM_TYPE_OPERATION_BAR = 3;
    public static final int ITEM_TYPE_ADD_TIPS = 4;
    public static final int ITEM_TYPE_DIVIDE_LINE = 5;


    /**
     * The caller's list reference, not a copy; drag moves reorder it in place and getData returns
     * the same object.
     */
    private List<IrDeviceInfo> mData;
    private boolean mIsSelectedList;
    private OnItemClickListener mItemClickListener;
    /**
     * When this equals 5, unselected rows get the grey add icon instead of the normal one.
     */
    private int mSelectSize;
    /**
     * Copied into every DeviceHolder on bind, so a change only shows after the rows are rebound.
     */
    private boolean isEdit;

    public AtomicManageAdapter(Context context, List<IrDeviceInfo> data,
                               boolean isSelectedList, int selectSize, OnItemClickListener itemClickListener) {
        mData = data;
        mIsSelectedList = isSelectedList;
        mItemClickListener = itemClickListener;
        this.mSelectSize = selectSize;
    }

    /**
     * Only stores the flag; nothing is redrawn until the caller triggers a rebind.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public List<IrDeviceInfo> getData() {
        return mData;
    }

    /**
     * Swaps in a new list and rebinds every row, so the counts used in talkback labels are
     * recomputed.
     */
    public void updateData(List<IrDeviceInfo> data, int selectSize) {
        mData = data;
        mSelectSize = selectSize;
        notifyDataSetChanged();
    }

    /**
     * Called once per onMove step of a drag; notifyItemMoved lets the RecyclerView animate the
     * move instead of rebinding the whole list.
     */
    public void onItemMoved(int fromPosition, int toPosition) {
        VHomeLog.info(TAG, "onItemMoved, from:" + fromPosition + ", to:" + toPosition);
        ListMoveUtils.moveItem(mData, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions give -1, which onCreateViewHolder treats like an ordinary device
        // row.
        return position >= 0 && position <= mData.size() - 1 ? mData.get(position).getItemType() : -1;
    }

    @NonNull
    @Override
    public BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Fallback case: type 1 and any unrecognised type get the device layout, and that holder
        // receives the shared ItemTouchHelper so its handle can start drags.
        if (viewType == ITEM_TYPE_SECTION_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_atomic_remote_section_title, parent, false);
            return new SectionTitleHolder(view);
        } else if (viewType == ITEM_TYPE_ADD_TIPS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_atomic_remote_add_tips, parent, false);
            return new AddTipsHolder(view);
        } else if(viewType == ITEM_TYPE_OPERATION_BAR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_atomic_remote_operation_bar, parent, false);
            return new OperationBarHolder(view);
        } else if(viewType == ITEM_TYPE_DIVIDE_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ir_item_widget_divide_line, parent, false);
            return new DivideLineHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_manage, parent, false);
        return new DeviceHolder(view, mItemTouchHelper);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position) {
        // Section title, add tips and divider rows need no per-position binding.
        IrDeviceInfo deviceInfo = mData.get(position);
        if (holder instanceof OperationBarHolder) {
            ((OperationBarHolder) holder).update(deviceInfo, mItemClickListener, this);
        } else if (holder instanceof DeviceHolder) {
            // The edit flag has to be set before update, because update reads it last to override
            // the add and remove button visibility.
            DeviceHolder deviceHolder = (DeviceHolder) holder;
            // 编辑状态--start
            deviceHolder.setEdit(isEdit);
            // 编辑状态--end
            deviceHolder.update(this, deviceInfo, mIsSelectedList, mItemClickListener, position, getSelectCount(), getUnSelectCount());
        }
    }

    /**
     * Counts stateType 2 (selected) rows by scanning the whole list; it runs on every device-row
     * bind, so binding costs O(n) per row.
     */
    private int getSelectCount() {
        int selectCount = 0;
        if (!CollectionUtils.isCollectionEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getStateType() == 2) {
                    selectCount++;
                }
            }
        }
        return selectCount;
    }
    /**
     * Same scan as getSelectCount, but for stateType 1 rows.
     */
    private int getUnSelectCount() {
        int unSelectCount = 0;
        if (!CollectionUtils.isCollectionEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getStateType() == 1) {
                    unSelectCount++;
                }
            }
        }
        return unSelectCount;
    }

    @Override
    public int getItemCount() {
        // mData must not be null here, or this throws.
        return mData.size();
    }


    private static class DivideLineHolder extends BaseViewHolder2 {
        public DivideLineHolder(@NonNull View itemView) {
            super(itemView);
            VHomeLog.debug(TAG, "[DivideLineHolder]");
        }
    }

    public static class SectionTitleHolder extends BaseViewHolder2 {
        public SectionTitleHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The tip text never changes, so it is set once at creation rather than on each bind.
     */
    public static class AddTipsHolder extends BaseViewHolder2 {
        public AddTipsHolder(@NonNull View itemView) {
            super(itemView);
            TextView tipTv = itemView.findViewById(R.id.tip_textView);
            tipTv.setText(itemView.getContext().getString(R.string.atomic_des));
        }
    }

    /**
     * Keeps the row's item, listener and adapter, replaced on every bind.
     */
    public static class OperationBarHolder extends BaseViewHolder2 {
        IrDeviceInfo mDeviceInfo;
        OnItemClickListener mListener;
        AtomicManageAdapter mManageAdapter;

        public OperationBarHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void update(IrDeviceInfo deviceInfo, OnItemClickListener listener,
                                AtomicManageAdapter irWidgetManageAdapter) {
            mListener = listener;
            mManageAdapter = irWidgetManageAdapter;
            mDeviceInfo = deviceInfo;
        }
    }

    public static class DeviceHolder extends BaseViewHolder2 {
        private static final String TAG = "IRDeviceHolder";
        View mRootView;
        LinearLayout mDeviceInfoLayout;
        TextView mNameTv;
        ImageView mAddIv;
        ImageView mRemoveIv;
        ImageView mDeviceImg;
        ImageView mDragIv;
        LinearLayout mItemLayout;

        /**
         * Replaced on each bind; the click listeners read this field at click time, so they act on
         * the item currently bound to a recycled holder.
         */
        IrDeviceInfo mIrDeviceInfo;
        OnItemClickListener mItemClickListener;

        // 编辑状态
        boolean isEdit;
        VCheckBox mCheckBox;

        /**
         * Finds the views and sets talkback role and action labels once per holder. The drag
         * handle gets a touch listener because the callback turns off long-press drag.
         */
        @SuppressLint("ClickableViewAccessibility")
        public DeviceHolder(View itemView, ItemTouchHelper itemTouchHelper) {
            super(itemView);
            mRootView = itemView;
            mDeviceInfoLayout = itemView.findViewById(R.id.device_info_layout);
            mNameTv = itemView.findViewById(R.id.name_tv);
            mAddIv = itemView.findViewById(R.id.add_iv);
            AccessibilityUtils.setRoleDescription(mAddIv, mAddIv.getContext().getString(R.string.talkback_button));
            AccessibilityUtils.setClickActionLabel(mAddIv, mAddIv.getContext().getString(R.string.talkback_put_on_the_desktop_shortcut));
            mRemoveIv = itemView.findViewById(R.id.remove_iv);
            AccessibilityUtils.setRoleDescription(mRemoveIv, mRemoveIv.getContext().getString(R.string.talkback_button));
            AccessibilityUtils.setClickActionLabel(mRemoveIv, mRemoveIv.getContext().getString(R.string.talkback_remove));
            mDeviceImg = itemView.findViewById(R.id.device_img);
            mDragIv = itemView.findViewById(R.id.drag_iv);
            AccessibilityUtils.setRoleDescription(mDragIv, mDragIv.getContext().getString(R.string.talkback_button));
            AccessibilityUtils.setLongClickActionLabel(mDragIv, mDragIv.getContext().getString(R.string.talkback_drag));

            // 编辑状态--start
            mCheckBox = itemView.findViewById(R.id.checkbox);
            // 编辑状态--end

            mItemLayout = itemView.findViewById(R.id.item_layout);
            // 设置卡片背景
            BackgroundThemeUtils.setCardBackgroundDefault(mItemLayout);


            mDragIv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A non-null tag under the add_iv key on the row blocks drags, just as it
                    // blocks the click handlers below.
                    if (itemView.getTag(R.id.add_iv) != null) {
                        return false;
                    }

                    // Before the first bind the listener is null, so no drag can start. Returning
                    // false lets the touch still reach the handle view.
                    if (mItemClickListener != null) {
                        VHomeLog.debug(TAG, "onTouch =========");
                        itemTouchHelper.startDrag(DeviceHolder.this);
                    }

                    return false;
                }
            });
        }

        /**
         * Runs in a fixed order: name, state-based buttons, icon, click listeners, and finally
         * edit mode, which hides buttons set earlier, so that block must stay last.
         */
        public void update(AtomicManageAdapter irWidgetManageAdapter,
                IrDeviceInfo deviceInfo, boolean isSelectedList, OnItemClickListener itemClickListener,
                                final int position, int selectCount, int unSelectCount) {
            mIrDeviceInfo = deviceInfo;
            mItemClickListener = itemClickListener;

            mNameTv.setText(mIrDeviceInfo.getDeviceName());
            mNameTv.setContentDescription(mIrDeviceInfo.getDeviceName());


            // StateType 2 marks a selected row, which shows remove and a drag handle. Any other
            // row shows add and keeps an invisible handle so the layout does not shift.
            boolean isSelectItem = mIrDeviceInfo.getStateType() == 2;
            mDragIv.setVisibility(isSelectItem ? View.VISIBLE : View.INVISIBLE);
            if (isSelectItem) {
                mAddIv.setVisibility(View.GONE);
                mRemoveIv.setVisibility(View.VISIBLE);
                // Talkback reads this row as item "position" of selectCount, using the raw adapter
                // position.
                mDeviceInfoLayout.setContentDescription(deviceInfo.getDeviceName() + "," + mDeviceInfoLayout.getContext().getString(R.string.talkback_count_count, position, selectCount));
            } else {
                // Nested classes can read the outer adapter's private field. 5 is the exact value
                // that switches to the grey add icon.
                if (irWidgetManageAdapter.mSelectSize == 5) {
                    mAddIv.setImageResource(R.drawable.icon_add_ash);
                } else {
                    mAddIv.setImageResource(R.drawable.icon_add);
                }
                mAddIv.setVisibility(View.VISIBLE);
                mRemoveIv.setVisibility(View.GONE);
                // The unselected index is position minus selectCount minus 2. For example, with 3
                // selected rows and position 7, it reads item 2 of unSelectCount.
                mDeviceInfoLayout.setContentDescription(deviceInfo.getDeviceName() + "," + mDeviceInfoLayout.getContext().getString(R.string.talkback_count_count, position - selectCount - 2, unSelectCount));
            }

            // A non-positive resource id from the lookup means no icon for this classId, so the
            // default device icon is used.
            int imgResId = IrDataManager.getInstance().getIconForType(mIrDeviceInfo.getClassId());
            if (imgResId > 0) {
                mDeviceImg.setImageResource(imgResId);
            } else {
                mDeviceImg.setImageResource(R.drawable.device_icon_default);
            }

            // Listeners are rebuilt on every bind. Each reads getLayoutPosition() at click time
            // instead of the bound position, so it follows moves made after binding.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VHomeLog.info(TAG, "position: " + getLayoutPosition());
                    if (itemView.getTag(R.id.add_iv) != null) {
                        return;
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(irWidgetManageAdapter, v, getLayoutPosition(), mIrDeviceInfo);
                    }
                }
            });
            // Remove, add and the row itself all call the same listener method; the listener tells
            // them apart by the View it receives.
            mRemoveIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VHomeLog.info(TAG, "position: " + getLayoutPosition());
                    if (itemView.getTag(R.id.add_iv) != null) {
                        return;
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(irWidgetManageAdapter, v, getLayoutPosition(), mIrDeviceInfo);
                    }
                }
            });
            mAddIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VHomeLog.info(TAG, "position: " + getLayoutPosition());
                    if (itemView.getTag(R.id.add_iv) != null) {
                        return;
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(irWidgetManageAdapter, v, getLayoutPosition(), mIrDeviceInfo);
                    }
                }
            });

            // 编辑状态--start
            mCheckBox.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
            // Edit mode hides both add and remove, overriding the state-based choice above, but
            // leaves the drag handle as it was.
            if (isEdit) {
                mAddIv.setVisibility(View.GONE);
                mRemoveIv.setVisibility(View.GONE);

                // The checkbox, its description and its click-action label are all taken from the
                // model's current checked state.
                mCheckBox.setChecked(mIrDeviceInfo.isChecked());
                if (mIrDeviceInfo.isChecked()) {
                    mCheckBox.setContentDescription(mCheckBox.getContext().getString(R.string.talkback_has_selected));
                    AccessibilityUtils.setClickActionLabel(mCheckBox, mCheckBox.getContext().getString(R.string.talkback_cancel_selected));
                } else {
                    mCheckBox.setContentDescription(mCheckBox.getContext().getString(R.string.talkback_not_selected));
                    AccessibilityUtils.setClickActionLabel(mCheckBox, mCheckBox.getContext().getString(R.string.talkback_selected));
                }

                // Flips the model and the checkbox together, announces the new state, then tells
                // the listener using the position captured at bind time, not the layout position.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = mIrDeviceInfo.isChecked();
                        mCheckBox.setChecked(!checked);
                        mIrDeviceInfo.setChecked(!checked);

                        if (!checked) {
                            mCheckBox.setContentDescription(mCheckBox.getContext().getString(R.string.talkback_has_selected));
                            mCheckBox.announceForAccessibility(mCheckBox.getContext().getString(R.string.talkback_has_selected));
                        } else {
                            mCheckBox.setContentDescription(mCheckBox.getContext().getString(R.string.talkback_not_selected));
                            mCheckBox.announceForAccessibility(mCheckBox.getContext().getString(R.string.talkback_not_selected));
                        }
                        mItemClickListener.onItemClick(irWidgetManageAdapter, mCheckBox, position, mIrDeviceInfo);
                    }
                };
                mCheckBox.setOnClickListener(onClickListener);
            } else {
                // Outside edit mode, any click listener left on the item layout is removed.
                mItemLayout.setOnClickListener(null);
            }
            // 编辑状态--end
        }

        public void setEdit(boolean isEdit) {
            this.isEdit = isEdit;
        }
    }

    /**
     * One callback serves row, add, remove and checkbox clicks; the view argument says which
     * control was pressed.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position, IrDeviceInfo irDeviceInfo);
    }


    /**
     * Main-looper handler used to run clearView's cleanup on a later turn of the main loop.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Drag callback shared by all device rows: vertical moves only, no swiping. It is a field
         * initializer, so it exists before any view holder is created.
         */
        private ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public boolean isLongPressDragEnabled() {
                // Long-press drag is off; drags only start from the handle's touch listener in
                // DeviceHolder.
                return false;
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Up and down drag flags with swipe flags of 0, so onSwiped is never reached.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                                  @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                VHomeLog.debug(TAG, "onMove: from=" + fromPosition + ", to=" + toPosition);
                // Each step may only swap with a selected (stateType 2) row; returning false
                // leaves the list unchanged.
                IrDeviceInfo deviceInfo = mData.get(toPosition);
                if (deviceInfo.getStateType() != 2) {
                    VHomeLog.warn(TAG, "onMove: return");
                    return false; //不交换
                }

                // Tags the dragged view under the app_name key for the duration of the drag;
                // clearView puts 0 back.
                source.itemView.setTag(R.string.app_name, 100);

                onItemMoved(fromPosition, toPosition);
                return true;
            }

            /**
             * 获取可换位的最小位置， 小于它的都不可换位
             */
            int getMinHolderPosition() {
                // Index of the first stateType 2 row, or -1 if there is none.
                int idx = -1;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getStateType() == 2) {
                        idx = i;
                        break;
                    }
                }
                VHomeLog.debug(TAG, "getMinHolderPosition, idx:" + idx);
                return idx;
            }

            /**
             * 获取可换位的最大位置， 大于它的都不可换位
             */
            int getMaxHolderPosition() {
                // One less than the index of the first stateType 5 row. For example, a stateType 5
                // row at index 6 gives 5. If there is no such row, the result is -1.
                int idx = -1;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getStateType() == 5) {
                        idx = i;
                        break;
                    }
                }
                idx = idx != -1 ? idx - 1 : idx;
                VHomeLog.debug(TAG, "getMaxHolderPosition, idx:" + idx);
                return idx;
            }

            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                int toPosition = target.getAdapterPosition();
                // Drops are only allowed between min and max inclusive. When no stateType 5 row
                // exists, max is -1 and every target is rejected.
                if (toPosition < getMinHolderPosition() || toPosition > getMaxHolderPosition()) {
                    return false;
                }
                return super.canDropOver(recyclerView, current, target);
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                VHomeLog.debug(TAG, "onSelectedChanged actionState=" + actionState);
                // The drag animation object takes over the pick-up and release visuals.
                mListDragAnim.onSelected(viewHolder, actionState);
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Clamps the drag between the top of the first movable row and the top of the last
                // one. If either row is off-screen, the bound falls back to 0 or to the parent
                // height minus the item height.
                RecyclerView.ViewHolder viewHolderMin = recyclerView.findViewHolderForLayoutPosition(getMinHolderPosition());
                RecyclerView.ViewHolder viewHolderMax = recyclerView.findViewHolderForLayoutPosition(getMaxHolderPosition());
                int itemViewTop = viewHolder.itemView.getTop();
                int bottom = recyclerView.getMeasuredHeight() - viewHolder.itemView.getMeasuredHeight();
                int top = 0;
                if (viewHolderMin != null) {
                    top = viewHolderMin.itemView.getTop();
                }
                if (viewHolderMax != null) {
                    bottom = viewHolderMax.itemView.getTop();
                }

                VHomeLog.debug(TAG, "onChildDraw1 itemView.top=" + itemViewTop + ", itemView.height=" + viewHolder.itemView.getMeasuredHeight()
                        + ", translateY=" + viewHolder.itemView.getTranslationY()
                        + ", dx=" + dX + ", dy=" + dY);
                // 限制拖动范围在可换位区间内
                if (itemViewTop + dY > bottom) {
                    dY = bottom - itemViewTop;
                }
                if (itemViewTop + dY < top) {
                    dY = top - itemViewTop;
                }
                // The clamped dY goes to both the custom animation and the default translation, so
                // the two stay in step.
                mListDragAnim.onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Posted so the cleanup runs on a later main-loop turn instead of inside
                // ItemTouchHelper's own clearView. The full rebind refreshes the positions and
                // talkback counts captured in each row's listeners.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        VHomeLog.debug(TAG, "clearView ");
                        mListDragAnim.clearView(viewHolder.itemView);
                        viewHolder.itemView.setTag(R.string.app_name, 0);
                        notifyDataSetChanged();
                    }
                });
            }
        });

        /**
         * Declared after mItemTouchHelper because field initializers run in order; placed earlier,
         * it would receive null. The callback only reads it when events arrive.
         */
        private ListJavaAnim mListDragAnim = new ListJavaAnim(mItemTouchHelper);
        /**
         * Item animator built around the drag animation, exposed through getListJavaItemAnimator.
         */
        private ListJavaItemAnimator mListJavaItemAnimator = new ListJavaItemAnimator(mListDragAnim);

        /**
         * The returned helper must be attached to the RecyclerView before the handle can start
         * drags.
         */
        public ItemTouchHelper getItemTouchHelper() {
            return mItemTouchHelper;
        }

        public ListJavaItemAnimator getListJavaItemAnimator() {
            return mListJavaItemAnimator;
        }
}
