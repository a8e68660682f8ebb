package com.vivo.ic.dm.impl;

/**
 * Told whether the service that runs the downloads could be started.
 */
public interface DownloadServiceException {

    void onServiceStartCallback(int errorCode);
}
