/*
 * Scan mode that captures a single camera preview frame on request and hands it to the AI crop
 * screen. onSlideClick posts a runnable to a handler on the scan looper; it installs a preview
 * callback on the device and asks for one frame. The callback turns the YUV frame into a JPEG,
 * decodes and rotates it to match the display, saves it to a temp file and launches the crop
 * screen with mode "1", while submit launches the same screen with a given result and mode "2".
 * stop cancels a pending capture and detaches the callback.
 */
package com.vivo.vhome.discover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.ViewGroup;

import com.vivo.vhome.camera.CameraScanManager;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.discover.image.BitmapUtil;
import com.vivo.vhome.discover.image.TempImagePaths;
import com.vivo.vhome.utils.DeviceScanExecutor;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.io.ByteArrayOutputStream;
import java.io.File;

class IrScanModel extends ScanModel {

    private static final String TAG = "f";
    /**
     * Bound to the scan looper, so capture requests run on that thread rather than the caller's.
     */
    private Handler handler = new Handler(DeviceScanExecutor.getInstance().getScanLooper());
    private Camera.PreviewCallback previewCallback;
    /**
     * Passed unchanged to every crop-screen launch.
     */
    private int captureCount = 10;
    private String sessionId = "";

    public IrScanModel(String sessionId) {
        this.sessionId = sessionId;
    }

    @SuppressLint("InflateParams")
    @Override
    void attach(ViewGroup container, ScanPanel panel) {
        super.attach(container, panel);
        DataReportHelper.reportIrScanPageExpo("1");
    }

    /**
     * Capture does not start here; it begins only from onSlideClick.
     */
    @Override
    void start() {
    }

    @Override
    void stop() {
        // Drops a capture that was posted but has not run yet, then detaches the callback so a
        // pending frame does not launch the crop screen.
        handler.removeCallbacks(captureRunnable);
        if (device != null) {
            device.setPreviewCallback((Camera.PreviewCallback) null);
        }
    }

    @Override
    void submit(String result) {
        IntentUtils2.gotoAICrop(context, result, captureCount, "2", false, sessionId);
    }

    /**
     * The callback is built here, so a capture requested before setDevice finds it null and does
     * nothing.
     */
    @Override
    public void setDevice(CameraScanManager device, boolean partialShown) {
        super.setDevice(device, partialShown);

        previewCallback = new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters == null) {
                        VHomeLog.logDebug(TAG, "[onPreviewFrame] parameters null.");
                        return;
                    }
                    Camera.Size previewSize = parameters.getPreviewSize();
                    if (previewSize == null) {
                        VHomeLog.logDebug(TAG, "[onPreviewFrame] size null.");
                        return;
                    }
                    int width = previewSize.width;
                    int height = previewSize.height;
                    // Uses the camera's reported preview format and size, so the byte array must
                    // match them for the conversion to work.
                    YuvImage image = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Rect rectangle = new Rect(0, 0, width, height);
                    // Compresses the whole frame at quality 50 to keep the intermediate JPEG small
                    // before decoding it back to a Bitmap.
                    image.compressToJpeg(rectangle, 50, stream);
                    byte[] bytes = stream.toByteArray();
                    Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // The container's context must be an Activity, or the cast throws and the
                    // frame is dropped through the catch below. Display rotation 0 rotates the
                    // image 90 degrees, 90 gives 0, 270 gives 180, and 180 leaves the matrix
                    // identity, so no rotation is applied.
                    Matrix matrix = new Matrix();
                    // 0,1,2,3 分别表示Surface.ROTATION_0，Surface.ROTATION_90，Surface.ROTATION_180，Surface.ROTATION_270
                    if (((Activity) context).getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0) {
                        matrix.postRotate(90);
                    } else if (((Activity) context).getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90) {
                        matrix.postRotate(0);
                    } else if (((Activity) context).getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
                        matrix.postRotate(180);
                    }

                    Bitmap newBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
                    if (newBitmap == null) {
                        VHomeLog.logErrorWithTag(TAG, "onPreviewFrame bitmap is null");
                        return;
                    }
                    // Written to a fixed temp path, so each capture overwrites the previous image
                    // file.
                    File originalImgFile = BitmapUtil.saveBitmapToFile(newBitmap, TempImagePaths.IR_ORIGINAL_IMG_TEMP_PATH);
                    // Both bitmaps are recycled once the file is written, since only the file path
                    // is passed on.
                    BitmapUtil.recycleBitmap(bmp);
                    BitmapUtil.recycleBitmap(newBitmap);
                    VHomeLog.logDebug(TAG, "image file path " + (originalImgFile == null ? "null" : originalImgFile.getAbsolutePath()));
                    IntentUtils2.gotoAICrop(context, originalImgFile.getAbsolutePath(),
                            captureCount, "1", false, sessionId);
                } catch (Exception e) {
                    // Any failure in the frame pipeline is only logged, so the user stays on the
                    // scan screen with no crop screen opened.
                    VHomeLog.logErrorWithTag(TAG, "onPreviewFrame e " + e);
                }
            }
        };
    }

    private Runnable captureRunnable = new Runnable() {
        public void run() {
            // Skips silently until a device has been set and the callback has been built.
            if (device == null || previewCallback == null) {
                return;
            }
            VHomeLog.logInfo(TAG, "ScanIrDeviceModel startCapture");
            device.setPreviewCallback(previewCallback);
            // Installs the callback right before asking for one frame, so each slide tap yields at
            // most one capture.
            device.requestPreviewFrame();
        }
    };

    @Override
    void onSlideClick() {
        VHomeLog.logInfo(TAG, "ScanIrDeviceModel slideViewClick");
        handler.post(captureRunnable);
    }

    /**
     * Left empty, so the motion detector's trigger has no effect in this mode.
     */
    @Override
    public void restart() {

    }

    @Override
    void pickPhoto() {
        // Routes back through the panel to its PhotoPickListener, if one was given.
        parent.choosePhoto();
    }
}
