/*
 * Runs the commissioning of one Matter device whose scan data arrives in the launching intent, and
 * shows its progress on a single status screen. startConfig prepares certificate storage on a
 * worker thread with a fabric id derived from the account id, then loads attestation certificates
 * from the local store or the server and calls startSearchDevice. That method reaches the device
 * over BLE, over the network, or over BLE after a server attention check. The controller's NOC
 * chain issuer callback builds a certificate request from the device's DAC and CSR, and it may
 * look up the device type first. It then downloads the NOC and hands ControllerParams back to the
 * controller. ConnectionCallback turns completion codes into screen states, and every thread
 * reports progress through updateConfigStatusView.
 */
package com.vivo.vhome.matter.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import chip.devicecontroller.AttestationInfo;
import chip.devicecontroller.CSRInfo;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ControllerParams;
import chip.devicecontroller.NetworkCredentials;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MatterConfigDeviceInfo;
import com.vivo.vhome.matter.BindRelationshipManager;
import com.vivo.vhome.matter.BluetoothManager;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.DiscoveryMode;
import com.vivo.vhome.matter.MatterDeviceScanHelper;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.bean.CHIPDeviceInfo;
import com.vivo.vhome.matter.bean.MatterDclProduct;
import com.vivo.vhome.matter.bean.MatterDevice;
import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.feature.FeatureProfile;
import com.vivo.vhome.matter.listener.IMatterDeviceScanCallback;
import com.vivo.vhome.matter.listener.IMatterDeviceTypeCallback;
import com.vivo.vhome.matter.manager.CertManager;
import com.vivo.vhome.matter.manager.ChipDeviceControllerManager;
import com.vivo.vhome.matter.server.MatterAttentionResponse;
import com.vivo.vhome.matter.server.MatterCertificatesRequest;
import com.vivo.vhome.matter.server.MatterCertificatesResponse;
import com.vivo.vhome.matter.utils.AttestationUtils;
import com.vivo.vhome.matter.utils.CertUtils;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 配网页面
 */
public class MatterConfigActivity extends BaseActivity {

    private static final String TAG = "MatterConfigActivity";
    /**
     * Page size sent with page number 1 when approved attestation certificates are requested from
     * the server; the returned list is saved and used only when that response reports itself as
     * the last page.
     */
    private static final int MATTER_CERT_PAGE_SIZE = 100;

    /**
     * Screen states passed to updateConfigStatusView, where each value selects one switch branch;
     * any other value only makes the status text visible.
     */
    private static final int CONFIG_STATUS_CONNFIGURING = 1;
    private static final int CONFIG_STATUS_CONNECT_FAIL = 2;
    private static final int CONFIG_STATUS_SUCCESS = 3;
    private static final int CONFIG_STATUS_NO_SUPPORT = 4;
    private static final int CONFIG_STATUS_CONNECT_REPEAT = 5;
    private static final int CONFIG_STATUS_SEARCHING = 6;
    //连接中
    private static final int CONFIG_STATUS_CONNECTING = 7;
    //生成证书
    private static final int CONFIG_STATUS_GENERATING_CERT = 8;
    //安装证书
    private static final int CONFIG_STATUS_INSTALLING_CERT = 9;

    //配网成功
    private static final int STATUS_PAIRING_SUCCESS = 0;
    //该设备已经配网过
    private static final int STATUS_PAIRING_EXIST = 126;

    //配网状态
    private View mConfigView;
    //配网中状态
    private TextView mConfigStatusTv;
    //配网失败UI
    private View mConfigFailView;
    //暂不支持
    private TextView mNoSupportTv;
    //重试
    private View mRetryView;
    //退出
    private View mQuitView;
    //使用设备
    private View mDeviceUseBtn;

    /**
     * Collects what the device-use button needs: the version from the scan data (set in onCreate),
     * and the node id and display name (set in onPairSuccess).
     */
    private MatterDevice mMatterDevice = new MatterDevice();
    /**
     * Scanned device parameters shared by every step, and changed as the flow goes on. ipAddress
     * is filled by the network scan, vendorId and productId are filled from
     * onReadCommissioningInfo when they are zero, and deviceType is filled after a server or
     * device lookup.
     */
    private CHIPDeviceInfo mChipDeviceInfo;
    /**
     * Set only when a BLE connection succeeds; onStop disconnects it and clears it so the
     * disconnect is not repeated.
     */
    private BluetoothGatt mGatt;

    /**
     * Stays null until the chip client reports that certificate storage is prepared. Both pairing
     * methods check it and show the failure screen when it is still null.
     */
    private ChipDeviceController mChipDeviceController = null;
    /**
     * Created once in onCreate. It is used both to find the BLE device and to connect to it, and
     * it is released in onStop.
     */
    private BluetoothManager mBluetoothManager;

    /**
     * Derived from the device's DAC inside the NOC issuer callback, so it is null until that
     * callback runs. It keys the bind relationship and becomes the cpDeviceId of the DeviceInfo
     * opened by the use button.
     */
    private String mCpDeviceId;
    /**
     * Assigned only inside onPrepared, from the value startConfig computed from the account id;
     * generateDevice writes it into the device's extra JSON.
     */
    long mFabricId;

    /**
     * Replaced on every network scan after the previous instance is released, so at most one scan
     * runs at a time.
     */
    private MatterDeviceScanHelper mScanHelper;
    private NestedScrollLayout mScrollLayout;
    private NestedScrollView mScrollView;

    /**
     * Buttons that choose online or test attestation. onCreate hides both right away, and their
     * click handlers set mUseOnlineAttentation before restarting the flow.
     */
    private View monlineAttestation;
    private View mTestAttestation;


    //权限相关，UI相关 传递参数专用
    private MatterConfigDeviceInfo mConfigDeviceInfo;

    /**
     * Shows the rotating loading image while work is in progress. Final states clear the animation
     * and swap in the failure or success drawable.
     */
    private ImageView mLoadingIv;
    private Animation mRotateAnimation;

