/*
 * Binds users who accepted a share into ListView rows, showing avatar, nickname and acceptance
 * date, and forwards taps and long presses through AdapterView-style listeners with the stored
 * ListView as parent. The base adapter's createItemLayout and onBindItem overrides produce a
 * ShareDeviceListItem and pass it, with its AccepterUserList record, to bindAccepterUser. Check
 * mode and the listeners are fields read at bind or tap time.
 */
package com.vivo.vhome.share.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vivo.vhome.R;
import com.vivo.vhome.share.response.sharemanager.AccepterUserList;
import com.vivo.vhome.ui.adapter2.BaseListAdapter;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.ShareDeviceListItem;
import com.vivo.vhome.utils.AccessibilityUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AccepterUserAdapter extends BaseListAdapter {
    private boolean checkMode = false;//为true时显示勾选框
    private ListView listView;

    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;

    public AccepterUserAdapter(Context context, ArrayList list, ListView listView) {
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

    /**
     * Resets every row property on each call so that recycled rows show nothing left over; returns
     * early when either argument is null.
     */
    protected void bindAccepterUser(final ShareDeviceListItem item, final int position, AccepterUserList user) {
        if (item == null || user == null) {
            return;
        }
        item.setCheckVisible(checkMode ? View.VISIBLE : View.GONE);
        item.setItemChecked(user.isChecked());
        // A null or empty avatar URL falls back to the bundled default account icon instead of
        // loading a URL.
        if (!TextUtils.isEmpty(user.getAccepterAvatar())) {
            item.setIconUrl(user.getAccepterAvatar());
        } else {
            item.setIconResource(R.drawable.account_default_icon);
        }
        item.setMainText(user.getAccepterNickName());
        // The create date is rendered by formatDate and inserted into the shared_had_accept
        // string.
        item.setSubText(context.getString(R.string.shared_had_accept, formatDate(user.getCreateDate())));
        item.setArrowVisible(View.GONE);
        item.setBackgroundResource(R.drawable.share_item_selector);
        // Only the last row hides its divider, so the list ends without a trailing line.
        if (getCount() > 0 && position == getCount() - 1) {
            //隐藏分割线
            item.setDividerVisible(View.GONE);
        } else {
            item.setDividerVisible(View.VISIBLE);
        }
        // The captured position is refreshed on every bind, so a recycled row reports the record
        // it currently shows.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(listView, item, position, item.getId());
                }
            }
        });
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(listView, item, position, item.getId());
                }
                return false;
            }
        });
        // Accessibility labels follow checkMode: the click label names the opposite of the current
        // checked state and long press is dropped, while outside check mode both actions are
        // removed or blanked.
        if (checkMode) {
            if (user.isChecked()) {
                AccessibilityUtils.setClickActionLabel(item, item.getContext().getString(R.string.talkback_cancel_selected));
            } else {
                AccessibilityUtils.setClickActionLabel(item, item.getContext().getString(R.string.talkback_selected));
            }
            AccessibilityUtils.removeLongClickAction(item);
        } else {
            AccessibilityUtils.removeClickAction(item);      //去除点击事件
            AccessibilityUtils.setLongClickActionLabel(item, "");       //去除长按事件
        }
    }

    /**
     * Treats time as milliseconds since the epoch and formats it with the default-locale date
     * format in its default style, so the output varies with the device locale and time zone.
     */
    private String formatDate(long time) {
        Date date = new Date();
        date.setTime(time);
        DateFormat df = DateFormat.getDateInstance();
        return df.format(date);
    }

    @Override
    protected BaseListItemLayout createItemLayout() {
        return newListItem();
    }

    @Override
    protected void onBindItem(BaseListItemLayout item, int position, Object data) {
        bindAccepterUser((ShareDeviceListItem) item, position, (AccepterUserList) data);
    }
}
