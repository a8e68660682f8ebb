/*
 * Binds the user's own shared devices into ListView rows, showing each device with its room and
 * the nicknames it is shared to, and forwards taps and long presses through AdapterView-style
 * listeners. onBindItem casts each row to ShareDeviceListItem and each record to SharerDevice,
 * then calls bindSharerDevice. That method fills the row and leaves the sub text to
 * setSharedToText. checkMode switches rows between a selectable form with a check box and a
 * navigable form with an arrow.
 */
package com.vivo.vhome.share.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.share.response.sharemanager.AccepterUserList;
import com.vivo.vhome.share.response.sharemanager.SharerDevice;
import com.vivo.vhome.ui.adapter2.BaseListAdapter;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.ShareDeviceListItem;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.G2RoundUtils;

import java.util.ArrayList;

public class SharerDeviceAdapter extends BaseListAdapter {
    /**
     * Read only while binding; changing it affects rows the next time they are bound.
     */
    private boolean checkMode = false;//为true时显示勾选框并隐藏箭头
    private ListView listView;

    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;


    public SharerDeviceAdapter(Context context, ArrayList list, ListView listView) {
        super(context, list);
        this.listView = listView;
    }

    protected ShareDeviceListItem newListItem() {
        return new ShareDeviceListItem(context);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    /**
     * Each property is rewritten on every bind because list rows are recycled; a null row or
     * device is skipped.
     */
    protected void bindSharerDevice(final ShareDeviceListItem item, final int position, SharerDevice device) {
        if (item == null || device == null) {
            return;
        }
        item.setCheckVisible(checkMode ? View.VISIBLE : View.GONE);
        item.setItemChecked(device.isChecked());
        item.setIconUrl(device.getDeviceImg());
        item.setMainText(device.getDeviceName());
        // The arrow and the check box never show together: check mode shows the box and normal
        // mode shows the arrow.
        item.setArrowVisible(checkMode ? View.GONE : View.VISIBLE);
        item.setBackgroundResource(R.drawable.share_item_selector);
        // The corner shape depends on where the row sits. A single row gets the default round
        // corners. With three rows, position 0 uses direction 0, position 2 uses direction 3, and
        // position 1 falls back to the plain background outline without clipping.
        if(getCount() != 0){
            if (getCount() == 1) {
                G2RoundUtils.setDefaultIconRoundCorner(item);
            } else if(position == 0) {
                G2RoundUtils.setG2OutlineWithDirection(item, VThemeIconUtils.getFilletByStyle(context, 100, true), 0);
            } else if (position == getCount() - 1) {
                G2RoundUtils.setG2OutlineWithDirection(item, VThemeIconUtils.getFilletByStyle(context, 100, true), 3);
            } else {
                item.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                item.setClipToOutline(false);
            }
        }
        setSharedToText(item, device);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(listView, item, position, item.getId());
                }
            }
        });
        // Returning false leaves the long press unconsumed by this listener; the boolean result of
        // the AdapterView callback is ignored.
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(listView, item, position, item.getId());
                }
                return false;
            }
        });
        if (checkMode) {
            if (device.isChecked()) {
                AccessibilityUtils.setClickActionLabel(item, item.getContext().getString(R.string.talkback_cancel_selected));
            } else {
                AccessibilityUtils.setClickActionLabel(item, item.getContext().getString(R.string.talkback_selected));
            }
            AccessibilityUtils.removeLongClickAction(item);
        } else {
            // Outside check mode, the click action is announced with the for-details label and
            // long press is blanked, in line with the arrow shown on the row.
            AccessibilityUtils.setCallOnClickActionLabel(item, item.getContext().getString(R.string.talkback_for_details));      //设置点击事件
            AccessibilityUtils.setLongClickActionLabel(item, "");       //去除长按事件
        }
        if (position == getCount() - 1) {
            //最后一个item隐藏分割线
            item.setDividerVisible(View.GONE);
        } else {
            item.setDividerVisible(View.VISIBLE);
        }
    }

    /**
     * Builds the sub text as the bracketed room name followed by either share_none or share_to.
     * For example, room Kitchen with accepters A and B gives [Kitchen] plus share_to formatted
     * with A、B. The strings come from the application context in AppContextHolder rather than from
     * the adapter's context.
     */
    private void setSharedToText(ShareDeviceListItem item, SharerDevice device) {
        StringBuilder sb = new StringBuilder();
        String roomName = device.getRoomName();
        sb.append("[");
        sb.append(roomName);
        sb.append("]");
        ArrayList<AccepterUserList> accepterUserLists = device.getAccepterUserList();
        if (accepterUserLists == null || accepterUserLists.size() == 0) {
            sb.append(AppContextHolder.context.getString(R.string.share_none));
        } else {
            StringBuilder nameSb = new StringBuilder();
            for (AccepterUserList accepterUserList : accepterUserLists) {
                if (nameSb.length() > 0) {
                    // The separator goes before every name except the first, so the joined text
                    // has no leading or trailing mark.
                    nameSb.append("\u3001");
                }
                nameSb.append(accepterUserList.getAccepterNickName());
            }
            sb.append(AppContextHolder.context.getString(R.string.share_to, nameSb.toString()));
        }
        item.setSubText(sb.toString());
    }

    @Override
    protected BaseListItemLayout createItemLayout() {
        return newListItem();
    }

    @Override
    protected void onBindItem(BaseListItemLayout item, int position, Object data) {
        bindSharerDevice((ShareDeviceListItem) item, position, (SharerDevice) data);
    }
}
