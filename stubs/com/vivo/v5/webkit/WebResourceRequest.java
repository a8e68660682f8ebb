package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's WebResourceRequest (com.vivo.v5.webkit; no registry serves the engine);
 * only the members the library's V5 kernel adapter calls. No engine is installed here.
 */
public interface WebResourceRequest {
    android.net.Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    java.util.Map<String, String> getRequestHeaders();
}
