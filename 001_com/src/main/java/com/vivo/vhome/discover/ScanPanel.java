/*
 * Drives the scan screen's bottom panel. bind builds a QrCodeScanView and an IrScanModel, picks
 * one by type, attaches and starts it, and wires the pin-code and supported-products tip texts,
 * the slide button and the album button inside the given container. Later calls from the host
 * (pause, resume, setDevice, submitResult, onStop) go to whichever model is current, and a
 * MotionDetector trigger asks that model to restart. bind must run first: before it the forwarding
 * methods do nothing, and rebind requires it.
 */
package com.vivo.vhome.discover;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.about.ClickableSpanTextView;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnViewClickListener;
import com.vivo.vhome.camera.CameraScanManager;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.QrcodeSupportRangeActivity;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.HighLightUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class ScanPanel implements View.OnClickListener {

    private static final String TAG = "a";
    private ImageView albumView;
    private ImageView slideView;
    private TextView tipsText;
    private Activity activity;
    private ScanModel currentModel = null;
    private ScanModel qrScanModel = null;
    private ScanModel irScanModel = null;
    private MotionDetector timer;
    private PhotoPickListener listener;
    private PinCodeListener pinCodeListener;
    private ClickableSpanTextView pinCodeTip;
    private ClickableSpanTextView supportProductsTip;
    private CameraScanManager device;
    private ViewGroup container;
    public String scanSessionId = "";

    /**
     * Registered with the MotionDetector; each trigger restarts the current model, which has no
     * effect for the IR mode.
     */
    private class TimeoutListener implements MotionDetector.TriggerListener {
        @Override
        public void onTrigger() {
            if (currentModel != null) {
                currentModel.restart();
            }
        }
    }

    ScanPanel(Activity activity, PhotoPickListener listener, PinCodeListener pinCodeListener) {
        this.activity = activity;
        this.listener = listener;
        this.pinCodeListener = pinCodeListener;
    }

    public void bind(ViewGroup container, int type, String sessionId, boolean shrink) {
        this.container = container;
        this.scanSessionId = sessionId;
        // Both models are rebuilt on every bind, but only the chosen one is attached and started.
        qrScanModel = new QrCodeScanView(type, shrink);
        irScanModel = new IrScanModel(scanSessionId);
        // Type 4 selects the IR mode; every other type uses the QR view and reports an exposure
        // with getScanType.
        if (type == 4) {
            currentModel = irScanModel;
        } else {
            currentModel = qrScanModel;
            DataReportHelper.reportAiScanExposure(getScanType());
        }

        TimeoutListener listener = new TimeoutListener();
        timer = new MotionDetector(AppContextHolder.appContext);
        // The detector is created here but only starts in resume and stops in pause.
        timer.setListener(listener, 2000L);

        currentModel.attach(container, this);
        currentModel.setRunning(true);

        tipsText = container.findViewById(R.id.tips_tv);
        slideView = container.findViewById(R.id.slideView);

        pinCodeTip = container.findViewById(R.id.pin_code_tip_tv);
        // Hotspot and raw text are the same resource string for the pin-code tip.
        String hotspot = container.getResources().getString(R.string.input_matter_pin_code);
        String rawString = container.getResources().getString(R.string.input_matter_pin_code);
        ScreenUtils2.setFontWeight(pinCodeTip, 400);
        HighLightUtils.setHighlightClickable(container.getContext(), pinCodeTip, hotspot, rawString, new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                ScanPanel.this.pinCodeListener.onPinCodeHotspotClick();
            }
        });
        supportProductsTip = container.findViewById(R.id.support_products_tip_tv);
        String supportProductsTipHotSpotStr = container.getResources().getString(R.string.show_range_of_supported_devices);
        // The hotspot string is inserted into the raw string's format, so the clickable part sits
        // inside the full sentence.
        String supportProductsTipRawStr = container.getResources().getString(R.string.str_support_products_tip, supportProductsTipHotSpotStr);
        ScreenUtils2.setFontWeight(supportProductsTip, 400);
        HighLightUtils.setHighlightClickable(container.getContext(), supportProductsTip, supportProductsTipHotSpotStr, supportProductsTipRawStr, new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                Intent changeFotaSpaceIntent = new Intent(activity, QrcodeSupportRangeActivity.class);
                IntentUtils2.startActivitySafely(activity, changeFotaSpaceIntent);
            }
        });
        // Type 4 shows the slide button and hides the tips text and both tip views; type 1 shows
        // both tips; any other type hides both.
        if (type == 4) {
            slideView.setVisibility(View.VISIBLE);
            tipsText.setText(R.string.ai_scan_ir_tips);
            tipsText.setVisibility(View.GONE);
            pinCodeTip.setVisibility(View.GONE);
            supportProductsTip.setVisibility(View.GONE);
        } else if (type == 1) {
            pinCodeTip.setVisibility(View.VISIBLE);
            supportProductsTip.setVisibility(View.VISIBLE);
        } else {
            pinCodeTip.setVisibility(View.GONE);
            supportProductsTip.setVisibility(View.GONE);
        }

        // 录入二维码提示	true直接隐藏 false 将根据扫码类型隐藏 (此处注意 逻辑有交叉！！！)
        if (shrink) {
            // Applied after the type rules, so shrink wins: type 1 with shrink true ends with both
            // tips hidden.
            pinCodeTip.setVisibility(View.GONE);
            supportProductsTip.setVisibility(View.GONE);
        }

        albumView = container.findViewById(R.id.album_imageView);
        // The slide button gets a listener for every type, so a tap always reaches the current
        // model's onSlideClick even when the button is hidden.
        slideView.setOnClickListener(this);
        albumView.setOnClickListener(this);

        // 限制提示文字的字号
        List<TextView> allViews = new ArrayList<>();
        allViews.add(pinCodeTip);
        allViews.add(supportProductsTip);
        FontSizeUtils.fixFontSize(activity, allViews, 5);
    }

    /**
     * Stops the current model before the detector; with no model yet, the detector is left alone
     * too.
     */
    void pause() {
        if (currentModel != null) {
            currentModel.stop();
            if (timer != null) {
                timer.stop();
            }
        }
    }

    void resume() {
        if (currentModel != null) {
            currentModel.start();
            if (timer != null) {
                timer.start();
            }
        }
    }

    void setDevice(CameraScanManager device) {
        this.device = device;
        if (currentModel != null) {
            // partialShown is always true from here.
            currentModel.setDevice(device, true);
        }
    }

    void submitResult(String result) {
        if (currentModel != null) {
            currentModel.submit(result);
        }
    }

    void choosePhoto() {
        if (listener != null) {
            listener.onChoosePhotoClicked();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_imageView:
                // Only requests storage permission with request code 0; picking the photo itself
                // happens elsewhere.
                PermissionManager.requestStoragePermission(activity, 0);
                break;
            case R.id.slideView:
                VHomeLog.logInfo(TAG, "click slideView");
                currentModel.onSlideClick();
                break;
        }
    }

    /**
     * Despite its name this asks the current model to pick a photo; for the IR mode that reaches
     * the PhotoPickListener through choosePhoto.
     */
    public void onStop() {
        if (currentModel != null) {
            currentModel.pickPhoto();
        }
    }

    public void rebind() {
        // Reattaches the current model to the container stored by bind without restarting it.
        currentModel.attach(container, this);
    }

    /**
     * Constant, so every QR-mode exposure report from bind uses 1 whatever the type.
     */
    public int getScanType() {
        return 1;
    }

}
