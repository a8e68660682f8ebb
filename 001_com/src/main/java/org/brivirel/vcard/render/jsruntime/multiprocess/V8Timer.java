/*
 * Native side of JS timers: setTimeout, setInterval and requestAnimationFrame. Each call makes a
 * CallbackData, posts it to the JS thread Handler or the Choreographer, and later calls the
 * matching JS callback function with its id. mCallbackDatas maps id to the pending CallbackData,
 * and mCallbackMap groups ids by owner so clearTimers can cancel everything one owner started.
 */
package org.brivirel.vcard.render.jsruntime.multiprocess;

import android.os.Handler;
import android.util.SparseArray;
import android.view.Choreographer;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8RuntimeException;

import java.util.HashMap;

import org.brivirel.vcard.render.jsruntime.JsUtils;

public class V8Timer extends V8Object {
    private V8 mV8;
    private V8ExceptionHandler mExceptionHandler;
    /**
     * Pending callback per JS id; a later set with the same id replaces the entry.
     */
    private HashMap<Integer, CallbackData> mCallbackDatas;
    private Handler mJsThreadHandler;
    /**
     * Owner id to (callback id to kind), used to cancel an owner's callbacks by kind.
     */
    private SparseArray<SparseArray<CallbackType>> mCallbackMap;

    /**
     * One pending callback: run serves timeouts and intervals through the Handler, doFrame serves
     * animation frames through Choreographer.
     */
    class CallbackData implements Choreographer.FrameCallback, Runnable {
        public final int id;
        public final boolean isRepeat;
        public final int time;

        public CallbackData(int id, boolean isRepeat, int time) {
            this.id = id;
            this.isRepeat = isRepeat;
            this.time = time;
        }

        public void run() {
            V8Array params = new V8Array(mV8);
            params.push(this.id);
            try {
                if (!this.isRepeat) {
                    mV8.executeFunction("setTimeoutCallback", params);
                } else {
                    mV8.executeFunction("setIntervalCallback", params);
                }
            } catch (V8RuntimeException e) {
                if (mExceptionHandler != null) {
                    mExceptionHandler.onV8Exception(e);
                }
                // After a JS exception an interval is not reposted, and a timeout's entries are
                // removed.
                if (!this.isRepeat) {
                    mCallbackDatas.remove(Integer.valueOf(this.id));
                    removeCallback(this.id);
                }
                return;
            } finally {
                JsUtils.release(params);
            }
            if (this.isRepeat) {
                // Reposts only while the map still holds this same object, so clearing the
                // interval during its own callback, or reusing the id for a new timer, stops this
                // chain.
                if (mCallbackDatas.get(Integer.valueOf(this.id)) == this) {
                    mJsThreadHandler.postDelayed(this, (long) this.time);
                }
            } else {
                mCallbackDatas.remove(Integer.valueOf(this.id));
                removeCallback(this.id);
            }
        }

        public void doFrame(long frameTimeNanos) {
            V8 v8 = mV8;
            V8Array params = new V8Array(v8);
            params.push(this.id);
            // Nanoseconds become fractional milliseconds: 16666667 ns gives 16.666667.
            params.push(((double) frameTimeNanos) / 1000000.0d);
            try {
                v8.executeFunction("requestAnimationFrameCallback", params);
            } catch (V8RuntimeException e) {
                if (mExceptionHandler != null) {
                    mExceptionHandler.onV8Exception(e);
                }
                return;
            } finally {
                JsUtils.release(params);
            }
            // The frame fires once, so its entries are removed.
            mCallbackDatas.remove(Integer.valueOf(this.id));
            removeCallback(this.id);
        }
    }

    public V8Timer(V8 v8, Handler jsThreadHandler, V8ExceptionHandler exceptionHandler) {
        super(v8);
        this.mV8 = v8;
        this.mExceptionHandler = exceptionHandler;
        this.mJsThreadHandler = jsThreadHandler;
        this.mCallbackDatas = new HashMap();
        this.mCallbackMap = new SparseArray();
    }

