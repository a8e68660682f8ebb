package com.vivo.vhome.wifi;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.vivo.vhome.db.RouterItem;
import com.vivo.vhome.db.WifiBean;
import com.vivo.vhome.presenter.WifiConnectPresenter;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi side of the router page: the networks around as router entries, the password prompt,
 * joining and forgetting a network. Scans, saved networks and the prompt are WifiConnectPresenter's.
 */
public class WifiConnector {
    private static final String TAG = "WifiConnector";

    /**
     * The host of the router page. A password typed into the prompt arrives as onConfigured.
     */
    public interface WifiConfigListener extends WifiConnectPresenter.PasswordCallback {
        void onSsidChanged(String ssid, boolean hasPass, boolean saved);

        void onConfigured(String ssid, String password);

        void onConfigReady(String ssid, String password);

        @Override
        default void onPasswordInput(String ssid, String pwd) {
            onConfigured(ssid, pwd);
        }
    }

    private final WifiConnectPresenter wifiPresenter;
    private final WifiManager wifiManager;

    public WifiConnector(Activity activity) {
        wifiPresenter = new WifiConnectPresenter(activity);
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Asks for the password of ssid; the warning (may be empty) is shown above the input.
     */
    public void connectWithPassword(String ssid, String warning) {
        wifiPresenter.showPasswordDialog(true, ssid, warning);
    }

    /**
     * Joins ssid: an open network for security type 0, else a WPA network with the password.
     */
    public void connectNetwork(String ssid, String password, int securityType) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (securityType == 0) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int netId = wifiManager.addNetwork(config);
        VHomeLog.d(TAG, "[connectNetwork] ssid: " + ssid + ", netId: " + netId);
        if (netId != -1) {
            wifiManager.enableNetwork(netId, true);
        }
    }

    public void forgetNetwork(String ssid) {
        wifiPresenter.removeWifi(ssid);
    }

    /**
     * The networks around as router entries; the one named currSsid comes first, flagged current.
     * Null when Wi-Fi is off.
     */
    public List<RouterItem> scanWifiEntries(String currSsid) {
        List<WifiBean> beans = wifiPresenter.scanWifiList(true, currSsid);
        if (beans == null) {
            return null;
        }
        List<RouterItem> items = toRouterItems(beans, currSsid);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).current) {
                items.add(0, items.remove(i));
                break;
            }
        }
        return items;
    }

    /**
     * The saved networks as router entries; the one named ssid is flagged current.
     */
    public List<RouterItem> parseSavedNetworks(String ssid) {
        List<WifiBean> beans = wifiPresenter.getConfiguredWifiList();
        return beans == null ? null : toRouterItems(beans, ssid);
    }

    public String getConnectedSsid() {
        return WifiUtils.stripQuotes(wifiPresenter.getCurrentSsid());
    }

    public boolean isConnectedTo(String ssid) {
        return wifiPresenter.isConnectedTo(ssid);
    }

    public void release() {
        wifiPresenter.onDestroy();
    }

    private static List<RouterItem> toRouterItems(List<WifiBean> beans, String currSsid) {
        List<RouterItem> items = new ArrayList<>();
        for (WifiBean bean : beans) {
            RouterItem item = new RouterItem();
            item.ssid = bean.SSID;
            item.password = bean.pwd;
            item.securityType = bean.security;
            item.signalLevel = bean.level;
            item.saved = bean.isConfigured || bean.isSavedInSystem;
            item.connected = bean.isConnected;
            item.current = !TextUtils.isEmpty(currSsid) && TextUtils.equals(bean.SSID, currSsid);
            items.add(item);
        }
        return items;
    }
}
