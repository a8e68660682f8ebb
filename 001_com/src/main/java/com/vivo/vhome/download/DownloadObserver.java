/*
 * Receives progress from a download stream and republishes each DownloadInfo on RxBus as a
 * DownloadEvent carrying id, state, total size and current size. The latest info is kept so the
 * terminal callbacks can stamp a final state on it: 8 on completion, and 4 or 16 on error.
 */
package com.vivo.vhome.download;

import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DownloadEvent;
import com.vivo.vhome.download.bean.DownloadInfo;
import com.vivo.vhome.utils.VHomeLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class DownloadObserver implements Observer<Object> {
    private String TAG = DownloadObserver.class.getSimpleName();

    /**
     * DownloadSubscribe emits the same mutable DownloadInfo every time, so this field keeps
     * pointing at that shared object.
     */
    public DownloadInfo downloadInfo;
    public Disposable disposable;
    private String url;

    public DownloadObserver(String url) {
        this.url = url;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(Object o) {
        // The cast relies on the stream carrying only DownloadInfo, which the flatMap in
        // DownloadManager2 produces.
        DownloadInfo info = (DownloadInfo) o;
        updateInfo(info);
    }

    public void updateInfo(DownloadInfo info) {
        this.downloadInfo = info;
        postEvent(downloadInfo);
    }

    @Override
    public void onError(Throwable e) {
        // If the URL is still in the pending-call map, its call is cancelled and removed before
        // state 16 is set. Otherwise the state becomes 4. Before the first DownloadInfo arrives
        // only the URL given at construction is removed, and nothing is posted.
        if (downloadInfo == null) {
            VHomeLog.logErrorWithThrowable(TAG, "onError before first info", e);
            if (url != null) {
                DownloadManager2.getInstance().cancelCall(url);
            }
            return;
        }
        if (DownloadManager2.getInstance().isDownloadingUrl(downloadInfo.getUrl())) {
            DownloadManager2.getInstance().cancelCall(downloadInfo.getUrl());
            downloadInfo.setDownloadState(16);
        } else {
            downloadInfo.setDownloadState(4);
        }
        VHomeLog.logInfo(TAG, "onError state " + downloadInfo.getDownloadState());
        postEvent(downloadInfo);
    }

    @Override
    public void onComplete() {
        VHomeLog.logInfo(TAG, "onComplete");
        // If no info was ever received, completion posts nothing.
        if (downloadInfo != null) {
            downloadInfo.setDownloadState(8);
            postEvent(downloadInfo);
        }
    }

    private void postEvent(DownloadInfo pluginInfo) {
        if (pluginInfo == null) {
            VHomeLog.logInfo(TAG, " postEvent pluginInfo is null");
            return;
        }
        // The event takes the field values at post time, so later changes to the mutable info do
        // not alter it.
        RxBus.getInstance().post(new DownloadEvent(pluginInfo.getDownloadId(), pluginInfo.getDownloadState(), pluginInfo.getTotalSize(), pluginInfo.getCurrSize()));
    }
}
