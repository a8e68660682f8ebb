package com.vivo.upgrade.library;

import com.vivo.upgrade.library.callback.OnDownloadListener;

/**
 * Hands a download result to the listener on the main thread.
 */
final class DownloadResultTask implements Runnable {
  private final VivoUpgradeManager manager;
  private final OnDownloadListener listener;
  private final int code;
  private final String apkPath;

  DownloadResultTask(VivoUpgradeManager manager, OnDownloadListener listener, int code,
                     String apkPath) {
    this.manager = manager;
    this.listener = listener;
    this.code = code;
    this.apkPath = apkPath;
  }

  @Override
  public void run() {
    listener.onApkDownload(code, apkPath);
  }
}
