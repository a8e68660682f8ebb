package com.vivo.ic.webkit;

/**
 * What to do with a page that Safe Browsing flagged.
 */
public abstract class SafeBrowsingResponse {
    public abstract void showInterstitial(boolean allowReporting);

    public abstract void proceed(boolean report);

    public abstract void backToSafety(boolean report);
}
