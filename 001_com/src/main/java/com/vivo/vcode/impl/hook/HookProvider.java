package com.vivo.vcode.impl.hook;

import com.vivo.vcode.interf.WebViewHook;

/**
 * Holds the WebView hook of the loaded tracker implementation; null until it registers one.
 */
public final class HookProvider {
    private static volatile WebViewHook sWebViewHook;

    private HookProvider() {
    }

    public static WebViewHook getWebViewHook() {
        return sWebViewHook;
    }

    public static void setWebViewHook(WebViewHook webViewHook) {
        sWebViewHook = webViewHook;
    }
}
