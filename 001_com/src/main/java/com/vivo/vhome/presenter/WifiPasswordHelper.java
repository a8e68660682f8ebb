package com.vivo.vhome.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.vhome.VhomeAidlInterface;
import com.vivo.vhome.db.WifiBean;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.WifiUtils;

import java.util.List;

/**
 * Answers a plugin's question about a saved Wi-Fi network from the daemon service's list of
 * configured networks (the same list WifiConnectPresenter reads): with check, whether the given
 * password is the saved one ("1" or "0"); without, the saved password. The network is matched by
 * SSID, and by BSSID where both sides have one. The daemon is unbound after the one answer.
 */
public class WifiPasswordHelper {
    private static final String TAG = "WifiPasswordHelper";

    private final WifiBean wifiBean;
    private final boolean check;
    private final IVOptCallback callback;
    private ServiceConnection serviceConnection;

    public WifiPasswordHelper(WifiBean wifiBean, boolean check, IVOptCallback callback) {
        this.wifiBean = wifiBean;
        this.check = check;
        this.callback = callback;
    }

    public void bindDaemonService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.daemonService", "com.vivo.vhome.VHomeService"));
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                String configured = null;
                try {
                    configured = VhomeAidlInterface.Stub.asInterface(service).getVersion();
                } catch (RemoteException e) {
                    VHomeLog.logErrorWithTag(TAG, "getVersion RemoteException " + e);
                }
                answer(WifiUtils.parseWifiJson(configured));
                unbindDaemonService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                VHomeLog.logDebug(TAG, "[onServiceDisconnected]");
            }
        };
        boolean bound = AppContextHolder.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            serviceConnection = null;
            CallbackAdapter.errorCallback(-1, "daemon service not found", callback);
        }
    }

    private void unbindDaemonService() {
        if (serviceConnection != null) {
            AppContextHolder.context.unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    private void answer(List<WifiBean> configuredList) {
        WifiBean saved = null;
        if (configuredList != null) {
            for (WifiBean bean : configuredList) {
                if (bean != null && TextUtils.equals(bean.SSID, wifiBean.SSID)
                        && (TextUtils.isEmpty(wifiBean.BSSID) || TextUtils.isEmpty(bean.BSSID)
                        || TextUtils.equals(bean.BSSID, wifiBean.BSSID))) {
                    saved = bean;
                    break;
                }
            }
        }
        if (saved == null) {
            CallbackAdapter.errorCallback(-1, "wifi not configured", callback);
        } else if (check) {
            CallbackAdapter.successCallback(0, TextUtils.equals(saved.pwd, wifiBean.pwd) ? "1" : "0", callback);
        } else {
            CallbackAdapter.successCallback(0, saved.pwd, callback);
        }
    }
}
