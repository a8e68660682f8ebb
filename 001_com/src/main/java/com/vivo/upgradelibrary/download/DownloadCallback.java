/*
 * Callback for a download's lifecycle: start, progress, network retries, low space, finished path,
 * cancellation, error.
 */
package com.vivo.upgradelibrary.download;

public interface DownloadCallback {
    void onStart();

    void onProgress(float progress);

    void onNetRetry(int tryTimes);

    void onNoSpace(long size);

    void onDone(String path);

    void onCancel();

    void onError(String message);
}
