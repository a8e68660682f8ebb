package com.vivo.ic.webview;

/**
 * The app functions every page may call: log in, share and switch to full screen.
 */
public interface CommonJsBridge {

    void login(String jsonString, String callBackFuncID);

    void share(String jsonString, String callBackFuncID);

    void webViewFull(String jsonString, String callBackFuncID);
}
