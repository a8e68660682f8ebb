package com.vivo.ic.dm.impl;

/**
 * A {@link DownloadLifeListener} to extend, overriding only the callbacks wanted.
 */
public abstract class SimpleDownloadLifeListener implements DownloadLifeListener {
}
