package com.vivo.vhome.controller;

import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.vhome.utils.AppContextHolder;

import java.io.File;

/**
 * Starts the download library (com.vivo.ic.dm) once in the main process, saving into the app's
 * download folder, so the downloads asked of it and its listeners have a manager to run on.
 */
public class VivoDownloadManagerHelper {
    public static void registerDownloadObserver() {
        File dir = AppContextHolder.appContext.getExternalFilesDir("download");
        String path = dir != null ? dir.getAbsolutePath()
                : new File(AppContextHolder.appContext.getFilesDir(), "download").getAbsolutePath();
        DownloadManager.getInstance().init(new DownloadConfig.Builder(path)
                .setAllowDownloadInMobile(true).build());
    }
}
