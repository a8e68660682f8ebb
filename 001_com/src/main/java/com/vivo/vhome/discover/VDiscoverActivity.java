/*
 * Runs a full-screen camera scanner that reads QR codes and sends each decoded result to one
 * matching flow: returning the raw text to the caller, opening an online device preview, a HAUtils
 * bind code, Matter commissioning, configuring a device from the local catalogue, or adding a
 * shared infrared remote. The camera opens only after surfaceCreated has recorded the surface
 * size, as a task posted to DeviceScanExecutor, and every open, close and preview call is
 * serialised on mCameraObj. Decoded frames arrive as QRCodeEvent through RxBus. After an empty,
 * rejected or unsupported result, a delayed startCapture asks for the next frame. A PIN panel lets
 * the user type a Matter code, and QR dispatch is switched off while it is open. An album photo,
 * cropped first in IR mode, is passed back through ScanPanel.submitResult.
 */
package com.vivo.vhome.discover;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.Result;
import com.vivo.cp.ir.IrManager;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.atomic.AtomicManager;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ClosePageEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.rx.event.QRCodeEvent;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.controller.PluginInfoManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.MatterConfigDeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.discover.image.ChosenPhotoParser;
import com.vivo.vhome.discover.image.TempImagePaths;
import com.vivo.vhome.discover.widget.PinCodePanelContainer;
import com.vivo.vhome.ha.HAUtils;
import com.vivo.vhome.iot.QuickAppStarter;
import com.vivo.vhome.iot.dev.QrCodePreviewBean;
import com.vivo.vhome.ir.IrControlLauncher;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.RemoteTypeBean;
import com.vivo.vhome.lottery.LotteryTaskBean;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.bean.CHIPDeviceInfo;
import com.vivo.vhome.matter.bean.MatterDclProduct;
import com.vivo.vhome.matter.feature.FeatureProfile;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.presenter.DeviceConfigNetworkPresenter;
import com.vivo.vhome.qrcode.DecodeHandler;
import com.vivo.vhome.camera.CameraScanManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.share.ShareHelper;
import com.vivo.vhome.share.response.ShareQRCodeInfo;
import com.vivo.vhome.ui.widget.ViewfinderView;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DeviceScanExecutor;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FileUtils2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ScanPanel is built with this activity as all three of its listeners. So the PIN hotspot, the
 * photo picker button and the scan dialogs all call back into this class.
 */
public class VDiscoverActivity extends BasePermissionActivity implements PinCodeListener, PhotoPickListener, ScanDialogListener {

    private static final String TAG = "VDiscoverActivity";
    /**
     * The two request codes tell an album pick apart from the crop that follows it in IR mode.
     * onActivityResult switches on them.
     */
    private static final int REQUEST_CODE_CHOSE_PHOTO = 1;
    private static final int REQUEST_CODE_CROP_PHOTO = 2;
    /**
     * It is compared with mScanCount, which counts empty decode results. So it is a number of
     * frames, not a time: 300 empty results pass before the not-found toast in IR QR mode.
     */
    private static final int NO_FOUND_QR_PIC_TIPS_DURATION = 300;
    /**
     * True from the first surfaceCreated until surfaceDestroyed. initCamera returns at once while
     * it is false, and cameraResume and onStop check it before they post or tear down camera work.
     */
    private boolean mHasSurface = false;
    private DeviceConfigNetworkPresenter mPresenter = null;
    private CameraScanManager mCameraScanManager;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    private ViewfinderView mViewfinderView;
    /**
     * The lock shared by initCamera (on the DeviceScanExecutor task and in
     * onConfigurationChanged), stopPreview, startCapture and deinitCamera. Opening, closing and
     * frame requests therefore never overlap.
     */
    private Object mCameraObj = new Object();
    /**
     * Built while the activity is constructed, so it is bound to that thread's looper. The delayed
     * rescans, camera teardowns and startPreview calls posted on it run there.
     */
    private Handler mHandler = new Handler();
    private Dialog mCameraPermissionDialog;
    private Dialog mStoragePermissionDialog;
    /**
     * Starts at 1 and is forced to 4 in init when the scan is an IR scan. It picks the viewfinder
     * mode, the bottom bar styling and the mode passed to ScanPanel.bind. getModelId does not read
     * it.
     */
    private int mModelId = 1;
    private Context mContext;
    private TextView mFlashLightTv;
    /**
     * Created with the activity, before onCreate, so the null checks on it elsewhere are only
     * defensive.
     */
    private ScanPanel mComponentController = new ScanPanel(this, this, this);
    private ViewGroup mRootView;
    private ImageView mAlbumImageview;
    private TorchSwitchController mTorchController;
    private RelativeLayout mBottomLayout;
    private TextView mIrTipsView;
    private PinCodePanelContainer mMatterPinCodePanel;

    /**
     * Read from the "rs" extra. isIrScan treats the value 1 as an IR scan, and every other value
     * as a device QR scan.
     */
    private int mType = 0;
    private boolean mIsFromPointMarket = false;
    private String mPageFrom = "";
    protected VivoTitleView mTitleView = null;
    /**
     * Marks a QR scan done to add an IR remote. It changes the tip text, removes the help menu,
     * picks a centred rather than bottom toast for invalid codes, and turns on the empty-result
     * counter.
     */
    private boolean mScanQrForIr;
    private TextView mScanQrTips;
    /**
     * Measured from the surface view's hit rect on the first surfaceCreated. It is only replaced
     * while null or non-positive, so it keeps its first size even after the surface is recreated
     * or the screen rotates.
     */
    private Point mSurfaceResolution;
    /**
     * Holds the last orientation that was handled. onConfigurationChanged reopens the camera only
     * when the new orientation differs, not on other configuration changes.
     */
    private int mOrientation;
    /**
     * Set when the camera permission dialog sends the user to app settings. onResume uses it to
     * dismiss the dialog if permission was granted, and onPermissionResult finishes if permission
     * is still denied afterwards.
     */
    private boolean mToAppSetting;
    private ImageView mSlideView;
    private boolean mShowPinCode;
    /**
     * True while the PIN panel is shown. deviceQRCodeEvent drops every decoded event until
     * scanReset clears it on dismiss.
     */
    private boolean scanQrDispatchDisable = false;
    /**
     * Present only when the intent carries a "lottery" extra. In that case deviceQRCodeResult
     * accepts only devices the task matches.
     */
    private LotteryTaskBean mLotteryTaskBean;
    /**
     * The storage-permission counterpart of mToAppSetting. onResume clears it after it has checked
     * the grant.
     */
    private boolean mStoregeToAppSetting = false;
    //记录没扫到二维码的次数
    private int mScanCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The immersive status bar is set before the layout is inflated, so setTitleViewPaddingTop
        // can push the title below the status bar.
        ScreenUtils2.setImmersiveStatusBar(this);
        mOrientation = getResources().getConfiguration().orientation;
        setContentView(R.layout.activity_vtouch_scan);

