/*
 * Forwards each preview frame to a handler as a message: what is the configured code, arg1 and
 * arg2 are the camera resolution's width and height, and obj is the raw frame bytes. When no
 * resolution is known yet or no handler was given, the frame is dropped and only a debug line is
 * logged.
 */
package com.vivo.vhome.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

import com.vivo.vhome.utils.VHomeLog;

/**
 * 用来回调获取当前 camera 预览帧, 交给正式解码流程处理
 */
public class CameraPreviewCallback implements Camera.PreviewCallback {
    private Handler handler;
    private int messageWhat;
    private CameraScanManager cameraManager;

    public CameraPreviewCallback(Handler handler, int messageWhat, CameraScanManager cameraManager) {
        this.handler = handler;
        this.messageWhat = messageWhat;
        this.cameraManager = cameraManager;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = cameraManager.getCameraResolution();
        if (cameraResolution != null && handler != null) {
            android.os.Message message = handler.obtainMessage(messageWhat, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
        } else {
            VHomeLog.logDebug("CameraPreviewCallback", "Got preview callback, but no handler or resolution available");
        }
    }
}
