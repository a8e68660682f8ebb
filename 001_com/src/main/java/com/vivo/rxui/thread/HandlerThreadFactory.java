/*
 * Keeps one started HandlerThread per tag, so callers asking with the same tag share a thread.
 * Every read or write of the map happens inside synchronized(threads). obtainThread returns a live
 * thread, replaces a dead one, or creates and starts a new one. quitThread quits a thread and
 * drops its entry. An empty tag falls back to a default tag in obtainThread but is rejected in
 * quitThread.
 */
package com.vivo.rxui.thread;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.rxui.util.LogUtils2;

import java.util.HashMap;

public class HandlerThreadFactory {

    /**
     * Shared across all callers.
     */
    public static HashMap<String, HandlerThread> threads = new HashMap<>();

    /**
     * obtain HandlerThread for tag , if not exist, createAndStart one
     */
    public static HandlerThread obtainThread(String tag, int threadPriority) {
        if (TextUtils.isEmpty(tag)) {
            LogUtils2.logCtrlDebug("HandlerThreadFactory", "makeHandlerThread priority: invalid tag , make default");
            // Every null or empty tag maps to this one default thread.
            tag = "HandlerThreadFactory";
        }
        synchronized (threads) {
            HandlerThread thread = threads.get(tag);
            if (thread != null) {
                LogUtils2.debugLog("HandlerThreadFactory", "makeHandlerThread: already exist thread for tag:" + tag + " id:" + thread.getId() + " isAlive:" + thread.isAlive());
                if (thread.isAlive()) {
                    return thread;
                } else {
                    LogUtils2.logError("HandlerThreadFactory", "makeHandlerThread: already exist not alived thread for tag:" + tag + " id:" + thread.getId());
                    // Called while the lock is held; Java monitors are reentrant, so the nested
                    // synchronized block does not block.
                    quitThread(tag);
                }
            }
            thread = new HandlerThread(tag);
            // Java thread priority; Thread.setPriority throws IllegalArgumentException outside 1
            // to 10.
            thread.setPriority(threadPriority);
            // Started before it is stored, so a thread is only kept in the map after start.
            thread.start();
            LogUtils2.debugLog("HandlerThreadFactory", "makeHandlerThread for new Thread tag :" + tag + " id:" + thread.getId());
            threads.put(tag, thread);
            LogUtils2.debugLog("HandlerThreadFactory", "makeHandlerThread: current HandlerThread size:" + threads.size());
            return thread;
        }
    }

    /**
     * end Thread By Tag
     */
    public static void quitThread(String tag) {

        if (TextUtils.isEmpty(tag)) {
            LogUtils2.logError("HandlerThreadFactory", "quitSafely: invalid tag");
            return;
        }

        synchronized (threads) {
            HandlerThread thread = threads.get(tag);
            if (thread != null) {
                // quitSafely ends the looper once already-due messages are handled; removing the
                // entry makes the next obtainThread create a new thread.
                thread.quitSafely();
                LogUtils2.debugLog("HandlerThreadFactory", "quitSafely for tag :" + tag + " id:" + thread.getId());
                threads.remove(tag);
                LogUtils2.debugLog("HandlerThreadFactory", "quitSafely: current HandlerThread size" + threads.size());
            } else {
                LogUtils2.debugLog("HandlerThreadFactory", "quitSafely: this HandlerThread is not exist, tag :" + tag);
            }
        }
    }
}
