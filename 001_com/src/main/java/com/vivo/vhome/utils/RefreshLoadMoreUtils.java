/*
 * Delays the end of a pull-to-refresh until at least AppContextHolder.minRefreshDelay has passed
 * since recordRefreshTime was last called.
 */
package com.vivo.vhome.utils;

import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

public class RefreshLoadMoreUtils {

    /**
     * Shared by all layouts. It stays 0 until recordRefreshTime runs, so before then the elapsed
     * time is huge and e(false) is called at once.
     */
    private static long lastRefreshTime;

    // Called when a pull-to-refresh starts; finishRefreshWithMinDelay counts from this time.
    public static void recordRefreshTime() {
        lastRefreshTime = System.currentTimeMillis();
    }

    public static void finishRefreshWithMinDelay(final NestedScrollRefreshLoadMoreLayout layout) {
        if (layout == null) {
            return;
        }
        long delta = System.currentTimeMillis() - lastRefreshTime;
        final NestedScrollRefreshLoadMoreLayout scrollRefreshLoadMoreLayout = layout;
        // Example with a 500 ms minimum: a refresh started 200 ms ago posts e(false) to run after
        // 300 ms on the layout's handler, while one started 600 ms ago calls it now.
        if (delta >= AppContextHolder.minRefreshDelay) {
            scrollRefreshLoadMoreLayout.e(false);
        } else {
            scrollRefreshLoadMoreLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollRefreshLoadMoreLayout.e(false);
                }
            }, AppContextHolder.minRefreshDelay - delta);
        }
    }
}
