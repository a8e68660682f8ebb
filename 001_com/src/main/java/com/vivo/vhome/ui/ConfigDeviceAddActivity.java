/*
 * Runs automatic network setup for one device. It takes a requested DeviceInfo from the intent,
 * scans the local network for a matching device, and binds the first match to the signed-in
 * account. Scan and network callbacks post numbered messages to uiHandler on the main looper, and
 * that handler updates the screen. foundDevice, searchState and resultState are shared between the
 * callbacks, the handler and the buttons. They decide which later results are accepted and what
 * the buttons and back key do. Finishing with a result sets a "finish" extra so the guide screen
 * that launched this one closes too.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.DeviceScanHelper;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 配网发现设备界面 - 自动配网
 */
public class ConfigDeviceAddActivity extends BaseActivity implements View.OnClickListener, DeviceScanHelper.ScanCallback2 {
    private ImageView configIv = null;
    private TextView progressTv = null;
    private TextView progressUnitTv = null;
    private TextView tipsTv = null;
    private ImageView msg1Iv = null;
    private TextView msg1Tv = null;
    private ImageView msg2Iv = null;
    private TextView msg2Tv = null;
    private TextView failMsg1Tv = null;
    private TextView failMsg2Tv = null;
    private VButton btn1 = null;
    private VButton btn2 = null;

    private RotateAnimation configRotateAnim = null;
    private RotateAnimation loadingRotateAnim = null;

    //配网搜索帮助类
    private DeviceScanHelper scanHelper = null;

    //配网进度
    private int progress = 0;

    //搜索配网设备状态，0-未开始或搜索中，1-搜索到设备，2-未发现设备（失败）
    private int searchState = 0;

    //最终结果状态，0-未开始或进行中，1-配网成功，2-失败
    private int resultState = 0;

    private DeviceInfo deviceItem = null;
    private DeviceInfo foundDevice = null;

    //要求配网的页面来源标识，不传固定常量[1]
    private int requestSource = 1;

    /**
     * The handler is bound to the main looper, so scan results and bind responses reach the views
     * on the UI thread whichever thread they arrive on. Message codes are 1000 for a progress
     * tick, 1001 when a device is found, 1002 when the scan fails, 1003 when the bind succeeds,
     * and 1004 when the bind fails or there is no network.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // The tick reschedules itself every 250 ms and adds one each time. After 40
                    // ticks (10 s) the screen shows 40, and it reaches 100 after 25 s. Later ticks
                    // keep running, but updateProgress clamps the value at 100.
                    progress++;
                    updateProgress();
                    // onDestroy sets uiHandler to null, so this check stops the tick from
                    // rescheduling once the activity is gone.
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessageDelayed(1000, 250L);
                    }
                    break;
                case 1001:
                    showDeviceFound();
                    break;
                // showFailure clears foundDevice, so the device to report is taken before it runs.
                case 1002:
                case 1004:
                    DeviceInfo failedDevice = foundDevice != null ? foundDevice : deviceItem;
                    // 1004 means the bind (config) step failed and 1002 means the scan step
                    // failed. The flag picks which failure layout is shown.
                    showFailure(msg.what == 1004);

                    //data report
                    DataReportHelper.reportConfigResult(false, failedDevice);

                    break;
                case 1003:
                    showSuccess();

                    //data report
                    DataReportHelper.reportConfigResult(true, foundDevice != null ? foundDevice : deviceItem);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_device_add);
        // Without a DeviceInfo extra, nothing is initialised and the activity closes at once.
        boolean result = readIntentExtras();
        if(result) {
            initAnimations();
            initViews();
            setupBlurFeature();
            startScan3();
        } else {
            finish();
        }
    }

    /**
     * Returns true only when the "device_item" extra is a DeviceInfo. The "rs" source flag falls
     * back to 1 when it is absent.
     */
    private boolean readIntentExtras() {
        boolean result = false;
        Intent intent = getIntent();
        if(intent != null) {
            requestSource = IntentUtils2.getIntExtraSafe(intent, "rs", 1);

            Serializable item = IntentUtils2.getSerializableExtraSafe(intent, "device_item");
            if(item instanceof DeviceInfo) {
                result = true;
                this.deviceItem = (DeviceInfo)item;
            }
        }
        return result;
    }

    private void initAnimations() {
        // Both spinners turn once every 2 s about their own centre, at constant speed, with no
        // end. loadingRotateAnim is a single instance that moves from msg1Iv to msg2Iv as the
        // steps advance.
        configRotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        configRotateAnim.setDuration(2000L);
        configRotateAnim.setInterpolator(new LinearInterpolator());
        configRotateAnim.setRepeatCount(Animation.INFINITE);

        loadingRotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingRotateAnim.setDuration(2000L);
        loadingRotateAnim.setInterpolator(new LinearInterpolator());
        loadingRotateAnim.setRepeatCount(Animation.INFINITE);

        // The helper is created with this activity, which implements its ScanCallback2 methods
        // (onDeviceScanResult and onDeviceNotFound).
        scanHelper = new DeviceScanHelper(this, false);
    }