    /**
     * Reads the device extra, binds views and buttons, and starts the flow at once. When the extra
     * is missing, the page finishes before any view is looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_matter_config);
        mConfigDeviceInfo = (MatterConfigDeviceInfo) IntentUtils2.getSerializableExtraSafe(getIntent(), "chipDeviceInfo");
        // With no device info there is nothing to commission. The return after finish keeps the
        // rest of onCreate from dereferencing the null info.
        if (mConfigDeviceInfo == null) {
            MatterLog.e(TAG, "privacy not grant when scan");
            finish();
            return;
        }
        mChipDeviceInfo = mConfigDeviceInfo.getChipDeviceInfo();
        // The scan version is kept on mMatterDevice because generateDevice later reads it from
        // there for the extra JSON.
        mMatterDevice.setVersion(mChipDeviceInfo.version);

        mConfigView = findViewById(R.id.config_view);
        mConfigStatusTv = findViewById(R.id.config_status_tv);
        mNoSupportTv = findViewById(R.id.no_support_tv);

        mConfigFailView =  findViewById(R.id.config_fail_layout);
        mRetryView = findViewById(R.id.retry_btn);
        mQuitView = findViewById(R.id.quit_tv);
        // Retry restarts the whole flow from certificate preparation, not only the step that
        // failed.
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startConfig();
            }
        });

        mQuitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDeviceUseBtn = findViewById(R.id.to_use_btn);
        // This button becomes visible only in onPairSuccess, so mMatterDevice already holds the
        // final node id and name when it is pressed.
        mDeviceUseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataReportHelper.reportDeviceUse(mConfigDeviceInfo.getScanType(), mConfigDeviceInfo);
                // The DeviceInfo for the detail page is built from the stored node id and the
                // device type resolved during commissioning.
                IntentUtils2.gotoDeviceDetailWithConfigTime(MatterConfigActivity.this, generateDevice(mMatterDevice.getNodeId(), mChipDeviceInfo.deviceType), 1,
                    "iot", System.currentTimeMillis(), false);
                finish();
            }
        });

        mLoadingIv = findViewById(R.id.loading_iv);
        // 加载动画
        mRotateAnimation = AnimationUtils.loadAnimation(this, com.vivo.vhome.matter.R.anim.anim_circle_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        // A linear interpolator keeps the loading circle turning at a constant speed instead of
        // easing at each cycle.
        mRotateAnimation.setInterpolator(lir);



        mBluetoothManager = new BluetoothManager();

        monlineAttestation = findViewById(R.id.online_attestation);
        monlineAttestation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before startConfig, because
                // setAttestationTrustStoreDelegate reads it once the certificates are loaded.
                mUseOnlineAttentation = true;
                startConfig();

                monlineAttestation.setVisibility(View.GONE);
                mTestAttestation.setVisibility(View.GONE);
            }
        });
        mTestAttestation = findViewById(R.id.test_attestation);
        mTestAttestation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Test attestation needs both the location service and the location permission; if
                // either is missing, only a toast is shown and nothing restarts.
                boolean locationPermission = PermissionManager.hasLocationPermission(mContext);
                if(PermissionManager.isLocationServiceEnabled() && locationPermission){
                    mUseOnlineAttentation = false;

                    monlineAttestation.setVisibility(View.GONE);
                    mTestAttestation.setVisibility(View.GONE);

                    // The buttons are hidden before this privacy check, so a refused privacy
                    // agreement leaves the page with neither button and with no configuration
                    // started.
                    if (VHomeUtils.isPrivacyNotAgreed()) {
                        MatterLog.e(TAG, "privacy not grant when scan");
                        return;
                    }
                    startConfig();
                } else {
                    ToastUtils.showToast(getApplicationContext(), R.string.dialog_locate_service_close_scan_msg);
                }
            }
        });
        // Binds the scroll views that the blur getters at the end of this class return.
        setupBlurFeature();

        // Both attestation buttons are hidden and configuration starts at once, so this automatic
        // run keeps mUseOnlineAttentation at its default of false.
        monlineAttestation.setVisibility(View.GONE);
        mTestAttestation.setVisibility(View.GONE);
        startConfig();
        List<TextView> list = new ArrayList<>();
        list.add(findViewById(R.id.check_tv));
        list.add(findViewById(R.id.config_fail_reason_1_tv));
        list.add(findViewById(R.id.config_fail_reason_2_tv));
        list.add(mConfigStatusTv);
        // Applies FontSizeUtils to the status text and failure-reason texts listed above.
        FontSizeUtils.fixFontSize(this, list, 4);

    }

    @Override
    protected void setupBlurFeature(){
        mScrollLayout = findViewById(R.id.nsl_content);
        mScrollView = findViewById(R.id.nested_scroll_view);
        super.setupBlurFeature();
    }

    /**
     * Shows the searching state, derives the fabric id from the account id bytes, and initialises
     * the chip client on HeavyWorkerThread. Everything after that continues inside
     * CertPreparedCallback.
     */
    private void startConfig() {
        updateConfigStatusView(CONFIG_STATUS_SEARCHING);
        // The fabric id is computed on the calling thread and captured by the callback; mFabricId
        // is assigned only after storage is prepared.
        long fabricId = MatterUtils.generateFabricId(AccountManager2.getInstance().getAccountId().getBytes());
        // 在异步线程初始化cert存储
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                ChipClient.CertPreparedCallback callback = new ChipClient.CertPreparedCallback() {
                    @Override
                    public void onPrepared() {
                        mFabricId = fabricId;
                        // 初始化建联环境
                        mChipDeviceController = ChipClient.getDeviceController(getApplicationContext());

                        // A missing controller ends this run on the failure screen; the retry
                        // button starts again from startConfig.
                        if (null == mChipDeviceController) {
                            MatterLog.e(TAG, "mChipDeviceController is null");
                            updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
                            return;
                        }

                        // 校验远端证书
                        checkRemoteDeviceCertificates(mFabricId);
                    }

                    @Override
                    public void onUnavailable(String reason) {
                        MatterLog.w(TAG, "chipDeviceController is not available: " + reason);
                        updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
                    }
                };
                ChipDeviceControllerManager.getInstance().initChipClient(AppContextHolder.context, fabricId, callback);
            }
        });
    }

    /**
     * Picks the certificate source. A required sync goes to the server; otherwise the local
     * database is read, and an empty local list also falls back to the server. Each path that
     * finds certificates installs them as the trust store before searching.
     */
    private void checkRemoteDeviceCertificates(long fabricId) {
        //判断是否需要同步证书
        if (CertUtils.isNeedSync()) {
            syncMatterDeviceCertList(fabricId);
        } else {
            //判断本地证书数据库中是否存在证书
            mPemCertList = CertUtils.getAllCerts();
            if (!CollectionUtils.isEmpty(mPemCertList)) {
                setAttestationTrustStoreDelegate(mPemCertList);
                // Search is posted to the UI thread because it changes views and starts scans,
                // while this method runs inside the prepared callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startSearchDevice(fabricId);
                    }
                });

            } else {
                syncMatterDeviceCertList(fabricId);
            }
        }
    }

    private void syncMatterDeviceCertList(long fabricId) {
        // Resets the loading screen so a retry after failure does not keep showing the previous
        // failure layout.
        showConfigView();
        // A fresh list on each call means a retry does not add the previous run's certificates a
        // second time.
        mPemCertList = new ArrayList<>();
        RequestHelper.queryMatterCertificates(1, MATTER_CERT_PAGE_SIZE, new RequestHelper.ResultCallback2<MatterCertificatesResponse>() {
            @Override
            public void onResponse(MatterCertificatesResponse response) {
                // A null response or one with no approved certificates ends the flow on the
                // failure screen without touching the local store.
                if (response == null ||CollectionUtils.isEmpty(response.getApprovedCertificates())) {
                    MatterLog.e(TAG, "response is null");
                    updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
                    return;
                }

                // Logs the page number, page size, total count and total page count for this
                // response.
                MatterLog.d(TAG, String.format(Locale.CHINESE, "queryMatterCertificates %d,%d,%d,%d"
                        , response.getPageNumber()
                        , response.getPageSize()
                        , response.getTotalCount()
                        , response.getTotalPage()));

                // 将server返回的cert格式转换成本地所需格式
                List<String> certs = AttestationUtils.convert(response.getApprovedCertificates());

                // Converted certificates are added to the shared list. An empty conversion adds
                // nothing, but the page check below still runs.
                if (!CollectionUtils.isEmpty(certs)) {
                    mPemCertList.addAll(certs);
                }

                // The list is stored, installed and followed by the search only when this page is
                // the last one; for example, pageNumber 1 with totalPage 1 continues to
                // startSearchDevice.
                if (response.getPageNumber() == response.getTotalPage()) {
                    //更新db
                    CertUtils.insertCerts(mPemCertList);
                    setAttestationTrustStoreDelegate(mPemCertList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startSearchDevice(fabricId);
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the PEM list and the current online-attestation choice to ChipClient. The parameter
     * has the same name as the field, so the list given by the caller is the one used.
     */
    private void setAttestationTrustStoreDelegate(List<String> mPemCertList) {
        ChipClient.setAttestationTrustStoreDelegate(false, mUseOnlineAttentation, mPemCertList);
    }


    /**
     * Starts discovery once attestation certificates are installed, and does nothing if the page
     * is closing. NONE_MODE tries BLE first and falls back to network discovery when the BLE scan
     * fails. ON_NET_MODE goes straight to the network, and any other mode takes
     * startPairDeviceWithBle.
     */
    final void startSearchDevice(long fabricId) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        MatterLog.i(TAG, Thread.currentThread().getName() + " [startConfig] mChipDeviceInfo = " + mChipDeviceInfo);
        showConfigView();
        updateConfigStatusView(CONFIG_STATUS_SEARCHING);
        if (mChipDeviceInfo.discoveryMode == DiscoveryMode.NONE_MODE) {
            // 扫描蓝牙广播包，获取蓝牙设备
            long beforeGet = System.currentTimeMillis();
            mBluetoothManager.getBluetoothDevice(mChipDeviceInfo, new BluetoothManager.BluetoothFindCallBack() {
                @Override
                @SuppressLint("MissingPermission")
                public void onScanedBluetoothDevice(BluetoothDevice bluetoothDevice) {
                    MatterLog.d(TAG, "scan bluetooth device cost " + (System.currentTimeMillis() - beforeGet));
                    connectDeviceByBle(mBluetoothManager, bluetoothDevice, fabricId);
                }

                @Override
                public void onScanFailBluetoothDevice(String errMsg) {
                    MatterLog.d(TAG, "scan bluetooth device cost " + (System.currentTimeMillis() - beforeGet) + " fail " + errMsg);
                    // A failed BLE scan is not final here: the same fabric id is reused for a
                    // network discovery while the scan failure is reported.
                    startPairDeviceWithOnNet(fabricId);
                    DataReportHelper.reportConfigResult(mConfigDeviceInfo.getScanType(), "1", "onScanFailBluetoothDevice", mConfigDeviceInfo);
                }
            });
        } else if (mChipDeviceInfo.discoveryMode == DiscoveryMode.ON_NET_MODE) {
            //配网流程[启动配网流程]在网配网 扫描mdns
            startPairDeviceWithOnNet(fabricId);
        } else {
            startPairDeviceWithBle(fabricId);
        }
    }

    /**
     * Looks for the device on the network and pairs with the first scanned entry whose
     * discriminator MatterUtils.isFound matches the one in the scan data. An empty result or no
     * match ends on the failure screen.
     */
    private void startPairDeviceWithOnNet(long fabricId) {
        // Releasing the earlier helper before creating a new one stops a previous scan when this
        // path is entered again, for example on retry.
        if (mScanHelper != null) {
            mScanHelper.release();
        }
        mScanHelper = new MatterDeviceScanHelper(getApplicationContext());
        long beforeScan = System.currentTimeMillis();
        mScanHelper.scanMatterDevice(new IMatterDeviceScanCallback() {
            @Override
            public void onDeviceScanResult(List<CHIPDeviceInfo> scannedDevices) {
                MatterLog.d(TAG,
                    String.format(Locale.CHINESE,
                        "scan cost %d,targetDevice discriminator is %d, " + "scanned result" + " :%s",
                        System.currentTimeMillis() - beforeScan,mChipDeviceInfo.discriminator, scannedDevices));
                // 对扫到的设备list筛选，是否存在和qrcode相同的设备
                if (CollectionUtils.isEmpty(scannedDevices)) {
                    updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
                    return;
                }
                for (CHIPDeviceInfo scannedDevice : scannedDevices) {
                    MatterLog.d(TAG, "onDeviceScanResult discriminator = " + scannedDevice.discriminator);
                    if (MatterUtils.isFound(mChipDeviceInfo.discriminator, scannedDevice.discriminator)) {
                        // The matched entry's IP address is copied into the shared device info
                        // because pairDeviceWithAddress reads it from there.
                        mChipDeviceInfo.ipAddress = scannedDevice.ipAddress;
                        pairDeviceWithAddress(fabricId);
                        return;
                    }
                }
                MatterLog.i(TAG, mChipDeviceInfo.discriminator + " not found");
                updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
            }
        });
    }

    /**
     * When both vendorId and productId are known (non-zero), the server is asked first whether the
     * product is certified. If either is 0, for example vendorId 0, the BLE connection starts with
     * no check.
     */
    private void startPairDeviceWithBle(long fabricId) {
        if (mChipDeviceInfo.vendorId != 0 && mChipDeviceInfo.productId !=0) {
            attestationDevice(fabricId, mChipDeviceInfo.vendorId, mChipDeviceInfo.productId);
        } else {
            startConnectingToDeviceByBle(fabricId);
        }
    }

    /**
     * Each time the page stops, the BLE link is disconnected, the controller is closed and the
     * Bluetooth manager is released. The network scan helper is left for onDestroy.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onStop() {
        super.onStop();
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt = null;
        }
        if (mChipDeviceController != null) {
            mChipDeviceController.close();
        }
        if (mBluetoothManager != null) {
            mBluetoothManager.onRelease(this);
        }
    }

    /**
     * Callers on any thread use this method, because it posts to the UI thread and does nothing
     * once the page is finishing. The final states (no support, failure, repeat, success) stop the
     * animation and swap the image, while progress states only change the text and hide the
     * failure layout.
     */
    private void updateConfigStatusView(final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mConfigStatusTv.setVisibility(View.VISIBLE);
                switch (status) {
                    // The no-support state reuses the connection-failure title but shows the
                    // no-support text instead of the retry and quit layout.
                    case CONFIG_STATUS_NO_SUPPORT:
                        mNoSupportTv.setVisibility(View.VISIBLE);
                        mConfigStatusTv.setText(getString(R.string.sandbox_connect_fail_title));
                        showStopConfigView();
                        mLoadingIv.setImageResource(com.vivo.vhome.matter.R.drawable.matter_config_fail);
                        break;
                    case CONFIG_STATUS_CONNFIGURING:
                        mConfigStatusTv.setText(getString(com.vivo.vhome.matter.R.string.configuring));
                        mConfigFailView.setVisibility(View.GONE);
                        break;
                    case CONFIG_STATUS_CONNECT_FAIL:
                        // Both the failure and the repeat state show the layout that holds the
                        // retry and quit buttons.
                        mConfigFailView.setVisibility(View.VISIBLE);
                        mConfigStatusTv.setText(getString(R.string.sandbox_connect_fail_title));
                        showStopConfigView();
                        mLoadingIv.setImageResource(com.vivo.vhome.matter.R.drawable.matter_config_fail);
                        break;
                    case CONFIG_STATUS_CONNECT_REPEAT:
                        mConfigFailView.setVisibility(View.VISIBLE);
                        mConfigStatusTv.setText(getString(com.vivo.vhome.matter.R.string.str_matter_config_repeat));
                        showStopConfigView();
                        mLoadingIv.setImageResource(com.vivo.vhome.matter.R.drawable.matter_config_fail);
                        break;
                    case CONFIG_STATUS_SUCCESS:
                        mConfigFailView.setVisibility(View.GONE);
                        mConfigStatusTv.setText(getString(com.vivo.vhome.matter.R.string.config_success));
                        showStopConfigView();
                        mLoadingIv.setImageResource(com.vivo.vhome.matter.R.drawable.matter_config_success);
                        break;
                    case CONFIG_STATUS_SEARCHING:
                        mConfigStatusTv.setText(getString(com.vivo.vhome.matter.R.string.str_config_searching));
                        mConfigFailView.setVisibility(View.GONE);
                        break;
                    case CONFIG_STATUS_CONNECTING:
                        mConfigStatusTv.setText(getString(com.vivo.vhome.matter.R.string.str_config_connecting));
                        mConfigFailView.setVisibility(View.GONE);
                        break;
                    case CONFIG_STATUS_GENERATING_CERT:
                        mConfigStatusTv.setText(getString(com.vivo.vhome.matter.R.string.str_config_generating_cert));
                        mConfigFailView.setVisibility(View.GONE);
                        break;
                    case CONFIG_STATUS_INSTALLING_CERT:
                        mConfigStatusTv.setText(getString(com.vivo.vhome.matter.R.string.str_config_installing_cert));
                        mConfigFailView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void showStartScanView() {
        mLoadingIv.setVisibility(View.VISIBLE);
        mLoadingIv.startAnimation(mRotateAnimation);
    }


    /**
     * The image stays visible with its animation cleared, so the failure or success drawable set
     * next appears still.
     */
    private void showStopConfigView() {
        mLoadingIv.setVisibility(View.VISIBLE);
        mLoadingIv.clearAnimation();
    }

    /**
     * Puts the screen back into its loading state. It runs at the start of a server certificate
     * sync and of each search, so a retry clears a previous failure screen.
     */
    private void showConfigView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                showStartScanView();
                mLoadingIv.setImageResource(com.vivo.vhome.matter.R.drawable.matter_config_loading);
                mConfigView.setVisibility(View.VISIBLE);
                mConfigFailView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Holds the dialog from showNoAttestationDialog; cancelDialog cancels it only while it is
     * showing.
     */
    private Dialog mVivoDialog;
    /**
     * Filled either from the local database or page by page from the server, then installed as the
     * attestation trust store.
     */
    private List<String> mPemCertList;

    private void cancelDialog() {
        if (mVivoDialog != null && mVivoDialog.isShowing()) {
            mVivoDialog.cancel();
        }
    }

    /**
     * Defaults to false and is set only by the two attestation buttons before they restart the
     * flow.
     */
    private boolean mUseOnlineAttentation;

    /**
     * The first listener closes the dialog and continues BLE commissioning with the same fabric
     * id; the second listener closes the page.
     */
    private void showNoAttestationDialog(long fabricId) {
        mVivoDialog = DialogHelper2.createNoAttestationDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDialog();
                startConnectingToDeviceByBle(fabricId);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

    }

    /**
     * Asks the server whether the vendor and product pair is a certified device. A null answer or
     * a negative one shows the no-attestation dialog; otherwise the BLE connection starts. Both
     * outcomes are posted to the UI thread because one of them builds a dialog.
     */
    private void attestationDevice(long fabricId, int vendorId, int productId) {
        RequestHelper.queryMatterIsAttention(vendorId, productId, 1, new RequestHelper.ResultCallback2<MatterAttentionResponse>() {
            @Override
            public void onResponse(MatterAttentionResponse response) {
                // A response that arrives after the page started closing is dropped, so no dialog
                // is shown and no connection starts.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null || !response.isAttentionDevice()) {
                            MatterLog.d(TAG, "[queryMatterIsAttention] response null");
                            showNoAttestationDialog(fabricId);
                        } else {
                            startConnectingToDeviceByBle(fabricId);
                        }
                    }
                });

            }
        });
    }


    /**
     * The last scan helper is released here, not in onStop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mScanHelper != null) {
            mScanHelper.release();
        }
    }

    @Override
    public View getCalcBlurView() {
        return mScrollView;
    }

    @Override
    public View getExtendedView() {
        return mScrollView;
    }

    @Override
    public View getObservedView() {
        return mScrollLayout;
    }

    /**
     * Pairs over the network using the IP address found by the scan. The completion listener and
     * the NOC issuer are set before the pairing call, because the controller calls back into both
     * during commissioning. A new temporary node id is used for each attempt.
     */
    private void pairDeviceWithAddress(long fabricId) {
        if (mChipDeviceController == null) {
            MatterLog.e(TAG, "[pairDeviceWithAddress], mChipDeviceController is null");
            updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
            return;
        }
        // 更新为连接中
        updateConfigStatusView(CONFIG_STATUS_CONNECTING);

        mChipDeviceController.setCompletionListener(new ConnectionCallback());
        long nodeId = MatterUtils.generatorTempDeviceId();
        // Runs when the device needs operational certificates. It derives the device uuid and node
        // id from the DAC, adds the fabric id as hex, the vendor and product ids, and the CSR
        // public key as single-line Base64, then downloads the NOC. When deviceType is 0, the type
        // is looked up before the download.
        mChipDeviceController.setNOCChainIssuer((csrInfo, attestationInfo) -> {

            updateConfigStatusView(CONFIG_STATUS_GENERATING_CERT);
            MatterLog.d(TAG,
                    String.format(Locale.CHINA, "[onNOCChainGenerationNeeded] [%d - %d]",
                            mChipDeviceInfo.vendorId, mChipDeviceInfo.productId));

            MatterCertificatesRequest request = new MatterCertificatesRequest();
            //使用dac生成设备id
            byte[] dac = attestationInfo.getDAC();
            mCpDeviceId = MatterUtils.generateCpDeviceId(dac);
            request.setDeviceUuid(mCpDeviceId);
            request.setNodeId(MatterUtils.toHexString(MatterUtils.generateNodeId(dac)));
            request.setFabricId(MatterUtils.toHexString(fabricId));
            request.setPid(mChipDeviceInfo.productId);
            request.setVid(mChipDeviceInfo.vendorId);

            byte[] publicKey = ChipDeviceController.publicKeyFromCSR(csrInfo.getCSR());
            MatterLog.d(TAG, "publicKeyFromCSR is " + Arrays.toString(publicKey));
            String pubKey = Base64.encodeToString(publicKey, Base64.NO_WRAP);
            request.setPubKey(pubKey);

            // 5540 is passed on as the port; setNocParam uses it only on this network path, as the
            // UDP listen port.
            if (0 == mChipDeviceInfo.deviceType) {
                //根据vid pid查询设备类型
                setDeviceTypeThenSetNOC(5540, request, DiscoveryMode.ON_NET_MODE);
            } else {
                setNocParam(request, DiscoveryMode.ON_NET_MODE, 5540);
            }
        });

        //配网
        try {
            MatterLog.d(TAG, "[pairDeviceWithAddress], discriminator = " + mChipDeviceInfo.discriminator + ", setupPinCode = " + mChipDeviceInfo.setupPinCode);
            // The discriminator and setup PIN come from the scan data, and the IP address was set
            // by the network scan. An exception thrown by this call ends on the failure screen.
            mChipDeviceController.pairDeviceWithAddress(nodeId, mChipDeviceInfo.ipAddress, 5540,
                mChipDeviceInfo.discriminator, mChipDeviceInfo.setupPinCode,
                    null);
        } catch (Exception e) {
            MatterLog.e(TAG, "[pairDeviceWithAddress]" + e.getMessage());
            updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
        }

    }

    /**
     * Turns controller events into screen states. Only onPairingComplete, onCommissioningComplete
     * and one specific onError message change the UI; the other events are logged or ignored.
     */
    private class ConnectionCallback implements ChipDeviceController.CompletionListener {
        @Override
        public void onConnectDeviceComplete() {
            MatterLog.d(TAG, "[onConnectDeviceComplete]");
        }


        @Override
        public void onStatusUpdate(int status) {
            MatterLog.d(TAG, "[onStatusUpdate], status = " + status);
        }

        @Override
        public void onPairingComplete(int code) {
            MatterLog.d(TAG, "[onPairingComplete], code = " + code);
            // Any non-zero code is a failure. The screen changes and the code is included in the
            // reported result.
            if (code != STATUS_PAIRING_SUCCESS) {
                updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
                DataReportHelper.reportConfigResult(mConfigDeviceInfo.getScanType(), "1",
                    "onPairingComplete + code:" + code, mConfigDeviceInfo);
            }
        }

        @Override
        public void onPairingDeleted(int code) {
            MatterLog.d(TAG, "[onPairingDeleted], code = " + code);
        }

        @Override
        public void onCommissioningComplete(long nodeId, int errorCode) {
            MatterLog.d(TAG, "[onCommissioningComplete], nodeId = " + nodeId + ", errorCode = " + errorCode);
            // 0 completes configuration. 126 means the device was already commissioned, so the
            // existing bind relationship for mCpDeviceId is looked up. A null node id from that
            // lookup shows the repeat screen; a non-null one continues as a success.
            if (errorCode == STATUS_PAIRING_SUCCESS) {
                onConfigSuccess(nodeId);
            } else if (errorCode == STATUS_PAIRING_EXIST) {
                // 设备已经配网过，确认绑定关系
                BindRelationshipManager.getInstance().ensureBindRelationship(VHomeApplication.getInstance(), mCpDeviceId, (hNodeId) -> {
                    if (hNodeId == null) {
                        updateConfigStatusView(CONFIG_STATUS_CONNECT_REPEAT);
                    } else {
                        onConfigSuccess(hNodeId);
                    }
                });
            } else {
                updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
                DataReportHelper.reportConfigResult(mConfigDeviceInfo.getScanType(), "1",
                    "onCommissioningComplete, onCommissioningComplete:" + errorCode, mConfigDeviceInfo);
            }
        }

        @Override
        public void onReadCommissioningInfo(int vendorId, int productId, int wifiEndpointId, int threadEndpointId) {
            MatterLog.d(TAG, "[onReadCommissioningInfo], vendorId = " + vendorId + ", productId = " + productId + ", wifiEndpointId = " + wifiEndpointId +
                ", threadEndpointId = " + threadEndpointId);
            // Ids the scan data did not provide (0) are taken from the device; ids that are
            // already set are never overwritten.
            if (mChipDeviceInfo.productId == 0) {
                mChipDeviceInfo.productId = productId;
            }
            if (mChipDeviceInfo.vendorId == 0) {
                mChipDeviceInfo.vendorId = vendorId;
            }
        }

        @Override
        public void onCommissioningStatusUpdate(long nodeId, String stage, int errorCode) {
            MatterLog.d(TAG, "[onCommissioningStatusUpdate], nodeId = " + nodeId + ", stage = " + stage + ", errorCode = " + errorCode);
            // After the SendNOC stage the status changes from installing the certificate to
            // configuring.
            if (TextUtils.equals("SendNOC", stage)) {
                // 证书安装完成，更新为配网中
                updateConfigStatusView(CONFIG_STATUS_CONNFIGURING);
            }
        }

        @Override
        public void onCloseBleComplete() {
            MatterLog.d(TAG, "onCloseBleComplete");
        }

        @Override
        public void onNotifyChipConnectionClosed() {

        }

        @Override
        public void onError(Throwable throwable) {
            MatterLog.e(TAG, "[onError] = ", throwable);
            // Only this exact message switches to the failure screen; any other error is only
            // logged, and the flow waits for the completion callbacks.
            if (TextUtils.equals("Bluetooth connection already in use.", throwable.getMessage())) {
                updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
            }
        }

        @Override
        public void onOpCSRGenerationComplete(byte[] csr) {

        }
    }

    /**
     * Records the bind relationship between mCpDeviceId and the node id first, then makes sure a
     * device type is known before showing success. A known type continues directly; a type of 0 is
     * read from the device itself.
     */
    private void onConfigSuccess(long nodeId) {
        BindRelationshipManager.getInstance().addBindRelationship(VHomeApplication.getInstance(), mCpDeviceId, nodeId);
        //扫码获取的设备类型需要单独处理一下
        if (mChipDeviceInfo.deviceType == 0) {
            MatterPathInterface.fetchDeviceType(VHomeApplication.getInstance(), nodeId, new IMatterDeviceTypeCallback() {
                @Override
                public void onSuccess(int deviceType) {
                    // For an unsupported type or an error, commissioning is shut down and result 2
                    // is reported even when the page is closing; only the screen update depends on
                    // the page still being alive.
                    if(!FeatureProfile.getInstance().isSupport(deviceType)){
                        mChipDeviceController.shutdownCommissioning();
                        DataReportHelper.reportConfigResult(mConfigDeviceInfo.getScanType(), "2", "", mConfigDeviceInfo);
                    }
                    if (!isFinishing() && !isDestroyed()) {
                        if (!FeatureProfile.getInstance().isSupport(deviceType)) {
                            updateConfigStatusView(CONFIG_STATUS_NO_SUPPORT);
                            return;
                        }
                        mChipDeviceInfo.deviceType = deviceType;
                        onPairSuccess(nodeId, deviceType);
                    }

                }

                @Override
                public void onError(String errMsg) {
                    MatterLog.i(TAG, "[fetchDeviceType] error " + errMsg);
                    mChipDeviceController.shutdownCommissioning();
                    DataReportHelper.reportConfigResult(mConfigDeviceInfo.getScanType(), "2", "", mConfigDeviceInfo);
                    if (!isFinishing() && !isDestroyed()) {
                        updateConfigStatusView(CONFIG_STATUS_NO_SUPPORT);
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    // A failure only changes the screen to the connection failure; unlike onError,
                    // it neither shuts down commissioning nor reports.
                    if (!isFinishing() && !isDestroyed()) {
                        MatterLog.i(TAG, "[fetchDeviceType] failure " + errMsg);
                        updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
                    }
                }
            });
        } else {
            onPairSuccess(nodeId, mChipDeviceInfo.deviceType);
        }
    }

    /**
     * The node id and device name are stored before posting, so the use button sees them as soon
     * as it appears.
     */
    private void onPairSuccess(long hNodeId, int deviceType) {
        mMatterDevice.setNodeId(hNodeId);
        mMatterDevice.setDeviceName(MatterUtils.getDeviceName(getApplicationContext(), deviceType));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                updateConfigStatusView(CONFIG_STATUS_SUCCESS);

                //添加上报数据
                MatterLog.d(TAG, "[updateSuccessView], nodeId = " + hNodeId);
                // The use button appears only here, after the success state has been drawn.
                mDeviceUseBtn.setVisibility(View.VISIBLE);
                DataReportHelper.reportConfigResult(mConfigDeviceInfo.getScanType(), "0", "", mConfigDeviceInfo);
            }
        });
    }

    /**
     * Builds the record that opens the device detail page. Its extra JSON carries the fabric id,
     * node id, vendor and product ids, the scan version and the device type.
     */
    private DeviceInfo generateDevice(long nodeId, int deviceType) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setManufacturerId("vivo_matter");
        deviceInfo.setName(mMatterDevice.getDeviceName());
        deviceInfo.setCpDeviceId(mCpDeviceId);
        deviceInfo.setClassId(MatterUtils.getMatterClassId(deviceType));
        VivoMatterExtraInfo extraInfo = new VivoMatterExtraInfo();
        extraInfo.fid = mFabricId;
        extraInfo.nid = nodeId;
        extraInfo.vid = mChipDeviceInfo.vendorId;
        extraInfo.pid = mChipDeviceInfo.productId;
        extraInfo.ver = mMatterDevice.getVersion();
        extraInfo.dt = deviceType;
        deviceInfo.setExtraJson(MatterUtils.getExtraJson(extraInfo));
        return deviceInfo;
    }

    /**
     * Finds the device by BLE and connects to it. Unlike the NONE_MODE path, a scan failure here
     * is final and shows the failure screen with no network fallback.
     */
    private void startConnectingToDeviceByBle(long fabricId) {
        MatterLog.d(TAG, "startConnectingToDeviceByBle");
        long beforeGet = System.currentTimeMillis();
        mBluetoothManager.getBluetoothDevice(mChipDeviceInfo, new BluetoothManager.BluetoothFindCallBack() {
            @Override
            @SuppressLint("MissingPermission")
            public void onScanedBluetoothDevice(BluetoothDevice bluetoothDevice) {
                MatterLog.d(TAG, "scan bluetooth device cost " + (System.currentTimeMillis() - beforeGet));
                connectDeviceByBle(mBluetoothManager, bluetoothDevice, fabricId);
            }

            @Override
            public void onScanFailBluetoothDevice(String errMsg) {
                MatterLog.d(TAG, "scan bluetooth device cost " + (System.currentTimeMillis() - beforeGet) + " fail " + errMsg);
                updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
                DataReportHelper.reportConfigResult(mConfigDeviceInfo.getScanType(), "1", "onScanFailBluetoothDevice", mConfigDeviceInfo);
            }
        });
    }

    /**
     * Shows the connecting state and connects the found device. On success, the GATT is stored for
     * onStop and pairing continues with the manager's mConnectionId; this callback handles only
     * the success case.
     */
    private void connectDeviceByBle(BluetoothManager bluetoothManager, BluetoothDevice bluetoothDevice
        , long fabricId) {
        MatterLog.d(TAG, "connectDevice");
        updateConfigStatusView(CONFIG_STATUS_CONNECTING);
        bluetoothManager.connect(this, bluetoothDevice, new BluetoothManager.BluetoothConnectCallBack() {
            @Override
            public void onConnectSuccess(BluetoothDevice device, BluetoothGatt bluetoothGatt) {
                mGatt = bluetoothGatt;
                pairDeviceByBle(bluetoothManager.mConnectionId, bluetoothGatt, fabricId);
            }
        });
    }

    /**
     * Pairs over BLE, sending the router SSID and password from the config info as Wi-Fi
     * credentials. The NOC issuer builds the same request as the network path but passes port 0
     * and BLE_MODE.
     */
    private void pairDeviceByBle(int connectionId, BluetoothGatt bluetoothGatt, long fabricId) {

        if (mChipDeviceController == null) {
            MatterLog.w(TAG, "pairDeviceByBle mChipDeviceController is null");
            updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
            return;
        }
        mChipDeviceController.setCompletionListener(new ConnectionCallback());

        long nodeId = MatterUtils.generatorTempDeviceId();

        final NetworkCredentials networkCredentials = NetworkCredentials.forWiFi(
                new NetworkCredentials.WiFiCredentials(mConfigDeviceInfo.getWifiRouterSsid(),
                        mConfigDeviceInfo.getWifiRouterPwd()));
        mChipDeviceController.setNOCChainIssuer(new ChipDeviceController.NOCChainIssuer() {
            @Override
            public void onNOCChainGenerationNeeded(CSRInfo csrInfo, AttestationInfo attestationInfo) {
                // The controller is checked again inside the callback, and the failure screen is
                // shown if it is null at that moment.
                if (mChipDeviceController == null) {
                    MatterLog.e(TAG, "[onNOCChainGenerationNeeded] mChipDeviceController is error");
                    updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
                    return;
                }
                updateConfigStatusView(CONFIG_STATUS_GENERATING_CERT);
                MatterCertificatesRequest request = new MatterCertificatesRequest();
                //使用dac生成设备id
                byte[] dac = attestationInfo.getDAC();
                mCpDeviceId = MatterUtils.generateCpDeviceId(dac);
                request.setDeviceUuid(mCpDeviceId);
                String nodeIdStr = MatterUtils.toHexString(MatterUtils.generateNodeId(dac));
                request.setNodeId(nodeIdStr);
                request.setFabricId(MatterUtils.toHexString(fabricId));
                request.setPid(mChipDeviceInfo.productId);
                request.setVid(mChipDeviceInfo.vendorId);
                MatterLog.d(TAG, Thread.currentThread().getName() + "[onNOCChainGenerationNeeded] " + nodeIdStr);
                byte[] csrArr = csrInfo.getCSR();
                byte[] publicKey = ChipDeviceController.publicKeyFromCSR(csrArr);
                request.setPubKey(Base64.encodeToString(publicKey, Base64.NO_WRAP));

                if (0 == mChipDeviceInfo.deviceType) {
                    //deviceType为0时，先查询设备类型再下载证书
                    setDeviceTypeThenSetNOC(0, request, DiscoveryMode.BLE_MODE);
                } else {
                    setNocParam(request, DiscoveryMode.BLE_MODE, 0);
                }
            }

        });
        MatterLog.d(TAG, "[pairDevice] connId = " + connectionId + ", nodeId = " + nodeId);
        try {
            // The setup PIN comes from the scan data. An exception thrown by this call ends on the
            // failure screen.
            mChipDeviceController.pairDevice(bluetoothGatt, connectionId, nodeId, mChipDeviceInfo.setupPinCode,
                networkCredentials);
        } catch (Exception e) {
            MatterLog.e(TAG, "[pairDevice], e = " + e.getMessage());
            updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
        }
    }

    /**
     * DeviceType 为0时，先从服务端查询设备类型，再设置NOC
     */
    private void setDeviceTypeThenSetNOC(int port, MatterCertificatesRequest request, DiscoveryMode pairMode) {
        RequestHelper.queryMatterModel(mChipDeviceInfo.vendorId, mChipDeviceInfo.productId, new RequestHelper.DataCallback<MatterDclProduct>() {
            @Override
            public void onResponse(BaseDataResponse<MatterDclProduct> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page that is closing shuts down commissioning, so the device is not
                        // left waiting for certificates.
                        if (isFinishing() || isDestroyed()) {
                            mChipDeviceController.shutdownCommissioning();
                            return;
                        }
                        if (null == result) {
                            mChipDeviceController.shutdownCommissioning();
                            updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
                            return;
                        }
                        // When the server has no product data, the flow continues with deviceType
                        // still 0, which onConfigSuccess later resolves from the device.
                        if(null == result.getData()){
                            //服务端没有product信息，保持原有设备类型继续
                            MatterLog.i(TAG, "no product info from server,device type is " + mChipDeviceInfo.deviceType);
                            setNocParam(request,pairMode, port);

                        } else if (null != result.getData()) {
                            MatterDclProduct product = result.getData();
                            int deviceType = product.getDeviceTypeId();
                            // A supported type is stored before the download, so onConfigSuccess
                            // skips its own lookup. An unsupported type stops commissioning, shows
                            // no support and reports result 2.
                            if (FeatureProfile.getInstance().isSupport(deviceType)) {
                                mChipDeviceInfo.deviceType = result.getData().getDeviceTypeId();
                                setNocParam(request, pairMode,port);
                            } else {
                                MatterLog.d(TAG, "[queryMatterModel] not support:\n" + product);
                                updateConfigStatusView(CONFIG_STATUS_NO_SUPPORT);
                                mChipDeviceController.shutdownCommissioning();
                                DataReportHelper.reportConfigResult(mConfigDeviceInfo.getScanType(), "2", "", mConfigDeviceInfo);
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Downloads the NOC for the request and hands it to the controller with the root and
     * intermediate certificates from CertManager and the shared IPK. The two modes differ: BLE
     * sets a compressed fabric id and 600-second failsafe timers, while the network path sets the
     * UDP listen port and 900-second timers. A null or empty download shuts down commissioning on
     * the failure screen.
     */
    private void setNocParam(MatterCertificatesRequest request,DiscoveryMode pairMode, int port) {
        if (pairMode == DiscoveryMode.BLE_MODE) {
            RequestHelper.downloadNoc(request, new RequestHelper.DataCallback<byte[]>() {
                @Override
                public void onResponse(BaseDataResponse<byte[]> result) {
                    if (result == null || result.getData() == null || result.getData().length == 0) {
                        updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
                        mChipDeviceController.shutdownCommissioning();
                        return;
                    }
                    updateConfigStatusView(CONFIG_STATUS_INSTALLING_CERT);

                    byte[] rootCert = CertManager.getInstance().getRootCert();

                    byte[] noc = result.getData();
                    byte[] rootMatterCert = mChipDeviceController.convertX509CertToMatterCert(rootCert);
                    byte[] nocMatterCert = mChipDeviceController.convertX509CertToMatterCert(noc);
                    // The compressed fabric id is computed from the root certificate and the NOC
                    // after both are converted from X.509 to the Matter certificate format; this
                    // value, not mFabricId, goes into the BLE params.
                    long fabricId = mChipDeviceController.generateCompressedFabricId(rootMatterCert, nocMatterCert);

                    // Logs the newly computed compressed fabric id next to the one the controller
                    // currently reports, so the two can be compared.
                    MatterLog.d(TAG, String.format(Locale.CHINA, "Fabric_2 [%02X], Fabric_1[%02X] ", fabricId, mChipDeviceController.getCompressedFabricId()));

                    ControllerParams controllerParams = ControllerParams.newBuilder()
                        .setControllerVendorId(mChipDeviceInfo.vendorId)
                        .setFabricId(fabricId)
                        .setIpk(ChipDeviceControllerManager.IPK)
                        .setAttemptNetworkScanWiFi(true)
                        .setFailsafeTimerSeconds(600)
                        .setCASEFailsafeTimerSeconds(600)
                            .setRootCertificate(CertManager.getInstance().getRootCert())
                            .setIntermediateCertificate(CertManager.getInstance().getIntermediateCert())
                        .setOperationalCertificate(result.getData()).build();

                    // The return value of onNOCChainGeneration is only logged; progress continues
                    // through the completion listener.
                    MatterLog.d(TAG, "[onNOCChainGeneration] ret =" + mChipDeviceController.onNOCChainGeneration(controllerParams));

                }
            });
        } else {
            RequestHelper.downloadNoc(request, new RequestHelper.DataCallback<byte[]>() {
                @Override
                public void onResponse(BaseDataResponse<byte[]> result) {
                    if (result == null || result.getData() == null || result.getData().length == 0) {
                        updateConfigStatusView(CONFIG_STATUS_CONNECT_FAIL);
                        mChipDeviceController.shutdownCommissioning();
                        return;
                    }
                    updateConfigStatusView(CONFIG_STATUS_INSTALLING_CERT);
                    // The network path sets no fabric id; it passes the port given by the caller
                    // as the UDP listen port.
                    ControllerParams controllerParams = ControllerParams.newBuilder()
                        .setControllerVendorId(mChipDeviceInfo.vendorId)
                        .setUdpListenPort(port)
                        .setIpk(ChipDeviceControllerManager.IPK)
                        .setFailsafeTimerSeconds(900)
                        .setCASEFailsafeTimerSeconds(900)
                        .setAttemptNetworkScanWiFi(true)
                            .setRootCertificate(CertManager.getInstance().getRootCert())
                            .setIntermediateCertificate(CertManager.getInstance().getIntermediateCert())
                        .setOperationalCertificate(result.getData())
                        .build();

                    // As on the BLE path, the result of onNOCChainGeneration is only logged and
                    // the listener drives the next state.
                    MatterLog.d(TAG, "[onNOCChainGeneration] " + mChipDeviceController.onNOCChainGeneration(controllerParams));
                }
            });
        }
    }


    @Override
    public int applyScrollType() {
        return 5;
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }


}
