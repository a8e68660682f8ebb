/*
 * Keeps an in-memory cache of plugin records loaded from the database and guarded by lock. It
 * looks plugins up by manufacturer, package or download id, tracks plugin SDK download progress
 * and uninstalls plugins. It also starts a manufacturer's plugin in steps. First it finds a
 * plugin-capable device and brings up its SDK through an SdkHelper. Then it builds an
 * SdkPluginInfo, or takes the debug one when UnionDebug is enabled, and loads it with
 * PluginManager, reporting to an IVOptCallback. As IPluginDatabaseListener it tells whether the
 * current account has a device of a given vendor.
 */
package com.vivo.vhome.controller;

import android.content.ContentValues;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.QuickAppServer;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginDatabaseListener;
import com.vivo.iot.sdk.core.iotfaces.IPluginLoadCallback;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DownloadEvent;
import com.vivo.vhome.component.rx.event.PluginSdkDownloadEndEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.ThreadPoolManager;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginSdkManager implements IPluginDatabaseListener {

    /**
     * The instance is created by class initialization on the first getInstance call.
     */
    public static class InstanceHolder {
        private static PluginSdkManager instance = new PluginSdkManager();
    }

    /**
     * mPluginList stays null until the first getPluginInfo or reloadPluginCache. Lookup by
     * package, download tracking, addPlugin and uninstall all return early while it is null.
     */
    private PluginSdkManager() {
        mPluginList = null;
        mHelperCache = new HashMap<>();
    }

    public static PluginSdkManager getInstance() {
        return PluginSdkManager.InstanceHolder.instance;
    }

    /**
     * Runs uninstallAllPlugins on the heavy worker thread instead of the caller's.
     */
    public void uninstallAllPluginsAsync() {
        HeavyWorkerThread.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                uninstallAllPlugins();
            }
        });
    }

    /**
     * Guards reading, appending to and replacing mPluginList.
     */
    private Object lock = new Object();
    private ArrayList<PluginInfo> mPluginList;

    /**
     * Loads the cache on first use and returns the first non-null record whose manufacturer id
     * matches, or null. TextUtils.equals lets a null argument match a null id. A null result from
     * the database leaves the cache unloaded, so the next call queries again; an empty list is
     * kept.
     */
    public PluginInfo getPluginInfo(String manufacturerId) {
        synchronized (lock) {
            if(mPluginList == null) {
                mPluginList = DbUtils.loadPluginList();
            }

            if(mPluginList == null || mPluginList.size() == 0) return null;

            for(PluginInfo e: mPluginList) {
                if(e == null) continue;
                if(TextUtils.equals(manufacturerId, e.getManufacturerId())) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getPluginInfo.
     */
    public PluginInfo findPluginById(String manufacturerId) {
        return getPluginInfo(manufacturerId);
    }

    /**
     * Writes the plugin's row, new or changed, and reloads the cached list from it.
     */
    public void savePlugin(PluginInfo pluginInfo) {
        if (pluginInfo == null) return;
        DbUtils.replacePlugin(pluginInfo);
        reloadPluginCache();
    }

    /**
     * Reads the plugin list from the database again, replacing the cached one.
     */
    public void reloadPluginCache() {
        synchronized (lock) {
            mPluginList = DbUtils.loadPluginList();
        }
    }

    /**
     * Returns the manufacturer id of the first record with this rpk package, or an empty string
     * when nothing matches or the cache is not loaded yet.
     */
    public String getManufacturerIdByPackage(String packageName) {
        if(mPluginList == null || mPluginList.size() == 0) return "";
        synchronized (lock) {
            for(PluginInfo e: mPluginList) {
                if(e == null) continue;
                if(TextUtils.equals(e.getRpkPackageName(), packageName)) {
                    return e.getManufacturerId();
                }
            }
        }
        return "";
    }

    /**
     * Adds a record only when its manufacturer has none yet. The getPluginInfo call also loads the
     * cache, and a cache that is still null aborts. Locking on this serializes addPlugin calls, so
     * two of them cannot both pass the check for the same manufacturer.
     */
    public void addPlugin(PluginInfo pluginInfo) {
        if (pluginInfo == null) return;

        synchronized(this) {
            if (getPluginInfo(pluginInfo.getManufacturerId()) != null || mPluginList == null) {
                return;
            }

            // The row is written before the manufacturer fields are applied. The stored row keeps
            // the values passed in, while the cached object gets the manufacturer's SDK version,
            // H5 version and package.
            DbUtils.replacePlugin(pluginInfo);

            // 如果能查到该厂商信息，用它更新插件的SDK版本、H5版本和包名
            {
                ManufacturerInfo manufacturerInfo = DbUtils.queryManufacturerWithId(pluginInfo.getManufacturerId());
                if (manufacturerInfo != null) {
                    pluginInfo.setBestSdkVerCode(manufacturerInfo.getBestSdkVerCode());
                    pluginInfo.setTargetH5Ver(manufacturerInfo.getRpkVerCode());
                    pluginInfo.setRpkPackageName(manufacturerInfo.getRpkPackage());
                }
            }

            synchronized (lock) {
                mPluginList.add(pluginInfo);
            }
        }

    }

    /**
     * The percent is cur*100/total truncated: 512 of 1024 gives 50, and 1023 of 1024 gives 99. An
     * exact match is forced to 100 whatever the float result.
     */
    public void onSdkDownloadEvent(DownloadEvent dataInfo) {
        if(dataInfo == null || mPluginList == null) return;

        if(dataInfo.getTotalSize() <= 0 || dataInfo.getDownloadId() <= 0) {
            VHomeLog.logVerbose("PluginSdkManager", "[sdkDownloadEvent] invalid, totalSize:" + ", downloadId:" + dataInfo.getDownloadId());
            return;
        }
        int percent = (int) ((float)dataInfo.getCurSize() * 100.0F / (float)dataInfo.getTotalSize());
        percent = dataInfo.getCurSize() == dataInfo.getTotalSize() ? 100 : percent;
        // Only the first cached plugin with this download id is updated.
        ArrayList<PluginInfo> pluginInfoList = getPluginsByDownloadId(dataInfo.getDownloadId());
        if(pluginInfoList.size() > 0) {
            PluginInfo pluginInfo = pluginInfoList.get(0);
            VHomeLog.logVerbose("PluginSdkManager", "[sdkDownloadEvent] percent:" + percent);
            ContentValues cv = new ContentValues();
            pluginInfo.setDownloadPercent(percent);
            // At 100 the state becomes 8 and the version code becomes the best SDK version. The
            // end event is posted only when the state is not already 8, so repeated 100 events
            // post once. Otherwise status 4 maps to state 1 and anything else to state 2.
            if(pluginInfo.getDownloadPercent() == 100) {
                if(pluginInfo.getDownloadState() != 8) {
                    RxBus.getInstance().post(new PluginSdkDownloadEndEvent(pluginInfo.getManufacturerId()));
                }
                pluginInfo.setDownloadState(8);
                pluginInfo.setVersionCode(String.valueOf(pluginInfo.getBestSdkVerCode()));
                cv.put("version_code", String.valueOf(pluginInfo.getBestSdkVerCode()));
            } else if(dataInfo.getStatus() == 4) {
                pluginInfo.setDownloadState(1);
            } else {
                pluginInfo.setDownloadState(2);
            }
            cv.put("download_state", pluginInfo.getDownloadState());
            cv.put("download_percent", pluginInfo.getDownloadPercent());
            // The cached object is changed in place, and the same fields are written to its row by
            // manufacturer id.
            DbUtils.updatePlugin(pluginInfo.getManufacturerId(), cv);
            return;
        }
    }

    /**
     * The only caller has already checked that the cache is loaded.
     */
    private ArrayList<PluginInfo> getPluginsByDownloadId(long downloadId) {
        ArrayList<PluginInfo> pluginInfoList = new ArrayList<>();
        synchronized (lock) {
            for (PluginInfo pluginInfo : mPluginList) {
                if (pluginInfo.getDownloadId() == downloadId) {
                    pluginInfoList.add(pluginInfo);
                }
            }
        }

        return pluginInfoList;
    }

    /**
     * True when any device stored for the current account's open id has this manufacturer id; an
     * empty id gives false.
     */
    @Override
    public boolean isVendorBind(String vendorId) {
        if(TextUtils.isEmpty(vendorId)) return false;
        ArrayList<DeviceInfo> deviceInfoList = DbUtils.loadDeviceList(AccountManager2.getInstance().getOpenId());
        if (deviceInfoList != null) {
            for (DeviceInfo deviceInfo : deviceInfoList) {
                if (TextUtils.equals(vendorId, deviceInfo.getManufacturerId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs only on Wi-Fi or Ethernet and starts the SDK without a result callback.
     */
    public void preloadPlugin(String manufacturerId) {
        if(!NetworkUtils2.isWifiOrEthernetConnected()) {
            return;
        }
        preloadPluginWithCallback(manufacturerId, null);
    }

    /**
     * Returns the first plugin-capable device of the manufacturer, or null when the query returns
     * null or no device supports plugins.
     */
    public DeviceInfo findPluginDevice(String manufacturerId) {
        DeviceInfo supportPlugDevice = null;
        List<DeviceInfo> deviceList = DbUtils.loadDevicesByManufacturerId(manufacturerId);
        if (deviceList == null) return null;

        for (DeviceInfo info: deviceList) {
            if (info.isPluginSupport()) {
                supportPlugDevice = info;
                break;
            }
        }
        if (supportPlugDevice == null) {
            VHomeLog.logDebug("PluginSdkManager", "[preloadPlugin] supportPlugDevice null");
            return null;
        }
        return supportPlugDevice;
    }

    /**
     * The helper handed to either method has already been released.
     */
    public static interface PreloadCallback {
        void onPreloaded(boolean bSucc, PluginInfo pluginInfo, SdkHelper helper, DeviceInfo info);
        void onPreloadFailed(int reason, SdkHelper helper);
    }

    /**
     * On the thread pool it needs mounted external storage and a plugin-capable device. It then
     * starts the SDK with a fresh SdkHelper, which is released on either outcome before the
     * callback runs. Early returns call nothing back.
     */
    private void preloadPluginWithCallback(final String manufacturerId, final PreloadCallback callback) {
        if(!NetworkUtils2.isWifiOrEthernetConnected()) {
            return;
        }

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if(!StorageManagerUtils.isExternalStorageMounted()) {
                    VHomeLog.logVerbose("PluginSdkManager", "[preloadPlugin] not mount");
                    return;
                }

                final DeviceInfo info = findPluginDevice(manufacturerId);
                if (info == null) {
                    return;
                }

                final SdkHelper helper = new SdkHelper(VHomeApplication.getInstance());
                helper.init();
                helper.setDeviceInfo(info);
                helper.startUpPluginSdk(new SdkHelper.LoadCallback() {
                        @Override
                        public void onLoadSdkEnd(boolean bSucc, PluginInfo pluginInfo) {
                            VHomeLog.logDebug("PluginSdkManager", "[preloadPlugin] onLoadSdkEnd");
                            helper.release();
                            if (callback != null) {
                                callback.onPreloaded(bSucc, pluginInfo, helper, info);
                            }
                        }
                        @Override
                        public void onLoadSdkFailed(int reason) {
                            VHomeLog.logDebug("PluginSdkManager", "[preloadPlugin] onLoadSdkFailed = " + reason);
                            helper.release();
                            if (callback != null) {
                                callback.onPreloadFailed(reason, helper);
                            }
                       } }, false);
            }
        }, 0);
    }

    /**
     * One SdkHelper per manufacturer id for startSelfFoundPlugin, reused across calls so that a
     * startup already in progress can be detected.
     */
    private Map<String, SdkHelper> mHelperCache;
    /**
     * deviceID is passed to findPluginDevice as the manufacturer id. Once the plugin loads, the
     * getFindDeviceInfo action goes to its quick app, which answers the callback directly. No
     * device means a silent return; other failures report -1 or the load error.
     */
    public void findDeviceInfo(String deviceID, final IVOptCallback callback) {
        final DeviceInfo deviceInfo = findPluginDevice(deviceID);
        if (deviceInfo == null) {
            return;
        }

        SdkHelper sdkHelper = new SdkHelper(VHomeApplication.getInstance());
        sdkHelper.init();
        sdkHelper.setDeviceInfo(deviceInfo);

        final PluginInfo pluginInfo = sdkHelper.getPluginInfo();
        if (pluginInfo == null) {
            try {
                callback.onError(-1, "pluginInfo is null");
            } catch (RemoteException e) {
                VHomeLog.logDebug("PluginSdkManager", "RemoteException = " + e.toString());
            }
            return;
        }
        VHomeLog.logDebug("PluginSdkManager", "plugin download is :" + sdkHelper.isDownloadPluginSuccess());
        if (!sdkHelper.isDownloadPluginSuccess()) {
            try {
                callback.onError(-1, "plugin download is false");
            } catch (RemoteException e) {
                VHomeLog.logDebug("PluginSdkManager", "RemoteException = " + e.toString());
            }
            return;
        }

        // When UnionDebug is enabled, its plugin info replaces the one built from the device and
        // plugin records.
        SdkPluginInfo tmp = null;
        if (UnionDebug.isEnabled()) {
            tmp = UnionDebug.getInstance().getDebugPluginInfo();
        } else {
            tmp = IotController.buildSdkPluginInfo(deviceInfo, pluginInfo);
        }
        final SdkPluginInfo sdkInfo = tmp;
        PluginManager.getInstance().loadPlugin(sdkInfo, new IPluginLoadCallback() {
            @Override
            public void onSuccess() {
                SdkVendorInfo vendorInfo = new SdkVendorInfo();
                vendorInfo.setVendorID(deviceInfo.getManufacturerId());
                JSONObject jsObject = new JSONObject();
                // A failed put is only logged, and the quick app then receives an empty JSON
                // object.
                try {
                    jsObject.put("action", "FindDeviceHandler.getFindDeviceInfo");
                } catch (JSONException ex) {
                    VHomeLog.logDebug("PluginSdkManager", "JSONException = " + ex.toString());
                }
                QuickAppServer.quickAppInput("PluginSdkManager", jsObject.toString(), sdkInfo.getPkgName(), callback);
            }
            @Override
            public void onError(int resultCode, String errorMsg) {
                VHomeLog.logDebug("PluginSdkManager", "load plugin onError:" + errorMsg);
                try {
                    callback.onError(resultCode, errorMsg);
                } catch (RemoteException ex) {
                    VHomeLog.logDebug("PluginSdkManager", "RemoteException = " + ex.toString());
                }
            }
        }, false, 0);
   }

    /**
     * Uninstalls every cached plugin's rpk package only while is64BitUpgradeNeeded is true, then
     * calls set64BitUpgradeFlag(false). An unloaded cache returns first and leaves the flag
     * untouched.
     */
    public void uninstallAllPlugins() {
        if (mPluginList == null ) {
            VHomeLog.logInfo("PluginSdkManager", "mPluginList is null");
            return;
        }

        if (!VHomeUtils.is64BitUpgradeNeeded()) {
            VHomeLog.logInfo("PluginSdkManager", " it is has upgraded");
            return;
        }

        for (int i = 0; i < mPluginList.size(); i++) {
            PluginInfo info = mPluginList.get(i);
            VHomeLog.logInfo("PluginSdkManager",
                    "sdkPluginInfo " + info.getManufacturerId() + " rpk =" + info.getRpkPackageName() + " uninstalling ");

            PluginManager.getInstance().uninstall(info.getRpkPackageName());
        }

        VHomeUtils.set64BitUpgradeFlag(false);
    }


    /**
     * Starts the manufacturer's plugin and reports code 200 with the package name, or -1 or the
     * load error. The cached helper is re-initialized with the found device on each call. While it
     * is already starting up the call returns with no callback, so only the caller that began the
     * startup is answered.
     */
    public void startSelfFoundPlugin(String manufacturerId, IVOptCallback callback) {
        VHomeLog.logDebug("PluginSdkManager", "[loadStartSelfFoundPlugin] manufacturerId = " + manufacturerId);
        final DeviceInfo deviceInfo = findPluginDevice(manufacturerId);
        if (deviceInfo == null) {
            VHomeLog.logDebug("PluginSdkManager", "not support PluginDevice");
            try {
                callback.onError(-1, "not support PluginDevice");
            } catch (RemoteException e) {
                VHomeLog.logErrorWithTag("PluginSdkManager", "RemoteException = " + e);
            }
            return;
        }

        SdkHelper sdkHelper = null;
        if (mHelperCache.containsKey(manufacturerId)) {
            sdkHelper = mHelperCache.get(manufacturerId);
            if (sdkHelper != null) {
                sdkHelper.init();
                sdkHelper.setDeviceInfo(deviceInfo);
            }
        } else {
            sdkHelper = new SdkHelper(VHomeApplication.getInstance());
            sdkHelper.init();
            sdkHelper.setDeviceInfo(deviceInfo);
            mHelperCache.put(manufacturerId, sdkHelper);
        }

        PluginInfo pluginInfo = null;
        if (sdkHelper != null) {
            pluginInfo = sdkHelper.getPluginInfo();
        }
        if (pluginInfo == null) {
            try {
                callback.onError(-1, "pluginInfo is null");
            } catch (RemoteException e) {
                VHomeLog.logErrorWithTag("PluginSdkManager", "RemoteException = " + e);
            }
            return;
        }

        final SdkHelper loadedHelper = sdkHelper;
        if (!sdkHelper.isIsStartUping()) {
            sdkHelper.startUpPluginSdk(new SdkHelper.LoadCallback() {
                @Override
                public void onLoadSdkEnd(boolean bSucc, PluginInfo info) {
                    VHomeLog.logDebug("PluginSdkManager", "[preloadPlugin] onLoadSdkEnd");
                    if (info == null) {
                        try {
                            callback.onError(-1, "pluginInfo is null");
                        } catch (RemoteException ex) {
                            VHomeLog.logDebug("PluginSdkManager", "RemoteException = " + ex.toString());
                        }
                        return;
                    }

                    VHomeLog.logDebug("PluginSdkManager", "plugin download is :" + loadedHelper.isDownloadPluginSuccess());
                    if (!loadedHelper.isDownloadPluginSuccess()) {
                        try {
                            callback.onError(-1, "plugin download is false");
                        } catch (RemoteException ex) {
                            VHomeLog.logDebug("PluginSdkManager", "RemoteException = " + ex.toString());
                        }
                    } else {
                        SdkPluginInfo sdkInfo = null;
                        if (UnionDebug.isEnabled()) {
                            sdkInfo = UnionDebug.getInstance().getDebugPluginInfo();
                        } else {
                            sdkInfo = IotController.buildSdkPluginInfo(deviceInfo, info);
                        }
                        // Unlike findDeviceInfo, this path locks the plugin version before loading
                        // it.
                        IotController.lockPluginVersion(sdkInfo);
                        final SdkPluginInfo sdkInfoFinal = sdkInfo;
                        PluginManager.getInstance().loadPlugin(sdkInfo, new IPluginLoadCallback() {
                            @Override
                            public void onSuccess() {
                                try {
                                    callback.onSccuess(200, sdkInfoFinal.getPkgName());
                                } catch (RemoteException ex) {
                                    VHomeLog.logErrorWithTag("PluginSdkManager", "exception: " + ex);
                                }
                            }

                            @Override
                            public void onError(int resultCode, String errorMsg) {
                                VHomeLog.logDebug("PluginSdkManager", "load plugin onError:" + errorMsg);
                                try {
                                    callback.onError(resultCode, errorMsg);
                                } catch (RemoteException ex) {
                                    VHomeLog.logDebug("PluginSdkManager", "RemoteException = " + ex.toString());
                                }
                            }
                        }, false, 0);
                    }
                    // The helper is released right after loadPlugin is called, without waiting for
                    // its callback.
                    loadedHelper.release();
                }

                @Override
                public void onLoadSdkFailed(int reason) {
                    VHomeLog.logDebug("PluginSdkManager", "[preloadPlugin] onLoadSdkFailed = " + reason);
                    try {
                        callback.onError(-1, "plugin is not loaded");
                    } catch (RemoteException ex) {
                        VHomeLog.logErrorWithTag("PluginSdkManager", "RemoteException = " + ex);
                    }
                    // The failure path releases the helper as well, so the cached helper can start
                    // again on a later call.
                    loadedHelper.release();
                }
            }, false, true);
        } else {
            VHomeLog.logDebug("PluginSdkManager", "already start load plugin");
        }
   }
}
