/*
 * Shows raw Wi-Fi scan results as list rows. Each ScanResult becomes a ListItemLayout with the
 * SSID as primary text and a signal-strength icon in the check-view slot. The summary and divider
 * are hidden, so the row is just a name plus bars.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.ListItemLayout;

import java.util.List;

public class WifiScanResultAdapter extends BaseListAdapter {
    private WifiManager wifiManager;

    @Override
    protected void bindItem(BaseListItemLayout itemLayout, int position, Object data) {
        // Both casts assume that the list holds only ScanResult objects and that rows come from
        // createLayout; anything else throws ClassCastException.
        bindScanResult((ListItemLayout) itemLayout, position, (ScanResult) data);
    }

    @Override
    protected BaseListItemLayout createLayout() {
        return createListItemLayout();
    }

    public WifiScanResultAdapter(Context context, List scanResults) {
        super(context, scanResults);
        // The WifiManager is needed only to bucket scan RSSI values in bindScanResult.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    protected void bindScanResult(ListItemLayout listItemLayout, int position,
                                  ScanResult scanResult) {
        if (listItemLayout != null) {
            listItemLayout.setPrimary(scanResult.SSID);
            // Five buckets give a level from 0 to 4, which then picks the drawable level of the
            // signal icon.
            int level = wifiManager.calculateSignalLevel(scanResult.level, 5);
            listItemLayout.setCheckVisible(View.VISIBLE);
            // The icon resource must be set before setImageLevel, so that the level applies to
            // this drawable and not to one from a recycled row.
            listItemLayout.getCheckView().setImageResource(R.drawable.wifi_signal_icon);
            listItemLayout.getCheckView().setImageLevel(level);
            listItemLayout.setSummaryVisible(View.GONE);
            listItemLayout.setDividerVisible(View.GONE);
            listItemLayout.setBackgroundResource(R.drawable.list_item_bg_white_selector);
        }
    }

    protected ListItemLayout createListItemLayout() {
        return new ListItemLayout(context);
    }
}
