package com.vivo.upgradelibrary.download;

/**
 * Told of a download's state: a percentage from 0 to 100, or a state code outside that range
 * (1000, 1500, 2000, 2100, 2200, 3000, -1, -2, -1000).
 */
public interface DownloadListener2 {
    void onStatusChanged(int state);
}
