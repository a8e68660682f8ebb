/*
 * Owns camera 0 for code scanning: openCamera opens it and sizes the preview to the view,
 * startPreview attaches a surface and starts autofocus, and stopPreview and closeCamera undo this
 * in reverse. Frames arrive one at a time through a one-shot callback, so scanning goes on only
 * while requestPreviewFrame is called again after each frame. getFramingRect converts the
 * viewfinder's on-screen rectangle into the same pixel space as those frames, using the resolution
 * and rotation worked out on open. Calls are expected in the order open, setPreviewCallback,
 * startPreview, repeated requestPreviewFrame, stopPreview, closeCamera.
 */
package com.vivo.vhome.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.client.android.camera.CameraConfigurationUtils;
import com.vivo.vhome.ui.widget.ViewfinderView;
import com.vivo.vhome.utils.VHomeLog;

import java.util.Objects;

/**
 * 相机核心管理类，用来处理相机的打开与关闭、torch、预览处理等
 *
 */
public class CameraScanManager {
    private static final String TAG = "CameraScanManager";

    private int scanMode = 0;
    private boolean previewing = false;
    private boolean debug = false;

    private Context context;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    // 预览回调
    private Camera.PreviewCallback previewCallback;
    private AutoFocusManager autoFocusManager;
    /**
     * Cached once a non-empty value is computed; getFramingRect then returns it unchanged.
     */
    private Rect framingRect;
    private Point cameraResolution;    //Camera恢复预览分辨率
    private Point viewResolution; //View实际宽高
    private Point previewResolution; //预览窗口宽高
    private ViewfinderView viewfinderView;
    private View parentView;
    private int orientation = 0;  //显示窗口与Camera互补旋转的角度
    public CameraScanManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns false when opening or configuring fails; the preview is not started here.
     */
    public boolean openCamera(Point viewResolution,ViewfinderView viewView, SurfaceView parentView) {
        this.scanMode = 1;
        this.parentView = parentView;
        this.viewfinderView = viewView;
        return openCameraCore(viewResolution);
    }



