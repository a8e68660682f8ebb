/*
 * Forwards a traffic-usage report to the network-traffic implementation from DexLoader, doing both
 * the lookup and the call on the TrackerExecutor instead of the caller's thread.
 */
package com.vivo.vcode.net;

import android.support.annotation.Keep;

import com.vivo.vcode.executor.TrackerExecutor;
import com.vivo.vcode.impl.services.DexLoader;
import com.vivo.vcode.interf.net.INetworkTraffic;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

/**
 * 网络流量统计，开发者调用此类上报网络流量统计.
 */
@Keep
public final class NetworkTrafficStat {
    private static final String TAG = RuleUtil.genTag(NetworkTrafficStat.class);

    /**
     * 记录流量使用情况.
     *
     * @param usedBytes 已消耗流量（bytes）
     */
    public static void onTrafficUsed(final long usedBytes, final int simIndex, final boolean adnType) {
        // The implementation is resolved when the task runs, not when it is submitted; if it is
        // still null then, the report is dropped after an error log and is not retried.
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                INetworkTraffic networkTraffic = DexLoader.getNetworkTraffic();
                if (networkTraffic != null) {
                    LogUtil.d(TAG, StringUtil.concat("onTrafficUsed usedBytes:", usedBytes, ", type:",
                            simIndex, ", isWifi:", adnType));
                    networkTraffic.onTrafficUsed(usedBytes, simIndex, adnType);
                } else {
                    LogUtil.e(TAG, "onTrafficUsed networkTraffic is null");
                }
            }
        });
    }

}
