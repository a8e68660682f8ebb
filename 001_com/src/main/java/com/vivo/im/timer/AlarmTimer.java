/*
 * Runs delayed Runnables through a single system alarm: every pending task is kept in tasks by id,
 * but only the earliest one, held in currentTask, has an alarm set. schedule stores a task and
 * arms it if nothing is armed or if it fires sooner than the armed one. When the broadcast
 * arrives, AlarmReceiver runs that task on a pool thread and startNextTask arms the next earliest.
 * Tasks found already past their trigger time are run inline instead of being armed. The methods
 * that touch currentTask, tasks or pendingIntent synchronize on this instance, so tasks run while
 * that lock is held.
 */
package com.vivo.im.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.vivo.im.StringBuilderUtils;
import com.vivo.im.log.ErrorLogger;
import com.vivo.im.util.Logger;
import com.vivo.libnet.core.ThreadPoolManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  基于AlarmManager的定时器实现
 */
public class AlarmTimer implements Timer2 {

    private static final String TAG = "AlarmTimer";
    /**
     * Action shared by the receiver's IntentFilter and the alarm Intent built in setAlarm; the two
     * must match for alarms to arrive.
     */
    private static final String FILTER = "com.vivo.alarm.filter";
    /**
     * Intent extra carrying the id of the armed task; AlarmReceiver reads it back with -1 as the
     * default.
     */
    private static final String TASK_ID = "Task_ID";

    public AlarmReceiver alarmReceiver;
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;
    /**
     * Task whose alarm is currently set, or null when none is armed; findEarliestTask returns it
     * instead of scanning tasks.
     */
    public AlarmTask currentTask;
    /**
     * Every pending task by id, including ones not yet armed; entries are removed when they run,
     * fail to arm or are cancelled.
     */
    public Map<Integer, AlarmTask> tasks = new ConcurrentHashMap<>();
    /**
     * Last id handed out; ids start at 1.
     */
    public int nextTaskId = 0;
    public Context context;

    public AlarmTimer(Context context){
        this.context = context;
        registerReceiver();
    }

    @Override
    public synchronized int schedule(Runnable r, long timeout) {
        // A null runnable or a negative delay is rejected with -1 before any id is used.
        if (r == null || timeout < 0){
            return -1;
        }

        // Retries registration when no AlarmManager was obtained earlier, as happens when context
        // is null.
        if (alarmManager == null){
            registerReceiver();
        }

        // Resets the counter before it could overflow, so the next id after wrapping is 1 and ids
        // stay positive.
        if (nextTaskId < 0 || nextTaskId >= Integer.MAX_VALUE){
            nextTaskId = 0;
        }
        nextTaskId++;
        // A zero delay runs the task at once on the calling thread and never stores it, so
        // cancelling the returned id has no effect.
        if (timeout == 0){
            r.run();
            return nextTaskId;
        }

        Logger.info(TAG, "startTimer taskId: " + nextTaskId);
        AlarmTask task = new AlarmTask(nextTaskId, r, timeout);
        tasks.put(nextTaskId, task);
        boolean hasTask = false;
        synchronized (this) {
            hasTask = (currentTask != null);
        }
        // With an alarm armed, findEarliestTask returns currentTask, so the new task replaces it
        // only if it fires sooner: armed at +10 s and new at +3 s, the old alarm is cancelled and
        // the new one set, while the old task waits in tasks. Otherwise the new task just waits in
        // tasks.
        if (hasTask){
            // 得到最近的任务，对比一下触发时间，新任务更早就采用新的任务
            AlarmTask recentTask = findEarliestTask();
            if (null != recentTask && recentTask.triggerTime > task.triggerTime){
                Logger.debug(TAG, StringBuilderUtils.newBuilder("startTimer, first do new task. new task id: ")
                        .append(task.id).append(", recent taskId： ").append(recentTask.id).toString());
                cancelAlarm();
                // A non-zero result means the task was already due (setAlarm ran it) or arming
                // failed; the entry is dropped and the next earliest task is armed.
                if (setAlarm(task) != 0) {
                    tasks.remove(task.id);
                    startNextTask();
                }
            }
        }else {
            if (setAlarm(task) != 0) {
                tasks.remove(task.id);
                startNextTask();
            }
        }
        return nextTaskId;
    }

    /**
     * Returns the armed task if there is one, else the pending task with the smallest triggerTime
     * by a linear scan; null when tasks is empty.
     */
    public final synchronized AlarmTask findEarliestTask() {
        if (currentTask != null) {
            return currentTask;
        }
        AlarmTask earliestTask = null;
        for(int key:tasks.keySet()){
            AlarmTask task = tasks.get(key);
            if(null == earliestTask || earliestTask.triggerTime > task.triggerTime){
                earliestTask = task;
            }
        }
        return earliestTask;
    }

    /**
     * Callers clear currentTask first, since findEarliestTask would otherwise hand back the task
     * that was just armed. The loop is capped at the task count plus one: with 3 tasks at most 4
     * passes are made before an error is logged.
     */
    public final synchronized void startNextTask(){
        // 最大尝试次数
        int maxSize = tasks.size();
        if (maxSize <= 0){
            return;
        }
        AlarmTask task;
        int count = 0;
        while (true){
            count++;
            if (count > maxSize + 1){
                ErrorLogger.error(TAG, "startNextTask error, maxSize: " + maxSize);
                return;
            }

            task = findEarliestTask();
            if (null == task){
                Logger.debug(TAG, "startNextTask，没有定时任务了");
                return;
            }
            // Tasks already past their trigger time are removed and run now rather than armed, and
            // the search continues with the next earliest.
            boolean isTimeout = task.getRemainingTime() <= 0; //任务是否已经超时
            if (isTimeout){
                Logger.debug(TAG, StringBuilderUtils.newBuilder("startNextTask next task is timeout, task id is: ")
                        .append(task.id).toString());
                tasks.remove(task.id);
                task.run();
                continue;
            }else {
                int result = setAlarm(task);
                if (result == 0){
                    break;
                }
                Logger.debug(TAG, StringBuilderUtils.newBuilder("startNextTask next task start Alarm task fail, task id is: ")
                        .append(task.id).toString());
                // A task that cannot be armed is dropped without running, and the loop tries the
                // next one.
                tasks.remove(task.id);
            }

        }

        Logger.debug(TAG, StringBuilderUtils.newBuilder("startNextTask next task is : ").append(task.id).toString());

    }

