/*
 * A header/footer-aware adapter for mixed device, scene, title and product rows, with an edit mode
 * that allows drag reordering. getOriginalItemViewType reads each item's type, and
 * createItemViewHolder maps that type to a holder class. bindItemViewHolder fills the holder, and
 * in edit modes it also attaches long-press and touch listeners. A long press records selectedKey
 * and switches edit mode 1 to mode 2 (drag). While in mode 2, touches start a drag through the
 * DragStartListener, and the Draggable callback onItemMove reorders items and sets itemsMoved.
 * Selection state is stored on each BaseInfo as a flag mode and is pushed out as RxBus
 * NormalEvents.
 */
package com.vivo.vhome.ui.adapter2;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.CombineInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.viewholder.AiScanDeviceViewHolder;
import com.vivo.vhome.ui.viewholder.BaseViewHolder;
import com.vivo.vhome.ui.viewholder.DeviceClassTitleViewHolder;
import com.vivo.vhome.ui.viewholder.DeviceCombineViewHolder;
import com.vivo.vhome.ui.viewholder.DeviceKindViewHolder;
import com.vivo.vhome.ui.viewholder.DeviceMenuItemViewHolder;
import com.vivo.vhome.ui.viewholder.FamilyDeviceViewHolder;
import com.vivo.vhome.ui.viewholder.LocalProductItemViewHolder;
import com.vivo.vhome.ui.viewholder.LocalProductTitleViewHolder;
import com.vivo.vhome.ui.viewholder.ModelItemViewHolder;
import com.vivo.vhome.ui.viewholder.ProductBannerViewHolder;
import com.vivo.vhome.ui.viewholder.ScanDeviceViewHolder;
import com.vivo.vhome.ui.viewholder.SceneItemViewHolder;
import com.vivo.vhome.ui.widget.drag.DragStartListener;
import com.vivo.vhome.ui.widget.drag.DragViewHolder;
import com.vivo.vhome.ui.widget.drag.Draggable;

import java.util.ArrayList;

public class DeviceListRecyclerViewAdapter extends BaseRecyclerViewAdapter implements Draggable {

    private static final String TAG = "DeviceListRecyclerViewAdapter";

    /**
     * A private copy of the caller's list, so later changes to the caller's list do not alter the
     * rows until setItems or resetItems runs again.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private DragStartListener dragListener = null;
    private OnItemClickListener itemClickListener = null;

    //0：非编辑，1：编辑，2：拖动
    private int editMode = 0;
    /**
     * 1: a scene list, whose SceneInfo rows take the scene holder (type 8).
     */
    private int listType = 0;
    /**
     * Holds the id string of the last long-pressed device, or the uid of the last long-pressed
     * scene; resetItems uses it to mark that row.
     */
    private String selectedKey = "";
    /**
     * Set by a successful onItemMove and cleared by setItems, enterDragMode and the non-long-press
     * path of resetItems.
     */
    private boolean itemsMoved = false;

