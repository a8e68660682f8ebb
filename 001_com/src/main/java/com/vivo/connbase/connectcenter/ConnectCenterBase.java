/*
 * Base layer that sets up logging, a single worker executor and the process-wide connection
 * singleton when constructed; finalization shuts the executor down and releases that singleton.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.vivo.aiengine.find.device.sdk.impl.util.SdkLogger;

/**
 * Desc:ConnectCenter 服务基类，用以连接系统服务的base层
 *
 */
public class ConnectCenterBase {
    private static final Object LOCK = new Object();
    /**
     * 单线程任务执行器
     */
    public ExecutorService executor;

    public ConnectCenterBase(Context context) {
        SdkLogger.init(context);
        // One thread and an unbounded queue run tasks one at a time in submit order; because core
        // timeout is allowed, the thread exits after 1000 ms idle.
        executor = new ThreadPoolExecutor(1, 1, 1000, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
        ConnectCenterConnection2.getInstance(context);
    }

    /**
     * 析构
     */
    @Override
    public void finalize() throws Throwable {
        executor.shutdownNow();
        executor = null;
        ConnectCenterConnection2.release();
        super.finalize();
    }
}
