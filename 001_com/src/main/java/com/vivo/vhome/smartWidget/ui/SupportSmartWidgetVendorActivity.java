/*
 * Lists the manufacturers that own at least one device of the class in the "class_id" extra that
 * has a smart component; tapping one opens SupportSmartWidgetDeviceActivity with that manufacturer
 * and class id. With no network, a blank view with a refresh action is shown instead. loadData
 * works on HeavyWorkerThread and either reads the local database or starts two requests in
 * parallel, a device sync and a manufacturer query. Each request's callback sets a flag under the
 * activity's monitor, and whichever finishes second runs dealDataAndUpdateUI. That method removes
 * duplicate manufacturers and looks up their database records. updateUI then shows the list or an
 * empty view after a 100 ms delay.
 */
package com.vivo.vhome.smartWidget.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.smartWidget.ui.adapter.SmartWidgetVendorAdapter;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.widget.funtouch.ProgressLoadingLayout;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

public class SupportSmartWidgetVendorActivity extends BaseActivity {
    private static final String TAG = "SupportSmartWidgetVendorActivity";
    /**
     * -1 when absent; it is used both to filter devices and as the class id passed on to the
     * device screen.
     */
    private int mWidgetCassId;
    private ProgressLoadingLayout mProgressLayout;
    private RecyclerView mRecyclerView;
    private NestedScrollLayout mNestedScrollLayout;
    private SmartWidgetVendorAdapter mVendorAdapter;
    private VBlankView mVBlankView;
    /**
     * Together with the next flag, updateUI only posts a result when both are true.
     */
    private boolean mIsQueryProductsDone = false;
    private boolean mIsQueryManufacturersDone = false;
    /**
     * Keeps the synced device list so the manufacturer callback, if it finishes second, can
     * process it.
     */
    private ArrayList<DeviceInfo> mDeviceInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_smart_widget);

        mWidgetCassId = IntentUtils2.getIntExtraSafe(getIntent(), "class_id", -1);
        mProgressLayout = findViewById(R.id.loading_layout);
        mVBlankView = findViewById(R.id.blank_view);
        mRecyclerView = findViewById(R.id.support_listView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The no-network path skips setupBlurFeature and hides the list; the refresh button calls
        // loadData. That shows the progress layout, and the list only becomes visible again when a
        // non-empty result arrives.
        if (!NetworkUtils2.isNetworkConnected()) {// 判断网络
            BlankViewUtils.showNoNetworkView(mContext, mVBlankView, new BlankViewUtils.RefreshCallback() {
                @Override
                public void clickRefresh() {
                    loadData();
                }
            });
            mVBlankView.startAnimation();
            mRecyclerView.setVisibility(View.GONE);
            return;
        }

        setupBlurFeature();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVendorAdapter != null) {
            mVendorAdapter.release();
        }
    }

    private void loadData() {
        // Called on the calling thread before the hand-off, so the spinner appears at once.
        showProgressLayout(true);
        VHomeLog.logDebug(TAG, "[loadData]");
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {

            @Override
            public void run() {
                if (isActivityClose()) {
                    return;
                }
                VHomeLog.logDebug(TAG, "[loadData] isRequestGotProductList=" + VHomeUtils.isLogEnabled());
                // When isLogEnabled() returns true, the local database list is used and both flags
                // are set directly; otherwise both network-backed requests are started.
                if (!VHomeUtils.isLogEnabled()) {
                    DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
                        @Override
                        public void onResponse(int errorCode, ArrayList<DeviceInfo> allDeviceInfoList, boolean isFromServer) {
                            boolean bothDone;
                            // Setting its own flag and reading the other one inside the same lock
                            // means exactly one of the two callbacks sees both as done, so the
                            // list is processed once.
                            synchronized (SupportSmartWidgetVendorActivity.this) {
                                mIsQueryProductsDone = true;
                                mDeviceInfoList = allDeviceInfoList;
                                bothDone = mIsQueryManufacturersDone;
                            }
                            if (bothDone) {
                                dealDataAndUpdateUI(allDeviceInfoList);
                            }

                        }
                    });
                    // The error code is not checked; finishing the request is enough to set its
                    // flag.
                    RequestHelper.queryManufacturers(AccountManager2.getInstance().getOpenId(), AccountManager2.getInstance().getAccessToken(), new RequestHelper.CodeCallback() {
                        @Override
                        public void onResponse(int errorCode) {
                            boolean bothDone;
                            ArrayList<DeviceInfo> deviceInfoList;
                            synchronized (SupportSmartWidgetVendorActivity.this) {
                                mIsQueryManufacturersDone = true;
                                bothDone = mIsQueryProductsDone;
                                // Read under the lock so that this value is the list the sync
                                // callback stored before setting its flag.
                                deviceInfoList = mDeviceInfoList;
                            }
                            if (bothDone) {
                                dealDataAndUpdateUI(deviceInfoList);
                            }
                        }
                    });
                } else {
                    ArrayList<DeviceInfo> deviceInfoList = DbUtils.loadLocalDeviceList();
                    // Both flags are set here, so the check in updateUI passes for this path as
                    // well.
                    mIsQueryProductsDone = true;
                    mIsQueryManufacturersDone = true;
                    dealDataAndUpdateUI(deviceInfoList);
                }
            }
        });
    }

    private void dealDataAndUpdateUI(List<DeviceInfo> deviceInfoList) {
        if (isActivityClose()) {
            return;
        }
        VHomeLog.logDebug(TAG, "[dealDataAndUpdateUI] list size=" + CollectionUtils.getCollectionSize(deviceInfoList));
        List<String> filterList = new ArrayList<>();
        List<ManufacturerInfo> manufacturerInfoList = new ArrayList<>();
        for (DeviceInfo deviceInfo : deviceInfoList) {
            //先判断支不支持当前卡片对应的品类，同一条数据只处理一次
            if (filterList.contains(deviceInfo.getManufacturerId()) || mWidgetCassId != deviceInfo.getClassId()
                || !VHomeUtils.hasSmartComponent(deviceInfo)) {
                continue;
            }
            filterList.add(deviceInfo.getManufacturerId());
            // A manufacturer missing from the database is skipped, but its id stays in filterList,
            // so later devices with the same id are skipped too.
            ManufacturerInfo manufacturerInfo = DbUtils.queryManufacturerWithId(deviceInfo.getManufacturerId());
            if (manufacturerInfo != null) {
                // The short name comes from the first matching device; if devices A and B share a
                // manufacturer id, only A's short name is kept.
                manufacturerInfo.setManufacturerShortName(deviceInfo.getManufacturerShortName());
                manufacturerInfoList.add(manufacturerInfo);
            }
        }

        updateUI(manufacturerInfoList, mWidgetCassId);
        filterList.clear();
        // On the sync path this is the same list object stored in mDeviceInfoList, so that field
        // refers to an empty list afterwards.
        deviceInfoList.clear();
    }

    private void updateUI(final List<ManufacturerInfo> manufacturerInfoList, final int classId) {
        // Nothing is posted unless both flags are true. Whichever callback finishes second calls
        // this method through dealDataAndUpdateUI, so only a call made after both flags are set
        // shows a result.
        if (mIsQueryProductsDone && mIsQueryManufacturersDone) {
            // Posting to the view moves the work from the worker or callback thread onto the UI
            // thread; the activity may close during the 100 ms delay, so it is checked again.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityClose()) {
                        return;
                    }
                    VHomeLog.logDebug(TAG, "[updateUI] manufacturerInfoList size=" + CollectionUtils.getCollectionSize(manufacturerInfoList));
                    showProgressLayout(false);
                    // An empty result hides the list and shows the no-device blank view with its
                    // animation.
                    if (CollectionUtils.isCollectionEmpty(manufacturerInfoList)) {
                        mRecyclerView.setVisibility(View.GONE);
                        BlankViewUtils.showBlankViewSimple(mVBlankView, R.drawable.icon_no_content, getResources().getString(R.string.no_device), getString(R.string.no_content_lotties_path));
                        mVBlankView.startAnimation();
                    } else {
                        mVBlankView.stopAnimation();
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mVendorAdapter = new SmartWidgetVendorAdapter(getApplicationContext(), manufacturerInfoList);
                        mRecyclerView.setAdapter(mVendorAdapter);
                        mVendorAdapter.setOnItemClickListener(new SmartWidgetVendorAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ManufacturerInfo manufacturerInfo) {
                                Intent intent = new Intent();
                                intent.putExtra("manufacturer_info", manufacturerInfo);
                                // These keys match the extras that
                                // SupportSmartWidgetDeviceActivity reads in onCreate.
                                intent.putExtra("class_id", classId);
                                intent.setClass(SupportSmartWidgetVendorActivity.this, SupportSmartWidgetDeviceActivity.class);
                                IntentUtils2.startActivitySafely(SupportSmartWidgetVendorActivity.this, intent);
                            }
                        });
                    }
                }
            }, 100);
        }
    }

    private void showProgressLayout(boolean isShow) {
        // Showing progress only stops the blank view's animation; the blank view stays visible
        // until updateUI replaces it with a result.
        if (isShow) {
            mProgressLayout.setVisibility(View.VISIBLE);
            mVBlankView.stopAnimation();
        } else {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    private boolean isActivityClose(){
        // Shared by the worker, the network callbacks and the posted runnable, so each one stops
        // once the activity is finishing or destroyed.
        return isFinishing() || isDestroyed();
    }

    @Override
    protected void setupBlurFeature() {
        mNestedScrollLayout = (NestedScrollLayout) this.findViewById(R.id.nsl_content);
        mNestedScrollLayout.setAllowedListenOutOfChild(true);

        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return mRecyclerView;
    }

    @Override
    public View getExtendedView() {
        return mRecyclerView;
    }

    @Override
    public View getObservedView() {
        return mNestedScrollLayout;
    }

    @Override
    public int applyScrollType() {
        return 2;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.app_widget_page_bg;
    }
}
