/*
 * Process-wide configuration singleton that supplies a fixed retry cycle and builds a linked chain
 * of retry cycles. getCycleData parses start, max and retry counts from JSON, checks them, and
 * then creates one RetryCycleData per doubling step. The caller gets the head and walks the chain
 * through each node's next field.
 */
package com.vivo.im.config;

import android.text.TextUtils;
import android.util.Log;

import com.vivo.im.network.retry.RetryCycleData;
import com.vivo.im.network.retry.RetryPolicy;
import com.vivo.im.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class GlobalConfig implements RetryPolicy {
    public int retryCount;
    public int timeout;
    /**
     * 52428800 bytes is 50 * 1024 * 1024, or 50 MiB.
     */
    public long maxCacheBytes = 52428800L;

    public static class GlobalConfigHolder {
        /**
         * The holder class is initialized on first getInstance call, which gives lazy, thread-safe
         * creation through JVM class initialization.
         */
        public static final GlobalConfig INSTANCE = new GlobalConfig();
    }

    public static GlobalConfig getInstance() {
        return GlobalConfigHolder.INSTANCE;
    }

    @Override // com.vivo.im.network.retry.RetryPolicy
    public int getRetryCycle() {
        return 60000;
    }

    @Override // com.vivo.im.network.retry.RetryPolicy
    public RetryCycleData getCycleData() {
        String heartbeat = "";
        if (TextUtils.isEmpty(heartbeat)) {
            heartbeat = "{startLifeCycle:4,maxLifeCycle:64,maxRetryCount:3}";
        }
        int retryTimes = 3;
        int maxCycle = 64;
        int startLifeCycle;
        int maxLifeCycle;
        int maxRetryCount;
        try {
            JSONObject jsonObject = new JSONObject(heartbeat);
            startLifeCycle = jsonObject.getInt("startLifeCycle");
            maxLifeCycle = jsonObject.getInt("maxLifeCycle");
            maxRetryCount = jsonObject.getInt("maxRetryCount");
        } catch (Exception e) {
            Logger.log("GlobalConfig", "JSONException getRetryCycle: " + Log.getStackTraceString(e));
            maxRetryCount = 3;
            maxLifeCycle = 64;
            startLifeCycle = 4;
        }
        if (maxRetryCount > 0 && startLifeCycle > 0 && maxRetryCount > 0 && startLifeCycle <= maxLifeCycle) {
            retryTimes = maxRetryCount;
            maxCycle = maxLifeCycle;
        } else {
            // In this branch, retryTimes and maxCycle keep their defaults of 3 and 64, so the loop
            // below still runs.
            startLifeCycle = 4;
        }
        // Cycles double in length, in seconds, up to the maximum or 2048
        ArrayList<RetryCycleData> cycles = new ArrayList<>();
        // With defaults 4, 64 and 3, this builds five cycles of 4000, 8000, 16000, 32000 and 64000
        // ms, each with 3 retries.
        while (startLifeCycle <= maxCycle) {
            cycles.add(new RetryCycleData(startLifeCycle * 1000, retryTimes, null));
            startLifeCycle *= 2;
            if (startLifeCycle > 2048) {
                break;
            }
        }
        // Chain each cycle to the following one
        for (int index = 0; index + 1 < cycles.size(); index++) {
            cycles.get(index).next = cycles.get(index + 1);
        }
        // The list is never empty, because start is positive and no greater than maxCycle in both
        // branches above.
        return cycles.get(0);
    }
}