    public void requestAnimationFrameNative(int ownerId, int id) {
        CallbackData callbackData = new CallbackData(id, false, 0);
        // Choreographer.getInstance() returns the calling thread's instance, so the frame is
        // delivered on this thread, which must have a Looper.
        Choreographer.getInstance().postFrameCallback(callbackData);
        this.mCallbackDatas.put(Integer.valueOf(id), callbackData);
        addCallback(ownerId, id, CallbackType.Animation);
    }

    public void cancelAnimationFrameNative(int id) {
        CallbackData callbackData = this.mCallbackDatas.remove(Integer.valueOf(id));
        // The frame may already have fired; Choreographer rejects a null callback
        if (callbackData != null) {
            Choreographer.getInstance().removeFrameCallback(callbackData);
        }
        removeCallback(id);
    }

    public void setTimeoutNative(int ownerId, int id, int delay) {
        CallbackData callbackData = new CallbackData(id, false, delay);
        this.mJsThreadHandler.postDelayed(callbackData, (long) delay);
        this.mCallbackDatas.put(Integer.valueOf(id), callbackData);
        addCallback(ownerId, id, CallbackType.Timer);
    }

    public void clearTimeoutNative(int id) {
        // An unknown or already finished id makes remove return null, and the id is still cleared
        // from every owner.
        this.mJsThreadHandler.removeCallbacks((Runnable) this.mCallbackDatas.remove(Integer.valueOf(id)));
        removeCallback(id);
    }

    public void setIntervalNative(int ownerId, int id, int time) {
        CallbackData callbackData = new CallbackData(id, true, time);
        this.mJsThreadHandler.postDelayed(callbackData, (long) time);
        this.mCallbackDatas.put(Integer.valueOf(id), callbackData);
        addCallback(ownerId, id, CallbackType.Timer);
    }

    /**
     * Intervals are posted to the same Handler and stored in the same map as timeouts, so clearing
     * works the same way.
     */
    public void clearIntervalNative(int id) {
        clearTimeoutNative(id);
    }

    /**
     * Cancels every timer and frame callback recorded for ownerId; an unknown owner does nothing.
     */
    void clearTimers(int ownerId) {
        SparseArray<CallbackType> callbacks = (SparseArray) this.mCallbackMap.get(ownerId);
        if (callbacks != null) {
            // The owner's array is detached before the loop, so the clear calls, whose
            // removeCallback edits only arrays still in mCallbackMap, cannot shrink the array
            // being iterated.
            this.mCallbackMap.remove(ownerId);
            int size = callbacks.size();
            for (int i = 0; i < size; i++) {
                int id = callbacks.keyAt(i);
                CallbackType type = callbacks.valueAt(i);
                if (type == CallbackType.Timer) {
                    clearTimeoutNative(id);
                } else if (type == CallbackType.Animation) {
                    cancelAnimationFrameNative(id);
                }
            }
        }
    }

    private void addCallback(int ownerId, int id, CallbackType type) {
        SparseArray<CallbackType> callbacks = (SparseArray) this.mCallbackMap.get(ownerId);
        if (callbacks == null) {
            callbacks = new SparseArray();
            this.mCallbackMap.append(ownerId, callbacks);
        }
        // append is fastest for ascending ids and otherwise falls back to an ordinary insert; an
        // id already under this owner gets the new kind.
        callbacks.append(id, type);
    }

    /**
     * Only the id is known here, so it is removed from every owner's array; an id absent
     * everywhere changes nothing.
     */
    private void removeCallback(int id) {
        int size = this.mCallbackMap.size();
        for (int i = 0; i < size; i++) {
            ((SparseArray) this.mCallbackMap.valueAt(i)).remove(id);
        }
    }

    private enum CallbackType {
        Timer,
        Animation
    }
}
