/*
 * Queues upload requests on a shared pool of worker threads. submitIds flattens an ID set and an
 * encrypted payload into a parameter map and passes it to submit. submit wraps everything in a
 * RequestTask for the pool to run, so results reach the caller only through the DataLoadListener.
 */
package com.vivo.analytics.net;

import android.content.Context;

import com.vivo.analytics.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DataRequest {

    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final String TAG = "DataRequest";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Gives between 2 and 4 core threads: 8 CPUs give min(7, 4) = 4, while 2 CPUs give min(1, 4) =
     * 1, which is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = (CPU_COUNT * 2) + 1;
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private static final ThreadFactory threadFactory = new RequestThreadFactory();
    private static final Executor executor;
    static {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue,
                threadFactory);
        // Lets even core threads exit after 30 idle seconds, so an idle process keeps no request
        // threads alive.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    private DataRequest() {
    }

    public static void submit(String appId, Context context, String url, Map<String, String> params, DataLoadListener listener, int count, boolean compress) {
        try {
            executor.execute(new RequestTask(context, listener, appId, url, params, count, compress));
        } catch (Error e) {
        }
    }

    public static void submitIds(String appId, Context context, String url, String encryptedData, Set<String> set, int count, DataLoadListener listener, int netting) {
        LogUtil.i(TAG, "request by appId:" + appId);
        Map<String, String> hashMap = new HashMap<String, String>();
        // Joins the IDs with '-' in the set's iteration order and drops the trailing dash, so {a,
        // b} gives "a-b"; an empty set still adds idList as an empty string, while a null set
        // omits the key.
        if (set != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String str : set) {
                stringBuilder.append(str);
                stringBuilder.append("-");
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            hashMap.put("idList", stringBuilder.toString());
        }
        hashMap.put("appId", appId);
        hashMap.put("sdkversion", "1571");
        hashMap.put("data", encryptedData);
        hashMap.put("data_count", String.valueOf(count));
        // The netting argument becomes the task's count, while count itself only travels as
        // data_count; compression is always on for this path.
        submit(appId, context, url, hashMap, listener, netting, true);
    }

}
