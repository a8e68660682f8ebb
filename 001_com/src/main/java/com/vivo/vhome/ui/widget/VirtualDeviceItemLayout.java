/*
 * Shows a virtual device as a tappable image card and, on tap, launches the device's plugin
 * through SdkHelper and IotController. bindDeviceInfo stores the device both in this view and in
 * the SdkHelper. onClick either hands a debug PluginInfo straight to onLoadSdkEnd or asks
 * SdkHelper to start the plugin SDK, which answers through the LoadCallback methods. onLoadSdkEnd
 * then builds a progress dialog on the UI thread and starts control, and every control outcome
 * dismisses that dialog. The SdkHelper is initialised on construction and on attach and released
 * on detach.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.controller.CloudTimer;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.devicescan.upnp.RouterInfo;
import com.vivo.vhome.devicescan.upnp.RouterInfoJson;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

/**
 * 虚拟设备卡片
 */
public class VirtualDeviceItemLayout extends RelativeLayout implements View.OnClickListener, SdkHelper.LoadCallback {
    private static final String TAG = "VirtualDeviceItemLayout";

    /**
     * The construction context cast to Activity, so the view must be inflated with an Activity
     * context or the constructor throws ClassCastException.
     */
    private Activity activity = null;

    private ImageView cardImage = null;

    /**
     * The device last bound; bindDeviceInfo compares against it to skip reloading an unchanged
     * image, and onClick and the control callbacks read it.
     */
    private DeviceInfo deviceInfo = null;

    /**
     * Only one loading dialog is tracked; each new launch cancels the previous one before
     * replacing this reference.
     */
    private Dialog loadingDialog = null;

    private SdkHelper sdkHelper = null;

    private boolean pendingWindowFocusStart = false;

    private DeviceAdapter.OnItemSelectedListener itemClickCallback = null;

    public VirtualDeviceItemLayout(Context context) {
        this(context, null);
    }

