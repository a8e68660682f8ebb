/*
 * Shows a screen-cast device's name, model and MAC address, and lets the user unbind its NFC tag
 * or delete the device. onCreate builds the title and rows, then loadDeviceInfo reads the device
 * from the intent. Without a device the activity finishes and setup stops. The NFC id is fetched
 * on HeavyWorkerThread into the nfcId field, and updateNfcItem always runs back on the UI thread
 * to show or hide the NFC row. Unbinding also clears the tag off the UI thread, and it updates the
 * row only after a positive result.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.devicescan.screencast.ScreenCastDeviceManager;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.ui.widget.DeviceSettingsItemLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ToastUtils;

import java.io.Serializable;

/**
 * Screen Cast setting.
 */
public class ScreenCastSettingActivity extends BasePermissionActivity {

    public static final String TAG = "ScreenCastSettingActivity";

    private DeviceSettingsItemLayout deviceNameItem;
    private DeviceSettingsItemLayout deviceModelItem;
    private DeviceSettingsItemLayout macAddressItem;
    private DeviceSettingsItemLayout unbindNfcItem;

    private DeviceInfo deviceInfo;
    private Dialog unbindDialog;
    /**
     * Written on a worker thread and read on the UI thread. A null or empty value means no tag is
     * bound and hides the unbind row.
     */
    private String nfcId;

    private ScrollView scrollView;
    private LinearLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_screen_setting);

        // initTitleBar assigns mTitleView from this layout, so it must follow setContentView.
        initTitleBar();
        initViews();
        loadDeviceInfo();
        // loadDeviceInfo leaves deviceInfo null when the extra is missing or of another type, and
        // it has already called finish, so the rows and blur are not set up.
        if (deviceInfo == null) {
            return;
        }
        bindDeviceInfo();

        setupBlurFeature();
    }

    private void initViews() {
        deviceNameItem = (DeviceSettingsItemLayout) findViewById(R.id.device_name);
        deviceModelItem = (DeviceSettingsItemLayout) findViewById(R.id.device_model);
        macAddressItem = (DeviceSettingsItemLayout) findViewById(R.id.mac_address);
        unbindNfcItem = (DeviceSettingsItemLayout) findViewById(R.id.unbind_nfc);
    }

    private void initTitleBar() {
        mTitleView = (VivoTitleView) findViewById(R.id.titleview);
        mTitleView.setTitle(getResources().getString(R.string.setting));
    }

    private void loadDeviceInfo() {
        Intent intent = getIntent();
        Serializable deviceData = IntentUtils2.getSerializableExtraSafe(intent, "device_item");
        // The instanceof check rejects both a missing extra and one of another class, since null
        // is never an instance.
        if (!(deviceData instanceof DeviceInfo)) {
            finish();
            return;
        }

        this.deviceInfo = (DeviceInfo) deviceData;
        // The lookup runs off the UI thread, and the row is updated through runOnUiThread because
        // Android views may only be touched on the UI thread.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                ScreenCastSettingActivity.this.nfcId = ScreenCastDeviceManager
                        .getInstance().getNfc(deviceInfo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateNfcItem();
                    }
                });
            }
        });
    }

    private void bindDeviceInfo() {
        this.deviceNameItem.setSummary(deviceInfo.getName());
        this.deviceModelItem.setSummary(deviceInfo.getSeries());
        this.macAddressItem.setSummary(deviceInfo.getDeviceMac());
    }

    private void updateNfcItem() {
        // A null or empty id hides the row; otherwise the id is shown as the row's summary.
        if (TextUtils.isEmpty(this.nfcId)) {
            this.unbindNfcItem.setVisibility(View.GONE);
        } else {
            this.unbindNfcItem.setSummary(this.nfcId);
            this.unbindNfcItem.setVisibility(View.VISIBLE);
        }
    }

    public void unbindNfc(View v) {
        // Confirming starts the unbind and reports 1, while cancelling reports 0. Both buttons
        // close the dialog through the unbindDialog field.
        this.unbindDialog = DialogHelper2.createTitleMessageDialog(this, null,
                getResources().getString(R.string.unbind_nfc_dialog_content),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doUnbindNfc();
                        DataReportHelper.reportNfcUnbind(1, deviceInfo);
                        dismissDialog(unbindDialog);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataReportHelper.reportNfcUnbind(0, deviceInfo);
                        dismissDialog(unbindDialog);
                    }
                });
    }

    private void doUnbindNfc() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // The result of clearNfc is treated as a count. Only a value above zero shows the
                // success toast and clears the row; zero or less leaves the UI unchanged.
                if (ScreenCastDeviceManager.getInstance().clearNfc(nfcId) > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(ScreenCastSettingActivity.this, R.string.unbind_nfc_success);
                            // Emptying nfcId makes updateNfcItem hide the row.
                            nfcId = "";
                            updateNfcItem();
                        }
                    });
                }
            }
        });
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public void unbindDevice(View v) {
        // Deletes the device and goes to the home screen directly, with no confirmation dialog,
        // unlike unbindNfc.
        ScreenCastDeviceManager.getInstance().deleteDevice(deviceInfo);
        IntentUtils2.gotoHomeMain((Context) this);
    }


    @Override
    protected void setupBlurFeature() {
        // Looked up before super.setupBlurFeature, so the getters below return these views during
        // base setup.
        scrollView = findViewById(R.id.scroll_view);
        NestedScrollUtils.setupNestedScroll(this, scrollView, true);
        contentView = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return contentView;
    }

    @Override
    public View getObservedView() {
        return scrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }
}
