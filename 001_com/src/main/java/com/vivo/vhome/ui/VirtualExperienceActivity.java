/*
 * Shows the virtual-experience device list. loadDevices reads devices for the account's open id
 * from the local database on a worker thread, or queries the server when none are stored, and
 * passes either result to handleDeviceResult. That method fills the list through updateDeviceList.
 * If any device's manufacturer lacks a stored rpk package, loadServerDevices first syncs devices
 * and manufacturers from the server; in every case updateEmptyState then settles the final blank,
 * error or list view. The shared devices field is only written and read inside runnables posted to
 * the main thread, and pull-to-refresh and the no-network retry both re-enter loadDevices.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.b.RefreshLoadMoreListener;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.RefreshTimer;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * 虚拟设备页面
 */
public class VirtualExperienceActivity extends BasePermissionActivity {

    /**
     * Holds the latest result: updateDeviceList refills it and updateEmptyState checks whether it
     * is empty.
     */
    private ArrayList<DeviceInfo> devices = new ArrayList<>();
    /**
     * Holds the account open id; an empty value skips both the local database lookup and the
     * database write after a server query.
     */
    private String manufacturerId = "";
    /**
     * Holds the account access token, which is sent with the virtual-device and manufacturer
     * queries.
     */
    private String sourceId = "";
    private RecyclerView recyclerView = null;
    private DeviceAdapter deviceAdapter = null;
    private VBlankView blankView;
    /**
     * When true, onResume clears it and calls i() on the refresh layout once.
     */
    private boolean refreshPending = false;
    /**
     * Returned by getOnRefreshLoadMoreListener; only its refresh callback does any work.
     */
    private RefreshLoadMoreListener refreshListener;

    private NestedScrollView nestedScrollView;
    private FrameLayout contentLayout;
    private VSmartRefreshLayout smartRefreshLayout = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Account checks are turned off and both ids are read before loadDevices runs, because its
        // worker thread uses them.
        setContentView(R.layout.activity_virtual_experience);
        //设置不需要检查帐号
        mCheckAccountPermission = false;
        manufacturerId = AccountManager2.getInstance().getOpenId();
        sourceId = AccountManager2.getInstance().getAccessToken();