    public VirtualDeviceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSdkHelper(context);
        initView();
    }

    public void setItemClickCallback(DeviceAdapter.OnItemSelectedListener callback) {
        itemClickCallback = callback;
    }

    /**
     * Must run before initView because initView inflates with the Activity stored here.
     */
    private void initSdkHelper(Context context) {
        activity = (Activity) context;
        sdkHelper = new SdkHelper(activity);
        sdkHelper.init();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.vh_item_virtual_device, this);
        cardImage = findViewById(R.id.card_iv);
        setOnClickListener(this);
    }

    public void bindDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }

        // The helper gets the same device that onClick later asks it to start, so binding must
        // happen before any click.
        sdkHelper.setDeviceInfo(deviceInfo);

        G2RoundUtils.setAltIconRoundCorner(cardImage);

        // Reloads only on the first bind or when the card image URL changed, which avoids flicker
        // when the same device is rebound.
        if (this.deviceInfo == null || !TextUtils.equals(deviceInfo.getProductCardImg(),
                this.deviceInfo.getProductCardImg())) {
            ImageLoadUtils.loadDefaultImage(deviceInfo.getProductCardImg(), cardImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The view is made visible and sized only once a bitmap arrives; a failed or
                    // cancelled load changes nothing.
                    if (bitmap != null && cardImage != null) {
                        int width = ScreenUtils2.getScreenWidth(getContext());
                        // Scales the bitmap to the screen width minus both edge margins while
                        // keeping its aspect ratio; with a 1080 px screen, 40 px margins and a
                        // 500x250 bitmap, 250*(1080-80)/500 gives 500 px. Multiplying before
                        // dividing keeps integer precision.
                        int height = bitmap.getHeight() * (width - 2 * ScreenUtils2
                                .getDimensionPixelSize2(getContext(), R.dimen.content_edge_margin_h)) / bitmap.getWidth();
                        cardImage.setMinimumHeight(height);
                        setVisibility(VISIBLE);
                        view.setBackground(new BitmapDrawable(bitmap));
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        // Stored after the comparison above, so the check always sees the previously bound device.
        this.deviceInfo = deviceInfo;
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * The dismissal is posted to the UI thread so it works whichever thread the control callback
     * arrives on.
     */
    private void dismissLoadingDialogOnUiThread() {
        final Activity hostActivity = activity;
        if ((hostActivity instanceof Activity) && hostActivity != null && !hostActivity.isFinishing()) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the activity may begin finishing
                    // between posting and running.
                    if (hostActivity != null && !hostActivity.isFinishing()) {
                        dismissLoadingDialog();
                    }
                }
            });

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RxBus.getInstance().register(this);
        if (sdkHelper != null) {
            // Re-initialises the helper that onDetachedFromWindow released, so a view that is
            // detached and attached again can still launch plugins.
            sdkHelper.init();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.getInstance().unregister(this);
        // Cancels any showing dialog so it does not outlive the card.
        dismissLoadingDialog();
        if (sdkHelper != null) {
            sdkHelper.release();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flag is cleared before starting, so one pending request starts the SDK only
            // once, even if focus returns repeatedly.
            if (pendingWindowFocusStart) {
                pendingWindowFocusStart = false;
                sdkHelper.startUpPluginSdk(this, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (deviceInfo == null) {
            return;
        }
        // Item type 0 skips the SDK loader and feeds a PluginInfo holding the debug RPK package
        // name directly into onLoadSdkEnd.
        if (deviceInfo.getItemType() == 0) {
            PluginInfo pluginInfo = new PluginInfo();
            pluginInfo.setRpkPackageName(UnionDebug.getInstance().getDebugRpkPackageName());
            onLoadSdkEnd(true, pluginInfo);
        } else {
            VHomeLog.logVerbose(TAG, "[onClick] deviceInfo:" + deviceInfo.toString());
            RouterInfo routerInfo = RouterInfoJson.fromJson(deviceInfo.getExtraJson());
            // When the stored router has a Wi-Fi IP, the current IP looked up by the CP device id
            // replaces it, and the extra JSON is rewritten so the plugin is launched with the
            // fresh address; an empty lookup keeps the old one.
            if (!TextUtils.isEmpty(routerInfo.wifiIp)) {
                String tmpIp = VHomeUtils.getIp(deviceInfo.getCpDeviceId());
                if (!TextUtils.isEmpty(tmpIp)) {
                    routerInfo.wifiIp = tmpIp;
                    deviceInfo.setExtraJson(RouterInfoJson.toJson(routerInfo));
                }
            }
            // Passes this view as the LoadCallback, so the result returns through onLoadSdkEnd or
            // onLoadSdkFailed.
            sdkHelper.startUpPluginSdk(this, true);
            DataReportHelper.reportVEPageItemClick(deviceInfo.getName(), 2);
        }
    }

    @Override
    public void onLoadSdkEnd(boolean isSuccess, final PluginInfo pluginInfo) {
        VHomeLog.logVerbose(TAG, "[onLoadSdkEnd]");
        // Only a null pluginInfo stops the launch here.
        if (pluginInfo == null) {
            return;
        }

        final Activity hostActivity = activity;
        if ((hostActivity instanceof Activity) && hostActivity != null && !hostActivity.isFinishing()) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hostActivity != null && !hostActivity.isFinishing()) {
                        // Cancels a dialog left from an earlier launch before the field is
                        // overwritten.
                        dismissLoadingDialog();

                        String message = activity.getString(R.string.progress_loading);
                        loadingDialog = DialogHelper2.createProgressDialog(activity, message);

                        // Every outcome (success, error, timeout) dismisses the dialog; only
                        // success also starts the cloud timer for the bound device.
                        IOperationCallback callback = new IOperationCallback() {
                            @Override
                            public void onSccuess(int code, String message) {
                                dismissLoadingDialogOnUiThread();
                                //启动计时器
                                CloudTimer.getInstance().startTiming(deviceInfo);
                            }

                            @Override
                            public void onError(int code, String err) {
                                VHomeLog.logVerbose(TAG, "[onLoadSdkEnd-onError] err:" + err);
                                dismissLoadingDialogOnUiThread();
                            }

                            @Override
                            public void onTimeout(int code, String err) {
                                dismissLoadingDialogOnUiThread();
                            }
                        };
                        IotController.getInstance().startControl(deviceInfo, pluginInfo, callback, "iot", false,
                                2);
                    }
                }
            });
        }

    }

    /**
     * Only code 1 produces feedback, a no-network toast; any other failure code is silent.
     */
    @Override
    public void onLoadSdkFailed(int code) {
        if (code == 1) {
            ToastUtils.showToast(activity, R.string.toast_network_not_connected);
        }
    }
}
