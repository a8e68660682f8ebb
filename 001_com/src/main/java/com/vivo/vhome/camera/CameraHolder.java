/*
 * Drives the legacy android.hardware.Camera (camera id 0) for a QR scan screen. openCamera stores
 * the target view and viewfinder, opens the camera and picks a preview size from the view size and
 * display rotation. startPreview attaches a SurfaceHolder or SurfaceTexture, starts autofocus and
 * asks for one frame for the stored preview callback; each later frame needs another
 * requestPreviewFrame call. getFramingRect maps the viewfinder rectangle from view pixels into
 * camera image pixels and caches it. closeCamera stops the preview, releases the device and clears
 * every field, so a reopen starts from scratch and the callback must be set again.
 */
package com.vivo.vhome.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.client.android.camera.CameraConfigurationUtils;
import com.vivo.vhome.ui.widget.ViewfinderView;
import com.vivo.vhome.utils.VHomeLog;

import java.io.IOException;
import java.util.Objects;

public class CameraHolder {

    private static final String TAG = "CameraScanManager";

    /**
     * Set only by the SurfaceHolder overload of startPreview and cleared by closeCamera; the
     * texture path never uses it.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * True only after a startPreview call got as far as camera.startPreview; closeCamera reads it
     * to decide whether stopPreview must run before release.
     */
    private boolean previewing = false;
    private Camera camera;
    /**
     * Viewfinder rectangle in camera image pixels, computed lazily by getFramingRect and reset
     * only by closeCamera.
     */
    private Rect framingRect;
    /**
     * Preview size in camera axes; QrDecodeTask sends it as the width and height of each frame,
     * and setDesiredCameraParameters overwrites it with the size the camera actually accepted.
     */
    private Point cameraResolution;
    /**
     * Size passed to setPreviewSize; it starts from the same calculation as cameraResolution and
     * the two are kept equal after read-back.
     */
    private Point previewResolution;
    private Context context;
    private AutoFocusManager autoFocusManager;
    /**
     * Clockwise degrees, one of 0, 90, 180 or 270, used both for setDisplayOrientation and to
     * decide in getFramingRect whether image width and height are swapped against the view.
     */
    private int cwRotation = 0;
    private Camera.PreviewCallback previewCallback;
    /**
     * Always false here, so the verbose and debug logs it guards do not run.
     */
    private boolean debug = false;
    /**
     * SurfaceView or TextureView whose drawing rect is the coordinate space getFramingRect scales
     * from; null until openCamera runs.
     */
    private View parentView;
    private Point viewResolution;        //视图（包括surfaceView以及textureView）的分辨率，非显示占满区域
    /**
     * Source of the finder rectangle in getFramingRect, which dereferences it whenever parentView
     * is set.
     */
    private ViewfinderView viewfinderView;

    private static final int PREVIEW_MODE_NONE = 0;
    private static final int PREVIEW_MODE_SURFACE_VIEW = 1;
    private static final int PREVIEW_MODE_TEXTURE_VIEW = 2;

    private int previewMode = PREVIEW_MODE_NONE;

    /**
     * Keeping the application context rather than the caller's means the holder does not keep an
     * Activity reachable.
     */
    public CameraHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 打开照相机
     *
     * @param surfaceResolution surfaceView分辨率
     */
    public boolean openCamera(Point surfaceResolution, ViewfinderView viewfinderView, SurfaceView surfaceView) {
        // The views are stored before opening because getFramingRect reads them later; they stay
        // set even when openCameraCore returns false.
        previewMode = PREVIEW_MODE_SURFACE_VIEW;
        this.parentView = surfaceView;
        this.viewfinderView = viewfinderView;
        return openCameraCore(surfaceResolution);
    }

    /**
     * 打开照相机
     *
     * @param textureViewResolution textureView分辨率
     */
    public boolean openCamera(Point textureViewResolution, ViewfinderView viewfinderView, TextureView textureView) {
        // Same as the SurfaceView overload except for the view type; the resolution is the
        // TextureView's size in pixels.
        previewMode = PREVIEW_MODE_TEXTURE_VIEW;
        this.parentView = textureView;
        this.viewfinderView = viewfinderView;
        return openCameraCore(textureViewResolution);
    }

    /**
     * 打开照相机核心方法
     *
     * @param resolution view分辨率
     */
    private boolean openCameraCore(Point resolution) {
        // Any exception, from Camera.open or from the resolution and parameter steps, is logged
        // and reported as false; if it happens after Camera.open, camera stays non-null, so isOpen
        // is true and closeCamera is still needed to release it.
        try {
            Camera.CameraInfo mCameraInfo;
            mCameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(0, mCameraInfo);

            // Only camera id 0 is used; calculateResolutions reads the orientation of the same id,
            // so both must change together.
            camera = Camera.open(0);
            // Must be assigned before calculateResolutions, which reads viewResolution.
            viewResolution = resolution;
            // 计算预览以及相机分辨率
            calculateResolutions();
            //照相机参数设置
            return setDesiredCameraParameters();
        } catch (Exception e) {
            VHomeLog.logError(TAG, "[openCameraCore] E:" + e);
            return false;
        }
    }

