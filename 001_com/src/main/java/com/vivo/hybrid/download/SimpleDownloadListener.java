package com.vivo.hybrid.download;

/**
 * Implementations receive these calls on DownloadManagerImpl's handler looper. The package name
 * tells which download an event belongs to.
 */
public interface SimpleDownloadListener {
    /**
     * 启动Service回调
     *
     * @param errorCode 调用结果
     */
    void onServiceStartCallback(int errorCode);
    /**
     * 下载大小变化回调
     *
     * @param pkgName 包名
     * @param downloadSize 已下载的大小
     * @param totalSize 文件总大小
     * @param downloadingSpeed 当前的下载速度
     */
    void onDownloadSizeChanged(String pkgName, long downloadSize, long totalSize,
            long downloadingSpeed);

    /**
     * 下载完成回调
     *
     * @param pkgName 包名
     */
    void onDownloadSucceed(String pkgName);

    /**
     * 下载失败回调
     *
     * @param pkgName 包名
     * @param errorCode 失败错误编码
     */
    void onDownloadFailed(String pkgName, int errorCode);

    /**
     * 下载暂停回调
     *
     * @param pkgName 包名
     * @param errorCode 暂停状态编码
     */
    void onDownloadPaused(String pkgName, int errorCode);
}
