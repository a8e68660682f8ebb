/*
 * Runs scene items one at a time on a single-thread scheduled executor. Each submitted
 * CommandProducer adds its item to the CommandQueue, then hands it to the CommandBuilder that
 * CommandFactory picks from the "intent" slot, or from the action when that slot is empty. Futures
 * are kept in mFutureList; completedCommandTask removes the oldest one and finishes the queue, so
 * callers are expected to call it once per completed item. clearAllTask sets isInterrupt, clears
 * the queue and cancels every tracked future, so any producer that still runs reports failure
 * instead of executing. insertCommandTask skips the executor and builds the command on the calling
 * thread.
 */
package com.vivo.agentsdk.intentparser;

import android.text.TextUtils;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.scene.RunnableSceneItem;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class CommandExecutor {
    private final String TAG = "CommandExecutor";
    private CommandQueue mCommandQueue = new CommandQueue();
    /**
     * A single worker thread means producers run one at a time, in submission order.
     */
    private ScheduledThreadPoolExecutor mExcutorService =
            (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1);
    /**
     * Futures of submitted producers, oldest first; isEmpty reports on this list, not on the
     * CommandQueue.
     */
    private ConcurrentLinkedQueue<Future<?>> mFutureList = new ConcurrentLinkedQueue<>();

    /**
     * Volatile because CommandProducer.run reads it on the worker thread without taking mSync.
     */
    private volatile boolean isInterrupt = false;
    private Object mSync = new Object();

    public CommandExecutor() {
        // Cancelled futures are removed from the executor's work queue right away instead of
        // staying there until their turn.
        mExcutorService.setRemoveOnCancelPolicy(true);
    }

    public void addCommandTask(LocalSceneItem sceneItem) {
        if (sceneItem != null) {
            synchronized (mSync) {
                // A newly added item lifts a previous interrupt, so it will be executed.
                isInterrupt = false;
            }
            mFutureList.add(mExcutorService.submit(
                    new CommandProducer(sceneItem)));
        }
    }

    public void insertCommandTask(LocalSceneItem sceneItem) {
        if (sceneItem != null) {
            String intent = sceneItem.getSlot().get("intent");
            String intentApp = sceneItem.getSlot().get("intent_app");
            // Sends notifyAgent(3) before dispatch, and additionally 2 when executable is "1". A
            // non-numeric or null executable fails to parse and counts as 0.
            EventDispatcher.getInstance().notifyAgent(3);
            int executable = 0;
            try {
                executable = Integer.parseInt(sceneItem.getExecutable());
            } catch (Exception e) {}
            if (executable == 1) {
                EventDispatcher.getInstance().notifyAgent(2);
            }
            if (!TextUtils.isEmpty(intent)) {
                CommandBuilder commandBuilder = CommandFactory.createBuilder(intent, AppContext.getContext());
                LogUtils2.logDebug(TAG, "builder : " + commandBuilder + "last intent: " + intent);
                if (commandBuilder != null) {
                    commandBuilder.buildCommand(sceneItem, intent, intentApp);
                }
            } else {
                // intent不存在时，交给action对应的处理
                final String newIntent = sceneItem.getAction();
                CommandBuilder commandBuilder = CommandFactory.createBuilder(newIntent, AppContext.getContext());
                LogUtils2.logDebug(TAG, "builder : " + commandBuilder);
                if (commandBuilder != null) {
                    commandBuilder.buildCommand(sceneItem, newIntent);
                }
            }
        }
    }

    public void completedCommandTask() {
        if (mFutureList.size() > 0) {
            // Removes the head of the list whatever producer finished; because there is one
            // worker, that is the oldest submitted future.
            mFutureList.remove();
        }
        LogUtils2.logDebug(TAG, "after remove size: " + mFutureList.size() + "; mFutureList:" + mFutureList.toString());
        mCommandQueue.finish();
    }

    public void clearAllTask() {
        mCommandQueue.clearAll();
        synchronized (mSync) {
            isInterrupt = true;
        }
        LogUtils2.logDebug(TAG, "clearAllTask");
        if (mFutureList != null && mFutureList.size() > 0) {
            for (Future<?> future : mFutureList) {
                // cancel(true) interrupts a producer that is running now and stops queued ones
                // from starting.
                future.cancel(true);
            }
            mFutureList.clear();
        }
    }

    public boolean isEmpty() {
        LogUtils2.logDebug(TAG, "isEmpty():" + mFutureList.isEmpty() + "; size: " + mFutureList.size() + "; mFutureList:" + mFutureList.toString());
        return mFutureList.isEmpty();
    }

    public LocalSceneItem getCurrentSceneItem() {
        // Returns the queue head only when it is a LocalSceneItem; an empty queue or another type
        // gives null.
        if (mCommandQueue.peekFirst() instanceof LocalSceneItem) {
            return (LocalSceneItem) mCommandQueue.peekFirst();
        }
        return null;
    }

    /**
     * Empty base Runnable that CommandProducer overrides.
     */
    class AbsProducer implements Runnable {

        @Override
        public void run() {

        }
    }

    class CommandProducer extends AbsProducer {

        LocalSceneItem sceneItem;

        public CommandProducer(LocalSceneItem sceneItem) {
            this.sceneItem = sceneItem;
        }

        @Override
        public void run() {
            LogUtils2.logDebug(TAG,
                    "CommandProducer : " + sceneItem + " ; isInterrupt : " + isInterrupt + " ; isEmpty : " + isEmpty());
            try {
                // The item is added before the interrupt check; the interrupted path calls
                // finish() at once and reports failure.
                mCommandQueue.add(sceneItem);
                if (!isInterrupt) {
                    String intent = sceneItem.getSlot().get("intent");
                    String intentApp = sceneItem.getSlot().get("intent_app");
                    EventDispatcher.getInstance().notifyAgent(3);
                    // A RunnableSceneItem runs its own callback and reports success, skipping
                    // builder lookup.
                    if (sceneItem instanceof RunnableSceneItem) {
                        LogUtils2.logDebug(TAG, "execute RunnableVerticalsPayload");
                        Runnable callback = ((RunnableSceneItem) sceneItem).getCallback();
                        if (callback != null) {
                            callback.run();
                        }
                        EventDispatcher.getInstance().onRespone("success");
                    } else if (!TextUtils.isEmpty(intent)) {
                        CommandBuilder commandBuilder = CommandFactory.createBuilder(intent, AppContext.getContext());
                        LogUtils2.logDebug(TAG, "builder : " + commandBuilder);
                        if (commandBuilder != null) {
                            commandBuilder.buildCommand(sceneItem, intent, intentApp);
                        }
                    } else {
                        // intent不存在时，交给action对应的处理
                        CommandBuilder commandBuilder = CommandFactory.createBuilder(sceneItem.getAction(), AppContext.getContext());
                        LogUtils2.logDebug(TAG, "builder : " + commandBuilder);
                        if (commandBuilder != null) {
                            commandBuilder.buildCommand(sceneItem, sceneItem.getAction());
                        }
                    }
                } else {
                    mCommandQueue.finish();
                    EventDispatcher.getInstance().onRespone("failure");
                }
            } catch (Exception e) {
               e.printStackTrace();
               EventDispatcher.getInstance().onRespone("failure");
            }

            LogUtils2.logDebug(TAG, "CommandProducer end : " + sceneItem);
        }
    }

}
