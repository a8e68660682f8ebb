package com.vivo.upgrade.library;

import com.vivo.upgrade.library.callback.OnInstallListener;

/**
 * Hands an install result to the listener on the main thread.
 */
final class InstallResultTask implements Runnable {
  private final VivoUpgradeManager manager;
  private final OnInstallListener listener;
  private final String packageName;
  private final boolean success;

  InstallResultTask(VivoUpgradeManager manager, OnInstallListener listener, String packageName,
                    boolean success) {
    this.manager = manager;
    this.listener = listener;
    this.packageName = packageName;
    this.success = success;
  }

  @Override
  public void run() {
    listener.onInstall(packageName, success);
  }
}
