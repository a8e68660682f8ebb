package com.vivo.ic.dm;

import com.vivo.ic.dm.impl.DownloadLifeListener;

/**
 * Hands the events of the download threads on to the listeners registered with
 * {@link DownloadManager}.
 */
class DownloadNotifier {
    private static final DownloadNotifier INSTANCE = new DownloadNotifier();

    static DownloadNotifier getInstance() {
        return INSTANCE;
    }

    void onDownloadStart(DownloadInfo info) {
        info.mStatus = 192;
    }

    void onRequestStart(DownloadInfo info) {
    }

    void onDownloadSpeedChanged(DownloadInfo info, long bps) {
    }

    void onDownloadProgress(DownloadInfo info, long currentBytes, long totalBytes, long bps) {
        info.mCurrentBytes = currentBytes;
        for (DownloadLifeListener listener : DownloadManager.getInstance().getListeners()) {
            listener.onDownloadSizeChange(info, currentBytes, totalBytes, bps);
        }
    }

    /** 200 is success, a 4xx/5xx a failure, 193..196 a pause; other statuses are still running. */
    void onDownloadStatusChanged(DownloadInfo info, int status) {
        info.mStatus = status;
        for (DownloadLifeListener listener : DownloadManager.getInstance().getListeners()) {
            if (status == 200) {
                listener.onDownloadSucceed(info, status);
            } else if (Downloads.Impl.isStatusError(status)) {
                listener.onDownloadFailed(info, status);
            } else if (status >= 193 && status <= 196) {
                listener.onDownloadPaused(info, status);
            }
        }
    }
}
