/*
 * Lists Wi-Fi networks as NfcWifiListItemLayout rows on top of BaseListAdapter, one WifiBean per
 * row. Each bind sets the divider, a saved marker, the SSID and a signal icon chosen from the
 * security flag and the selection. It also sets a level from the signal strength, a connected
 * marker and the click listener passed to setListener.
 */
package com.vivo.vhome.ui.adapter2;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.db.WifiBean;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.NfcWifiListItemLayout;

import java.util.List;

public class NfcWifiAdapter extends BaseListAdapter {
    private OnWifiItemClickListener listener3 = null;

    public interface OnWifiItemClickListener {
        void onWifiItemClick(View v, WifiBean info);
    }

    @Override
    protected void onBindItem(BaseListItemLayout layout, int position, Object item) {
        // Items must be WifiBean and rows NfcWifiListItemLayout, as createWifiLayout builds them.
        bindWifiItem((NfcWifiListItemLayout) layout, position, (WifiBean) item);
    }

    @Override
    protected BaseListItemLayout createItemLayout() {
        return createWifiLayout();
    }

    public NfcWifiAdapter(Context context, List items) {
        super(context, items);
    }

    protected void bindWifiItem(NfcWifiListItemLayout layout, int position, WifiBean item) {
        // Only the last row hides its divider; with 4 networks that is position 3.
        int lastIndex = getCount() - 1;
        if (position == lastIndex) {
            layout.setDividerVisible(View.GONE);
        } else {
            layout.setDividerVisible(View.VISIBLE);
        }
        if (layout == null) {
            return;
        }
        layout.setWifiBean(item);
        layout.setSavedTvVisible(item.isConfigured ? View.VISIBLE : View.GONE);
        layout.setSsid(item.SSID);
        // The Wi-Fi service is taken from the application context, not the row's own context.
        WifiManager wifiManager = (WifiManager) layout.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        //根据信号强度计算强度图标的level
        int signalLevel = wifiManager.calculateSignalLevel(item.level, 5);
        // Security 0 picks the open-network icons and any other value picks the lock icons;
        // selected rows use the connected variants and pass true.
        if (item.security == 0) {
            if (item.isSelected) {
                layout.applyIcon(R.drawable.wifi_signal_icon_connect, true, signalLevel);
            } else {
                layout.applyIcon(R.drawable.wifi_signal_icon, false, signalLevel);
            }

        } else {
            if (item.isSelected) {
                layout.applyIcon(R.drawable.wifi_signal_icon_connect_lock, true, signalLevel);
            } else {
                layout.applyIcon(R.drawable.wifi_signal_icon_no_connect_lock, false, signalLevel);
            }
        }
        // The colour is set on every bind, so a recycled row does not keep a colour from another
        // item.
        layout.setSsidColor(R.color.list_item_primary_textcolor);
        layout.setConnectedTextVisible(item.isConnected ? View.VISIBLE : View.GONE);
        layout.setItemClick(listener3);
    }

    /**
     * Kept apart from createItemLayout so a subclass can return a different layout.
     */
    protected NfcWifiListItemLayout createWifiLayout() {
        return new NfcWifiListItemLayout(context);
    }

    public void setListener(OnWifiItemClickListener listener) {
        this.listener3 = listener;
    }

}
