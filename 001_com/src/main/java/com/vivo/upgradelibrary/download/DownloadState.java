/*
 * The outcomes a download can end in: started, low storage, cancelled, done, network failure or
 * server error.
 */
package com.vivo.upgradelibrary.download;

public enum DownloadState {
    START,
    SD_LOW_SIZE,
    CANCEL_TASK,
    DONE,
    NET_FAILED,
    SERVER_ERROR;

}