        setRegisterRxBus(true);
        // Views and the listener are created before setupBlurFeature, because the getters below
        // return smartRefreshLayout, contentLayout, nestedScrollView and refreshListener.
        // loadDevices comes last because its offline path touches blankView and
        // smartRefreshLayout.
        initViews();
        initRefreshListener();
        setupBlurFeature();
        loadDevices();
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent normalEvent) {
        super.normalEvent(normalEvent);
    }

    @Override
    protected void updateViewFillet() {
        // Rebinds all items after the base class update, so each visible row redraws.
        super.updateViewFillet();
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void initRefreshListener() {
        refreshListener = new RefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//刷新
                // Records the refresh time before reloading; the refresh UI is finished later
                // through RefreshTimer.finishRefreshWithDelay.
                RefreshTimer.recordRefreshTime();
                loadDevices();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the refresh is triggered, so each pending request refreshes
        // only once; the exposure report runs on every resume.
        if (refreshPending) {
            refreshPending = false;
            smartRefreshLayout.i();
        }
        //虚拟设备页面曝光
        DataReportHelper.reportVEPageExposure();
    }

    private void initViews() {
        mTitleView.getTitleTextView().setMaxLines(2);
        blankView = findViewById(R.id.blank_view);
        recyclerView = findViewById(R.id.device_recyclerview);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        contentLayout = findViewById(R.id.content_layout);
        deviceAdapter = new DeviceAdapter();
        // The column count comes from the RecyclerView's responsive attributes at creation and is
        // not recomputed in this class.
        int spanCount = com.vivo.responsivecore.rxuiattrs.RxuiAttrsUtil.getViewCurrentNumColumns(recyclerView, 1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(deviceAdapter);
        //刷新加载更多
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.d(2);
    }

    /**
     * Offline, this shows the no-network view, whose retry calls loadDevices again, and stops. It
     * also finishes the refresh layout on this path.
     */
    private void loadDevices() {
        if (!NetworkUtils2.isNetworkConnected()) {
            //无网络排版
            BlankViewUtils.showNoNetworkView(mContext, blankView, new BlankViewUtils.RefreshCallback() {
                @Override
                public void clickRefresh() {
                    loadDevices();
                }
            });
            blankView.startAnimation();
            RefreshTimer.finishRefreshWithDelay(smartRefreshLayout);
            return;
        }
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // Local branch: a non-empty stored list for this id is reported with code 200, and
                // no server request is made.
                if (!TextUtils.isEmpty(manufacturerId)) {
                    ArrayList<DeviceInfo> localDevices = DbUtils.loadDeviceListByManufacturerId(manufacturerId, "vivo-virtual");
                    if (!CollectionUtils.isCollectionEmpty(localDevices)) {
                        handleDeviceResult(200, localDevices);
                        VHomeLog.logDebug("VirtualExperienceActivity", "1111");
                        return;
                    }
                }
                final ArrayList<DeviceInfo> serverDevices = new ArrayList<>();
                int timestamp = 0;
                // The request fills serverDevices in place, and the callback reads that same list.
                // With code 200 and a known id the list is also written to the database. For any
                // code the list goes to handleDeviceResult, so a failed request with an empty list
                // ends in updateEmptyState with success false.
                RequestHelper.queryVirtualDevices(manufacturerId, sourceId, timestamp, serverDevices, new RequestHelper.CodeCallback() {
                    @Override
                    public void onResponse(int code) {
                        boolean success = (code == 200);
                        if (success && !TextUtils.isEmpty(manufacturerId)) {
                            DbUtils.syncAddedVirtualDevice(manufacturerId, serverDevices);
                        }
                        handleDeviceResult(code, serverDevices);
                    }
                });
            }
        });
    }

    // 主线程隐藏刷新的UI，并更新设备列表的状态
    private void updateEmptyState(final boolean finalRet, final int finalCode) {
        // The finishing check runs here and again inside the delayed runnable, since the activity
        // may start finishing during the 100 ms wait.
        if (isFinishing()) return;

        // 延时100ms执行
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                // 再更新界面的状态
                RefreshTimer.finishRefreshWithDelay(smartRefreshLayout);

                // There are three outcomes. A failed load (code 500, for example, gives finalRet
                // false) shows the network error view with a tip chosen from the code. A
                // successful but empty load shows the no-device view. Otherwise the list is bound
                // again.
                if (!finalRet) {
                    //无网络排版
                    BlankViewUtils.showNetworkButtonView(mContext, blankView, R.drawable.ic_network_error,
                            NetworkUtils2.getNetworkErrorTip(finalCode), getString(R.string.error_network_lotties_path),
                            getString(R.string.connect_network), getString(R.string.refresh), null);
                    blankView.startAnimation();
                } else if (devices.isEmpty()) {
                    BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_content,
                            getString(R.string.no_device), getString(R.string.no_content_lotties_path));
                    blankView.startAnimation();
                } else {
                    deviceAdapter.setData(devices);
                    blankView.stopAnimation();
                }
            }
        }, 100);
    }

    //设置设备列表的数据信息
    private void updateDeviceList(ArrayList<DeviceInfo> devices) {
        // A finishing activity returns early. The copy itself runs on the main thread, because
        // callers reach this method from the worker thread or from a request callback.
        if (isFinishing()) {
            return;
        }
        VHomeLog.logInfo("VirtualExperienceActivity", "updateUI ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the field's contents in place, so the same list object stays bound to
                // the adapter.
                VirtualExperienceActivity.this.devices.clear();
                VirtualExperienceActivity.this.devices.addAll(devices);
                if (CollectionUtils.isCollectionEmpty(VirtualExperienceActivity.this.devices)) {
                    BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_content,
                            getString(R.string.no_device), getString(R.string.no_content_lotties_path));
                    blankView.startAnimation();
                } else {
                    for (DeviceInfo deviceInfo : VirtualExperienceActivity.this.devices) {
                        // Every item is tagged with type 11 and marked not common before the
                        // adapter receives the list.
                        deviceInfo.setItemType(11);
                        deviceInfo.setCommonDevice(false);
                    }
                    deviceAdapter.setData(VirtualExperienceActivity.this.devices);
                    blankView.stopAnimation();
                }
            }
        });
    }

    // 同步服务端设备后，再查询厂商信息并更新界面
    private void loadServerDevices(final boolean finalRet) {
        // Offline, the sync is skipped and the page settles with the earlier result, passing 200
        // as the code.
        if (!NetworkUtils2.isNetworkConnected()) {
            updateEmptyState(finalRet, 200);
            return;
        }
        DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
            @Override
            public void onResponse(int code, ArrayList<DeviceInfo> devices, boolean ret) {
                // On a 200 sync, a false ret settles the view at once, and the manufacturer query
                // then settles it again with its own code. Any other sync code settles the view
                // directly with that code.
                if (code == 200) {
                    VHomeLog.logInfo("VirtualExperienceActivity", "queryLocalDevicesFromServer ret=" + ret);
                    if (!ret) {
                        updateEmptyState(finalRet, code);
                    }
                    // The manufacturer query's code is passed on, but finalRet still decides
                    // between the error view and the list.
                    RequestHelper.queryManufacturers(manufacturerId, sourceId, new RequestHelper.CodeCallback() {
                        @Override
                        public void onResponse(int code) {
                            updateEmptyState(finalRet, code);
                        }
                    });
                } else {
                    updateEmptyState(finalRet, code);
                }
            }
        });
    }

    /**
     * 第一件事：更新界面；第二事：与服务端交互
     */
    private void handleDeviceResult(final int code, ArrayList<DeviceInfo> serverDevices) {
        // success only steers updateEmptyState's choice of view; the list itself is shown first
        // whatever the code.
        boolean success = (code == 200);
        updateDeviceList(serverDevices);
        // 没有设备，此时直接返回，不需要进行rpk链接的判定
        if (serverDevices != null && serverDevices.size() != 0) {
            VHomeLog.logInfo("VirtualExperienceActivity", "serverDevices size = " + serverDevices.size());
        } else {
            updateEmptyState(success, code);
            return;
        }
        boolean missingRpk = false;
        // The loop stops at the first device whose manufacturer is missing from the database or
        // has an empty rpk package. Example: with three devices whose second manufacturer has no
        // rpk package, missingRpk is set after two lookups and control goes to loadServerDevices;
        // if all three have one, the page settles directly.
        for (int i = 0; i < serverDevices.size(); i++) {
            DeviceInfo item = serverDevices.get(i);
            ManufacturerInfo manu = DbUtils.queryManufacturerWithId(item.getManufacturerId());
            if (manu == null || TextUtils.isEmpty(manu.getRpkPackage())) {
                missingRpk = true;
                break;
            }
        }
        if (!missingRpk) {
            updateEmptyState(success, code);
            return;
        }
        loadServerDevices(success);
        VHomeLog.logInfo("VirtualExperienceActivity", "queryLocalDevicesFromServer  ");
    }

    @Override
    public View getCalcBlurView() {
        return smartRefreshLayout;
    }

    @Override
    public View getExtendedView() {
        return contentLayout;
    }

    @Override
    public View getObservedView() {
        return nestedScrollView;
    }

    @Override
    public RefreshLoadMoreListener getOnRefreshLoadMoreListener() {
        return refreshListener;
    }

    @Override
    public int applyScrollType() {
        return 4;
    }

}
