package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's HttpAuthHandler (com.vivo.v5.webkit; no registry serves the engine);
 * only the members the library's V5 kernel adapter calls. No engine is installed here.
 */
public class HttpAuthHandler {
    public boolean useHttpAuthUsernamePassword() {
        return false;
    }

    public void cancel() {
    }

    public void proceed(String p0, String p1) {
    }
}