    public DeviceListRecyclerViewAdapter() {
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setDragListener(DragStartListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setEditMode(int mode) {
        editMode = mode;
    }

    /**
     * The list is copied into the adapter's own list, a null list leaves no rows, and a full
     * notifyDataSetChanged follows.
     */
    public void setItems(ArrayList<?> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // Every new list drops the long-press key and the moved flag.
        selectedKey = "";
        itemsMoved = false;
        notifyDataSetChanged();
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    public void enterDragMode() {
        // Only edit mode 1 moves to mode 2, so calls made outside edit mode, or already in drag
        // mode, do nothing.
        if (editMode == 1) {
            editMode = 2;
            itemsMoved = false;
            // Posts a NormalEvent with code 4103 so other parts of the app learn that drag mode
            // started.
            RxBus.getInstance().post(new NormalEvent(4103));
        }
    }

    public void setAllSelectMode(boolean selectAll) {
        if (items == null) {
            return;
        }
        for (Object item: items) {
            if (item instanceof BaseInfo) {
                // Items that are not BaseInfo keep their flag. With selectAll every BaseInfo gets
                // 2, the same value resetItems gives the long-pressed row; otherwise each gets 1.
                int flagMode = 1;
                if(selectAll) {
                    flagMode = 2;
                }
                ((BaseInfo)item).setFlagMode(flagMode);
            }
        }
        notifyDataSetChanged();
        // Posts code 4104 after the flags change, the same event resetItems posts when it marks a
        // selection.
        RxBus.getInstance().post(new NormalEvent(4104));
    }

    /**
     * Rebuilds the list for edit mode. Without a long press, it enters edit mode 1 and clears each
     * BaseInfo flag to 0. With a long press, it sets flags to 1 and then raises the row matching
     * selectedKey to 2.
     */
    public void resetItems(boolean isLongPressed, ArrayList<?> list) {
        boolean isOnlyDataChange = false;
        // On a long press editMode is left as it is, because the long-click handler has already
        // moved it through enterDragMode.
        if (!isLongPressed) {
            editMode = 1;
            selectedKey = "";
            itemsMoved = false;//这里用完清空状态
        }
        if (list != null) {
            for (Object item : list) {
                if (item instanceof BaseInfo) {
                    ((BaseInfo) item).setFlagMode(isLongPressed ? 1 : 0);
                    // Only DeviceInfo and SceneInfo rows can match; any other BaseInfo keeps flag
                    // 1 and does not count as a selection change.
                    if (item instanceof DeviceInfo && isLongPressed) {
                        DeviceInfo deviceInfo = (DeviceInfo) item;
                        // The device id is compared as a string: with selectedKey "42", the device
                        // whose getId() is 42 gets flag 2.
                        if (TextUtils.equals(selectedKey, deviceInfo.getId() + "")) {
                            ((BaseInfo) item).setFlagMode(2);
                        } else {
                            continue;
                        }
                    } else if (item instanceof SceneInfo && isLongPressed) {
                        SceneInfo sceneInfo = (SceneInfo) item;
                        if (TextUtils.equals(selectedKey, sceneInfo.getSceneUid())) {
                            ((BaseInfo) item).setFlagMode(2);
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                    // Reached only when a device or scene matched selectedKey.
                    isOnlyDataChange = true;
                }
            }
            // setItems runs after the flags are set, and it also clears selectedKey and
            // itemsMoved.
            setItems(list);
            // The event goes out only when a row was actually marked during a long press.
            if (isOnlyDataChange && isLongPressed) {
                RxBus.getInstance().post(
                        new NormalEvent(4104));
            }
        }
    }

    @Override
    public int getOriginalItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Types 1000 to 1003 are title, kind and combine rows, and the smaller values are item
        // rows; these values come from BaseInfo.getItemType or the scene override.
        switch (viewType) {
            // These four types share the family device holder.
            case 0:
            case 3:
            case 7:
            case 10:
                holder = new FamilyDeviceViewHolder(
                        FamilyDeviceViewHolder.create(parent, itemClickListener));
                break;
            case 2:
                holder = new ScanDeviceViewHolder(
                        ScanDeviceViewHolder.create(parent, itemClickListener));
                break;
            case 4:
                holder = new AiScanDeviceViewHolder(
                        AiScanDeviceViewHolder.create(parent, itemClickListener));
                break;
            case 6:
                holder = new ModelItemViewHolder(
                        ModelItemViewHolder.create(parent, itemClickListener));
                break;
            case 5:
                holder = new DeviceMenuItemViewHolder(
                        DeviceMenuItemViewHolder.create(parent, itemClickListener));
                break;
            case 1:
                // Product, scene, banner and title holders are built without the click listener,
                // so taps on them are not passed to itemClickListener by this adapter.
                holder = new LocalProductItemViewHolder(
                        LocalProductItemViewHolder.create(parent));
                break;
            case 8:
                holder = new SceneItemViewHolder(
                        SceneItemViewHolder.create(parent));
                break;
            case 9:
                holder = new ProductBannerViewHolder(ProductBannerViewHolder.create(parent));
                break;
            case 1000:
                holder = new LocalProductTitleViewHolder(LocalProductTitleViewHolder.create(parent));
                break;
            case 1001:
                holder = new DeviceClassTitleViewHolder(DeviceClassTitleViewHolder.create(parent));
                break;
            case 1003:
                holder = new DeviceKindViewHolder(
                        DeviceKindViewHolder.create(parent, itemClickListener));
                break;
            case 1002:
                holder = new DeviceCombineViewHolder(
                        DeviceCombineViewHolder.create(parent, itemClickListener));
                break;
            default:
                // Unknown types, including -1 from items that are not BaseInfo, get an empty
                // placeholder view, so the list does not fail on them.
                holder = new BaseViewHolder(new View(parent.getContext()));
                break;
        }
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is already an index into items, because the base class subtracted the header
        // count.
        final Object item = items.get(position);
        // Binding needs both the item class and the holder class to match; a pair with no matching
        // branch leaves the holder as it was created.
        if (item instanceof DeviceInfo && holder instanceof ProductBannerViewHolder) {
            ((ProductBannerViewHolder)holder).bind((DeviceInfo)item);
        } else if (item instanceof TitleInfo && holder instanceof LocalProductTitleViewHolder) {
            ((LocalProductTitleViewHolder)holder).bind((TitleInfo)item, position);
        } else if (item instanceof DeviceInfo
                && holder instanceof LocalProductItemViewHolder) {
            ((LocalProductItemViewHolder)holder).bind((DeviceInfo)item);
        } else if (item instanceof DeviceInfo && holder instanceof FamilyDeviceViewHolder) {
            ((FamilyDeviceViewHolder)holder).bind((DeviceInfo)item);
        } else if (item instanceof DeviceInfo && holder instanceof AiScanDeviceViewHolder) {
            ((AiScanDeviceViewHolder)holder).bind((DeviceInfo)item);
        } else if (item instanceof DeviceInfo && holder instanceof ScanDeviceViewHolder) {
            ((ScanDeviceViewHolder)holder).bind((DeviceInfo)item);
        } else if (item instanceof DeviceInfo && holder instanceof ModelItemViewHolder) {
            boolean isLast = position == items.size() - 1;
            ((ModelItemViewHolder)holder).bind((DeviceInfo)item);
        } else if (item instanceof SceneInfo && holder instanceof SceneItemViewHolder) {
            ((SceneItemViewHolder)holder).bind((SceneInfo)item);
        } else if (item instanceof DeviceInfo && holder instanceof DeviceMenuItemViewHolder) {
            ((DeviceMenuItemViewHolder)holder).bind((DeviceInfo)item);
        } else if (item instanceof TitleInfo && holder instanceof DeviceKindViewHolder) {
            ((DeviceKindViewHolder)holder).bind((TitleInfo)item);
        }else if (item instanceof TitleInfo && holder instanceof DeviceClassTitleViewHolder){
            ((DeviceClassTitleViewHolder)holder).bind((TitleInfo) item, position);
        }else if (item instanceof CombineInfo && holder instanceof DeviceCombineViewHolder){
            ((DeviceCombineViewHolder)holder).bind((CombineInfo) item);
        }

        // Outside edit mode the row is bound without long-press or touch listeners.
        if (editMode == 0) {
            return;//不是编辑模式
        }
        if (holder.itemView != null) {
            // The item and position are captured at bind time, so the handler acts on the row as
            // it was when bound.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (item instanceof DeviceInfo) {
                        DeviceInfo deviceInfo = (DeviceInfo)item;
                        // Device ids are stored as strings so they can be compared with scene uids
                        // in the same field.
                        selectedKey = deviceInfo.getId() + "";
                        // Reporting happens only on the first long press in edit mode, not on
                        // presses after drag mode has started.
                        if (editMode == 1) {
                            DataReportHelper.reportDeviceLongPress(deviceInfo);
                        }
                    } else if (item instanceof SceneInfo) {
                        SceneInfo sceneInfo = (SceneInfo)item;
                        selectedKey = sceneInfo.getSceneUid();
                        if (editMode == 1) {
                            DataReportHelper.reportSceneLongClick(sceneInfo,
                                    AccountFacade.getInstance().getOpenId());
                        }
                    }
                    // Called for every long press; it switches modes only from mode 1.
                    enterDragMode();
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            // Without a DragStartListener the row gets only the long-press handler.
            if (dragListener == null) {
                return;//不支持拖动
            }
            // Holders that disable themselves, or are not BaseViewHolder, get no drag touch
            // handler.
            if (!(holder instanceof BaseViewHolder) || !((BaseViewHolder)holder).isEnabled()) {
                return;//一些设备禁能了拖动
            }
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    final int action = motionEvent.getAction();
                    // In drag mode, both the first touch and each movement report to the drag
                    // listener with the bound index and holder.
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                        if (editMode == 2) {
                            dragListener.onStartDrag(position, holder);
                        }
                    } else if (action ==  MotionEvent.ACTION_UP) {
                        //松手时通知拖动结束
                        if (holder instanceof DragViewHolder) ((DragViewHolder)holder).unhighlight();
                    }
                    // The touch is never consumed, so clicks and long presses on the row still
                    // fire.
                    return false;
                }
            });
        }
    }

    @Override
    protected int getOriginalItemViewType(int position) {
        Object item = items.get(position);
        // In a scene list every SceneInfo uses the scene holder (type 8), whatever its own item
        // type.
        if (listType == 1 && item instanceof SceneInfo) {
            return 8;
        }
        // Items that are not BaseInfo return -1, which createItemViewHolder turns into a blank
        // placeholder.
        return item instanceof BaseInfo ? ((BaseInfo)item).getItemType() : -1;
    }

    /**
     * 将dragFrom元素移到dragTo位置
     * @return true 允许拖动，false 不允许
     */
    @Override
    public boolean onItemMove(int dragFrom, int dragTo) {
        // Moves onto the same index, or with negative indices, are rejected before the list is
        // touched.
        if (dragFrom < 0 || dragTo < 0 || dragFrom == dragTo) {
            return false;
        }
        //一般情况下不会空，以防处理一些回调错误的空指针
        if (items == null || items.size() == 0) {
            return false;
        }
        //处理越界
        if (dragFrom >= items.size() || dragTo >= items.size()) {
            return false;
        }
        if (dragFrom != dragTo) {
            // Remove then insert: moving index 1 to 3 in [A,B,C,D] gives [A,C,D] and then
            // [A,C,D,B].
            Object dragItem = items.remove(dragFrom);
            if (dragItem != null) {//空的元素不处理
                items.add(dragTo, dragItem);
                itemsMoved = true;
                DataReportHelper.reportMoveDeviceOrder();
                // The indices passed here are indices into items.
                notifyItemMoved(dragFrom, dragTo);
            }
        }
        // Returns true for any in-range move, telling the drag helper to go on.
        return true;
    }

    @Override
    public void onItemStateChanged(int position) {

    }

    @Override
    public boolean isDragEnabled() {
        // Dragging needs drag mode and a listener; mode 2 alone is not enough.
        return editMode == 2 && dragListener != null;
    }

    /**
     * 获得列表中的元素是否发生改变/移动
     */
    public boolean isItemsMoved() {
        return itemsMoved;
    }

    @Override
    public long getItemId(int position) {
        // position is used directly as an index into items.
        Object item = getItems().get(position);
        //如果是标题输入，则将标题名称的hashcode当做itemId，其余都 .hashcode
        if (item instanceof TitleInfo) {
            // A title row's id comes from its name's hash, so two titles with the same name get
            // the same id.
            return ((TitleInfo) item).getTitleName().hashCode();
        } else {
            return getItems().get(position).hashCode();
        }
    }

    /**
     * Extends DeviceAdapter.OnItemSelectedListener, so the same listener can be handed to holders
     * that expect the selection interface.
     */
    public interface OnItemClickListener extends DeviceAdapter.OnItemSelectedListener {
        void onItemClick(BaseInfo item);

        @Override
        default void onItemSelected(BaseInfo baseInfo) {
            // A selection is forwarded to onItemClick, so an implementer writes only onItemClick.
            onItemClick(baseInfo);
        }
    }
}