    /**
     * Must be called before startPreview, which requests the first frame with whatever callback is
     * stored at that moment; closeCamera sets it back to null.
     */
    public void setPreviewCallback(Camera.PreviewCallback qrDecodeTask) {
        previewCallback = qrDecodeTask;
    }

    /**
     * 计算预览以及相机分辨率
     */
    private void calculateResolutions() {
        // 获取Camera的分辨率
        Camera.Parameters parameters = camera.getParameters();

        // 获取当前界面的旋转角度
        WindowManager manager = (WindowManager) Objects.requireNonNull(context.getSystemService(Context.WINDOW_SERVICE));
        // Rotation of the default display, one of the Surface.ROTATION_* constants.
        int rotation = manager.getDefaultDisplay().getRotation();
        // 角度转换
        int degrees = 0;
        // Converts the Surface.ROTATION_* value into degrees so it can be subtracted from the
        // sensor orientation.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            // Other multiples of 90 are normalised into 0..359, e.g. -90 gives (360 - 90) % 360 =
            // 270; anything else throws, which openCameraCore catches and turns into false.
            default:
                if (rotation % 90 == 0) {
                    degrees = (360 + rotation) % 360;
                } else {
                    throw new IllegalArgumentException("Bad rotation: " + rotation);
                }
        }

        // 获取相机的朝向
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Sensor orientation of camera 0; e.g. orientation 90 with the display at ROTATION_0 gives
        // cwRotation (90 + 360 - 0) % 360 = 90, and with the display at ROTATION_90 it gives 0;
        // adding 360 keeps the value non-negative before the modulo.
        Camera.getCameraInfo(0, info);
        // 计算图像要旋转多少度
        cwRotation = (info.orientation + 360 - degrees) % 360;

        // 如果是标准的竖屏的，图像应该要旋转90°或者270°
        if (cwRotation == 90 || cwRotation == 270) {
            //如果最终不是竖屏，则交换显示与分辨率的宽高
            Point pointResolution = new Point();
            // For a quarter-turn the view's width and height are swapped before matching, e.g. a
            // 1080x2340 view asks for a 2340x1080 preview, so the size is chosen in the camera's
            // axes.
            pointResolution.x = viewResolution.y;
            pointResolution.y = viewResolution.x;
            // Both fields get the result of the same call with the same input, so they start with
            // equal values.
            cameraResolution = CameraConfigurationUtils.findBestPreviewSizeValue(parameters, pointResolution);
            previewResolution = CameraConfigurationUtils.findBestPreviewSizeValue(parameters, pointResolution);

        } else { //标准的竖屏，则显示与分辨率宽高相同
            // At 0 or 180 degrees the view and image axes agree, so the view size is matched
            // unchanged.
            cameraResolution = CameraConfigurationUtils.findBestPreviewSizeValue(parameters, viewResolution);
            previewResolution = CameraConfigurationUtils.findBestPreviewSizeValue(parameters, viewResolution);
        }

