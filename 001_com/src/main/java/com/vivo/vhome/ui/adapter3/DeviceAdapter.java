/*
 * Backs a RecyclerView with a mixed list of items: each BaseInfo's item type picks the holder that
 * createRealViewHolder builds, and bindRealViewHolder binds it by matching the item class against
 * the holder class. An edit state machine runs through editMode: 0 attaches no long-press or drag
 * handling, 1 lets a long press record selectedId and switch to 2, and 2 is editing.
 * updateCheckState uses selectedId to restore the checked item before setData clears it. While
 * editing, touch listeners start drags through the DragStartListener and onItemMove reorders
 * items, subtracting the header count from adapter positions. enterEditMode copies selectedId into
 * highlightId so the next bind of that item sends one accessibility hover event.
 */
package com.vivo.vhome.ui.adapter3;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.CombineInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.IotCarCardBean;
import com.vivo.vhome.db.PeripheralsInfo;
import com.vivo.vhome.db.PropagandaPromotionDeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.db.StoreSearchInfo;
import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.db.TwsDeviceInfo;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.matter.ui.view.MatterViewHolder;
import com.vivo.vhome.ui.holder.AiScanDeviceHolder;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.ui.holder.DeviceClassTitleHolder;
import com.vivo.vhome.ui.holder.DeviceCombineHolder;
import com.vivo.vhome.ui.holder.DeviceKindHolder;
import com.vivo.vhome.ui.holder.DeviceMenuHolder;
import com.vivo.vhome.ui.holder.DeviceRoomHolder;
import com.vivo.vhome.ui.holder.FamilyDeviceHolder;
import com.vivo.vhome.ui.holder.HomePageEmptyDeviceHolder;
import com.vivo.vhome.ui.holder.LocalProductHolder;
import com.vivo.vhome.ui.holder.LocalProductTitleHolder;
import com.vivo.vhome.ui.holder.ModelHolder;
import com.vivo.vhome.ui.holder.PeripheralHolder;
import com.vivo.vhome.ui.holder.ProductBannerHolder;
import com.vivo.vhome.ui.holder.ScanDeviceHolder;
import com.vivo.vhome.ui.holder.SceneItemViewHolder;
import com.vivo.vhome.ui.holder.StoreSearchHolder;
import com.vivo.vhome.ui.holder.VirtualDeviceHolder;
import com.vivo.vhome.ui.widget.drag.DragItemViewHolder;
import com.vivo.vhome.ui.widget.drag.DragStartListener;
import com.vivo.vhome.ui.widget.drag.ItemDragSupport;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ItemDragSupport so a drag helper can ask whether dragging is allowed and report moves
 * back through onItemMove.
 */
public class DeviceAdapter extends HeaderFooterAdapter2 implements ItemDragSupport {

    /**
     * Holds references copied from the list passed to setData, so later changes to the caller's
     * list do not reach this adapter until setData is called again.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private DragStartListener dragHelper = null;
    private OnItemSelectedListener listener = null;
    /**
     * Only 0, 1 and 2 are used: 1 means a long press may enter editing, and 2 means editing, which
     * is what isEditing and isDraggable test.
     */
    private int editMode = 0; //不允许编辑
    private String selectedId = ""; // 编辑模式需要根据保存的所选中ID选中对应的Item
    private String highlightId = ""; //备份所选中ID，绑定对应Item时发送无障碍事件
    private boolean moved = false; //是否有过移动顺序
    /**
     * Passed on to the class-title and combine holders when they bind; nothing else in this
     * adapter reads it.
     */
    private boolean editable = false;
    /**
     * Set once a press has been held long enough without the item moving, and cleared on ACTION_UP
     * and at the start of onItemMove.
     */
    private boolean dragging = false;
    /**
     * When true, a long press only shows a toast and returns without entering edit mode.
     */
    private boolean pullForbidden = false;
    /**
     * Stays null unless exactly one key is passed to the constructor; the value "mThumbnailCircle"
     * makes scan-device holders bind through updateDevice instead of bind.
     */
    private String styleKey;

