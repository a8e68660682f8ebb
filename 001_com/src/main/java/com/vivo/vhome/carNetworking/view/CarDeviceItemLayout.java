/*
 * Draws one device tile with name, room, status text, logo and a PowerWidget, and routes taps
 * either to the widget or to a plugin flow. updateLayout stores the DeviceInfo, hands it to
 * SdkHelper and calls refreshStatus. refreshStatus also runs on the UI thread whenever a
 * NormalEvent of type 4113 arrives on RxBus while the view is attached. For the "dahua_lechange"
 * manufacturer, a tap goes through startPlugin, SdkHelper's plugin load and onLoadSdkEnd, which
 * starts control or auth through IotController with a callback that dismisses the loading dialog.
 * Detaching unregisters from RxBus, cancels the dialog, releases SdkHelper and clears the widget's
 * animations.
 */
package com.vivo.vhome.carNetworking.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.controller.CloudTimer;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.ui.widget.PowerWidget;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

public class CarDeviceItemLayout extends RelativeLayout implements View.OnClickListener, SdkHelper.LoadCallback {
    private RelativeLayout container;
    private TextView deviceNameView, roomView, statusView;
    private ImageView imageView;
    private DeviceInfo deviceInfo;

    /**
     * Both fields hold the same object; the constructor casts context to Activity, so this view
     * must be built with an Activity context or construction throws ClassCastException.
     */
    private Context context;
    private Activity activity;

    private SdkHelper sdkHelper = null;
    /**
     * Replaced on each onLoadSdkEnd; the previous dialog is cancelled first, so at most one is
     * held.
     */
    private Dialog loadingDialog = null;

    private PowerWidget powerWidget = null;

    public CarDeviceItemLayout(Context context) {
        this(context, null);
    }

