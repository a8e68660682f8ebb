/*
 * Adapts the platform WebViewClient callbacks to a second client type that works on the wrapper
 * WebView found as the platform view's parent. Each override first looks up that wrapper through
 * getAbsWebView. When both the stored client and the wrapper exist, it forwards the call,
 * converting platform requests, responses, errors and handlers into anonymous wrapper-side objects
 * that read from or forward to the platform ones; otherwise it falls back to the superclass.
 * Intercepted responses travel the other way: the wrapper response is rebuilt as a platform
 * WebResourceResponse, and isValidWebResourceResponse chooses between the full constructor and the
 * reflective path in getReflectResponse. Platform calls that need a newer API level are guarded by
 * SDK checks, and each guarded getter returns a fixed empty or zero value when the check fails or
 * the source object is null.
 */
package com.vivo.ic.multiwebview.multi.sys;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewParent;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * 浏览器WebView处理客户端相关的操作
 */
public class WebViewClientAndroid extends WebViewClient {
    /**
     * Client that receives each forwarded callback; it is set only in the constructor and may be
     * null. When it is null, the callbacks fall through to the platform behaviour, except the
     * String form of shouldOverrideUrlLoading, which returns false.
     */
    private com.vivo.ic.webkit.WebViewClient mWebViewClient;

