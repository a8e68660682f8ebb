/*
 * Runs GET requests off the caller's thread. getAsync checks the URL, then submits a task to a
 * cached thread pool. That task builds a SyncHttpRequest with the client's timeouts and the
 * caller's callback, then executes it. Each client instance creates its own pool, which grows as
 * needed.
 */
package com.baidu.mapcomplatform.comapi.synchronization.http;

import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncAsyncHttpClient {

    private ExecutorService executor;

    static {
        // Turns off HTTP keep-alive for the whole process on API level 8 and below, once, when the
        // class loads.
        if (Build.VERSION.SDK_INT <= 8) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Timeouts in milliseconds (4000 each), read when each task runs rather than when it is
     * submitted.
     */
    private int connectTimeout = 4 * 1000;
    private int readTimeout = 4 * 1000;

    public SyncAsyncHttpClient() {
        executor = Executors.newCachedThreadPool();
    }

    public void getAsync(final String url, final SyncHttpResultCallback callback) {
        // A null or empty URL fails at once on the calling thread instead of inside the pool.
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("Request URL cannot be null");
        }

        executor.submit(new RequestRunnable() {
            @Override
            public void onExecute() {
                SyncHttpRequest request = new SyncHttpRequest("GET", callback);
                request.setConnectTimeout(connectTimeout);
                request.setReadTimeout(readTimeout);

                request.execute(url);
            }
        });
    }

    private static abstract class RequestRunnable implements Runnable {
        
        @Override
        public void run() {
            onExecute();
        }

        public abstract void onExecute();
    }
}
