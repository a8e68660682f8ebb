/*
 * Shows the devices that belong to one manufacturer and class, taken from the DeviceInfo passed in
 * the launching intent. onCreate wires up the list and the blank view, then loadDevices queries
 * the database on HeavyWorkerThread. It marks every row as item type 3, gives each a card style by
 * its position, and hands the list to showDevices. showDevices posts back to the list view and
 * either installs a DeviceAdapter or, when nothing was found, shows an empty-state animation. The
 * remaining overrides give the base activity's blur and scroll handling the list and the nested
 * scroll layout.
 */
package com.vivo.vhome.connectcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.adapter.DeviceAdapter;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * 连接中心-支持的范围-厂家的设备界面
 */
public class CCSupportRangeDeviceActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private DeviceInfo deviceInfo;
    private NestedScrollLayout scrollLayout;
    private VBlankView blankView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_center_support_range);
        // The intent must carry a DeviceInfo under "device_item"; it is dereferenced on the next
        // line with no null check.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("device_item");
        mTitleView.setTitle(deviceInfo.getManufacturerName());
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        AccessibilityUtils.hideFromAccessibility(recyclerView);
        blankView = findViewById(R.id.blank_view);
        // recyclerView is assigned above, before this call, so getCalcBlurView and getExtendedView
        // already return it while blur is being set up.
        setupBlurFeature();
        loadDevices();
    }

    private void loadDevices() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<DeviceInfo> devices;
                // A non-empty IoT manufacturer id selects the IoT-vendor query; otherwise the
                // plain manufacturer id is used. Both queries narrow by the same class id.
                if (!TextUtils.isEmpty(deviceInfo.getIotManufacturerId())) {
                    devices = DbUtils.loadDevicesWithIotVendor(deviceInfo.getIotManufacturerId(), deviceInfo.getClassId());
                } else {
                    devices = DbUtils.loadDevicesWithClassId(deviceInfo.getManufacturerId(), deviceInfo.getClassId());
                }
                for (int i = 0; i < devices.size(); i++) {
                    devices.get(i).setItemType(3);
                }
                devices.forEach(new Consumer<DeviceInfo>() {

                    @Override
                    public void accept(DeviceInfo deviceInfo) {
                        assignCardStyle(deviceInfo);
                    }

                    // Styles by position: a single device gets 1; otherwise the first gets 2, the
                    // last 3 and any in between 4, so four devices come out 2, 4, 4, 3. The
                    // position is looked up with indexOf on the shared list.
                    public void assignCardStyle(DeviceInfo deviceInfo) {
                        if (devices.size() == 1) {
                            deviceInfo.setCardStyle(1);
                        } else {
                            int index = devices.indexOf(deviceInfo);
                            if (index == 0) {
                                deviceInfo.setCardStyle(2);
                            } else if (index == devices.size() - 1) {
                                deviceInfo.setCardStyle(3);
                            } else {
                                deviceInfo.setCardStyle(4);
                            }
                        }
                    }
                });
                showDevices(devices);
            }
        });
    }

    private void showDevices(ArrayList<DeviceInfo> devices) {
        // View.postDelayed runs the runnable on the main thread, so the adapter and views are
        // touched there rather than on the worker; the result reaches the UI 50 ms later.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The query may finish after the user has left, so views of a finishing or
                // destroyed activity are not touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (!CollectionUtils.isCollectionEmpty(devices)) {
                    DeviceAdapter adapter = new DeviceAdapter(getApplicationContext(), devices);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_content,
                            getResources().getString(R.string.not_device),getString(R.string.no_content_lotties_path));
                    blankView.startAnimation();
                }
            }
        }, 50);
    }

    @Override
    protected void setupBlurFeature() {
        // scrollLayout is looked up before super.setupBlurFeature(), so getObservedView returns it
        // rather than null from then on.
        scrollLayout = findViewById(R.id.nsl_content);
        scrollLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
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
        return scrollLayout;
    }

    @Override
    public int applyScrollType() {
        return 2;
    }
}
