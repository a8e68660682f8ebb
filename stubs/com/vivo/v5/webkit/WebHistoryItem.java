package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's WebHistoryItem (com.vivo.v5.webkit; no registry serves the engine);
 * only the members the library's V5 kernel adapter calls. No engine is installed here.
 */
public abstract class WebHistoryItem {
    public abstract String getUrl();

    public abstract String getOriginalUrl();

    public abstract String getTitle();

    public abstract android.graphics.Bitmap getFavicon();
}
