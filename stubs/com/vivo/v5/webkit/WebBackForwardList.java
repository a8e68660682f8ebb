package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's WebBackForwardList (com.vivo.v5.webkit; no registry serves the engine);
 * only the members the library's V5 kernel adapter calls. No engine is installed here.
 */
public abstract class WebBackForwardList {
    public abstract WebHistoryItem getCurrentItem();

    public abstract int getCurrentIndex();

    public abstract WebHistoryItem getItemAtIndex(int p0);

    public abstract int getSize();
}
