/*
 * Shows a full-screen photo and runs image recognition on it. The image is either decoded from the
 * "path" extra and rotated by its EXIF tag, or taken from BitmapHolder. A 400x800 copy is saved to
 * a temp file, and IrManager receives that file's path. In IR mode (ai_scan_type 10), recognition
 * and a looping scan animation start after the first layout. Otherwise a crop view is sized to the
 * screen. A match opens the result screen and finishes; an empty result shows a retry dialog and
 * re-enables the recognize button. Outside IR mode, finish() reports how long recognition took.
 */
package com.vivo.vhome.discover.ai;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.torviria.widget.button.VButton;
import com.vivo.cp.ir.IrManager;
import com.vivo.cp.ir.model.MatchResultBean;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.discover.image.BitmapUtil;
import com.vivo.vhome.discover.image.ExifOrientation;
import com.vivo.vhome.discover.image.TempImagePaths;
import com.vivo.vhome.discover.widget.CropView.OCRCropView;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.presenter.DeviceConfigNetworkPresenter;
import com.vivo.vhome.ui.widget.ViewfinderView;
import com.vivo.vhome.ui.widget.VivoProgress;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 智能识别裁剪预览界面
 */
public class AICropActivity extends BasePermissionActivity implements View.OnClickListener {
    private ImageView originImageView;
    private VButton recognizeButton;
    private VivoProgress progressBar;
    private ViewfinderView viewfinderView;
    private OCRCropView cropView;
    private LinearLayout recognizeLayout;
    private FrameLayout mainScanFrame;
    private ImageView scanEffectView;
    private CoordinatorLayout contentLayout;

    private Bitmap bitmap;
    private String picPath = "";
    private String resultPicPath = ""; // path of the scaled image sent for recognition
    /**
     * Defaults to 3 when the extra is absent; only the value 10 makes isIrMode() true.
     */
    private int aiScanType = 3;
    /**
     * Together with deviceGroupMap, only read in reportData, where either being non-empty turns
     * the report source into "3".
     */
    private ArrayList<DeviceInfo> deviceList = new ArrayList<>(2);
    private HashMap<String, ArrayList<DeviceInfo>> deviceGroupMap = new HashMap<>(4);
    private HashMap<String, ArrayList<DeviceInfo>> secondDeviceGroupMap = new HashMap<>(4);

