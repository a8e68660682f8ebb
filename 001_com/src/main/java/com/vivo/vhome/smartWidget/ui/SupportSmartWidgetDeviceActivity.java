/*
 * Lists one manufacturer's devices of one device class that have a smart component, using the
 * "manufacturer_info" and "class_id" extras that SupportSmartWidgetVendorActivity puts into its
 * intent. onCreate sets up the list and blur support, then loadData queries the database on
 * HeavyWorkerThread. The worker filters the rows and hands the title and list to UI-thread
 * runnables; each runnable checks again that the activity is still alive. The adapter created
 * there is released in onDestroy.
 */
package com.vivo.vhome.smartWidget.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.smartWidget.ui.adapter.SmartWidgetDevicesAdapter;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

public class SupportSmartWidgetDeviceActivity extends BaseActivity {

    private RecyclerView mSupportListView;
    /**
     * Assigned only inside the delayed UI runnable, so it is still null if the activity is
     * destroyed before loading finishes; onDestroy checks for that.
     */
    private SmartWidgetDevicesAdapter mAdapter;
    private NestedScrollLayout mNestedScrollLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_smart_widget);

        ManufacturerInfo manufacturerInfo = (ManufacturerInfo) IntentUtils2.getSerializableExtraSafe(getIntent(), "manufacturer_info");
        // Defaults to -1 when the intent has no class id; the loop in loadData then keeps only
        // devices whose getClassId() equals -1.
        int classId = IntentUtils2.getIntExtraSafe(getIntent(), "class_id", -1);
        mSupportListView = findViewById(R.id.support_listView);
        mSupportListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Runs after mSupportListView is assigned, because getCalcBlurView and getExtendedView
        // return that field and would return null before it.
        setupBlurFeature();
        loadData(manufacturerInfo, classId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.release();
        }
    }

    private void loadData(ManufacturerInfo manufacturerInfo, int classId) {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // The worker may start after the user has left, so the database query is skipped
                // for a closing screen.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                List<DeviceInfo>  deviceInfoList = DbUtils.loadDevicesWithClassId(manufacturerInfo.getManufacturerId(), classId);
                if (CollectionUtils.isCollectionEmpty(deviceInfoList)) {
                    // A null or empty result reaches the adapter as null, and the title keeps
                    // whatever value it had.
                    updateListView(null);
                } else {
                    // The title comes from the first row only; if the query returns three devices,
                    // only the first one's short name is shown.
                    String manufacturerShortName = deviceInfoList.get(0).getManufacturerShortName();
                    updateTitle(manufacturerShortName);
                    List<DeviceInfo> filterList = new ArrayList<>();
                    for (DeviceInfo deviceInfo : deviceInfoList) {
                        // With five rows of which two have a smart component, the adapter receives
                        // two devices.
                        if (classId == deviceInfo.getClassId() && VHomeUtils.hasSmartComponent(deviceInfo)) {
                            filterList.add(deviceInfo);
                        }
                    }

                    updateListView(filterList);
                    // Clears only the query result; filterList is a separate list, so the
                    // adapter's data is unaffected.
                    deviceInfoList.clear();
                }
            }
        });
    }

    private void updateTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mTitleView.setTitle(title);
            }
        });
    }

    private void updateListView(final List<DeviceInfo> deviceInfoList) {
        // Posting through mTitleView runs the runnable on the UI thread 50 ms later, so the
        // runOnUiThread title update queued just before it normally runs first.
        mTitleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mAdapter = new SmartWidgetDevicesAdapter(getApplicationContext(), deviceInfoList);
                mSupportListView.setAdapter(mAdapter);
            }
        }, 50);
    }


    @Override
    protected void setupBlurFeature() {
        mNestedScrollLayout = (NestedScrollLayout) this.findViewById(R.id.nsl_content);
        mNestedScrollLayout.setAllowedListenOutOfChild(true);

        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return mSupportListView;
    }

    @Override
    public View getExtendedView() {
        return mSupportListView;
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
