/*
 * Mutable, serializable record of one download: URL, id, numeric state, target file name and path,
 * expected total size and bytes written so far. DownloadManager2 fills it, DownloadSubscribe
 * updates currSize during the transfer, and DownloadObserver sets the final state before posting.
 */
package com.vivo.vhome.download.bean;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    private long downloadId;
    /**
     * Starts at 1; DownloadObserver later sets 4, 8 or 16.
     */
    private int downloadState = 1;
    /** 下载的url */
    private String url;
    /** 下载的目标文件名称 */
    private String fileName;
    /** 下载的目标文件路径 */
    private String path;
    /** 总大小 */
    private long totalSize;
    /** 已下载的大小 */
    private long currSize;

    /**
     * Only the URL is fixed here and has no setter; everything else is set afterwards.
     */
    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
    /**
     * 下载ID。
     */
    public long getDownloadId() {
        return downloadId;
    }

    public String getPath() {
        return path;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setPath(String path) {
        this.path = path;
    }
    /**
     * 获取这个请求的资源文件在网络上的大小。
     */
    public long getTotalSize() {
        // Set from the size lookup in DownloadManager2, so it is 0 when that lookup failed.
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurrSize() {
        return currSize;
    }
    public void setCurrSize(long currSize) {
        this.currSize = currSize;
    }
}
