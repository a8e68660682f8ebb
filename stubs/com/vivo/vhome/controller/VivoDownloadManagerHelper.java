package com.vivo.vhome.controller;

/**
 * Stand-in for the hook into the system download manager add-on of the maker's phones, which
 * tells the app when a download it asked for ends. The add-on is not here; the app's own
 * downloads go through DownloadManager2, so there is nothing to observe.
 */
public class VivoDownloadManagerHelper {

    public static void registerDownloadObserver() {
    }
}
