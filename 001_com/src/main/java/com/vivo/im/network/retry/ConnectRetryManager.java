/*
 * Drives reconnection. retryConnect first probes the link with a heartbeat; on failure,
 * scheduleRetry starts a timed chain of connect attempts whose delays and attempt limits come from
 * the policy's linked RetryCycleData steps. taskId names the one live timer task, cancelRetry and
 * reset clear it, and a task whose id no longer matches quits, so only the newest schedule acts.
 * The public methods synchronize on this object, and the timer task takes the same monitor around
 * its checks. Outcomes go to the listener and, as RetryReportData, to the reporter.
 */
package com.vivo.im.network.retry;

import com.vivo.im.StringBuilderUtils;
import com.vivo.im.device.SystemInfoProvider;
import com.vivo.im.transport.ImTransportListener;
import com.vivo.im.network.connect.ConnectionHandler;
import com.vivo.im.timer.Timer2;
import com.vivo.libnet.core.ThreadPoolManager;

public class ConnectRetryManager {
    public ConnectionHandler connector;
    public RetryReporter reporter;
    public RetryPolicy retryPolicy;
    public RetryCycleData cycleData;
    public RetryListener listener;
    public Timer2 scheduler;
    /**
     * Elapsed-clock time of the last accepted retryConnect; it is 0 after reset, which lets the
     * next call pass the throttle.
     */
    public long lastRetryTime = 0L;

    /**
     * Id of the pending timer task, 0 when none; running tasks compare against it to find out
     * whether they were superseded.
     */
    public int taskId;
    public int retryCount = 0;
    public SystemInfoProvider clock;
    public ImTransportListener logger;

    public ConnectRetryManager(ConnectionHandler connectHandler, RetryPolicy policy,
                               RetryReporter reporter, Timer2 scheduler, RetryListener listener,
                               SystemInfoProvider clock, ImTransportListener logger) {
        connector = connectHandler;
        retryPolicy = policy;
        this.reporter = reporter;
        this.scheduler = scheduler;
        this.listener = listener;
        this.clock = clock;
        this.logger = logger;
        taskId = 0;
    }

    public synchronized void retryConnect() {
        if (connector == null || retryPolicy == null || reporter == null) {
            logger.onAck("ConnectRetryBusiness", "retryConnect error, " +
                    "mNetRequest == null || mRetryConfig == null || mIReporter == null");
            return;
        }
        long curElapsedRealtime = clock.elapsedRealtime();
        logger.onError("ConnectRetryBusiness", StringBuilderUtils.newBuilder("curElapsedRealtime - ")
                .append("mLastRetryTriggerTime = ")
                .append(curElapsedRealtime - lastRetryTime)
                .append(";  curElapsedRealtime = ").append(curElapsedRealtime)
                .append("; mLastRetryTriggerTime = ").append(lastRetryTime)
                .toString());
        // Throttle check: with getRetryCycle() 30000, a trigger at 100000 and now 120000, the gap
        // of 20000 is not above 30000, so the call is dropped.
        boolean result = curElapsedRealtime - lastRetryTime > retryPolicy.getRetryCycle();
        if (!result) {
            logger.onError("ConnectRetryBusiness", "同一周期内，不处理其他的超时");
            return;
        }
        logger.onError("ConnectRetryBusiness", "try reconnect");
        // Any pending timer chain is stopped and the state reset before the new attempt; reset
        // zeroes lastRetryTime, so the trigger time must be stored after it.
        cancelRetry();
        reset();
        lastRetryTime = clock.elapsedRealtime();
        connector.connect(
                new ConnectionHandler.HeartbeatCallback() {
                    @Override
                    public void onSuccess() {
                        logger.onError("ConnectRetryBusiness", "heartBeatRequest success, not need reconnect");
                        if (ConnectRetryManager.this.reporter != null) {
                            ConnectRetryManager.this.reporter.report3(
                                    new RetryReportData(0, 0, false));
                        }
                        // Heartbeat success means the link works, so the retry state is cleared;
                        // this also zeroes lastRetryTime and lifts the throttle.
                        ConnectRetryManager.this.reset();
                    }

                    @Override
                    public void onFailure() {
                        // Heartbeat failure starts the timed chain with the first step that reset
                        // took from the policy.
                        scheduleRetry();
                    }
                }
        );
    }

