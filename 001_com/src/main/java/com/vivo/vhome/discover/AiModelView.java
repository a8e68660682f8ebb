/*
 * Shows the AI scan page over the camera area, lets the user switch between two scan modes, and
 * turns one camera frame into a bitmap for the crop screen. attach inflates the layout once and
 * wires up the tabs, the album button and the slide view. setCamera builds a preview callback but
 * does not install it. A tap on the slide view posts restoreCameraRunnable, which installs that
 * callback and asks for one frame. That frame is converted, rotated, cropped to the screen's
 * aspect ratio, stored in FrameHolder and passed on by opening the crop page.
 */
package com.vivo.vhome.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.discover.ai.FrameHolder;
import com.vivo.vhome.camera.CameraHolder;
import com.vivo.vhome.utils.DeviceScanThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.ByteArrayOutputStream;

class AiModelView extends DiscoverPage implements View.OnClickListener {
    private static final String TAG = DiscoverPage.class.getSimpleName();

    private View contentView;
    private TextView tipsView;
    private TextView shapeTab;
    private TextView ocrTab;
    private Camera.PreviewCallback previewCallback;
    /**
     * Bound to DeviceScanThread's looper, so runnables posted here, such as restoreCameraRunnable,
     * run on that thread rather than on the caller's.
     */
    private Handler uiHandler = new Handler(DeviceScanThread.getInstance().getLooper());
    /**
     * Mode passed to the crop page and to the reports: 2 while the shape tab is selected, which is
     * the default and matches attach, and 1 after the ocr tab is tapped.
     */
    private int scanMode = 2;

    @Override
    @SuppressLint("InflateParams")
    void attach(ViewGroup container, DiscoverManager controller) {
        super.attach(container, controller);
        // Only the first attach inflates the view; a later attach reuses it and just reports
        // exposure again.
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.model_ai, null);
            container.addView(contentView);

            tipsView = contentView.findViewById(R.id.tips_tv);
            shapeTab = contentView.findViewById(R.id.shape_tv);
            ocrTab = contentView.findViewById(R.id.orc_tv);
            shapeTab.setOnClickListener(this);
            ocrTab.setOnClickListener(this);

