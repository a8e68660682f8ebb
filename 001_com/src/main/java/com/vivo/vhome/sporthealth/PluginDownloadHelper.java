/*
 * Checks whether the SDK file for a plugin's manufacturer can be used and, if not, fetches it,
 * reporting the outcome once through Callback2. start() runs the local check (file present,
 * numeric version at least the best SDK version, file MD5 equal to the sign digest) and reports
 * ready at once when it passes. Otherwise it either asks the server for SDK details when no
 * download URI is known, or starts the download directly, saving progress fields to the plugin
 * table. Completion arrives later as a PluginSdkDownloadEndEvent on RxBus. The constructor
 * registers with RxBus, and both terminal callbacks unregister it.
 */
package com.vivo.vhome.sporthealth;

import android.content.ContentValues;
import android.text.TextUtils;

import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DownloadEvent;
import com.vivo.vhome.component.rx.event.PluginSdkDownloadEndEvent;
import com.vivo.vhome.controller.PluginInfoManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.download.DownloadManager2;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.Md5Utils2;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.ThreadPoolManager;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;

/**
 * 检查插件SDK是否可用（文件存在、版本号、md5校验），
 * 不可用时查询SDK信息并下载，完成后通过 Callback2 回调。
 */
public class PluginDownloadHelper {

    /**
     * deviceInfo is read only to match download-end events by manufacturer ID; pluginInfo drives
     * the validity check, the server query and the download record.
     */
    private DeviceInfo deviceInfo;
    private PluginInfo pluginInfo;
    private Callback2 callback;

    /**
     * Registration happens here rather than in start(), so bus events can reach this instance as
     * soon as it is built; it stays registered until notifyReady, notifyError or an explicit
     * release().
     */
    public PluginDownloadHelper(DeviceInfo deviceInfo, PluginInfo pluginInfo, Callback2 callback) {
        this.deviceInfo = deviceInfo;
        this.pluginInfo = pluginInfo;
        this.callback = callback;
        RxBus.getInstance().register(this);
    }

    /**
     * Must be called after construction; it leads to exactly one of onReady or onError, except
     * while a download is pending, when onReady waits for the matching end event.
     */
    public void start() {
        boolean sdkValid = isSdkValid();
        if (sdkValid) {
            notifyReady();
        } else {
            downloadPlugin();
        }
    }

    /**
     * Each failed check returns false, which sends start() into the download path; only a file
     * passing every step counts as usable.
     */
    private boolean isSdkValid() {
        PluginInfo p1 = pluginInfo;
        if (p1 == null) {
            return false;
        }
        String manufacturerId = p1.getManufacturerId();
        if (TextUtils.isEmpty(manufacturerId)) {
            VHomeLog.logVerbose("PluginDownloadHelper", "[isSdkExist] manufacturerId null:" + pluginInfo.toString());
            return false;
        }
        String fileName = buildSdkPath(manufacturerId);
        File file = new File(fileName);
        if (!file.exists()) {
            VHomeLog.logVerbose("PluginDownloadHelper", "[isSdkExist] file not exist:" + pluginInfo.toString());
            return false;
        }
        String verCodeValue = p1.getVersionCode();
        if (TextUtils.isEmpty(verCodeValue) || !TextUtils.isDigitsOnly(verCodeValue)) {
            VHomeLog.logVerbose("PluginDownloadHelper", "[isSdkExist] verCodeValue invalid:" + pluginInfo.toString());
            return false;
        }
        // An all-digit string too large for int, such as "99999999999", throws here, leaves
        // verCode at 0 and so fails the next check.
        int verCode = 0;
        try {
            verCode = Integer.parseInt(verCodeValue);
        } catch (NumberFormatException e) {
            VHomeLog.logVerbose("PluginDownloadHelper", "[isSdkExist] ex:" + e.getMessage());
        }
        if (verCode <= 0) {
            VHomeLog.logVerbose("PluginDownloadHelper", "[isSdkExist] verCode invalid:" + verCode);
            return false;
        }
        int bestSdkCode = p1.getBestSdkVerCode();
        VHomeLog.logVerbose("PluginDownloadHelper", "[isSdkExist] verCodeValue:" + verCodeValue + ", bestVerCode:" + bestSdkCode);
        // Example: installed version "12" with best SDK code 15 gives 12 < 15, so the SDK is
        // treated as outdated and fetched again.
        if (verCode < bestSdkCode) {
            return false;
        }
        String pluginMd5 = p1.getSignDigest();
        // The file hash must equal the stored sign digest exactly; a null on either side matches
        // only another null.
        String fileMd5 = Md5Utils2.getMd5ByFile(file);
        if (!TextUtils.equals(fileMd5, pluginMd5)) {
            VHomeLog.logVerbose("PluginDownloadHelper", "[isSdkExist] md5 invalid.pluginMd5:" + pluginMd5 + ", fileMd5:" + fileMd5);
            return false;
        }
        return true;
    }

