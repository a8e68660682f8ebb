/*
 * Keeps one registry per process of V8ServiceThread instances, keyed by instance id and held
 * through weak references so the registry does not keep them alive. createThread builds a thread,
 * hands it the shared callback and registers it. That callback removes the entry when the thread
 * reports it is destroyed. changeAllStatus passes one status to each thread that can still be
 * reached.
 */
package org.brivirel.render.jsruntime.multiprocess;

import android.content.Context;

import com.vivo.hybrid.vlog.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.card.ICardV8Listener;

class V8ThreadManager {
    private static final String TAG = "V8ThreadManager";
    private boolean threadStatus = false;
    /**
     * Entries can outlive their thread: once a referent is collected, get returns null while the
     * key stays until onV8ThreadDestroy removes it.
     */
    private final Map<String, WeakReference<V8ServiceThread>> threads =
            new ConcurrentHashMap<>();
    private V8ServiceThread.V8ThreadCallback threadCallback =
            new V8ServiceThread.V8ThreadCallback() {
                @Override
                public void onV8ThreadDestroy(String instanceId) {
                    if (threads.get(instanceId) == null) {
                        LogUtils.d(TAG, "onV8ThreadDestroy runtime not exist  " + instanceId);
                    } else {
                        LogUtils.d(TAG, "onV8ThreadDestroy remove instanceId " + instanceId);
                        threads.remove(instanceId);
                    }
                }
            };

    private V8ThreadManager() {
    }

    public static V8ThreadManager getInstance() {
        return V8ThreadManager.InstanceHolder.INSTANCE;
    }

    public void createThread(
            String instanceId, ICardV8Listener ICardV8Listener, Context context) {
        V8ServiceThread thread =
                new V8ServiceThread(instanceId, ICardV8Listener, threadCallback, context);

        // A second thread created with the same id replaces the earlier entry.
        threads.put(instanceId, new WeakReference<>(thread));
    }

    public V8ServiceThread getThread(String instanceId) {
        WeakReference<V8ServiceThread> ref = threads.get(instanceId);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    /**
     * Counts map entries, including any whose thread has already been collected.
     */
    public int getThreadCount() {
        return threads.size();
    }

    public void changeAllStatus(boolean newStatus) {
        // The last requested status is cached, so repeating it does nothing; only threads
        // registered at the time of a change receive it.
        if (newStatus == this.threadStatus) {
            LogUtils.d(TAG, "changeThreadStatus skip for already done");
            return;
        }
        this.threadStatus = newStatus;
        for (WeakReference<V8ServiceThread> ref : threads.values()) {
            if (ref.get() != null) {
                ref.get().changeStatus(newStatus);
            }
        }
    }

    private static class InstanceHolder {
        private static final V8ThreadManager INSTANCE = new V8ThreadManager();
    }
}
