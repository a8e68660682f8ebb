package com.vivo.ic.dm;

import com.vivo.ic.dm.impl.DownloadLifeListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide download manager: holds the configuration it was started with and the registered
 * life-cycle listeners.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private volatile DownloadConfig config;
    private final CopyOnWriteArrayList<DownloadLifeListener> listeners = new CopyOnWriteArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(DownloadConfig config) {
        this.config = config;
    }

    DownloadConfig getConfig() {
        return config;
    }

    Iterable<DownloadLifeListener> getListeners() {
        return listeners;
    }

    public void addDownloadListener(DownloadLifeListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }
}