        if (debug) {
            VHomeLog
                    .logVerbose(
                            TAG,
                            "viewResolution resolution: " + viewResolution + " Camera resolution: "
                                    + cameraResolution + " cwRotationFromDisplayToCamera " + cwRotation);
        }

    }

    /**
     * 设置Camera参数
     */
    private boolean setDesiredCameraParameters() {
        // Applies previewResolution and cwRotation to the open camera; any exception, including a
        // rejected setParameters, is logged and gives false, which openCameraCore returns.
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(previewResolution.x, previewResolution.y);
            camera.setParameters(parameters);
            // 旋转角度
            camera.setDisplayOrientation(cwRotation);

            // Reads back the size the camera actually uses, which can differ from the one
            // requested.
            Camera.Size afterSize = camera.getParameters().getPreviewSize();
            if (afterSize != null && debug) {
                VHomeLog.logDebug(TAG, "[setDesiredCameraParameters] afterSize : " + afterSize.width + " x " + afterSize.height);
            }

            // When the camera settled on another size, both Points are overwritten in place so the
            // frame size QrDecodeTask reports matches the real buffer; the warning logs the
            // requested size because it runs before the overwrite.
            if (null != afterSize && (previewResolution.x != afterSize.width || previewResolution.y != afterSize.height)) {
                VHomeLog.logWarn(TAG, "[setDesiredCameraParameters] supported preview size:"
                        + previewResolution.toString());
                previewResolution.x = afterSize.width;
                previewResolution.y = afterSize.height;
                cameraResolution.x = afterSize.width;
                cameraResolution.y = afterSize.height;
            }
            return true;
        } catch (Exception e) {
            VHomeLog.logError(TAG, "[setDesiredCameraParameters] ex：" + e);
            return false;
        }
    }

    /**
     * 预览
     */
    public void startPreview(SurfaceTexture surfaceTexture) {
        // Does nothing when the camera is not open or the texture is null; an IOException from
        // setPreviewTexture returns before the preview starts, leaving previewing false.
        if (camera == null || surfaceTexture == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // 开始预览
        camera.startPreview();
        // Unlike the SurfaceHolder overload, a RuntimeException from camera.startPreview or
        // autofocus is not caught here and reaches the caller.
        previewing = true;

        // 自动聚焦
        autoFocusManager = new AutoFocusManager(context, camera);
        autoFocusManager.startAutoFocus();

        // Requests the first one-shot frame; nothing is requested if setPreviewCallback has not
        // been called.
        requestPreviewFrame();
    }

    /**
     * 预览
     */
    public void startPreview(SurfaceHolder surfaceHolder) {

        // Returns silently when there is no holder or the camera is not open, so the caller cannot
        // tell a skipped start from a started one except through isPreviewing.
        if (surfaceHolder == null || camera == null) {
            return;
        }

        this.surfaceHolder = surfaceHolder;

        try {
            camera.setPreviewDisplay(this.surfaceHolder);
            // 开始预览
            camera.startPreview();
            previewing = true;

            // 自动聚焦
            autoFocusManager = new AutoFocusManager(context, camera);
            autoFocusManager.startAutoFocus();

            requestPreviewFrame();
        } catch (Exception e) {
            // Any failure along the way leaves previewing false, so closeCamera does not call
            // stopPreview for it.
            previewing = false;
            VHomeLog.logError(TAG, "[startPreview] e:" + e);
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        // Each step checks for null, so it can run when nothing was started; previewing is reset
        // even when camera is null.
        try {
            // 停止聚焦
            if (autoFocusManager != null) {
                autoFocusManager.cancelAutoFocus();
                autoFocusManager = null;
            }
            // 停止预览
            if (camera != null) {
                camera.stopPreview();
            }
            previewing = false;
        } catch (Exception e) {
            VHomeLog.logError(TAG, "[stopPreview] e:" + e);
        }

    }

    /**
     * 关闭照相机
     */
    public synchronized void closeCamera() {
        // Synchronized with isOpen, requestOnePreviewFrame and getFramingRect, so those cannot see
        // the camera half-released.
        try {
            // The preview and autofocus are stopped before release, since release invalidates the
            // Camera object.
            if (isPreviewing()) {
                // 先停止预览
                stopPreview();
            }
            if (camera != null) {
                // Nulling the field makes isOpen false and makes startPreview, setTorch and
                // isTorchOn return early.
                camera.release();
                camera = null;
            }

            // Everything derived from the old session is dropped: the framing rect cache is
            // recomputed on next use and setPreviewCallback has to be called again.
            surfaceHolder = null;
            previewing = false;
            cameraResolution = null;
            previewResolution = null;
            framingRect = null;
            cwRotation = 0;
            viewResolution = null;
            viewfinderView = null;
            parentView = null;
            previewCallback = null;
        } catch (Exception e) {
            VHomeLog.logError(TAG, "[closeCamera] e:" + e);
        }
    }

    /**
     * Reports only whether a Camera object is held, not whether a preview is running.
     */
    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * 是否已经预览
     */
    public boolean isPreviewing() {
        return previewing;
    }

    // 表示获取扫描区域的一帧显示数据
    private synchronized void requestOnePreviewFrame(Camera.PreviewCallback cb) {
        // A null callback is ignored; this is the case before setPreviewCallback and after
        // closeCamera.
        if (cb == null) {
            return;
        }
        if (camera != null) {
            try {
                // A one-shot callback gets only the next frame and is then detached, so scanning
                // continues only if requestPreviewFrame is called again.
                camera.setOneShotPreviewCallback(cb);
            } catch (Exception e) {
                VHomeLog.logError(TAG, "[requestOnePreviewFrame] e:" + e);
            }
        }
    }

    /**
     * Null before openCamera succeeds and after closeCamera; QrDecodeTask checks for that.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * 得到扫描区域
     *
     * @return 扫描区域
     */
    public synchronized android.graphics.Rect getFramingRect() {
        // Computed once and cached; every early return below leaves the cache null, so a later
        // call tries again.
        if (framingRect == null) {
            // Null until openCamera has stored the target view.
            if (parentView == null) {
                return null;
            } else {
                // The finder rectangle is compared with the parent's drawing rect, so both must be
                // in the same coordinate space.
                Rect framingRect = viewfinderView.getFinderRect();
                Rect parentRect = new Rect();
                parentView.getDrawingRect(parentRect);
                // A zero-sized parent means the view is not laid out yet; returning here also
                // avoids dividing by zero in the scale factors.
                if (framingRect == null || parentRect.height() == 0 || parentRect.width() == 0) {
                    return null;
                }
                if (debug) {
                    VHomeLog.logDebug(TAG, " parentRect : " + parentRect + " framingRect: " + framingRect);
                }

                // Null when the camera is not open or the resolution step failed.
                if (this.cameraResolution == null) {
                    return null;
                }

                Rect frameRect = new Rect(framingRect);
                int imageHeight = 0;
                int imageWidth = 0;
                // Both branches reject a finder rect that is not fully inside the parent; at 90 or
                // 270 the camera's width is used as the image height because the displayed image
                // is turned a quarter.
                if (cwRotation == 0 || cwRotation == 180) {
                    if (framingRect.top >= parentRect.top && framingRect.bottom <= parentRect.bottom
                            && framingRect.left >= parentRect.left && framingRect.right <= parentRect.right) {
                        imageWidth = cameraResolution.x;
                        imageHeight = cameraResolution.y;
                    } else {
                        return null;
                    }
                } else {
                    if (framingRect.top >= parentRect.top && framingRect.bottom <= parentRect.bottom
                            && framingRect.left >= parentRect.left && framingRect.right <= parentRect.right) {
                        imageWidth = cameraResolution.y;
                        imageHeight = cameraResolution.x;
                    } else {
                        return null;
                    }
                }

                // Example: parent 1080x2340, cwRotation 90, cameraResolution 1920x1080 gives
                // imageWidth 1080 and imageHeight 1920; scaleWidth is 1.0 and scaleHeight
                // 1920/2340 ≈ 0.8205, so a finder top of 600 becomes 492 and a bottom of 1400
                // becomes 1148, the int cast truncating.
                double scaleWidth = imageWidth / (double) parentRect.width();
                double scaleHeight = imageHeight / (double) parentRect.height();
                frameRect.left = (int) (scaleWidth * frameRect.left);
                frameRect.right = (int) (scaleWidth * frameRect.right);
                frameRect.top = (int) (scaleHeight * frameRect.top);
                frameRect.bottom = (int) (scaleHeight * frameRect.bottom);

                // Right and bottom are limited to the image size so the rectangle never reaches
                // past the frame.
                if (frameRect.right > imageWidth) {
                    frameRect.right = imageWidth;
                }
                if (frameRect.bottom > imageHeight) {
                    frameRect.bottom = imageHeight;
                }

                // this.framingRect is still null on this path, so an empty result returns null
                // without caching and the next call computes again.
                if (frameRect.isEmpty()) {
                    return this.framingRect;
                }

                // Cached until closeCamera; later changes to the finder rectangle or layout are
                // not picked up.
                this.framingRect = frameRect;
                VHomeLog.logDebug(TAG, " frame Rect : " + frameRect);
            }
        }

        return framingRect;
    }

    public int getCwRotation() {
        return cwRotation;
    }

    /**
     * Public entry for the one-shot request; the frame consumer calls it again after handling each
     * frame.
     */
    public void requestPreviewFrame() {
        requestOnePreviewFrame(previewCallback);
    }

    /**
     * No-op when the camera is closed; failures are logged, not thrown.
     */
    public void setTorch(boolean newSetting) {
        // 如果没有Camera，则直接返回
        if (null == camera) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            setTorchParameters(parameters, newSetting);
            // The Parameters object only takes effect on the device once it is written back with
            // setParameters.
            camera.setParameters(parameters);
        } catch (Exception e) {
            VHomeLog.logError(TAG, "[setTorch] e:" + e);
        }

    }

    /**
     * 设置Flash模式
     *
     * @param parameters  Camera参数
     * @param newSetting 是否打开
     */
    private void setTorchParameters(Camera.Parameters parameters, boolean newSetting) {
        CameraConfigurationUtils.setTorch(parameters, newSetting);
    }

    /**
     * 获取Flash开关状态
     *
     * @return 开关状态
     */
    public boolean isTorchOn() {
        // True only for FLASH_MODE_ON or FLASH_MODE_TORCH; a closed camera, a null mode or an
        // exception from getParameters all give false.
        if (camera != null) {
            Camera.Parameters parameters;
            try {
                parameters = camera.getParameters();

                if (parameters == null) {
                    return false;
                }

                String flashMode = parameters.getFlashMode();
                if (flashMode != null) {
                    if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)
                            || flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                VHomeLog.logError(TAG, "[getTorchMode] e:" + e);
            }
        }
        return false;
    }

}
