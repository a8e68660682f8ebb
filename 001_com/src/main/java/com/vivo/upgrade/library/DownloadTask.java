/*
 * Runs one download request on a ThreadPool worker and converts a DownloadException into failed
 * state plus a listener result. Normal completion is left to the request's own callback. The
 * thread is the one that Future.cancel(true) in cancelDownload interrupts.
 */
package com.vivo.upgrade.library;

import com.vivo.upgrade.library.core.DownloadException;
import com.vivo.upgrade.library.core.UpgradeState;
import com.vivo.upgrade.library.core.log.Logger;
import com.vivo.upgrade.library.download.DownloadRequest;
import com.vivo.upgrade.library.callback.OnDownloadListener;

final class DownloadTask implements Runnable {
  private static final String TAG = "VivoUpgradeManager";

  private final VivoUpgradeManager manager;
  private final DownloadRequest request;
  private final String packageName;
  private final OnDownloadListener listener;

  DownloadTask(VivoUpgradeManager manager, DownloadRequest request, String packageName,
               OnDownloadListener listener) {
    this.manager = manager;
    this.request = request;
    this.packageName = packageName;
    this.listener = listener;
  }

  @Override
  public void run() {
    Logger.info(TAG, "download thread: " + Thread.currentThread().getId());
    try {
      request.execute();
    } catch (DownloadException e) {
      Logger.error(TAG, "download failed. " + e);
      manager.updateState(packageName, UpgradeState.DOWNLOAD_FAILED);
      manager.notifyDownloadResult(listener, e.getCode(), null);
    } finally {
      Logger.info(TAG, "download end");
    }
  }
}
