/*
 * Keeps autofocus cycling on a camera. startAutoFocus asks the camera to focus, with this object
 * as the callback. Each completion schedules another startAutoFocus 1500 ms later, on a handler
 * tied to the constructing thread's looper. cancelAutoFocus removes pending posts and drops both
 * the handler and the camera, which ends the loop; a cancelled instance does not resume, so a new
 * one is needed for each preview.
 */
package com.vivo.vhome.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Repeatedly triggers camera autofocus while the preview is running.
 */
public final class AutoFocusManager implements Camera.AutoFocusCallback {
    private static final String TAG = "a";

    private static final Collection<String> SUPPORTED_FOCUS_MODES =
            new ArrayList<>(2);
    static {
        SUPPORTED_FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_AUTO);
        SUPPORTED_FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_MACRO);
        SUPPORTED_FOCUS_MODES.add("barcode");
    }

    private Camera camera;
    private Handler handler;

    public AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        // Refocus posts run on the looper of the thread that creates this object.
        handler = new Handler(Looper.myLooper());
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera) {
        // The handler is null after cancelAutoFocus, so a focus result that arrives late does not
        // restart the loop.
        if (handler == null) {
            return;
        }
        // Focus again after a delay, to hunt for barcodes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAutoFocus();
            }
        }, 1500L);
    }

    /**
     * Start a new autofocus process.
     */
    public synchronized void startAutoFocus() {
        if (camera != null) {
            try {
                camera.autoFocus(this);
            } catch (RuntimeException re) {
                // Continue running the application
                VHomeLog.logWarnWithThrowable(TAG, "Unexpected exception while focusing", re);
                // Dropping the camera turns later startAutoFocus calls, including any already
                // scheduled, into no-ops.
                camera = null;
            } catch (Exception e) {
                VHomeLog.logWarnWithThrowable(TAG, "Unexpected exception while focusing ex=", e);
                camera = null;
            }
        }
    }

    /**
     * Stop the current autofocus process and drop any pending refocus.
     */
    public synchronized void cancelAutoFocus() {
        // Pending refocus posts are removed before the handler is cleared, so none fires after
        // cancelling.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (camera != null) {
            try {
                camera.cancelAutoFocus();
                camera = null;
            } catch (RuntimeException re) {
                // Continue running the application
                VHomeLog.logWarn(TAG, "Unexpected exception while cancelling focusing" + re);
                camera = null;
            }
        }
    }

}
