/*
 * Shows a QR scanning mode: it inflates a finder frame with a sweeping scan line and hooks a
 * decoder into the camera preview supplied through setDevice. setDevice configures the reader with
 * the camera's framing rect, orientation and resolution and wraps it in a preview callback. start
 * posts the callback installation to the scan looper, and stop cancels pending posts and detaches
 * the callback. attach must run before start, because start uses the tips view and layoutFinder
 * stores the height the scan animation needs. Pictures from the photo picker reach the same reader
 * through submit.
 */
package com.vivo.vhome.discover;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.qrcode.DecodeHandler;
import com.vivo.vhome.qrcode.QrDecodeHandler;
import com.vivo.vhome.camera.CameraPreviewCallback;
import com.vivo.vhome.camera.CameraScanManager;
import com.vivo.vhome.utils.DeviceScanExecutor;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ScreenUtils2;

/**
 * 扫描二维码方式
 */
class QrCodeScanView extends ScanModel {
    private FrameLayout mainScanFrame;
    private ImageView scanEffectView;
    private View rootView;
    private TextView scanTipsView;
    private boolean isAnimating = false;
    private ValueAnimator scanAnimator = null;
    private int finderHeight = 0;

    /**
     * Decoder used for live preview frames and for submitted content.
     */
    private DecodeHandler reader;
    /**
     * Preview callback wrapping reader; it is null until setDevice and is rebuilt on each
     * setDevice call.
     */
    private CameraPreviewCallback decodeHandler;
    /**
     * Bound to the scan looper from DeviceScanExecutor, so posted work runs on that looper's
     * thread.
     */
    private Handler handler;

    private boolean showTips;

    /**
     * from selects the reader: 3 gives a QrDecodeHandler, and any other value keeps a
     * DecodeHandler.
     */
    public QrCodeScanView(int from, boolean showTips) {
        reader = new DecodeHandler();
        handler = new Handler(DeviceScanExecutor.getInstance().getScanLooper());
        this.showTips = showTips;
        if (from == 1) {
            reader = new DecodeHandler();
        } else if(from == 3) {
            reader = new QrDecodeHandler();
        }

    }

