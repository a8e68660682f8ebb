package com.vivo.ic.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page shown in the app: the outer web view loads through the system kernel and hears its page events. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebViewTest {

    @Test
    public void loadsThroughSystemKernelAndReportsPagesToItsClient() {
        BaseWebView webView = new BaseWebView(RuntimeEnvironment.getApplication());
        final WebView[] seen = new WebView[1];
        final String[] finished = new String[1];
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return url.startsWith("tel:");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                seen[0] = view;
                finished[0] = url;
            }
        };
        webView.setWebViewClient(client);
        webView.loadUrl("https://example.org/help");

        android.webkit.WebView kernel = (android.webkit.WebView) webView.getChildAt(0);
        assertEquals("https://example.org/help", shadowOf(kernel).getLastLoadedUrl());
        assertSame(client, webView.getWebViewClient());

        android.webkit.WebViewClient platformClient = shadowOf(kernel).getWebViewClient();
        platformClient.onPageFinished(kernel, "https://example.org/help");
        assertSame(webView, seen[0]);
        assertEquals("https://example.org/help", finished[0]);
        assertTrue(platformClient.shouldOverrideUrlLoading(kernel, "tel:123"));
        assertFalse(platformClient.shouldOverrideUrlLoading(kernel, "https://example.org/next"));
    }
}
