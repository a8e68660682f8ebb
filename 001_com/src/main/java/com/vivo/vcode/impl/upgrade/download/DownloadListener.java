package com.vivo.vcode.impl.upgrade.download;

/**
 * Told of a download's progress and result; code 0 is success, else an UpgradeCodes value.
 */
public interface DownloadListener {
    void onResult(int code, String targetFile);

    void onProgress(long downloaded, long total);

    boolean isCancelled();
}
