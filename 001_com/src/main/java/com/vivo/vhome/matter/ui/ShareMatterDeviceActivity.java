/*
 * Shows a one-time Matter sharing code and QR image for a single device whose node id and
 * DeviceInfo come from the launching intent. genShareCode checks the network, generates a pin and
 * reads the commissioning cluster through requestCluster; if the window status is not 0 the
 * current window is revoked first, then shareInner asks ChipClient to open a pairing window with
 * that pin. Every outcome goes through handleResponse and then updateUI on the UI thread, which
 * either shows the QR image, the pin and a three-minute countdown, or a blank view with a
 * network-settings or retry action. In parallel, requestSsid reads an attribute from the node and
 * fills the tips subtitle with the decoded SSID. mPinCode and mQRCodeImg are written in the
 * pairing callback before updateUI reads them.
 */
package com.vivo.vhome.matter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;

import com.airbnb.lottie.SimpleColorFilter;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.discover.image.BitmapUtil;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.cluster.AdministratorCommissionCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.listener.AttributeCallback;
import com.vivo.vhome.matter.listener.ClusterRequestCallback;
import com.vivo.vhome.matter.listener.ConnectedDeviceEndpointCallback;
import com.vivo.vhome.matter.listener.IMatterPairCallback;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.share.ShareCodeRefreshManager;
import com.vivo.vhome.share.ShareHelper;
import com.vivo.vhome.share.ui.widget.ShareQRCodeImgLayout;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.VivoProgress;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.BitmapUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享当前选中的设备
 */
public class ShareMatterDeviceActivity extends BasePermissionActivity {

    private static final String TAG = "ShareMatterDeviceActivity";
    /**
     * Lifetime of one generated code in milliseconds: 180000 ms is 180 s, counted down in
     * one-second ticks by startCountdown.
     */
    private static final int sTime = 180000;
    private TextView mMatterTimeTv;
    private VFastNestedScrollView mScrollView;
    private LinearLayout mRefreshLayout;
    private NestedScrollLayout mScrollContentLayout;
    private LinearLayout mDeviceLayout;
    private HomeNavigationBar mBottomTabBar;
    private VButton mBtnCopyCode, mBtnShareQrCode;
    private TextView mMatterCodeTv;
    private CountDownTimer mCountDownTimer;
    private TextView mMatterQrcodeTipsTv;
    private TextView mMatterQrcodeTipsSubTv;
    private ImageView mMatterQrcodeIv;
    private LinearLayout mShareLayout;
    private VBlankView mVBlankView;
    private VivoProgress mProgressBar;
    private ImageView mMatterImgRefresh;
    private TextView mRefreshTv;
    private Activity mActivity = null;
    /**
     * Result codes passed to handleResponse: 200 means the pairing window opened and carries QR
     * data, 101 is the offline case raised by genShareCode, and every other value, including codes
     * from ChipClient's onError, takes the generic failure branch of updateUI.
     */
    private static final int sOnPairSuccess = 200;
    private static final int sOnPairFailNetWork = 101;
    private static final int sOnPairFail = -1;

    private RelativeLayout mLayoutContent = null;
    private ImageView mIconView = null;
    private TextView mMainTv = null;
    private ShareQRCodeImgLayout mQRCodeImgLayout = null;
    /**
     * Built from the pairing QR string in loadQRCodeImg, drawn by updateUI, and recycled in
     * onDestroy, which is why updateUI checks isRecycled before using it.
     */
    private Bitmap mQRCodeImg = null; //二维码图片

    /**
     * Passed unchanged to ShareHelper.shareToApp once the QR card image has been saved.
     */
    private int mShareType = 1;

    private ShareCodeRefreshManager mShareCodeRefreshManager = null;

    private DeviceInfo mDeviceInfo = null;
    /**
     * Node id of the device being shared, or -1 when the intent lacks it; every cluster and
     * attribute request in this class targets this node.
     */
    private long mNodeID;

