/*
 * Lists the devices that have the health-sports feature and lets the user pick one to set up on
 * the network, then reports the result to the health app. onCreate goes on only if the intent
 * carries the share extra. It then shows either the privacy dialog or the list screen; event 4133
 * is the other path to initView. initView starts a 30-second timeout and the permission chain,
 * which leads to login; account event 4097 then loads devices from the server (at most once per 24
 * hours) or from the database. updateData and the timeout share the dataLoaded flag, so whichever
 * shows the screen first wins. After setup, onDeviceConfigFinish binds the device, syncs,
 * broadcasts and finishes.
 */
package com.vivo.vhome.sporthealth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.presenter.DeviceConfigNetworkPresenter;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.widget.CommonLoadingLayout;
import com.vivo.vhome.utils.FeatureSupportEnum;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SportDeviceListActivity extends BasePermissionActivity {
    private final String TAG = "SportDeviceListActivity";
    private ListView listView;
    private SportDeviceAdapter adapter;
    private DeviceConfigNetworkPresenter presenter;
    private CommonLoadingLayout loadingLayout;
    private View noContentView;
    private View sportDescView;
    /**
     * Set when the list or empty view is first shown; after that, updateData and showLoadTimeout
     * do nothing.
     */
    private boolean dataLoaded;
    private TimeoutHandler timeoutHandler;
    /**
     * Set only when contacts permission is granted; loadAccountInfo ignores account events until
     * then.
     */
    private boolean accountLoaded = false; // 是否已经初始化过账户信息

    /**
     * Created only when user instructions must be shown; released when initView runs.
     */
    private PrivacyDialogHelper configHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the share extra nothing else is set up, so presenter, timeoutHandler and the
        // views stay null.
        if (!IntentUtils2.hasShareExtra(getIntent())) {
            return;
        }
        mCheckAccountPermission = false;
        // Registered before any view exists so that events 4097 and 4133 reach normalEvent;
        // unregistered in onDestroy.
        RxBus.getInstance().register(this);
        // Posting to the decor view defers the choice until the UI thread's queue reaches this
        // runnable, after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // While instructions are shown, initView is not called here; the 4133 event in
                // normalEvent calls it instead.
                if (VHomeUtils.isShowUserInstructions()) {
                    configHelper = new PrivacyDialogHelper(SportDeviceListActivity.this);
                    configHelper.show();
                } else {
                    initView();
                    setupBlurFeature();
                }
            }
        });
    }

    /**
     * Builds the list screen and starts loading: it arms the timeout and asks for contacts
     * permission, and the answer to that drives login and then the data load.
     */
    private void initView() {
        if (configHelper != null) {
            configHelper.release();
        }
        // 运动器材设备数据上报- 控件曝光
        DataReportHelper.reportSportActivityExposure();
        setContentView(R.layout.activity_sport_deivce);
        // The presenter handles network setup for tapped devices and receives this activity's
        // onResume and onDestroy calls.
        presenter = new DeviceConfigNetworkPresenter(this, 0, 1);

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored; otherwise setup starts and the click is reported.
                final DeviceInfo deviceInfo = (DeviceInfo) adapter.getItem(position);
                if (deviceInfo == null) {
                    return;
                }
                presenter.startConfig(deviceInfo);
                // 运动器材设备数据上报-点击设备
                DataReportHelper.reportSportDeviceClick(deviceInfo);
            }
        });
        loadingLayout = findViewById(R.id.loading_layout);
        noContentView = findViewById(R.id.no_content_view);
        sportDescView = findViewById(R.id.sport_dec_tv);
        timeoutHandler = new TimeoutHandler(this);
        // Message 1 fires after 30 000 ms and calls showLoadTimeout, which shows the empty view if
        // no data has arrived by then.
        timeoutHandler.sendEmptyMessageDelayed(1, 30 * 1000);
        loadingLayout.setVisibility(View.VISIBLE);
        PermissionManager.requestContactsPermission(this, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter stays null until initView runs, for example while the privacy dialog is
        // showing.
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release2();
        }
        if (timeoutHandler != null) {
            // Removing pending messages stops a late timeout from touching a destroyed activity.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        RxBus.getInstance().unregister(this);
    }

    @Override
    protected int getDialogType() {
        return 9;
    }

    @Override
    public void onPermissionResult(String permission, boolean ga, boolean gu) {
        super.onPermissionResult(permission, ga, gu);
        VHomeLog.logDebug(TAG, "onPermissionResult = " + permission + ", ga = " + ga);
        if (PermissionManager.isContactsPermission(permission)) {
            if (ga) {
                accountLoaded = true;
                if (PermissionManager.hasContactsPermission(this)) {
                    PermissionManager.requestPhoneStatePermission(this, 0);
                } else {
                    AccountManager2.getInstance().loginIfPermitted();
                }
            } else {
                finish();
            }
        } else if (PermissionManager.isPhoneStatePermission(permission)) {
            if (ga) {
                AccountManager2.getInstance().loginIfPermitted();
            } else {
                finish();
            }
        }
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        int cmd = event.getEventType();
        if (cmd == 4097) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        loadAccountInfo();
                    }
                }
            });
        } else if ( cmd == 4133) {
            initView();
        }
    }

    /**
     * Does nothing until contacts permission is granted. If openId or the token is missing, it
     * starts a login instead of loading. With both present, it asks the server again only when 24
     * hours have passed since the last successful sync; with the stored default of -1 the
     * difference is huge, so the first load always queries. Otherwise it reads devices from the
     * database.
     */
    private void loadAccountInfo() {
        if (!accountLoaded) {
            VHomeLog.logVerbose(TAG, "[loadAccountInfo] account had not loaded.");
            return;
        }
        String openId = AccountManager2.getInstance().getOpenId();
        String ssoToken = AccountManager2.getInstance().getAccessToken();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(ssoToken)) {
            AccountManager2.getInstance().login(this);
        } else {
            // 离上次加载厂商，超过24小时，就重新加载
            Long lastLoadTime = SharedPreferencesUtils.getLong3(
                    "sporthealth_last_load_time", -1L);
            // 24*60*60*1000 = 86 400 000 ms, which fits in an int.
            if (System.currentTimeMillis() - lastLoadTime >= 24 * 60 * 60 * 1000) {
                queryManufacturers();
            } else {
                ArrayList<DeviceInfo> devices = DbUtils.loadAllDeviceList();
                updateData(devices);
            }
        }
    }

    /**
     * Only a 200 response goes on to the device sync; any other code shows the empty view through
     * updateData(null).
     */
    private void queryManufacturers() {
        String openId = AccountManager2.getInstance().getOpenId();
        String ssoToken = AccountManager2.getInstance().getAccessToken();
        RequestHelper.queryManufacturers(openId, ssoToken, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                VHomeLog.logDebug(TAG, "queryManufacturers, code = " + code);
                if (code == 200) {
                    initProductsData();
                } else {
                    updateData(null);
                }
            }
        });
    }

    /**
     * 请求云侧和本地，同步数据
     */
    private void initProductsData() {
        // On 200 it shows the server list and stores the load time, so loads in the next 24 hours
        // use the database; on any other code it shows the local device list instead.
        DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
            @Override
            public void onResponse(int code, ArrayList<DeviceInfo> list, boolean isHaveChanged) {
                ArrayList<DeviceInfo> localDevices = DbUtils.loadLocalDeviceList();
                VHomeLog.logDebug(TAG, "initProductsData, code = " + code);
                if (code == 200) {
                    updateData(list);
                    SharedPreferencesUtils.putLong3(
                            "sporthealth_last_load_time",
                            System.currentTimeMillis());
                } else {
                    updateData(localDevices);
                }
            }
        });
    }

    /**
     * Checks the health-sports flag in the device's feature value; sendConfigFinishBroadcast
     * repeats the same check on the database copy.
     */
    private static boolean supportsHealthSports(DeviceInfo deviceInfo) {
        return FeatureSupportEnum.isSupported(deviceInfo.getFeatureSupport(),
                FeatureSupportEnum.HEALTH_SPROTS_SUPPORT);
    }

    /**
     * Keeps only supporting devices on the calling thread, then shows them on the UI thread. A
     * null or empty input gives an empty list and so the no-content view. dataLoaded is set only
     * when the posted runnable runs, not here.
     */
    private void updateData(ArrayList<DeviceInfo> list) {
        if (dataLoaded) {
            return;
        }
        VHomeLog.logDebug(TAG, "updateData, list = " + (list == null ? "null" : list.size()));
        final ArrayList<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
        if (list != null && list.size() > 0) {
            for (DeviceInfo deviceInfo : list) {
                if (supportsHealthSports(deviceInfo)) {
                    deviceList.add(deviceInfo);
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback may arrive after the user has left; in that case the views are not
                // touched.
                if (!isDestroyed() && !isFinishing()) {
                    loadingLayout.setVisibility(View.GONE);
                    showDeviceList(deviceList);
                }
            }
        });
    }

    /**
     * A non-empty list shows the list and the description and hides the no-content view; an empty
     * or null list does the reverse. The adapter is made once with the application context and
     * reused. Both branches set dataLoaded.
     */
    private void showDeviceList(ArrayList<DeviceInfo> list) {
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noContentView.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new SportDeviceAdapter(getApplicationContext());
                listView.setAdapter(adapter);
            }
            adapter.setItems(list);
            sportDescView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            noContentView.setVisibility(View.VISIBLE);
            sportDescView.setVisibility(View.GONE);
        }
        dataLoaded = true;
    }

    /**
     * With no network nothing happens and the activity stays open. Otherwise it binds the device,
     * re-queries the server whatever the bind response code is, and ends with the result broadcast
     * and finish.
     */
    public void onDeviceConfigFinish(final DeviceInfo info) {
        VHomeLog.logDebug(TAG, "onDeviceConfigFinish = " + info);
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        RequestHelper.bindDevice(AccountManager2.getInstance().getOpenId(),
                AccountManager2.getInstance().getAccessToken(), info,
                new RequestHelper.CodeCallback() {
                    @Override
                    public void onResponse(int code) {
                        syncDeviceToCloud(info);
                    }
                });

    }

    private void syncDeviceToCloud(final DeviceInfo info) {
        final String openId = AccountManager2.getInstance().getOpenId();
        final String ssoToken = AccountManager2.getInstance().getAccessToken();
        final ArrayList<DeviceInfo> syncList = new ArrayList<DeviceInfo>();
        // The devices put into syncList are saved locally under openId only on 200, but
        // finishConfig runs on every code.
        RequestHelper.queryDevices(openId, ssoToken, 0,
                syncList, new RequestHelper.CodeCallback() {
                    @Override
                    public void onResponse(int code) {
                        if (code == 200) {
                            DbUtils.syncAddedDevice(openId, syncList);
                        }
                        finishConfig(info);
                    }
                });
    }

    private void finishConfig(final DeviceInfo info) {
        // The toast, the broadcast and finish are moved to the UI thread because this is reached
        // from request callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendConfigFinishBroadcast(info);
                finish();
            }
        });
    }


    /**
     * 配网完成后，发送广播
     */
    private void sendConfigFinishBroadcast(DeviceInfo deviceInfo) {
        // 查询本地数据库，数据库可能更新。
        DeviceInfo localInfo = DbUtils.queryDeviceWithDeviceUid(deviceInfo.getDeviceUid());
        if (localInfo != null) {
            VHomeLog.logDebug(TAG, "info = " + localInfo.getName() + ", support = "
                    + localInfo.getFeatureSupport());
            // An unsupported device gets a toast and a broadcast with code -1000 whose message is
            // the string resource id as an int, not the text; a supported one gets code 200 and
            // the device uid. Both are sent only to the com.vivo.health package. If the uid is not
            // found locally, no broadcast is sent, though finish still follows.
            if (!FeatureSupportEnum.isSupported(localInfo.getFeatureSupport(),
                    FeatureSupportEnum.HEALTH_SPROTS_SUPPORT)) {
                Toast.makeText(getApplicationContext(), R.string.only_support_lexin, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("com.vivo.vhome.SPORT_CONFIG_FINISH");
                intent.setPackage("com.vivo.health");
                intent.putExtra("code", -1000);
                intent.putExtra("message", R.string.only_support_lexin);
                sendBroadcast(intent);
            } else {
                Intent intent = new Intent("com.vivo.vhome.SPORT_CONFIG_FINISH");
                intent.setPackage("com.vivo.health");
                intent.putExtra("code", 200);
                intent.putExtra("device_id", deviceInfo.getDeviceUid());
                sendBroadcast(intent);
                VHomeLog.logDebug(TAG, "sendConfigFinishBrocast, uid = " + deviceInfo.getDeviceUid());
            }
        } else {
            VHomeLog.logDebug(TAG, "sendConfigFinishBrocast local device null");
        }

    }

    /**
     * Runs from the 30-second timer. If data has already arrived it does nothing; otherwise it
     * swaps the spinner for the empty view and sets dataLoaded, so a later updateData is dropped.
     */
    private void showLoadTimeout() {
        if (dataLoaded) {
            return;
        }
        if (!isDestroyed() && !isFinishing()) {
            loadingLayout.setVisibility(View.GONE);
            showDeviceList(null);
        }
    }

    @Override
    public View getExtendedView() {
        return null;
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
    public int applyScrollType() {
        return 0;
    }

    /**
     * Holds the activity weakly so a queued timeout does not keep it alive; any message, whatever
     * its code, calls showLoadTimeout if the activity still exists.
     */
    private static class TimeoutHandler extends Handler {
        WeakReference<SportDeviceListActivity> activityRef;

        public TimeoutHandler(SportDeviceListActivity activity) {
            activityRef = new WeakReference<SportDeviceListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SportDeviceListActivity activity = activityRef.get();
            if (activity != null) {
                activity.showLoadTimeout();
            }
        }
    }
}