    /**
     * Takes the wrapper-side client to forward to. No null check is made here; each callback
     * checks the field on every call instead.
     */
    public WebViewClientAndroid(com.vivo.ic.webkit.WebViewClient webViewClient) {
        this.mWebViewClient = webViewClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Forwarding needs both a delegate and a wrapper parent. If either is missing, control
        // drops to the fallback below.
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                return mWebViewClient.shouldOverrideUrlLoading(webViewUc, url);
            }
        }

        // Without a delegate or wrapper, this overload returns false directly instead of the
        // superclass result, so the WebView goes on to load the URL itself.
        return false;
    }

    /**
     * In the request form, the platform request is wrapped by absWebResourceRequest, so the
     * delegate reads its URL, method and headers through the adapter at call time. Without a
     * delegate or wrapper, the superclass decides.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                return mWebViewClient.shouldOverrideUrlLoading(webViewUc, absWebResourceRequest(request));
            }
        }
        return super.shouldOverrideUrlLoading(webView, request);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Passes the URL and favicon bitmap through unchanged. The early return means the
        // superclass runs only when forwarding was impossible, and the same pattern holds for the
        // page, resource and history callbacks that follow.
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                mWebViewClient.onPageStarted(webViewUc, url, favicon);
                return;
            }
        }
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {

                mWebViewClient.onPageFinished(webViewUc, url);
                return;
            }
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                mWebViewClient.onLoadResource(webViewUc, url);
                return;
            }
        }
        super.onLoadResource(webView, url);
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                mWebViewClient.onPageCommitVisible(webViewUc, url);
                return;
            }
        }
        super.onPageCommitVisible(webView, url);
    }

    /**
     * A null response from the delegate means no interception, and control reaches the superclass.
     * From Lollipop on, a response whose status and reason phrase pass isValidWebResourceResponse
     * goes through the six-argument constructor, and any other response takes the reflective
     * route.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                com.vivo.ic.webkit.WebResourceResponse response
                        = mWebViewClient.shouldInterceptRequest(webViewUc, url);
                if (response != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (isValidWebResourceResponse(response.getStatusCode(),
                                response.getReasonPhrase())) {
                            return new WebResourceResponse(response.getMimeType(),
                                    response.getEncoding(), response.getStatusCode(),
                                    response.getReasonPhrase(), response.getResponseHeaders(),
                                    response.getData());
                        } else {
                            // For example, a delegate response with status 302 and phrase Found
                            // fails the validity check. It is built with the three-argument
                            // constructor and then has its status, phrase and headers set
                            // reflectively.
                            return getReflectResponse(response);
                        }
                    } else {
                        // Before Lollipop only the MIME type, encoding and body stream survive the
                        // conversion; the status, reason phrase and headers are dropped.
                        return new WebResourceResponse(response.getMimeType(),
                                response.getEncoding(), response.getData());
                    }
                }

            }
        }

        return super.shouldInterceptRequest(webView, url);
    }

    /**
     * Uses the same conversion as the String overload, but the delegate gets a request adapter
     * built by absWebResourceRequest instead of a bare URL.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                com.vivo.ic.webkit.WebResourceResponse response
                        = mWebViewClient.shouldInterceptRequest(webViewUc, absWebResourceRequest(request));
                if (response != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (isValidWebResourceResponse(response.getStatusCode(),
                                response.getReasonPhrase())) {
                            return new WebResourceResponse(response.getMimeType(),
                                    response.getEncoding(), response.getStatusCode(),
                                    response.getReasonPhrase(), response.getResponseHeaders(),
                                    response.getData());
                        } else {
                            return getReflectResponse(response);
                        }
                    } else {
                        return new WebResourceResponse(response.getMimeType(),
                                response.getEncoding(), response.getData());
                    }
                }
            }
        }
        return super.shouldInterceptRequest(webView, request);
    }

    /**
     * Builds a platform response from the MIME type, encoding and data, then writes the reason
     * phrase, status code and headers into private fields looked up by name. This lets values that
     * the full constructor would refuse still reach the WebView. Each field is set in its own try
     * block, so a missing or inaccessible field skips only that one value and the remaining fields
     * are still tried. After such a failure the response keeps whatever the three-argument
     * constructor left in that field.
     */
    private WebResourceResponse getReflectResponse(com.vivo.ic.webkit.WebResourceResponse response) {
        WebResourceResponse resourceResponse = new WebResourceResponse(response.getMimeType(),
                response.getEncoding(), response.getData());
        // The object was created with new WebResourceResponse, so this is the platform class
        // itself, and getDeclaredField below searches only the fields declared directly on it.
        Class<? extends WebResourceResponse> responseClass = resourceResponse.getClass();
        try {
            Field strPhrase = responseClass.getDeclaredField("mReasonPhrase");
            strPhrase.setAccessible(true);
            strPhrase.set(resourceResponse, response.getReasonPhrase());
        } catch (Exception ignored) {
            //ignored
        }

        try {
            Field strPhrase = responseClass.getDeclaredField("mStatusCode");
            strPhrase.setAccessible(true);
            // The int is autoboxed here, and Field.set unboxes it for a primitive int field. A
            // type mismatch throws and is ignored, just like a missing field.
            strPhrase.set(resourceResponse, response.getStatusCode());
        } catch (Exception ignored) {
            //ignored
        }
        try {
            Field strPhrase = responseClass.getDeclaredField("mResponseHeaders");
            strPhrase.setAccessible(true);
            strPhrase.set(resourceResponse, response.getResponseHeaders());
        } catch (Exception ignored) {
            //ignored
        }
        return resourceResponse;
    }

    /**
     * Returns true only when the status lies in 100 to 599 outside the 300 to 399 redirect band,
     * and the reason phrase is non-null, not blank after trimming, and made only of characters up
     * to 127. The platform six-argument constructor throws IllegalArgumentException for values
     * outside these rules, so a false result sends the response down the reflective path. For
     * example, 200 with OK passes, while 404 with an empty phrase fails on blankness.
     */
    private boolean isValidWebResourceResponse(int statusCode, String reasonPhrase) {
        if (statusCode < 100) {
            return false;
        }

        if (statusCode > 599) {
            return false;
        }
        // Both bounds are exclusive, so 300 and 399 themselves are rejected, while 299 and 400
        // pass this test.
        if (statusCode > 299 && statusCode < 400) {
            return false;
        }
        if (reasonPhrase == null) {
            return false;
        }

        if (reasonPhrase.trim().isEmpty()) {
            return false;
        }
        // The loop compares UTF-16 char values, so an accented letter, or either half of a
        // surrogate pair, rejects the whole phrase.
        for (int index = 0; index < reasonPhrase.length(); index++) {
            if (reasonPhrase.charAt(index) > 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike the other callbacks, this one has no return after forwarding. The delegate gets both
     * messages, and then the superclass handling runs as well, whether or not a delegate was
     * reached.
     */
    @Override
    public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                mWebViewClient.onTooManyRedirects(webViewUc, cancelMsg, continueMsg);
            }
        }
        super.onTooManyRedirects(webView, cancelMsg, continueMsg);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                // In the legacy error form, the code, description and failing URL pass through
                // unconverted.
                mWebViewClient.onReceivedError(webViewUc, errorCode, description, failingUrl);
                return;
            }
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                com.vivo.ic.webkit.WebResourceRequest originRequest = absWebResourceRequest(request);
                // The anonymous adapter reads the platform error lazily. Below Marshmallow, or
                // when the error is null, it reports code 0 and an empty description, because the
                // WebResourceError getters need API 23.
                com.vivo.ic.webkit.WebResourceError originError = new com.vivo.ic.webkit.WebResourceError() {
                    @Override
                    public int getErrorCode() {
                        if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            return error.getErrorCode();
                        } else {
                            return 0;
                        }
                    }

                    @Override
                    public CharSequence getDescription() {
                        if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            return error.getDescription();
                        } else {
                            return "";
                        }
                    }
                };
                mWebViewClient.onReceivedError(webViewUc, originRequest, originError);
                return;
            }
        }
        super.onReceivedError(webView, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                com.vivo.ic.webkit.WebResourceRequest originRequest = absWebResourceRequest(request);
                com.vivo.ic.webkit.WebResourceResponse originResponse;
                // From Lollipop on, the status, reason phrase and headers are copied into the
                // wrapper response; earlier, only the MIME type, encoding and data are copied.
                if (errorResponse != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        originResponse = new com.vivo.ic.webkit.WebResourceResponse(errorResponse.getMimeType(),
                                errorResponse.getEncoding(), errorResponse.getStatusCode(),
                                errorResponse.getReasonPhrase(), errorResponse.getResponseHeaders(),
                                errorResponse.getData());
                    } else {
                        originResponse = new com.vivo.ic.webkit.WebResourceResponse(errorResponse.getMimeType(),
                                errorResponse.getEncoding(), errorResponse.getData());
                    }
                } else {
                    // A null platform response becomes a wrapper response with an empty MIME type
                    // and encoding and null data, so the delegate never receives null here.
                    originResponse = new com.vivo.ic.webkit.WebResourceResponse("", "", null);
                }

                mWebViewClient.onReceivedHttpError(webViewUc, originRequest, originResponse);
                return;
            }
        }
        super.onReceivedHttpError(webView, request, errorResponse);
    }

    @Override
    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                mWebViewClient.onFormResubmission(webViewUc, dontResend, resend);
                return;
            }
        }
        super.onFormResubmission(webView, dontResend, resend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                mWebViewClient.doUpdateVisitedHistory(webViewUc, url, isReload);
                return;
            }
        }
        super.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                // The adapter forwards proceed and cancel to the platform handler, and both do
                // nothing if that handler is null. The SslError object itself reaches the delegate
                // unconverted.
                final com.vivo.ic.webkit.SslErrorHandler originHandler = new com.vivo.ic.webkit.SslErrorHandler() {
                    @Override
                    public void proceed() {
                        if (handler != null) {
                            handler.proceed();
                        }
                    }

                    @Override
                    public void cancel() {
                        if (handler != null) {
                            handler.cancel();
                        }
                    }
                };
                mWebViewClient.onReceivedSslError(webViewUc, originHandler, error);
                return;
            }
        }
        super.onReceivedSslError(webView, handler, error);
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, android.webkit.ClientCertRequest request) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                // Every getter and action in this adapter is gated on a non-null request and
                // Lollipop. If either check fails, the getters return empty arrays, an empty host
                // and port 0, and proceed, ignore and cancel do nothing.
                final com.vivo.ic.webkit.ClientCertRequest originRequest = new com.vivo.ic.webkit.ClientCertRequest() {
                    @Override
                    public String[] getKeyTypes() {
                        if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            return request.getKeyTypes();
                        } else {
                            return new String[0];
                        }
                    }

                    @Override
                    public Principal[] getPrincipals() {
                        if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            return request.getPrincipals();
                        } else {
                            return new Principal[0];
                        }
                    }

                    @Override
                    public String getHost() {
                        if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            return request.getHost();
                        } else {
                            return "";
                        }
                    }

                    @Override
                    public int getPort() {
                        if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            return request.getPort();
                        } else {
                            return 0;
                        }
                    }

                    @Override
                    public void proceed(PrivateKey privateKey, X509Certificate[] certificates) {
                        if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            request.proceed(privateKey, certificates);
                        }
                    }

                    @Override
                    public void ignore() {
                        if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            request.ignore();
                        }
                    }

                    @Override
                    public void cancel() {
                        if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            request.cancel();
                        }
                    }
                };
                mWebViewClient.onReceivedClientCertRequest(webViewUc, originRequest);
                return;
            }
        }
        super.onReceivedClientCertRequest(webView, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                // The adapter returns false from useHttpAuthUsernamePassword when the platform
                // handler is null, and cancel and proceed become no-ops in that case. The host and
                // realm reach the delegate unchanged.
                final com.vivo.ic.webkit.HttpAuthHandler originHandler = new com.vivo.ic.webkit.HttpAuthHandler() {
                    @Override
                    public boolean useHttpAuthUsernamePassword() {
                        if (handler != null) {
                            return handler.useHttpAuthUsernamePassword();
                        }
                        return false;
                    }

                    @Override
                    public void cancel() {
                        if (handler != null) {
                            handler.cancel();
                        }
                    }

                    @Override
                    public void proceed(String userName, String password) {
                        if (handler != null) {
                            handler.proceed(userName, password);
                        }
                    }
                };
                mWebViewClient.onReceivedHttpAuthRequest(webViewUc, originHandler, host, realm);
                return;
            }
        }
        super.onReceivedHttpAuthRequest(webView, handler, host, realm);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                // The delegate's boolean goes straight back to the WebView, so a true result there
                // consumes the key event.
                return mWebViewClient.shouldOverrideKeyEvent(webViewUc, event);
            }
        }
        return super.shouldOverrideKeyEvent(webView, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent event) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                mWebViewClient.onUnhandledKeyEvent(webViewUc, event);
                return;
            }
        }
        super.onUnhandledKeyEvent(webView, event);
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                mWebViewClient.onScaleChanged(webViewUc, oldScale, newScale);
                return;
            }
        }
        super.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                mWebViewClient.onReceivedLoginRequest(webViewUc, realm, account, args);
                return;
            }
        }
        super.onReceivedLoginRequest(webView, realm, account, args);
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, final RenderProcessGoneDetail detail) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                // The delegate's boolean is returned to the platform as is. The detail adapter
                // needs Oreo for its getters; on earlier levels, or with a null detail, it reports
                // no crash and priority 0.
                com.vivo.ic.webkit.RenderProcessGoneDetail detailAbs = new com.vivo.ic.webkit.RenderProcessGoneDetail() {
                    @Override
                    public boolean didCrash() {
                        if (detail != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            return detail.didCrash();
                        } else {
                            return false;
                        }
                    }

                    @Override
                    public int rendererPriorityAtExit() {
                        if (detail != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            return detail.rendererPriorityAtExit();
                        } else {
                            return 0;
                        }
                    }
                };
                return mWebViewClient.onRenderProcessGone(webViewUc, detailAbs);
            }
        }

        return super.onRenderProcessGone(webView, detail);
    }

    @Override
    public void onSafeBrowsingHit(WebView webView, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView webViewUc = getAbsWebView(webView);
            if (webViewUc != null) {
                com.vivo.ic.webkit.WebResourceRequest webResourceRequest = absWebResourceRequest(request);
                // The adapter forwards showInterstitial, proceed and backToSafety only from O_MR1
                // with a non-null callback, and otherwise does nothing. The threat type reaches
                // the delegate unchanged as an int.
                final com.vivo.ic.webkit.SafeBrowsingResponse response = new com.vivo.ic.webkit.SafeBrowsingResponse() {
                    @Override
                    public void showInterstitial(boolean allowReporting) {
                        if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            callback.showInterstitial(allowReporting);
                        }
                    }

                    @Override
                    public void proceed(boolean report) {
                        if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            callback.proceed(report);
                        }
                    }

                    @Override
                    public void backToSafety(boolean report) {
                        if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            callback.backToSafety(report);
                        }
                    }
                };
                mWebViewClient.onSafeBrowsingHit(webViewUc, webResourceRequest, threatType, response);
                return;
            }
        }

        super.onSafeBrowsingHit(webView, request, threatType, callback);
    }

    /**
     * Finds the wrapper by looking exactly one level up, so the platform view must be a direct
     * child of a wrapper WebView. Any other parent, or no parent, gives null, which makes the
     * calling callback fall back to the superclass. The argument is dereferenced without a check,
     * so callers pass a non-null view.
     */
    private com.vivo.ic.webkit.WebView getAbsWebView(WebView webView) {
        ViewParent viewParent = webView.getParent();
        if (viewParent instanceof com.vivo.ic.webkit.WebView) {
            return (com.vivo.ic.webkit.WebView) viewParent;
        }
        return null;
    }

    /**
     * Returns an adapter that keeps the platform request and reads it on each getter call, so
     * nothing is copied up front. The getters need Lollipop; when the level is lower or the
     * request is null, they return Uri.EMPTY, false, an empty string or a new empty HashMap.
     */
    private com.vivo.ic.webkit.WebResourceRequest absWebResourceRequest(final WebResourceRequest request) {
        com.vivo.ic.webkit.WebResourceRequest absWebResourceRequest = new com.vivo.ic.webkit.WebResourceRequest() {

            @Override
            public Uri getUrl() {
                if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return request.getUrl();
                } else {
                    return Uri.EMPTY;
                }
            }

            @Override
            public boolean isForMainFrame() {
                if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return request.isForMainFrame();
                } else {
                    return false;
                }
            }

            @Override
            public boolean isRedirect() {
                // isRedirect has its own Nougat check, so on Lollipop and Marshmallow a request
                // reports false here even when its URL, method and headers are real.
                if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return request.isRedirect();
                } else {
                    return false;
                }
            }

            @Override
            public boolean hasGesture() {
                if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return request.hasGesture();
                } else {
                    return false;
                }
            }

            @Override
            public String getMethod() {
                if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return request.getMethod();
                } else {
                    return "";
                }
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return request.getRequestHeaders();
                } else {
                    // A fresh map is returned on each call, so entries a caller adds do not appear
                    // in later calls.
                    return new HashMap<>();
                }
            }
        };
        return absWebResourceRequest;
    }
}
