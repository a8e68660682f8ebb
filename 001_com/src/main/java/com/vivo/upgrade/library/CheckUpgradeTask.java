/*
 * Runs a prepared check request on a ThreadPool worker thread and logs which thread it is; the
 * task itself handles no result.
 */
package com.vivo.upgrade.library;

import com.vivo.upgrade.library.core.log.Logger;
import com.vivo.upgrade.library.network.CheckUpgradeRequest;

final class CheckUpgradeTask implements Runnable {
  private static final String TAG = "VivoUpgradeManager";

  private final VivoUpgradeManager manager;
  private final CheckUpgradeRequest request;

  CheckUpgradeTask(VivoUpgradeManager manager, CheckUpgradeRequest request) {
    this.manager = manager;
    this.request = request;
  }

  @Override
  public void run() {
    Logger.info(TAG, "check upgrade thread: " + Thread.currentThread().getId());
    request.request();
  }
}
