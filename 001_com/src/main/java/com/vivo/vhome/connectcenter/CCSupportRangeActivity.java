/*
 * Lists the device classes and vendors in the support range, taken from the config already held by
 * DynamicConfigManager; this screen makes no config request of its own. buildDeviceGroups runs
 * once at start and again when DeviceSync.syncLocalDevices reports back, because class names come
 * from locally stored devices. Each class id becomes a header item of type 1, followed by one
 * type-2 item per vendor entry whose card style marks its position in the group. The list is then
 * posted to DeviceAdapter on the UI thread.
 */
package com.vivo.vhome.connectcenter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.config.DynamicConfigManager;
import com.vivo.vhome.config.bean.CCSupportRangeBean;
import com.vivo.vhome.connectcenter.adapter.DeviceAdapter;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.ProgressLoadingLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class CCSupportRangeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DeviceAdapter adapter;
    private ProgressLoadingLayout loadingLayout;
    private NestedScrollLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_center_support_range);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Starts empty so the list can be filled later through setItems.
        adapter = new DeviceAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        AccessibilityUtils.hideFromAccessibility(recyclerView);

        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        loadingLayout.setVisibility(View.VISIBLE);

        setupBlurFeature();

        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    private void refreshData() {
        buildDeviceGroups();
        // Rebuilds whatever the result code, which picks up the class names of newly synced
        // devices.
        DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
            @Override
            public void onResponse(int resultCode, ArrayList<DeviceInfo> list, boolean fetchLatest) {
                buildDeviceGroups();
            }
        });
    }

    private void buildDeviceGroups() {
        // LinkedHashMap keeps class ids in the order they first appear in the range, and that
        // order is the display order.
        Map<Integer, List<CCSupportRangeBean>> deviceGroups = new LinkedHashMap<>();
        if (CollectionUtils.isCollectionEmpty(DynamicConfigManager.getInstance().getCcSupportRange())) {
            return;
        }

        for (CCSupportRangeBean bean : DynamicConfigManager.getInstance().getCcSupportRange()) {
            // Entries above the supported version, or with no class ids, are left out of this
            // list. deviceIsSupport, by contrast, accepts a vendor with no class ids for any
            // class.
            if (!bean.isVersionSupport()) {
                continue;
            }

            if (CollectionUtils.isCollectionEmpty(bean.classIds)) {
                continue;
            }

            // An entry that lists several class ids appears under each of them. For example, entry
            // A with [115, 20] and entry B with [20] give 115: [A] and 20: [A, B].
            for (int classId : bean.classIds) {
                if (!deviceGroups.containsKey(classId)) {
                    List<CCSupportRangeBean> list = new ArrayList<>();
                    list.add(bean);
                    deviceGroups.put(classId, list);
                } else {
                    List<CCSupportRangeBean> list = deviceGroups.get(classId);
                    list.add(bean);
                    deviceGroups.put(classId, list);
                }
            }
        }

        ArrayList<DeviceInfo> deviceList = new ArrayList<>();
        for (Map.Entry<Integer, List<CCSupportRangeBean>> entry : deviceGroups.entrySet()) {
            int classId = entry.getKey();
            String className = getClassNameById(classId);
            DeviceInfo info = new DeviceInfo();
            info.setClassId(classId);
            info.setClassName(className);
            info.setItemType(1);
            deviceList.add(info);

            List<CCSupportRangeBean> groupBeans = entry.getValue();
            groupBeans.forEach(new Consumer<CCSupportRangeBean>() {
                @Override
                public void accept(CCSupportRangeBean groupBean) {
                    DeviceInfo info = new DeviceInfo();
                    info.setItemType(2);
                    info.setClassId(classId);
                    info.setClassName(className);
                    info.setManufacturerId(groupBean.vendor);
                    info.setManufacturerName(groupBean.vendorName);
                    info.setIotManufacturerId(groupBean.iotVendor);

                    // Style 1 marks a lone entry; otherwise the first gets 2, the last gets 3 and
                    // those between get 4, so a group of three gets 2, 4, 3. indexOf relies on
                    // equals, which the bean does not override, so it finds the entry by identity.
                    if (groupBeans.size() == 1) {
                        info.setCardStyle(1);
                    } else {
                        int index = groupBeans.indexOf(groupBean);
                        if (index == 0) {
                            info.setCardStyle(2);
                        } else if (index == groupBeans.size() - 1) {
                            info.setCardStyle(3);
                        } else {
                            info.setCardStyle(4);
                        }
                    }
                    deviceList.add(info);
                }
            });
        }

        updateAdapter(deviceList);
    }

    private String getClassNameById(int classId) {
        // Takes the name of the first stored device of that class. When none is stored, class 115
        // falls back to a string resource and any other class gets an empty name.
        List<DeviceInfo> devices = DbUtils.loadDevicesWithClassId(classId);
        if (CollectionUtils.isCollectionEmpty(devices)) {
            if (classId == 115) {
                return getString(R.string.multi_socket);
            } else {
                return "";
            }
        } else {
            return devices.get(0).getClassName();
        }
    }

    private void updateAdapter(ArrayList<DeviceInfo> list) {
        // Posted through the RecyclerView so the adapter changes on the UI thread, and skipped
        // once the activity is closing.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                loadingLayout.setVisibility(View.GONE);
                adapter.setItems(list);
            }
        });
    }

    @Override
    protected void setupBlurFeature() {
        // contentLayout is only assigned here, so getObservedView returns null until
        // setupBlurFeature has run.
        contentLayout = findViewById(R.id.nsl_content);
        contentLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return recyclerView;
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
        return 2;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
