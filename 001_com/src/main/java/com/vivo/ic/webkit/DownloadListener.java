package com.vivo.ic.webkit;

/**
 * Told when a page's content should be downloaded rather than shown.
 */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);
}
