/*
 * Binds devices shared to the current user into ListView rows and forwards row taps and long
 * presses to listeners in the AdapterView callback shape. The base list adapter's createItemLayout
 * and onBindItem overrides build a ShareDeviceListItem and pass it, with its position and data
 * object, to bindAccepterDevice. That method sets the row's text, icon, check box, corner shape,
 * divider and accessibility actions. checkMode and the two listeners are fields read at bind or
 * tap time, so changing them affects a row only when it is next bound or tapped.
 */
package com.vivo.vhome.share.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.share.response.sharemanager.AccepterDevice;
import com.vivo.vhome.ui.adapter2.BaseListAdapter;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.ShareDeviceListItem;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.G2RoundUtils;

import java.util.ArrayList;

/**
 * List adapter for devices shared to the current user. Each row is a ShareDeviceListItem, and list
 * elements must be AccepterDevice or onBindItem throws ClassCastException.
 */
public class AccepterDeviceAdapter extends BaseListAdapter {
    /**
     * When true, rows show a check box and the accessibility click action is labelled as select or
     * deselect; the flag is read only during binding.
     */
    private boolean checkMode = false;//为true时显示勾选框
    /**
     * Passed as the parent argument to the forwarded AdapterView callbacks; the adapter does not
     * otherwise use it.
     */
    private ListView listView;

    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;

    public AccepterDeviceAdapter(Context context, ArrayList list, ListView listView) {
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

    /**
     * Only stores the flag, so rows that are already bound keep their old look until they are
     * bound again.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    /**
     * Every visual property is set on each call, because a recycled row may still carry state from
     * the record it showed before; a null row or device leaves the row untouched.
     */
    protected void bindAccepterDevice(final ShareDeviceListItem item, final int position, AccepterDevice device) {
        if (item == null || device == null) {
            return;
        }
        item.setCheckVisible(checkMode ? View.VISIBLE : View.GONE);
        item.setItemChecked(device.isChecked());
        item.setIconUrl(device.getDeviceImg());
        item.setMainText(device.getDeviceName());
        item.setArrowVisible(View.GONE);
        item.setBackgroundResource(R.drawable.share_item_selector);
        // Sub text is cleared when the sharer nickname is empty; otherwise share_from formats the
        // nickname into it.
        String sharerName = device.getSharerNickName();
        if (!TextUtils.isEmpty(sharerName)) {
            item.setSubText(context.getString(R.string.share_from, sharerName));
        } else {
            item.setSubText("");
        }
        // The listener captures this bind's position and is replaced on every bind, so a recycled
        // row always reports the position of the record it now shows; the view's own id is passed
        // as the id.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(listView, item, position, item.getId());
                }
            }
        });
        //碎片圆角设置
        if(getCount() != 0){
            // A single row gets the default rounded corners. Otherwise the first row uses
            // direction 0 and the last uses direction 3, both with the same fillet, and middle
            // rows get the plain background outline back.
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
        // Returning false leaves the long press unconsumed by this listener.
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(listView, item, position, item.getId());
                }
                return false;
            }
        });
        // In check mode the spoken click label names the toggle a tap would make, so a checked
        // device announces the cancel-selected string, and long press is removed; otherwise the
        // click action is removed and the long-click label is emptied.
        if (checkMode) {
            if(device.isChecked()){
                AccessibilityUtils.setClickActionLabel(item,item.getContext().getString(R.string.talkback_cancel_selected));
            } else {
                AccessibilityUtils.setClickActionLabel(item,item.getContext().getString(R.string.talkback_selected));
            }
            AccessibilityUtils.removeLongClickAction(item);
        } else {
            AccessibilityUtils.removeClickAction(item);      //去除点击事件
            AccessibilityUtils.setLongClickActionLabel(item, "");       //去除长按事件
        }
        if (position == getCount() - 1) {
            //最后一个item隐藏分割线
            item.setDividerVisible(View.GONE);
        } else {
            item.setDividerVisible(View.VISIBLE);
        }
    }


    @Override
    protected BaseListItemLayout createItemLayout() {
        return newListItem();
    }

    @Override
    protected void onBindItem(BaseListItemLayout item, int position, Object data) {
        bindAccepterDevice((ShareDeviceListItem) item, position, (AccepterDevice) data);
    }

}
