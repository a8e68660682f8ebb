/*
 * Bridges chrome-client callbacks from the com.vivo.v5.webkit engine onto a
 * com.vivo.ic.webkit.WebChromeClient passed in at construction. Each override first checks the
 * wrapped client. Callbacks that carry a WebView then look up the ic WebView that directly hosts
 * the v5 view through getAbsWebView. Result, callback and parameter objects are wrapped in
 * anonymous ic-typed adapters that forward back to the v5 objects. When the client is null, or the
 * host view is not an ic WebView, the call falls back to the superclass.
 */
package com.vivo.ic.multiwebview.multi.qd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.webkit.ValueCallback;

import com.vivo.v5.webkit.ConsoleMessage;
import com.vivo.v5.webkit.GeolocationPermissions;
import com.vivo.v5.webkit.JsPromptResult;
import com.vivo.v5.webkit.JsResult;
import com.vivo.v5.webkit.PermissionRequest;
import com.vivo.v5.webkit.WebChromeClient;
import com.vivo.v5.webkit.WebView;

/**
 * Holds no state other than the wrapped client; every callback reads that field at call time, so
 * what it holds then decides whether the call is forwarded or handled by the superclass.
 */
public class WebChromeClientQd extends WebChromeClient {

    /**
     * The ic client that receives the translated callbacks. Null means every override takes its
     * superclass path. The field is neither final nor private, so other code in this package can
     * replace it, and the next callback then uses the new value.
     */
    com.vivo.ic.webkit.WebChromeClient mWebChromeClient;
    /**
     * Accepts null; the overrides check for it on each call rather than here.
     */
    public WebChromeClientQd(com.vivo.ic.webkit.WebChromeClient client){
        mWebChromeClient = client;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        if(mWebChromeClient != null){
            // getAbsWebView calls getParent() on webView without a null check, so the v5 engine
            // must pass a non-null view to this and every other WebView-carrying callback.
            com.vivo.ic.webkit.WebView wv = getAbsWebView(webView);
            if(wv!=null) {
                mWebChromeClient.onProgressChanged(wv, i);
            }else{
                // Reached when the v5 view is not directly inside an ic WebView, so there is no ic
                // view to hand to the wrapped client.
                super.onProgressChanged(webView, i);
            }
        }else
            super.onProgressChanged(webView, i);
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        if(mWebChromeClient != null){
            com.vivo.ic.webkit.WebView wv = getAbsWebView(webView);
            if(wv!=null){
                mWebChromeClient.onReceivedTitle(wv,s);
            }else{
                super.onReceivedTitle(webView,s);
            }
        }else
            super.onReceivedTitle(webView,s);
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        if(mWebChromeClient != null){
            com.vivo.ic.webkit.WebView wv = getAbsWebView(webView);
            if(wv!=null){
                mWebChromeClient.onReceivedIcon(wv,bitmap);
            }else{
                super.onReceivedIcon(webView,bitmap);
            }
        }else
            super.onReceivedIcon(webView,bitmap);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String s, boolean b) {
        if(mWebChromeClient != null) {
            com.vivo.ic.webkit.WebView wv = getAbsWebView(webView);
            if(wv!=null){
                mWebChromeClient.onReceivedTouchIconUrl(wv,s,b);
            }else{
                super.onReceivedTouchIconUrl(webView, s, b);
            }
        }else
            super.onReceivedTouchIconUrl(webView, s, b);
    }

