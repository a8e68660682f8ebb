/*
 * Carries a download id, a status code, a total size and a current size under the default 4096
 * type code, with no setters.
 */
package com.vivo.vhome.component.rx.event;

/**
 * 下载事件类
 */
public class DownloadEvent extends NormalEvent {

    /**
     * These defaults never survive, because the single constructor assigns all four fields.
     */
    private long mDownloadId = -1;
    private int mStatus = 0;
    private long mTotalSize = 0;
    private long mCurSize = 0;

    public DownloadEvent(long id, int status, long totalSize, long curSize) {
        super(4096);
        mDownloadId = id;
        mStatus = status;
        mTotalSize = totalSize;
        mCurSize = curSize;
    }

    public long getDownloadId() {
        return mDownloadId;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public long getCurSize() {
        return mCurSize;
    }

    /**
     * For example, id 7, status 1 and sizes 100 and 40 print as DownloadEvent{mDownloadId=7,
     * mStatus=1, mTotalSize=100, mCurSize=40}.
     */
    @Override
    public String toString() {
        return "DownloadEvent{" +
                "mDownloadId=" + mDownloadId +
                ", mStatus=" + mStatus +
                ", mTotalSize=" + mTotalSize +
                ", mCurSize=" + mCurSize +
                '}';
    }
}
