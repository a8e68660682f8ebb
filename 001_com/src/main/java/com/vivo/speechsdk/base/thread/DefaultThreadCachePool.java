package com.vivo.speechsdk.base.thread;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * SDK共用的缓存线程池
 */
public class DefaultThreadCachePool {
    private static volatile ThreadPoolExecutor sExecutor;

    public static ThreadPoolExecutor getInstance() {
        if (sExecutor == null) {
            synchronized (DefaultThreadCachePool.class) {
                if (sExecutor == null) {
                    sExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(), new DefaultThreadFactory("SpeechSdk thread No.", true));
                }
            }
        }
        return sExecutor;
    }
}
