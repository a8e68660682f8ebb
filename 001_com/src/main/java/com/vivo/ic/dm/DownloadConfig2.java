package com.vivo.ic.dm;

import com.vivo.ic.dm.http.HttpDownloadFactory;

/**
 * The running settings of the download threads, read from the {@link DownloadConfig} that
 * {@link DownloadManager} was started with.
 */
public class DownloadConfig2 {
    private static final DownloadConfig2 INSTANCE = new DownloadConfig2();

    /** Milliseconds between two progress callbacks of one download. */
    private static final int PROGRESS_UPDATE_INTERVAL = 1000;

    public static DownloadConfig2 getInstance() {
        return INSTANCE;
    }

    public int getProgressUpdateInterval() {
        return PROGRESS_UPDATE_INTERVAL;
    }

    public boolean isMobileNetworkAllowed() {
        DownloadConfig config = DownloadManager.getInstance().getConfig();
        return config != null && config.allowDownloadInMobile;
    }

    public int getHttpClientType() {
        return HttpDownloadFactory.CLIENT_OK_HTTP;
    }

    /** The folder new files are saved in, or null before the manager is started. */
    public String getDownloadDir() {
        DownloadConfig config = DownloadManager.getInstance().getConfig();
        return config == null ? null : config.downloadDir;
    }
}
