package com.vivo.upgrade.library;

import com.vivo.upgrade.library.callback.OnCheckUpgradeListener;
import com.vivo.upgrade.library.data.AppUpgradeInfo;

/**
 * Hands a check result to the listener on the main thread.
 */
final class CheckResultTask implements Runnable {
  private final VivoUpgradeManager manager;
  private final OnCheckUpgradeListener listener;
  private final int code;
  private final AppUpgradeInfo upgradeInfo;

  CheckResultTask(VivoUpgradeManager manager, OnCheckUpgradeListener listener, int code,
                  AppUpgradeInfo upgradeInfo) {
    this.manager = manager;
    this.listener = listener;
    this.code = code;
    this.upgradeInfo = upgradeInfo;
  }

  @Override
  public void run() {
    listener.onCheckUpgrade(code, upgradeInfo);
  }
}