            final LinearLayout scanModelLayout = (LinearLayout) contentView.findViewById(R.id.ai_scan_model_layout);
            View slideView = contentView.findViewById(R.id.slideView);
            View albumImageView = contentView.findViewById(R.id.album_imageView);
            albumImageView.setOnClickListener(this);
            slideView.setOnClickListener(this);
            // Posted so the margin is changed after the layout has its layout params; when the
            // navigation bar is reported hidden, its height is added to the dimen margin.
            scanModelLayout.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) scanModelLayout.getLayoutParams();
                    if (rllp != null) {
                        int bottomMargin = ScreenUtils.getDimenPixelSize(R.dimen.ai_scan_model_btn_bottom_margin);
                        rllp.bottomMargin = ScreenUtils.isNavigationBarHidden() ? (bottomMargin + ScreenUtils.getNavigationBarHeight()) : bottomMargin;
                        scanModelLayout.setLayoutParams(rllp);
                    }
                }
            });
            shapeTab.setSelected(true);
            ocrTab.setSelected(false);
        }
        // Reported on every attach, with the current mode.
        DataReportHelper.reportAiScanExposure(scanMode);
    }

    @Override
    void onResume() {
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    void onPause() {
        contentView.setVisibility(View.GONE);
        // Drops a restore that was posted but has not run yet, so no frame is requested after the
        // page is hidden.
        uiHandler.removeCallbacks(restoreCameraRunnable);
        if (camera != null) {
            // Clearing the callback keeps frames out of the crop flow while paused; only a later
            // slide-view tap installs it again.
            camera.setPreviewCallback((Camera.PreviewCallback) null);
        }
    }

    @Override
    boolean needsCamera() {
        return false;
    }

    /**
     * The message is not displayed; it goes to gotoAICrop as its second argument, together with
     * the current scan mode.
     */
    @Override
    void showToast(String msg) {
        // 跳转到裁剪图片页面
        IntentUtils2.gotoAICrop(context, msg, scanMode, null, false, null);
    }

    @Override
    public void release() {
    }

    @Override
    public void setCamera(CameraHolder camera, boolean hasPermission) {
        super.setCamera(camera, hasPermission);
        // Rebuilt on every setCamera but installed only by restoreCameraRunnable, so frames are
        // ignored until the slide view is tapped.
        previewCallback = new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Frames that arrive while the page is hidden are dropped.
                if (contentView.getVisibility() == View.VISIBLE) {
                    try {
                        Camera.Parameters parameters = camera.getParameters();
                        if (parameters == null) {
                            VHomeLog.logDebug(TAG, "[onPreviewFrame] parameters null.");
                            return;
                        }
                        Camera.Size size = parameters.getPreviewSize();
                        if (size == null) {
                            VHomeLog.logDebug(TAG, "[onPreviewFrame] size null.");
                            return;
                        }

                        int width = size.width;
                        int height = size.height;
                        // Encodes the raw preview buffer as JPEG at quality 50 and decodes it
                        // again, which turns the preview-format data into a Bitmap.
                        YuvImage image = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);
                        ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
                        image.compressToJpeg(new Rect(0, 0, width, height), 50, outputSteam);
                        byte[] jpegByte = outputSteam.toByteArray();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegByte, 0, jpegByte.length);
                        if (bitmap == null) {
                            return;
                        }
                        Matrix matrix = new Matrix();
                        // The frame is turned 90 degrees before cropping, so cropToRatio sees the
                        // swapped size; for example, a 1920x1080 preview becomes 1080x1920.
                        matrix.postRotate(90);

                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        bitmap = cropToRatio(bitmap, getScreenRatio(context));

                        // The bitmap travels through the FrameHolder singleton rather than the
                        // intent, which is why gotoAICrop gets an empty message.
                        FrameHolder.getInstance().setBitmap(bitmap);
                        // Checked again because the page may have been hidden while the frame was
                        // being converted.
                        if (contentView.getVisibility() == View.VISIBLE) {
                            // 跳转到裁剪图片页面
                            IntentUtils2.gotoAICrop(context, "", scanMode, null, false, null);
                        }
                    } catch (Exception e) {
                        // A failure during conversion is only printed, and no crop page opens for
                        // that frame.
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Returns a centered crop whose width/height equals ratio and recycles the input, so callers
     * must use only the returned bitmap; if the ratios already match within 0.0001, the input
     * comes back untouched. Example: a 1080x1920 frame on a 1080x2340 screen gives ratio ≈0.4615
     * against r 0.5625, so width becomes (int)(1920*0.4615)=886, x=(1080-886)/2=97, and the full
     * height is kept.
     */
    private static Bitmap cropToRatio(Bitmap bitmap, float ratio) {
        int w = bitmap.getWidth();  // 得到图片的宽，高
        int h = bitmap.getHeight();
        float r = (float) w / h;
        if (Math.abs(r - ratio) < 0.0001f) {
            return bitmap;
        }
        int retX, retY;
        int retWidth;
        int retHeight;
        // When the frame is too wide, the full height is kept and both sides are trimmed;
        // otherwise the full width is kept and top and bottom are trimmed.
        if (r > ratio) {
            retWidth = (int) (h * ratio);
            retHeight = h;
            retX = (w - retWidth) / 2;
            retY = 0;
        } else {
            retWidth = w;
            retHeight = (int) (w / ratio);
            retX = 0;
            retY = (h - retHeight) / 2;
        }
        Bitmap rb = Bitmap.createBitmap(bitmap, retX, retY, retWidth, retHeight);
        bitmap.recycle();
        return rb;
    }

    /**
     * Real metrics measure the whole display, including the system bar areas.
     */
    private static Size getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        }

        return new Size(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Width divided by height, for example 1080/2340 ≈ 0.4615 in portrait.
     */
    private static float getScreenRatio(Context context) {
        Size size = getScreenSize(context);
        float ratio = (float) size.getWidth() / size.getHeight();
        return ratio;
    }

    @Override
    public void onClick(View view) {
        // Album taps go through the controller to its OnChoosePhotoListener; tab taps change
        // scanMode, the tips text and the selection and then report the new mode; slide-view taps
        // set up a single-frame capture.
        switch (view.getId()) {
            case R.id.album_imageView:
                controller.onChoosePhotoClicked();

                DataReportHelper.reportAiScanAlbumClick(2, scanMode);
                break;
            case R.id.shape_tv:
                scanMode = 2;
                if (tipsView != null) {
                    tipsView.setText(R.string.ai_scan_model_shape_tips);
                }
                if (shapeTab != null) {
                    shapeTab.setSelected(true);
                }
                if (ocrTab != null) {
                    ocrTab.setSelected(false);
                }

                DataReportHelper.reportAiScanExposure(scanMode);
                break;
            case R.id.orc_tv:
                scanMode = 1;
                if (tipsView != null) {
                    tipsView.setText(R.string.ai_scan_model_ocr_tips);
                }
                if (shapeTab != null) {
                    shapeTab.setSelected(false);
                }
                if (ocrTab != null) {
                    ocrTab.setSelected(true);
                }

                DataReportHelper.reportAiScanExposure(scanMode);
                break;
            case R.id.slideView:
                // Posted rather than run directly, so the camera calls happen on the handler's
                // thread.
                uiHandler.post(restoreCameraRunnable);

                DataReportHelper.reportAiScanCameraClick(scanMode);
                break;
        }
    }

    /**
     * Needs both a camera and a built callback, so setCamera must have run first;
     * requestPreviewFrame then delivers the frame that previewCallback handles.
     */
    private Runnable restoreCameraRunnable = new Runnable() {
        @Override
        public void run() {
            if (camera != null && previewCallback != null) {
                camera.setPreviewCallback(previewCallback);
                camera.requestPreviewFrame();
            }
        }
    };

    /**
     * Read by DiscoverManager.getScanMode.
     */
    public int getScanMode() {
        return scanMode;
    }
}