    /**
     * Varargs lets callers omit the style key; zero keys or more than one leave styleKey null.
     */
    public DeviceAdapter(String... mKey) {
        if (mKey != null && mKey.length == 1) {
            styleKey = mKey[0];
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setDragHelper(DragStartListener dragHelper) {
        this.dragHelper = dragHelper;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    /**
     * Clears the selection and the moved flag because they refer to the previous list, then
     * rebinds every visible row. A null or empty list leaves the adapter empty.
     */
    public void setData(List<?> data) {
        items.clear();
        if (!CollectionUtils.isCollectionEmpty(data)) {
            items.addAll(data);
        }
        selectedId = "";
        moved = false;
        notifyDataSetChanged();
    }

    public void setPullForbidden(boolean pullForbidden) {
        this.pullForbidden = pullForbidden;
    }

    /**
     * Only empties the list; selection state is kept and no notify call is made here.
     */
    public void clearData() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Accepts only positions from 1 to size-1, so inserting at the front or appending at the end
     * does nothing, but the selection and moved flag are reset in every case.
     */
    public void insertDevice(int pos, DeviceInfo device) {
        if (items != null && device != null && pos > 0 && pos < items.size()) {
            items.add(pos, device);
            notifyItemInserted(pos);
        }
        selectedId = "";
        moved = false;
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    /**
     * Has no effect unless editMode is 1, so repeated long presses while already editing post no
     * further events.
     */
    public void enterEditMode(String from) {
        if (editMode == 1) {
            editMode = 2;
            moved = false;
            // Copying the selection here lets bindSelection send the accessibility hover event for
            // that item on its next bind.
            highlightId = selectedId;
            RxBus.getInstance().post(new NormalEvent(4103, "1"));
        }
    }

    public boolean isEditing() {
        return editMode == 2;
    }

    /**
     * Applies check to every BaseInfo except type-13 items, watch devices, devices with uid "-8",
     * TWS devices and promotion items; each item that is not skipped is also made checkable.
     */
    public void setAllChecked(boolean check) {
        if (items != null) {
            for (Object object : items) {
                if (!(object instanceof BaseInfo)) {
                    continue;
                }
                BaseInfo baseInfo = (BaseInfo) object;
                if (baseInfo.getItemType() == 13) {
                    continue;
                }
                if (object instanceof DeviceInfo) {
                    DeviceInfo deviceInfo = (DeviceInfo) object;
                    //watch设备不参与全选
                    if (TextUtils.equals(deviceInfo.getManufacturerId(), "vivo_watch") ||
                            TextUtils.equals(deviceInfo.getDeviceUid(), "-8")) {
                        continue;
                    }
                }
                if (baseInfo instanceof TwsDeviceInfo) { //耳机不处理
                    continue;
                }
                if (baseInfo instanceof PropagandaPromotionDeviceInfo) {
                    continue;
                }
                baseInfo.setCanCheck(true);
                baseInfo.setChecked(check);
            }
            // Every row is refreshed because any number of items may have changed state, and the
            // 4104 event is posted even when nothing was updated.
            notifyDataSetChanged();
            RxBus.getInstance().post(new NormalEvent(4104));
        }
    }

    /**
     * 更新各Item的可选与选中状态
     * 进入编辑模式时，之前选中的设备若仍存在则保持选中
     */
    public void updateCheckState(boolean check, ArrayList<?> data) {
        // Leaving editing drops back to state 1 rather than 0, so a later long press can enter
        // editing again.
        if (!check) {
            editMode = 1; //可长按进入编辑模式
            selectedId = "";
            moved = false;
        } else if (editMode == 1) {
            editMode = 2;
            moved = false;
        }
        // A null list changes only the mode fields; nothing is rebound.
        if (data != null) {
            boolean isLocalProductCheckedExist = false; //是否存在之前选中的设备
            for (int i = 0; i < data.size(); i++) {
                Object object = data.get(i);

                if (object instanceof BaseInfo) {
                    BaseInfo baseInfo = (BaseInfo) object;
                    // Every BaseInfo is first unchecked and made checkable according to check, and
                    // the branches below re-check only the item whose key equals selectedId.
                    baseInfo.setChecked(false);
                    baseInfo.setCanCheck(check);
                    // IotCarCardBean is excluded here because its key is the card type, handled in
                    // its own branch below.
                    if ((object instanceof DeviceInfo) && !(object instanceof IotCarCardBean) && check) { //检查选中的设备是否被删除
                        DeviceInfo deviceInfo = (DeviceInfo) object;
                        //"添加设备"Item与watch设备不可选中
                        if (baseInfo.getItemType() == 13 ||
                                TextUtils.equals(deviceInfo.getManufacturerId(), "vivo_watch")){
                            baseInfo.setCanCheck(false);
                        } else {
                            // Items are keyed by getId. A PeripheralsInfo whose id does not match
                            // is tried again by its peripherals id, the same key the long-press
                            // handler stores.
                            if (TextUtils.equals(selectedId, "" + deviceInfo.getId())) { //所选中设备仍存在
                                baseInfo.setCanCheck(true);
                                baseInfo.setChecked(true);
                                // The toast appears only while entering editing, for a matched
                                // device from "main" that supports cloud-data cleanup; the message
                                // depends on the manufacturer id.
                                if (deviceInfo.isCleanCloudDataSupport() && TextUtils.equals(deviceInfo.getFrom(), "main")) {
                                    if (TextUtils.equals(deviceInfo.getManufacturerId(), "WiZ")) {
                                        ToastUtils.showToast(R.string.flp_delete_toast);
                                    } else if (TextUtils.equals(deviceInfo.getManufacturerId(), "EWeLink")) {
                                        ToastUtils.showToast(R.string.ewelink_delete_toast);
                                    } else {
                                        ToastUtils.showToast(R.string.msg_delete_device_has_cloud_data);
                                    }
                                }
                                isLocalProductCheckedExist = true;
                            } else if (deviceInfo instanceof PeripheralsInfo) { //检查外设是否存在
                                PeripheralsInfo peripheralsInfo = (PeripheralsInfo) object;
                                if (TextUtils.equals(selectedId, "" + peripheralsInfo.getPeripheralsId())) {
                                    baseInfo.setCanCheck(true);
                                    baseInfo.setChecked(true);
                                    isLocalProductCheckedExist = true;
                                }
                            }
                        }
                    } else if ((baseInfo instanceof IotCarCardBean) && check) {
                        IotCarCardBean iotCarCardBean = (IotCarCardBean) object;
                        if (TextUtils.equals(selectedId, "" + iotCarCardBean.getCardType())) {
                            baseInfo.setCanCheck(true);
                            baseInfo.setChecked(true);
                            isLocalProductCheckedExist = true;
                        }
                    } else if ((baseInfo instanceof IrDeviceInfo) && check) {
                        IrDeviceInfo irDeviceInfo = (IrDeviceInfo) object;
                        if (TextUtils.equals(selectedId, "" + irDeviceInfo.getDeviceId())) { //所选中设备仍存在
                            baseInfo.setCanCheck(true);
                            baseInfo.setChecked(true);
                            isLocalProductCheckedExist = true;
                        }
                    } else if (baseInfo instanceof TwsDeviceInfo && check) {
                        TwsDeviceInfo twsDeviceInfo = (TwsDeviceInfo) object;
                        // A matched TWS device stays uncheckable and leaves the flag false, so no
                        // selection event is posted for it.
                        if (TextUtils.equals(selectedId, "" + twsDeviceInfo.getDeviceMac())) {
                            baseInfo.setCanCheck(false);
                            isLocalProductCheckedExist = false;//耳机仅支持编辑
                        }
                    } else if (baseInfo instanceof PropagandaPromotionDeviceInfo && check) {
                        baseInfo.setCanCheck(false);
                        isLocalProductCheckedExist = false;//仅支持编辑
                    }


                    //恢复默认
                    if (baseInfo instanceof DeviceInfo) {
                        DeviceInfo deviceInfo = (DeviceInfo) baseInfo;
                        if (TextUtils.equals(deviceInfo.getDeviceUid(), "-8")) {
                            baseInfo.setCanCheck(false);
                            deviceInfo.setFeatureSupport(check ? 1 : 0);
                        }
                    }
                    if (baseInfo instanceof TwsDeviceInfo) {
                        TwsDeviceInfo twsDeviceInfo = (TwsDeviceInfo) baseInfo;
                        baseInfo.setCanCheck(false);//默认仅支持编辑
                        twsDeviceInfo.setIsEdit(check);
                        twsDeviceInfo.setFeatureSupport(check ? 1 : 0);
                    }
                    if (baseInfo instanceof PropagandaPromotionDeviceInfo) {
                        PropagandaPromotionDeviceInfo propagandaPromotionDeviceInfo = (PropagandaPromotionDeviceInfo) baseInfo;
                        baseInfo.setCanCheck(false);//默认仅支持编辑
                        propagandaPromotionDeviceInfo.setIsEdit(check);
                        propagandaPromotionDeviceInfo.setFeatureSupport(check ? 1 : 0);
                    }
                }
            }

            // Only the first type-28 item is removed, and the caller's list is changed in place;
            // every element must be a BaseInfo or the cast throws.
            if (check) {
                //编辑时移除空设备入口
                int index = -1;
                for (int i = 0; i < data.size(); i++) {
                    if (((BaseInfo) data.get(i)).getItemType() == 28) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    data.remove(index);
                }
            }
            // Must come after the loop, because setData clears the selectedId that the loop
            // compares against.
            setData(data);
            // Posted only when editing has started and an item is still checked after the rebuild.
            if (isLocalProductCheckedExist && check) {
                RxBus.getInstance().post(new NormalEvent(4104));
            }
        }
    }

    /**
     * Left empty: this adapter needs no footer-position hook.
     */
    @Override
    public void isFooterPosition(int position) {
    }

    @Override
    public int getRealItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * viewType is the item's own type from getRealItemViewType. Any type not listed, including -1
     * for non-BaseInfo items, gets an empty placeholder holder.
     */
    @Override
    protected RecyclerView.ViewHolder createRealViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new LocalProductHolder(LocalProductHolder.createView(parent));
            case 2:
                // The listener and style key are captured when the holder is created, so
                // setOnItemSelectedListener must run before the first layout for holders to
                // receive it.
                final ScanDeviceHolder sdh = new ScanDeviceHolder(ScanDeviceHolder.createView(parent, listener, styleKey));
                return sdh;
            case 4:
            case 18:
                return new AiScanDeviceHolder(AiScanDeviceHolder.createView(parent, listener));
            case 5:
                return new DeviceMenuHolder(DeviceMenuHolder.createView(parent, listener));
            case 6:
                return new ModelHolder(ModelHolder.createView(parent, listener));
            case 8:
                return new SceneItemViewHolder(SceneItemViewHolder.createView(parent, viewType));
            case 9:
                return new ProductBannerHolder(ProductBannerHolder.createView(parent));
            case 11:
                return new VirtualDeviceHolder(VirtualDeviceHolder.createView(parent, listener));
            case 0:
            case 3:
            case 7:
            case 10:
            case 12:
            case 13:
            case 16:
            case 20:
            case 22:
            case 24:
            case 25:
            case 27:
                FamilyDeviceHolder familyDeviceHolder = new FamilyDeviceHolder(FamilyDeviceHolder.createView(parent, listener, viewType));
                // Holders of type 20 are kept out of the recycle pool.
                if (viewType == 20) {
                    familyDeviceHolder.setIsRecyclable(false);
                }
                return familyDeviceHolder;
            case 14:
                return new PeripheralHolder(PeripheralHolder.createView(parent, listener));
            case 1000:
                return new LocalProductTitleHolder(LocalProductTitleHolder.createView(parent));
            case 15:
                return new DeviceRoomHolder(DeviceRoomHolder.createView(parent));
            case 1003:
                return new DeviceKindHolder(DeviceKindHolder.createView(parent, listener));
            case 1001:
                return new DeviceClassTitleHolder(DeviceClassTitleHolder.createView(parent));
            case 1002:
                return new DeviceCombineHolder(DeviceCombineHolder.createView(parent, listener));
            case 17:
                return new StoreSearchHolder(StoreSearchHolder.createView(parent, listener));
            case 28:
                return new HomePageEmptyDeviceHolder(HomePageEmptyDeviceHolder.createView(parent));
            case 26: //matter
                return new MatterViewHolder(MatterViewHolder.inflateHolderView(parent, listener, viewType));
            default:
                return new BaseViewHolder2(new View(parent.getContext()));
        }
    }

    @Override
    protected void bindRealViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // position here is an index into items, already offset past any headers by the base
        // adapter.
        final Object object = items.get(position);

        // The first branch whose item class and holder class both match binds the row; a pair that
        // matches none is left unbound.
        if (object instanceof DeviceInfo && viewHolder instanceof ProductBannerHolder) {
            ((ProductBannerHolder) viewHolder).bind((DeviceInfo) object);
        } else if (object instanceof TitleInfo && viewHolder instanceof LocalProductTitleHolder) {
            ((LocalProductTitleHolder) viewHolder).bind((TitleInfo) object, position);
            //外设
        } else if (object instanceof PeripheralsInfo && viewHolder instanceof PeripheralHolder) {
            ((PeripheralHolder) viewHolder).bind((PeripheralsInfo) object);
        } else if (object instanceof DeviceInfo && viewHolder instanceof LocalProductHolder) {
            ((LocalProductHolder) viewHolder).bind((DeviceInfo) object);
        } else if (object instanceof BaseInfo && viewHolder instanceof FamilyDeviceHolder) {
            FamilyDeviceHolder familyDeviceHolder = (FamilyDeviceHolder) viewHolder;
            // The edit flag is set before bind so the holder draws in the current mode, and
            // bindSelection runs last so the accessibility event targets the bound view.
            familyDeviceHolder.setEditMode(isEditing());
            familyDeviceHolder.bind((BaseInfo) object, position, items.size());
            bindSelection(familyDeviceHolder, (BaseInfo) object);
            //matter设备
        } else if (object instanceof DeviceInfo && viewHolder instanceof MatterViewHolder) {
            MatterViewHolder matterViewHolder = (MatterViewHolder) viewHolder;
            matterViewHolder.updateViewHolder((DeviceInfo) object);
            matterViewHolder.updateEditMode(isEditing());
            //虚拟设备
        } else if (object instanceof DeviceInfo && viewHolder instanceof VirtualDeviceHolder) {
            final VirtualDeviceHolder virtualViewHolder = (VirtualDeviceHolder) viewHolder;
            final DeviceInfo deviceInfo = (DeviceInfo) object;
            virtualViewHolder.bindDevice(deviceInfo);
            // TalkBack reads the name and product description separated by a comma, with a custom
            // label for the click action.
            String cont = deviceInfo.getName() + ","
                    + deviceInfo.getProductDesc();
            virtualViewHolder.itemView.setContentDescription(cont);
            AccessibilityUtils.setClickActionLabel(virtualViewHolder.itemView, viewHolder.itemView.getContext().
                    getResources().getString(R.string.talkback_examine));
        } else if (object instanceof DeviceInfo && viewHolder instanceof AiScanDeviceHolder) {
            ((AiScanDeviceHolder) viewHolder).bindDevice((DeviceInfo) object);
            //扫描设备
        } else if (object instanceof DeviceInfo && viewHolder instanceof ScanDeviceHolder) {
            if (!TextUtils.isEmpty(styleKey) && "mThumbnailCircle".equals(styleKey)) {
                ((ScanDeviceHolder) viewHolder).updateDevice((DeviceInfo) object);
            } else {
                ((ScanDeviceHolder) viewHolder).bind((DeviceInfo) object);
            }
        } else if (object instanceof DeviceInfo && viewHolder instanceof ModelHolder) {
            ((ModelHolder) viewHolder).bind((DeviceInfo) object);
        } else if (object instanceof DeviceInfo && viewHolder instanceof DeviceMenuHolder) {
            ((DeviceMenuHolder) viewHolder).bind((DeviceInfo) object);
        } else if (object instanceof TitleInfo && viewHolder instanceof DeviceKindHolder) {
            ((DeviceKindHolder) viewHolder).bind((TitleInfo) object, position);
        } else if (object instanceof TitleInfo && viewHolder instanceof DeviceClassTitleHolder) {
            ((DeviceClassTitleHolder) viewHolder).bind((TitleInfo) object, position, styleKey, editable);
            //组合设备
        } else if (object instanceof CombineInfo && viewHolder instanceof DeviceCombineHolder) {
            ((DeviceCombineHolder) viewHolder).bind((CombineInfo) object, styleKey, editable);
            //房间cell
        } else if (object instanceof RoomInfo && viewHolder instanceof DeviceRoomHolder) {
            ((DeviceRoomHolder) viewHolder).bind((RoomInfo) object);
        } else if (object instanceof StoreSearchInfo && viewHolder instanceof StoreSearchHolder) {
            ((StoreSearchHolder) viewHolder).bind((StoreSearchInfo) object);
        } else if (object instanceof PropagandaPromotionDeviceInfo && viewHolder instanceof HomePageEmptyDeviceHolder) {
            ((HomePageEmptyDeviceHolder) viewHolder).bind((PropagandaPromotionDeviceInfo) object);
        }

        // Without editing enabled, no long-press or touch listeners are attached. Binds with
        // editMode 1 or 2 set fresh listeners on each bind, replacing any left on a recycled view.
        if (editMode == 0) {
            return;
        }
        //长按item进入编辑模式
        if (viewHolder.itemView != null) {
            // Every path returns false, so the long press is never reported as consumed.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (pullForbidden) {
                        ToastUtils.showToast(viewHolder.itemView.getContext(), R.string.header_pulling_forbidden_tips);
                        return false;
                    }
                    // Each kind of item stores its own key in selectedId (id, peripherals id, card
                    // type or IR device id). updateCheckState and bindSelection compare against
                    // the same keys, so all three must stay in step.
                    String from = "";
                    if (object instanceof DeviceInfo && !(object instanceof IotCarCardBean) &&
                            !(object instanceof PropagandaPromotionDeviceInfo)) {
                        DeviceInfo deviceInfo = (DeviceInfo) object;
                        //"添加设备"Item不可编辑
                        if (deviceInfo.getItemType() == 13) {
                            return false;
                        }
                        if (TextUtils.equals(deviceInfo.getManufacturerId(), "vivo_watch")) {//watch设备不可编辑
                            return false;
                        }
                        if (TextUtils.equals(deviceInfo.getDeviceUid(), "-8")) {
                            return false;
                        }
                        HapticFeedbackHelper.performHapticFeedback(v);
                        selectedId = "" + deviceInfo.getId();
                        from = String.valueOf(deviceInfo.getItemType());
                        // Peripherals overwrite the generic id with their peripherals id.
                        if (object instanceof PeripheralsInfo) { //外设以peripheralsId标识
                            PeripheralsInfo peripheralsInfo = (PeripheralsInfo) object;
                            selectedId = "" + peripheralsInfo.getPeripheralsId();
                        }
                    } else if (object instanceof IotCarCardBean) {
                        IotCarCardBean iotCarCardBean = (IotCarCardBean) object;
                        HapticFeedbackHelper.performHapticFeedback(v);
                        selectedId = "" + iotCarCardBean.getCardType();
                        from = String.valueOf(iotCarCardBean.getItemType());
                    } else if (object instanceof IrDeviceInfo) {
                        IrDeviceInfo irDeviceInfo = (IrDeviceInfo) object;
                        HapticFeedbackHelper.performHapticFeedback(v);
                        selectedId = "" + irDeviceInfo.getDeviceId();
                        from = String.valueOf(irDeviceInfo.getItemType());
                    } else if (object instanceof TwsDeviceInfo) {
                        //耳机不处理
                        return false;
                    } else if (object instanceof PropagandaPromotionDeviceInfo) {
                        //仅支持普通方式编辑
                        return false;
                    }
                    // Items outside the listed classes, such as titles, still reach this call with
                    // an empty from and an unchanged selectedId, and they get no haptic feedback.
                    enterEditMode(from);
                    return false;
                }
            });
            //这两类设备移除无障碍长按操作
            if (object instanceof DeviceInfo &&
                    (((DeviceInfo) object).getItemType() == 14 ||
                            ((DeviceInfo) object).getItemType() == 16)) {
                AccessibilityUtils.removeLongClickAction(viewHolder.itemView);
            }

            //可拖拽item
            if (dragHelper == null) {
                return;
            }
            if (viewHolder instanceof BaseViewHolder2) {
                if (((BaseViewHolder2) viewHolder).isCanDrag()) {
                    // The alpha at bind time is kept so onItemClear can restore it when the finger
                    // lifts.
                    final float alpha = viewHolder.itemView.getAlpha();
                    viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // 记录按下的时间及X,Y坐标
                                    downTime = System.currentTimeMillis();
                                    downX = v.getX();
                                    downY = v.getY();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    // getX and getY here are the view's own position in its
                                    // parent, not the touch point. For example, a move event 1200
                                    // ms after the press with the view shifted by less than 20 px
                                    // in each axis sets dragging, while one at 800 ms does not.
                                    if (System.currentTimeMillis() - downTime >= 1000L && Math.abs(v.getX() - downX) < 20
                                            && Math.abs(v.getY() - downY) < 20) {
                                        dragging = true;
                                    }
                                    // A drag starts only while editing, and position is the value
                                    // captured at this bind.
                                    if (editMode == 2 && dragging) {
                                        dragHelper.onStartDrag(position, viewHolder);
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    dragging = false;
                                    if (viewHolder instanceof DragItemViewHolder) {
                                        ((DragItemViewHolder) viewHolder).onItemClear(alpha);
                                    }
                                    break;
                            }
                            // Returning false lets the same touches still reach the click and
                            // long-click handling.
                            return false;
                        }

                        // Press time and position live in each listener, so every row tracks its
                        // own gesture.
                        long downTime;
                        float downX;
                        float downY;
                    });
                }
            }
        }
    }

    @Override
    protected int getRealItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof BaseInfo) {
            return ((BaseInfo) object).getItemType();
        }
        // Non-BaseInfo items get -1, which createRealViewHolder turns into an empty view.
        return -1;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        dragging = false;
        // Positions are adapter positions that include headers, so the upper bound adds the header
        // count. For example, with 1 header and 5 items, positions up to 5 are accepted.
        if (fromPosition < 0 || toPosition < 0 || fromPosition == toPosition || items == null || items.size() == 0 || fromPosition >= items.size() + getHeaderCount() || toPosition >= items.size() + getHeaderCount()) {
            return false;
        }
        if (fromPosition != toPosition) {
            // Converts to list indices: with 1 header, moving 3 to 5 removes items[2] and
            // reinserts it at items[4].
            Object object = items.remove(fromPosition - getHeaderCount());
            if (object != null) {
                items.add(toPosition - getHeaderCount(), object);
                moved = true;
                // Besides the in-memory flag, the move is saved to preferences and reported once
                // per successful step.
                SharedPreferencesUtils.putBoolean3("key_vhome_edit_model_has_moved", true);
                DataReportHelper.reportMoveDeviceOrder();
                notifyItemMoved(fromPosition, toPosition);
            }
        }
        return true;
    }

    @Override
    public boolean isDraggable() {
        return editMode == 2 && dragHelper != null;
    }

    public boolean isMoved() {
        return moved;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BaseInfo baseInfo);
    }

    /**
     * Titles are identified by their name's hash, so equal names give equal ids; other items use
     * their own hashCode.
     */
    @Override
    public long getItemId(int position) {
        Object obj = getItems().get(position);
        if (obj instanceof TitleInfo) {
            return ((TitleInfo) obj).getTitleName().hashCode();
        } else {
            return getItems().get(position).hashCode();
        }
    }

    /**
     * Compares highlightId using the same per-type keys as the long-press handler; a match sends
     * the hover event once, because clearHighlight empties highlightId.
     */
    private void bindSelection(FamilyDeviceHolder holder, BaseInfo object) {
        if (object instanceof DeviceInfo && !(object instanceof IotCarCardBean)) {
            DeviceInfo deviceInfo = (DeviceInfo) object;
            if (TextUtils.equals(highlightId, "" + deviceInfo.getId())) {
                clearHighlight(holder);
            } else if (deviceInfo instanceof PeripheralsInfo) { //检查外设是否存在
                PeripheralsInfo peripheralsInfo = (PeripheralsInfo) object;
                if (TextUtils.equals(highlightId, "" + peripheralsInfo.getPeripheralsId())) {
                    clearHighlight(holder);
                }
            }
        } else if ((object instanceof IotCarCardBean)) {
            IotCarCardBean iotCarCardBean = (IotCarCardBean) object;
            if (TextUtils.equals(highlightId, "" + iotCarCardBean.getCardType())) {
                clearHighlight(holder);
            }
        } else if ((object instanceof IrDeviceInfo)) {
            IrDeviceInfo irDeviceInfo = (IrDeviceInfo) object;
            if (TextUtils.equals(highlightId, "" + irDeviceInfo.getDeviceId())) {
                clearHighlight(holder);
            }
        }
    }

    private void clearHighlight(final FamilyDeviceHolder holder) {
        highlightId = "";
        // Posting defers the event until the current bind pass has finished, so it fires for the
        // view as it is after binding.
        holder.itemView.post(new Runnable() {
            @Override
            public void run() {
                holder.itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });
    }
}
