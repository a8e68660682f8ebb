package com.vivo.vhome.devicescan.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.vivo.vhome.devicescan.DlnaDeviceScanner;

/**
 * For the legacy UPnP server: when Wi-Fi connects, the DLNA scan runs again on the new network.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private static final int DLNA_SCAN_TIMEOUT = 40000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null && info.isConnected()) {
            DlnaDeviceScanner.getInstance().startDlnaScan(DLNA_SCAN_TIMEOUT);
        }
    }
}
