/*
 * Bridges page-load callbacks from one WebView engine's client API to a second client object of a
 * parallel webkit API, held in mWebViewClient. Each callback first maps the engine WebView to the
 * outer WebView by checking the engine view's direct parent. If that parent has the outer type and
 * a delegate exists, the call is forwarded. Engine-side handlers, requests, responses and crash
 * details are wrapped in anonymous adapters of the outer API, which call back into the engine
 * objects under null and SDK-level guards. Otherwise most callbacks fall back to the superclass
 * default; shouldOverrideUrlLoading returns false instead, and onTooManyRedirects always reaches
 * the superclass as well. The only state is the delegate, fixed at construction.
 */
package com.vivo.ic.multiwebview.multi.qd;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewParent;

import com.vivo.v5.webkit.ClientCertRequest;
import com.vivo.v5.webkit.HttpAuthHandler;
import com.vivo.v5.webkit.RenderProcessGoneDetail;
import com.vivo.v5.webkit.SslErrorHandler;
import com.vivo.v5.webkit.WebResourceRequest;
import com.vivo.v5.webkit.WebResourceResponse;
import com.vivo.v5.webkit.WebView;
import com.vivo.v5.webkit.WebViewClient;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

public class WebViewClientQd extends WebViewClient {

    /**
     * Outer-API client that receives forwarded callbacks; when null, nothing is forwarded and
     * every callback takes its fallback path.
     */
    private com.vivo.ic.webkit.WebViewClient mWebViewClient;

    /**
     * A null client is accepted here and simply disables forwarding, since each callback checks
     * the field before use.
     */
    public WebViewClientQd(com.vivo.ic.webkit.WebViewClient webViewClient) {
        mWebViewClient = webViewClient;
    }