    /**
     * Appends the manufacturer ID directly to the SDK directory string with no separator added
     * here; an empty ID yields "", which the caller never reaches because it checks the ID first.
     */
    private static String buildSdkPath(String manufacturerId) {
        if (TextUtils.isEmpty(manufacturerId)) {
            return "";
        }
        return StorageManagerUtils.getSdkPath() + manufacturerId;
    }

    /**
     * A null plugin fails at once; otherwise a missing download URI triggers a server lookup,
     * which itself calls startDownload on success.
     */
    private void downloadPlugin() {
        PluginInfo plugin = pluginInfo;
        if (plugin == null) {
            notifyError("downLoadPlugin mPluginInfo null");
            return;
        }
        // 下载文件链接为空，则需要重新查询
        if (TextUtils.isEmpty(plugin.getDownloadUri())) {
            querySdkInfo();
            return;
        }
        startDownload(pluginInfo);
    }

    /**
     * Both terminal paths unregister from RxBus after the callback, so no later download event can
     * fire the callback a second time.
     */
    private void notifyReady() {
        if (callback != null) {
            callback.onReady();
        }
        release();
    }

    private void notifyError(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
        release();
    }

    public void release() {
        RxBus.getInstance().unregister(this);
    }

    /**
     * The request is passed this pluginInfo along with the platform level, and the fields read
     * back afterwards are whatever that object holds once the response arrives.
     */
    private void querySdkInfo() {
        int verCode = PluginManager.getPlatformLevel();
        RequestHelper.querySdkInfo(pluginInfo, verCode, new RequestHelper.CodeCallback() {

            @Override
            public void onResponse(int code) {
                if (code == 200) {
                    // 更新插件
                    ContentValues values = new ContentValues();
                    values.put("version_name", pluginInfo.getVersionName());
                    values.put("version_code", pluginInfo.getVersionCode());
                    values.put("file_name", pluginInfo.getFileName());
                    values.put("sdk_pkg", pluginInfo.getSdkPackageName());
                    values.put("rpk_pkg", pluginInfo.getRpkPackageName());
                    values.put("status", pluginInfo.getStatus());
                    values.put("sign_digest", pluginInfo.getSignDigest());
                    values.put("signature_md5", pluginInfo.getSignature());
                    values.put("launcher_class_name", pluginInfo.getLauncherClsName());
                    values.put("min_h5_ver", pluginInfo.getMinH5Ver());
                    values.put("target_h5_ver", pluginInfo.getTargetH5Ver());
                    values.put("download_uri", pluginInfo.getDownloadUri());
                    // The row is keyed by manufacturer ID, so every plugin row for that
                    // manufacturer receives the refreshed SDK fields.
                    DbUtils.updatePlugin(pluginInfo.getManufacturerId(), values);
                    // 开始下载
                    startDownload(pluginInfo);
                } else {
                    notifyError("querySdkInfo fail");
                }
            }
        });
    }

    /**
     * Only starts the download and records it; no callback is invoked here, since readiness is
     * reported when the download-end event for this manufacturer arrives.
     */
    private void startDownload(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            notifyError("[startDownloadPlugin] pluginInfo null.");
            return;
        }
        long downloadId = DownloadManager2.getInstance().downloadPlugin(pluginInfo);
        pluginInfo.setDownloadState(2);
        pluginInfo.setDownloadId(downloadId);

        ContentValues values = new ContentValues();
        values.put("download_id", pluginInfo.getDownloadId());
        values.put("download_state", pluginInfo.getDownloadState());
        values.put("download_percent", pluginInfo.getDownloadPercent());
        DbUtils.updatePlugin(pluginInfo.getManufacturerId(), values);
    }

    /**
     * Matches on the device's manufacturer ID, not the plugin's; events for other manufacturers
     * are ignored and the helper stays registered.
     */
    @RxBus.Subscribe
    public void pluginSdkDownloadEndEvent(PluginSdkDownloadEndEvent event) {
        if (event == null || deviceInfo == null) {
            return;
        }
        if (TextUtils.equals(deviceInfo.getManufacturerId(), event.getManufacturerId())) {
            VHomeLog.logDebug("PluginDownloadHelper", "notifyDownloadEnd");
            notifyReady();
        }
    }

    /**
     * While this helper is registered, each DownloadEvent is handed to PluginInfoManager on a pool
     * thread with zero delay, keeping the bus thread free.
     */
    @RxBus.Subscribe
    public void sdkDownloadEvent(DownloadEvent event) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PluginInfoManager.getInstance().onSdkDownloadEvent(event);
            }
        }, 0);
    }

    /**
     * onReady means the SDK file passed validation or a matching download finished; onError
     * carries a short text naming the failed step.
     */
    public interface Callback2 {
        void onReady();

        void onError(String msg);
    }
}
