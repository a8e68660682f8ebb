package com.vivo.ic.dm.impl;

import com.vivo.ic.dm.DownloadInfo;

/**
 * Objects that DownloadManager keeps informed about the download life cycle; each callback comes
 * on the download's own thread.
 */
public interface DownloadLifeListener {

    default void onDownloadSizeChange(DownloadInfo downloadInfo, long currentSize, long totalSize, long bps) {
    }

    default void onDownloadSucceed(DownloadInfo downloadInfo, int downloadStatus) {
    }

    /** Stopped with a status that can resume: paused, waiting to retry or for a network. */
    default void onDownloadPaused(DownloadInfo downloadInfo, int errorCode) {
    }

    default void onDownloadFailed(DownloadInfo downloadInfo, int errorCode) {
    }
}
