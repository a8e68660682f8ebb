/*
 * Renders message entries in a list. The BaseListAdapter base asks createLayout for a
 * MsgSubItemLayout and passes each MsgInfo to bindItem, which copies time, main and sub text and
 * the image URL into the row. It also decides whether to show a view-detail label, and marks the
 * first row so the layout can set it apart.
 */
package com.vivo.vhome.ui.adapter2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vhome.R;
import com.vivo.vhome.db.MsgInfo;
import com.vivo.vhome.ui.adapter.BaseListAdapter;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.MsgSubItemLayout;
import com.vivo.vhome.utils.HomeSettings;

public class MsgSubItemAdapter extends BaseListAdapter {

    @Override
    protected void bindItem(BaseListItemLayout itemLayout, int position,
                            Object data) {
        // The casts assume that rows come from createLayout and that the data holds only MsgInfo.
        bindMsgInfo(((MsgSubItemLayout) itemLayout), position, (MsgInfo) data);
    }

    @Override
    protected BaseListItemLayout createLayout() {
        return createMsgSubItemLayout();
    }
    public MsgSubItemAdapter(Context context) {
        super(context);
    }
    protected MsgSubItemLayout createMsgSubItemLayout() {
        return new MsgSubItemLayout(context);
    }
    protected void bindMsgInfo(MsgSubItemLayout itemLayout, int position,
                               MsgInfo msgInfo) {
        itemLayout.setRecvTimeText(msgInfo.mTimeText);
        itemLayout.setMainText(msgInfo.mMainText);
        itemLayout.setSubText(msgInfo.mSubText);
        itemLayout.setImageUrl(msgInfo.mImageUrl);
        // Type 0 messages show the detail label only when HomeSettings.isValidUrl accepts the URL,
        // while type 1 messages need only a non-empty URL.
        if (msgInfo.mType == 0
                && HomeSettings.isValidUrl(msgInfo.mDetailUrl)) {
            itemLayout.setToDetailText(R.string.msg_view_detail);
        } else if (msgInfo.mType == 1
                && !TextUtils.isEmpty(msgInfo.mDetailUrl)) {
            itemLayout.setToDetailText(R.string.msg_view_detail);
        } else {
            // Any other case passes 0 as the resource id instead of a string.
            itemLayout.setToDetailText(0);
        }
        // Only the first row gets the first-item flag; every other row gets false.
        itemLayout.setIsFirstItem(position == 0 ?
                true : false);
    }


}
