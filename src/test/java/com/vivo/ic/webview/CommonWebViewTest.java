package com.vivo.ic.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Job 21 (web pages): a page reaches the app's Java handlers, its loading reaches the screen, other schemes leave the view. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {

    private static class Events extends ArrayList<String> implements WebCallBack {
        @Override public void onPageStarted(String url) { add("started " + url); }
        @Override public void onPageFinished(String url) { add("finished " + url); }
        @Override public void onReceivedTitle(String title) { add("title " + title); }
        @Override public void onReceiverdError(String url) { add("error " + url); }
        @Override public void onBackToLastEmptyPage() { }
        @Override public void onGoBack() { }
        @Override public boolean onVideoStart(String url) { return false; }
        @Override public boolean shouldHandleUrl(String url) { return url.startsWith("app://"); }
        @Override public void onProgressChanged(int newProgress) { add("progress " + newProgress); }
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }
    }

    @Test
    public void pageCallsHandlerAndLoadingReachesTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonWebView webView = new CommonWebView(app);
        Events events = new Events();
        webView.setWebCallBack(events);
        List<String> calls = new ArrayList<>();
        webView.addJavaHandler("finishActivity", (data, id) -> calls.add(data + "/" + id));
        HtmlWebViewClient client = new HtmlWebViewClient(app, webView.getBridge(), webView);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new HtmlWebChromeClient(app));

        Object bridge = shadowOf(webView).getJavascriptInterface(CommonWebView.BRIDGE_NAME);
        bridge.getClass().getMethod("callHandler", String.class, String.class, String.class)
                .invoke(bridge, "finishActivity", "{\"a\":1}", "cb1");
        bridge.getClass().getMethod("callHandler", String.class, String.class, String.class)
                .invoke(bridge, "unknown", "{}", "cb2");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("{\"a\":1}/cb1"), calls);

        client.onPageStarted(webView, "https://h5.example/page", null);
        new HtmlWebChromeClient(app).onProgressChanged(webView, 60);
        client.onPageFinished(webView, "https://h5.example/page");
        client.onReceivedError(webView, -2, "lookup", "https://h5.example/bad");
        assertEquals(List.of("started https://h5.example/page", "progress 60",
                "finished https://h5.example/page", "error https://h5.example/bad"), events);
    }

    @Test
    public void linksStayOrLeaveByScheme() {
        Application app = RuntimeEnvironment.getApplication();
        CommonWebView webView = new CommonWebView(app);
        webView.setWebCallBack(new Events());
        HtmlWebViewClient client = new HtmlWebViewClient(app, webView, webView);

        assertFalse(client.shouldOverrideUrlLoading(webView, "https://h5.example/next"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(webView, "app://close"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void accountCookiesAreWrittenOnlyWhenLoggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        CommonWebView webView = new CommonWebView(app);
        boolean[] login = {false};
        HtmlWebViewClient client = new HtmlWebViewClient(app, webView, webView) {
            @Override public boolean isLogin() { return login[0]; }
            @Override public String getToken() { return "t0k"; }
            @Override public String getImei() { return "86000"; }
            @Override protected java.util.Map<String, String> getExtraCookies() {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("lang", "zh");
                return extra;
            }
        };
        CookieManager cookies = CookieManager.getInstance();
        cookies.removeAllCookies(null);
        client.setBaseCookies("https://a.example/x");
        String written = cookies.getCookie("https://a.example/x");
        assertTrue(written.contains("imei=86000"));
        assertTrue(written.contains("lang=zh"));
        assertFalse(written.contains("token="));

        login[0] = true;
        client.setBaseCookies("https://b.example/y");
        assertTrue(cookies.getCookie("https://b.example/y").contains("token=t0k"));
        client.setBaseCookies("file:///android_asset/x.html");
        assertNull(cookies.getCookie("file:///android_asset/x.html"));
    }
}
