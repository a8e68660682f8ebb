package com.vivo.ic.multiwebview;

import android.content.Context;

import com.vivo.ic.webkit.WebChromeClient;
import com.vivo.ic.webkit.WebView;

/**
 * Stand-in for the multi-kernel web view SDK's chrome client (the SDK is not served by any
 * registry): hands title and progress to the web view's page callback.
 */
public class HtmlWebChromeClient extends WebChromeClient {
    protected final Context mContext;

    public HtmlWebChromeClient(Context context) {
        mContext = context;
    }

    private static WebCallBack callBack(WebView view) {
        return view instanceof CommonWebView ? ((CommonWebView) view).getWebCallBack() : null;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        WebCallBack callBack = callBack(view);
        if (callBack != null) {
            callBack.onReceivedTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        WebCallBack callBack = callBack(view);
        if (callBack != null) {
            callBack.onProgressChanged(newProgress);
        }
    }
}