    @Override
    public void onShowCustomView(View view, final CustomViewCallback customViewCallback) {
        if(mWebChromeClient != null){
            // The adapter lets the ic client's onCustomViewHidden() reach the v5 callback; with a
            // null v5 callback the adapter does nothing instead of throwing.
            com.vivo.ic.webkit.WebChromeClient.CustomViewCallback customViewCallback1 =  new com.vivo.ic.webkit.WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    if(customViewCallback!=null)
                        customViewCallback.onCustomViewHidden();
                }
            };
            // The custom view itself is passed through unchanged, and no WebView lookup is needed,
            // so this path runs even when the v5 view has no ic host.
            mWebChromeClient.onShowCustomView(view,customViewCallback1);
        }else
            super.onShowCustomView(view, customViewCallback);
    }

    @Override
    public void onHideCustomView() {
        if(mWebChromeClient != null){
            mWebChromeClient.onHideCustomView();
        }else
            super.onHideCustomView();
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
        if(mWebChromeClient != null){
            com.vivo.ic.webkit.WebView wv = getAbsWebView(webView);
            if(wv!=null) {
                // The ic client's boolean goes back to the v5 engine unchanged, and the Message is
                // forwarded as is, so whatever the client does with it acts on the engine's own
                // object.
                return mWebChromeClient.onCreateWindow(wv, b, b1, message);
            }else{
                return super.onCreateWindow(webView, b, b1, message);
            }
        }else
            return super.onCreateWindow(webView, b, b1, message);
    }

    @Override
    public void onRequestFocus(WebView webView) {
        if(mWebChromeClient != null){
            com.vivo.ic.webkit.WebView wv = getAbsWebView(webView);
            if(wv!=null) {
                mWebChromeClient.onRequestFocus(wv);
            }else{
                super.onRequestFocus(webView);
            }
        }else
            super.onRequestFocus(webView);
    }

    @Override
    public void onCloseWindow(WebView webView) {
        if(mWebChromeClient != null){
            com.vivo.ic.webkit.WebView wv = getAbsWebView(webView);
            if(wv!=null) {
                mWebChromeClient.onCloseWindow(wv);
            }else{
                super.onCloseWindow(webView);
            }
        }else
            super.onCloseWindow(webView);
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, final JsResult jsResult) {
        if(mWebChromeClient != null){
            com.vivo.ic.webkit.WebView wv = getAbsWebView(webView);
            if(wv!=null) {
                // Adapter that routes confirm() and cancel() from the ic client back to the v5
                // JsResult. A null v5 result turns both into no-ops. The same adapter shape is
                // repeated for confirm and before-unload dialogs.
                com.vivo.ic.webkit.JsResult ds = new com.vivo.ic.webkit.JsResult() {
                    @Override
                    public void cancel() {
                        if(jsResult!=null)
                            jsResult.cancel();
                    }

                    @Override
                    public void confirm() {
                        if(jsResult!=null)
                            jsResult.confirm();
                    }
                };
                // The ic client's return value is passed straight back to the v5 engine, with no
                // change of meaning in between.
                return mWebChromeClient.onJsAlert(wv, s, s1, ds);
            }else{
                return super.onJsAlert(webView, s, s1, jsResult);
            }
        }else
            return super.onJsAlert(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String s, String s1, final JsResult jsResult) {
        if(mWebChromeClient != null){
            com.vivo.ic.webkit.WebView wv = getAbsWebView(webView);
            if(wv!=null) {
                com.vivo.ic.webkit.JsResult ds = new com.vivo.ic.webkit.JsResult() {
                    @Override
                    public void cancel() {
                        if(jsResult!=null)
                            jsResult.cancel();
                    }

                    @Override
                    public void confirm() {
                        if(jsResult!=null)
                            jsResult.confirm();
                    }
                };
                return mWebChromeClient.onJsConfirm(wv, s, s1, ds);
            }else{
                return super.onJsConfirm(webView, s, s1, jsResult);
            }
        }else
            return super.onJsConfirm(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String s, String s1, String s2, final JsPromptResult jsPromptResult) {
        if(mWebChromeClient != null){
            com.vivo.ic.webkit.WebView wv = getAbsWebView(webView);
            if(wv!=null) {
                // Prompt adapter: it has three forwarding methods. confirm(String) carries the
                // value the ic client supplies, and the no-argument confirm() and cancel() map one
                // to one onto the v5 prompt result.
                com.vivo.ic.webkit.JsPromptResult ds = new com.vivo.ic.webkit.JsPromptResult() {
                    @Override
                    public void confirm(String s) {
                        if(jsPromptResult!=null)
                            jsPromptResult.confirm(s);
                    }

                    @Override
                    public void cancel() {
                        if(jsPromptResult!=null)
                            jsPromptResult.cancel();
                    }

                    @Override
                    public void confirm() {
                        if(jsPromptResult!=null)
                            jsPromptResult.confirm();
                    }
                };
                return mWebChromeClient.onJsPrompt(wv, s, s1, s2, ds);
            }else{
                return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
            }
        }else
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String s, String s1, final JsResult jsResult) {
        if(mWebChromeClient != null){
            com.vivo.ic.webkit.WebView wv = getAbsWebView(webView);
            if(wv!=null) {
                com.vivo.ic.webkit.JsResult ds = new com.vivo.ic.webkit.JsResult() {
                    @Override
                    public void cancel() {
                        if(jsResult!=null)
                            jsResult.cancel();
                    }

                    @Override
                    public void confirm() {
                        if(jsResult!=null)
                            jsResult.confirm();
                    }
                };
                // Same shape as the alert and confirm paths; only the target method differs.
                return mWebChromeClient.onJsBeforeUnload(wv, s, s1, ds);
            }else{
                return super.onJsBeforeUnload(webView, s, s1, jsResult);
            }
        }else
            return super.onJsBeforeUnload(webView, s, s1, jsResult);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String s, final GeolocationPermissions.Callback callback) {
        if(mWebChromeClient != null){
            // Geolocation adapter: origin, allow and retain are forwarded in the same order to the
            // v5 callback, and a null v5 callback makes invoke a no-op.
            com.vivo.ic.webkit.GeolocationPermissions.Callback com_callback = new com.vivo.ic.webkit.GeolocationPermissions.Callback(){

                @Override
                public void invoke(String origin, boolean allow, boolean retain) {
                    if (callback!=null)
                        callback.invoke(origin,allow,retain);
                }

            };
            // The origin string s goes through untouched; only the callback needs translating.
            mWebChromeClient.onGeolocationPermissionsShowPrompt(s,com_callback);
        }else
            super.onGeolocationPermissionsShowPrompt(s, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        // Carries no arguments, so only the client check applies.
        if(mWebChromeClient != null){
            mWebChromeClient.onGeolocationPermissionsHidePrompt();
        }else
            super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onPermissionRequest(final PermissionRequest permissionRequest) {
        if(mWebChromeClient != null){
            // Permission adapter. Each method is guarded on a null request and on SDK_INT below
            // LOLLIPOP (API 21). When guarded, getOrigin gives Uri.EMPTY, getResources gives an
            // empty array, and grant and deny return without effect, so on older devices the ic
            // client's decision is dropped.
            com.vivo.ic.webkit.PermissionRequest com_permissionRequest = new com.vivo.ic.webkit.PermissionRequest() {

                @Override
                public Uri getOrigin() {
                    // On an API 19 device this returns Uri.EMPTY even when permissionRequest is
                    // non-null, because the SDK check alone is enough to take the first branch.
                    if(permissionRequest ==null || Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP)
                        return Uri.EMPTY;
                    else
                        return permissionRequest.getOrigin();
                }

                @Override
                public String[] getResources() {
                    if(permissionRequest ==null || Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP)
                        return new String[0];
                    else
                        return permissionRequest.getResources();
                }

                @Override
                public void grant(String[] resources) {
                    if(permissionRequest ==null || Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP)
                        return;
                    else
                        permissionRequest.grant(resources);
                }

                @Override
                public void deny() {
                    if(permissionRequest ==null || Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP)
                        return;
                    else
                        permissionRequest.deny();
                }
            };
            mWebChromeClient.onPermissionRequest(com_permissionRequest);
        }else
            super.onPermissionRequest(permissionRequest);
    }

    @Override
    public void onPermissionRequestCanceled(final PermissionRequest permissionRequest) {
        if(mWebChromeClient != null){
            // Built afresh for the cancellation, so it is a different object from the adapter
            // passed to onPermissionRequest. An ic client that matches cancellations to earlier
            // requests by reference will find no match and must compare origin and resources
            // instead.
            com.vivo.ic.webkit.PermissionRequest com_permissionRequest = new com.vivo.ic.webkit.PermissionRequest() {

                @Override
                public Uri getOrigin() {
                    if(permissionRequest ==null || Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP)
                        return Uri.EMPTY;
                    else
                        return permissionRequest.getOrigin();
                }

                @Override
                public String[] getResources() {
                    if(permissionRequest ==null || Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP)
                        return new String[0];
                    else
                        return permissionRequest.getResources();
                }

                @Override
                public void grant(String[] resources) {
                    if(permissionRequest ==null || Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP)
                        return;
                    else
                        permissionRequest.grant(resources);
                }

                @Override
                public void deny() {
                    if(permissionRequest ==null || Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP)
                        return;
                    else
                        permissionRequest.deny();
                }
            };
            mWebChromeClient.onPermissionRequestCanceled(com_permissionRequest);
        }else
            super.onPermissionRequestCanceled(permissionRequest);
    }

    @Override
    public boolean onJsTimeout() {
        if(mWebChromeClient != null){
            // No view or arguments are involved, so the ic client's answer is returned directly.
            return mWebChromeClient.onJsTimeout();
        }else
            return super.onJsTimeout();
    }

    @Override
    public void onConsoleMessage(String s, int i, String s1) {
        if(mWebChromeClient != null) {
            // The three values are forwarded unchanged in their original order; no wrapping is
            // needed since they are plain strings and an int.
            mWebChromeClient.onConsoleMessage(s, i, s1);
        }else{
            super.onConsoleMessage(s, i, s1);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if(mWebChromeClient != null) {
            String message = consoleMessage.message();
            String url = consoleMessage.sourceId();
            int line = consoleMessage.lineNumber();
            // The level starts at LOG, so any v5 level not listed in the switch below reaches the
            // ic client as LOG.
            com.vivo.ic.webkit.ConsoleMessage.MessageLevel ml = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.LOG;
            if(consoleMessage!=null){
                // Maps each listed v5 level to the ic level of the same name. For example, a v5
                // WARNING becomes an ic WARNING, while a level outside these five cases keeps the
                // LOG default.
                switch (consoleMessage.messageLevel()){
                    case LOG:
                        ml = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.LOG;
                        break;
                    case TIP:
                        ml = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.TIP;
                        break;
                    case DEBUG:
                        ml = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.DEBUG;
                        break;
                    case ERROR:
                        ml = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.ERROR;
                        break;
                    case WARNING:
                        ml = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.WARNING;
                        break;
                }
            }
            // A new ic ConsoleMessage is built from the extracted text, source id, line number and
            // mapped level, and the client's boolean goes back to the engine as is.
            com.vivo.ic.webkit.ConsoleMessage cm = new com.vivo.ic.webkit.ConsoleMessage(message, url, line, ml);
            return mWebChromeClient.onConsoleMessage(cm);
        }else{
            return super.onConsoleMessage(consoleMessage);
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if(mWebChromeClient != null){
            // Whatever the client returns is passed on, including null; nothing here substitutes a
            // default.
            return mWebChromeClient.getDefaultVideoPoster();
        }else
            return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        if(mWebChromeClient != null){
            // Same pass-through as the poster: the client's view, or null, goes straight to the
            // engine.
            return mWebChromeClient.getVideoLoadingProgressView();
        }else
            return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        if(mWebChromeClient != null){
            // The callback is the platform android.webkit.ValueCallback, a type both client APIs
            // share, so it is forwarded without an adapter.
            mWebChromeClient.getVisitedHistory(valueCallback);
        }else
            super.getVisitedHistory(valueCallback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, final FileChooserParams fileChooserParams) {
        if(mWebChromeClient != null){
            com.vivo.ic.webkit.WebView wv = getAbsWebView(webView);
            if(wv!=null) {
                // File-chooser adapter. Each getter is guarded on a null params object and on
                // SDK_INT below LOLLIPOP, and then returns a fixed default: mode 0, an empty
                // accept-type array, capture false, empty title and filename hint, and a null
                // intent. The valueCallback needs no wrapping because it is the shared platform
                // type.
                com.vivo.ic.webkit.WebChromeClient.FileChooserParams com_fileChooserParams =
                        new com.vivo.ic.webkit.WebChromeClient.FileChooserParams() {
                            @Override
                            public int getMode() {
                                if (fileChooserParams == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                                    return 0;
                                return fileChooserParams.getMode();
                            }

                            @Override
                            public String[] getAcceptTypes() {
                                if (fileChooserParams == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                                    return new String[0];
                                return fileChooserParams.getAcceptTypes();
                            }

                            @Override
                            public boolean isCaptureEnabled() {
                                if (fileChooserParams == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                                    return false;
                                return fileChooserParams.isCaptureEnabled();
                            }

                            @Override
                            public CharSequence getTitle() {
                                if (fileChooserParams == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                                    return "";
                                return fileChooserParams.getTitle();
                            }

                            @Override
                            public String getFilenameHint() {
                                if (fileChooserParams == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                                    return "";
                                return fileChooserParams.getFilenameHint();
                            }

                            @Override
                            public Intent createIntent() {
                                // Callers in the ic client must allow for null here, because on
                                // pre-Lollipop devices, or with no params, there is no intent to
                                // build.
                                if (fileChooserParams == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                                    return null;
                                return fileChooserParams.createIntent();
                            }
                        };
                // The ic client's boolean is returned unchanged to the v5 engine.
                return mWebChromeClient.onShowFileChooser(wv, valueCallback, com_fileChooserParams);
            }else{
                return super.onShowFileChooser(webView,valueCallback,fileChooserParams);
            }
        }else
            return super.onShowFileChooser(webView,valueCallback,fileChooserParams);
    }

    /**
     * Finds the ic WebView that hosts a v5 view by checking only the immediate parent. It returns
     * that parent when it is an ic WebView, and null otherwise. The callers read null as the
     * signal to use the superclass path. A v5 view nested one level deeper, for example inside a
     * layout inside the ic view, therefore yields null.
     */
    private com.vivo.ic.webkit.WebView getAbsWebView(WebView webView){
        com.vivo.ic.webkit.WebView wv = null;
        // webView must be non-null here; a null parent is fine, since instanceof is false for null
        // and the method then returns null.
        ViewParent viewParent = webView.getParent();
        if(viewParent instanceof com.vivo.ic.webkit.WebView){
            wv= (com.vivo.ic.webkit.WebView)(viewParent);
        }
        return wv;
    }

}