    public CarDeviceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initViews, because initViews hands activity to the PowerWidget.
        bindContext(context);
        initViews();
    }

    private void bindContext(Context context) {
        this.context = context;
        this.activity = (Activity) context;
        // One SdkHelper per tile; it is released in onDetachedFromWindow.
        sdkHelper = new SdkHelper(context);
        sdkHelper.init();
    }

    private void initViews() {
        // The two-argument inflate attaches the layout's views under this RelativeLayout, so the
        // findViewById calls below search this tile.
        LayoutInflater.from(context).inflate(R.layout.car_iot_device_item_layout, this);
        container = findViewById(R.id.container);
        deviceNameView = findViewById(R.id.device_name_tv);
        roomView = findViewById(R.id.room_tv);
        statusView = findViewById(R.id.status_tv);
        imageView = findViewById(R.id.device_image_iv);
        powerWidget = findViewById(R.id.power_widget);
        powerWidget.setActivity(activity);

        // The whole tile is the click target; onClick chooses between the plugin flow and the
        // power widget.
        setOnClickListener(this);
    }

    public void updateLayout(DeviceInfo deviceInfo) {
        VHomeLog.logDebug("CarDeviceItemLayout", "[updateLayout] deviceInfo " + deviceInfo);
        // A null device is ignored, leaving the previously bound device and its views in place.
        if (deviceInfo == null) {
            return;
        }
        // SdkHelper gets the device here so that a later startUpPluginSdk from a tap acts on the
        // device currently shown.
        sdkHelper.setDeviceInfo(deviceInfo);
        this.deviceInfo = deviceInfo;

        DeviceStatusManager.StatusInfo statusInfo = DeviceStatusManager.getInstance().getDeviceStatusInfo(deviceInfo);

        deviceNameView.setText(deviceInfo.getName());
        roomView.setText(deviceInfo.getRoomName());
        statusView.setText(statusInfo.statusText);

        // Glide loads the logo when a logo URL exists, and the default icon otherwise. The default
        // icon shows while the logo loads.
        if (!TextUtils.isEmpty(deviceInfo.getLogoUrl())) {
            Glide.with(context).load(deviceInfo.getLogoUrl()).placeholder(R.drawable.device_default_icon).into(imageView);
        } else {
            Glide.with(context).load(R.drawable.device_default_icon).into(imageView);
        }
        refreshStatus();
    }

    private void refreshStatus() {
        if (powerWidget != null && deviceInfo != null) {
            DeviceStatusManager.StatusInfo statusInfo = DeviceStatusManager.getInstance().getDeviceStatusInfo(deviceInfo);
            VHomeLog.logDebug("CarDeviceItemLayout", "statusInfo " + statusInfo);
            powerWidget.bindDevice(deviceInfo, statusInfo);

            // Dims the content to 0.6 only when the status state is 0 and the device supports
            // cloud; for example, a state-0 device without cloud support stays at 1.
            if (statusInfo.state == 0 && deviceInfo.isCloudSupport()) {
                setContentAlpha(0.6f);
            } else {
                setContentAlpha(1f);
            }
        }
    }

    private void setContentAlpha(float alpha) {
        // Only the inner container fades, so the adapter's drag alpha on the tile itself is
        // applied on top of this value.
        container.setAlpha(alpha);
    }

    private void dismissLoadingDialog() {
        // Cancels only a dialog that is showing; a null or already hidden dialog is left alone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * Used from IotController callbacks that may run off the UI thread. The finishing check is
     * repeated inside the Runnable because the activity can finish between posting and running.
     */
    private void dismissLoadingDialogOnUi() {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        dismissLoadingDialog();
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister in onDetachedFromWindow, so only attached tiles
        // receive status events.
        RxBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.getInstance().unregister(this);
        dismissLoadingDialog();
        if (sdkHelper != null) {
            sdkHelper.release();
        }
        if (powerWidget != null) {
            powerWidget.clearAnimations();
        }
    }

    @Override
    public void onClick(View v) {
        if (deviceInfo == null) {
            VHomeLog.logErrorWithTag("CarDeviceItemLayout", "onClick mDeviceInfo is null");
            return;
        }
        // Devices of this manufacturer open through the plugin SDK; all others toggle through the
        // PowerWidget.
        if ("dahua_lechange".equals(deviceInfo.getManufacturerId())) {
            startPlugin();
        } else {
            // Taps while the widget is animating are dropped and logged, not queued.
            if (powerWidget.isAnimating()) {
                VHomeLog.logErrorWithTag("CarDeviceItemLayout", "onClick mPowerWidget isAnimating");
                return;
            }
            powerWidget.performClick();
        }
    }

    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        // Only event type 4113 refreshes the tile; SceneItemLayout posts this type after a scene
        // run finishes.
        if (event.getEventType() != 4113) {
            return;
        }
        VHomeLog.logDebug("CarDeviceItemLayout", "normalEvent EVENT_DEVICE_STATUS " + context);
        if (context instanceof Activity) {
            final Activity act = (Activity) context;
            if (act != null && !act.isFinishing()) {
                // The event may arrive on another thread, so the refresh is moved to the UI thread
                // and skipped if the activity is finishing.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (act != null && !act.isFinishing()) {
                            refreshStatus();
                        }
                    }
                });
            }
        }
    }

    private void startPlugin() {
        // If AuthManager reports a jump to a third-party app, nothing more happens here; otherwise
        // SdkHelper loads the plugin and reports back through onLoadSdkEnd or onLoadSdkFailed on
        // this view.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AuthManager.getInstance().isJumpToThirdApp(activity, deviceInfo, false)) {
                    return;
                }
                sdkHelper.startUpPluginSdk(CarDeviceItemLayout.this, true);
            }
        });
    }

    @Override
    public void onLoadSdkEnd(final boolean isNewVersion, final PluginInfo pluginInfo) {
        VHomeLog.logVerbose("CarDeviceItemLayout", "[onLoadSdkEnd]");
        // Without plugin info, no control or auth is started.
        if (pluginInfo == null) {
            return;
        }
        final Activity act = activity;
        if (act instanceof Activity) {
            if (act == null || act.isFinishing()) {
                return;
            }
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (act == null || act.isFinishing()) {
                        return;
                    }
                    // The old dialog is cancelled before the field is overwritten, otherwise it
                    // would stay on screen with no reference left to cancel it.
                    dismissLoadingDialog();
                    String loadingText = activity.getString(R.string.progress_loading);
                    loadingDialog = DialogHelper2.createProgressDialog(activity, loadingText);

                    // Every outcome (success, error, timeout) dismisses the dialog on the UI
                    // thread; only success also starts the CloudTimer for this device.
                    IOperationCallback callback = new IOperationCallback() {
                        @Override
                        public void onSccuess(int code, String result) {// 控制操作成功
                            dismissLoadingDialogOnUi();
                            CloudTimer.getInstance().startTiming(deviceInfo);
                        }

                        @Override
                        public void onError(int code, String error) {
                            VHomeLog.logVerbose("CarDeviceItemLayout", "[onLoadSdkEnd-onError] err:" + error);
                            dismissLoadingDialogOnUi();
                        }

                        @Override
                        public void onTimeout(int code, String timeout) { // 控制操作超时
                            dismissLoadingDialogOnUi();
                        }
                    };
                    // Devices whose auth is already satisfied go straight to control; the rest go
                    // through startAuth first. The same callback handles either result.
                    if (AuthManager.getInstance().isAuthSatisfied(deviceInfo)) {
                        IotController.getInstance().startControl(deviceInfo, pluginInfo,
                                callback, "iot", false, 2);
                    } else {
                        IotController.getInstance().startAuth(deviceInfo, pluginInfo,
                                callback, 9, "iot");
                    }
                }
            });
        }
    }

    @Override
    public void onLoadSdkFailed(int resultCode) {
        // Only result code 1 shows the network error toast; other failure codes are silent.
        if (resultCode == 1) {
            ToastUtils.showToast(activity, R.string.network_error_tips);
        }
    }
}
