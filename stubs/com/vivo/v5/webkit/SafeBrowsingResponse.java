package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's SafeBrowsingResponse (com.vivo.v5.webkit; no registry serves the engine);
 * only the members the library's V5 kernel adapter calls. No engine is installed here.
 */
public abstract class SafeBrowsingResponse {
    public abstract void proceed(boolean p0);
}
