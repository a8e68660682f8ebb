/*
 * Binds NfcInfo records to NfcInfoListItem rows through the BaseListAdapter hooks.
 * createItemLayout builds a fresh row, and onBindItem casts the row and the data before filling
 * the main text, sub text and date from the record's command name, description and time.
 */
package com.vivo.vhome.nfc.adapter;

import android.content.Context;

import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.nfc.ui.widget.NfcInfoListItem;
import com.vivo.vhome.ui.adapter2.BaseListAdapter;
import com.vivo.vhome.ui.widget.BaseListItemLayout;

import java.util.ArrayList;

public class NfcInfoAdapter extends BaseListAdapter {

    @Override
    protected void onBindItem(BaseListItemLayout item, int position, Object data) {
        bindItem((NfcInfoListItem) item, position, (NfcInfo) data);
    }

    @Override
    protected BaseListItemLayout createItemLayout() {
        return createInfoItemView();
    }

    public NfcInfoAdapter(final Context context, final ArrayList<NfcInfo> datas) {
        super(context, datas);
    }

    protected void bindItem(final NfcInfoListItem item, final int position, final NfcInfo data) {
        // A null row or record is skipped, which leaves whatever the row showed before in place.
        if (item == null || data == null) {
            return;
        }
        bindInfo(item, data);
    }

    private void bindInfo(final NfcInfoListItem item, final NfcInfo data) {
        item.setMainText(data.getCmdName());
        item.setSubText(data.getCmdDesc());
        item.setDate(data.getDateTime());
    }

    protected NfcInfoListItem createInfoItemView() {
        NfcInfoListItem nfcInfoListItem = new NfcInfoListItem(context);
        return nfcInfoListItem;
    }
}
