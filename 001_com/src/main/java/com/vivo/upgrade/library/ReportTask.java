/*
 * Sends one upgrade report on a ThreadPool worker thread, logging the thread id; each
 * reportUpgrade call submits a new instance.
 */
package com.vivo.upgrade.library;

import com.vivo.upgrade.library.core.log.Logger;
import com.vivo.upgrade.library.network.ReportRequest;

final class ReportTask implements Runnable {
  private static final String TAG = "VivoUpgradeManager";

  private final ReportRequest request;

  ReportTask(ReportRequest request) {
    this.request = request;
  }

  @Override
  public void run() {
    Logger.info(TAG, "report thread: " + Thread.currentThread().getId());
    request.report();
  }
}
