package com.vivo.speechsdk.base.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按名字前缀编号创建线程
 */
public class DefaultThreadFactory implements ThreadFactory {
    private final AtomicInteger mCount = new AtomicInteger(1);
    private final String mPrefix;
    private final boolean mDaemon;

    public DefaultThreadFactory(String prefix, boolean daemon) {
        mPrefix = prefix;
        mDaemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, mPrefix + mCount.getAndIncrement());
        thread.setDaemon(mDaemon);
        return thread;
    }
}