    /**
     * Looks up the AlarmManager and registers AlarmReceiver for FILTER broadcasts; with a null
     * context nothing is set up and alarmManager stays null. API 33 and later use the overload
     * that takes a receiver flags argument.
     */
    public final void registerReceiver() {
        Logger.info(TAG, "注册定时器");
        try {
            if (context != null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                IntentFilter intentFilter = new IntentFilter(FILTER);
                alarmReceiver = new AlarmReceiver();

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(alarmReceiver, intentFilter, 4);
                } else {
                    context.registerReceiver(alarmReceiver, intentFilter);
                }

            }
        }catch (Exception e){
            ErrorLogger.error(TAG, Log.getStackTraceString(e));
        }
    }


    @Override
    public synchronized int cancel(int timerId) {
        // Only negative ids give -1; unknown or already finished ids still return 0.
        if (timerId < 0){
            return -1;
        }
        try {
            AlarmTask task = tasks.remove(timerId);
            if(task != null) {
                synchronized (this) {
                    boolean isCurrentTaskCancel = false;
                    // Cancelling a task that is only waiting just removes it from the map;
                    // cancelling the armed one also cancels the alarm and arms the next earliest.
                    if (currentTask != null && currentTask.id == task.id){
                        isCurrentTaskCancel = true;
                    }
                    if (isCurrentTaskCancel && (pendingIntent != null)) {
                        Logger.info(TAG, "stopTimer id: " + task.id + ", and start next Task");
                        cancelAlarm();
                        startNextTask();
                    }
                }
            }
        }catch (Exception e){
            ErrorLogger.error(TAG, Log.getStackTraceString(e));
        }

        return 0;
    }

    /**
     * Clears currentTask and cancels the system alarm, but only when both the manager and a
     * PendingIntent exist.
     */
    public final synchronized void cancelAlarm(){
        try {
            if (alarmManager != null && pendingIntent != null) {
                currentTask = null;
                alarmManager.cancel(pendingIntent);
            }
        }catch (Exception e){
            ErrorLogger.error(TAG, Log.getStackTraceString(e));
        }
    }

    public class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing extra yields -1, which the worker ignores.
            final int taskID = intent.getIntExtra(TASK_ID, -1);
            Logger.info(TAG, "AlarmReceiver 收到定时任务, taskID:" + taskID);
            // The work moves to a pool thread and runs under the AlarmTimer lock, so it is
            // serialised with schedule and cancel.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (AlarmTimer.this) {
                        if (taskID >= 0) {
                            AlarmTask task = tasks.remove(taskID);
                            if (task != null) {
                                Logger.info(TAG, "执行定时任务, id: " + task.id);
                                task.run();
                            }
                            // currentTask is cleared even when the task was already cancelled, so
                            // that startNextTask arms the next earliest task and not the finished
                            // one.
                            currentTask = null;
                            // 在AlarmReceiver收到定时任务消息的时候，就启动下一个
                            startNextTask();


                        }
                    }
                }
            });

        }
    }


    /**
     * Arms the system alarm for one task and records it as currentTask, returning 0; returns -1 on
     * failure, or when the task is already due, in which case it runs the task inline.
     */
    public final synchronized int setAlarm(AlarmTask task) {
        try {
            boolean isTimeout = task.getRemainingTime() <= 0; //任务是否已经超时
            if (isTimeout) {
                task.run();
                return -1;
            }
            Intent intent = new Intent();
            intent.putExtra(TASK_ID, task.id);
            intent.setAction(FILTER);
            Logger.debug(TAG, "delayTime: " + task.getRemainingTime());
            // Fixed request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
            // overwrites its task id extra, so a new alarm replaces the previous one.
            pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (pendingIntent == null) {
                return -1;
            } else {

                // Releases before 4.4 use the inexact set. The deadline adds the remaining
                // wall-clock time to elapsedRealtime, so a task due in 5000 ms gets an alarm at
                // elapsedRealtime() + 5000.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    if(alarmManager != null) {
                        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + task.getRemainingTime(), pendingIntent);
                    }
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //4.4 及以上、6.0 以下版本的处理
                    if(alarmManager != null) {
                        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + task.getRemainingTime(), pendingIntent);
                    }
                } else { //6.0 doze
                    if(alarmManager != null) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + task.getRemainingTime(), pendingIntent);
                    }
                }

            }
            currentTask = task;
            return 0;
        }catch (Exception e){
            ErrorLogger.error(TAG, Log.getStackTraceString(e));
        }
        return -1;
    }


    public class AlarmTask {
        public int id;
        public Runnable runnable;
        public long triggerTime;  //什么时候触发这个任务

        public AlarmTask(int id, Runnable runnable, long timeout) {
            this.id = id;
            this.runnable = runnable;
            // Absolute wall-clock deadline fixed at construction; getRemainingTime turns zero or
            // negative once it has passed.
            this.triggerTime = System.currentTimeMillis() + timeout;
        }

        public long getRemainingTime() {
            return triggerTime - System.currentTimeMillis();
        }

        public void run() {
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
