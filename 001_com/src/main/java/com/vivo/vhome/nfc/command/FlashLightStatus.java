/*
 * Keeps one process-wide record of whether the torch is on. The instance is built lazily when
 * InstanceHolder is first touched; its constructor registers a torch callback, each callback
 * stores the reported state in torchOn, and isTorchOn reads it. warmUp only forces that
 * construction so tracking starts before the first query.
 */
package com.vivo.vhome.nfc.command;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.VHomeLog;

public class FlashLightStatus {

    public static class InstanceHolder {
        private static FlashLightStatus instance = new FlashLightStatus();
    }

    public static FlashLightStatus getInstance() {
        return InstanceHolder.instance;
    }

    public static void warmUp() {
        getInstance();
    }

    private FlashLightStatus() {
        if (cameraManager == null) {
            cameraManager = (CameraManager) AppContextHolder.context.getSystemService(Context.CAMERA_SERVICE);
        }
        // A null handler makes the camera service deliver callbacks on the constructing thread's
        // looper.
        cameraManager.registerTorchCallback(torchCallback, null);
    }
    private boolean torchOn;
    private CameraManager cameraManager;

    public boolean isTorchOn() {
        return torchOn;
    }

    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor registers it.
     */
    private CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
        @Override
        public void onTorchModeChanged(String cameraId, boolean enabled) {
            super.onTorchModeChanged(cameraId, enabled);
            VHomeLog.logErrorWithTag("FlashLightStatusTorchCallback", "onTorchModeChanged cameraId=" + cameraId + ";enabled=" + enabled);
            // With several flash units, the value is whichever camera reported last; it stays
            // false until a callback arrives.
            torchOn = enabled;
        }
    };
}
