/*
 * Lists device models stored in the local database so the user can pick one and start its network
 * configuration. onCreate reads the intent extras and builds the presenter, sets up the title bar
 * and a one-column list, and enables blur. It then posts loadData to the list view, so the query
 * starts after onCreate returns. loadData queries on a background worker, and updateList hands the
 * result back to the UI thread, where it refills mDevices and the adapter. Tapping a row reports
 * the click and passes the DeviceInfo to the presenter, which also follows onResume and is
 * released in onDestroy.
 */
package com.vivo.vhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.presenter.DeviceConfigNetworkPresenter;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.adapter3.SearchDeviceAdapter;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * 选择设备型号页面
 */
public class DeviceModelListActivity extends BasePermissionActivity {
    private static final String TAG = "DeviceModelListActivity";

    private Context mContext = null;
    private RecyclerView mRecyclerView = null;
    private SearchDeviceAdapter mAdapter = null;

    private String mClassName = "";
    private String mManufacturerId = "";
    /**
     * Holds -1 when the extra is absent or the intent is null; loadData treats -1 as having no
     * class id.
     */
    private long mClassId;
    private String mTitle = "";

    /**
     * Reused for every update: cleared and refilled on the UI thread, then passed to the adapter.
     */
    private ArrayList<DeviceInfo> mDevices = new ArrayList<>();
    private DeviceConfigNetworkPresenter mPresenter = null;
    private boolean mIsFromPointMarket = false;

    // 嵌套滚动
    private NestedScrollLayout mNestedScrollLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_model);
        init();
        setupViews();
        setupBlurFeature();
        // Relies on setupViews having assigned mRecyclerView; the posted task runs only after
        // onCreate has returned.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    private void init() {
        mContext = this;

        Intent intent = getIntent();
        if (intent != null) {
            mClassName = IntentUtils2.getStringExtraSafe(intent, "className");
            mManufacturerId = IntentUtils2.getStringExtraSafe(intent, "manufacturer_id");
            mClassId = IntentUtils2.getLongExtraSafe(intent, "class_id", -1L);
            mTitle = IntentUtils2.getStringExtraSafe(intent, "list_title");
            mIsFromPointMarket = IntentUtils2.getBooleanExtraSafe(intent, "is_from_point_market", false);

        }
        // Built even when the intent is null, in which case the point-market flag stays false.
        mPresenter = new DeviceConfigNetworkPresenter(this, 0, 1, mIsFromPointMarket);
    }

    private void setupViews() {
        setupTitleView();

        mRecyclerView = findViewById(R.id.recyclerview);

        mAdapter = new SearchDeviceAdapter();
        mAdapter.setOnItemSelectedListener(new DeviceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BaseInfo info) {
                // Only DeviceInfo items are reported and configured; any other BaseInfo is
                // ignored.
                if (info instanceof DeviceInfo) {
                    DeviceInfo deviceInfo = (DeviceInfo) info;
                    DataReportHelper.reportAddManullyListItemClick(deviceInfo, "2");
                    if (mPresenter != null) {
                        mPresenter.startConfig(deviceInfo);
                    }
                }
            }
        });
        // A span count of 1 lays the grid out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setupTitleView() {
        mTitleView = findViewById(R.id.titleview);
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // mTitle here holds the value after the empty-title fallback below, so the search
                // page gets the default title when none was passed in.
                IntentUtils2.gotoDeviceSearch(mContext, mManufacturerId, mClassId, mTitle);
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });

        mTitle = TextUtils.isEmpty(mTitle) ? getString(R.string.device_select) : mTitle;
        mTitleView.setTitle(mTitle);
        // 右上角菜单图标
        ArrayList<MenuItemInfo> items = new ArrayList<>();
        MenuItemInfo menuItemInfo = new MenuItemInfo();
        menuItemInfo.setIconRes(3873);
        items.add(menuItemInfo);
        mTitleView.setRightMenuItemsWithIcons(items);
    }

    private void updateList(final ArrayList<DeviceInfo> devices) {
        if (!isFinishing()) {
            // updateList runs on the worker thread, and postDelayed moves the update onto the UI
            // thread 100 ms later. isFinishing is checked again inside because the activity may
            // start finishing during that delay.
            mTitleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || mAdapter == null) {
                        return;
                    }
                    mDevices.clear();
                    // A null or empty result leaves mDevices empty, so the adapter is given an
                    // empty list instead of keeping the old rows.
                    if (devices != null && devices.size() > 0) {
                        for (DeviceInfo deviceInfo : devices) {
                            deviceInfo.setItemType(6);
                            mDevices.add(deviceInfo);
                        }
                    }
                    mAdapter.setData(mDevices);
                }
            }, 100L);
        }
    }

    private void loadData() {
        // Example: manufacturer "" or class id -1 takes the class-name query, even if the other
        // value is set. Only a non-empty manufacturer such as "12" together with a class id such
        // as 5 uses the manufacturer and class id query.
        if (TextUtils.isEmpty(mManufacturerId) || mClassId == -1L) {
            HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<DeviceInfo> devices = DbUtils.loadDevicesWithClassName(mClassName);
                    updateList(devices);
                }
            });
        } else {
            HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<DeviceInfo> devices = DbUtils.loadDevicesWithClassIdAsc(mManufacturerId, mClassId);
                    updateList(devices);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VHomeLog.i(TAG, "[onDestroy]");
        if (mPresenter != null) {
            // The presenter is released after the base onDestroy; onResume forwards to it the same
            // way, each guarded against null.
            mPresenter.release2();
        }
    }

    @Override
    public void scrollToTop() {
        if (null != mRecyclerView) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 开启背景模糊功能
     */
    @Override
    protected void setupBlurFeature() {
        mNestedScrollLayout = findViewById(R.id.nsl_content);
        mNestedScrollLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
    }

    /**
     * @return 计算模糊色的View。
     */
    @Override
    public View getCalcBlurView() {
        // The list serves as both the blur calculation view and the extended view.
        return mRecyclerView;
    }

    /**
     * @return 可延伸的View
     */
    @Override
    public View getExtendedView() {
        return mRecyclerView;
    }

    /**
     * @return {@link NestedScrollLayout}
     */
    @Override
    public View getObservedView() {
        return mNestedScrollLayout;
    }

    /**
     * @return 滚动类型
     */
    @Override
    public int applyScrollType() {
        return 2;
    }
}
