/*
 * Download lifecycle listener that DownloadCenter registers; its constructor creates a
 * CopyOnWriteArrayList of listeners, safe to iterate while others add, and a DownloadCache.
 */
package com.vivo.im.channel.download;

import com.vivo.ic.dm.impl.DownloadLifeListener;
import com.vivo.im.channel.download.cache.DownloadCache;

import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadObserver implements DownloadLifeListener {
    public CopyOnWriteArrayList<Object> listeners;
    public DownloadCache cache;

    public DownloadObserver(){
        listeners = new CopyOnWriteArrayList<>();
        cache = new DownloadCache();
    }

}
