package org.brivirel.component.view.webview;

/**
 * Stand-in for the quick-app engine's web view client (the engine is not part of this tree and no
 * registry serves it): only where a page was loaded from, as reported with crashes (PAUSE: the
 * hidden web view that pauses the timers of all web views).
 */
public class BaseWebViewClient extends android.webkit.WebViewClient {
    public enum WebSourceType {
        UNKNOWN(0), LOCAL(1), REMOTE(2), FAQ(3), PAUSE(4);

        private final int value;

        WebSourceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final WebSourceType mSourceType;

    public BaseWebViewClient(WebSourceType sourceType) {
        mSourceType = sourceType;
    }
}
