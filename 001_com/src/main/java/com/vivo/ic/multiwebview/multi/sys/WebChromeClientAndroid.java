/*
 * Adapts the platform's android.webkit.WebChromeClient callbacks onto a
 * com.vivo.ic.webkit.WebChromeClient delegate given at construction. When a callback carries a
 * WebView, the matching library WebView is taken from that view's direct parent. If the delegate
 * is null, or that parent is not a library WebView, the call falls through to the platform default
 * via super. Most platform callback and result objects are wrapped in anonymous library-type
 * classes that forward back to the platform object after a null check. The permission and
 * file-chooser wrappers also check for API level 21 before touching the platform object.
 */
package com.vivo.ic.multiwebview.multi.sys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebChromeClientAndroid extends WebChromeClient {

    /**
     * The delegate that receives every translated callback; it may be null, and each override
     * checks it before use so that a null delegate leaves the platform default behaviour in place.
     */
    com.vivo.ic.webkit.WebChromeClient mWebChromeClient;

    /**
     * A null client is accepted and simply makes this adapter behave like a plain WebChromeClient.
     */
    public WebChromeClientAndroid(com.vivo.ic.webkit.WebChromeClient webChromeClient) {
        this.mWebChromeClient = webChromeClient;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // This shows the pattern most WebView-carrying callbacks follow: forward only when there
        // is a delegate and the platform view sits inside a library WebView, otherwise use the
        // superclass behaviour.
        if (mWebChromeClient != null) {
            com.vivo.ic.webkit.WebView webView = getAbsWebView(view);
            if (webView != null) {
                mWebChromeClient.onProgressChanged(webView, newProgress);

                // Returning here keeps super from also running, so the delegate fully replaces the
                // default handling rather than adding to it.
                return;
            }
        }
        // Reached when there is no delegate or getAbsWebView returned null, for example when the
        // platform view was attached to some other container.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mWebChromeClient != null) {
            com.vivo.ic.webkit.WebView webView = getAbsWebView(view);
            if (webView != null) {
                mWebChromeClient.onReceivedTitle(webView, title);
                return;
            }
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (mWebChromeClient != null) {
            com.vivo.ic.webkit.WebView webView = getAbsWebView(view);
            if (webView != null) {
                mWebChromeClient.onReceivedIcon(webView, icon);
                return;
            }
        }
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String s, boolean b) {
        // The URL and precomposed flag are passed through unchanged; only the view is translated.
        if (mWebChromeClient != null) {
            com.vivo.ic.webkit.WebView webView = getAbsWebView(view);
            if (webView != null) {
                mWebChromeClient.onReceivedTouchIconUrl(webView, s, b);
                return;
            }
        }
        super.onReceivedTouchIconUrl(view, s, b);
    }

    @Override
    public void onShowCustomView(View view, final CustomViewCallback callback) {
        if (mWebChromeClient != null) {
            // No WebView lookup is needed here, so the delegate is called whenever it exists, even
            // if the platform view is not hosted by a library WebView. The wrapper lets the
            // delegate signal that the custom view was hidden through the library callback type.
            mWebChromeClient.onShowCustomView(view, new com.vivo.ic.webkit.WebChromeClient.CustomViewCallback() {

                @Override
                public void onCustomViewHidden() {
                    if (callback != null ) {
                        callback.onCustomViewHidden();
                    }
                }
            });
            return;
        }
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, int i, final CustomViewCallback callback) {
        if (mWebChromeClient != null) {
            // Same as the two-argument form; the integer argument goes to the delegate unchanged,
            // and only the callback is wrapped.
            mWebChromeClient.onShowCustomView(view, i, new com.vivo.ic.webkit.WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    if (callback != null) {
                        callback.onCustomViewHidden();
                    }
                }
            });
            return;
        }
        super.onShowCustomView(view,i, callback);
    }

    @Override
    public void onHideCustomView() {
        if (mWebChromeClient != null) {
            // Has no arguments to translate, so only the null check on the delegate decides
            // between delegate and default.
            mWebChromeClient.onHideCustomView();
            return;
        }
        super.onHideCustomView();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        if (mWebChromeClient != null) {
            com.vivo.ic.webkit.WebView webView = getAbsWebView(view);
            if (webView != null) {
                // The delegate's boolean goes straight back to the platform, and resultMsg is
                // passed unchanged, so whatever the delegate does with that message is what the
                // platform sees.
                return mWebChromeClient.onCreateWindow(webView, dialog, userGesture, resultMsg);
            }
        }
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (mWebChromeClient != null) {
            com.vivo.ic.webkit.WebView webView = getAbsWebView(view);
            if (webView != null) {
                mWebChromeClient.onRequestFocus(webView);
                return;
            }
        }
        super.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView view) {
        if (mWebChromeClient != null) {
            com.vivo.ic.webkit.WebView webView = getAbsWebView(view);
            if (webView != null) {
                mWebChromeClient.onCloseWindow(webView);
                return;
            }
        }
        super.onCloseWindow(view);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
        if (mWebChromeClient != null) {
            com.vivo.ic.webkit.WebView webView = getAbsWebView(view);
            if (webView != null) {
                // Under the usual WebChromeClient contract, if the delegate returns true it owns
                // the dialog and must end it by calling confirm or cancel on this wrapper, which
                // forwards to the platform result the page is waiting on.
                com.vivo.ic.webkit.JsResult jsResult = new com.vivo.ic.webkit.JsResult() {

                    @Override
                    public void cancel() {
                        if (result != null) {
                            result.cancel();
                        }
                    }

                    @Override
                    public void confirm() {
                        if (result != null) {
                            result.confirm();
                        }
                    }
                };
                return mWebChromeClient.onJsAlert(webView, url, message, jsResult);
            }
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
        if (mWebChromeClient != null) {
            com.vivo.ic.webkit.WebView webView = getAbsWebView(view);
            if (webView != null) {
                // Same wrapper shape as in onJsAlert, so the delegate's confirm or cancel becomes
                // the true or false answer the page receives from its confirm dialog.
                com.vivo.ic.webkit.JsResult jsResult = new com.vivo.ic.webkit.JsResult() {
                    @Override
                    public void cancel() {
                        if (result != null) {
                            result.cancel();
                        }
                    }

                    @Override
                    public void confirm() {
                        if (result != null) {
                            result.confirm();
                        }
                    }
                };

                return mWebChromeClient.onJsConfirm(webView, url, message, jsResult);
            }
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final android.webkit.JsPromptResult jsPromptResult) {
        if (mWebChromeClient != null) {
            com.vivo.ic.webkit.WebView webView = getAbsWebView(view);
            if (webView != null) {
                // Prompt results need three forwards: confirm(String) hands the typed text back to
                // the page, confirm() confirms without a value, and cancel aborts the prompt.
                com.vivo.ic.webkit.JsPromptResult jsResult = new com.vivo.ic.webkit.JsPromptResult() {

                    @Override
                    public void confirm(String result) {
                        if (jsPromptResult != null) {
                            jsPromptResult.confirm(result);
                        }
                    }

                    @Override
                    public void cancel() {
                        if (jsPromptResult != null) {
                            jsPromptResult.cancel();
                        }
                    }

                    @Override
                    public void confirm() {
                        if (jsPromptResult != null) {
                            jsPromptResult.confirm();
                        }
                    }
                };

                // A true return means the delegate takes over the prompt and must finish it
                // through jsResult; false lets the platform show its own dialog.
                return  mWebChromeClient.onJsPrompt(webView, url, message, defaultValue, jsResult);
            }
        }
        return super.onJsPrompt(view, url, message, defaultValue, jsPromptResult);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, final android.webkit.JsResult result) {
        if (mWebChromeClient != null) {
            com.vivo.ic.webkit.WebView webView = getAbsWebView(view);
            if (webView != null) {
                // The same confirm/cancel wrapper is used for the before-unload dialog, where
                // confirm lets the page be left and cancel keeps it.
                com.vivo.ic.webkit.JsResult jsResult = new com.vivo.ic.webkit.JsResult() {

                    @Override
                    public void cancel() {
                        if (result != null) {
                            result.cancel();
                        }
                    }

                    @Override
                    public void confirm() {
                        if (result != null) {
                            result.confirm();
                        }
                    }
                };

                return  mWebChromeClient.onJsBeforeUnload(webView, url, message, jsResult);
            }
        }
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
        if (mWebChromeClient != null) {
            // The wrapper forwards the origin the delegate passes to invoke, not the one captured
            // here, so the delegate decides which origin the allow and retain flags apply to.
            mWebChromeClient.onGeolocationPermissionsShowPrompt(origin, new com.vivo.ic.webkit.GeolocationPermissions.Callback() {
                @Override
                public void invoke(String origin, boolean allow, boolean retain) {
                    if (callback != null ) {
                        callback.invoke(origin, allow, retain);
                    }
                }
            });
            return;
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (mWebChromeClient != null) {
            // Has no arguments to translate, so only the null check on the delegate decides
            // between delegate and default.
            mWebChromeClient.onGeolocationPermissionsHidePrompt();
            return;
        }

        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onPermissionRequest(final android.webkit.PermissionRequest request) {
        if (mWebChromeClient != null) {
            // PermissionRequest exists on the platform only from API level 21, so each method
            // checks the SDK version. Below it, or with a null request, getOrigin gives Uri.EMPTY,
            // getResources an empty array, and grant and deny do nothing.
            com.vivo.ic.webkit.PermissionRequest permissionRequest = new com.vivo.ic.webkit.PermissionRequest() {
                @Override
                public Uri getOrigin() {
                    if (request != null && android.os.Build.VERSION.SDK_INT>=21) {
                        return request.getOrigin();
                    }
                    return Uri.EMPTY;
                }

                @Override
                public String[] getResources() {
                    if (request != null && android.os.Build.VERSION.SDK_INT>=21) {
                        return request.getResources();
                    }
                    return new String[0];
                }

                @Override
                public void grant(String[] s) {
                    if (request != null && android.os.Build.VERSION.SDK_INT>=21) {
                        request.grant(s);
                    }
                }

                @Override
                public void deny() {
                    if (request != null && android.os.Build.VERSION.SDK_INT>=21) {
                        request.deny();
                    }
                }
            };
            // No WebView lookup takes place here, so the delegate receives permission requests
            // whenever it exists.
            mWebChromeClient.onPermissionRequest(permissionRequest);
            return;
        }
        super.onPermissionRequest(request);
    }

    @Override
    public void onPermissionRequestCanceled(final android.webkit.PermissionRequest request) {
        if (mWebChromeClient != null) {
            // Built exactly like the wrapper in onPermissionRequest; each call makes a new wrapper
            // object, so the delegate can match a cancellation to its earlier request by origin
            // and resources but not by object identity.
            com.vivo.ic.webkit.PermissionRequest permissionRequest = new com.vivo.ic.webkit.PermissionRequest() {
                @Override
                public Uri getOrigin() {
                    if (request != null && android.os.Build.VERSION.SDK_INT>=21) {
                        return request.getOrigin();
                    }
                    return Uri.EMPTY;
                }

                @Override
                public String[] getResources() {
                    if (request != null && android.os.Build.VERSION.SDK_INT>=21) {
                        return request.getResources();
                    }
                    return new String[0];
                }

                @Override
                public void grant(String[] s) {
                    if (request != null && android.os.Build.VERSION.SDK_INT>=21) {
                        request.grant(s);
                    }
                }

                @Override
                public void deny() {
                    if (request != null && android.os.Build.VERSION.SDK_INT>=21) {
                        request.deny();
                    }
                }
            };

            mWebChromeClient.onPermissionRequestCanceled(permissionRequest);
            return;
        }
        super.onPermissionRequestCanceled(request);
    }


    @Override
    public boolean onJsTimeout() {
        if (mWebChromeClient != null) {
            // The delegate's answer is returned as is, with no view translation needed.
            return mWebChromeClient.onJsTimeout();
        }
        return super.onJsTimeout();
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (mWebChromeClient != null) {
            // The legacy three-argument form is forwarded field for field with no wrapping.
            mWebChromeClient.onConsoleMessage(message, lineNumber, sourceID);
            return;
        }
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
        if (mWebChromeClient != null) {
            String message = consoleMessage.message();
            String sourceId = consoleMessage.sourceId();
            int lineNumber = consoleMessage.lineNumber();
            // LOG is the starting value, so if no case in the switch matches, the delegate
            // receives LOG.
            com.vivo.ic.webkit.ConsoleMessage.MessageLevel messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.LOG;
            if (consoleMessage != null) {
                // Each platform level is mapped to the library level of the same name; for example
                // a platform WARNING message arrives at the delegate as MessageLevel.WARNING.
                switch (consoleMessage.messageLevel()) {
                    case DEBUG:
                        messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.DEBUG;
                        break;
                    case ERROR:
                        messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.ERROR;
                        break;
                    case LOG:
                        messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.LOG;
                        break;
                    case TIP:
                        messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.TIP;
                        break;
                    case WARNING:
                        messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.WARNING;
                        break;
                }
            }

            // The library message is built from the copied fields in the order message, sourceId,
            // lineNumber, level, which differs from the order in which they were read above.
            com.vivo.ic.webkit.ConsoleMessage consoleMessage1 = new com.vivo.ic.webkit.ConsoleMessage(message, sourceId, lineNumber, messageLevel);

            // The delegate's boolean is returned to the platform unchanged, so true from the
            // delegate means the message was handled.
            return mWebChromeClient.onConsoleMessage(consoleMessage1);

        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if (mWebChromeClient != null) {
            // Whatever the delegate returns, null included, is used; the superclass poster is
            // consulted only when there is no delegate.
            return mWebChromeClient.getDefaultVideoPoster();
        }
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (mWebChromeClient != null) {
            // As with the poster, the delegate's view, even null, replaces the default whenever a
            // delegate exists.
            return mWebChromeClient.getVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (mWebChromeClient != null) {
            // ValueCallback is a platform type, so the callback is handed over unwrapped and the
            // delegate answers the platform directly.
            mWebChromeClient.getVisitedHistory(callback);
            return;
        }
        super.getVisitedHistory(callback);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, final FileChooserParams fileChooserParams) {
        if (mWebChromeClient != null) {
            com.vivo.ic.webkit.WebView webView = getAbsWebView(view);
            if (webView != null) {
                // Wraps the platform parameters for the delegate. With a null source or below API
                // level 21 it falls back to mode 0, no accept types, capture disabled, empty title
                // and filename hint, and a null intent.
                com.vivo.ic.webkit.WebChromeClient.FileChooserParams o = new com.vivo.ic.webkit.WebChromeClient.FileChooserParams() {
                    @Override
                    public int getMode() {
                        if (fileChooserParams != null && android.os.Build.VERSION.SDK_INT >= 21) {
                            return fileChooserParams.getMode();
                        }
                        return 0;
                    }

                    @Override
                    public String[] getAcceptTypes() {
                        if (fileChooserParams != null && android.os.Build.VERSION.SDK_INT >= 21) {
                            return fileChooserParams.getAcceptTypes();
                        }
                        return new String[0];
                    }

                    @Override
                    public boolean isCaptureEnabled() {
                        if (fileChooserParams != null && android.os.Build.VERSION.SDK_INT >= 21) {
                            return fileChooserParams.isCaptureEnabled();
                        }
                        return false;
                    }

                    @Override
                    public CharSequence getTitle() {
                        if (fileChooserParams != null && android.os.Build.VERSION.SDK_INT >= 21) {
                            return fileChooserParams.getTitle();
                        }
                        return "";
                    }

                    @Override
                    public String getFilenameHint() {
                        if (fileChooserParams != null && android.os.Build.VERSION.SDK_INT >= 21) {
                            return fileChooserParams.getFilenameHint();
                        }
                        return "";
                    }

                    @Override
                    public Intent createIntent() {
                        if (fileChooserParams != null && android.os.Build.VERSION.SDK_INT >= 21) {
                            return fileChooserParams.createIntent();
                        }
                        return null;
                    }
                };
                // The Uri callback is passed unwrapped; under the usual WebChromeClient contract,
                // a true return obliges the delegate to call it exactly once with the chosen files
                // or null.
                return mWebChromeClient.onShowFileChooser(webView, callback, o);
            }
        }
        return super.onShowFileChooser(view, callback, fileChooserParams);
    }

    /**
     * Looks only at the immediate parent, so the platform view must be a direct child of the
     * library WebView; a deeper nesting yields null. The view must be non-null, because getParent
     * is called on it without a check.
     */
    private com.vivo.ic.webkit.WebView getAbsWebView (WebView view) {
        ViewParent parent = view.getParent();
        if (parent instanceof com.vivo.ic.webkit.WebView) {
            return (com.vivo.ic.webkit.WebView) parent;
        }

        // Null tells every caller to skip the delegate and use the superclass default.
        return null;
    }
}
