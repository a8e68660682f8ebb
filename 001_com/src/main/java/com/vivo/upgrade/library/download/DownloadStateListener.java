package com.vivo.upgrade.library.download;

/**
 * Result (0 success, else a failure code) and progress of a DownloadRequest.
 */
public interface DownloadStateListener {
    void onResult(int code, String path);

    void onProgress(float per);
}
