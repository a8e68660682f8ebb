package com.vivo.ic.webview;

/**
 * A Java handler that a page calls through the bridge, or the answer of a JavaScript call.
 */
public interface CallBack {

    void onCallBack(String data, String callBackFuncID);
}
