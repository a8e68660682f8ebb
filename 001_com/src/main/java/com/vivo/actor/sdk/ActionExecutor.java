/*
 * Runs actor commands one at a time: addActionTask submits each command as a task to a
 * single-thread executor, and the task puts the command into a one-slot queue before passing it to
 * the actor's handleAction. Because the slot stays full until completedActionTask polls it, the
 * next task blocks in put until the current action is reported complete, so callers must call
 * completedActionTask after each action ends. clearAllTask sets the interrupt flag, empties the
 * slot and cancels the recorded futures, and release does the same and then shuts the executor
 * down.
 */
package com.vivo.actor.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import vivo.log.VLog2;

/**
 * 动作执行器，在单线程中依次执行动作指令，交由Actor处理。
 */
public class ActionExecutor {
    private final String TAG = "ActionExecutor";

    private volatile boolean isInterrupt = false;

    /**
     * Capacity one: a second put blocks while a command is still held, which is what holds back
     * the next action until the current one is completed or cleared.
     */
    private LinkedBlockingDeque<String> mActionQueue = new LinkedBlockingDeque<String>(1);
    /**
     * One worker thread, so tasks start in submission order and a task blocked in put delays every
     * later one.
     */
    private ScheduledThreadPoolExecutor mExcutorService = (ScheduledThreadPoolExecutor) Executors
            .newScheduledThreadPool(1);
    private List<Future<?>> mFutureList = new ArrayList<>();

    private final Object mSync = new Object();
    private final Object lockForArrayList = new Object();

    private AbsActor mActor;

    public ActionExecutor(AbsActor absActor) {
        mActor = absActor;

        // Lets tasks cancelled by clearAllTask leave the executor's work queue at once.
        mExcutorService.setRemoveOnCancelPolicy(true);
    }

    class ActionProducer implements Runnable {
        private String command;

        public ActionProducer(String command) {
            this.command = command;
        }

        @Override
        public void run() {

            VLog2.info(TAG, "ActionProducer : " + mFutureList.size());

            try {
                // Blocks until completedActionTask or clearAllTask empties the slot; an interrupt
                // from cancel(true) lands here and is only printed, after which the flag check
                // below decides what happens.
                mActionQueue.put(command);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!isInterrupt) {
                try {
                    mActor.handleAction(command);
                } catch (Exception e) {
                    VLog2.info(TAG, e + "");
                }
            } else {
                VLog2.info(TAG, "ActionProducer : ");
                // Drops the command just put so the slot is empty for the next task.
                mActionQueue.poll();
            }
            VLog2.info(TAG, "ActionProducer end : " + command);
        }
    }

    public void addActionTask(String command) {
        if (command != null) {
            synchronized (mSync) {
                isInterrupt = false;
            }
            synchronized (lockForArrayList) {
                mFutureList.add(mExcutorService.submit(new ActionProducer(command)));
            }
        }

    }

    /**
     * 从队列里取数据
     */
    public void completedActionTask() {
        synchronized (lockForArrayList) {
            if (mFutureList.size() > 0) {
                // Removes the most recently added future.
                mFutureList.remove(mFutureList.size() - 1);
            }
        }
        mActionQueue.poll();
    }

    public boolean isEmpty() {
        return mFutureList.isEmpty();
    }

    public void clearAllTask() {
        // The flag is set first, so a producer unblocked in put by the clear below does not call
        // the actor.
        synchronized (mSync) {
            isInterrupt = true;
        }
        mActionQueue.clear();
        VLog2.info(TAG, "clearAllTask");
        if (mFutureList != null && mFutureList.size() > 0) {
            synchronized (lockForArrayList) {
                Iterator<Future<?>> iterator = mFutureList.iterator();
                while (iterator.hasNext()) {
                    iterator.next().cancel(true);
                }
                mFutureList.clear();
            }
        }
    }

    public void release() {
        clearAllTask();
        if (mExcutorService != null && !mExcutorService.isShutdown()) {
            mExcutorService.shutdown();
            // The field is nulled here, so addActionTask must not be called after release.
            mExcutorService = null;
        }
    }
}