    @Override
    @SuppressLint("InflateParams")
    public void attach(ViewGroup parent, ScanPanel panel) {
        super.attach(parent, panel);
        // The view is inflated and added only on the first attach; later attaches reuse it and
        // only lay out the finder again.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.model_qr_code, null);
            parent.addView(rootView);
            mainScanFrame = rootView.findViewById(R.id.main_scan_frame);
            scanEffectView = rootView.findViewById(R.id.scan_effect_view);

            scanTipsView = rootView.findViewById(R.id.scan_tips);
            // The font-size level passed here depends on whether the locale is Chinese.
            if(FontSizeUtils.isChinaLocale()){
                FontSizeUtils.fixFontSize(scanTipsView.getContext(), scanTipsView, 6);
            }else{
                FontSizeUtils.fixFontSize(scanTipsView.getContext(), scanTipsView, 5);
            }
            if (showTips) {
                scanTipsView.setVisibility(View.VISIBLE);
                scanTipsView.setText(scanTipsView.getContext().getResources().getString(R.string.ir_scan_qr_tips2));
            } else {
                scanTipsView.setVisibility(View.GONE);
            }
            mainScanFrame.setVisibility(View.VISIBLE);
            // The scan line stays hidden until the animation starts.
            scanEffectView.setVisibility(View.GONE);
        }
        layoutFinder();
    }

    public void layoutFinder() {
        // Called before attach has set context, this does nothing.
        if(context==null)
            return;

        int height = ScreenUtils2.getDimensionPixelSize2(context,R.dimen.qrcode_finder_height);
        int marginTop = ScreenUtils2.getDimensionPixelSize2(context,R.dimen.qrcode_finder_margin_top);
        int screenWidth = ScreenUtils2.getScreenWidth(context);
        // Each side margin is half of the screen width left over after one finder height, so the
        // frame is a centered square; a 1080 px screen and a 600 px finder give 240 px on each
        // side.
        int marginLR =  (screenWidth-ScreenUtils2.getDimensionPixelSize2(context,R.dimen.qrcode_finder_height))/2;

        RelativeLayout.LayoutParams parentParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        parentParam.topMargin = marginTop;
        parentParam.setMarginStart(marginLR);
        parentParam.setMarginEnd(marginLR);
        mainScanFrame.setLayoutParams(parentParam);

        // Stored for startScanAnimation, which does nothing while this is 0.
        finderHeight = height;

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scanEffectView.setLayoutParams(param);
    }

    @Override
    public void start() {
        startScanAnimation();
        // Posted rather than run directly, so the callback is installed on the scan looper; if
        // setDevice has not run yet, the runnable does nothing.
        handler.post(startPreviewRunnable);
        if (showTips) {
            scanTipsView.setVisibility(View.VISIBLE);
        } else {
            scanTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stop() {
        // Drops a pending startPreviewRunnable, so it cannot reattach the preview callback after
        // stop.
        handler.removeCallbacksAndMessages(null);
        if (scanTipsView != null) {
            scanTipsView.setVisibility(View.GONE);
        }

        if (device != null) {
            device.setPreviewCallback((Camera.PreviewCallback)null);
        }
        stopScanAnimation();
    }

    @Override
    void restart() {

    }

    @Override
    void pickPhoto() {
        parent.choosePhoto();
        DataReportHelper.reportAiScanAlbumClick(1, 0);
    }

    @Override
    void submit(String content) {
        if (reader != null) {
            reader.scanImage(content);
        }
    }

    @Override
    void onSlideClick() {

    }

    @Override
    public void setDevice(CameraScanManager scanManager, boolean isPreview) {
        super.setDevice(scanManager, isPreview);
        // The decoder is reconfigured for each manager, because the framing rect, orientation and
        // resolution come from the new one.
        configureDecoder(scanManager);
        // When the camera is already previewing, frames are requested at once instead of waiting
        // for start.
        if (isPreview) {
            scanManager.setPreviewCallback(decodeHandler);
            scanManager.requestPreviewFrame();
        }
    }

    private Runnable startPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against start running before setDevice has supplied a device and created
            // decodeHandler.
            if (device != null && decodeHandler != null) {
                device.setPreviewCallback(decodeHandler);
                device.requestPreviewFrame();
            }
        }
    };

    private void configureDecoder(CameraScanManager scanManager) {
        // new Handler() binds to the looper of the thread calling setDevice, and the empty
        // callback ignores possible result points found while decoding.
        reader.initReader(new Handler(), new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {

            }
        });
        reader.setViewRect(scanManager.getFramingRect());
        reader.setRotation(scanManager.getOrientation());
        reader.setCameraResolution(scanManager.getCameraResolution());
        decodeHandler = new CameraPreviewCallback(reader, R.id.decode, scanManager);
    }

    private void startScanAnimation() {
        if (isAnimating) {
            return;
        }

        // Before layoutFinder the travel distance would be zero, so the animation is skipped; a
        // start before attach shows no scan line.
        if (finderHeight == 0) {
            return;
        }

        isAnimating = true;
        if (scanAnimator == null) {
            // Slides the scan line from one finder height above its place down into place every
            // 1500 ms, restarting from the top forever; the animator is built once and reused.
            scanAnimator = ValueAnimator.ofFloat(-1.0F * finderHeight, 0);
            scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    scanEffectView.setTranslationY(value);
                }
            });
            scanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scanAnimator.setDuration(1500);
            scanAnimator.setRepeatMode(ValueAnimator.RESTART);
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        scanAnimator.start();
        mainScanFrame.setVisibility(View.VISIBLE);
        scanEffectView.setVisibility(View.VISIBLE);
    }

    private void stopScanAnimation() {
        if (!isAnimating) {
            return;
        }

        isAnimating = false;
        // The view is hidden after cancel, and the next start replays the sweep from the top.
        scanAnimator.cancel();
        scanEffectView.setVisibility(View.GONE);
    }
}