    private int cropWidth = 0;
    private int cropHeight = 0;
    /**
     * Four corners of the crop region in clockwise order from top-left; updateRegionPoints mutates
     * these Point objects in place.
     */
    private Point[] regionPoints = new Point[]{new Point(0,0), new Point(0,0), new Point(0,0), new Point(0,0), };
    private DeviceConfigNetworkPresenter presenter = null;
    private String from;
    /**
     * -1 means unset. startRecognize sets startTime, and the empty-result path sets endTime;
     * reportData compares the two.
     */
    private long startTime = - 1;
    private long endTime = - 1;
    /**
     * Counts recognize-button taps; any non-zero value makes getReportFrom return "3" instead of
     * the "rs" extra.
     */
    private int recognizeCount = 0;
    /**
     * Guards startRecognize against overlapping runs. It is cleared on an empty result and in
     * onPause.
     */
    private boolean recognizing = false;
    private boolean isFromPointMarket = false;
    private Context context;
    /**
     * Stays 0 until showScanView runs, and startScanAnimation refuses to start while it is 0.
     */
    private int finderHeight = 0;
    private ValueAnimator scanAnimator = null;
    /**
     * 48dp subtracted from the bottom of the crop region in updateRegionPoints.
     */
    private int actionBarHeight;
    private boolean scanning = false;
    /**
     * The first updateViewState(false) call, coming from onResume, hides the recognize button and
     * clears this flag; later calls show the button.
     */
    private boolean firstShow = true;
    private String pageFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils2.setLayoutStable(this);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window flag and the system UI flag are both set so the status bar is hidden before
        // the layout is inflated.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Must run before initViews, which hands the prepared bitmap to originImageView.
        readIntent();
        setContentView(R.layout.activity_ai_scan_crop_camera);
        initViews();
        setupBlurFeature();
    }

    private void readIntent () {
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            picPath = IntentUtils2.getStringExtraSafe(intent, "path");
            aiScanType = IntentUtils2.getIntExtraSafe(intent, "ai_scan_type", 3);
            from = IntentUtils2.getStringExtraSafe(intent, "rs");
            pageFrom = IntentUtils2.getStringExtraSafe(intent, "page_from");
            isFromPointMarket = IntentUtils2.getBooleanExtraSafe(intent, "is_from_point_market", false);
            VHomeLog.logErrorWithTag("AICropActivity", "AICropActivity get mIsFromPointMarket = " + isFromPointMarket);
            VHomeLog.logDebug("AICropActivity", "intent mPicPath " + picPath + ", "
                    + "mAiScanType " + aiScanType + ", mFrom " + from);
        }
        // Runs even when the intent is null, in which case picPath stays "".
        prepareImage();
    }

    private void prepareImage() {
        // With "rs" equal to "2" or in IR mode, the file is decoded within 1440x1080 and rotated
        // by its EXIF degrees. Otherwise the bitmap comes from BitmapHolder and may be null.
        if (TextUtils.equals(from, "2") || isIrMode()) {
            bitmap = BitmapUtil.rotateBitmap(BitmapUtil.loadScaledBitmap(picPath), ExifOrientation.getRotationDegrees(picPath));
        } else {
            // from bitmap holder if needed
            bitmap = BitmapHolder.getInstance().getBitmap();
        }
        // Width and height are scaled independently to 400x800, so the aspect ratio is not kept; a
        // 1080x1440 image becomes 400x800.
        Bitmap newBitmap = BitmapUtil.scaleBitmap(bitmap, 400, 800);
        File file = BitmapUtil.saveBitmapToFile(newBitmap, TempImagePaths.IR_IMG_TEMP_PATH);
        // Bitmap.createBitmap can return the source instance itself, so only a distinct copy is
        // recycled; the full-size bitmap stays alive for display.
        if (newBitmap != bitmap) {
            BitmapUtil.recycleBitmap(newBitmap);
        }
        // saveBitmapToFile returns null only for a null bitmap or empty path. In that case the
        // original picPath is sent for recognition.
        resultPicPath = file == null ? picPath : file.getAbsolutePath();

        if (isIrMode()) {
            DataReportHelper.reportIrScanPageExpo("4");
        } else {
            // The presenter exists only outside IR mode; onResume and onDestroy null-check it for
            // that reason.
            presenter = new DeviceConfigNetworkPresenter(this, 0, 5, isFromPointMarket);
        }
    }

    private void initViews() {
        originImageView = findViewById(R.id.origin_imageView);
        originImageView.setImageBitmap(bitmap);
        progressBar = findViewById(R.id.ir_recognize_progress_bar);
        viewfinderView = findViewById(R.id.ir_viewfinder_view);
        recognizeLayout = findViewById(R.id.ir_recognize_layout);
        scanlineView = findViewById(R.id.scanline_view);
        mainScanFrame = findViewById(R.id.main_scan_frame);
        scanEffectView = findViewById(R.id.scan_effect_view);
        contentLayout = findViewById(R.id.content_layout);
        // The scan effect gets a fixed width from a dimension resource and wraps its height.
        ViewGroup.LayoutParams params = scanEffectView.getLayoutParams();
        params.width = getResources().getDimensionPixelOffset(R.dimen.ir_device_finder_rect_width_new);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scanEffectView.setLayoutParams(params);
        recognizeButton = findViewById(R.id.recognize_tv);

        // The stub must be inflated before cropView can be found.
        ViewStub viewStub = findViewById(R.id.crop_view_stub);
        viewStub.inflate();
        cropView = findViewById(R.id.cropView);
        cropView.setIntercept(true);
        cropView.setVisibility(View.INVISIBLE);
        actionBarHeight = ScreenUtils2.dpToPx(48);

        if (isIrMode()) {
            progressBar.setVisibility(View.VISIBLE);
            viewfinderView.setVisibility(View.VISIBLE);
            cropView.setVisibility(View.GONE);
            viewfinderView.setMode(4);
            showScanView();
            // Posted so it runs after layout, when scanEffectView has a height that the animator's
            // start value depends on.
            viewfinderView.post(new Runnable() {
                @Override
                public void run() {
                    startRecognize();
                    startScanAnimation();
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            viewfinderView.setVisibility(View.GONE);
            cropView.post(new Runnable() {
                @Override
                public void run() {
                    // Usable crop width is the view width minus the horizontal padding on both
                    // sides.
                    cropWidth = cropView.getWidth() - (cropView.getHorizontalPadding() * 2);
                    int statusBarHeight = ScreenUtils2.getStatusBarHeight();
                    // This local 24dp value shadows the 48dp actionBarHeight field; the field is
                    // used later in updateRegionPoints.
                    int actionBarHeight = ScreenUtils2.dpToPx(24);
                    int topPadding = statusBarHeight + actionBarHeight;
                    // For example, on a 2400px screen at density 3 with a 100px status bar and a
                    // 130px navigation bar: 2400 - (100 + 72) - 72 - 130 = 2026.
                    // updateRegionPoints then uses 2026 - 144 = 1882.
                    cropHeight = ScreenUtils2.getScreenHeight(AICropActivity.this) - topPadding - ScreenUtils2.dpToPx(24) - ScreenUtils2.getNavigationBarHeight(AICropActivity.this);
                    updateRegionPoints();
                    cropView.setVerticalPadding(topPadding);
                    cropView.setBounds(cropView.getWidth(), cropView.getHeight(), cropWidth, cropHeight);
                    cropView.setRegionWithOutAnimation(regionPoints);
                    cropView.setIntercept(false);
                    cropView.setVisibility(View.VISIBLE);
                    // Outside IR mode, startRecognize only records the start time and switches
                    // views; requestRecognition is not called.
                    startRecognize();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen resets the views to the idle state.
        updateViewState(false);
        if (!isIrMode()) {
            if (presenter != null) {
                presenter.onResume();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release2();
        }
        if (progressBar != null) {
            progressBar.closeRepeat();
        }
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }

        // The bitmap is still set on originImageView; recycling must stay after every other use.
        BitmapUtil.recycleBitmap(bitmap);
    }

    public void showScanView() {
        if (context == null) {
            return;
        }
        // Setting a non-zero finderHeight is what allows startScanAnimation to run.
        finderHeight = ScreenUtils2.getDimensionPixelSize2(context, R.dimen.ir_scanview_finder_height);
        mainScanFrame.setVisibility(View.VISIBLE);
        scanEffectView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recognize_tv:
                // Each tap counts as a retry. startRecognize ignores it while recognizing is true,
                // and startScanAnimation ignores it while scanning is true.
                recognizeCount++;
                startRecognize();
                startScanAnimation();
                break;
        }
    }

    @Override
    protected void onPause() {
        // Clears the guard so a later tap can start a new run, even if an earlier callback is
        // still pending.
        recognizing = false;
        super.onPause();
    }

    private void updateViewState(boolean recognize) {
        // Skips view changes once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (recognize) {
            // While recognizing, IR mode shows the progress layout; other modes hide it. The
            // recognize button is hidden in both cases.
            if (isIrMode()) {
                recognizeLayout.setVisibility(View.VISIBLE);
            } else {
                recognizeLayout.setVisibility(View.GONE);
                cropView.setIntercept(true);
            }
            recognizeButton.setVisibility(View.GONE);
        } else {
            if (firstShow) {
                recognizeButton.setVisibility(View.GONE);
                firstShow = false;
            } else {
                recognizeButton.setVisibility(View.VISIBLE);
            }
            recognizeLayout.setVisibility(View.GONE);
            cropView.setIntercept(false);
        }
    }

    private void startRecognize() {
        // Returns early while a run is active, when no image was prepared, or before the crop view
        // exists.
        if (recognizing) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (cropView == null) {
            return;
        }

        startTime = System.currentTimeMillis();
        // endTime is reset to -1, so until a result arrives reportData treats the run as
        // unfinished (source "2").
        endTime = - 1;
        recognizing = true;
        updateViewState(true);

        // A request is sent only in IR mode on a device where IrManager reports IR support.
        // Otherwise recognizing stays true until onPause.
        if (isIrMode() && IrManager.checkIrSupport(context)) {
            requestRecognition();
        }
    }

    private ViewGroup scanlineView;

    /**
     * 开始扫描动画
     */
    private void startScanAnimation() {
        // Does nothing while already running, or while finderHeight is 0; outside IR mode
        // showScanView is never called, so it stays 0.
        if (scanning || finderHeight == 0) {
            return;
        }
        scanning = true;
        if (scanAnimator == null) {
            // Created once and reused. The start value is the negative scanEffectView height
            // measured at first creation.
            scanAnimator = ValueAnimator.ofFloat(-(scanEffectView.getHeight()), finderHeight);
            scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // With a 200px effect and a 600px finder, the value runs from -200 to 600, so
                    // the translation runs from -400 to 400 every 3 seconds.
                    scanEffectView.setTranslationY(value - scanEffectView.getHeight());
                }
            });
            scanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scanAnimator.setDuration(3000);
            scanAnimator.setRepeatMode(ValueAnimator.RESTART);
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        scanAnimator.start();
        mainScanFrame.setVisibility(View.VISIBLE);
        scanEffectView.setVisibility(View.VISIBLE);
        // The scan line appears 500ms after the start; stopScanAnimation does not hide it again.
        viewfinderView.postDelayed(new Runnable() {

            @Override
            public void run() {
                scanlineView.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * 停止扫描动画
     */
    private void stopScanAnimation() {
        // scanAnimator is non-null whenever scanning is true, because both are set together in
        // startScanAnimation.
        if (scanning) {
            scanning = false;
            scanAnimator.cancel();
            scanEffectView.setVisibility(View.GONE);
        }
    }

    private void requestRecognition() {
        IrManager.imageRecognize(resultPicPath, new IrManager.ImageMatchCallback() {
            @Override
            public void onMatchResult(List<MatchResultBean> result) {
                VHomeLog.logDebug("AICropActivity", "result " + result);
                // Results are dropped outside IR mode.
                if (!isIrMode()) {
                  return; 
                }
                if (CollectionUtils.isCollectionEmpty(result)) {
                    // An empty result shows a different message depending on whether the network
                    // is connected.
                    if (NetworkUtils2.isNetworkConnected()) {
                        showMessage(getString(R.string.unrecognize_ir_devices));
                    } else {
                        showMessage(getString(R.string.network_error_tips));
                    }
                    // Records the end time for reporting, then returns the screen to the idle
                    // state so the button can retry.
                    endTime = System.currentTimeMillis();
                    recognizing = false;
                    updateViewState(false);
                    stopScanAnimation();
                    DataReportHelper.reportIrScanPageExpo("4");
                } else {
                    // Non-empty matches are converted and passed to the result screen, and this
                    // activity finishes.
                    ArrayList<DeviceInfo> irDeviceList = buildDeviceList(result);
                    IntentUtils2.gotoIrScanResult(AICropActivity.this, irDeviceList, from, pageFrom);
                    stopScanAnimation();
                    finish();
                }
            }
        });
    }

    private ArrayList<DeviceInfo> buildDeviceList(List<MatchResultBean> result) {
        // Returns null for an empty list; the caller only reaches here with a non-empty one.
        if (CollectionUtils.isCollectionEmpty(result)) {
            return null;
        }
        ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
        for (MatchResultBean irResultBean : result) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setItemType(18);
            // The display name is a formatted string built from brand plus device type name.
            deviceInfo.setName(context.getString(R.string.ir_remote_control_device_name, irResultBean.getBrandString() + irResultBean.getDeviceTypeName()));
            deviceInfo.setNameEn(irResultBean.getDeviceTypeName());
            deviceInfo.setClassName(irResultBean.getDeviceTypeName());
            deviceInfo.setLogoUrl(irResultBean.getUrl());
            // The match URL is used both as the logo URL and as the request id.
            deviceInfo.setRequestId(irResultBean.getUrl());
            deviceInfo.setManufacturerName(irResultBean.getBrandString());
            deviceInfo.setClassId(irResultBean.getDeviceTypeId());
            deviceInfo.setCpDeviceId(String.valueOf(irResultBean.getRemoteId()));
            // The IR data is serialized to JSON with Gson; an empty string is stored when it is
            // absent.
            deviceInfo.setExtraJson(irResultBean.getIrData() == null ? "" : new Gson().toJson(irResultBean.getIrData()));
            deviceInfoList.add(deviceInfo);
        }
        return deviceInfoList;
    }

    private boolean isIrMode() {
        return aiScanType == 10;
    }

    private void updateRegionPoints() {
        // Corners go top-left, top-right, bottom-right, bottom-left, spanning the full crop width
        // and the crop height minus 48dp.
        regionPoints[0].x = 0;
        regionPoints[0].y = 0;
        regionPoints[1].x = cropWidth;
        regionPoints[1].y = 0;
        regionPoints[2].x = cropWidth;
        regionPoints[2].y = cropHeight - actionBarHeight;
        regionPoints[3].x = 0;
        regionPoints[3].y = cropHeight - actionBarHeight;
    }

    private void showMessage(String message) {
        showDialog(message);
    }

    private Dialog dialog;

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private void showDialog(String message) {
        // A dialog cannot be shown on a finishing or destroyed activity, so those states return
        // early.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The previous dialog is cancelled first so that only one retry dialog is shown at a time.
        dismissDialog(dialog);
        // The first listener only dismisses the dialog; the second also finishes the activity.
        dialog = DialogHelper2.createRetryDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog(AICropActivity.this.dialog);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog(AICropActivity.this.dialog);
                finish();
            }
        });
        // Consumes every key event, so the back key cannot close the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return true;
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() on every finish call, including those from the dialog and the
        // success path.
        reportData();
    }

    private String getReportFrom() {
        // The first attempt reports the "rs" extra; any retry via the button reports "3".
        return (recognizeCount == 0 ? from : "3");
    }

    private void reportData() {
        if (isIrMode()) {
            return;
        }
        long now;
        String source;
        // No report when recognition never started (startTime still -1).
        if (startTime <= 0) {
            return;
        } else if (endTime > startTime) {
            source = (deviceList.size() > 0 || deviceGroupMap.size() > 0) ? "3" : "1";
            now = endTime;
        } else {
            // For an unfinished run, source is "2" and the duration runs up to now.
            source = "2";
            now = System.currentTimeMillis();
        }
        DataReportHelper.reportAiScanRecognizing(now - startTime, getReportFrom(), source);
    }

    @Override
    protected boolean showTitleView() {
        return false;
    }

    @Override
    protected boolean isSetTitleViewTopPadding() {
        return false;
    }

    @Override
    public int applyScrollType() {
        return 8;
    }

    @Override
    public View getObservedView() {
        return null;
    }

    @Override
    public View getCalcBlurView() {
        return null;
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    protected void setupBlurFeature() {
        super.setupBlurFeature();
    }

    @Override
    protected int getBgColorResId() {
        return R.color.transparent;
    }
}
