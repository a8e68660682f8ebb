package com.vivo.ic.webkit;

import android.graphics.Bitmap;

/**
 * One entry of a web view's history.
 */
public abstract class WebHistoryItem {
    public abstract String getUrl();

    public abstract String getOriginalUrl();

    public abstract String getTitle();

    public abstract Bitmap getFavicon();
}
