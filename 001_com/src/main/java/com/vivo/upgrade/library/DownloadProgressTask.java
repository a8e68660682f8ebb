package com.vivo.upgrade.library;

import com.vivo.upgrade.library.callback.OnDownloadListener;

/**
 * Hands download progress to the listener on the main thread.
 */
final class DownloadProgressTask implements Runnable {
  private final VivoUpgradeManager manager;
  private final OnDownloadListener listener;
  private final float progress;

  DownloadProgressTask(VivoUpgradeManager manager, OnDownloadListener listener, float progress) {
    this.manager = manager;
    this.listener = listener;
    this.progress = progress;
  }

  @Override
  public void run() {
    listener.onProgress(progress);
  }
}