    /**
     * Set just before opening the system app-settings page, so the next onResume can tell that the
     * user is returning from there and regenerate the code.
     */
    private boolean mGoingToAppSettings = false; //去系统应用也权限设置页,标志位

    /**
     * Only one permission dialog is tracked; cancelDialog is called before a new one is created so
     * an older one is not left showing.
     */
    private Dialog mPermissionDialog = null;
    private TextView mConfigurationCodeTv;
    private LinearLayout mQrImageLayout;
    /**
     * Pin returned by the pairing callback; updateUI shows it and the copy button copies that
     * displayed text. It stays empty until the first success.
     */
    private String mPinCode = "";

    /**
     * Reads the node id and device from the intent and leaves at once if either is missing.
     * Otherwise it builds the views, then starts the share-code and SSID requests, which both rely
     * on fields that setupViews assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_matter_device);
        mActivity = this;
        Intent intent = getIntent();
        if (intent != null) {
            mNodeID = IntentUtils2.getLongExtraSafe(getIntent(), "nodeId", -1);
            mDeviceInfo = (DeviceInfo) IntentUtils2.getSerializableExtraSafe(intent, "device_item");
            // Returning here stops setupViews from running, which would otherwise dereference
            // mDeviceInfo for the icon and name.
            if (mNodeID == -1 || mDeviceInfo == null) {
                onBackPressed();
                return;
            }


        }
        setupViews();
        setupBlurFeature();
        genShareCode();
        requestSsid();
        updateLayoutWithTaskBar();
    }

    /**
     * Finds the views, binds the copy, share and refresh actions, fills the device card and
     * applies the theme colour, font limits and accessibility labels.
     */
    private void setupViews() {
        mTitleView.setTitle(getString(com.vivo.vhome.matter.R.string.share_matter));
        mShareLayout = findViewById(R.id.share_layout);
        mMatterTimeTv = findViewById(R.id.matter_time_tv);
        mMatterCodeTv = findViewById(R.id.matter_code_tv);
        mMatterQrcodeTipsTv = findViewById(R.id.matter_qrcode_tips_tv);
        mMatterQrcodeIv = findViewById(R.id.matter_qrcode_iv);
        mBtnCopyCode = findViewById(R.id.btn_copy_code);
        mMatterQrcodeTipsSubTv = findViewById(R.id.matter_qrcode_tips_sub_tv);
        mConfigurationCodeTv = findViewById(R.id.configuration_code_tv);
        mQrImageLayout = findViewById(R.id.qr_image_layout);

        // Copies whatever the code text view currently shows, so after a failure or expiry it
        // copies the last displayed pin; the button is disabled in those states anyway.
        mBtnCopyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", mMatterCodeTv.getText());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(ShareMatterDeviceActivity.this, com.vivo.vhome.matter.R.string.has_shared_copy);

            }
        });
        mLayoutContent = (RelativeLayout) findViewById(R.id.layout_content);
        mIconView = (ImageView) findViewById(R.id.icon_iv);
        mMainTv = (TextView) findViewById(R.id.main_tv);
        DeviceIconLoader.loadIcon((BaseInfo) mDeviceInfo, mIconView);
        mMainTv.setText(mDeviceInfo.getName());
        mDeviceLayout = findViewById(R.id.device_layout);
        BackgroundThemeUtils.setCardBackgroundDefault(mDeviceLayout);
        mBottomTabBar = findViewById(R.id.blur_group);
        mBottomTabBar.setDividerVisible(true);
        mBottomTabBar.setDividerBottom(false);
        mBottomTabBar.bringToFront();
        mBtnShareQrCode = findViewById(R.id.share_qr_code);
        mBtnShareQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImg();
            }
        });
        mQRCodeImgLayout = (ShareQRCodeImgLayout) findViewById(R.id.qrcode_img_layout);
        // Stays hidden until updateUI gets a successful result with a live bitmap.
        mQRCodeImgLayout.setVisibility(View.GONE);
        mVBlankView = findViewById(R.id.blank_view);
        mProgressBar = findViewById(R.id.progressbar);
        mMatterImgRefresh = findViewById(R.id.matter_img_refresh);
        // Tapping the refresh icon restarts the whole flow and produces a new pin and a new
        // pairing window.
        mMatterImgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genShareCode();
            }
        });
        mMatterQrcodeTipsTv.setText(com.vivo.vhome.matter.R.string.shared_matter_qrcode_device_tips);
        // The refresh icon is tinted with the theme accent colour so it matches the rest of the
        // page.
        int accentcolor = BackgroundThemeUtils.getThemeColor();
        Drawable cropRefreshDrawable = getResources().getDrawable(R.drawable.ic_refresh, null);
        SimpleColorFilter colorFilter = new SimpleColorFilter(accentcolor);
        cropRefreshDrawable.setColorFilter(colorFilter);
        mMatterImgRefresh.setColorFilter(accentcolor);
        mRefreshTv = findViewById(R.id.refresh_tv);

        // These text views are passed together to FontSizeUtils so the large-font limit applies to
        // all of them.
        List<TextView> textViewList = new ArrayList<>();
        textViewList.add(mMainTv);
        textViewList.add(mMatterQrcodeTipsTv);
        textViewList.add(mMatterQrcodeTipsSubTv);
        textViewList.add(mMatterCodeTv);
        textViewList.add(mMatterTimeTv);
        textViewList.add(mRefreshTv);
        FontSizeUtils.fixFontSize(this, textViewList, 4);

        mMainTv.setFocusable(false);
        // Gives TalkBack a button role and a refresh action label for the icon, which has no text
        // of its own.
        AccessibilityUtils.setRoleDescription(mMatterImgRefresh, getString(com.vivo.vhome.matter.R.string.matter_talkback_button));
        AccessibilityUtils.setClickActionLabel(mMatterImgRefresh, getString(com.vivo.vhome.matter.R.string.matter_refresh_qr_code));
        VHomeUtils.applyDarkModeTint(mIconView, mContext);

    }

    /**
     * Starts one attempt at a new code. Offline, it reports 101 straight away and sends no
     * request; online, it swaps the QR area for the progress bar, and updateUI hides that bar
     * again whatever the outcome.
     */
    private void genShareCode() {
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(this, com.vivo.vhome.matter.R.string.matter_network_error_tips);
            handleResponse(sOnPairFailNetWork, "");
            return;
        }
        mQRCodeImgLayout.setVisibility(View.GONE);
        mVBlankView.stopAnimation();
        mProgressBar.setVisibility(View.VISIBLE);
        // A new pin is generated on every call, so each refresh opens a window with a different
        // code.
        long setupPinCode = MatterUtils.generatePinCode();
        shareData(mNodeID, setupPinCode);
    }

    /**
     * Only acts on foldable devices. The layout change is posted with a 50 ms delay, so the
     * taskbar state is read after that delay.
     */
    @Override
    protected void updateLayoutWithTaskBar() {
        if (mLayoutContent == null || !DeviceUtils.isFoldableDevice()) {
            return;
        }
        mLayoutContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isTaskBarShown = ScreenUtils2.isTaskBarShown(ShareMatterDeviceActivity.this);
                VHomeLog.logInfo(TAG,"taskbar: show = " + isTaskBarShown);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLayoutContent.getLayoutParams();
                // A visible taskbar with button navigation gets a bottom margin equal to its
                // height so the content is not covered; gesture navigation or a hidden taskbar
                // resets the margin to 0.
                if (isTaskBarShown && !ScreenUtils2.isGestureNavigation()) {
                    lp.bottomMargin = ScreenUtils2.getTaskBarHeight(ShareMatterDeviceActivity.this);
                } else {
                    lp.bottomMargin = 0;
                }
                mLayoutContent.setLayoutParams(lp);
            }
        },50);
    }

    /**
     * Reads the commissioning cluster of mNodeID on endpoint "0" to learn whether a window is
     * already open. The nodeId parameter is only logged here and forwarded to shareInner.
     */
    private void shareData(long nodeId, long setupPinCode) {
        MatterLog.d(TAG, "shareData nodeId: " + nodeId + " setupPinCode " + setupPinCode);
        MatterPathInterface.requestCluster(getApplicationContext(),
                mNodeID,
                String.valueOf(0),
                60L,
                new ClusterRequestCallback<MatterBaseCluster>() {
                    @Override
                    public void onSuccess(MatterBaseCluster result, long endpointId) {
                        // Callbacks can arrive after the user has left the page; the result is
                        // then dropped without touching views.
                        if (!isFinishing() && !isDestroyed()) {
                            AdministratorCommissionCluster administratorCommissionCluster = (AdministratorCommissionCluster) result;
                            if (administratorCommissionCluster.WindowStatus == 0) { //0代表当前可以开窗,否则需要先关窗,再进行开窗
                                MatterLog.i(TAG, "current window is available");
                                shareInner(nodeId, setupPinCode);
                            } else {
                                // An open window must be revoked before a new one can be opened
                                // with the new pin; if the revoke fails, the attempt is reported
                                // as -1.
                                administratorCommissionCluster.RevokeCommissioning(endpointId, new AttributeCallback<Integer>() {
                                    @Override
                                    public void onSuccess(Integer value) {
                                        MatterLog.i(TAG, "current commissioning revoke success " +
                                                (value != null ? value : 0));
                                        shareInner(nodeId, setupPinCode);
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        MatterLog.w(TAG, "current commissioning revoke failure " + error.getMessage());
                                        handleResponse(sOnPairFail, "");
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        MatterLog.d(TAG, "requestCluster onError: " + errorMessage);
                        // A failed cluster read also ends as -1, which shows the retry blank view.
                        handleResponse(sOnPairFail, "");
                    }
                });
    }

    /**
     * Captures the QR layout as a bitmap, saves it under a name prefixed with the current time in
     * milliseconds so each share writes a separate file, and shares it through the app's
     * FileProvider authority. If saving fails or the file is missing afterwards, nothing happens
     * and no message is shown.
     */
    public void shareImg() {
        // Asks the layout to redraw before it is captured.
        mQrImageLayout.invalidate();
        Bitmap bitmap = BitmapUtils.captureView(mQrImageLayout);
        String pic = StorageManagerUtils.getMatterSharePicName();
        pic = System.currentTimeMillis() + pic;
        boolean result = StorageManagerUtils.saveShareImage(bitmap, pic);
        if (result) {
            String path = StorageManagerUtils.getSharePath() + pic;
            File file = new File(path);
            if (file.exists()) {
                IntentUtils2.shareImage(this, pic, FileProvider.getUriForFile(this, "com.vivo.vhome.file", file));
            }
        }
    }

    /**
     * Assigns the scroll view, refresh layout and scroll content that getCalcBlurView,
     * getExtendedView and getObservedView return, and only then calls super. It also pads the
     * title by the status-bar height, which is why isSetTitleViewTopPadding returns false.
     */
    @Override
    protected void setupBlurFeature() {
        mScrollView = findViewById(R.id.scroll_view);
        mScrollView.setScrollBarEnabled(true);
        mScrollView.setScrollBarShow(true);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mScrollContentLayout = findViewById(R.id.scroll_content_layout);
        mTitleView.setPadding(mTitleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
        super.setupBlurFeature();
    }

    /**
     * Runs on whichever thread the callback used. Only code 200 builds the QR bitmap from data;
     * all codes then go to updateUI, which does the view work on the UI thread.
     */
    private void handleResponse(int code, String data) {
        if (code == sOnPairSuccess) {
            loadQRCodeImg(data);
        }
        updateUI(code);
    }

    /**
     * Renders the QR string at the width and height of the w600 QR dimensions, resolved from the
     * application context.
     */
    private void loadQRCodeImg(String result) {
        mQRCodeImg = ShareHelper.createQRImage(result,
                ScreenUtils2.getDimensionPixelSize2(AppContextHolder.sAppContext, R.dimen.w600_share_device_qrcode_iv_width),
                ScreenUtils2.getDimensionPixelSize2(AppContextHolder.sAppContext, R.dimen.w600_share_device_qrcode_iv_height));
    }

    /**
     * Posts the view changes to the UI thread. isFinishing is checked both before posting and
     * inside the runnable, because the activity can start finishing between the two.
     */
    private void updateUI(final int code) {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || mMatterQrcodeIv == null) {
                        return;
                    }
                    // Success only stops the blank-view animation and shows the pin; the QR views
                    // are made visible further down, once the bitmap has been checked.
                    if (code == sOnPairSuccess) {
                        mVBlankView.stopAnimation();
                        mMatterCodeTv.setText(mPinCode);
                    } else if (code == sOnPairFailNetWork) {
                        BlankViewUtils.showBlankViewWithAction(mVBlankView, R.drawable.ic_network_no,
                                getResources().getString(com.vivo.vhome.matter.R.string.matter_network_not_connected),
                                getString(R.string.no_network_lotties_path),
                                getResources().getString(com.vivo.vhome.matter.R.string.matter_connect_network),
                                new BlankViewUtils.OpenNetworkSettingsListener(mContext));
                        mVBlankView.startAnimation();
                        mMatterQrcodeTipsSubTv.setVisibility(View.INVISIBLE);
                        mMatterQrcodeTipsTv.setVisibility(View.INVISIBLE);
                        mMatterCodeTv.setVisibility(View.INVISIBLE);
                        mMatterTimeTv.setVisibility(View.INVISIBLE);
                        mConfigurationCodeTv.setVisibility(View.INVISIBLE);
                        mBtnCopyCode.setEnabled(false);
                        mBtnShareQrCode.setEnabled(false);

                    } else {
                        BlankViewUtils.showBlankViewWithAction(mVBlankView, R.drawable.ic_network_error,
                                getResources().getString(com.vivo.vhome.matter.R.string.get_qr_code_fail),
                                getString(R.string.error_network_lotties_path),
                                getResources().getString(com.vivo.vhome.matter.R.string.matter_refresh),
                                new BlankViewUtils.RefreshClickListener(mContext, new BlankViewUtils.RefreshCallback() {
                                    @Override
                                    public void clickRefresh() {
                                        genShareCode();
                                    }
                                }));
                        mVBlankView.startAnimation();
                        mMatterQrcodeTipsSubTv.setVisibility(View.INVISIBLE);
                        mMatterQrcodeTipsTv.setVisibility(View.INVISIBLE);
                        mMatterCodeTv.setVisibility(View.INVISIBLE);
                        mMatterTimeTv.setVisibility(View.INVISIBLE);
                        mConfigurationCodeTv.setVisibility(View.INVISIBLE);
                        mBtnCopyCode.setEnabled(false);
                        mBtnShareQrCode.setEnabled(false);
                    }
                    // The QR views, the buttons and the countdown depend on a successful result
                    // with a live bitmap. A bitmap recycled in onDestroy is never drawn.
                    if (code == sOnPairSuccess && mQRCodeImg != null && !mQRCodeImg.isRecycled()) {
                        mMatterQrcodeIv.setImageBitmap(mQRCodeImg);
                        mMatterQrcodeTipsSubTv.setVisibility(View.VISIBLE);
                        mMatterTimeTv.setVisibility(View.VISIBLE);
                        mMatterCodeTv.setVisibility(View.VISIBLE);
                        mMatterQrcodeTipsTv.setVisibility(View.VISIBLE);
                        mConfigurationCodeTv.setVisibility(View.VISIBLE);
                        mBtnCopyCode.setEnabled(true);
                        mBtnShareQrCode.setEnabled(true);
                        mQRCodeImgLayout.setVisibility(View.VISIBLE);
                        mMatterQrcodeIv.setVisibility(View.VISIBLE);
                        // Each success restarts the three-minute timer for the newly opened
                        // window.
                        startCountdown();
                    }

                    // The progress bar shown by genShareCode is hidden for every result.
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Handles two ways of coming back to the page: from the app-settings page, or with the
     * permission dialog still showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed once; if storage permission is now granted the code is regenerated,
        // otherwise the page stays as it was.
        if (mGoingToAppSettings) {//如果是来自跳转的详情设置页,再次回到页面,相当于申请完权限
            mGoingToAppSettings = false;
            if (PermissionManager.hasStoragePermission((Context) mActivity)) {//权限从设置页面打开成功后,重新生成分享码
                genShareCode();
            }
        } else {
            // If the user granted storage permission somewhere else while the dialog was up, the
            // dialog is dismissed here because no callback would do it.
            if (mPermissionDialog != null && mPermissionDialog.isShowing() && !isFinishing()) {
                if (PermissionManager.hasStoragePermission((Context) mActivity)) {//如果dialog在显示,则判断权限是否已经打开,如果打开的话,需要主动触发隐藏dialog方法
                    cancelDialog();
                }
            }
        }
    }

    /**
     * Fills the hidden QR card layout with this device and the current bitmap, then saves that
     * card as an image and shares it. The save is queued on the view so it runs after the current
     * UI work, and the file write itself runs on HeavyWorkerThread.
     */
    private void startShare() {
        mQRCodeImgLayout.setVisibility(View.VISIBLE);
        ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
        deviceInfoList.add(mDeviceInfo);
        if (!CollectionUtils.isCollectionEmpty(deviceInfoList)) {
            mQRCodeImgLayout.updateUI(deviceInfoList, mQRCodeImg);
        }
        mQRCodeImgLayout.post(new Runnable() {
            @Override
            public void run() {
                HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mQRCodeImgLayout != null) {
                            boolean qrcodeSaveResult = mQRCodeImgLayout.saveQRCodeImage();
                            qrCodeImgSaveResult(qrcodeSaveResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * 分享二维码图片保存结果
     */
    private void qrCodeImgSaveResult(final boolean qrcodeSaveResult) {
        // Called from the worker thread, so the share intent is started back on the UI thread, and
        // only if the activity is not finishing.
        VHomeLog.logVerbose(TAG, "[qrCodeImgSaveResult] qrcodeSaveResult:" + qrcodeSaveResult);
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    //保存成功后再去进行分享吧
                    if (qrcodeSaveResult) {
                        boolean shareResult = ShareHelper.shareToApp(mActivity, mShareType);
                        VHomeLog.logVerbose(TAG, "[qrCodeImgSaveResult] shareResult:" + shareResult);
                    }
                }
            });
        }
    }

    /**
     * Reacts only to the storage permission. A grant starts the QR card share. A denial with the
     * rationale flag false, meaning the system will not ask again, shows a dialog that leads to
     * the app-settings page. A denial with the rationale flag true does nothing.
     */
    @Override
    public void onPermissionResult(String permission, boolean granted, boolean shouldShowRequestPermissionRationale) {
        super.onPermissionResult(permission, granted, shouldShowRequestPermissionRationale);
        if (PermissionManager.isStoragePermission(permission)) {
            if (granted) {
                startShare();
            } else {// 不再提醒
                if (!shouldShowRequestPermissionRationale) {
                    // When DialogHelper2.markShownOnce returns false for the key
                    // "permission_storage", no dialog is created.
                    if (!DialogHelper2.markShownOnce("permission_storage")) {
                        return;
                    }
                    cancelDialog();
                    mPermissionDialog = DialogHelper2.createPermissionDialog(mActivity, permission,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelDialog();
                                    // The flag is set before leaving, so onResume knows on return
                                    // that it should check the permission again and regenerate the
                                    // code.
                                    mGoingToAppSettings = true;
                                    IntentUtils2.gotoAppDetailSettings(mActivity);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelDialog();
                                }
                            });
                }
            }
        }
    }

    /**
     * Every time onStart runs, it starts an intent for this same activity class with the CLEAR_TOP
     * and NO_ANIMATION flags.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Frees what the page holds. The bitmap is recycled, so later updateUI runs skip it through
     * their isRecycled check, and the timer is cancelled so its onFinish cannot touch views after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapUtil.recycleBitmap(mQRCodeImg);
        if (mShareCodeRefreshManager != null) {
            mShareCodeRefreshManager.unregister();
        }
        if (mProgressBar != null) {
            mProgressBar.closeRepeat();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Cancels the dialog only when it is showing; the reference is kept, and the next dialog
     * simply replaces it.
     */
    private void cancelDialog() {
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.cancel();
        }
    }

    /**
     * 三分钟倒计时
     */
    private void startCountdown() {
        // Cancelling the previous timer stops two countdowns from writing the time text after a
        // refresh.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(sTime, 1000) {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left by integer division. For example, 179500 ms left gives
                // 179500 / 1000 = 179.
                mMatterTimeTv.setText(getResources().getString(R.string.share_matter_qrcode_timer, millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                BlankViewUtils.showBlankViewSimple(mVBlankView, R.drawable.icon_no_content,
                        getString(R.string.qr_code_has_expired),
                        getString(R.string.no_network_lotties_path));
                mVBlankView.startAnimation();
                mQRCodeImgLayout.setVisibility(View.INVISIBLE);
                mMatterQrcodeIv.setVisibility(View.INVISIBLE);
                mBtnCopyCode.setEnabled(false);
                mBtnShareQrCode.setEnabled(false);
                mMatterQrcodeTipsSubTv.setVisibility(View.INVISIBLE);
                mMatterQrcodeTipsTv.setVisibility(View.INVISIBLE);
                mMatterCodeTv.setVisibility(View.GONE);
                mMatterTimeTv.setVisibility(View.GONE);
                mConfigurationCodeTv.setVisibility(View.GONE);
            }
        };
        mCountDownTimer.start();
        mMatterTimeTv.setVisibility(View.VISIBLE);
    }

    /**
     * Reads attribute "1" of cluster 49 on endpoint "0" of mNodeID to get the SSID shown in the
     * tips subtitle. It runs once from onCreate, independently of the share-code flow.
     */
    private void requestSsid() {
        MatterPathInterface.readAttributePath(getApplicationContext(),
                mNodeID,
                "0",
                String.valueOf(49L),
                "1",
                new ConnectedDeviceEndpointCallback() {
                    @Override
                    public void onGetNodeState(long nodeId, NodeState nodeState) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        String ssid = null;
                        if (nodeState != null) {
                            Map<Integer, EndpointState> endpointStates = nodeState.getEndpointStates();
                            // Walks every endpoint, cluster and attribute in the result, so each
                            // attribute whose JSON matches calls upDataSSID again.
                            for (Map.Entry<Integer, EndpointState> entry : endpointStates.entrySet()) {
                                Map<Long, ClusterState> clusterStateMap = entry.getValue().getClusterStates();
                                for (Map.Entry<Long, ClusterState> entry1 : clusterStateMap.entrySet()) {
                                    Map<Long, AttributeState> attributeStateMap = entry1.getValue().getAttributeStates();
                                    for (Map.Entry<Long, AttributeState> attributeStateEntry : attributeStateMap.entrySet()) {
                                        JSONObject jsonObject = attributeStateEntry.getValue().getJson();
                                        try {
                                            // Takes the first struct under the key
                                            // "1:ARRAY-STRUCT", Base64-decodes its "0:BYTES" field
                                            // and reads the bytes as UTF-8. A missing key throws
                                            // JSONException, which is logged, and the loop moves
                                            // on to the next attribute.
                                            JSONArray jsonArray = jsonObject.getJSONArray("1:ARRAY-STRUCT");
                                            if (jsonArray.length() > 0) {
                                                JSONObject itemJsonObject = (JSONObject) jsonArray.get(0);
                                                String ssidBase64 = itemJsonObject.getString("0:BYTES");
                                                byte[] bytes = Base64.getDecoder().decode(ssidBase64);
                                                ssid = new String(bytes, StandardCharsets.UTF_8);
                                                upDataSSID(ssid);
                                            }
                                        } catch (JSONException e) {
                                            MatterLog.e(TAG, "[requestSsid] parse attributeState error " + e.getMessage());
                                        }
                                    }
                                }
                            }
                        } else {
                            // A null node state shows the text for a missing SSID; if a state
                            // arrives but no attribute matches, the subtitle keeps whatever text
                            // it already has.
                            upDataSSID(null);
                        }
                    }
                });
    }

    /**
     * Switches to the UI thread because node-state callbacks may arrive on another thread. A null
     * or empty SSID selects the string without the network name, and anything else is formatted
     * into the string that includes it.
     */
    private void upDataSSID(String ssid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(ssid)) {
                    mMatterQrcodeTipsSubTv.setText(getString(com.vivo.vhome.matter.R.string.make_sure_same_net_no_ssid));
                } else {
                    mMatterQrcodeTipsSubTv.setText(getString(com.vivo.vhome.matter.R.string.make_sure_same_net, ssid));
                }
            }
        });
    }

    /**
     * Asks ChipClient to open a pairing window on the node with the generated pin. On success the
     * returned pin is stored before handleResponse, so updateUI displays that pin next to the QR
     * built from qrCode. On error the code is passed through as is: 101 shows the network screen,
     * and any other value except 200 shows the retry screen.
     */
    private void shareInner(long nodeId, long randomPinCode) {
        ChipClient.openPairingWindow(ShareMatterDeviceActivity.this, nodeId, randomPinCode, new IMatterPairCallback() {
            @Override
            public void onPairSuccess(long nodeId, String pinCode, String qrCode) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                MatterLog.d(TAG, "onPairSuccess nodeId: " + pinCode + " qrCode " + qrCode);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mPinCode = pinCode;
                handleResponse(sOnPairSuccess, qrCode);
            }

            @Override
            public void onError(int code) {
                MatterLog.i(TAG, "onError code: " + code);
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                handleResponse(code, code + "");
            }
        });
    }

    /**
     * Always returns RESULT_OK, whether the user backs out or onCreate leaves because of a missing
     * extra, and plays the editor close animation.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.vigour_editor_close_enter, R.anim.vigour_editor_close_exit);
    }

    @Override
    public View getCalcBlurView() {
        return mScrollView;
    }

    @Override
    public View getExtendedView() {
        return mRefreshLayout;
    }

    @Override
    public View getObservedView() {
        return mScrollContentLayout;
    }

    /**
     * Uses the bar's measured height plus 12 dp, so before the bar is measured only the 12 dp is
     * returned.
     */
    @Override
    protected int getBlurBottomInterval() {
        return mBottomTabBar.getMeasuredHeight() + ScreenUtils2.dpToPx(12);
    }

    @Override
    public HomeNavigationBar getBlurBtottomView() {
        return mBottomTabBar;
    }

    @Override
    public int getBottomInstance() {
        // Returns 12 dp in both compact and regular layouts.
        return ScreenUtils2.isCompactLayout((Context) this) ? ScreenUtils2.dpToPx(12) : ScreenUtils2.dpToPx(12);
    }

    /**
     * The button width is read again from resources because the dimension can resolve to a
     * different value under the new configuration, and the layout params do not update on their
     * own.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mBtnCopyCode.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.share_page_bottom_button_width);
        mBtnShareQrCode.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.share_page_bottom_button_width);
    }

    @Override
    public int applyScrollType() {
        return 5;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    @Override
    protected boolean isSetTitleViewTopPadding() {
        return false;
    }
}
