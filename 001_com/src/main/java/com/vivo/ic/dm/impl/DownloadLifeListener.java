package com.vivo.ic.dm.impl;

/**
 * Marker for objects that DownloadManager keeps informed about the download life cycle.
 */
public interface DownloadLifeListener {
}
