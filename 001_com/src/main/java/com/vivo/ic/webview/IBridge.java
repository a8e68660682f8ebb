package com.vivo.ic.webview;

/**
 * The two ways between a page and the app: Java handlers the page may call by name, and page
 * functions the app calls with an answer.
 */
public interface IBridge {

    void addJavaHandler(String handlerName, CallBack callBack);

    void callJs(String handlerName, CallBack callBack, String params);
}