        // init has no path that returns false, so the views and blur are always set up. With
        // show_matter_pincode the PIN panel opens straight away, which also stops QR dispatch.
        if (init()) {
            setupViews();
            setupBlurFeature();
            if (mShowPinCode) {
                onPinCodeHotspotClick();
            }
        }
        // The permission result arrives in onPermissionResult. A grant there calls onResume and
        // resumeScan, which open the camera.
        if (!PermissionManager.hasCameraPermission(mContext)) {
            PermissionManager.requestPermissions2(this, new String[]{Manifest.permission.CAMERA});
        }
        // The source page is reported as "1" when the scan was opened from the IR smart remote
        // home page, and as "2" in every other case.
        if (TextUtils.equals(mPageFrom, "ir_smart_remote_homepage")) {
            DataReportHelper.reportACFromPage("1");
        } else {
            DataReportHelper.reportACFromPage("2");
        }
    }

    /**
     * Reads the launch extras, then builds the camera manager, the torch controller and, for
     * non-IR scans only, the network-config presenter. mType must be read before mModelId is set,
     * because isIrScan depends on it. For example, rs=1 with model_id=2 gives mModelId 4.
     */
    private boolean init() {
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            int tempModelId = IntentUtils2.getIntExtraSafe(intent, "model_id", 1);
            if (intent.hasExtra("lottery")) {
                mLotteryTaskBean = (LotteryTaskBean) IntentUtils2.getSerializableExtraSafe(intent, "lottery");
            }
            mIsFromPointMarket = IntentUtils2.getBooleanExtraSafe(intent, "is_from_point_market", false);
            mShowPinCode = IntentUtils2.getBooleanExtraSafe(intent, "show_matter_pincode", false);
            mType = IntentUtils2.getIntExtraSafe(intent, "rs", 0);
            mPageFrom = IntentUtils2.getStringExtraSafe(intent, "page_from");
            mModelId = isIrScan() ? 4 : tempModelId;
            mScanQrForIr = IntentUtils2.getBooleanExtraSafe(intent, "EXTRA_SCAN_QR_FOR_IR", false);
        }

        // Built with the application context, so the camera manager does not hold this activity.
        mCameraScanManager = new CameraScanManager(this.getApplicationContext());

        // The manual callbacks are empty because the flashlight click handler updates the button
        // itself. The automatic callbacks resync the button from the camera's real torch state.
        mTorchController = new TorchSwitchController(this, new TorchSwitchController.TorchListener() {
            @Override
            public void onManualTorchOn() {
            }

            @Override
            public void onManualTorchOff() {

            }

            @Override
            public void onAutoTorchOn() {
                syncFlashLightTv();
            }

            @Override
            public void onAutoTorchOff() {
                syncFlashLightTv();
            }
        });

        // Registration lets the @RxBus.Subscribe methods receive events. It is undone in
        // onDestroy.
        RxBus.getInstance().register(this);
        if (!isIrScan()) {
            // IR scans leave mPresenter null. startQrCodeDeviceConfig and resumeScan then do
            // nothing for that mode.
            mPresenter = new DeviceConfigNetworkPresenter(this, 0, 0, mIsFromPointMarket);
        }
        return true;
    }

    private boolean isIrScan() {
        return mType == 1;
    }

    /**
     * Reads the current torch state, sets the opposite, and mirrors it on the button's selected
     * state. It skips while the activity is finishing, so a late click does not touch a camera
     * that is closing.
     */
    private void switchFlashLightState() {
        if (isFinishing()) {
            return;
        }
        if (mCameraScanManager != null) {
            boolean isTorchOn = mCameraScanManager.isTorchOn();

            mCameraScanManager.setTorch(!isTorchOn);
            mFlashLightTv.setSelected(!isTorchOn);
        }
    }

    /**
     * Copies the camera's torch state to the button without changing the torch. It is used when
     * the torch controller switches the torch on or off by itself.
     */
    private void syncFlashLightTv() {
        if (mCameraScanManager != null) {
            boolean isTorchOn = mCameraScanManager.isTorchOn();
            mFlashLightTv.setSelected(isTorchOn);
        }
    }

    /**
     * Sets the toolbar blur alpha to 0 so the bar stays clear over the preview. In immersive mode
     * the status bar height is added as top padding so the title is not drawn under it.
     */
    private void setTitleViewPaddingTop() {
        mTitleView.setVToolbarBlureAlpha(0.0f);
        if (isImmersionStatusBar()) {
            int statusHeight = ScreenUtils2.getStatusBarHeight();
            mTitleView.setPadding(mTitleView.getPaddingStart(), statusHeight, mTitleView.getPaddingEnd(), mTitleView.getPaddingBottom());
        }
    }


    private void setupViews() {
        mTitleView = findViewById(R.id.title_view);
        setTitleViewPaddingTop();
        mBottomLayout = findViewById(R.id.bottom_layout);
        mAlbumImageview = findViewById(R.id.album_imageView);
        mFlashLightTv = findViewById(R.id.flashlight_tv);
        mSlideView = findViewById(R.id.slideView);
        mIrTipsView = findViewById(R.id.ir_tips_view);
        mScanQrTips = findViewById(R.id.ir_scan_qr_tips);
        // IR scans show no QR tip. Other scans choose between the IR-remote QR tip and the general
        // device tip.
        if (isIrScan()) {
            mScanQrTips.setVisibility(View.GONE);
        } else {
            mScanQrTips.setVisibility(View.VISIBLE);
            if (mScanQrForIr) {
                mScanQrTips.setText(getResources().getString(R.string.ir_scan_qr_tips));
            } else {
                mScanQrTips.setText(getResources().getString(R.string.qrcode_add_tips_v2));
            }
        }

        Drawable drawable = getResources().getDrawable(R.drawable.qr_flash_light_btn_selector);
        mFlashLightTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        Drawable drawableCg = getResources().getDrawable(R.drawable.photo_album_svg, null);
        mAlbumImageview.setImageDrawable(drawableCg);
        // Mode 4 swaps in the IR slide image and shows the IR tips. The image tint is cleared
        // because the drawable set here is already coloured.
        if (mModelId == 4) {
            mBottomLayout.setBackground(null);
            mSlideView.setImageDrawable(getDrawable(R.drawable.ir_ic_ai_group_svg));
            // 前面的参数里面有着色过的滑条，这里再设置一遍去掉着色
            mSlideView.setImageTintList(null);
            mIrTipsView.setVisibility(View.VISIBLE);
        } else {
            mBottomLayout.setBackgroundColor(Color.TRANSPARENT);
            mIrTipsView.setVisibility(View.GONE);
        }
        mTitleView.setBackgroundColor(Color.TRANSPARENT);
        mTitleView.setNavigationIcon(3859);
        mTitleView.setNavigationViewVisiable(View.VISIBLE);
        // IR scans get only a back action. Other scans also get a help menu icon, unless
        // mScanQrForIr is set, and the right click opens the help page and reports the click.
        if (isIrScan()) {
            mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
                @Override
                public void onLeftClick() {
                    onBackPressed();
                }
            });
        } else {
            if (!mScanQrForIr) {
                ArrayList<MenuItemInfo> menuItems = new ArrayList<>();
                MenuItemInfo menuItemInfo = new MenuItemInfo();
                menuItemInfo.setIconRes(3892);
                menuItemInfo.setTalkbackString(getResources().getString(R.string.title_help));
                menuItems.add(menuItemInfo);
                mTitleView.setRightMenuItemsWithIcons(menuItems);
            }
            mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
                @Override
                public void onLeftClick() {
                    onBackPressed();
                }

                @Override
                public void onRightClick() {
                    String title = mContext.getString(R.string.help);
                    String url = mContext.getString(R.string.qrcode_add_help_msg);
                    IntentUtils2.gotoDeviceConnectHelp(mContext, title, url);
                    DataReportHelper.reportQrCodeHelpClick();
                }
            });
        }
        if (isIrScan()) {
            mTitleView.setTitle(getResources().getString(R.string.ir_add_from_camera));
        } else {
            mTitleView.setTitle(getResources().getString(R.string.text_scan));
        }
        mTitleView.setTitleTextColor(getResources().getColor(R.color.white));

        // Camera start is driven from this surface callback, not from onCreate. No camera work
        // happens until the surface exists.
        mSurfaceView = findViewById(R.id.preview_view);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceCallback);
        mViewfinderView = findViewById(R.id.viewfinder_view);
        mViewfinderView.setMode(mModelId);
        mRootView = findViewById(R.id.root_view);
        // ScanPanel receives the root view, the mode, the page source and the IR QR flag. Its scan
        // type later drives getModelId.
        mComponentController.bind(mRootView, mModelId, mPageFrom, mScanQrForIr);

        // 闪光灯点击事件
        mFlashLightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleManualTorch returning true is reported as a torch-open action. The camera
                // torch itself is flipped afterwards by switchFlashLightState.
                if (mTorchController.toggleManualTorch()) {
                    DataReportHelper.reportTorchOpen("1");
                }
                VDiscoverActivity.this.switchFlashLightState();
            }
        });
        List<TextView> list = new ArrayList<>();
        list.add(mScanQrTips);
        list.add(mIrTipsView);
        // 限制提示文字的字体放大级别
        if (FontSizeUtils.isChinaLocale()) {
            FontSizeUtils.fixFontSize(this, list, 6);
        } else {
            FontSizeUtils.fixFontSize(this, list, 5);
        }
    }

    /**
     * 初始化相机并开始预览
     */
    private void initCamera() {
        // There are three guards before the camera opens: the surface must exist, preview must not
        // already be running, and the surface size must be positive. Repeated calls from
        // loadCamera, cameraResume and onConfigurationChanged therefore do nothing once preview is
        // running.
        if (!mHasSurface) {
            VHomeLog.d(TAG, "[initCamera] mHasSurface false.");
            return;
        }

        if (mCameraScanManager.isPreviewing()) {
            VHomeLog.d(TAG, "[initCamera] has start preview.");
            return;
        }

        if (mSurfaceResolution == null || mSurfaceResolution.y <= 0 || mSurfaceResolution.x <= 0) {
            VHomeLog.d(TAG, "[initCamera] mSurfaceResolution invalid.");
            return;
        }
        // The camera is opened against the measured surface size. If it reports no resolution,
        // initCamera stops before wiring the panel, the torch or the preview.
        mCameraScanManager.openCamera(mSurfaceResolution, mViewfinderView, mSurfaceView);
        Point cameraResolution = mCameraScanManager.getCameraResolution();
        if (cameraResolution == null) {
            VHomeLog.d(TAG, "[initCamera] cameraResolution null.");
            return;
        }
        final int orientation = mCameraScanManager.getOrientation();
        VHomeLog.d(TAG, " initCamera cameraResolution: " + cameraResolution);
        // ScanPanel and the torch controller get the camera manager before preview starts, so the
        // torch listening begins together with the camera.
        mComponentController.setDevice(mCameraScanManager);
        mTorchController.setCaptureController(mCameraScanManager);
        mTorchController.startListening();
        if (!mCameraScanManager.isPreviewing()) {
            mCameraScanManager.startPreview(mSurfaceHolder);
            // The scaling and fade run on the main looper 100 ms after startPreview. initCamera
            // can run on the DeviceScanExecutor task, and view changes must be made on the main
            // thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    if (mSurfaceResolution != null && mSurfaceResolution.y > 0 && mSurfaceResolution.x > 0) {
                        // At sensor orientation 90 or 270 the camera's width and height are
                        // swapped before comparing aspect ratios. The scale stretches one axis so
                        // the preview fills the surface without distortion, and equal ratios leave
                        // the scale unchanged.
                        if (orientation == 90 || orientation == 270) {

                            float surfaceRatio = (float) mSurfaceResolution.x / mSurfaceResolution.y;
                            float cameraRatio = (float) cameraResolution.y / cameraResolution.x;
                            // Surface 1080x1620 with camera 1920x1080 at 90 degrees gives ratios
                            // 0.667 and 0.5625. faceScaleY = 1080/1080*1920/1620 ≈ 1.185, so the
                            // height is stretched and the extra is cropped.
                            if (surfaceRatio > cameraRatio) {
                                // 竖屏按宽度铺满, 裁切高度
                                float faceScaleY = (float) mSurfaceResolution.x / (float) cameraResolution.y * cameraResolution.x / mSurfaceResolution.y;
                                mSurfaceView.setScaleY(faceScaleY);
                                mSurfaceView.setScaleX(1.0f);
                            } else if (surfaceRatio < cameraRatio) {
                                //  横屏按高度铺满
                                float faceScaleX = (float) mSurfaceResolution.y / (float) cameraResolution.x * cameraResolution.y / mSurfaceResolution.x;
                                mSurfaceView.setScaleX(faceScaleX);
                                mSurfaceView.setScaleY(1.0f);
                            }
                        } else {

                            // At orientation 0 or 180 the camera size is compared as it is, with
                            // width over width and height over height.
                            float surfaceRatio = (float) mSurfaceResolution.x / mSurfaceResolution.y;
                            float cameraRatio = (float) cameraResolution.x / cameraResolution.y;
                            if (surfaceRatio > cameraRatio) {
                                // 竖屏按宽度铺满, 裁切高度
                                float faceScaleY = (float) mSurfaceResolution.x / (float) cameraResolution.x * cameraResolution.y / mSurfaceResolution.y;
                                mSurfaceView.setScaleY(faceScaleY);
                                mSurfaceView.setScaleX(1.0f);
                            } else if (surfaceRatio < cameraRatio) {
                                //  横屏按高度铺满
                                float faceScaleX = (float) mSurfaceResolution.y / (float) cameraResolution.y * cameraResolution.x / mSurfaceResolution.x;
                                mSurfaceView.setScaleX(faceScaleX);
                                mSurfaceView.setScaleY(1.0f);
                            }
                        }
                    }
                    // 预览渐变显示
                    ValueAnimator va = ValueAnimator.ofObject(new ArgbEvaluator(), 0xFF000000, 0x00000000);
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            if (isFinishing()) {
                                return;
                            }
                            if (mSurfaceView != null) {
                                int value = (int) animator.getAnimatedValue();
                                mSurfaceView.setBackgroundColor(value);
                            }
                        }
                    });
                    va.setDuration(250);
                    va.start();
                }
            }, 100);

        }
    }

    /**
     * Stops preview under the camera lock, so it cannot overlap an initCamera running on the
     * executor task.
     */
    private void stopPreview() {
        synchronized (mCameraObj) {
            if (mCameraScanManager != null) {
                mCameraScanManager.stopPreview();
            }
        }
    }

    /**
     * Asks the camera manager for one more preview frame, but only while preview is running. A
     * paused or closed camera is left alone. Every delayed rescan in this class goes through here.
     */
    private void startCapture() {
        synchronized (mCameraObj) {
            if (mCameraScanManager == null) {
                return;
            } else {
                if (mCameraScanManager.isPreviewing()) {
                    mCameraScanManager.requestPreviewFrame();
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Closes the camera and stops torch listening under the lock. It runs from surfaceDestroyed,
     * onStop, onDestroy and 600 ms after a config or preview flow starts.
     */
    private void deinitCamera() {
        synchronized (mCameraObj) {
            if (mCameraScanManager != null) {
                mCameraScanManager.closeCamera();
            }
            if (mTorchController != null) {
                mTorchController.stopListening();
            }
        }
    }

    /**
     * Cancels only a dialog that exists and is showing, so it is harmless to call before a dialog
     * has been created.
     */
    private void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * IR QR mode uses a plain toast. Other modes use a toast raised by the toast_margin_bottom
     * dimension. Scanning resumes 2 seconds later through startCapture.
     */
    private void showQRCodeInvalid() {
        if (mScanQrForIr) {
            ToastUtils.showToast(this, getString(R.string.qrcode_add_tips_unable_recognize));
        } else {
            ToastUtils.showBottomToast(this, getString(R.string.qrcode_add_tips_no_found),
                    ScreenUtils2.getDimensionPixelSize2(this, R.dimen.toast_margin_bottom));
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCapture();
            }
        }, 2000);
    }

    /**
     * Shown when the Matter device type is not in FeatureProfile. Scanning then resumes after 2
     * seconds, as it does for invalid codes.
     */
    private void showQRCodeNotSupport() {
        ToastUtils.showBottomToast(this, getString(R.string.matter_config_no_support),
                ScreenUtils2.getDimensionPixelSize2(this, R.dimen.toast_margin_bottom));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCapture();
            }
        }, 2000);
    }

    /**
     * initCamera runs as a task posted to DeviceScanExecutor while holding mCameraObj, so it is
     * ordered against teardown calls made on other threads.
     */
    @SuppressLint("ResourceAsColor")
    private void loadCamera() {
        DeviceScanExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (mCameraObj) {
                    initCamera();
                }
            }
        });
    }

    /**
     * 开启扫描二维码
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        // Acts only on the first creation after a destroy. The size is taken from the hit rect
        // only if none has been measured yet, then the camera is opened asynchronously.
        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            Rect fr = new Rect();
            mSurfaceView.getHitRect(fr);
            VHomeLog.d(TAG, " surfaceCreated: " + mHasSurface + ", " + fr.toString());
            if (!mHasSurface) {
                if (mSurfaceResolution == null || mSurfaceResolution.y <= 0 || mSurfaceResolution.x <= 0) {
                    mSurfaceResolution = new Point(fr.width(), fr.height());
                }
                mHasSurface = true;
                // 异步初始化相机
                loadCamera();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            VHomeLog.d(TAG, " surfaceChanged width: " + width + " height: " + height);
        }

        // mHasSurface is cleared before teardown, so an initCamera still waiting on the lock
        // returns early instead of opening a camera on a dead surface.
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            VHomeLog.d(TAG, " surfaceDestroyed :");
            mHasSurface = false;
            deinitCamera();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        VHomeLog.i(TAG, "[onResume] " + mHasSurface + ", mToAppSetting " + mToAppSetting);
        // Coming back from app settings, the camera dialog is dismissed only if permission is now
        // granted. The flag is reset either way so the check runs once per trip.
        if (mToAppSetting) {
            if (PermissionManager.hasCameraPermission(mContext)) {
                cancelDialog(mCameraPermissionDialog);
            }
            mToAppSetting = false;
        }

        // A storage grant made in settings is reported to ScanPanel through onStop, the same call
        // onPermissionResult makes for a storage grant.
        if (mStoregeToAppSetting) {
            if (PermissionManager.hasStoragePermission(mContext)) {
                if (mComponentController != null) {
                    mComponentController.onStop();
                }
            }
            mStoregeToAppSetting = false;
        }

        if (!PermissionManager.hasCameraPermission(mContext)) {
            return;
        }
        // Preview restarts 500 ms after resume, but only with camera permission. Without it,
        // onResume returns before this point and the permission flow decides what happens.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraScanManager.startPreview(mSurfaceHolder);
            }
        }, 500);
    }

    /**
     * Resumes the presenter only when ScanPanel's scan type is 1, then reopens the camera and
     * resumes the panel. onPermissionResult calls it after a camera grant.
     */
    public void resumeScan() {
        if (getModelId() == 1) {
            if (mPresenter != null) {
                mPresenter.onResume();
            }
        }
        cameraResume();
    }

    /**
     * 停止异步拍照刷新
     */
    @Override
    protected void onPause() {
        // The panel is paused before preview stops, and both happen before super.onPause.
        if (mComponentController != null) {
            mComponentController.pause();
        }
        stopPreview();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        VHomeLog.i(TAG, "[onStop] " + mHasSurface);
        if (mSurfaceView != null) {
            // A black background hides the stale last frame until the fade-in in initCamera runs
            // again.
            mSurfaceView.setBackgroundResource(R.color.black);
        }
        if (mHasSurface) {
            deinitCamera();
        }

        // Previewing is marked false so initCamera's "already previewing" guard does not stop the
        // camera from reopening on the next start. The PIN panel is hidden as well.
        mCameraScanManager.setPreviewing(false);
        releaseDialog();
    }

    @Override
    protected void onDestroy() {
        // Closes the camera again in case onStop skipped it because no surface existed. It then
        // releases the presenter and unregisters from RxBus.
        super.onDestroy();
        VHomeLog.i(TAG, "[onDestroy]");
        deinitCamera();
        if (mPresenter != null) {
            mPresenter.release2();
        }
        RxBus.getInstance().unregister(this);
    }

    private void releaseDialog() {
        if (mMatterPinCodePanel != null) {
            mMatterPinCodePanel.hide();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled picks and crops are ignored, and so are unknown request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOSE_PHOTO:
                String path = ChosenPhotoParser.parsePath(data);
                VHomeLog.e(TAG, "onActivityResult path " + path);
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                // IR mode copies the picked image to the temp path and crops it in place, with
                // that file as both input and output, at 400x800. The crop result then comes back
                // under REQUEST_CODE_CROP_PHOTO. Other modes submit the picked path directly.
                if (isIrScan()) {
                    File file = FileUtils2.copyFile(path, TempImagePaths.IR_IMG_TEMP_PATH);
                    VHomeLog.w(TAG, "startPhotoCrop " + ((file == null) ? "null" : Long.valueOf(file.length())));
                    if (null != file) {
                        IntentUtils2.cropImage(this, file, file, 400, 800, REQUEST_CODE_CROP_PHOTO);
                    }
                } else {
                    if (mComponentController != null) {
                        mComponentController.submitResult(path);
                    }
                }

                break;
            case REQUEST_CODE_CROP_PHOTO:
                // The crop counts as done only if the temp file exists and is not empty. Otherwise
                // nothing is submitted and only a warning is logged.
                File file = new File(TempImagePaths.IR_IMG_TEMP_PATH);
                if (file.exists() && file.length() > 0) {
                    if (null != mComponentController) {
                        mComponentController.submitResult(file.getAbsolutePath());
                    }
                } else {
                    VHomeLog.w(TAG, "crop failed, file is null " + file.getAbsolutePath());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The camera is reloaded only when a surface exists. If none does, surfaceCreated will load it
     * later.
     */
    private void cameraResume() {
        if (mHasSurface) {
            loadCamera();
        }
        if (mComponentController != null) {
            mComponentController.resume();
        }
    }

    /**
     * Fills in a DeviceInfo parsed from a QR code from the local catalogue. The manufacturer is
     * found by code, the device list by manufacturer id and class id, and the routing fields are
     * copied from the first entry. A missing manufacturer, id or device ends it with only a log
     * line.
     */
    private void deviceQRCodeResult(final DeviceInfo deviceInfo, String deviceQrcodeText) {
        ManufacturerInfo manufacturerInfo = DbUtils.queryManufacturerWithCode(deviceInfo.getManufacturerCode());
        if (manufacturerInfo == null) {
            return;
        }
        String manufacturerId = manufacturerInfo.getManufacturerId();
        if (TextUtils.isEmpty(manufacturerId)) {
            return;
        }
        deviceInfo.setManufacturerId(manufacturerId);
        deviceInfo.setManufacturerName(manufacturerInfo.getManufacturerName());
        ArrayList<DeviceInfo> devList = DbUtils.loadDevicesWithClassId(manufacturerId, deviceInfo.getClassId());
        if (devList == null || devList.size() == 0) {
            VHomeLog.i(TAG, "[deviceQRCodeResult] local not support:" + deviceInfo.toString());
            return;
        }

        DeviceInfo info = devList.get(0);
        if (info != null) {
            deviceInfo.setKind(info.getKind());
            deviceInfo.setFeatureSupport(info.getFeatureSupport());
            deviceInfo.setNetworkConfigMode(info.getNetworkConfigMode());
            deviceInfo.setClassName(info.getClassName());
            deviceInfo.setProductId(info.getProductId());
            deviceInfo.setRpkFromType(info.getRpkFromType());
            deviceInfo.setControlPath(info.getControlPath());
            deviceInfo.setNetConfigPath(info.getNetConfigPath());
            deviceInfo.setCategory(info.getCategory());
        }

        // With a lottery task, a device the task does not match gets a toast, and config does not
        // start.
        if (mLotteryTaskBean != null) {
            boolean match = mLotteryTaskBean.matchesDevice(deviceInfo);
            if (!match) {
                ToastUtils.showToast(this, R.string.ope_scan_msg);
                return;
            }
        }

        // The plugin record uses the manufacturer id as both its id and file name, with the SDK
        // path looked up for that id, and is registered before config starts.
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.setManufacturerId(manufacturerId);
        pluginInfo.setFileName(manufacturerId);
        pluginInfo.setPath(SdkHelper.getSdkPath(manufacturerId));

        PluginInfoManager.getInstance().addPlugin(pluginInfo);

        // Config starts on the UI thread, after a finishing check, because the event handler that
        // called this method does UI work only through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                VHomeLog.d(TAG, "[deviceQRCodeResult] deviceInfo:" + deviceInfo.toString());
                startQrCodeDeviceConfig(deviceInfo, deviceQrcodeText);
            }
        });
    }

    private void startQrCodeDevicePreview(QrCodePreviewBean bean) {
        if (bean == null) {
            return;
        }

        // Opens the online preview page for the scanned product. Only success does more than log:
        // it closes the camera 600 ms later, unless the activity is finishing.
        QuickAppStarter jumpNav = new QuickAppStarter();
        jumpNav.gotoOnlinePreviewControlPage(bean, new IOperationCallback() {
            @Override
            public void onTimeout(int i, String s) {
                VHomeLog.d(TAG, "startQrCodeDevicePreview onTimeout:" + i + s);
            }

            @Override
            public void onSccuess(int i, String s) {
                VHomeLog.d(TAG, "startQrCodeDevicePreview onSuccess");
                if (isFinishing()) {
                    return;
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deinitCamera();
                    }
                }, 600);
            }

            @Override
            public void onError(int i, String s) {
                VHomeLog.d(TAG, "startQrCodeDevicePreview onError:" + i + s);
            }
        });
    }

    private void startQrCodeDeviceConfig(DeviceInfo deviceInfo, String deviceQrcodeText) {
        // Does nothing without a presenter, which means in IR scan mode. Otherwise it starts
        // config, reports the exposure with the QR text, and closes the camera 600 ms later.
        if (mPresenter != null) {
            mPresenter.setFromPointMarket(mIsFromPointMarket);
            mPresenter.startConfig(deviceInfo);
            DataReportHelper.reportQRCodeExposure(deviceInfo, deviceQrcodeText);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deinitCamera();
                }
            }, 600);
        }
    }


    @Override
    public void onChoosePhotoClicked() {
        // The picked image returns in onActivityResult under REQUEST_CODE_CHOSE_PHOTO.
        IntentUtils2.pickImage(this, REQUEST_CODE_CHOSE_PHOTO);
    }

    /**
     * Accepts the text only if it parses as JSON into a bean whose product id, rpk name, url and
     * path are all non-empty. Empty text or malformed JSON returns false.
     */
    private boolean isPreviewQR(String rawResult) {
        VHomeLog.d(TAG, "isPreviewQR json:" + rawResult);
        if (TextUtils.isEmpty(rawResult)) {
            return false;
        }
        try {
            Gson gson = new Gson();
            QrCodePreviewBean bean = gson.fromJson(rawResult, QrCodePreviewBean.class);
            if (bean == null || TextUtils.isEmpty(bean.getProductId()) || TextUtils.isEmpty(bean.getRpkName())
                    || TextUtils.isEmpty(bean.getUrl()) || TextUtils.isEmpty(bean.getPath())) {
                return false;
            }
        } catch (JsonSyntaxException e) {
            VHomeLog.d(TAG, "isPreviewQR JsonSyntaxException:" + e);
            return false;
        }
        return true;
    }

    /**
     * Parses the same text a second time. isPreviewQR has already checked it, so the bean reaching
     * startQrCodeDevicePreview has the four required fields.
     */
    private void dealWithPreviewQR(String rawResult) {
        VHomeLog.d(TAG, "dealWithPreviewQR json:" + rawResult);
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        try {
            Gson gson = new Gson();
            QrCodePreviewBean bean = gson.fromJson(rawResult, QrCodePreviewBean.class);
            startQrCodeDevicePreview(bean);
        } catch (JsonSyntaxException e) {
            VHomeLog.d(TAG, "dealWithPreviewQR JsonSyntaxException:" + e);
        }
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // Event type 4226 closes the scanner. Events that arrive while it is already finishing are
        // ignored.
        if (event.getEventType() == 4226) {
            finish();
        }
    }

    @RxBus.Subscribe
    public void deviceQRCodeEvent(final QRCodeEvent event) {
        if (event == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (scanQrDispatchDisable) {
            MatterLog.d(TAG, "deviceQRCodeEvent scanQrDispatchDisable true");
            return;
        }
        Result[] rawResults = event.getRawResults();
        // With no result, a photo pick gets a not-found toast, and a live scan asks at once for
        // another frame. In IR QR mode each empty result also feeds the counter.
        if (rawResults == null || rawResults.length == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    if (event.isPhotoChoose()) {
                        ToastUtils.showToast(mContext, getString(R.string.qrcode_not_found_tips));
                    } else if (mCameraScanManager != null) {
                        mCameraScanManager.requestPreviewFrame();
                    }
                    //如果是识别红外遥控，连续300次未识别到二维码时toast提示
                    if (mScanQrForIr) {
                        if (mScanCount >= NO_FOUND_QR_PIC_TIPS_DURATION) {
                            ToastUtils.showToast(mContext, getString(R.string.qrcode_not_found_tips));
                            mScanCount = 0;
                        } else {
                            mScanCount++;
                        }
                    }
                }
            });
            return;
        }
        Intent intent = getIntent();

        // A caller that set qrcode_request gets the first result's raw text as qrcode_response
        // with RESULT_OK, and no parsing happens.
        if (IntentUtils2.getBooleanExtraSafe(intent, "qrcode_request", false)
                && rawResults.length > 0 && rawResults[0] != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("qrcode_response", rawResults[0].getText());
            setResult(RESULT_OK, resultIntent);
            finish();
            return;
        }
        if (rawResults.length > 0) {
            String deviceQrcodeText = rawResults[0].getText();
            // An empty first result is treated as invalid. The invalid toast and the 2-second
            // rescan run on the UI thread.
            if (TextUtils.isEmpty(deviceQrcodeText)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showQRCodeInvalid();
                        }
                    }
                });
                return;
            }
            if (isPreviewQR(deviceQrcodeText)) {
                dealWithPreviewQR(deviceQrcodeText);
                return;
            }

            // 判断是否是快应用绑定二维码
            if (HAUtils.isHASupport()) {
                // Bind codes are checked only when HAUtils reports support. A non-empty code hands
                // off to HAUtils.startBind and ends dispatch.
                String bindCode = HAUtils.parseBindCode(deviceQrcodeText);
                if (!TextUtils.isEmpty(bindCode)) {
                    HAUtils.startBind(mContext, bindCode);
                    return;
                }
            }

            // A first result that parses as a Matter setup code goes to matterQRCodeResult with
            // scan type "1". Manual PIN entry uses "2".
            CHIPDeviceInfo chipDeviceInfo = new CHIPDeviceInfo()
                    .getCHIPDeviceInfo(deviceQrcodeText);
            if (chipDeviceInfo != null) {
                matterQRCodeResult(chipDeviceInfo, deviceQrcodeText, "1");
                return;
            }
        }
        // Haptic feedback fires only once the earlier special cases have been ruled out, before
        // the device and share parsing.
        HapticFeedbackHelper.performHapticFeedback(mSurfaceView);
        DeviceInfo deviceInfo = null;
        ShareQRCodeInfo shareQRCodeInfo = null;
        String deviceQrcodeText = "";

        // The first result that parses as a device wins, and its text is kept for the exposure
        // report. Later results are not checked.
        for (Result rawResult : rawResults) {
            deviceInfo = DecodeHandler.parseQrcodeToDeviceInfo(rawResult.getText());
            VHomeLog.d(TAG, "rawResult.getText() = " + rawResult.getText());
            if (deviceInfo != null) {
                deviceQrcodeText = rawResult.getText();
                break;
            }
        }

        // Share codes are tried only when no result parsed as a device. "share" opens the share
        // result page, "share_ir" adds an IR remote, and any other tag is invalid.
        if (deviceInfo == null) {
            for (Result rawResult : rawResults) {
                shareQRCodeInfo = ShareHelper.parseShareQRCode(rawResult.getText());
                VHomeLog.d(TAG, "shareQRCodeInfo = " + shareQRCodeInfo);
                if (shareQRCodeInfo != null) {
                    break;
                }
            }
            if (shareQRCodeInfo == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showQRCodeInvalid();
                        }
                    }
                });
                return;
            }
            if (TextUtils.equals(shareQRCodeInfo.getTag(), "share")) {
                IntentUtils2.gotoShareDeviceResult(mContext, shareQRCodeInfo);
            } else if (TextUtils.equals(shareQRCodeInfo.getTag(), "share_ir")) {

                // An IR share needs both a network connection and IR hardware. Failing either one
                // shows a toast and resumes scanning after 2 seconds.
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(mContext, getString(R.string.network_error));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startCapture();
                        }
                    }, 2000);
                } else {
                    if (IrManager.checkIrSupport(this)) {
                        dealIrShareSuccess(shareQRCodeInfo);
                    } else {
                        ToastUtils.showToast(mContext, getString(R.string.no_support_ir));
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startCapture();
                            }
                        }, 2000);
                    }
                }

            } else {
                showQRCodeInvalid();
            }
        } else {
            deviceQRCodeResult(deviceInfo, deviceQrcodeText);
        }
    }

    private void dealIrShareSuccess(ShareQRCodeInfo shareQRCodeInfo) {
        // 只有v://ir.qr类型的二维码才能进入加遥控器功能
        String validCode = shareQRCodeInfo.getValidCode();
        if (!TextUtils.isEmpty(validCode) && validCode.contains("v://ir.qr?")) {
            // The valid code is parsed as a URI. clsId and bId are read as integers, and the other
            // parameters are stored as text.
            Uri uri = Uri.parse(validCode);
            String classId = uri.getQueryParameter("clsId");
            String deviceId = uri.getQueryParameter("cId");
            String brandId = uri.getQueryParameter("bId");
            String manufacturerName = uri.getQueryParameter("ma");
            String className = uri.getQueryParameter("cn");
            String name = uri.getQueryParameter("name");
            IrDeviceInfo irDeviceInfo = new IrDeviceInfo();
            irDeviceInfo.setClassId(Integer.valueOf(classId));
            irDeviceInfo.setCpDeviceId(deviceId);
            // Without a name parameter, the device name is built from the manufacturer name and
            // class name joined together. The room is set to 0 with the default room name.
            irDeviceInfo.setDeviceName(TextUtils.isEmpty(name) ? mContext.getString(R.string.ir_remote_control_device_name, manufacturerName + className) : name);
            irDeviceInfo.setBrandId(Integer.valueOf(brandId));
            irDeviceInfo.setManufacturerName(manufacturerName);
            irDeviceInfo.setClassName(className);
            irDeviceInfo.setRoomId(0);
            irDeviceInfo.setRoomName(mContext.getString(R.string.room_default));

            // The class name from the link is replaced by the name of the remote type registered
            // for the class id, when one is registered.
            RemoteTypeBean remoteType = IrDataManager.getInstance().getRemoteTypeMap().get(irDeviceInfo.getClassId());
            if (remoteType != null) {
                irDeviceInfo.setClassName(remoteType.getName());
            }
            irDeviceInfo.setVersionCode(VHomeUtils.getImageCacheLimit());
            // Control opens before the device is saved. The 4099 event with a sort-rule save flag
            // is posted, then the scanner finishes straight away while the save goes on through
            // callbacks.
            IrControlLauncher.launchControl(this, irDeviceInfo, "IR", mPageFrom);
            addIrDeviceInfoProcess(irDeviceInfo);
            NormalEvent event = new NormalEvent(4099);
            event.setIsNeedSaveSortRule(true);
            RxBus.getInstance().post(event);
            ToastUtils.showToast(mContext, getString(R.string.add_ir_device_success));
            finish();
        } else {
            showQRCodeInvalid();
        }
    }

    /**
     * The device is saved locally first. When that works and the user is online, logged in and has
     * an open id, it is also uploaded. A failed upload deletes the local copy and reports failure,
     * and every other path reports the local result.
     */
    private void addIrDeviceInfoProcess(IrDeviceInfo irDeviceInfo) {
        final IrDataManager.ResultCallback finishCallback = new IrDataManager.ResultCallback() {
            @Override
            public void onResult(boolean success, Object result) {
                VHomeLog.i(TAG, "addIrDevice  success="
                        + success + ", data=" + result);
                if (success && VHomeUtils.isIrWidgetNewVersion(mContext)) {
                    // A widget id of 0 means none is cached yet, so the newest app widget id is
                    // fetched. Widget data is saved only when the id is positive, and success is
                    // reported either way.
                    if (AtomicManager.sWidgetId == 0) {
                        AtomicManager.sWidgetId = VHomeUtils.getNewestAppWidgetId();
                    }
                    VHomeLog.i(TAG, "AtomicManager.sWidgetId = " + AtomicManager.sWidgetId);
                    if (AtomicManager.sWidgetId > 0) {
                        //添加完这里完成本地数据一些更新
                        IrDataManager.getInstance().saveWidgetInfoToDb(
                                AtomicManager.sWidgetId, irDeviceInfo);
                    }
                }
                DataReportHelper.reportAddRemoteSuccess(irDeviceInfo);
            }
        };
        IrDataManager.getInstance().addIrDevice(irDeviceInfo, true,
                true, new IrDataManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object result) {
                        if (success && NetworkUtils2.isNetworkConnected()) {
                            // Only a logged-in user with an open id triggers the upload. Otherwise
                            // finishCallback receives the local save result unchanged.
                            if (AccountManager2.getInstance().isLoggedIn() && !TextUtils.isEmpty(AccountManager2.getInstance().getOpenId())) {
                                if (NetworkUtils2.isNetworkConnected()) {
                                    final List<IrDeviceInfo> list = new ArrayList<>();
                                    list.add(irDeviceInfo);
                                    IrDataManager.getInstance().saveIrDevicesToServer(list, new IrDataManager.ResultCallback() {
                                        @Override
                                        public void onResult(boolean success, Object result) {
                                            if (success) {
                                                finishCallback.onResult(true, result);
                                            } else {
                                                IrDataManager.getInstance().deleteIrDevice(list, null);
                                                finishCallback.onResult(false, result);
                                            }
                                        }
                                    });
                                }
                            } else {
                                finishCallback.onResult(success, result);
                            }
                        } else {
                            finishCallback.onResult(success, result);
                        }
                    }
                });
    }

    @RxBus.Subscribe
    public void closePage(ClosePageEvent event) {
        int type = event.getEventType();
        // Event type 4209 closes the scanner.
        if (type == 4209) {
            finish();
        }
    }

    @Override
    public void onPermissionResult(String permission, boolean isGranted, boolean neverAsk) {
        super.onPermissionResult(permission, isGranted, neverAsk);
        if (PermissionManager.isCameraPermission(permission)) {
            // A camera grant restarts preview through onResume and resumeScan. A denial marked
            // never-ask finishes, and so does a denial right after a trip to settings.
            if (isGranted) {
                onResume();
                resumeScan();
            } else {
                if (!neverAsk) {
                    if (mToAppSetting) {
                        finish();
                    } else {
                        // When DialogHelper2.markShownOnce returns false for "permission_camera",
                        // the activity finishes instead of showing the explanation dialog.
                        if (!DialogHelper2.markShownOnce("permission_camera")) {
                            finish();
                            return;
                        }
                        showCameraPermissionDialog(permission);
                    }
                } else {
                    finish();
                }
            }
        }

        if (PermissionManager.isStoragePermission(permission)) {
            // A storage grant is passed to ScanPanel.onStop. A denial may show the storage dialog,
            // but it never closes the scanner.
            if (isGranted) {
                if (mComponentController != null) {
                    mComponentController.onStop();
                }
            } else {
                if (!neverAsk) {
                    if (!DialogHelper2.markShownOnce("permission_storage")) {
                        return;
                    }
                    showStoragePermissionDialog(permission);
                }
            }
        }
    }

    /**
     * Any earlier camera dialog is cancelled first so only one is shown. The first listener marks
     * the trip to app settings, and the second backs out of the scanner.
     */
    private void showCameraPermissionDialog(final String permission) {
        cancelDialog(mCameraPermissionDialog);
        mCameraPermissionDialog = DialogHelper2.createPermissionDialog(this, permission,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        DataReportHelper.reportPermissionSettingClick(5, 2);
                        mToAppSetting = true;
                        IntentUtils2.gotoAppDetailSettings(VDiscoverActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        DataReportHelper.reportPermissionSettingClick(5, 1);
                        onBackPressed();
                    }
                });
    }

    /**
     * The first listener opens app settings and sets the storage flag that onResume checks. The
     * second only reports the click and leaves the scanner open.
     */
    private void showStoragePermissionDialog(final String permission) {
        cancelDialog(mStoragePermissionDialog);
        mStoragePermissionDialog = DialogHelper2.createPermissionDialog(this, permission,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        DataReportHelper.reportPermissionSettingClick(4, 2);
                        mStoregeToAppSetting = true;
                        IntentUtils2.gotoAppDetailSettings(VDiscoverActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        DataReportHelper.reportPermissionSettingClick(4, 1);
                    }
                });
    }

    /**
     * Returns ScanPanel's scan type, or -1 without a panel. It can differ from mModelId, and
     * resumeScan checks this value.
     */
    public int getModelId() {
        int modelId = -1;
        if (mComponentController != null) {
            modelId = mComponentController.getScanType();
        }
        return modelId;
    }

    /**
     * 配置更改回调，如配置：屏幕大小，屏幕方向，语言更改，输入设备（如外接键盘）
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an orientation change acts here: the camera is closed, the tips and viewfinder are
        // laid out again, ScanPanel is rebound, and the camera is reopened on this thread under
        // the lock. The surface size measured on first creation is reused for scaling.
        if (mOrientation != newConfig.orientation) {
            synchronized (mCameraObj) {
                if (mCameraScanManager != null) {
                    mCameraScanManager.closeCamera();
                }
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScanQrTips.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.tips_margin_top);
            mScanQrTips.setLayoutParams(params);
            mViewfinderView.setMode(mModelId);
            mViewfinderView.invalidate();
            mComponentController.rebind();
            synchronized (mCameraObj) {
                initCamera();
            }
            mOrientation = newConfig.orientation;

            // On layouts that are not compact, the IR tips view takes the wider finder width from
            // resources.
            if (!ScreenUtils2.isCompactLayout(this)) {
                ViewGroup.LayoutParams layoutParams = mIrTipsView.getLayoutParams();
                layoutParams.width = ScreenUtils2.getDimensionPixelSize2(mContext, R.dimen.ir_device_finder_rect_width_new);
                mIrTipsView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected boolean isContentFitNavigationGesture() {
        return false;
    }

    /**
     * Builds the Matter config record. It needs at least one local catalogue entry for the Matter
     * manufacturer and copies the first entry's manufacturer, feature, network mode and class
     * fields. Without an entry it logs and stops.
     */
    private void matterQRCodeResult(CHIPDeviceInfo chipDeviceInfo, String deviceQrcodeText, String qrType) {
        MatterConfigDeviceInfo deviceInfo = new MatterConfigDeviceInfo();
        deviceInfo.setScanType(qrType);
        ArrayList<DeviceInfo> devList = DbUtils.loadDevicesByManufacturerId("vivo_matter");
        if (devList == null || devList.size() == 0) {
            MatterLog.e(TAG, "[matterQRCodeResult] local not support:" + deviceInfo);
            return;
        } else {
            deviceInfo.setChipDeviceInfo(chipDeviceInfo);
        }

        DeviceInfo info = devList.get(0);
        if (info != null) {
            deviceInfo.setManufacturerId(info.getManufacturerId());
            deviceInfo.setFeatureSupport(info.getFeatureSupport());
            deviceInfo.setNetworkConfigMode(info.getNetworkConfigMode());
            deviceInfo.setClassName(info.getClassName());
            deviceInfo.setManufacturerName(info.getManufacturerName());
        }

        // A code with vendor id 0 and product id 0 skips the model lookup and starts config
        // directly.
        if (chipDeviceInfo.vendorId == 0 && chipDeviceInfo.productId == 0) {
            startQrCodeDeviceConfig(deviceInfo, deviceQrcodeText);
            return;
        }

        // The lookup result is handled on the UI thread. A null response or a response without
        // data still starts config. A known product type that FeatureProfile rejects shows the
        // unsupported toast, and a supported one stores its device type id before config.
        RequestHelper.queryMatterModel(chipDeviceInfo.vendorId, chipDeviceInfo.productId, new RequestHelper.DataCallback<MatterDclProduct>() {
            @Override
            public void onResponse(final BaseDataResponse<MatterDclProduct> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            startQrCodeDeviceConfig(deviceInfo, deviceQrcodeText);
                            return;
                        } else {
                            if (result.isSuccess() && result.getData() != null) {
                                MatterDclProduct matterDclProduct = result.getData();
                                int deviceTypeId = matterDclProduct.getDeviceTypeId();
                                FeatureProfile featureProfile = FeatureProfile.getInstance();
                                boolean isSupport = featureProfile.isSupport(deviceTypeId);
                                if (!isSupport) {
                                    MatterLog.d(TAG, "[queryMatterModel] not support:\n" + matterDclProduct);
                                    showQRCodeNotSupport();
                                    return;
                                }

                                deviceInfo.getChipDeviceInfo().deviceType = result.getData().getDeviceTypeId();
                                startQrCodeDeviceConfig(deviceInfo, deviceQrcodeText);
                            } else {
                                MatterLog.e(TAG, "[queryMatterModel] not product info:\n" + deviceInfo.getChipDeviceInfo());
                                startQrCodeDeviceConfig(deviceInfo, deviceQrcodeText);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPinCodeHotspotClick() {
        if (mContext == null) {
            return;
        }
        if (mMatterPinCodePanel == null) {
            String title = mContext.getString(R.string.str_pin_code_hotspot);
            mMatterPinCodePanel = new PinCodePanelContainer(this, title, this);
        }
        mMatterPinCodePanel.show();
        scanQrDispatchDisable = true;
        MatterLog.i(TAG, "onPinCodeHotspotClick");
    }

    /**
     * Turns dispatch back on at once, then requests the next frame 1 second later.
     */
    private void scanReset() {
        scanQrDispatchDisable = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCapture();
            }
        }, 1000);
    }

    @Override
    public void inputConfirm(String pinCode) {
        if (TextUtils.isEmpty(pinCode)) {
            ToastUtils.showToast(mContext, R.string.str_no_input_pin_code);
            return;
        }
        MatterLog.i(TAG, "inputConfirm");
        CHIPDeviceInfo chipDeviceInfo = new CHIPDeviceInfo().getCHIPDeviceInfoFromManualCode(pinCode);
        if (chipDeviceInfo == null) {
            ToastUtils.showToast(mContext, R.string.str_pin_code_invalid);
            return;
        }
        matterQRCodeResult(chipDeviceInfo, pinCode, "2");
    }

    @Override
    public void startPair(String pinCode) {
        if (TextUtils.isEmpty(pinCode)) {
            ToastUtils.showToast(mContext, R.string.str_no_input_pin_code);
            return;
        }
        MatterLog.i(TAG, "startPair");
        CHIPDeviceInfo chipDeviceInfo = new CHIPDeviceInfo().getCHIPDeviceInfoFromManualCode(pinCode);
        if (chipDeviceInfo == null) {
            ToastUtils.showToast(mContext, R.string.str_pin_code_invalid);
            return;
        }
        if (mMatterPinCodePanel != null) {
            mMatterPinCodePanel.hide();
        }
        matterQRCodeResult(chipDeviceInfo, pinCode, "2");
    }

    @Override
    public void onDismiss() {
        scanReset();
    }

    /**
     * The hooks below configure the base activity: a transparent background, no base title (the
     * layout supplies its own), no views for blur, and scroll type 8.
     */
    @Override
    protected int getBgColorResId() {
        return R.color.transparent;
    }

    @Override
    protected boolean showTitleView() {
        return false;
    }

    @Override
    public View getObservedView() {
        return null;
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    public View getCalcBlurView() {
        return null;
    }

    @Override
    public int applyScrollType() {
        return 8;
    }
}
