/*
 * Keeps one shared DownloadCenter, and init2 sets up the download library from an IMConfig. It
 * initializes BaseLib with the app context, builds a DownloadConfig with settings taken from the
 * config, initializes DownloadManager with it, and registers one DownloadObserver. When
 * config.heartbeatEnabled is false, init2 returns before any of this and DownloadManager stays
 * uninitialized.
 */
package com.vivo.im.channel.download;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.im.IMConfig;
import com.vivo.im.IMManager;
import com.vivo.im.log.Logger;

public class DownloadCenter {
    public String baseUrl = "https://im-richmedia-api.example";
    public boolean allowMobileDownload = true;
    public DownloadObserver observer;

    /**
     * The instance is created when InstanceHolder is first loaded, which JVM class initialization
     * does once and without extra locking.
     */
    public static DownloadCenter getInstance() {
        return DownloadCenter.InstanceHolder.instance;
    }

    public void init2(IMConfig config){
        if (!config.heartbeatEnabled) {
            Logger.warn("DownloadCenter", "imConfig.mEnableDownload config set false， so not init DownloadManager");
            return;
        }

        allowMobileDownload = config.cacheEnabled;
        BaseLib.init(IMManager.getManager().getContext().context);
        // Auto-start is turned off and no notification is given, so queued downloads are not
        // started automatically.
        DownloadConfig downloadConfig = (new DownloadConfig.Builder(config.downloadPath)).setConcurrentNum(config.logLevel).setAllowDownloadInMobile(config.cacheEnabled).setAutoStartDownload(false).setDownloadNotification(null).build();
        DownloadManager.getInstance().init(downloadConfig);
        // The null check stops repeated init2 calls from adding a second listener, even though the
        // manager is initialized again on each call.
        if (observer == null) {
            observer = new DownloadObserver();
            DownloadManager.getInstance().addDownloadListener(observer);
        }

    }
    public static class InstanceHolder {
        public static final DownloadCenter instance = new DownloadCenter();
    }
}
