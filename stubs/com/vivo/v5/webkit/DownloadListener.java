package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's DownloadListener (com.vivo.v5.webkit; no registry serves the engine);
 * only the members the library's V5 kernel adapter calls. No engine is installed here.
 */
public interface DownloadListener {
    void onDownloadStart(String p0, String p1, String p2, String p3, long p4);
}
