/*
 * One shared thread pool: five core threads, a ten-task queue and up to 128 threads, the extra
 * ones ending after one idle second.
 */
package com.vivo.ic.crashcollector.upload;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {
    private static final int CORE_POOL_SIZE = 5;

    /**
     * Threads beyond the core five start only once the ten-slot queue is full, so the discard
     * policy acts only when 128 threads are busy.
     */
    private static final int MAX_POOL_SIZE = 128;

    private static final int KEEP_ALIVE_SECONDS = 1;

    //队列长度设置为10
    private static final BlockingQueue taskQueue = new LinkedBlockingQueue(10);

    //当提交新任务且执行程序已满时要采取的策略使用此处理程序 ：
    //对于等待但未执行的最旧任务，通过丢弃线程池队列中将要执行的下一个任务，以便为新提交的任务腾出位置，然后重试执行（重复此过程）[ThreadPoolExecutor.DiscardOldestPolicy]
    public static final Executor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
        KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, taskQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
}
