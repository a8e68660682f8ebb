/*
 * Turns saved Wi-Fi networks into list rows. The BaseListAdapter base gets each row from
 * createLayout as a WifiListItemNewLayout and passes it to bindItem with one RouterItem from the
 * list. bindItem fills the row with the SSID, a signal bucket, the connected and connecting state,
 * and a white selector background. The WifiManager is used only to sort each stored signal value
 * into one of five levels.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.db.RouterItem;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.WifiListItemNewLayout;

import java.util.List;

public class SavedWifiAdapter extends BaseListAdapter {
    private WifiManager wifiManager;

    @Override
    protected void bindItem(BaseListItemLayout itemLayout, int position, Object data) {
        // Both casts assume that the list holds only RouterItem objects and that rows come from
        // createLayout; any other type throws ClassCastException.
        bindSavedWifi(((WifiListItemNewLayout) itemLayout), position, (RouterItem) data);
    }

    @Override
    protected BaseListItemLayout createLayout() {
        return createWifiLayout();
    }

    public SavedWifiAdapter(Context context, List list) {
        super(context, list);
        // Taken from the application context, so the adapter does not keep the passed Context just
        // to reach the Wi-Fi service.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    protected void bindSavedWifi(WifiListItemNewLayout wifiLayout,
                                 int position, RouterItem routerItem) {
        if (wifiLayout != null) {
            wifiLayout.setSsid(routerItem.ssid);
            // calculateSignalLevel with 5 levels maps an RSSI value onto 0 to 4, and a stronger
            // signal gives a higher level on the row's signal widget.
            wifiLayout.setWifiSignalLevel(wifiManager.calculateSignalLevel(routerItem.signalLevel, 5));
            wifiLayout.setConnectedTextVisible(routerItem.connected ?
                    View.VISIBLE : View.INVISIBLE);
            // Any securityType other than 0 shows the lock icon.
            wifiLayout.updateSignalIcon(routerItem.connected, routerItem.connected, routerItem.securityType == 0);
            // The progress bar follows the connecting flag separately from the connected text, so
            // a row can show both.
            wifiLayout.setProgressBarVisible(routerItem.connecting);
            wifiLayout.setDividerVisible(false);
            wifiLayout.setBackgroundResource(R.drawable.list_item_bg_white_selector);
        }
    }

    protected WifiListItemNewLayout createWifiLayout() {
        return new WifiListItemNewLayout(context);
    }
}
