/*
 * Shows the user's devices for the connect center in three groups: already added, supported and
 * not supported. onCreate reads the bound device ids from the intent and may first show the
 * privacy dialog. loadData then chains a network check, a login check, a local sync, a server
 * device query, a database sync and the dynamic config fetch. The fetched config goes into
 * DynamicConfigManager, and classifyDevices reads the support range back from it to sort the
 * stored devices. showDeviceList flattens the groups into one typed item list for
 * CCAddDeviceAdapter. No network, a null config response or an empty range switch to the blank
 * view, whose retry restarts loadData.
 */
package com.vivo.vhome.connectcenter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.config.DynamicConfigManager;
import com.vivo.vhome.config.bean.CCSupportRangeBean;
import com.vivo.vhome.config.bean.DynamicConfigInfo;
import com.vivo.vhome.connectcenter.adapter.CCAddDeviceAdapter;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.widget.funtouch.ProgressLoadingLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CCAddDeviceActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CCAddDeviceAdapter adapter;
    private ProgressLoadingLayout loadingLayout;
    private PrivacyDialogHelper pageHelper;
    private NestedScrollView scrollView;
    private VBlankView blankView;
    private NestedScrollLayout contentLayout;
    /**
     * Caller package from the "fromPkg" extra, used only in finish to choose the close animation.
     */
    private String sourcePackage;

    // 已添加的设备列表
    private List<String> addedDeviceUids = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_center_add_device);
        initViews();
        setupBlurFeature();

        // Expected as a JSON array of strings. A missing extra leaves the list empty, so no device
        // counts as added.
        String addedDeices = getIntent().getStringExtra("binded_iot_devices");
        parseAddedDevices(addedDeices);

        VHomeLog.logInfo("CCAddDeviceActivity", "addedDeices = " + addedDeices);

        sourcePackage = getIntent().getStringExtra("fromPkg");

        // While the instructions must be shown, the spinner stays hidden and nothing loads until
        // the user agrees; disagreeing closes the screen.
        if (VHomeUtils.isShowUserInstructions()) {
            loadingLayout.setVisibility(View.GONE);
            pageHelper = new PrivacyDialogHelper(this);
            pageHelper.setCallback(new PrivacyDialogHelper.PrivacyCallback() {
                @Override
                public void onDisagree() {
                    CCAddDeviceActivity.this.finish();
                }

                @Override
                public void onAgree() {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadData();
                }
            });
            pageHelper.show();
        } else {
            getContentResolver().notifyChange(Uri.parse("content://com.vivo.vhome.db.info/widget"), null);
            loadData();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Only for the connect-center caller, the platform close animations are looked up by name
        // in the android package. getIdentifier gives 0 for a missing one, which means no
        // animation on that side.
        if (TextUtils.equals(sourcePackage, "com.vivo.connbase.connectcenter")) {
            int openEnterId = getResources().getIdentifier("activity_close_enter", "anim", "android");
            int openExitId = getResources().getIdentifier("activity_close_exit", "anim", "android");
            overridePendingTransition(openEnterId, openExitId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter exists only after a successful load, so it can still be null here.
        if (adapter != null) {
            adapter.clearDevices();
        }
    }

    private void initViews() {
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        contentLayout = findViewById(R.id.content_info_view);
        scrollView = findViewById(R.id.scrollview);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        AccessibilityUtils.hideFromAccessibility(recyclerView);
        blankView = findViewById(R.id.net_error_blank_view);
        // Retry hides the blank view and shows the spinner again before reloading.
        BlankViewUtils.showNoNetworkView(this, blankView, () -> {
            blankView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadData();
        });

        mTitleView.setOnTitleClickListener(v -> scrollView.smoothScrollTo(0, 0));
    }

    private void setErrorState(final boolean isError) {
        // Posted to the UI thread so it can be called from the load callbacks. Once the activity
        // is finishing or destroyed, it changes nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    loadingLayout.setVisibility(View.GONE);
                    if (isError) {
                        blankView.setVisibility(View.VISIBLE);
                        blankView.startAnimation();

                        contentLayout.setVisibility(View.GONE);
                    } else {
                        blankView.setVisibility(View.GONE);
                        blankView.stopAnimation();
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void loadData() {
        // Without a network connection, loading stops at the error view before any request is
        // made.
        if (!NetworkUtils2.isNetworkConnected()) {
            setErrorState(true);
            return;
        }

        AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
            @Override
            public void onIsLogin(boolean isLogin) {
                // Passed to queryDevices and written to the database for the current openId only
                // when the result code is 200. On any other code the config fetch still runs,
                // using the devices already stored.
                ArrayList<DeviceInfo> devices = new ArrayList<>();
                DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
                    @Override
                    public void onResponse(int code, ArrayList<DeviceInfo> list, boolean fetchLatest) {
                        RequestHelper.queryDevices(AccountManager2.getInstance().getOpenId(), AccountManager2.getInstance().getAccessToken(), 0, devices, new RequestHelper.CodeCallback() {
                            @Override
                            public void onResponse(int resultCode) {
                            // Each async step re-checks the activity's state, so a closed screen
                            // neither writes the database nor touches views.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            if (resultCode == 200) {
                                DbUtils.syncAddedDevice(AccountManager2.getInstance().getOpenId(), devices);
                            }
                            RequestHelper.getDynamicConfigs(new RequestHelper.DataCallback<DynamicConfigInfo>() {
                                @Override
                                public void onResponse(BaseDataResponse<DynamicConfigInfo> response) {
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    // A null response shows the error view. A response with null
                                    // data is ignored by setDynamicConfigInfo, so the previously
                                    // stored range, if any, is used for classification.
                                    if (response == null) {
                                        setErrorState(true);
                                        return;
                                    }
                                    DynamicConfigManager.getInstance().setDynamicConfigInfo(response.getData());
                                    classifyDevices();
                                }
                            });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 设备分类，区分为已添加、支持、不支持
     */
    private void classifyDevices() {
        // No stored range, or one that failed to parse, shows the error view. As a result, every
        // device that reaches isDeviceSupported is checked against a non-empty range.
        if (CollectionUtils.isCollectionEmpty(DynamicConfigManager.getInstance().getCcSupportRange())) {
            setErrorState(true);
            return;
        }

        List<DeviceInfo> addedList = new ArrayList<>();
        List<DeviceInfo> supportList = new ArrayList<>();
        List<DeviceInfo> noSupportList = new ArrayList<>();

        List<DeviceInfo> deviceInfos = DbUtils.loadDeviceList(AccountManager2.getInstance().getOpenId());
        for (DeviceInfo deviceInfo : deviceInfos) {
            // 设备类型过滤
            if (TextUtils.equals("vivo_watch", deviceInfo.getManufacturerId()) || TextUtils.equals("vivo_tws", deviceInfo.getManufacturerId())) {
                continue;
            }

            // The added check comes first, so an added device is listed as added even when the
            // range would not support it. For example, the extra ["IOT_abc"] yields "abc", and a
            // device with uid "abc" goes to addedList.
            if (addedDeviceUids.contains(deviceInfo.getDeviceUid())) {
                // 已添加设备
                addedList.add(deviceInfo);
            } else {
                if (isDeviceSupported(deviceInfo, DynamicConfigManager.getInstance().getCcSupportRange())) {
                    // 支持设备
                    supportList.add(deviceInfo);
                } else {
                    // 不支持设备
                    noSupportList.add(deviceInfo);
                }
            }
        }

        showDeviceList(addedList, supportList, noSupportList);
    }

    /**
     * 是否支持
     */
    private boolean isDeviceSupported(DeviceInfo deviceInfo, List<CCSupportRangeBean> ccSupportRangeBeans) {
        // An empty range counts as supporting every device; otherwise one matching entry is
        // enough.
        if (CollectionUtils.isCollectionEmpty(ccSupportRangeBeans)) {
            return true;
        }

        for (CCSupportRangeBean bean : ccSupportRangeBeans) {
            if (bean.deviceIsSupport(deviceInfo)) {
                return true;
            }
        }
        return false;
    }

    private void parseAddedDevices(String devices) {
        if (TextUtils.isEmpty(devices)) {
            return;
        }

        try {
            JSONArray array = new JSONArray(devices);
            for (int i = 0; i < array.length(); i++) {
                String deviceUid = array.getString(i);
                // String.replace removes every "IOT_" in the id, not just the leading one. An id
                // that starts with "IOT" but has no underscore stays as it is.
                if (deviceUid.startsWith("IOT")) {
                    deviceUid = deviceUid.replace("IOT" + "_", "");
                }
                addedDeviceUids.add(deviceUid);
            }
        } catch (JSONException e) {
            // A malformed string is logged, and the list keeps whatever was added before the
            // failure.
            VHomeLog.logErrorWithThrowable("CCAddDeviceActivity", "[initAddedDevices], e = ", e);
        }
    }

    /**
     * Builds the adapter list in a fixed order: item type 8, header 2, added devices as 3, header
     * 4 and supported devices as 5. Header 6 with unsupported devices as 7 follows only when there
     * are any, then a closing item 1. Headers 2 and 4 are checked when their group is non-empty.
     * For 1 added, 0 supported and 2 unsupported devices, the types are 8, 2, 3, 4, 6, 7, 7, 1.
     */
    private void showDeviceList(List<DeviceInfo> addedList, List<DeviceInfo> supportList, List<DeviceInfo> noSupportList) {
        VHomeLog.logErrorWithTag("CCAddDeviceActivity", "addedList = " + addedList.size() + ", supportList = " + supportList.size() + ", noSupportList = " + noSupportList.size());

        List<DeviceInfo> items = new ArrayList<>();

        // 埋点
        CCUtils.reportAddActivityExposure(getApplicationContext(), addedList, supportList);

        DeviceInfo assertionItem = new DeviceInfo();
        assertionItem.setItemType(8);
        items.add(assertionItem);

        DeviceInfo addedItem = new DeviceInfo();
        addedItem.setItemType(2);
        if (!CollectionUtils.isCollectionEmpty(addedList)) {
            addedItem.setChecked(true);
        }
        items.add(addedItem);

        if (CollectionUtils.isCollectionEmpty(addedList)) {
            if (CollectionUtils.isCollectionEmpty(supportList)) {
                // Changes the object that is already in items, so the first item becomes type 9
                // when both added and supported are empty.
                assertionItem.setItemType(9);
            }
        } else {
            for (DeviceInfo inf : addedList) {
                inf.setItemType(3);
            }
            items.addAll(addedList);
        }

        DeviceInfo supportItem = new DeviceInfo();
        supportItem.setItemType(4);
        if (!CollectionUtils.isCollectionEmpty(supportList)) {
            supportItem.setChecked(true);
        }
        items.add(supportItem);

        if (!CollectionUtils.isCollectionEmpty(supportList)) {
            for (DeviceInfo inf : supportList) {
                inf.setItemType(5);
            }
            items.addAll(supportList);
        }

        if (!CollectionUtils.isCollectionEmpty(noSupportList)) {
            DeviceInfo noSupportItem = new DeviceInfo();
            noSupportItem.setItemType(6);
            items.add(noSupportItem);

            for (DeviceInfo inf : noSupportList) {
                inf.setItemType(7);
            }
            items.addAll(noSupportList);
        }

        DeviceInfo reportItem = new DeviceInfo();
        reportItem.setItemType(1);
        items.add(reportItem);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                setErrorState(false);
                // The adapter is created on the first load and updated on later ones, such as
                // after a retry. The added count is passed alongside the items each time.
                if (adapter == null) {
                    adapter = new CCAddDeviceAdapter(CCAddDeviceActivity.this, items, addedList.size());
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.updateDevices(items, addedList.size());
                }
            }
        });
    }

    @Override
    protected void setupBlurFeature() {
        contentLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    /**
     * 需要做标题变色view
     * 可以复用 计算模糊view
     *
     * @return view
     */
    @Override
    public View getExtendedView() {
        return recyclerView;
    }

    /**
     * 监听滚动view
     *
     * @return view
     */
    @Override
    public View getObservedView() {
        return contentLayout;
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
