/*
 * Web view for the FAQ source type that starts transparent when dark mode is on and becomes opaque
 * once a page has fully loaded, has failed or has been loading for two seconds. It also adds app
 * details to its base cookies. Constructors request transparency and page callbacks request
 * opacity. Each request goes through updateAlpha, which may drop it, and then sendAlphaMessage,
 * which posts a message to a main-thread AlphaHandler. That handler and its queued messages are
 * the only state shared across calls, and destroy clears them.
 */
package com.vivo.widget.view.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.vivo.hybrid.common.utils.PackageUtils;
import com.vivo.hybrid.common.utils.SystemUtils;
import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.ic.multiwebview.WebCallBack;
import com.vivo.ic.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.brivirel.component.view.webview.BaseWebViewClient;
import org.brivirel.runtime.DarkThemeUtil;

public class FaqWebview extends BaseWebview {

    private FaqWebview.AlphaHandler alphaHandler;

    public FaqWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In light mode updateAlpha drops this request, so the view keeps its normal alpha.
        this.shouldRecoverFromCrash();
    }

    public FaqWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.shouldRecoverFromCrash();
    }

    private void shouldRecoverFromCrash() {
        this.updateAlpha(true, 0);
    }

    /**
     * Opaque requests pass in either mode, transparent ones only in dark mode, and none pass on
     * Android versions without night-mode support. Example: in light mode updateAlpha(true, 0) is
     * only logged, while updateAlpha(false, 2000) shows the view two seconds later.
     */
    private void updateAlpha(boolean transparent, int delay) {
        if (DarkThemeUtil.allowNightModeInAndroidVersion()) {
            if (transparent && !DarkThemeUtil.isDarkMode()) {
                LogUtils.i("FaqWebView", "updateAlphaUnderNightMode not work, isTransparent is true ,isDark is false");
            } else {
                this.sendAlphaMessage(transparent, delay);
            }
        } else {
            LogUtils.i("FaqWebView", "updateAlphaUnderNightMode not work, android version not support");
        }

    }

    private void sendAlphaMessage(boolean transparent, int delay) {
        // The handler is created on first use and set to null in destroy, so a later request
        // creates a new one.
        if (this.alphaHandler == null) {
            this.alphaHandler = new FaqWebview.AlphaHandler(this);
        }

        // 10001 hides the view, 10002 shows it again
        int what = transparent ? 10001 : 10002;
        Message message = Message.obtain();
        message.what = what;
        // The handler runs on the main looper, so even a zero delay applies the alpha on a later
        // loop turn, not inside this call.
        this.alphaHandler.sendMessageDelayed(message, (long)delay);
    }

    @Override
    protected void onInitFinished() {
        this.sourceType = BaseWebViewClient.WebSourceType.FAQ;
    }

    @Override
    protected void initCallBack() {
        this.mWebCallBack = new WebCallBack() {
            public boolean shouldHandleUrl(String url) {
                return false;
            }

            public boolean onVideoStart(String url) {
                return false;
            }

            public void onGoBack() {
            }

            public void onReceivedTitle(String title) {
            }

            public void onPageStarted(String url) {
                LogUtils.i("FaqWebView", "onPageFinished");
                // Shows the view two seconds after loading starts even if no error or full
                // progress arrives. Whichever event comes first makes the view visible, and any
                // later message sets alpha 1 again.
                FaqWebview.this.updateAlpha(false, 2000);
            }

            public void onPageFinished(String url) {
                LogUtils.i("FaqWebView", "onPageFinished");
            }

            public void onReceiverdError(String error) {
                LogUtils.i("FaqWebView", "onReceiverdError url:" + FaqWebview.this.getUrl() + ",error:" + error);
                FaqWebview.this.updateAlpha(false, 0);
            }

            public void onProgressChanged(int progress) {
                if (progress >= 100) {
                    FaqWebview.this.updateAlpha(false, 0);
                }

            }

            public void onBackToLastEmptyPage() {
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        };
        this.setWebCallBack(this.mWebCallBack);
    }

    @Override
    protected HashMap<String, String> filterBaseCookies(HashMap<String, String> cookies) {
        // A null map yields a new empty map; otherwise the caller's map is filled in place and
        // returned.
        if (cookies == null) {
            return new HashMap<>(0);
        } else {
            // With rpkName a, pkgName b, openSource c and an empty openExtraInfo the value is "a |
            // b | c"; a non-empty extra d makes it "a | b | c | d".
            String gameInfo = String.format("%s | %s", new Object[]{this.rpkName, this.pkgName});
            if (TextUtils.isEmpty(this.openExtraInfo)) {
                gameInfo = String.format("%s | %s", new Object[]{gameInfo, this.openSource});
            } else {
                gameInfo = String.format("%s | %s | %s", new Object[]{gameInfo, this.openSource, this.openExtraInfo});
            }

            cookies.put("vvc_game", gameInfo);
            cookies.put("vvc_game_version", this.rpkVersion);
            cookies.put("vvc_app_version", PackageUtils.getAppVersionName(this.getContext()));
            cookies.put("vvc_an", String.valueOf(SystemUtils.getRomVersion()));
            return cookies;
        }
    }

    @Override
    public void destroy() {
        // Queued messages are removed first so that a delayed one cannot change the alpha of a
        // destroyed view.
        if (this.alphaHandler != null) {
            this.alphaHandler.removeMessages(10002);
            this.alphaHandler.removeMessages(10001);
        }

        this.alphaHandler = null;
        super.destroy();
    }

    @Override
    protected boolean isAllowedHost(String host) {
        return true;
    }

    /**
     * Holds the view only through a weak reference, so queued messages do not keep it in memory. A
     * message whose view has been collected, or whose what code matches neither case, changes
     * nothing.
     */
    private static class AlphaHandler extends Handler {
        private WeakReference<BaseWebview> webviewRef;

        public AlphaHandler(BaseWebview webview) {
            super(Looper.getMainLooper());
            this.webviewRef = new WeakReference<>(webview);
        }

        @Override
        public void handleMessage(Message message) {
            BaseWebview webview = null;
            if (this.webviewRef != null) {
                webview = this.webviewRef.get();
            }

            if (webview != null) {
                switch(message.what) {
                    case 10001:
                        webview.setAlpha(0.0F);
                        break;
                    case 10002:
                        webview.setAlpha(1.0F);
                }

            }
        }
    }
}