    private void initViews() {
        mTitleView.setTitle("");
        mTitleView.setNavigationViewVisiable(View.GONE);
        ArrayList<MenuItemInfo> menuList = new ArrayList<>();
        MenuItemInfo menuItem = new MenuItemInfo();
        menuItem.setIconRes(3913);
        menuList.add(menuItem);
        mTitleView.setRightMenuItemsWithIcons(menuList);
        // The left title button follows the same rules as the back key. The right menu icon closes
        // both this screen and the guide screen through finishWithResult.
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                handleBack();
            }

            @Override
            public void onRightClick() {
                finishWithResult();
            }
        });

        configIv = findViewById(R.id.config_iv);
        progressTv = findViewById(R.id.progress_tv);
        progressUnitTv = findViewById(R.id.progress_unit_tv);
        tipsTv = findViewById(R.id.tips_tv);
        msg1Iv = findViewById(R.id.msg1_iv);
        msg1Tv = findViewById(R.id.msg1_tv);
        msg2Iv = findViewById(R.id.msg2_iv);
        msg2Tv = findViewById(R.id.msg2_tv);
        failMsg1Tv = findViewById(R.id.fail_msg1_tv);
        failMsg2Tv = findViewById(R.id.fail_msg2_tv);
        btn1 = findViewById(R.id.btn1_tv);
        btn2 = findViewById(R.id.btn2_tv);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    /**
     * Called from onCreate and again from restartScan after the state has been reset. It attaches
     * and starts both spinners, starts the LAN scan, and schedules the first progress tick 250 ms
     * later.
     */
    private void startScan3() {
        if(configIv != null) {
            configIv.setAnimation(configRotateAnim);
        }
        if(msg1Iv != null) {
            msg1Iv.setAnimation(loadingRotateAnim);
        }
        configRotateAnim.startNow();
        loadingRotateAnim.startNow();

        // 开始寻找
        scanHelper.scanLanDevice();
        //自定义进度
        if (uiHandler != null) {
            uiHandler.sendEmptyMessageDelayed(1000, 250L);
        }

    }

    /**
     * Clamps the counter before display, so the ticks that keep arriving after 100 never show a
     * higher number.
     */
    private void updateProgress() {
        if (progress > 100) {
            progress = 100;
        }
        if (progressTv != null) {
            progressTv.setText(String.valueOf(progress));
        }
    }

    /**
     * Marks step one as done. searchState 1 makes onDeviceScanResult and onDeviceNotFound ignore
     * later scan callbacks. The spinner then moves to the second step, and binding starts straight
     * away.
     */
    private void showDeviceFound() {
        searchState = 1;
        stopLoadingAnimations();

        if(msg1Iv != null) {
            msg1Iv.clearAnimation();
            msg1Iv.setBackgroundResource(R.drawable.config_refresh_success);
        }
        if(msg1Tv != null) {
            msg1Tv.setText(R.string.config_device_add_msg1_success);
        }

        if(msg2Iv != null) {
            msg2Iv.setAnimation(loadingRotateAnim);
            loadingRotateAnim.startNow();
        }

        sendDeviceConfig();
    }

    /**
     * resultState 1 is what later makes btn1 open the device detail page and makes back post the
     * success event. btn2 stays hidden, so btn1 is routed to confirmDevice.
     */
    private void showSuccess() {
        resultState = 1;
        stopConfigAnimation();
        stopLoadingAnimations();

        if(configIv != null) {
            configIv.setBackgroundResource(R.drawable.config_success_bg);
            configIv.setImageResource(R.drawable.config_success_src);
        }
        if(progressTv != null) {
            progressTv.setVisibility(View.GONE);
        }
        if(progressUnitTv != null) {
            progressUnitTv.setVisibility(View.GONE);
        }
        if(tipsTv != null) {
            tipsTv.setText(R.string.config_device_add_success);
        }
        if(msg1Iv != null) {
            msg1Iv.clearAnimation();
            msg1Iv.setVisibility(View.GONE);
        }
        if(msg1Tv != null) {
            msg1Tv.setVisibility(View.GONE);
        }
        if(msg2Iv != null) {
            msg2Iv.clearAnimation();
            msg2Iv.setVisibility(View.GONE);
        }
        if(msg2Tv != null) {
            msg2Tv.setVisibility(View.GONE);
        }
        if(btn1 != null) {
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(getResources().getString(R.string.config_device_add_success_btn_text));
        }
    }

    /**
     * Removing every pending message also stops the progress tick. When onConfigStep is true (the
     * bind failed), only an OK button is shown: btn2 is hidden, so btn1 goes to confirmDevice, and
     * since resultState is 2 that finishes with a result. When onConfigStep is false (the scan
     * failed), Retry and btn2 are both shown, so btn1 goes to restartScan.
     */
    private void showFailure(boolean onConfigStep) {
        if(uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if(onConfigStep) {
            resultState = 2;
        } else {
            searchState = 2;
        }

        stopConfigAnimation();
        stopLoadingAnimations();

        if(configIv != null) {
            configIv.setBackgroundResource(R.drawable.config_fail_bg);
        }
        if(tipsTv != null) {
            if(onConfigStep) {
                tipsTv.setText(R.string.config_device_add_fail_config);
            } else {
                tipsTv.setText(R.string.config_device_add_fail_scan);
            }
        }
        if(msg1Iv != null) {
            msg1Iv.setVisibility(View.GONE);
        }
        if(msg1Tv != null) {
            msg1Tv.setVisibility(View.GONE);
        }
        if(msg2Iv != null) {
            msg2Iv.setVisibility(View.GONE);
        }
        if(msg2Tv != null) {
            msg2Tv.setVisibility(View.GONE);
        }
        if(failMsg1Tv != null) {
            failMsg1Tv.setVisibility(onConfigStep ? View.GONE : View.VISIBLE);
        }
        if(failMsg2Tv != null) {
            failMsg2Tv.setVisibility(onConfigStep ? View.GONE : View.VISIBLE);
        }
        if(btn1 != null) {
            if(onConfigStep){
                btn1.setText(getResources().getString(R.string.config_device_add_fail_btn_ok));
            }else{
                btn1.setText(getResources().getString(R.string.config_device_add_fail_btn_try));
            }
            btn1.setVisibility(View.VISIBLE);
        }
        if(btn2 != null) {
            btn2.setVisibility(onConfigStep ? View.GONE : View.VISIBLE);
        }
        if(progressTv != null) {
            progressTv.setVisibility(View.GONE);
        }
        if(progressUnitTv != null) {
            progressUnitTv.setVisibility(View.GONE);
        }

        // foundDevice is cleared so the scan callbacks can accept a device again after a retry.
        // The handler reads it before this method runs.
        this.foundDevice = null;
    }

    /**
     * Does nothing when no device has been found. Without a network it takes the same failure path
     * as a failed bind.
     */
    private void sendDeviceConfig() {
        if(foundDevice == null) {
            return;
        }

        if(!NetworkUtils2.isNetworkConnected()) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(1004);
            }
            return;
        }

        final String openId = AccountManager2.getInstance().getOpenId();
        final String accessToken = AccountManager2.getInstance().getAccessToken();
        // The scanned device takes its product id and logo from the requested item before it is
        // sent to the bind request.
        foundDevice.setProductId(deviceItem.getProductId());
        foundDevice.setLogoUrl(deviceItem.getLogoUrl());
        RequestHelper.bindDevice(openId, accessToken, foundDevice, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int retCode) {
                // A null handler means the activity has been destroyed, so a late bind response is
                // dropped.
                if(uiHandler == null) {
                    return;
                }

                try {
                    // Only return code 200 counts as success. Every other code, including errors,
                    // shows the bind failure screen.
                    if (retCode == 200) {
                        uiHandler.sendEmptyMessage(1003);
                    } else {
                        uiHandler.sendEmptyMessage(1004);
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    /**
     * The retry is reported before the network check, so an attempt made while offline is still
     * counted. When offline, a toast is shown and the failure layout stays as it is.
     */
    private void restartScan() {
        DataReportHelper.reportRetry(NetworkUtils2.isWifiOrEthernetConnected());
        if(!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(this, R.string.network_error_tips);
            return;
        }

        // All three state values go back to their starting values, so the scan callbacks accept
        // results again and the progress restarts from 0.
        progress = 0;
        searchState = 0;
        resultState = 0;

        if(configIv != null) {
            configIv.setBackgroundResource(R.drawable.config_progress_bg);
        }
        if(tipsTv != null) {
            tipsTv.setText(R.string.config_device_add_tips);
        }
        if(msg1Iv != null) {
            msg1Iv.setBackgroundResource(R.drawable.config_refreshing);
            msg1Iv.setVisibility(View.VISIBLE);
        }
        if(msg1Tv != null) {
            msg1Tv.setVisibility(View.VISIBLE);
            msg1Tv.setText(R.string.config_device_add_msg1_ing);
        }
        if(msg2Iv != null) {
            msg2Iv.setBackgroundResource(R.drawable.config_refreshing);
            msg2Iv.setVisibility(View.VISIBLE);
        }
        if(msg2Tv != null) {
            msg2Tv.setVisibility(View.VISIBLE);
            msg2Tv.setText(R.string.config_device_add_msg2);
        }
        if(failMsg1Tv != null) {
            failMsg1Tv.setVisibility(View.GONE);
        }
        if(failMsg2Tv != null) {
            failMsg2Tv.setVisibility(View.GONE);
        }
        if(btn1 != null) {
            btn1.setVisibility(View.GONE);
        }
        if(btn2 != null) {
            btn2.setVisibility(View.GONE);
        }
        if(progressTv != null) {
            progressTv.setText(String.valueOf(progress));
            progressTv.setVisibility(View.VISIBLE);
        }
        if(progressUnitTv != null) {
            progressUnitTv.setVisibility(View.VISIBLE);
        }

        startScan3();
    }

    /**
     * After a successful bind, the serial number is copied into the MAC field before the device
     * detail page opens, with the request source and "iot" passed along. In any other state the
     * button just closes the setup screens.
     */
    private void confirmDevice() {
        if(resultState == 1) {
            foundDevice.setDeviceMac(foundDevice.getDeviceSn());
            IntentUtils2.gotoDeviceDetail(this, foundDevice, requestSource,
                "iot", "");
        } else {
            finishWithResult();
        }
    }

    /**
     * After success, an RxBus event 4118 is posted and the guide screen is closed as well. Before
     * success, or after a failure, only this screen closes, which returns the user to the guide.
     */
    private void handleBack() {
        if(resultState == 1) {
            RxBus.getInstance().post(new NormalEvent(4118));
            finishWithResult();
        } else {
            finish();
        }
    }

    /**
     * Writes finish=true into the launching intent and returns it as RESULT_OK.
     * ConfigOperationGuideActivity reads this extra in onActivityResult and then finishes itself.
     * If getIntent() returns null, no result is set.
     */
    private void finishWithResult() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra("finish", true);
            VHomeLog.logInfo("ConfigDeviceAddActivity", "ConfigDeviceAddActivity set EXTRA_FINISH value = true");
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void stopConfigAnimation() {
        if(configRotateAnim != null && configIv != null) {
            configRotateAnim.cancel();
            configIv.clearAnimation();
        }
    }

    private void stopLoadingAnimations() {
        if (loadingRotateAnim != null && msg1Tv != null) {
            loadingRotateAnim.cancel();
            msg1Tv.setAnimation(null);
            msg1Tv.clearAnimation();
        }
        if (loadingRotateAnim != null && msg2Tv != null) {
            loadingRotateAnim.cancel();
            msg2Tv.setAnimation(null);
            msg2Tv.clearAnimation();
        }
    }

    /**
     * btn2 is visible only on the scan failure layout. So btn1 means Retry when btn2 is shown and
     * Confirm/OK otherwise, and btn2 closes both screens.
     */
    @Override
    public void onClick(View v) {
        if(v == btn1) {
            if(btn2.getVisibility() == View.VISIBLE) {
                restartScan();
            } else {
                confirmDevice();
            }
        } else if(v == btn2) {
            finishWithResult();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanHelper != null) {
            scanHelper.stopScan();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        stopConfigAnimation();
        stopLoadingAnimations();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onDeviceScanResult(DeviceInfo device) {
        // only accept devices of the expected manufacturer id
        if (foundDevice == null && device != null && TextUtils.equals(device.getManufacturerId(), "skyworth")) {
            // Only the first matching device is taken: foundDevice must still be null and the
            // search must still be in state 0. The device is stored before message 1001 is posted,
            // so showDeviceFound and sendDeviceConfig can read it.
            VHomeLog.logVerbose("ConfigDeviceAddActivity", "[onDeviceScanResult] " + device.toString() + ", mSearchFlag:" + searchState);
            if(isFinishing()) {
                return;
            }

            // 找到了设备
            if (uiHandler != null && searchState == 0) {
                foundDevice = device;
                uiHandler.sendEmptyMessage(1001);
            }
        }
    }

    /**
     * Acts only while nothing has been found and the search is still running. The state is set to
     * 2 here, ahead of the handler, so a second not-found callback cannot post the failure twice.
     * The progress tick is also dropped.
     */
    @Override
    public void onDeviceNotFound() {
        VHomeLog.logVerbose("ConfigDeviceAddActivity", "[onDeviceNotFound] " + (foundDevice == null));
        if(isFinishing()) {
            return;
        }

        if (uiHandler != null && foundDevice == null && searchState == 0) {
            searchState = 2;
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.sendEmptyMessage(1002);
        }
    }

    private ScrollView scrollView;
    private RelativeLayout scrollContentView;

    /**
     * The fields are assigned before the base implementation runs, so the getters below already
     * return real views if that implementation reads them.
     */
    @Override
    protected void setupBlurFeature() {
        scrollView = findViewById(R.id.scroll_view);
        scrollContentView = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollContentView;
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
