/*
 * Walks a fixed list of vendor plugins, asking each in turn through PluginInfoManager to find a
 * nearby device. The first device a plugin reports is turned into a DevScanEvent built from a
 * matching catalogue entry in the local database. Both handlers run on the shared scan looper: one
 * holds the overall scanDuration timeout, and the other holds the 5-second step to the next
 * plugin, which each plugin callback restarts through scheduleNextPlugin. The scan ends when the
 * timeout fires or the list is exhausted. stopScan then clears both timers, posts
 * DevScanEvent(null, 4, 2) and kills each listed plugin process on the heavy worker thread.
 */
package com.vivo.vhome.devicescan;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DevScanEvent;
import com.vivo.vhome.controller.PluginInfoManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.devicescan.pluginFind.FindDeviceBean;
import com.vivo.vhome.devicescan.pluginFind.FindDeviceResult;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.utils.DeviceScanExecutor;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class PluginDeviceScanner {
    public static volatile PluginDeviceScanner instance = null;
    /**
     * Vendor names, visited by index. stopScan also kills the plugin for each name, so the list
     * must still hold them when its worker task runs.
     */
    private List<String> pluginNames = new ArrayList<String>();
    /**
     * Position in pluginNames of the plugin being queried. It is reset by startScan and advanced
     * only by nextPluginTask.
     */
    private int currentIndex = 0;
    private Handler timeoutHandler = null;
    private Handler handler = null;
    /**
     * True between startScan and stopScan. scheduleNextPlugin checks it, so a plugin callback that
     * arrives after the stop cannot post the step task again.
     */
    private volatile boolean scanning = false;

    private PluginDeviceScanner(){
        timeoutHandler = new Handler(DeviceScanExecutor.getInstance().getScanLooper());
        handler = new Handler(DeviceScanExecutor.getInstance().getScanLooper());
    }

    public static PluginDeviceScanner getInstance() {
        if (instance == null) {
            synchronized (PluginDeviceScanner.class) {
                if (instance == null) {
                    instance = new PluginDeviceScanner();
                }
            }
        }
        return instance;
    }

    public void startScan(int scanDuration){
        // The index is reset before the duration check, so a non-positive duration still clears it
        // but starts nothing and posts no event.
        currentIndex = 0;
        if (scanDuration <= 0) {
            return;
        }
        scanning = true;
        VHomeLog.logDebug("PluginDeviceScanner", "startPluginDeviceScan");
        pluginNames.clear();
        pluginNames.add("CHANGHONG");
        pluginNames.add("TCL");
        if (pluginNames.size() > 0) {
            // Only the first plugin is queried here; each later one is queried by nextPluginTask.
            preloadPlugin(pluginNames.get(currentIndex));
        }
        // This is the fallback step. If the first plugin never calls back, or preloadPlugin
        // returned early because storage is not mounted, the scan still moves on after 5 seconds.
        handler.postDelayed(nextPluginTask, 5000L);
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        }, scanDuration);

    }
    /**
     * With the two vendors listed, the first run queries index 1, and the second run finds index 2
     * past the end and stops the scan. The scan therefore lasts about 10 seconds plus any
     * extension from callbacks, unless scanDuration is shorter.
     */
    Runnable nextPluginTask = new Runnable() {
        @Override
        public void run() {
            currentIndex++;
            if (currentIndex < pluginNames.size()) {
                preloadPlugin(pluginNames.get(currentIndex));
            } else {
                handler.removeCallbacks(nextPluginTask);
                stopScan();
            }
        }
    };
    public synchronized void stopScan() {
        scanning = false;
        // Clearing both handlers cancels whichever of the timeout and the step task is still
        // pending, so the other timer does not run stopScan again.
        timeoutHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        RxBus.getInstance().post(new DevScanEvent(null, 4, 2));
        // Plugin processes are killed off the calling thread, after the finish event has already
        // been posted.
        HeavyWorkerThread.INSTANCE.a(new Runnable() {
            @Override
            public void run() {
                for (int i=0; i<pluginNames.size(); i++) {
                    killPlugin(pluginNames.get(i));
                }
            }
        });
    }

    /**
     * Restarts the 5-second step from now, so a plugin that answers gets a full 5 seconds after
     * its answer before the next one is queried. For example, an answer at 3 s moves the next
     * query from 5 s to 8 s.
     */
    private synchronized void scheduleNextPlugin() {
        if (!scanning) {
            return;
        }
        handler.removeCallbacks(nextPluginTask);
        handler.postDelayed(nextPluginTask, 5000L);
    }

    private void preloadPlugin(final String pluginName) {
        if (!StorageManagerUtils.isExternalStorageMounted()) {
            VHomeLog.logVerbose("PluginDeviceScanner", "[preloadPlugin] not mount");
            return;
        }
        // The find request runs on the heavy worker thread. Its result arrives through the binder
        // callback, and all three outcomes call scheduleNextPlugin.
        HeavyWorkerThread.INSTANCE.a(new Runnable() {
            @Override
            public void run() {
                PluginInfoManager.getInstance().findDeviceInfo(pluginName, new IVOptCallback.Stub() {

                    @Override
                    public void onSccuess(int i, String s) throws RemoteException {
                        // The step is restarted before parsing, so a reply that fails to parse or
                        // reports no device still extends the wait.
                        scheduleNextPlugin();
                        VHomeLog.logInfo("PluginDeviceScanner", pluginName + "preloadFindPlugin : " + s);
                        FindDeviceResult result = null;
                        try {
                            result = new Gson().fromJson(s, FindDeviceResult.class);
                        } catch (JsonSyntaxException e) {
                            VHomeLog.logInfo("PluginDeviceScanner", pluginName + "pluginFindDevice JsonSyntaxException: " + e);
                        }
                        if(result == null) {
                            return;
                        }
                        // Only code 200 with a non-empty list yields a device, and only the first
                        // entry of that list is used.
                        if(result.getCode() == 200) {
                            List<FindDeviceBean> list = result.getScanDevices();
                            if (list == null || list.size() < 1) {
                                return;
                            }
                            String manufacturer = list.get(0).getManufacturer();
                            String category = list.get(0).getCategory();
                            String series = list.get(0).getSeries();
                            String mac = list.get(0).getMac();
                            String deviceId = list.get(0).getDeviceId();
                            // Without a logged-in account nothing is posted, because the duplicate
                            // check below needs the account's openId.
                            if (!AccountManager2.getInstance().isLoggedIn()) {
                                return;
                            }

                            // A device whose id is already stored for this account is not reported
                            // again.
                            if(DbUtils.queryDeviceWithCpDeviceId(deviceId, AccountManager2.getInstance().getOpenId()) != null) {
                                return;
                            }
                            ArrayList<DeviceInfo> devices = DbUtils.loadDevicesWithCategory(manufacturer, category);
                            DeviceInfo deviceInfo;
                            if (devices == null || devices.size() < 1) {
                                return;
                            } else {
                                //取与搜索接口返回的category一致的第一个设备
                                deviceInfo = devices.get(0);
                            }
                            // Fields from the scan reply overwrite the catalogue template only
                            // when non-empty. The plugin's mac is stored as the device SSID and
                            // its deviceId as the serial number.
                            if (!TextUtils.isEmpty(mac)) {
                                deviceInfo.setDeviceSSID(mac);
                            }
                            if (!TextUtils.isEmpty(series)) {
                                deviceInfo.setSeries(series);
                            }
                            if (!TextUtils.isEmpty(deviceId)) {
                                deviceInfo.setDeviceSn(deviceId);
                            }
                            deviceInfo.setCallFrom("LAN_SCAN");

                            VHomeLog.logVerbose("PluginDeviceScanner", manufacturer + "pluginFindDevice deviceInfo:" + deviceInfo.toString());
                            RxBus.getInstance().post(new DevScanEvent(deviceInfo, 4, 0));

                        }


                    }

                    @Override
                    public void onError(int i, String s) throws RemoteException {
                        VHomeLog.logVerbose("PluginDeviceScanner", pluginName + "pluginFindDevice onError:" + s);
                        scheduleNextPlugin();
                    }

                    @Override
                    public void onTimeout(int i, String s) throws RemoteException {
                        VHomeLog.logVerbose("PluginDeviceScanner", pluginName + "pluginFindDevice onTimeout:" + s);
                        scheduleNextPlugin();
                    }
                });
            }
        });
    }

    /**
     * 杀死回收插件
     */
    private void killPlugin(String manufacturerId){
        VHomeLog.logDebug("PluginDeviceScanner", "[killPlugin], manufacturerId = " + manufacturerId);
        // Nothing is killed unless both the plugin device and the plugin info are known for this
        // manufacturer id.
        DeviceInfo deviceInfo = PluginInfoManager.getInstance().findPluginDevice(manufacturerId);
        if (deviceInfo == null) {
            return;
        }
        PluginInfo pluginInfo = PluginInfoManager.getInstance().getPluginInfo(manufacturerId);
        if (pluginInfo == null) {
            VHomeLog.logErrorWithTag("PluginDeviceScanner", "plugin is null");
            return;
        }
        SdkPluginInfo sdkPluginInfo = IotController.buildSdkPluginInfo(deviceInfo, pluginInfo);
        // The process is found by the RPK package name of the vendor SDK and killed with the tag
        // main_scan.
        PluginManager.getInstance().getProcessManager().killProcessByRPK(sdkPluginInfo.getSdkVendorInfo().getRpkPackageName(),"main_scan");

    }
}
