/*
 * Shows the QR scanning page: a finder frame with a looping scan-line animation, a tip line that
 * changes over time, and a decoder fed by camera preview frames. setCamera configures the decoder
 * from the camera's resolution, framing rect and rotation, then wraps it in a QrDecodeTask that
 * becomes the preview callback. onResume reinstalls that task through the scan-thread handler and
 * restarts the animation and tips. onPause removes the callback, the pending posts and the
 * animation. The constructor's model picks the decoder class.
 */
package com.vivo.vhome.discover;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.qrcode.BaseDecodeHandler;
import com.vivo.vhome.qrcode.ZxingDecodeHandler;
import com.vivo.vhome.camera.CameraHolder;
import com.vivo.vhome.camera.QrDecodeTask;
import com.vivo.vhome.utils.DeviceScanThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils;

class QrCodeView extends DiscoverPage implements View.OnClickListener {
    /**
     * After 5 s the tip switches to a wait message, and after 10 s to a help message that opens
     * help when tapped.
     */
    private static final int WAIT_TIPS_DELAY_MS = 5000;
    private static final int HELP_TIPS_DELAY_MS = 10000;

    private boolean scanning = false;
    private FrameLayout scanFrame;
    private ImageView scanEffectView;
    private ValueAnimator scanAnimator = null;
    /**
     * Finder height, set in attach; it stays 0 before that, which keeps startScanAnimation from
     * running.
     */
    private int scanHeight = 0;

    /**
     * Replaced by a ZxingDecodeHandler when the model is 3; a BaseDecodeHandler is used for every
     * other model.
     */
    private BaseDecodeHandler qrReader = new BaseDecodeHandler();
    private QrDecodeTask decodeTask;
    private TextView tipsView;

    /**
     * decodeRunnable is posted to DeviceScanThread's looper.
     */
    private Handler uiHandler = new Handler(DeviceScanThread.getInstance().getLooper());

