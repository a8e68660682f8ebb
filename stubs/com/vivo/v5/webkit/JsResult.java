package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's JsResult (com.vivo.v5.webkit; no registry serves the engine);
 * only the members the library's V5 kernel adapter calls. No engine is installed here.
 */
public class JsResult {
    public void cancel() {
    }

    public void confirm() {
    }
}
