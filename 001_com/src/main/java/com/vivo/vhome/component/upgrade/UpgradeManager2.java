/*
 * Wraps VivoUpgradeClient in static methods that check for, download, cancel and install an app
 * upgrade. It also keeps two preference-backed values: the last auto-check time and whether an
 * update is available. init hands the application context to the client. Check results reach the
 * caller through CheckUpgradeCallback and download events through DownloadCallback, while install
 * results are only logged.
 */
package com.vivo.vhome.component.upgrade;

import android.text.TextUtils;

import com.vivo.upgrade.library.VivoUpgradeClient;
import com.vivo.upgrade.library.callback.OnCheckUpgradeListener;
import com.vivo.upgrade.library.callback.OnDownloadListener;
import com.vivo.upgrade.library.callback.OnInstallListener;
import com.vivo.upgrade.library.data.AppUpgradeInfo;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.FormatUtils;
import com.vivo.vhome.utils.PrefsUtils;
import com.vivo.vhome.utils.VHomeLog;

public class UpgradeManager2 {

    private static final String TAG = UpgradeManager2.class.getSimpleName();
    private static final String AUTO_CHECK_TIME_KEY = "last_auto_check_time";
    private static final String UPDATE_AVAILABLE_KEY = "update_available";

    public static void init(){
        VivoUpgradeClient.init(AppContext.context);
    }

    public static boolean shouldAutoCheck(){
        // With no stored time, the default 0 forces a check. Math.abs also forces one when the
        // stored time lies more than three days ahead of the clock, for example after the clock is
        // set back. With oldTime = now + 300000000, the absolute value 300000000 is greater than
        // 259200000, so the result is true.
        long oldTime = PrefsUtils.getLong(AUTO_CHECK_TIME_KEY, 0L);
        long timeStep = System.currentTimeMillis() - oldTime;
        // auto check at most once every three days
        return (0 == oldTime) || Math.abs(timeStep) > 259200000L;
    }

    public static void recordAutoCheckTime(){
        // shouldAutoCheck measures its interval from the time stored here, so the next three-day
        // window begins only when this is called.
        long time = System.currentTimeMillis();
        PrefsUtils.setLong(AUTO_CHECK_TIME_KEY, time);
    }

    public static void setUpdateAvailable(boolean updateAvailable){
        PrefsUtils.setBoolean(UPDATE_AVAILABLE_KEY, updateAvailable);
    }

    public static boolean isUpdateAvailable(){
        return PrefsUtils.getBoolean(UPDATE_AVAILABLE_KEY, false);
    }

    public static void checkUpgrade(final CheckUpgradeCallback callback){
        VHomeLog.logDebug(TAG, "[checkUpgrade]");
        VivoUpgradeClient.checkUpgrade(new OnCheckUpgradeListener() {
            @Override
            public void onCheckUpgrade(int resultCode, final AppUpgradeInfo upgradeInfo) {

                VHomeLog.logDebug(TAG, "[onCheckUpgrade], code " + resultCode);

                // If either is null, neither callback method fires, so a caller waiting for a
                // result receives nothing.
                if(null == callback || null == upgradeInfo){
                    return;
                }

                // Result code 0 counts as success. Any other code is passed to onUpgradeState
                // together with the upgrade level.
                if(0 == resultCode){
                    String verName = upgradeInfo.getNewVerName();
                    String content = upgradeInfo.getUpdateContent();
                    String formatSize = FormatUtils.formatFileSize(upgradeInfo.getApkSize());

                    //版本名或升级信息为空不予更新
                    if(TextUtils.isEmpty(verName) || TextUtils.isEmpty(content)){
                        // Reports state 3 in place of the client's 0, so the caller sees a state
                        // code rather than an available update.
                        callback.onUpgradeState(upgradeInfo.getLevel(), 3);
                        return;
                    }

                    callback.onUpgradeAvailable(upgradeInfo.getLevel(), verName, content, formatSize);
                }else{
                    callback.onUpgradeState(upgradeInfo.getLevel(), resultCode);
                }
            }
        });
    }

    public static void downloadApk(final DownloadCallback callback){
        VivoUpgradeClient.downloadApk(new OnDownloadListener() {
            @Override
            public void onApkDownload(int i, String s) {
                // Each event is forwarded unchanged. With a null callback the download still runs,
                // but its events are dropped.
                if(null != callback){
                    callback.onApkDownload(i, s);
                }
            }

            @Override
            public void onProgress(float v) {
                if(null != callback){
                    callback.onProgress(v);
                }
            }
        });
    }

    public static void cancelDownload(){
        // Cancels by this app's package name, read from the shared application context.
        VivoUpgradeClient.cancelDownload(AppContext.context.getPackageName());
    }

    public static void installApk(){
        // The install result only goes to the verbose log, and callers get no notice of success or
        // failure.
        VivoUpgradeClient.installApk(new OnInstallListener() {
            @Override
            public void onInstall(String s, boolean b) {
                VHomeLog.logVerbose(TAG, "[installApk] packageName: " + s + ", success: " + b);
            }
        });
    }

    public interface CheckUpgradeCallback{
        void onUpgradeAvailable(int level, String verName, String content, String formatSize);
        void onUpgradeState(int level, int stateCode);
    }

    public interface DownloadCallback{
        void onApkDownload(int i, String s);
        void onProgress(float v);
    }
}
