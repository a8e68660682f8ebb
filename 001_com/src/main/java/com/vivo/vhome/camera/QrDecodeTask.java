/*
 * Turns each camera preview frame into a Handler message carrying messageId, the CameraHolder
 * resolution as arg1 and arg2, and the raw bytes as obj, so the frame is handled on the handler's
 * thread.
 */
package com.vivo.vhome.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.vivo.vhome.utils.VHomeLog;

public class QrDecodeTask implements Camera.PreviewCallback {

    private static final String TAG = "CameraPreviewCallback";

    private Handler handler;
    private int messageId;
    private CameraHolder cameraScanManager;

    public QrDecodeTask(Handler handler, int messageId, CameraHolder cameraScanManager) {
        this.handler = handler;
        this.messageId = messageId;
        this.cameraScanManager = cameraScanManager;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // 获取预览大小
        Point cameraResolution = cameraScanManager.getCameraResolution();
        // After closeCamera the resolution is null, so late frames, like frames with no handler,
        // are only logged and dropped.
        if (cameraResolution != null && handler != null) {
            // 给Handler发送消息，去处理
            Message message = handler.obtainMessage(messageId, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
        } else {
            VHomeLog.logDebug(TAG, "Got preview callback, but no "
                    + "handler or resolution available");
        }
    }
}
