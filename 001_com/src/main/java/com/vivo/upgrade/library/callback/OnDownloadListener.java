package com.vivo.upgrade.library.callback;

/**
 * Result and progress of VivoUpgradeClient.downloadApk, called on the main thread.
 */
public interface OnDownloadListener {
    void onApkDownload(int code, String apkPath);

    void onProgress(float progress);
}
