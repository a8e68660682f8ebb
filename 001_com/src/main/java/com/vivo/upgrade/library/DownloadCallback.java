/*
 * Translates download outcomes for one package into manager state changes and main-thread listener
 * calls. On success it also reports action 13, using the level and newVerCode of the response
 * captured when the download started. Progress values are passed through as they arrive.
 */
package com.vivo.upgrade.library;

import com.vivo.upgrade.library.core.UpgradeState;
import com.vivo.upgrade.library.download.DownloadStateListener;
import com.vivo.upgrade.library.callback.OnDownloadListener;
import com.vivo.upgrade.library.data.UpgradeResponse;

final class DownloadCallback implements DownloadStateListener {
  private final VivoUpgradeManager manager;
  private final OnDownloadListener listener;
  private final UpgradeResponse response;
  private final String packageName;

  DownloadCallback(VivoUpgradeManager manager, String packageName, OnDownloadListener listener,
                   UpgradeResponse upgradeResponse) {
    this.manager = manager;
    this.packageName = packageName;
    this.listener = listener;
    this.response = upgradeResponse;
  }

  @Override
  public void onResult(int code, String path) {
    // Code 0 means success; any other code is forwarded as is, with state DOWNLOAD_FAILED, so a
    // new check or download is allowed again.
    if (code == 0) {
      // 更新为下载成功
      manager.updateState(packageName, UpgradeState.DOWNLOAD_SUCCESS);
      manager.notifyDownloadResult(listener, 0, path);
      // 上报下载完成
      VivoUpgradeManager.reportUpgrade(manager.context, packageName, response.level,
              13, response.newVerCode);
    } else {
      // 更新为下载失败
      manager.updateState(packageName, UpgradeState.DOWNLOAD_FAILED);
      manager.notifyDownloadResult(listener, code, path);
    }
  }

  @Override
  public void onProgress(float per) {
    manager.notifyDownloadProgress(listener, per);
  }
}
