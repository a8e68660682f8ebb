/*
 * Does the same bridging for a standard android.webkit.WebView. It registers itself as
 * "reportCommand", routes page calls to CommandFactory or JsEventProcessor, and surfaces the
 * commands' error callbacks as toasts or as JavaScript calls into the page. setWebview must be
 * called before anything else, because every bridge method reads mWebview.
 */
package com.vivo.analytics.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.ReportConfig;

import vivo.log.VLog2;

@NoPorGuard
public class WebJSManager implements BaseReportCommand.OnCommandExcuteCallback, JSInterface {
    private static final String COMMAND = "reportCommand";
    private static final String TAG = "WebJSManager";
    private WebView mWebview;
    private com.vivo.v5.webkit.WebView v5WebView;

    public void setWebview(WebView webView) {
        this.mWebview = webView;
        if (this.mWebview != null) {
            // JavaScript is enabled before the interface is added, so the page can call
            // invokeLocal and processEvent.
            this.mWebview.getSettings().setJavaScriptEnabled(true);
            this.mWebview.addJavascriptInterface(this, COMMAND);
        }
    }

    @Override
    @JavascriptInterface
    public void invokeLocal(String funName, String params) {
        LogUtil.i(TAG, "invokeLocal() enter,---funName: " + funName);
        // The command is created with the WebView's context, and this object receives its error
        // callbacks.
        new CommandFactory().createAndExecuteCommand(this.mWebview.getContext(), funName, params, this);
    }

    @Override
    @JavascriptInterface
    public String processEvent(String dataEvent, int eventType, boolean compress, boolean encrypt, String extraInfo) {
        return JsEventProcessor.processEvent2(mWebview.getContext(), dataEvent, eventType, compress, encrypt, extraInfo);
    }

    @Override
    public void catchErrorByLocal() {
        VLog2.debug(TAG, "catchErrorByLocal()");
        if (ReportConfig.sEnabled) {
            // Duration 0 is Toast.LENGTH_SHORT. The toast is shown only when ReportConfig.sEnabled
            // is set.
            Toast.makeText(this.mWebview.getContext(), "catch error by local !!!", 0).show();
        }
    }

    @Override
    public void catchErrorByWeb(String str) {
        VLog2.debug(TAG, "catchErrorByWeb");
        if (!(TextUtils.isEmpty(str) || this.mWebview == null)) {
            // Runs the page function named by str with no arguments. It does nothing for an empty
            // name or a missing WebView.
            this.mWebview.loadUrl("javascript:" + str + "()");
        }
    }

    @Override
    public void showWebErrorMsg(String str) {
        VLog2.debug(TAG, "showWebErrorMsg");
        if (ReportConfig.sEnabled) {
            Toast.makeText(this.mWebview.getContext(), "catch error by web!!" + str, 0).show();
        }
    }
}
