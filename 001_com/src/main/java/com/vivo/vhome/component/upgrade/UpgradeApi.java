/*
 * Wraps VivoUpgradeClient behind static calls for the app's upgrade flow. init registers an
 * Identifier with the library. checkUpgrade, downloadApk, cancelDownload and installApk forward to
 * the library and translate its callbacks into the two nested listener interfaces. Two shared
 * preference values carry state between runs: the time of the last automatic prompt, which
 * shouldAutoCheck and recordAutoCheckTime use to throttle automatic prompts, and an
 * update-available flag that callers write. UpgradeManager's constructor calls init before it
 * starts any check.
 */
package com.vivo.vhome.component.upgrade;

import android.text.TextUtils;

import com.vivo.upgrade.library.VivoUpgradeClient;
import com.vivo.upgrade.library.callback.OnCheckUpgradeListener;
import com.vivo.upgrade.library.callback.OnDownloadListener;
import com.vivo.upgrade.library.callback.OnInstallListener;
import com.vivo.upgrade.library.data.AppUpgradeInfo;
import com.vivo.upgrade.library.data.Identifier;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.ByteUtils;
import com.vivo.vhome.utils.ImeiUtils;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

public class UpgradeApi {
    private static final String TAG = "b";
    /**
     * Identifier handed to the library in init; getVaid supplies the value from
     * ImeiUtils.getImei() and getGuid supplies null.
     */
    private static Identifier identifier = new Identifier() {
        @Override // com.vivo.upgrade.library.data.Identifier
        public String getVaid() {
            return ImeiUtils.getImei();
        }

        @Override // com.vivo.upgrade.library.data.Identifier
        public String getGuid() {
            return null;
        }
    };

    /**
     * Receives download results and progress forwarded unchanged from OnDownloadListener;
     * UpgradeManager multiplies the onProgress2 value by 100 to get a percent.
     */
    public interface DownloadListener2 {
        void onApkDownload2(int i, String str);

        void onProgress2(float f);
    }

    /**
     * onCheckSuccess receives the level, version name, update text and formatted APK size;
     * onCheckResult receives the level plus either the library's non-zero code or 3, which is used
     * when a successful check lacks a version name or update text.
     */
    public interface UpgradeCheckListener {
        void onCheckResult(int i, int i2);

        void onCheckSuccess(int i, String str, String str2, String str3);
    }

    public static void init() {
        // While VHomeUtils.isShowUserInstructions() is true, library setup is skipped and no
        // Identifier is registered.
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        VivoUpgradeClient.init(AppContextHolder.context, identifier);
    }

    public static boolean shouldAutoCheck() {
        // True when no time was ever stored (0) or when more than 259,200,000 ms, which is 72
        // hours, separate now from the stored time. Math.abs means a stored time more than 72
        // hours in the future also counts as elapsed.
        long j = SharedPreferencesUtils.getLong3("last_auto_check_time", 0L);
        return j == 0 || Math.abs(System.currentTimeMillis() - j) > 259200000;
    }

    public static void recordAutoCheckTime() {
        SharedPreferencesUtils.putLong3("last_auto_check_time", System.currentTimeMillis());
    }

    public static void setUpdateAvailable(boolean z) {
        SharedPreferencesUtils.putBoolean3("update_available", z);
    }

    public static boolean isUpdateAvailable() {
        return SharedPreferencesUtils.getBoolean3("update_available", false);
    }

    public static void checkUpgrade(final UpgradeCheckListener upgradeCheckListener) {
        VHomeLog.logDebug(TAG, "[checkUpgrade]");
        VivoUpgradeClient.checkUpgrade(new OnCheckUpgradeListener() {
            @Override // com.vivo.upgrade.library.callback.OnCheckUpgradeListener
            public void onCheckUpgrade(int i, AppUpgradeInfo appUpgradeInfo) {
                VHomeLog.logDebug(UpgradeApi.TAG, "[onCheckUpgrade], code " + i);
                UpgradeCheckListener upgradeCheckListener2 = upgradeCheckListener;
                // With no listener or no AppUpgradeInfo, the result is dropped and neither
                // callback fires.
                if (upgradeCheckListener2 == null || appUpgradeInfo == null) {
                    return;
                }
                // Any non-zero library code goes straight to onCheckResult together with the
                // upgrade level.
                if (i != 0) {
                    upgradeCheckListener2.onCheckResult(appUpgradeInfo.getLevel(), i);
                    return;
                }
                String newVerName = appUpgradeInfo.getNewVerName();
                String updateContent = appUpgradeInfo.getUpdateContent();
                String strA = ByteUtils.formatFileSize(appUpgradeInfo.getApkSize());
                // A success that lacks a version name or update text is reported as code 3 through
                // onCheckResult instead of onCheckSuccess.
                if (TextUtils.isEmpty(newVerName) || TextUtils.isEmpty(updateContent)) {
                    upgradeCheckListener.onCheckResult(appUpgradeInfo.getLevel(), 3);
                } else {
                    upgradeCheckListener.onCheckSuccess(appUpgradeInfo.getLevel(), newVerName, updateContent, strA);
                }
            }
        });
    }

    public static void downloadApk(final DownloadListener2 downloadListener2) {
        // Each callback is forwarded only when a listener was given; a null listener still starts
        // the download.
        VivoUpgradeClient.downloadApk(new OnDownloadListener() {
            @Override // com.vivo.upgrade.library.callback.OnDownloadListener
            public void onApkDownload(int i, String str) {
                DownloadListener2 downloadListener22 = downloadListener2;
                if (downloadListener22 != null) {
                    downloadListener22.onApkDownload2(i, str);
                }
            }

            @Override // com.vivo.upgrade.library.callback.OnDownloadListener
            public void onProgress(float f) {
                DownloadListener2 downloadListener22 = downloadListener2;
                if (downloadListener22 != null) {
                    downloadListener22.onProgress2(f);
                }
            }
        });
    }

    public static void cancelDownload() {
        // The download is cancelled by this app's own package name.
        VivoUpgradeClient.cancelDownload(AppContextHolder.context.getPackageName());
    }

    public static void installApk() {
        // The install result is only logged; callers get no callback.
        VivoUpgradeClient.installApk(new OnInstallListener() {
            @Override // com.vivo.upgrade.library.callback.OnInstallListener
            public void onInstall(String str, boolean z) {
                VHomeLog.logInfo(UpgradeApi.TAG, "[installApk] packageName: " + str + ", success: " + z);
            }
        });
    }
}
