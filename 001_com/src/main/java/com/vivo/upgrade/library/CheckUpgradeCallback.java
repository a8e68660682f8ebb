/*
 * Receives the outcome of an upgrade check for one package, stores it in the manager's shared maps
 * and converts it into a numeric result posted to the caller's listener. Every successful response
 * lands in upgradeInfoMap, which downloadApk later reads. The state moves to CHECK_DONE or
 * CHECK_FAILED, so neither a new check nor a download is blocked afterwards.
 */
package com.vivo.upgrade.library;

import com.vivo.upgrade.library.core.StorageHelper;
import com.vivo.upgrade.library.core.UpgradeState;
import com.vivo.upgrade.library.core.log.Logger;
import com.vivo.upgrade.library.network.RpkLauncher;
import com.vivo.upgrade.library.callback.OnCheckUpgradeListener;
import com.vivo.upgrade.library.util.AppUtils;
import com.vivo.upgrade.library.data.AppUpgradeInfo;
import com.vivo.upgrade.library.data.UpgradeResponse;

final class CheckUpgradeCallback implements RpkLauncher {
  private static final String TAG = "VivoUpgradeManager";

  private final VivoUpgradeManager manager;
  private final OnCheckUpgradeListener listener;
  private final String packageName;

  CheckUpgradeCallback(VivoUpgradeManager manager, String packageName,
                       OnCheckUpgradeListener listener) {
    this.manager = manager;
    this.packageName = packageName;
    this.listener = listener;
  }

  @Override
  public void onSuccess(Object resp) {
    // Assumes the request hands back an UpgradeResponse; any other object throws
    // ClassCastException here.
    UpgradeResponse upgradeInfo = (UpgradeResponse) resp;
    Logger.info(TAG, "check upgrade success: " + upgradeInfo);

    final AppUpgradeInfo appInfo = VivoUpgradeManager.toUpgradeInfo(upgradeInfo);
    // 保存升级信息
    manager.updateState(packageName, UpgradeState.CHECK_DONE);
    manager.upgradeInfoMap.put(packageName, upgradeInfo);
    // Response codes 200 and 300 map to results 2 and 3 and return early, so only other codes
    // reach the local apk check and the action-10 report below.
    if (upgradeInfo.code == 200) {
      manager.notifyCheckResult(listener, 2, appInfo);
      // 检查新版本是否已安装并上报
      manager.tryReportUpgrade(packageName, upgradeInfo.level);
      return;
    } else if (upgradeInfo.code == 300) {
      manager.notifyCheckResult(listener, 3, appInfo);
      return;
    }

    if (StorageHelper.isAvailable()) {
      String apkPath = AppUtils.getApkPath(manager.context, packageName);
      // An apk already on storage whose md5 matches the response yields result 7 instead of 0.
      if (AppUtils.checkMd5(apkPath, upgradeInfo.md5)) {
        Logger.info(TAG, "apk already downloaded, md5 match.");
        manager.notifyCheckResult(listener, 7, appInfo);
      } else {
        manager.notifyCheckResult(listener, 0, appInfo);
      }
    } else {
      manager.notifyCheckResult(listener, 0, appInfo);
    }

    // 上报checkResult
    VivoUpgradeManager.reportUpgrade(manager.context, packageName, upgradeInfo.level,
            10, upgradeInfo.newVerCode);
  }

  @Override
  public void onFailure(int code) {
    Logger.info(TAG, "check upgrade failed: " + code);
    // The request's failure code is forwarded unchanged as the check result, with null upgrade
    // info.
    manager.updateState(packageName, UpgradeState.CHECK_FAILED);
    manager.notifyCheckResult(listener, code, null);
  }
}
