/*
 * Routes every cookie operation through one shared instance to one of two engines, the v5 engine's
 * CookieManager or the platform android.webkit.CookieManager. WebChecker.isSingularityEnabled() is
 * checked again on every call, so each call reaches whichever engine is active at that moment. No
 * cookie state is held here; all state lives in the chosen engine. On the platform side, the
 * callback variants and flush run only on Lollipop or newer; on older releases they do nothing and
 * the callback is never called.
 */
package com.vivo.ic.webkit;

import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;

import com.vivo.ic.multiwebview.multi.WebChecker;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * @Description: CookieManager.
 */
public class CookieManager {

    /**
     * Created once when the class initializes, which the language makes thread-safe; every
     * getInstance() caller shares this object.
     */
    private static final CookieManager sInstance = new CookieManager();

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Keeps the single instance unique: any clone attempt fails instead of producing a second
        // facade.
        throw new CloneNotSupportedException("doesn't implement Cloneable");
    }

    private CookieManager() {
    }

    public static CookieManager getInstance() {
        return sInstance;
    }

    public void setAcceptCookie(boolean accept) {
        if (WebChecker.isSingularityEnabled()) {
            com.vivo.v5.webkit.CookieManager.getInstance().setAcceptCookie(accept);
        } else {
            android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
        }
    }

    /**
     *
     * @return true is accept cookie or false reject cookie
     */
    public boolean acceptCookie() {
        if (WebChecker.isSingularityEnabled()) {
            return com.vivo.v5.webkit.CookieManager.getInstance().acceptCookie();
        } else {
            return android.webkit.CookieManager.getInstance().acceptCookie();
        }
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        // The wrapper hands back its underlying engine view; a null webView argument throws
        // NullPointerException here, before any engine check.
        View view = webView.getWebView();
        if (WebChecker.isSingularityEnabled()) {
            // Only a v5 view can be passed to the v5 manager; when the wrapper holds a platform
            // view while v5 is active, the call is silently dropped.
            if (view != null && view instanceof com.vivo.v5.webkit.WebView) {
                com.vivo.v5.webkit.WebView v5WebView = (com.vivo.v5.webkit.WebView) view;
                com.vivo.v5.webkit.CookieManager.getInstance().
                        setAcceptThirdPartyCookies(v5WebView, accept);
            }

        } else {
            // The platform per-view third-party setting needs Lollipop; below that, or with a view
            // of the other engine, nothing is changed.
            if (view != null && view instanceof android.webkit.WebView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                android.webkit.CookieManager.getInstance().
                        setAcceptThirdPartyCookies((android.webkit.WebView) view, accept);
            }
        }
    }

    /**
     * Reads the third-party flag for the view inside the wrapper, using the same engine and type
     * checks as setAcceptThirdPartyCookies.
     */
    public boolean acceptThirdPartyCookies(WebView webView) {
        View view = webView.getWebView();
        if (WebChecker.isSingularityEnabled()) {
            if (view != null && view instanceof com.vivo.v5.webkit.WebView) {
                com.vivo.v5.webkit.WebView v5WebView = (com.vivo.v5.webkit.WebView) view;
                return com.vivo.v5.webkit.CookieManager.getInstance().acceptThirdPartyCookies(v5WebView);
            }

        } else {
            if (view != null && view instanceof android.webkit.WebView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return android.webkit.CookieManager.getInstance().acceptThirdPartyCookies((android.webkit.WebView) view);
            }
        }
        // Reached when the view does not match the active engine or the platform is older than
        // Lollipop, so false here can mean "unknown" as well as "rejected".
        return false;
    }

    public void setCookie(String url, String value) {
        if (WebChecker.isSingularityEnabled()) {
            com.vivo.v5.webkit.CookieManager.getInstance().setCookie(url, value);
        } else {
            android.webkit.CookieManager.getInstance().setCookie(url, value);
        }
    }

    /**
     * The callback receives the engine's result only when an engine call is made; on pre-Lollipop
     * platform builds the cookie is not set at all.
     */
    public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
        if (WebChecker.isSingularityEnabled()) {
            com.vivo.v5.webkit.CookieManager.getInstance().setCookie(url, value, callback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieManager.getInstance().setCookie(url, value, callback);
        }
    }

    public String getCookie(String url) {
        if (WebChecker.isSingularityEnabled()) {
            return com.vivo.v5.webkit.CookieManager.getInstance().getCookie(url);
        } else {
            return android.webkit.CookieManager.getInstance().getCookie(url);
        }
    }

    public void removeSessionCookie() {
        if (WebChecker.isSingularityEnabled()) {
            com.vivo.v5.webkit.CookieManager.getInstance().removeSessionCookie();
        } else {
            android.webkit.CookieManager.getInstance().removeSessionCookie();
        }
    }

    /**
     * As with the other callback variants, nothing is removed before Lollipop when the platform
     * engine is active.
     */
    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        if (WebChecker.isSingularityEnabled()) {
            com.vivo.v5.webkit.CookieManager.getInstance().removeSessionCookies(callback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieManager.getInstance().removeSessionCookies(callback);
        }
    }

    public void removeAllCookie() {
        if (WebChecker.isSingularityEnabled()) {
            com.vivo.v5.webkit.CookieManager.getInstance().removeAllCookie();
        } else {
            android.webkit.CookieManager.getInstance().removeAllCookie();
        }
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        if (WebChecker.isSingularityEnabled()) {
            com.vivo.v5.webkit.CookieManager.getInstance().removeAllCookies(callback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieManager.getInstance().removeAllCookies(callback);
        }
    }

    public boolean hasCookies() {
        if (WebChecker.isSingularityEnabled()) {
            return com.vivo.v5.webkit.CookieManager.getInstance().hasCookies();
        } else {
            return android.webkit.CookieManager.getInstance().hasCookies();
        }
    }

    public void removeExpiredCookie() {
        if (WebChecker.isSingularityEnabled()) {
            com.vivo.v5.webkit.CookieManager.getInstance().removeExpiredCookie();
        } else {
            android.webkit.CookieManager.getInstance().removeExpiredCookie();
        }
    }

    /**
     * Writes pending cookie changes through the active engine; skipped on the platform engine
     * before Lollipop.
     */
    public void flush() {
        if (WebChecker.isSingularityEnabled()) {
            com.vivo.v5.webkit.CookieManager.getInstance().flush();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieManager.getInstance().flush();
        }
    }

    /**
     * With v5 active this always reports false, without asking the v5 engine.
     */
    public static boolean allowFileSchemeCookies() {
        if (WebChecker.isSingularityEnabled()) {
            return false;
        } else {
            // The returned instance is discarded; only the call's side effects matter, and it
            // always runs before the static query.
            android.webkit.CookieManager.getInstance();
            return android.webkit.CookieManager.allowFileSchemeCookies();
        }
    }

    /**
     * Static, so the choice of engine is made at call time, like the instance methods.
     */
    public static void setAcceptFileSchemeCookies(boolean accept) {
        if (WebChecker.isSingularityEnabled()) {
            try {
                // The v5 method may be static or an instance method; call it accordingly.
                Method method = com.vivo.v5.webkit.CookieManager.class.
                        getDeclaredMethod("setAcceptFileSchemeCookies", boolean.class);
                // A missing method or a failure inside it is caught below and only printed, so the
                // setting is skipped without telling the caller.
                if ((method.getModifiers() & Modifier.STATIC) == Modifier.STATIC) {
                    method.invoke(null, accept);
                } else {
                    com.vivo.v5.webkit.CookieManager.getInstance().setAcceptFileSchemeCookies(accept);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The result is discarded, as in allowFileSchemeCookies, before the static platform
            // setter is called.
            android.webkit.CookieManager.getInstance();
            android.webkit.CookieManager.setAcceptFileSchemeCookies(accept);
        }
    }
}