    public QrCodeView(int model) {
        if (model == 1) {
            qrReader = new BaseDecodeHandler();
        } else if (model == 3) {
            qrReader = new ZxingDecodeHandler();
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void attach(ViewGroup container, DiscoverManager controller) {
        super.attach(container, controller);
        // Unlike AiModelView, every attach inflates and adds a new view.
        LayoutInflater inflater = LayoutInflater.from(context);
        View child = inflater.inflate(R.layout.model_qr_code, null);
        container.addView(child);

        scanFrame = child.findViewById(R.id.main_scan_frame);
        scanEffectView = child.findViewById(R.id.scan_effect_view);
        tipsView = child.findViewById(R.id.scan_tips);
        tipsView.setOnClickListener(this);

        // The frame is the screen width minus the left margin on both sides, so with leftMargin it
        // sits centered; for example, a 1080 px screen with a 60 px margin gives 960 px.
        int finderWidth = ScreenUtils.getScreenWidth() - ScreenUtils.getDimenPixelSize(R.dimen.qrcode_finder_margin_left) * 2;
        int finderHeight = ScreenUtils.getDimenPixelSize(R.dimen.qrcode_finder_height);

        // 平铺和大屏扫码框的位置，边距不同
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(finderWidth, finderHeight);
        if (ScreenUtils.isLargeScreen()) {
            flp.topMargin = ScreenUtils.getDimenPixelSize(R.dimen.qrcode_finder_margin_top_16_9);
        } else {
            flp.topMargin = ScreenUtils.getDimenPixelSize(R.dimen.qrcode_finder_margin_top);
        }
        flp.leftMargin = ScreenUtils.getDimenPixelSize(R.dimen.qrcode_finder_margin_left);
        scanFrame.setLayoutParams(flp);
        scanFrame.setVisibility(View.VISIBLE);

        // The scan effect fills the frame and stays hidden until the animation starts.
        scanHeight = finderHeight;
        FrameLayout.LayoutParams scanEffectLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scanEffectView.setLayoutParams(scanEffectLP);
        scanEffectView.setVisibility(View.GONE);

        // Starts the tip timers; onResume posts them again.
        showWaitTips();
    }

    /**
     * Resets to the first tip and schedules both later tips relative to now.
     */
    private void showWaitTips() {
        tipsView.setText(R.string.qrcode_add_tips_v2);
        tipsView.postDelayed(waitTipRunnable, WAIT_TIPS_DELAY_MS);
        tipsView.postDelayed(helpTipRunnable, HELP_TIPS_DELAY_MS);
    }

    private Runnable waitTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipsView != null) {
                tipsView.setText(R.string.tips_qrcode_wait);
            }
        }
    };

    private Runnable helpTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipsView != null) {
                tipsView.setText(R.string.tips_qrcode_help);
            }
        }
    };

    @Override
    public void onResume() {
        startScanAnimation();
        uiHandler.post(decodeRunnable);
        showWaitTips();
    }

    @Override
    public void onPause() {
        // Clears every pending post on the scan-thread handler, including a queued decodeRunnable.
        uiHandler.removeCallbacksAndMessages(null);
        if (tipsView != null) {
            // removeCallbacks drops every pending post of each runnable, including the ones queued
            // by both attach and onResume.
            tipsView.removeCallbacks(waitTipRunnable);
            tipsView.removeCallbacks(helpTipRunnable);
        }
        if (camera != null) {
            // Frames stop reaching the decoder until decodeRunnable or setCamera installs the task
            // again.
            camera.setPreviewCallback((Camera.PreviewCallback) null);
        }
        stopScanAnimation();
    }

    @Override
    boolean needsCamera() {
        return true;
    }

    @Override
    void showToast(String msg) {
        // The string is passed to the decoder's scanImage instead of being displayed.
        if (qrReader != null) {
            qrReader.scanImage(msg);
        }
    }

    @Override
    void release() {
    }

    @Override
    public void setCamera(@NonNull CameraHolder camera, boolean startDecode) {
        // The decoder is set up on every call; with startDecode false the task is built but
        // installed only later, by decodeRunnable.
        super.setCamera(camera, startDecode);
        setupDecoder(camera);
        if (startDecode) {
            camera.setPreviewCallback(decodeTask);
            camera.requestPreviewFrame();
        }
    }

    private void setupDecoder(@NonNull CameraHolder camera) {
        // new Handler() binds to the calling thread's looper, so setCamera must run on a thread
        // that has one; the result-point callback ignores the points it gets.
        qrReader.init(new Handler(), new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint resultPoint) {
            }
        });
        qrReader.setResolution(camera.getCameraResolution());
        qrReader.setViewRect(camera.getFramingRect());
        qrReader.setRotation(camera.getCwRotation());
        decodeTask = new QrDecodeTask(qrReader, R.id.decode, camera);
    }

    private void startScanAnimation() {
        // Guarded so that a repeated resume does not restart an animation that is already running.
        if (!scanning && scanHeight != 0) {
            scanning = true;
            if (scanAnimator == null) {
                // Moves the scan effect from one finder height above its place down to 0 every 1.5
                // s, repeating without end.
                scanAnimator = ValueAnimator.ofFloat(-1 * scanHeight, 0);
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
            scanFrame.setVisibility(View.VISIBLE);
            scanEffectView.setVisibility(View.VISIBLE);
        }
    }

    private Runnable decodeRunnable = new Runnable() {
        @Override
        public void run() {
            // Needs setCamera to have run, because decodeTask is built there.
            if (camera != null && decodeTask != null) {
                camera.setPreviewCallback(decodeTask);
                camera.requestPreviewFrame();
            }
        }
    };

    private void stopScanAnimation() {
        if (scanning) {
            scanning = false;
            // Runs only while scanning, and scanning is set only after scanAnimator has been
            // created, so the animator is not null here.
            scanAnimator.cancel();
            scanEffectView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_tips:
                if (tipsView != null) {
                    // Help opens only once the tip has reached the help text; taps on the earlier
                    // tips do nothing.
                    if (TextUtils.equals(tipsView.getText(), ScreenUtils.getStringById(R.string.tips_qrcode_help))) {
                        String helpTitle = context.getString(R.string.help);
                        String helpContent = context.getString(R.string.qrcode_add_help_msg);

                        IntentUtils2.gotoDeviceConnectHelp(context, helpTitle, helpContent);

                        DataReportHelper.reportQrCodeHelpClick();
                    }
                }
                break;
            default:
                break;
        }
    }
}
