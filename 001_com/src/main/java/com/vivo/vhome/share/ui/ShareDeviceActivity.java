package com.vivo.vhome.share.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.SimpleColorFilter;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.discover.image.BitmapUtil;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.AccountInfoResponse;
import com.vivo.vhome.share.ShareCodeRefreshManager;
import com.vivo.vhome.share.ShareDeviceManager;
import com.vivo.vhome.share.ShareHelper;
import com.vivo.vhome.share.response.sharemanager.AccepterUserList;
import com.vivo.vhome.share.response.sharemanager.SharerDevice;
import com.vivo.vhome.share.ui.widget.ShareQRCodeImgLayout;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.VivoProgress;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备分享页面
 */
public class ShareDeviceActivity extends BasePermissionActivity {
    private static final String TAG = "ShareDeviceActivity";

    /**
     * Holds the same instance as this; it is set in initData and passed to helpers that take an
     * Activity.
     */
    private Activity activity = null;
    private RelativeLayout contentLayout = null;
    private ImageView iconImage = null;
    private TextView mainText = null;
    private TextView subText = null;
    private ImageView qrcodeImage = null;
    private TextView qrcodeTipsText = null;
    // 通过这个布局生成并保存二维码图片
    private ShareQRCodeImgLayout qrcodeImgLayout = null;

    private VivoProgress progressBar = null;
    private Dialog dialog = null;
    /**
     * Read once in initData; both may stay empty only when an IR device is being shared.
     */
    private String openId = "";
    private String accessToken = "";

    /**
     * Cloud devices from the "device_item" extra. When non-empty they take priority over
     * irDeviceList in the title, tips, device text, code request and image save.
     */
    private ArrayList<DeviceInfo> deviceList = null;
    // 数据上报需要用到
    private int reportSource = 1;
    /**
     * The latest QR bitmap. Each createQrBitmap call replaces it, and onDestroy recycles it.
     */
    private Bitmap qrBitmap = null;
    /**
     * Passed to ShareHelper.shareToApp; nothing in this class changes it.
     */
    private int shareType = 1;
    // 上报分享二维码页面展示的内容
    private StringBuilder reportContent = new StringBuilder();
    // 是不是已经成功展示二维码
    private boolean qrShown = false;

    /**
     * Set by the permission dialog's settings button. onResume clears it and, if storage
     * permission is now granted, carries on with showQrCodeAndSave.
     */
    private boolean returnFromSettings = false;

    /**
     * IR devices from the "device_ir_item" extra; only the first entry feeds the text and the QR
     * content.
     */
    private ArrayList<IrDeviceInfo> irDeviceList;

    /**
     * Created lazily on the first successful display and reused after that. Its listener requests
     * a new code, and onDestroy unregisters it.
     */
    private ShareCodeRefreshManager refreshTimer = null;

    /**
     * Shown in place of the QR code when the request fails, with a lottie animation and an action
     * button.
     */
    private VBlankView blankView;

    private VButton shareQrCodeButton;

