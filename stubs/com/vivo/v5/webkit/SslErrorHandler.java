package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's SslErrorHandler (com.vivo.v5.webkit; no registry serves the engine);
 * only the members the library's V5 kernel adapter calls. No engine is installed here.
 */
public class SslErrorHandler {
    public void proceed() {
    }

    public void cancel() {
    }
}
