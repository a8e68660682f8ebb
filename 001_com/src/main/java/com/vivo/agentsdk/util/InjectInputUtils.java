package com.vivo.agentsdk.util;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

/**
 * Injects keys, taps, swipes and two-finger gestures through Instrumentation. Each call blocks
 * until the event is handled, so callers run it off the main thread.
 */
public class InjectInputUtils {

    private static final String TAG = "InjectInputUtils";
    private static final Instrumentation sInstrumentation = new Instrumentation();

    public static void sendKeyEvent(int keyCode) {
        try {
            sInstrumentation.sendKeyDownUpSync(keyCode);
        } catch (RuntimeException e) {
            LogUtils2.logException(TAG, "sendKeyEvent", e);
        }
    }

    public static void sendTouchEvent(int action, long downTime, long eventTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        try {
            sInstrumentation.sendPointerSync(event);
        } catch (RuntimeException e) {
            LogUtils2.logException(TAG, "sendTouchEvent", e);
        } finally {
            event.recycle();
        }
    }

    public static void sendClickEvent(float x, float y) {
        long downTime = SystemClock.uptimeMillis();
        sendTouchEvent(MotionEvent.ACTION_DOWN, downTime, downTime, x, y);
        sendTouchEvent(MotionEvent.ACTION_UP, downTime, SystemClock.uptimeMillis(), x, y);
    }

    public static void sendLongClick(float x, float y, long time) {
        long downTime = SystemClock.uptimeMillis();
        sendTouchEvent(MotionEvent.ACTION_DOWN, downTime, downTime, x, y);
        SystemClock.sleep(time);
        sendTouchEvent(MotionEvent.ACTION_UP, downTime, SystemClock.uptimeMillis(), x, y);
    }

    /** Two fingers moving together: the first along first[], the second along second[]. */
    public static void performMultiPointerGesture(PointerCoords[] first, PointerCoords[] second) {
        PointerProperties[] properties = new PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        long downTime = SystemClock.uptimeMillis();
        int steps = Math.min(first.length, second.length);
        for (int i = 0; i < steps; i++) {
            PointerCoords[] coords = new PointerCoords[]{first[i], second[i]};
            if (i == 0) {
                send(downTime, MotionEvent.ACTION_DOWN, 1, properties, coords);
                send(downTime, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, properties, coords);
            } else {
                send(downTime, MotionEvent.ACTION_MOVE, 2, properties, coords);
            }
            if (i == steps - 1) {
                send(downTime, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, properties, coords);
                send(downTime, MotionEvent.ACTION_UP, 1, properties, coords);
            }
        }
    }

    private static void send(long downTime, int action, int count, PointerProperties[] properties, PointerCoords[] coords) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        try {
            sInstrumentation.sendPointerSync(event);
        } catch (RuntimeException e) {
            LogUtils2.logException(TAG, "performMultiPointerGesture", e);
        } finally {
            event.recycle();
        }
    }
}
