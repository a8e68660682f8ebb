package com.vivo.widget.view.webview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import com.vivo.ic.webkit.WebResourceRequest;
import com.vivo.ic.webkit.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/** An HTTP error of the FAQ page itself shows the error page; one of a page's resources does not. */
@RunWith(RobolectricTestRunner.class)
public class FaqWebviewTest {

    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void onlyAnErrorOfThePageItselfLoadsTheErrorPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FaqWebview faq = new FaqWebview(activity, null);
        String page = "https://faq.example.com/help";
        faq.loadUrl(page);
        WebResourceResponse notFound = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null);

        faq.webViewClient.onReceivedHttpError(faq, request("https://faq.example.com/logo.png"), notFound);
        assertEquals(page, faq.getUrl());

        faq.webViewClient.onReceivedHttpError(faq, request(page), notFound);
        assertEquals("file:///android_asset/hap/web/http/error/index.html?errorCode=404&lang="
                + Locale.getDefault().getLanguage() + "&showFaqBtn=true", faq.getUrl());
    }
}
