/*
 * Delays finishing a pull-to-refresh until at least AppContextHolder.refreshDelay has passed since
 * the time stored by recordRefreshTime or setRefreshTime. One static timestamp is shared by all
 * callers.
 */
package com.vivo.vhome.utils;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;

public class RefreshTimer {
    // 记录下拉刷新列表的时间
    private static long lastRefreshTime;

    public static void recordRefreshTime(){
        setRefreshTime(System.currentTimeMillis());
    }

    public static void setRefreshTime(long time){
        lastRefreshTime = time;
    }

    public static void finishRefreshWithDelay(VSmartRefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            return ;
        }
        // Before anything is recorded, lastRefreshTime is 0, so d() runs at once. With a
        // refreshDelay of 1000 and a cost of 300, d() is posted to run after 700 ms.
        long cost = System.currentTimeMillis() - lastRefreshTime;
        if (cost >= AppContextHolder.refreshDelay) {
            refreshLayout.d();
        } else {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.d();
                }
            }, AppContextHolder.refreshDelay - cost);
        }
    }
}
