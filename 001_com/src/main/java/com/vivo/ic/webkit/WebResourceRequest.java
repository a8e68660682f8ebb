package com.vivo.ic.webkit;

import android.net.Uri;

import java.util.Map;

/**
 * A resource request of a page.
 */
public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
