/*
 * Process-wide scheduler that queues tasks, starts them on a LocalThreadPool and cancels those
 * that outlive their timeout. Callers queue tasks with scheduleTask or addDelayTask, and every
 * later step runs as a message on one HandlerThread. For each MSG_SCHEDULE_TASK that thread pops
 * one queued task, records its Future in the running map and arms a MSG_TIMEOUT check that repeats
 * every 30 seconds while any task is tracked. Only the handler thread touches mRunningTask, so
 * that HashMap is used without a lock.
 */
package com.vivo.iot.sdk.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.iot.sdk.debug.LocalLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Future;

public class TaskManager implements Handler.Callback {
    private static final String TAG = "TaskManager";
    /**
     * Created eagerly at class load, so the handler thread starts on first use of the class.
     */
    private static volatile TaskManager sTaskManager = new TaskManager();
    private static final int MSG_SCHEDULE_TASK = 1;
    private static final int MSG_TIMEOUT = 2;
    private static final int MSG_SCHEDULE_DELAY_TASK = 3;
    private static final long DURATION_MSG_TIME_OUT = 30 * 1000l;
    private static final long MAX_LONG_RUN = 5 * 60 * 1000l;
    private static final long DURATION_TASK_RUN_TIME_OUT = 30 * 1000l;
    private TaskList mTaskList;
    private Map<BaseTask, Future<?>> mRunningTask;
    private LocalThreadPool mThreadPool;
    private Handler mHandler;
    private final TaskExecutor mTaskExecutor = new TaskExecutor();

    private TaskManager() {
        mTaskList = new TaskList();
        mRunningTask = new HashMap<BaseTask, Future<?>>();
        mThreadPool = new LocalThreadPool();
        HandlerThread thread = new HandlerThread("TaskManager");
        thread.start();
        mHandler = new Handler(thread.getLooper(), this);
    }

    public static TaskManager getInstance() {
        return sTaskManager;
    }

    /**
     * Runs a Task at once on the task pool, outside the scheduled queue.
     */
    public Future<?> addTask(Task task) {
        return mTaskExecutor.submit(task);
    }

    /**
     * Each call posts one schedule message and each message pops one task, so queued tasks and
     * messages stay paired.
     */
    public boolean scheduleTask(BaseTask task) {
        if (task == null) {
            return false;
        }
        boolean result = mTaskList.addTask(task);
        mHandler.sendEmptyMessage(MSG_SCHEDULE_TASK);
        return result;
    }

    /**
     * The task rides in msg.obj and reaches scheduleTask on the handler thread after the delay;
     * keep the returned Message to pass to removeDelayTask.
     */
    public Message addDelayTask(BaseTask task, long delay) {
        if (task == null || delay < 0) {
            return null;
        }
        Message msg = mHandler.obtainMessage(MSG_SCHEDULE_DELAY_TASK, task);
        mHandler.sendMessageDelayed(msg, delay);
        return msg;
    }

    public void removeDelayTask(Message msg){
        if (msg == null || msg.obj == null){
            return;
        }
        // Removes every pending delayed message that carries the same task object, not just this
        // one.
        mHandler.removeMessages(MSG_SCHEDULE_DELAY_TASK, msg.obj);
    }

    /**
     * Only removes a task still waiting in the list; a task already popped and running is not
     * stopped here.
     */
    public boolean cancelTask(BaseTask task) {
        if (task == null) {
            return false;
        }
        boolean result = mTaskList.removeTask(task);
        return result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SCHEDULE_TASK:
                handleTask();
                break;
            case MSG_TIMEOUT:
                handleTimeout();
                break;
            case MSG_SCHEDULE_DELAY_TASK:
                if (msg.obj != null && msg.obj instanceof BaseTask) {
                    scheduleTask((BaseTask) msg.obj);
                }
                break;
        }
        return false;
    }

    private void handleTimeout() {
        Iterator<Map.Entry<BaseTask, Future<?>>> iterator = mRunningTask.entrySet()
                .iterator();
        long now;
        long duration;
        int maxLongRunTimeout = 0;
        while (iterator.hasNext()) {
            try {
                Map.Entry<BaseTask, Future<?>> entry = iterator.next();
                BaseTask task = entry.getKey();
                Future<?> future = entry.getValue();
                // A finished task is measured up to its stop time and a running one up to now. For
                // example, a start of 1000 with no stop, checked at 41000, gives 40000, which is
                // over the 30000 default.
                now = task.getStopTime() > 0 ? task.getStopTime()
                        : System.currentTimeMillis();
                duration = now - task.getStartTime();

                if (task.isKillWhenTimeout() && duration >= task.getTimeout()) {
                    LocalLog.v(TAG,"found a task run more than "+ DURATION_TASK_RUN_TIME_OUT +" => " + task);
                    if (!future.isCancelled()) {
                        // cancel(true) interrupts the worker thread; handle() has to respond to
                        // interruption for this to stop it.
                        future.cancel(true);
                    }
                    if (duration > MAX_LONG_RUN) {
                        maxLongRunTimeout++;
                    }
                }

                // Only finished tasks leave the map, so a cancelled task that is still running
                // stays tracked and is checked again next round.
                if (task.getStopTime() != 0) {
                    iterator.remove();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LocalLog.v(TAG,"maxLongRunTimeout = " + maxLongRunTimeout);
        if (maxLongRunTimeout >= LocalThreadPool.MAX_THREAD) {
            LocalLog.d(TAG,
                    "found max long run timeout thread, reset thread pool");
        }
        // Re-arms the periodic check while anything is tracked; the hasMessages test avoids
        // stacking duplicate timeout messages.
        if (mRunningTask.size() > 0 && !mHandler.hasMessages(MSG_TIMEOUT)) {
            mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT,
                    DURATION_MSG_TIME_OUT);
            LocalLog.d(TAG,"send msg timeout");
        }
    }

    private void handleTask() {
        BaseTask task = mTaskList.popTask();
        // startRun returns null for a null task, so an empty list ends here without touching the
        // map.
        Future<?> future = mThreadPool.startRun(task);
        if (future == null || task == null) {
            return;
        }
        mRunningTask.put(task, future);
        if (!mHandler.hasMessages(MSG_TIMEOUT)) {
            mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT,
                    DURATION_MSG_TIME_OUT);
        }
    }
}