    /**
     * These views are returned by the blur hooks near the end of the class (getObservedView,
     * getExtendedView, getCalcBlurView, getBlurBtottomView).
     */
    private NestedScrollLayout scrollContentLayout;
    private HomeNavigationBar navigationBar;
    private LinearLayout refreshLayout;
    private VFastNestedScrollView scrollView;
    private ImageView refreshIcon;
    private TextView refreshText;
    private LinearLayout deviceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device);
        // The order matters. initViews must find the views before updateViewFillet styles
        // deviceLayout. requestQrCode toggles qrcodeImage, blankView and progressBar.
        // updateLayoutWithTaskBar returns early while contentLayout is null.
        if (initData()) {
            initViews();
            setupBlurFeature();
            updateViewFillet();
            requestQrCode();
            updateLayoutWithTaskBar();
        } else {
            // The page closes before any view is set up when there is nothing valid to share.
            finish();
        }
    }

    /**
     * 初始化数据
     *
     * @return 数据不可用时返回false，页面关闭
     */
    private boolean initData() {
        activity = this;
        openId = AccountManager2.getInstance().getOpenId();
        accessToken = AccountManager2.getInstance().getAccessToken();
        // Registration happens even when initData later returns false; the matching unregister is
        // in onDestroy.
        RxBus.getInstance().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            // The report source defaults to 1 when the extra is missing.
            reportSource = IntentUtils2.getIntExtraSafe(intent, "rs", 1);
            Serializable deviceListSerializable = IntentUtils2.getSerializableExtraSafe(intent, "device_item");
            Serializable irDeviceListSerializable = IntentUtils2.getSerializableExtraSafe(intent, "device_ir_item");
            // Only an ArrayList is accepted; any other value leaves deviceList null. The element
            // type is not checked here.
            if (deviceListSerializable != null &&
                    deviceListSerializable instanceof ArrayList) {
                try {
                    deviceList = (ArrayList<DeviceInfo>) deviceListSerializable;
                } catch (Exception e) {
                    VHomeLog.logErrorWithTag(TAG, "e:" + e);
                }
            }
            // There is no instanceof check for the IR extra. A non-ArrayList value makes the cast
            // throw ClassCastException, which is logged, and irDeviceList stays null.
            if(irDeviceListSerializable != null){
                try {
                    irDeviceList = (ArrayList<IrDeviceInfo>) irDeviceListSerializable;
                }catch (Exception e){
                    VHomeLog.logErrorWithTag(TAG, "e:" + e);
                }
            }
        }

        // IR sharing works without a login, but cloud sharing needs both openId and accessToken.
        // Example: one IR device and no login passes; cloud devices only with an empty token
        // closes the page.
        if (CollectionUtils.isCollectionEmpty(irDeviceList)
                && (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken))) {
            return false;
        }
        // With neither list holding an item there is nothing to encode, so the page closes.
        if (CollectionUtils.isCollectionEmpty(deviceList) && CollectionUtils.isCollectionEmpty(irDeviceList)) {
            return false;
        }

        return true;
    }

    @SuppressLint("SecDev_Quality_DR_51")
    private void initViews() {
        // The title follows the same priority as the rest of the class: cloud devices first, then
        // IR.
        if (!CollectionUtils.isCollectionEmpty(deviceList)) {
            mTitleView.setTitle(getString(R.string.shared_device));
        } else if(!CollectionUtils.isCollectionEmpty(irDeviceList)) {
            mTitleView.setTitle(getString(R.string.shared_ir_device));
        }

        contentLayout = this.findViewById(R.id.layout_content);
        iconImage = this.findViewById(R.id.icon_iv);
        mainText = this.findViewById(R.id.main_tv);
        subText = this.findViewById(R.id.sub_tv);
        qrcodeImage = this.findViewById(R.id.qrcode_iv);
        qrcodeTipsText = this.findViewById(R.id.qrcode_tips_tv);
        deviceLayout = this.findViewById(R.id.device_layout);
        navigationBar = this.findViewById(R.id.blur_group);
        navigationBar.setBlurEnabled(true);
        navigationBar.setDividerBottom(false);
        navigationBar.bringToFront();
        shareQrCodeButton = this.findViewById(R.id.share_qr_code);
        shareQrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQrCode();
            }
        });
        // This must run after iconImage, mainText and subText are found above, since it fills
        // them.
        refreshDeviceInfo();
        qrcodeImgLayout = this.findViewById(R.id.qrcode_img_layout);
        // Kept hidden until a successful display or the save path makes it visible.
        qrcodeImgLayout.setVisibility(View.GONE);
        blankView = this.findViewById(R.id.blank_view);
        progressBar = this.findViewById(R.id.progressbar);
        refreshIcon = findViewById(R.id.img_refresh);
        refreshText = findViewById(R.id.tv_refresh);

        // Tips switch between singular and plural wording. The refresh controls are shown only for
        // cloud devices, whose code comes from the server; the IR code is built locally from
        // device fields.
        if (!CollectionUtils.isCollectionEmpty(deviceList)) {
            if (deviceList.size() == 1) {
                qrcodeTipsText.setText(R.string.shared_qrcode_device_tips);
            } else {
                qrcodeTipsText.setText(R.string.shared_qrcode_devices_tips);
            }
            refreshIcon.setVisibility(View.VISIBLE);
            refreshText.setVisibility(View.VISIBLE);
        } else if(irDeviceList != null) {
            // The cast relies on the string resource carrying annotations, so that getText returns
            // a SpannedString. Offsets read from spanned are valid in ss because ss is a copy of
            // the same text.
            SpannedString spanned = (SpannedString) getText(R.string.shared_qrcode_ir_device_tips2);
            Annotation[] annotations = spanned.getSpans(0, spanned.length(), Annotation.class);
            SpannableString ss = new SpannableString(spanned);
            for (Annotation annotation : annotations) {
                // An "img"/"icon" annotation is replaced by the help icon drawn inline over the
                // annotated range.
                if (annotation.getKey().equals("img") && annotation.getValue().equals("icon")) {
                    ss.setSpan(new ImageSpan(this, R.drawable.icon_no_find_device_help),
                            spanned.getSpanStart(annotation), spanned.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // A "click"/"check_help" annotation becomes a tappable range that opens the IR
                // sharing help page.
                if (annotation.getKey().equals("click") && annotation.getValue().equals("check_help")) {
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            IntentUtils2.gotoShareIrDeviceHelp(ShareDeviceActivity.this.mContext);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            // The range is drawn in the link color without an underline.
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }
                    },
                            spanned.getSpanStart(annotation), spanned.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // A ClickableSpan gets no taps unless the TextView has LinkMovementMethod.
            qrcodeTipsText.setMovementMethod(LinkMovementMethod.getInstance());
            qrcodeTipsText.setText(ss);
            refreshIcon.setVisibility(View.GONE);
            refreshText.setVisibility(View.GONE);
        }

        // A manual refresh requests a brand-new code and reports the click with source 4.
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQrCode();
                DataReportHelper.reportShareDeviceBtnClick(4);
            }
        });

        // The refresh icon is tinted with the current theme color.
        int color = BackgroundThemeUtils.getThemeColor();
        Drawable drawable = getResources().getDrawable(R.drawable.ic_refresh, null);
        drawable.setColorFilter(new SimpleColorFilter(color));
        refreshIcon.setColorFilter(color);

        // FontSizeUtils adjusts the font size of these three texts together.
        List<TextView> information = new ArrayList<>();
        information.add(mainText);
        information.add(subText);
        information.add(qrcodeTipsText);
        FontSizeUtils.fixFontSize(this, information, 4);

        // The labels are not focusable, and the refresh text is hidden from accessibility because
        // the icon carries the role and click-action labels.
        mainText.setFocusable(false);
        subText.setFocusable(false);
        AccessibilityUtils.hideFromAccessibility(refreshText);
        AccessibilityUtils.setRoleDescription(refreshIcon, getString(R.string.talkback_button));
        AccessibilityUtils.setClickActionLabel(refreshIcon, getString(R.string.talkback_refresh_qr_code));
        VHomeUtils.applyDarkModeTint(iconImage, mContext);
    }

    /**
     * Saves qrBitmap under a name prefixed with the current time in milliseconds, so repeated
     * shares never reuse a file name. It opens the share sheet only if the save reports success
     * and the file exists; otherwise it does nothing.
     */
    public void shareQrCode() {

        String fileName = System.currentTimeMillis() + StorageManagerUtils.getSharePicName();
        boolean result = StorageManagerUtils.saveShareImage(qrBitmap, fileName);

        if (result) {
            String filepath = StorageManagerUtils.getSharePath() + fileName;
            File shareFile = new File(filepath);
            if (shareFile.exists()) {
                // FileProvider turns the file into a content URI that the receiving app can read.
                // The authority string must match a provider declared for it.
                Uri shareUri = FileProvider.getUriForFile(this, "com.vivo.vhome.file", shareFile);
                IntentUtils2.shareImage(this, fileName, shareUri);
            }
        }
    }

    @Override
    protected void setupBlurFeature() {
        scrollView = findViewById(R.id.scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        refreshLayout = findViewById(R.id.refresh_layout);
        scrollContentLayout = findViewById(R.id.scroll_content_layout);
        mTitleView.setPadding(
                mTitleView.getPaddingLeft(),
                ScreenUtils2.getStatusBarHeight(),
                mTitleView.getPaddingRight(),
                mTitleView.getPaddingBottom());
        super.setupBlurFeature();
    }

    /**
     * 刷新设备信息
     */
    private void refreshDeviceInfo() {
        if (!CollectionUtils.isCollectionEmpty(deviceList)) {
            int deviceNum = deviceList.size();
            // The icon always comes from the first device, even when several are shared.
            DeviceIconLoader.loadIcon((BaseInfo) deviceList.get(0), iconImage);
            if (deviceNum == 1) {
                mainText.setText(deviceList.get(0).getName());
            } else {
                // With two or more devices, only the first two names are shown. Example: [Lamp,
                // Fan, Plug] gives "Lamp、Fan" inside the shared_devices_more format.
                String names = deviceList.get(0).getName() + "、" + deviceList.get(1).getName();
                mainText.setText(getString(R.string.shared_devices_more, names));
            }
            ArrayList<SharerDevice> sharerDeviceArrayList = ShareDeviceManager.getInstance().getSharerDevices();
            StringBuilder sb = new StringBuilder();
            // Collects the nicknames of everyone each listed device is already shared with,
            // matching sharer deviceId against deviceUid. A user who has several of the devices is
            // listed once per device. Example: Lamp shared to A and B, Fan shared to B, gives
            // "A、B、B".
            for (DeviceInfo item : deviceList) {
                for (SharerDevice device : sharerDeviceArrayList) {
                    if ((TextUtils.equals(device.getDeviceId(), item.getDeviceUid()))) {
                        ArrayList<AccepterUserList> accepterUserLists = device.getAccepterUserList();
                        if (accepterUserLists != null && accepterUserLists.size() > 0) {
                            for (AccepterUserList userList : accepterUserLists) {
                                if (sb.length() > 0) {
                                    sb.append("、");
                                }
                                sb.append(userList.getAccepterNickName());
                            }
                        }
                    }
                }
            }
            subText.setVisibility(View.VISIBLE);
            if (sb.length() == 0) {
                subText.setText(R.string.share_none);
            } else {
                subText.setText(getString(R.string.share_to, sb.toString()));
            }
        } else if(!CollectionUtils.isCollectionEmpty(irDeviceList)){
            IrDeviceInfo deviceInfo = irDeviceList.get(0);
            DeviceIconLoader.loadIcon(deviceInfo, iconImage);
            mainText.setText(deviceInfo.getDeviceName());
            subText.setVisibility(View.GONE);
        }
    }

    /**
     * 获取二维码
     */
    private void requestQrCode() {
        // When offline with cloud devices, it skips the request and passes code 500.
        // updateQrStatus checks connectivity first, so this ends in the no-network blank view.
        if (!CollectionUtils.isCollectionEmpty(deviceList) && !NetworkUtils2.isNetworkConnected()) {
            onQrResponse(500, "");
            return;
        }

        // 屏蔽二维码
        qrcodeImage.setVisibility(View.GONE);
        qrcodeImgLayout.setVisibility(View.GONE);
        blankView.stopAnimation();
        blankView.setVisibility(View.GONE);

        // The progress bar stays up until updateQrStatus hides it.
        progressBar.setVisibility(View.VISIBLE);
        if (!CollectionUtils.isCollectionEmpty(deviceList)) {
            String nickName = AccountManager2.getInstance().getAvatarUrl();
            if (TextUtils.isEmpty(nickName)) {
                // 为空时需要先去查下用户信息
                RequestHelper.queryAccount(openId, accessToken, new RequestHelper.ResultCallback2() {

                    // The response is cast to AccountInfoResponse, and handleAccountInfo then
                    // requests the share code without reading any of its fields.
                    @Override
                    public void onResponse(Object o) {
                        handleAccountInfo((AccountInfoResponse) o);
                    }

                    public void handleAccountInfo(AccountInfoResponse response) {
                        RequestHelper.shareGenCode(openId, accessToken, deviceList,
                                new RequestHelper.ResultCallback() {

                                    @Override
                                    public void onResponse(int code, Object o) {
                                        // Only String payloads are forwarded to onQrResponse; any
                                        // other payload is dropped.
                                        if (o instanceof String) {
                                            onQrResponse(code, (String) o);
                                        }
                                    }
                                });
                    }
                });
            } else {
                RequestHelper.shareGenCode(openId, accessToken, deviceList,
                        new RequestHelper.ResultCallback() {

                            @Override
                            public void onResponse(int code, Object o) {
                                if (o instanceof String) {
                                    onQrResponse(code, (String) o);
                                }
                            }
                        });
            }
            // The share click is reported as soon as the request is sent, not when it completes.
            DataReportHelper.reportShareBtnClick(reportSource, deviceList);
        } else if(irDeviceList != null){
            requestIrQrCode();
        }
    }

    /**
     * 红外单设备分享
     */
    private void requestIrQrCode() {
        if(CollectionUtils.isCollectionEmpty(irDeviceList)){
            // Unless the device is offline, code 1005 falls through to the generic
            // network-exception view.
            updateQrStatus(1005);
            return;
        }
        IrDeviceInfo irDeviceInfo1 = irDeviceList.get(0);
        String clsIdKeyValue = "clsId=" + irDeviceInfo1.getClassId();
        String cpDeviceIdKeyValue = "&cId=" + irDeviceInfo1.getCpDeviceId();
        String brandIdKeyValue = "&bId=" + irDeviceInfo1.getBrandId();
        String manufacturerKeyValue = "&ma=" + irDeviceInfo1.getManufacturerName();
        String nameKeyValue = "&name=" + irDeviceInfo1.getDeviceName();
        String classNameKeyValue = "&cn=" + irDeviceInfo1.getClassName();
        final String qrContent = "v://ir.qr?" + clsIdKeyValue + cpDeviceIdKeyValue
                + brandIdKeyValue + manufacturerKeyValue + nameKeyValue + classNameKeyValue;

        // The bitmap is built synchronously with path "share_ir", and success is reported 500 ms
        // later through the image view's handler.
        createQrBitmap(qrContent, "share_ir");
        qrcodeImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateQrStatus(200);
            }
        }, 500);
    }

    /**
     * Only code 200 builds a new bitmap with path "share". On failure qrBitmap keeps whatever it
     * held before.
     */
    private void onQrResponse(int code, String response) {
        if (code == 200) {
            createQrBitmap(response, "share");
            updateQrStatus(code);
        } else {
            updateQrStatus(code);
        }
    }

    private void createQrBitmap(String response, String path) {
        // The bitmap size in pixels comes from dimension resources, read through the application
        // context.
        int width = ScreenUtils2.getDimensionPixelSize2(AppContextHolder.appContext, R.dimen.w600_share_device_qrcode_iv_width);
        int height = ScreenUtils2.getDimensionPixelSize2(AppContextHolder.appContext, R.dimen.w600_share_device_qrcode_iv_height);
        String codeText = ShareHelper.getQRCodeText(response, path);
        qrBitmap = ShareHelper.createQRImage(codeText, width, height);
    }

    /**
     * Called from network callbacks and from posted runnables, so all view work runs in
     * runOnUiThread. isFinishing is checked again inside because the page may close before the
     * runnable runs.
     */
    private void updateQrStatus(int code) {
        if (isFinishing()) {
            return;
        }
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isFinishing() || qrcodeImage == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // On success the tips become visible again and the timer schedules a refresh after
                // each successful display, reusing the same manager each time.
                if (code == 200) {
                    // 已经成功展示二维码
                    qrShown = true;
                    qrcodeImage.setVisibility(View.VISIBLE);

                    qrcodeImgLayout.setVisibility(View.VISIBLE);
                    blankView.stopAnimation();
                    blankView.setVisibility(View.GONE);

                    // [数据上报] 二维码分享页面展示量
                    DataReportHelper.reportShareDeviceExposure(reportSource, reportContent.toString());

                    if (refreshTimer == null) {
                        refreshTimer = new ShareCodeRefreshManager(new ShareCodeRefreshManager.RefreshListener() {
                            @Override
                            public void onRefresh() {
                                requestQrCode();
                            }
                        });
                    }
                    refreshTimer.scheduleRefresh();
                    qrcodeTipsText.setVisibility(View.VISIBLE);
                } else {
                    // Connectivity is checked before the code, so any failure while offline shows
                    // the no-network view with a network-settings action (report 1). Online, 408
                    // gets a refresh action (report 3). Any other code, such as 500 or 1005, gets
                    // both network-settings and refresh buttons (report 2).
                    if (!NetworkUtils2.isNetworkConnected()) {
                        BlankViewUtils.showBlankViewWithAction(blankView, R.drawable.ic_network_no,
                                getResources().getString(R.string.network_not_connected),
                                getString(R.string.no_network_lotties_path),
                                getResources().getString(R.string.connect_network),
                                new BlankViewUtils.OpenNetworkSettingsListener(mContext));

                        qrcodeImage.setVisibility(View.GONE);
                        qrcodeImgLayout.setVisibility(View.GONE);
                        DataReportHelper.reportNetErrExposure(1);
                    } else if (code == 408) {
                        BlankViewUtils.showBlankViewWithAction(blankView, R.drawable.ic_network_error,
                                getResources().getString(R.string.network_instability),
                                getString(R.string.error_network_lotties_path),
                                getResources().getString(R.string.refresh),
                                new BlankViewUtils.RefreshClickListener(mContext, new BlankViewUtils.RefreshCallback() {
                                    @Override
                                    public void clickRefresh() {
                                        // Retrying from the blank view does nothing once a code
                                        // has been shown at least once.
                                        if (!qrShown) {
                                            requestQrCode();
                                        }
                                    }
                                }));
                        DataReportHelper.reportNetErrExposure(3);
                    } else {
                        BlankViewUtils.showNetworkButtonView(activity, blankView, R.drawable.ic_network_error,
                                getResources().getString(R.string.network_exception),
                                getString(R.string.error_network_lotties_path),
                                getResources().getString(R.string.setting_up_the_network),
                                getResources().getString(R.string.refresh), new BlankViewUtils.RefreshCallback() {
                                    @Override
                                    public void clickRefresh() {
                                        if (!qrShown) {
                                            requestQrCode();
                                        }
                                    }
                                });
                        DataReportHelper.reportNetErrExposure(2);
                    }
                    blankView.startAnimation();
                    blankView.setVisibility(View.VISIBLE);
                    qrcodeTipsText.setVisibility(View.GONE);
                }

                // This also runs on failure. The check keeps a recycled bitmap off the image view.
                if (qrBitmap != null && !qrBitmap.isRecycled()) {
                    qrcodeImage.setImageBitmap(qrBitmap);
                }
                // 无论成功或者失败都去刷新列表
                ShareDeviceManager.getInstance().refreshDevices(null);
            }
        });

    }

    /**
     * Reached when storage permission is granted, either directly or on returning from settings.
     * It fills the hidden share layout with device data and the bitmap.
     */
    private void showQrCodeAndSave() {
        qrcodeImgLayout.setVisibility(View.VISIBLE);
        if (!CollectionUtils.isCollectionEmpty(deviceList)) {
            qrcodeImgLayout.updateUI(deviceList, qrBitmap);
        } else if(!CollectionUtils.isCollectionEmpty(irDeviceList)){
            qrcodeImgLayout.updateIrDeviceQRCode(irDeviceList, qrBitmap);
        }

        // Posting lets the UI update above be handled before capture. The file write then runs on
        // HeavyWorkerThread, off the UI thread.
        qrcodeImgLayout.post(new Runnable() {
            @Override
            public void run() {
                // 在单独线程中保存图片
                HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (qrcodeImgLayout != null) {
                            onQrImageSaved(qrcodeImgLayout.saveQRCodeImage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the worker thread. It logs the result, then moves to the UI thread to open the share
     * target with shareType, only when the save succeeded.
     */
    private void onQrImageSaved(boolean saved) {
        VHomeLog.logVerbose(TAG, "[qrCodeImgSaveResult] qrcodeSaveResult:" + saved);

        if (isFinishing()) {
            return;
        }

        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    if (saved) {
                        boolean shareResult = ShareHelper.shareToApp(activity, shareType);
                        VHomeLog.logVerbose(TAG, "[qrCodeImgSaveResult] shareResult:" + shareResult);
                    }
                }
            }
        });
    }

    /**
     * 对话框隐藏
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Only foldable devices are adjusted. After 50 ms the bottom margin is set to the task bar
     * height when the task bar is shown with button navigation, and to 0 otherwise. The layout
     * params must be FrameLayout params.
     */
    @Override
    protected void updateLayoutWithTaskBar() {
        if (contentLayout == null) {
            return;
        }
        if (!DeviceUtils.isFoldableDevice()) {
            return;
        }
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean taskBarShow = ScreenUtils2.isTaskBarShown(ShareDeviceActivity.this);
                VHomeLog.logInfo(TAG, "taskbar: show = " + taskBarShow);
                FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                if (taskBarShow && !ScreenUtils2.isGestureNavigation()) {
                    rl.bottomMargin = ScreenUtils2.getTaskBarHeight(ShareDeviceActivity.this);
                } else {
                    rl.bottomMargin = 0;
                }
                contentLayout.setLayoutParams(rl);
            }
        }, 50);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the settings page, the save continues if permission was granted. Otherwise an open
        // permission dialog is closed once permission turns out to be granted.
        if (returnFromSettings) {
            returnFromSettings = false;
            boolean isGranted = PermissionManager.hasStoragePermission(activity);
            if (isGranted) {
                showQrCodeAndSave();
            }
        } else {
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                boolean isGranted = PermissionManager.hasStoragePermission(activity);
                if (isGranted) {
                    dismissDialog();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports the back click with source 0, asks for the device list to refresh, then closes
        // with the editor close animation.
        DataReportHelper.reportShareDeviceBtnClick(0);
        ShareDeviceManager.getInstance().refreshDevices(null);
        finish();
        this.overridePendingTransition(R.anim.vigour_editor_close_enter, R.anim.vigour_editor_close_exit);
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Intent intent = new Intent(this, getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cleanup of the bitmap, the event bus registration, the refresh timer and the progress
        // animation; fields that were never created are skipped by the null checks.
        super.onDestroy();
        BitmapUtil.recycleBitmap(qrBitmap);
        RxBus.getInstance().unregister(this);
        if (refreshTimer != null) {
            refreshTimer.unregister();
        }

        if (progressBar != null) {
            progressBar.closeRepeat();
        }

    }

    @Override
    public void onPermissionResult(String permission, boolean granted, boolean neverAsk) {
        super.onPermissionResult(permission, granted, neverAsk);
        // Only storage permission results are handled; a grant goes straight to the save.
        if (PermissionManager.isStoragePermission(permission)) {
            if (granted) {
                // 成功时
                showQrCodeAndSave();
            } else {
                // When the user chose never ask again, nothing is shown. Otherwise markShownOnce
                // with key "permission_storage" makes sure the dialog appears only once.
                if (!neverAsk) {
                    // 弹窗只展示一次
                    if (!DialogHelper2.markShownOnce("permission_storage")) {
                        return;
                    }

                    // 之前弹过，强制去掉
                    this.dismissDialog();

                    dialog = DialogHelper2.createPermissionDialog(activity, permission,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // [点击] 设置
                                    dismissDialog();
                                    DataReportHelper.reportPermissionSettingClick(4, 2);
                                    // The flag lets onResume continue the save after the user
                                    // returns from app settings.
                                    returnFromSettings = true;
                                    IntentUtils2.gotoAppDetailSettings(activity);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // [点击] 取消
                                    ShareDeviceActivity.this.dismissDialog();
                                    DataReportHelper.reportPermissionSettingClick(4, 1);
                                }
                            });
                }
            }
        }
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent normalEvent) {
        if (isFinishing()) {
            VHomeLog.logVerbose(TAG, "[normalEvent] invalid");
            return;
        }
        if (normalEvent == null) {
            return;
        }

        final int eventType = normalEvent.getEventType();
        if (eventType == 4129) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        // fix ui action when activity is finish
                        return;
                    }
                    refreshDeviceInfo();
                }
            });
        } else if(eventType == 4121){
            if(!qrShown){
                requestQrCode();
            }
        } else if(eventType == 4217){
            updateViewFillet();
        }
    }

    @Override
    protected void updateViewFillet(){
        super.updateViewFillet();
        int bgColor = getColor(R.color.device_card_bg);
        BackgroundThemeUtils.setLargeCardBackgroundColor(deviceLayout, bgColor);
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return refreshLayout;
    }

    @Override
    public View getObservedView() {
        return scrollContentLayout;
    }

    @Override
    protected int getBlurBottomInterval() {
        return navigationBar.getMeasuredHeight();
    }

    @Override
    public HomeNavigationBar getBlurBtottomView() {
        return this.navigationBar;
    }

    @Override
    public int getBottomInstance() {
        if (ScreenUtils2.isCompactLayout(this)) {
            return navigationBar.getMeasuredHeight() + ScreenUtils2.dpToPx(12);
        } else {
            return ScreenUtils2.dpToPx(12);
        }
    }

    @Override
    public int applyScrollType() {
        return 5;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