    /**
     * When the delegate is missing or the outer view cannot be found, this returns a constant
     * false rather than asking the superclass. When forwarded, the delegate's boolean is returned
     * to the engine unchanged.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (mWebViewClient != null) {
            // getAbsWebView reads webView.getParent(), so the engine must pass a non-null view
            // here and in every other callback.
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                return mWebViewClient.shouldOverrideUrlLoading(abswebview, url);
            }
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                mWebViewClient.onPageStarted(abswebview, url, bitmap);
                // Returning here keeps the forwarded path and the superclass default mutually
                // exclusive, so the default page-start handling runs only when forwarding is
                // impossible.
                return;
            }
        }
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                mWebViewClient.onPageFinished(abswebview, url);
                return;
            }
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                mWebViewClient.onLoadResource(abswebview, url);
                return;
            }
        }
        super.onLoadResource(webView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                // The delegate answers with an outer-API response. It is copied field by field
                // into the engine's response type: mime type, encoding, status, reason, headers
                // and data stream.
                com.vivo.ic.webkit.WebResourceResponse abswebviewrepo = mWebViewClient.shouldInterceptRequest(abswebview, url);
                if (abswebviewrepo != null) {
                    return new WebResourceResponse(abswebviewrepo.getMimeType(), abswebviewrepo.getEncoding(), abswebviewrepo.getStatusCode(), abswebviewrepo.getReasonPhrase(), abswebviewrepo.getResponseHeaders(), abswebviewrepo.getData());
                }
            }
        }
        // A null response from the delegate, a missing delegate or an unresolved outer view all
        // end here, so the engine's default interception decides.
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                // The engine request is not copied. absWebResourceRequest wraps it so each getter
                // reads the engine object when it is called.
                com.vivo.ic.webkit.WebResourceResponse abswebviewrepo = mWebViewClient.shouldInterceptRequest(abswebview, absWebResourceRequest(webResourceRequest));
                if (abswebviewrepo != null) {
                    return new WebResourceResponse(abswebviewrepo.getMimeType(), abswebviewrepo.getEncoding(), abswebviewrepo.getStatusCode(), abswebviewrepo.getReasonPhrase(), abswebviewrepo.getResponseHeaders(), abswebviewrepo.getData());
                }
            }
        }
        // Same fallback as the URL-only overload: a null delegate response leaves the request to
        // the superclass.
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                // Unlike the other callbacks there is no return after forwarding, so the
                // superclass handler also runs with the same cancel and continue messages.
                mWebViewClient.onTooManyRedirects(abswebview, cancelMsg, continueMsg);
            }
        }
        super.onTooManyRedirects(webView, cancelMsg, continueMsg);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                mWebViewClient.onReceivedError(abswebview, errorCode, description, failingUrl);
                return;
            }
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview  = getAbsWebView(webView);
            if (abswebview != null) {
                // Wrapped before the response so the delegate sees the request through the same
                // adapter used by shouldInterceptRequest.
                com.vivo.ic.webkit.WebResourceRequest abswebviewrequest = absWebResourceRequest(webResourceRequest);
                com.vivo.ic.webkit.WebResourceResponse abswebviewrepo = null;
                if (webResourceResponse != null) {
                    // Baseline conversion with only mime type, encoding and data. It is kept if
                    // the richer rebuild below is skipped on older SDKs or throws.
                    abswebviewrepo  = new com.vivo.ic.webkit.WebResourceResponse(webResourceResponse.getMimeType(), webResourceResponse.getEncoding(), webResourceResponse.getData());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            // Status code, reason phrase and headers are read by reflection from
                            // the engine response's runtime class. Any missing method or failed
                            // cast lands in the catch below and leaves the baseline response in
                            // place.
                            Object statusCodeObject =  webResourceResponse.getClass().getMethod("getStatusCode").invoke(webResourceResponse);
                            // The cast unboxes the reflected Integer; a null result would throw
                            // here and also fall back to the baseline response.
                            int statusCode = (int)statusCodeObject;

                            Object reasonObject =  webResourceResponse.getClass().getMethod("getReasonPhrase").invoke(webResourceResponse);
                            String reason = (String) reasonObject;

                            Object responseHeadersObject =  webResourceResponse.getClass().getMethod("getResponseHeaders").invoke(webResourceResponse);
                            Map<String, String> map = (Map<String, String>) responseHeadersObject;

                             // Replaces the baseline only after all three reflective reads
                             // succeed, so the delegate never gets a partially filled response.
                             abswebviewrepo = new com.vivo.ic.webkit.WebResourceResponse(webResourceResponse.getMimeType(), webResourceResponse.getEncoding(), statusCode, reason, map, webResourceResponse.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // When the engine passes no response, the delegate still receives a non-null
                    // object with empty mime type and encoding and null data.
                    abswebviewrepo  = new com.vivo.ic.webkit.WebResourceResponse("", "", null);
                }
                mWebViewClient.onReceivedHttpError(abswebview, abswebviewrequest, abswebviewrepo);
                return;
            }
        }
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                mWebViewClient.onFormResubmission(abswebview, dontResend, resend);
                return;
            }
        }
        super.onFormResubmission(webView, dontResend, resend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                mWebViewClient.doUpdateVisitedHistory(abswebview, url, isReload);
                return;
            }
        }
        super.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                // Adapter exposing the engine's SSL handler through the outer interface. It
                // captures the final parameter, so the delegate may call proceed or cancel later.
                // With a null engine handler both become no-ops. The SslError object is the
                // platform type and is passed through unchanged.
                com.vivo.ic.webkit.SslErrorHandler errorHandler = new com.vivo.ic.webkit.SslErrorHandler() {
                    @Override
                    public void proceed() {
                        if (sslErrorHandler != null) {
                            sslErrorHandler.proceed();
                        }
                    }

                    @Override
                    public void cancel() {
                        if (sslErrorHandler != null) {
                            sslErrorHandler.cancel();
                        }
                    }
                };
                mWebViewClient.onReceivedSslError(abswebview, errorHandler, sslError);
                return;
            }
        }
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, final ClientCertRequest clientCertRequest) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {

                // Each getter returns the engine request's value only when the request is non-null
                // and the SDK is Lollipop (API 21) or higher. Otherwise it returns an empty array,
                // an empty host or port 0, and proceed, ignore and cancel do nothing. For example,
                // on API 19 getHost yields "" and a delegate calling proceed with a key has no
                // effect.
                com.vivo.ic.webkit.ClientCertRequest clientRequest = new com.vivo.ic.webkit.ClientCertRequest() {
                    @Override
                    public String[] getKeyTypes() {
                        if (clientCertRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            return clientCertRequest.getKeyTypes();
                        }
                        return new String[0];
                    }

                    @Override
                    public Principal[] getPrincipals() {
                        if (clientCertRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            return clientCertRequest.getPrincipals();
                        }
                        return new Principal[0];
                    }

                    @Override
                    public String getHost() {
                        if (clientCertRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            return clientCertRequest.getHost();
                        }
                        return "";
                    }

                    @Override
                    public int getPort() {
                        if (clientCertRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            return clientCertRequest.getPort();
                        }
                        return 0;
                    }

                    @Override
                    public void proceed(PrivateKey privateKey, X509Certificate[] x509Certificates) {
                        if (clientCertRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            clientCertRequest.proceed(privateKey, x509Certificates);
                        }
                    }

                    @Override
                    public void ignore() {
                        if (clientCertRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            clientCertRequest.ignore();
                        }
                    }

                    @Override
                    public void cancel() {
                        if (clientCertRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            clientCertRequest.cancel();
                        }
                    }
                };
                // The delegate's choice reaches the engine only through the adapter's proceed,
                // ignore or cancel.
                mWebViewClient.onReceivedClientCertRequest(abswebview, clientRequest);
                return;
            }
        }
        super.onReceivedClientCertRequest(webView, clientCertRequest);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, final HttpAuthHandler httpAuthHandler, String host, String realm) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {

                // Adapter over the engine's auth handler. With a null handler,
                // useHttpAuthUsernamePassword reports false and proceed and cancel are no-ops. The
                // host and realm strings are forwarded as given.
                com.vivo.ic.webkit.HttpAuthHandler authHandler = new com.vivo.ic.webkit.HttpAuthHandler() {
                    @Override
                    public boolean useHttpAuthUsernamePassword() {
                        if (httpAuthHandler != null) {
                            return httpAuthHandler.useHttpAuthUsernamePassword();
                        }
                        return false;
                    }

                    @Override
                    public void cancel() {
                        if (httpAuthHandler != null) {
                            httpAuthHandler.cancel();
                        }
                    }

                    @Override
                    public void proceed(String username, String password) {
                        if (httpAuthHandler != null) {
                            httpAuthHandler.proceed(username, password);
                        }
                    }
                };

                mWebViewClient.onReceivedHttpAuthRequest(abswebview, authHandler, host, realm);
                return;
            }
        }
        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                // The delegate's answer decides whether the engine treats the key as consumed; the
                // superclass is consulted only when forwarding is impossible.
                return mWebViewClient.shouldOverrideKeyEvent(abswebview, keyEvent);
            }
        }
        return super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                mWebViewClient.onUnhandledKeyEvent(abswebview, keyEvent);
                return;
            }
        }
        super.onUnhandledKeyEvent(webView, keyEvent);
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                mWebViewClient.onScaleChanged(abswebview, oldScale, newScale);
                return;
            }
        }
        super.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                mWebViewClient.onReceivedLoginRequest(abswebview, realm, account, args);
                return;
            }
        }
        super.onReceivedLoginRequest(webView, realm, account, args);
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, final RenderProcessGoneDetail renderProcessGoneDetail) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView abswebview = getAbsWebView(webView);
            if (abswebview != null) {
                // Below Android O (API 26), or with a null detail, didCrash reports false and
                // rendererPriorityAtExit reports 0, whatever actually happened to the renderer.
                com.vivo.ic.webkit.RenderProcessGoneDetail renderDetail = new com.vivo.ic.webkit.RenderProcessGoneDetail() {
                    @Override
                    public boolean didCrash() {
                        if (renderProcessGoneDetail != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            return renderProcessGoneDetail.didCrash();
                        }
                        return false;
                    }

                    @Override
                    public int rendererPriorityAtExit() {
                        if (renderProcessGoneDetail != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            return renderProcessGoneDetail.rendererPriorityAtExit();
                        }
                        return 0;
                    }
                };
                // The delegate's boolean is handed back to the engine as this callback's result,
                // so the delegate alone decides how the renderer loss is answered.
                return mWebViewClient.onRenderProcessGone(abswebview, renderDetail);
            }
        }
        return super.onRenderProcessGone(webView, renderProcessGoneDetail);
    }

    /**
     * Finds the outer view by checking only the engine view's immediate parent. A detached view,
     * with a null parent, fails the instanceof test. So does a view nested inside another layout.
     * Both return null, which turns forwarding off for that callback.
     */
    private com.vivo.ic.webkit.WebView getAbsWebView(WebView webView) {
        ViewParent root = webView.getParent();
        if (root instanceof com.vivo.ic.webkit.WebView) {
            return (com.vivo.ic.webkit.WebView) root;
        }
        return null;
    }