    public synchronized void cancelRetry() {
        boolean canceled = false;

        // Only a live task is canceled and reported with canceled set; with no task, nothing is
        // reported.
        if (scheduler != null && taskId > 0) {
            logger.onError("ConnectRetryBusiness", "stop retry task");
            scheduler.cancel(taskId);
            taskId = 0;
            canceled = true;
        } else {
            logger.onError("ConnectRetryBusiness", "no retry task need stop");
        }

        if (canceled && reporter != null) {
            reporter.report3(new RetryReportData(retryCount, cycleData.cycle, true));
        }
    }

    public final synchronized void scheduleRetry() {
        logger.onMessage("ConnectRetryBusiness", "retryConnectWithTimer");
        if (scheduler != null) {
            // A one-element array lets the task read the id that schedule returns only after the
            // task object has been built.
            final int[] scheduledId = new int[1];
            taskId = scheduler.schedule(new Runnable() {
                @Override
                public void run() {

                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (ConnectRetryManager.this) {
                            // A task whose id differs was superseded by cancelRetry, reset or a
                            // newer schedule, and must not act.
                            if (taskId != scheduledId[0]) {
                                return;
                            }
                            ConnectRetryManager.this.retryCount += 1;
                            }
                            // The connect blocks, so it runs outside the lock; a cancel meanwhile
                            // makes the result stale.
                            int connectCode = ConnectRetryManager.this.connector.getStatus();
                            synchronized (ConnectRetryManager.this) {
                            if (taskId != scheduledId[0]) {
                                return;
                            }
                            logger.onError("ConnectRetryBusiness", "retryConnectReal connectCode : " + connectCode);

                            // Codes from getStatus: a negative code ends the chain by resetting
                            // without a report, zero is success, and a positive code is a failed
                            // attempt.
                            if (connectCode < 0) {
                                reset();
                            } else if (connectCode == 0) {
                                logger.onError("ConnectRetryBusiness", StringBuilderUtils.newBuilder("retry connect success。")
                                        .append(" total retry count: ").append(retryCount)
                                        .append(", cost: ").append(clock.elapsedRealtime() - lastRetryTime )
                                        .append(" mRetryCycleData: ").append(cycleData.toString())
                                        .toString());
                                if (listener != null) {
                                    listener.onSuccess();
                                }

                                if (reporter != null) {
                                    reporter.report3(new RetryReportData(retryCount, cycleData.cycle, false));
                                }

                                reset();
                            } else if (connectCode > 0) {
                                logger.onError("ConnectRetryBusiness", StringBuilderUtils.newBuilder("retry connect failed。")
                                        .append(" total retry count: ").append(retryCount)
                                        .append(", cost: ").append(clock.elapsedRealtime() - lastRetryTime)
                                        .append(", mLastRetryTriggerTime: ").append(lastRetryTime)
                                        .append(" mRetryCycleData: ").append(cycleData.toString())
                                        .toString());
                                if (listener != null) {
                                    listener.onFailure();
                                }
                                // Failure walks the step list. With A (delay 1000, max 2) then B
                                // (delay 5000, max 1), the first failure keeps A and waits 1000,
                                // the second moves to B and waits 5000, and the third finds no
                                // next step and ends. curRetryCount is changed on the
                                // policy-supplied object itself.
                                RetryCycleData nextCycle = cycleData;
                                nextCycle.curRetryCount = nextCycle.curRetryCount + 1;
                                if (nextCycle.curRetryCount >= nextCycle.maxRetryCount) {
                                    nextCycle = nextCycle.next;
                                }
                                if (nextCycle == null) {
                                    // At the end of the list, cancelRetry cancels and reports the
                                    // current task when its id is positive, and then the state is
                                    // cleared.
                                    cancelRetry();
                                    reset();
                                } else {
                                    cycleData = nextCycle;
                                    // Rescheduling runs inside the monitor already held, which is
                                    // allowed because Java monitors are reentrant; the new id
                                    // replaces taskId.
                                    scheduleRetry();
                                }
                            }
                            }
                        }
                    });
                }
            }, cycleData.cycle);
            // scheduleRetry holds the monitor until this store, and the task checks under the same
            // monitor, so it reads the stored id.
            scheduledId[0] = taskId;
        }
    }

    /**
     * Clears the counters and task id and reloads the first step from the policy. It does not
     * cancel a scheduled timer task, but that task quits on the id check.
     */
    public final synchronized void reset() {
        taskId = 0;
        retryCount = 0;
        lastRetryTime = 0L;
        cycleData = retryPolicy.getCycleData();
    }
}