    private boolean openCameraCore(Point value) {
        boolean ret=false;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(0, cameraInfo);
            camera = Camera.open(0);
            // initCameraParameters reads this field, so it has to be set first.
            this.viewResolution = value;
            initCameraParameters();
            // The result comes only from setDesiredCameraParameters; an exception from opening or
            // sizing lands in the catch and gives false.
            ret=setDesiredCameraParameters();
        }catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[openCameraCore] E:" + e);
        }

        return ret;
    }

    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    private void initCameraParameters() {
        Camera.Parameters defaultParams = camera.getParameters();

        WindowManager manager=(WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        int displayRotation = Objects.requireNonNull(manager).getDefaultDisplay().getRotation();

        int rotation = 0;
        switch (displayRotation) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
            default:
                // The Surface constants cover 0 to 3, so this branch only normalises a raw degree
                // value, such as -90 to 270, and rejects anything that is not a multiple of 90.
                if (displayRotation % 90 == 0) {
                    rotation = (360 + displayRotation) % 360;
                } else {
                    throw new IllegalArgumentException("Bad rotation: " + displayRotation);
                }
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Example: a sensor mounted at 90 with the display at ROTATION_0 gives (90 + 360 - 0) %
        // 360 = 90, so the sizes are swapped; the same sensor with the display at ROTATION_90
        // gives 0 and no swap.
        Camera.getCameraInfo(0, cameraInfo);
        //计算需要互补旋转的角度
        orientation = (cameraInfo.orientation + 360 - rotation) % 360;

        //旋转 90/270 度时交换宽高
        if (orientation == 90 || orientation == 270) {
            // The size lookup uses the view's width and height swapped, so a 1080 x 2160 view is
            // looked up as 2160 x 1080 to match the camera's unrotated frame.
            Point pointTemp = new Point();
            pointTemp.x = viewResolution.y;
            pointTemp.y = viewResolution.x;

            // Both fields get the same best-match size; setDesiredCameraParameters may overwrite
            // both later.
            cameraResolution = CameraConfigurationUtils.findBestPreviewSizeValue(defaultParams, pointTemp);
            previewResolution = CameraConfigurationUtils.findBestPreviewSizeValue(defaultParams, pointTemp);
        } else {
            cameraResolution = CameraConfigurationUtils.findBestPreviewSizeValue(defaultParams, viewResolution);
            previewResolution = CameraConfigurationUtils.findBestPreviewSizeValue(defaultParams, viewResolution);
        }

        if (debug) {
            VHomeLog.logInfo("CameraScanManager", "viewResolution resolution: " + viewResolution
                    + " Camera resolution: " + cameraResolution + " cwRotationFromDisplayToCamera " + orientation);
        }
    }

    private boolean setDesiredCameraParameters() {
        Camera.Parameters params = null;
        try {
            params = camera.getParameters();
            // Needs initCameraParameters to have run first; otherwise previewResolution is null,
            // and the resulting exception returns false.
            params.setPreviewSize(previewResolution.x, previewResolution.y);
            camera.setParameters(params);
            // Rotates only what is drawn on the surface, by the complementary angle; the frame
            // bytes keep the sensor's orientation.
            camera.setDisplayOrientation(orientation);

            Camera.Size afterSize =  camera.getParameters().getPreviewSize();

            if (null != afterSize && debug) {
                VHomeLog.logDebug(TAG, "[setDesiredCameraParameters] afterSize : " + afterSize.width + " x " + afterSize.height);
            }
            if (null != afterSize) {
                // The driver may apply a different size; both resolution fields then take the size
                // actually in effect, so the dimensions sent with each frame match the buffer.
                if ((previewResolution.x != afterSize.width || previewResolution.y != afterSize.height)) {
                    VHomeLog.logWarn(TAG, "[setDesiredCameraParameters] supported preview size:" + previewResolution.toString());
                    previewResolution.x = afterSize.width;
                    previewResolution.y = afterSize.height;
                    cameraResolution.x = afterSize.width;
                    cameraResolution.y = afterSize.height;
                }
            }
            return true;
        }catch (Exception e){
            VHomeLog.logErrorWithTag(TAG, "[setDesiredCameraParameters] ex：" + e);
            return false;
        }
    }


    public void startPreview(SurfaceHolder holder) {
        // Does nothing without a surface or an open camera, for example when openCamera failed.
        if (null == holder || null == camera) {
            return;
        }
        surfaceHolder = holder;
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            previewing = true;
            // Autofocus starts only after startPreview. A fresh manager is built each time,
            // because a cancelled one stays stopped.
            autoFocusManager = new AutoFocusManager(context, camera);
            autoFocusManager.startAutoFocus();
            // Requests the first frame; this does nothing if setPreviewCallback was not called
            // beforehand.
            requestPreviewFrame();
        }catch (Exception e){
            // Any failure above leaves previewing false, while the camera stays open for
            // closeCamera to release.
            previewing = false;
            VHomeLog.logErrorWithTag("CameraScanManager", "[startPreview] e:" + e);
        }
    }

    public void stopPreview() {
        try {
            // 先停止autofocus
            if (null != autoFocusManager) {
                // Cancelling first removes pending refocus posts, so none of them calls autoFocus
                // on a stopped preview.
                autoFocusManager.cancelAutoFocus();
                autoFocusManager = null;
            }

            if (null != camera) {
                camera.stopPreview();
            }
            previewing = false;
        }catch (Exception e){
            VHomeLog.logErrorWithTag("CameraScanManager", "[stopPreview] e:" + e);
        }
    }

    public synchronized void closeCamera() {
        try {
            // Preview is stopped when the flag says so or autofocus is still running; setPreviewing
            // can change that flag from outside.
            if (isPreviewing() || null != autoFocusManager) {
                stopPreview();
            }

            // Released only after stopPreview, because cancelling autofocus calls into the camera.
            if (null != camera) {
                camera.release();
                camera = null;
            }
            surfaceHolder = null;
            previewing = false;

            // Resolutions, rotation and views are cleared, so getCameraResolution returns null
            // until the next openCamera, and CameraPreviewCallback then drops any frame.
            cameraResolution = null;
            previewResolution = null;
            orientation = 0;
            viewResolution = null;
            viewfinderView = null;
            parentView = null;
            previewCallback = null;
        }catch (Exception e){
            VHomeLog.logErrorWithTag("CameraScanManager", "[closeCamera] e:" + e);
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * One-shot callback: the camera delivers a single frame and then stops calling it until the
     * next request. A null callback or a closed camera makes this a no-op.
     */
    private synchronized void requestOnePreviewFrame(Camera.PreviewCallback cb) {
        if (null == cb) {
            return;
        }

        if (null != camera) {
            try {
                camera.setOneShotPreviewCallback(cb);
            }catch (Exception e){
                VHomeLog.logErrorWithTag("CameraScanManager", "[requestOnePreviewFrame] e:" + e);
            }
        }
    }

    /**
     * Size of each frame in the sensor's orientation, corrected to the driver's actual size when
     * it differs; null while closed.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * @return {@link Rect} by parentView
     */
    public synchronized Rect getFramingRect() {

        // Computed lazily and cached once non-empty. Each null return leaves the cache empty, so a
        // later call retries, for example after layout gives the parent a size.
        if (null == framingRect) {
            if (parentView != null) {
                // Reads viewfinderView whenever parentView is set, since openCamera sets both
                // together.
                Rect framingRectTemp = viewfinderView.getFinderRect();
                Rect parentRect = new Rect();

                parentView.getDrawingRect(parentRect);
                if (null == framingRectTemp || parentRect.height() == 0 || parentRect.width() == 0) {
                    return null;
                }
                if (debug) {
                    VHomeLog.logDebug(TAG, " parentRect : " + parentRect + " framingRect: " + framingRectTemp);
                }

                if (cameraResolution == null) {
                    return null;
                }
                Rect previewFrameRect = new Rect(framingRectTemp);
                // 旋转 90/270 度时需要反转 Width 和 Height
                int previewFrameWidth = 0;
                int previewFrameHeight = 0;
                // At 0 or 180 the frame's axes line up with the screen; at 90 or 270 the frame's
                // width and height are swapped before scaling, to match the rotated view.
                if (this.orientation == 0 || this.orientation == 180) {
                    // A finder rect reaching outside the parent leaves the frame size at 0, so the
                    // scaled rect is empty and nothing is cached.
                    if (framingRectTemp.top >= parentRect.top && framingRectTemp.bottom <= parentRect.bottom
                            && framingRectTemp.left >= parentRect.left && framingRectTemp.right <= parentRect.right) {
                        previewFrameWidth = cameraResolution.x;
                        previewFrameHeight = cameraResolution.y;
                    }
                } else {
                    if (framingRectTemp.top >= parentRect.top && framingRectTemp.bottom <= parentRect.bottom
                            && framingRectTemp.left >= parentRect.left && framingRectTemp.right <= parentRect.right) {
                        previewFrameWidth = cameraResolution.y;
                        previewFrameHeight = cameraResolution.x;
                    }
                }


                // Example: orientation 90, camera resolution 1920 x 1080 and a 720 x 1280 parent
                // give a 1080 x 1920 frame and rateX = rateY = 1.5. A finder rect (160, 400, 560,
                // 800) then becomes (240, 600, 840, 1200).
                double rateX = previewFrameWidth / (parentRect.width() * 1.0);
                double rateY = previewFrameHeight / (parentRect.height() * 1.0);

                //按照比例，换算 framingRect 在 previewSize 中的真实位置
                previewFrameRect.left = (int) (previewFrameRect.left * rateX);
                previewFrameRect.right = (int) (previewFrameRect.right * rateX);

                previewFrameRect.top = (int) (previewFrameRect.top * rateY);
                previewFrameRect.bottom = (int) (previewFrameRect.bottom * rateY);

                //判断换算后的 framingRect 是否超出预览尺寸
                if (previewFrameRect.right > previewFrameWidth) {
                    previewFrameRect.right = previewFrameWidth;
                }
                if (previewFrameRect.bottom > previewFrameHeight) {
                    previewFrameRect.bottom = previewFrameHeight;
                }
                if (!previewFrameRect.isEmpty()){
                    framingRect = previewFrameRect;
                    VHomeLog.logDebug(TAG, " frame Rect : " + previewFrameRect);
                }
            }
        }
        return framingRect;
    }

    /**
     * Clockwise degrees passed to setDisplayOrientation; 90 or 270 means the frame's width and
     * height appear swapped on screen.
     */
    public int getOrientation() {
        return orientation;
    }

    // ----------------------------------对外拓展的方法--------------------------------------------

    /**
     * do this for scan continuous
     */
    public void requestPreviewFrame() {
        // Must be called again after each frame is handled, because the callback is one-shot;
        // otherwise scanning stops after one frame.
        requestOnePreviewFrame(previewCallback);
    }


    /**
     * 开启/关闭手电筒<br/>
     * 可通过 {@link #isTorchOn()} 判断闪光灯的开闭状态
     */
    public void setTorch(final boolean newSetting) {
        if (null == camera) {
            return;
        }
        try {
            // Reads, changes and writes back the full parameter set; a rejected write is only
            // logged.
            Camera.Parameters parameters = camera.getParameters();
            applyTorch(parameters, newSetting);
            camera.setParameters(parameters);
        }catch (Exception e){
            VHomeLog.logErrorWithTag("CameraScanManager", "[setTorch] e:" + e);
        }
    }


    /**
     * Applies the torch state to the given camera parameters
     *
     * @param parameters the parameters of the camera
     * @param newSetting the state of the light
     */
    private void applyTorch(Camera.Parameters parameters, boolean newSetting) {
        CameraConfigurationUtils.setTorch(parameters, newSetting);
    }

    /**
     * @return 是否打开闪光灯
     */
    public boolean isTorchOn() {
        if (null != camera) {
            try {
                Camera.Parameters parameter = camera.getParameters();
                if (null != parameter) {
                    final String flashMode = parameter.getFlashMode();
                    // Counts both the flash mode on and the continuous torch mode as lit; a closed
                    // camera or a read failure reports off.
                    return Camera.Parameters.FLASH_MODE_ON.equals(flashMode)
                            || Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
                }
            }catch (Exception e){
                VHomeLog.logErrorWithTag("CameraScanManager", "[getTorchMode] e:" + e);
            }

        }
        return false;
    }


    /**
     * 设置预览状态
     *
     * @param scanning 是否处于预览状态
     */
    public void setPreviewing(boolean scanning) {
        // Changes only the flag, without touching the camera; closeCamera still stops the preview
        // while autofocus is active, even if this was set to false.
        previewing = scanning;
    }
}
