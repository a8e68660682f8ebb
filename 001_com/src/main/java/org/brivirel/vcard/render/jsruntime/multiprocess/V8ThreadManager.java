/*
 * Keeps weak references to V8ServiceThread objects by instance id, first in an unassigned map and
 * then, once a host id is set, in a per-host map. Lookups and removals search the given host, then
 * every host, then the unassigned map. A thread reporting its own destruction is removed through
 * the shared callback, and changeThreadStatus switches all of one host's threads between on- and
 * offscreen at once.
 */
package org.brivirel.vcard.render.jsruntime.multiprocess;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.card.ICardV8Listener;

class V8ThreadManager {
    private static final String TAG = "v8Process.V8ThreadManager";
    /**
     * Host id to (instance id to thread), for threads already given a host.
     */
    private final Map<String, Map<String, WeakReference<V8ServiceThread>>> mHostThreadMap = new ConcurrentHashMap();
    /**
     * Threads created but not yet given a host, by instance id.
     */
    private final Map<String, WeakReference<V8ServiceThread>> mThreadMap = new ConcurrentHashMap();
    /**
     * Given to every thread created here; a destroyed thread is removed with an empty host id, so
     * every host map and then the unassigned map is searched.
     */
    private V8ServiceThread.V8ThreadCallback mCallback = new V8ServiceThread.V8ThreadCallback() {
        @Override
        public void onV8ThreadDestroy(String instanceId) {
            V8ThreadManager.this.removServiceThread("", instanceId);
        }
    };

    private static class V8ThreadManagerHolder {
        private static final V8ThreadManager INSTANCE = new V8ThreadManager();
    }

    private V8ThreadManager() {
    }

    public static V8ThreadManager getInstance() {
        return V8ThreadManagerHolder.INSTANCE;
    }

    public void createV8Thread(String instanceId, ICardV8Listener listener, Context context) {
        // Only a weak reference is kept here, so getServiceThread may return null once nothing
        // else holds the thread. Creating again with the same instance id replaces the earlier
        // entry.
        this.mThreadMap.put(instanceId, new WeakReference(new V8ServiceThread(instanceId, listener, this.mCallback, context)));
    }

    /**
     * Moves an instance from the unassigned map into the host's map. An id not in the unassigned
     * map, such as one already given a host, is only logged, so a second call with another host
     * leaves it under the first.
     */
    public synchronized void setHostId(String hostId, String instanceId) {
        if (TextUtils.isEmpty(hostId) || TextUtils.isEmpty(instanceId)) {
            LogUtils.d(TAG, "setHostId err: hostId or instanceId is null! hostId= " + hostId + " ,instanceId= " + instanceId);
        } else {
            WeakReference<V8ServiceThread> v8ServiceThreadWeakReference = (WeakReference) this.mThreadMap.remove(instanceId);
            if (v8ServiceThreadWeakReference != null) {
                Map<String, WeakReference<V8ServiceThread>> threadMap = (Map) this.mHostThreadMap.get(hostId);
                if (threadMap == null) {
                    threadMap = new ConcurrentHashMap();
                    this.mHostThreadMap.put(hostId, threadMap);
                }
                threadMap.put(instanceId, v8ServiceThreadWeakReference);
            } else {
                LogUtils.d(TAG, "setHostId: v8ServiceThreadWeakReference is null");
            }
        }
    }

    /**
     * Returns the thread for instanceId, or null if the id is empty, unknown, or its thread was
     * collected. A wrong or empty hostId still finds the thread through the fallback searches.
     */
    public synchronized V8ServiceThread getServiceThread(String hostId, String instanceId) {
        WeakReference<V8ServiceThread> v8ServiceThreadWeakReference;
        if (TextUtils.isEmpty(instanceId)) {
            LogUtils.d(TAG, "getServiceThread err: instanceId is null!");
            return null;
        }
        Map<String, WeakReference<V8ServiceThread>> threadMap;
        if (!TextUtils.isEmpty(hostId)) {
            threadMap = (Map) this.mHostThreadMap.get(hostId);
            if (threadMap != null) {
                v8ServiceThreadWeakReference = (WeakReference) threadMap.get(instanceId);
                if (v8ServiceThreadWeakReference != null) {
                    return v8ServiceThreadWeakReference.get();
                }
            }
        }
        // The first host map holding the id wins, even if its reference is already cleared.
        for (Map<String, WeakReference<V8ServiceThread>> curThreadMap : this.mHostThreadMap.values()) {
            if (curThreadMap != null) {
                WeakReference<V8ServiceThread> w = (WeakReference) curThreadMap.get(instanceId);
                if (w != null) {
                    return w.get();
                }
            }
        }
        v8ServiceThreadWeakReference = (WeakReference) this.mThreadMap.get(instanceId);
        if (v8ServiceThreadWeakReference != null) {
            return v8ServiceThreadWeakReference.get();
        }
        return null;
    }

    /**
     * Removes from the first map found holding instanceId, searching in the same order as
     * getServiceThread; at most one entry goes.
     */
    private void removServiceThread(String hostId, String instanceId) {
        if (TextUtils.isEmpty(instanceId)) {
            LogUtils.d(TAG, "removServiceThread err: instanceId is null!");
            return;
        }
        Map<String, WeakReference<V8ServiceThread>> threadMap;
        if (!TextUtils.isEmpty(hostId)) {
            threadMap = (Map) this.mHostThreadMap.get(hostId);
            if (threadMap != null && threadMap.containsKey(instanceId)) {
                threadMap.remove(instanceId);
                return;
            }
        }
        for (Map<String, WeakReference<V8ServiceThread>> curThreadMap : this.mHostThreadMap.values()) {
            if (curThreadMap != null && curThreadMap.containsKey(instanceId)) {
                curThreadMap.remove(instanceId);
                return;
            }
        }
        this.mThreadMap.remove(instanceId);
    }

    /**
     * Only threads already moved under hostId by setHostId are changed; unassigned ones and
     * cleared references are skipped.
     */
    public void changeThreadStatus(String hostId, boolean isOffscreen) {
        if (TextUtils.isEmpty(hostId)) {
            LogUtils.d(TAG, "changeThreadStatus hostId is null");
            return;
        }
        LogUtils.d(TAG, "changeThreadStatus hostId: " + hostId + ", block: " + isOffscreen);
        Map<String, WeakReference<V8ServiceThread>> threadMap = (Map) this.mHostThreadMap.get(hostId);
        if (threadMap != null && threadMap.size() > 0) {
            for (WeakReference<V8ServiceThread> v8ServiceThreadWeakReference : threadMap.values()) {
                if (v8ServiceThreadWeakReference != null) {
                    V8ServiceThread v8ServiceThread = v8ServiceThreadWeakReference.get();
                    if (v8ServiceThread != null) {
                        v8ServiceThread.changeStatus(isOffscreen);
                    }
                }
            }
        }
    }
}
