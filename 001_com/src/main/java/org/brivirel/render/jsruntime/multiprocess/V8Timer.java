/*
 * Runs JavaScript timers on the native side: setTimeout and setInterval become delayed Runnables
 * on the given Handler, and requestAnimationFrame becomes a Choreographer frame callback. Each
 * timer is tracked twice, by id in callbacks for cancelling and by group in timerTypes so
 * clearGroup can cancel a whole group. When a timer fires, TimerCallback calls a global runtime
 * function by name with the timer id, then drops its records unless it is an interval.
 */
package org.brivirel.render.jsruntime.multiprocess;

import android.os.Handler;
import android.util.SparseArray;
import android.view.Choreographer;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8RuntimeException;

import java.util.HashMap;

import org.brivirel.render.jsruntime.JsUtils;

public class V8Timer extends V8Object {
    private Handler handler;

    /**
     * Pending callbacks by timer id; the group plays no part in this lookup, so a reused id
     * replaces the earlier callback, which can then no longer be cancelled here.
     */
    private HashMap<Integer, TimerCallback> callbacks;
    private V8 v8;
    // group id -> (timer id -> timer type)
    private SparseArray<SparseArray<TimerType>> timerTypes;
    private V8ExceptionHandler exceptionHandler;

    public V8Timer(V8 v8, Handler handler, V8ExceptionHandler exceptionHandler) {
        super(v8);
        this.v8 = v8;
        this.exceptionHandler = exceptionHandler;
        this.handler = handler;
        callbacks = new HashMap<>();
        timerTypes = new SparseArray<>();

    }

    public void requestAnimationFrameNative(int groupId, int timerId) {
        // Frame callbacks ignore the delay; this one runs once, on the next frame.
        TimerCallback timerCallback = new TimerCallback(timerId, false, 0);
        Choreographer.getInstance().postFrameCallback(timerCallback);
        callbacks.put(timerId, timerCallback);
        recordTimer(groupId, timerId, TimerType.Animation);
    }

    public void cancelAnimationFrameNative(int timerId) {
        TimerCallback timerCallback = callbacks.remove(timerId);
        if (timerCallback != null) {
            Choreographer.getInstance().removeFrameCallback(timerCallback);
        }
        removeTimerRecord(timerId);
    }

    public void setTimeoutNative(int groupId, int timerId, int delay) {
        TimerCallback timerCallback = new TimerCallback(timerId, false, delay);
        handler.postDelayed(timerCallback, delay);
        callbacks.put(timerId, timerCallback);
        recordTimer(groupId, timerId, TimerType.Timer);
    }

    public void clearTimeoutNative(int timerId) {
        TimerCallback timerCallback = callbacks.remove(timerId);
        handler.removeCallbacks(timerCallback);
        removeTimerRecord(timerId);
    }

    public void setIntervalNative(int groupId, int timerId, int delay) {
        TimerCallback timerCallback = new TimerCallback(timerId, true, delay);
        handler.postDelayed(timerCallback, delay);
        callbacks.put(timerId, timerCallback);
        recordTimer(groupId, timerId, TimerType.Timer);
    }

    public void clearIntervalNative(int timerId) {
        // Intervals are posted to the same handler and recorded as Timer type, so clearing them as
        // a timeout also clears them.
        clearTimeoutNative(timerId);
    }

    void clearGroup(int groupId) {
        SparseArray<TimerType> timers = timerTypes.get(groupId);
        if (timers != null) {
            // The group is removed before the loop, so the removeTimerRecord call made by each
            // clear no longer touches the array being iterated.
            timerTypes.remove(groupId);
            int size = timers.size();
            for (int i = 0; i < size; i++) {
                int timerId = timers.keyAt(i);
                TimerType type = timers.valueAt(i);
                // The type picks where to cancel: handler messages for Timer, Choreographer for
                // Animation.
                if (type == TimerType.Timer) {
                    clearTimeoutNative(timerId);
                } else if (type == TimerType.Animation) {
                    cancelAnimationFrameNative(timerId);
                }
            }
        }
    }

    private void recordTimer(int groupId, int timerId, TimerType type) {
        SparseArray<TimerType> timers = timerTypes.get(groupId);
        if (timers == null) {
            timers = new SparseArray<>();
            // SparseArray.append is the fast path when keys arrive in increasing order and
            // otherwise behaves like put.
            timerTypes.append(groupId, timers);
        }
        timers.append(timerId, type);
    }

    /**
     * A timer's group is not stored with its id, so every group is scanned; groups left empty stay
     * in timerTypes until clearGroup removes them.
     */
    private void removeTimerRecord(int timerId) {
        int size = timerTypes.size();
        for (int i = 0; i < size; i++) {
            SparseArray<TimerType> timers = timerTypes.valueAt(i);
            timers.remove(timerId);
        }
    }

    private enum TimerType {
        Timer,
        Animation
    }

    class TimerCallback implements Choreographer.FrameCallback, Runnable {

        public final int timerId;
        public final boolean repeat;
        public final int delay;

        public TimerCallback(int timerId, boolean repeat, int delay) {
            this.timerId = timerId;
            this.repeat = repeat;
            this.delay = delay;
        }

        @Override
        public void run() {
            // The argument array is released in finally, which also runs on the early return after
            // an exception.
            V8Array parameters = new V8Array(v8);
            parameters.push(timerId);
            try {
                if (!repeat) {
                    v8.executeFunction("setTimeoutCallback", parameters);
                } else {
                    v8.executeFunction("setIntervalCallback", parameters);
                }
            } catch (V8RuntimeException e) {
                if (exceptionHandler != null) {
                    exceptionHandler.onV8Exception(e);
                }
                // A one-shot timer that throws is dropped just like one that succeeds; an interval
                // that throws is not reposted but stays registered until cleared.
                if (!repeat) {
                    callbacks.remove(timerId);
                    removeTimerRecord(timerId);
                }
                return;
            } finally {
                JsUtils.release(parameters);
            }
            if (repeat) {
                // Reposts this same instance after the callback returns, so the period is counted
                // from the end of each run, and a later clear still finds it in callbacks. An
                // interval cleared during its own callback is not reposted.
                if (callbacks.get(timerId) == this) {
                    handler.postDelayed(this, delay);
                }
            } else {
                callbacks.remove(timerId);
                removeTimerRecord(timerId);
            }
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            V8 v8 = V8Timer.this.v8;
            V8Array parameters = new V8Array(v8);
            parameters.push(timerId);
            // Converts nanoseconds to milliseconds as a double, e.g. 16,666,667 ns becomes
            // 16.666667 ms.
            parameters.push(frameTimeNanos / 1000000.0);
            try {
                v8.executeFunction("requestAnimationFrameCallback", parameters);
            } catch (V8RuntimeException e) {
                if (exceptionHandler != null) {
                    exceptionHandler.onV8Exception(e);
                }
                // After an exception the records stay, so the id remains in callbacks and in its
                // group until cancelled, although the one-shot frame callback will not run again.
                return;
            } finally {
                JsUtils.release(parameters);
            }
            callbacks.remove(timerId);
            removeTimerRecord(timerId);
        }
    }
}
