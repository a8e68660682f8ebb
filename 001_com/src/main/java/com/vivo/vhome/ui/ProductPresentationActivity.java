/*
 * Shows a grid of locally stored devices grouped by kind, below a banner. loadDevices rebuilds
 * itemList on HeavyWorkerThread: a banner item of type 9, then a title of type 1000 each time the
 * kind changes, then each device as type 1. It hands the list to the adapter on the UI thread. The
 * first load also starts a network sync, and a successful sync triggers a single reload that does
 * not sync again.
 */
package com.vivo.vhome.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.VivoProgress;
import com.vivo.vhome.ui.widget.decoration.GridSpaceItemDecoration;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.ArrayList;

/**
 * 产品介绍界面
 */
public class ProductPresentationActivity extends BaseActivity {
    private static final String TAG = "ProductPresentationActivity";
    private NestedScrollLayout contentLayout;
    private VivoProgress progressBar = null;
    private RecyclerView recyclerView = null;
    private DeviceAdapter adapter = null;
    private ArrayList<DeviceInfo> deviceList = null;
    /**
     * The same list instance is cleared and refilled on the worker thread for each load and then
     * given to the adapter on the UI thread; onDestroy clears it.
     */
    private ArrayList<Object> itemList = new ArrayList<>();
    /**
     * Filled from the "banner_img" extra in initViews and used as the logo URL of the banner
     * header item.
     */
    private String bannerUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the share extra, the method returns before setting a content view, so the views
        // and the adapter stay null and no load starts.
        if (!IntentUtils2.hasShareExtra(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_product_presentation);
        initViews();
        setupBlurFeature();
        // Posting to the RecyclerView delays the first load until after onCreate has returned;
        // reload true makes that load also request a sync.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadDevices(true);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mCheckAccountPermission = false;
        mTitleView.setTitle(getString(R.string.product_presentation));
        progressBar = (VivoProgress) findViewById(R.id.progressbar);
        bannerUrl = IntentUtils2.getStringExtraSafe(getIntent(), "banner_img");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new DeviceAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, getSpanCount());
        // With 4 columns in compact layout, the banner and each title span all 4, and each device
        // spans 1, so devices sit 4 to a row; the wider layout uses 6.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                // 标题(1000)和banner(9)占满一行
                if (type == 1000 ||
                        type == 9) {
                    return getSpanCount();
                }
                return 1;
            }
        });
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        int gap1 = ScreenUtils2.getDimensionPixelSize2(AppContextHolder.appContext,
                R.dimen.local_product_item_decoration_top);
        int gap2 = ScreenUtils2.getDimensionPixelSize2(AppContextHolder.appContext,
                R.dimen.local_product_item_decoration_h);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(gap1, gap2, gap1, 0));
        recyclerView.setAdapter(adapter);
    }

    private void loadDevices(final boolean reload) {
        HeavyWorkerThread.INSTANCE.a(new Runnable() {
            @Override
            public void run() {
                // The database read happens on the worker thread; the result replaces deviceList
                // each time.
                deviceList = DbUtils.loadLocalDeviceList();
                itemList.clear();
                DeviceInfo header = new DeviceInfo();
                header.setItemType(9);
                header.setLogoUrl(bannerUrl);
                itemList.add(header);
                if (deviceList != null && deviceList.size() > 0) {
                    // lastKind starts empty, and a title is added on every change of kind, so
                    // grouping depends on list order: kinds A, A, B, A give three titles.
                    String lastKind = "";
                    for (DeviceInfo deviceInfo : deviceList) {
                        if (deviceInfo == null) {
                            continue;
                        }
                        if (!TextUtils.equals(lastKind, deviceInfo.getKind())) {
                            lastKind = deviceInfo.getKind();
                            TitleInfo titleInfo = new TitleInfo();
                            titleInfo.setItemType(1000);
                            titleInfo.setTitleName(lastKind);
                            itemList.add(titleInfo);
                        }
                        deviceInfo.setItemType(1);
                        itemList.add(deviceInfo);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is updated only while the activity is not finishing.
                        if (isFinishing() || adapter == null) {
                            return;
                        }
                        adapter.setData(itemList);
                        // Only the first load requests a sync; the reload that follows a sync
                        // passes false, so the two methods do not keep triggering each other.
                        if (reload) {
                            requestDevices();
                        }
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Skipped when there is no network. On code 200 a reload happens only when the listener's
     * reload flag is true; any other code shows a network error tip for that code.
     */
    private void requestDevices() {
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
            @Override
            public void onResponse(int code, ArrayList<DeviceInfo> devices, boolean reload) {
                if (code == 200) {
                    if (reload) {
                        loadDevices(false);
                    }
                } else {
                    ToastUtils.showToast(ProductPresentationActivity.this, NetworkUtils2.getNetworkErrorTip(code));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VHomeLog.v(TAG, "[onDestroy]");
        if (itemList != null) {
            itemList.clear();
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected int getSpanCount() {
        // 4 columns in compact layout, otherwise 6; the span lookup uses the same value for
        // full-width rows.
        return ScreenUtils2.isCompactLayout((Context) this) ? 4 : 6;
    }

    @Override
    protected void setupBlurFeature() {
        // contentLayout is assigned before super runs; getObservedView returns this field.
        contentLayout = (NestedScrollLayout) findViewById(R.id.nsl_content);
        contentLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return recyclerView;
    }

    @Override
    public View getExtendedView() {
        return recyclerView;
    }

    @Override
    public View getObservedView() {
        return contentLayout;
    }

    @Override
    public int applyScrollType() {
        return 2;
    }
}
