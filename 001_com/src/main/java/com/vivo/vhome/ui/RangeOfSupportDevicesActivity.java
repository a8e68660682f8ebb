/*
 * Shows the device classes for one manufacturer, which is passed in through intent extras; the
 * classes are fetched with RequestHelper.queryMacSupportClass. onCreate reads the extras, builds
 * the views and attaches a SupportClassAdapter over the supportClasses list. It then either shows
 * the no-network view at once or starts the query. The answer refills supportClasses in place and,
 * on the UI thread, switches between the list, an empty-content blank view and a retryable error
 * view. Tapping a class opens the detail page with that class's model list.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.SupportClassBean;
import com.vivo.vhome.server.response.SupportDeviceRes;
import com.vivo.vhome.ui.adapter.SupportClassAdapter;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持的分类列表
 */
public class RangeOfSupportDevicesActivity extends BasePermissionActivity {
    private RecyclerView recyclerView;
    private VBlankView blankView;
    /**
     * Read from the intent extras; it selects what queryMacSupportClass asks for.
     */
    private String manufacturerId;
    /**
     * Also passed to the adapter and to every data report sent from this page.
     */
    private String manufacturerName;
    /**
     * Created on the first load and reused by later retries, which only show it again.
     */
    private Dialog progressDialog;
    private LinearLayoutManager layoutManager;
    /**
     * Refilled in place with clear and addAll rather than replaced, so the instance given to the
     * adapter in initAdapter, and read by the click listener, stays the same.
     */
    private List<SupportClassBean> supportClasses = new ArrayList<>();
    private SupportClassAdapter adapter;
    private VFastNestedScrollView nestedScrollView;
    private NestedScrollLayout nestedScrollLayout;
    private RelativeLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_range_of_support_devices);

        Intent intent = getIntent();
        manufacturerId = IntentUtils2.getStringExtraSafe(intent, "manufacturer_id");
        manufacturerName = IntentUtils2.getStringExtraSafe(intent, "manufacturer_name");
        // Order matters here: views must be found before blur setup and the adapter, and the
        // adapter must exist before setItemClickListener attaches to it.
        initTitle();
        initViews();
        setupBlurFeature();
        initAdapter();
        setItemClickListener();

        // Without a network the query is not attempted, and the error view's refresh button
        // becomes the only way to load.
        if (!NetworkUtils2.isNetworkConnected()) {
            showLoadError();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadSupportDevices();
        }
        DataReportHelper.reportThirdAuthPageExposure(manufacturerName);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        blankView = findViewById(R.id.blank_view);
    }

    private void initAdapter() {
        adapter = new SupportClassAdapter(this, supportClasses, manufacturerName);
        recyclerView.setAdapter(adapter);
    }

    private void setItemClickListener() {
        adapter.setListener(new SupportClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes supportClasses directly, so it relies on the adapter
                // showing that list row for row.
                SupportClassBean supportClass = supportClasses.get(position);
                IntentUtils2.gotoRangeOfSupportDevicesDetail(mContext, supportClass.getModelList(), supportClass.getTypeName());
                DataReportHelper.reportThirdAuthSupportClassPageExposure(manufacturerName, supportClass.getTypeName());
            }
        });
    }

    private void initTitle() {
        mTitleView.setTitle(getResources().getString(R.string.range_of_supported_devices));
    }

    @Override
    protected void onResume() {
        super.onResume();
        VHomeLog.logInfo("RangeOfSupportDevicesActivity", "[onResume]");
    }

    private void loadSupportDevices() {
        if (progressDialog == null) {
            progressDialog = DialogHelper2.createProgressDialog(this, getString(R.string.progress_loading));
        } else {
            progressDialog.show();
        }
        RequestHelper.queryMacSupportClass(manufacturerId, new RequestHelper.ResultCallback2<SupportDeviceRes>() {
            @Override
            public void onResponse(SupportDeviceRes supportDeviceRes) {
                // The progress dialog is closed for every answer, including a null one.
                dismissDialog(progressDialog);
                // A null answer leaves the screen as it was; any code other than 200 shows the
                // error view with a retry.
                if (supportDeviceRes != null) {
                    if (supportDeviceRes.getCode() == 200) {
                        // Clearing first means a retry replaces the earlier classes instead of
                        // appending to them.
                        supportClasses.clear();
                        supportClasses.addAll(supportDeviceRes.getData());
                        showDeviceList();
                    } else {
                        showLoadError();
                    }
                }
            }
        });
    }

    private void showDeviceList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null class list after a 200 answer hides the list and shows the
                // animated no-content blank view.
                if (!CollectionUtils.isCollectionEmpty(supportClasses)) {
                    blankView.stopAnimation();
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.refresh();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_content,
                            getResources().getString(R.string.not_device), getString(R.string.no_content_lotties_path));
                    blankView.startAnimation();
                }
            }
        });
    }

    private void showLoadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setVisibility(View.GONE);
                BlankViewUtils.showNoNetworkView(mContext, blankView, new BlankViewUtils.RefreshCallback() {
                    @Override
                    public void clickRefresh() {
                        // Retry goes through loadSupportDevices, so it shows the progress dialog
                        // again and repeats the same query.
                        loadSupportDevices();
                    }
                });
                blankView.startAnimation();
            }
        });
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // Uses cancel rather than dismiss; a dialog that is already hidden, or was never
            // created, is left alone.
            dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog(progressDialog);
        if (supportClasses != null) {
            supportClasses.clear();
        }
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    protected void setupBlurFeature() {
        nestedScrollLayout = findViewById(R.id.nsl_content);
        nestedScrollLayout.setAllowedListenOutOfChild(true);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        nestedScrollView.setScrollBarEnabled(true);
        nestedScrollView.setScrollBarShow(true);
        contentLayout = findViewById(R.id.content_layout);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return nestedScrollView;
    }

    @Override
    public View getExtendedView() {
        return contentLayout;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    @Override
    public void scrollToTop() {
        // The field is null only before initViews runs.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public int applyScrollType() {
        return 5;
    }
}
