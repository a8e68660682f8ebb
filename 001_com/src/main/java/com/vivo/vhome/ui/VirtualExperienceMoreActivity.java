/*
 * Shows a grid of devices passed in through the "moreDevices" intent extra and tags each one with
 * item type 12. It uses two columns on a compact layout and three otherwise. initViews prepares
 * the no-device blank view up front, so updateUI only has to pick a state: for an empty list it
 * starts the blank animation and hides the nested layout, otherwise it binds the list and shows
 * the layout. setupBlurFeature needs nestedLayout, so onCreate calls it after initViews.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * 虚拟页面二级更多收录卡片展示页面
 */

public class VirtualExperienceMoreActivity extends BasePermissionActivity {
    /**
     * Bound to the adapter and refilled in place by updateUI.
     */
    private ArrayList<DeviceInfo> devices = new ArrayList<>();
    private NestedScrollLayout nestedLayout;
    private RecyclerView recyclerView = null;
    /**
     * Starts at two columns and is overwritten by updateSpanCount before the layout manager is
     * built.
     */
    private int spanCount = 2;
    private DeviceAdapter adapter = null;
    private VBlankView blankView;
    /**
     * The list read from the intent, replaced by an empty list when the extra is missing or empty,
     * so updateUI never receives null.
     */
    private ArrayList<DeviceInfo> moreDevices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_experience_more);
        //设置不需要检查帐号
        mCheckAccountPermission = false;
        initViews();
        setupBlurFeature();
        loadMoreDevices();
        setRegisterRxBus(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //虚拟设备页面曝光
        DataReportHelper.reportVEPageExposure();
    }

    private void initViews() {
        mTitleView.getTitleTextView().setMaxLines(2);
        mTitleView.setBackgroundColor(getColor(R.color.vhome_fragment_bg));
        nestedLayout = findViewById(R.id.nested_layout);
        blankView = findViewById(R.id.blank_view);
        // The blank view gets its no-device content once, here; updateUI later only starts or
        // stops its animation.
        BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_content,
                getString(R.string.no_device), getString(R.string.no_content_lotties_path));
        recyclerView = findViewById(R.id.device_recyclerview);
        adapter = new DeviceAdapter();
        updateSpanCount();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        View deviceRecyclerView = findViewById(R.id.device_recyclerview);
        deviceRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //当向下滑了才显示标题栏分割线
                mTitleView.setTitleDividerVisibility(scrollY > 0);
            }
        });
    }

    /**
     * 接收消息通知
     */
    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent ne) {
        super.normalEvent(ne);
    }


    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    private void updateSpanCount() {
        // Compact layouts use two columns and all others three; the value is read only once,
        // during initViews.
        if (ScreenUtils2.isCompactLayout(this)) {
            spanCount = 2;
        } else {
            spanCount = 3;
        }
    }

    private void loadMoreDevices() {
        moreDevices = (ArrayList<DeviceInfo>) IntentUtils2.getSerializableExtraSafe(getIntent(), "moreDevices");
        // Only non-empty lists are tagged, and the items keep type 12 when updateUI copies them.
        if (!CollectionUtils.isCollectionEmpty(moreDevices)) {
            for (DeviceInfo deviceInfo : moreDevices) {
                deviceInfo.setItemType(12);
            }
        } else {
            moreDevices = new ArrayList<>();
        }
        updateUI(moreDevices);
    }

    //设置设备列表的数据信息
    private void updateUI(ArrayList<DeviceInfo> devices) {
        // The copy and the visibility changes run on the main thread; a finishing activity skips
        // them.
        if (isFinishing()) {
            return;
        }
        VHomeLog.logInfo("VirtualExperienceActivity", "updateUI ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VirtualExperienceMoreActivity.this.devices.clear();
                VirtualExperienceMoreActivity.this.devices.addAll(devices);
                if (VirtualExperienceMoreActivity.this.devices.size() <= 0) {
                    blankView.startAnimation();
                    nestedLayout.setVisibility(View.GONE);
                } else {
                    // For a non-empty list, the adapter gets the field list, the blank animation
                    // stops and the nested layout is shown again.
                    adapter.setData(VirtualExperienceMoreActivity.this.devices);
                    blankView.stopAnimation();
                    nestedLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 手动去设置高斯
     */
    @Override
    protected void setupBlurFeature() {
        // Enabled on nestedLayout before the base blur setup runs; getObservedView below returns
        // the same layout.
        nestedLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        // The RecyclerView serves as both the blur calculation view and the extended view.
        return recyclerView;
    }

    @Override
    public View getExtendedView() {
        return recyclerView;
    }

    @Override
    public View getObservedView() {
        return nestedLayout;
    }

    @Override
    public int applyScrollType() {
        return 2;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

}