    /**
     * Builds a live adapter rather than a snapshot. Each getter reads the engine request at call
     * time, under the same null and Lollipop guard used for client-certificate requests.
     */
    private com.vivo.ic.webkit.WebResourceRequest absWebResourceRequest(final WebResourceRequest webResourceRequest) {
        return new com.vivo.ic.webkit.WebResourceRequest() {

            @Override
            public boolean isRedirect() {
                // Reports false for every request; the engine request's redirect flag is never
                // consulted.
                return false;
            }

            @Override
            public Uri getUrl() {
                if (webResourceRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return webResourceRequest.getUrl();
                }
                // On pre-Lollipop devices, or with a null request, callers get Uri.EMPTY rather
                // than null, so they need no null check on the URL.
                return Uri.EMPTY;
            }

            @Override
            public boolean isForMainFrame() {
                if (webResourceRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return webResourceRequest.isForMainFrame();
                }
                return false;
            }

            @Override
            public boolean hasGesture() {
                if (webResourceRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return webResourceRequest.hasGesture();
                }
                return false;
            }

            @Override
            public String getMethod() {
                if (webResourceRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return webResourceRequest.getMethod();
                }
                return "";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                if (webResourceRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return webResourceRequest.getRequestHeaders();
                }
                // The fallback is a new empty mutable map on each call, so callers can add entries
                // without affecting other calls.
                return new HashMap<>();
            }
        };
    }
}
