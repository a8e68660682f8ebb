/*
 * Lets the user pick a device that will act in a scene and returns the resulting action to the
 * caller. It needs a logged-in account id and a condition info in the intent, and otherwise it
 * finishes at once. Devices are loaded from the database on a worker thread, given their current
 * status, and filtered to those with scene-supported functions that are not already in the scene.
 * They are then shown on the UI thread. Tapping a device opens its status screen. When that screen
 * returns with request code 10005 and scene support data, the device becomes a SceneActionInfo
 * that is returned together with the condition info. The tapped device is kept across activity
 * recreation so that this late result can still name it.
 */
package com.vivo.vhome.scene.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SceneActionInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.db.SmartSceneSupportInfo;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.SceneTextUtils;
import com.vivo.vhome.ui.adapter.DeviceListAdapter;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.NoContentLayout;
import com.vivo.vhome.ui.widget.SmallTitleLayout;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ListUtils;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;

public class SceneDeviceSelectActivity extends BaseActivity {
    private static final String TAG = "SceneDeviceSelectActivity";

    private SmallTitleLayout titleLayout;
    private TextView descText;
    private Activity activity = null;
    private ListView listView = null;
    private NoContentLayout noContentLayout;
    private String ownerId = "";
    private DeviceListAdapter deviceAdapter;
    /**
     * Set by a tap and read when the status screen returns, which is why it is saved and restored
     * with the instance state.
     */
    private DeviceInfo selectedDevice = null;
    private ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
    /**
     * These are devices already in the scene, matched by device uid so that they are left out of
     * the list.
     */
    private ArrayList<DeviceInfo> preselectedDevices = new ArrayList<DeviceInfo>();
    private String sceneName;
    private SceneConditionInfo conditionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the status screen is open. Restoring the device here
        // lets onActivityResult still build the action from it.
        if (savedInstanceState != null) {
            Serializable savedDevice = savedInstanceState.getSerializable("selected_device");
            if (savedDevice instanceof DeviceInfo) {
                selectedDevice = (DeviceInfo) savedDevice;
            }
        }
        setContentView(R.layout.activity_scene_device_select);
        if (parseIntent()) {
            setupViews2();
            loadDevices();
            // Reaching this point means parseIntent succeeded, so conditionInfo is non-null.
            DataReportHelper.reportSceneDeviceSelectVisit(conditionInfo.getSceneType());
        } else {
            finish();
        }
    }

    private boolean parseIntent() {
        // activity is set here, before setupViews2 uses it for the adapter and the click handler.
        activity = this;
        ownerId = AccountFacade.getInstance().getOpenId();
        if (TextUtils.isEmpty(ownerId)) {
            return false;
        }

        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        sceneName = intent.getStringExtra("scene_name_info");
        Serializable serializable = intent.getSerializableExtra("scene_condition_info");
        if (serializable instanceof SceneConditionInfo) {
            conditionInfo = (SceneConditionInfo) serializable;
        } else {
            return false;
        }
        Serializable listSerialize = intent.getSerializableExtra("scene_devices");
        // The extra is optional. Elements that are not DeviceInfo are skipped.
        if (listSerialize instanceof ArrayList<?>) {
            for (Object object : (ArrayList<?>) listSerialize) {
                if (object instanceof DeviceInfo) {
                    preselectedDevices.add((DeviceInfo) object);
                }
            }
        }
        return true;
    }

    private void setupViews2() {
        ScreenUtils.setNavigationBarWhite(getWindow());
        setLeftIconType(2);
        setRightEnable(false);
        if (!TextUtils.isEmpty(sceneName)) {
            setCenterText(sceneName);
        }
        mTitleView.setBackgroundColor(Color.TRANSPARENT);
        descText = (TextView) findViewById(R.id.tv);
        titleLayout = (SmallTitleLayout) findViewById(R.id.intellgent_device_title_layout);
        titleLayout.setTitle(getString(R.string.intelligent_device));
        String desc = "";
        // Scene types 1 to 5 each pick their own description. Type 3 inserts the condition result
        // into the string. Type 5 uses the first smart support entry's type, name and condition
        // summary. Any other type, or type 5 with no smart entries, leaves the description empty.
        switch (conditionInfo.getSceneType()) {
            case 4:
                desc = getString(R.string.select_devices_desc_title_manu);
                break;
            case 2:
                desc = getString(R.string.select_devices_desc_title_position_reach);
                break;
            case 1:
                desc = getString(R.string.select_devices_desc_title_position_leave);
                break;
            case 3:
                desc = getString(R.string.select_devices_desc_title_time, conditionInfo.getConditionResult());
                break;
            case 5:
                if (!ListUtils.isEmpty(conditionInfo.getSmartSupportList())) {
                    SmartSceneSupportInfo smartSceneSupportInfo = conditionInfo.getSmartSupportList().get(0);
                    desc = getString(R.string.select_devices_desc_body_sensor, smartSceneSupportInfo.getDeviceType(), smartSceneSupportInfo.getDeviceName(), SceneTextUtils.getSmartSceneDesc(smartSceneSupportInfo));
                }
                break;
            default:
                break;
        }
        descText.setText(desc);
        listView = (ListView) findViewById(R.id.listview);
        noContentLayout = (NoContentLayout) findViewById(R.id.no_content_layout);
        noContentLayout.updateIcon(R.drawable.icon_no_device);
        noContentLayout.updateTips(getString(R.string.no_device_run));

        deviceAdapter = new DeviceListAdapter(activity, false);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerCount = 0;

                if (listView != null) {
                    headerCount = listView.getHeaderViewsCount();
                }

                // List positions include header views, so the header count is subtracted to get an
                // index into devices. For example, with one header, position 1 maps to index 0.
                int realPosition = position - headerCount;

                // Taps on headers, footers or rows beyond the current list are ignored.
                if (realPosition < 0 || devices == null || realPosition >= devices.size()) {
                    return;
                }

                selectedDevice = devices.get(realPosition);

                if (selectedDevice == null) {
                    return;
                }

                int sceneType = conditionInfo.getSceneType();
                // The scene type is passed along so that the status screen can adapt to the kind
                // of condition. A result with request code 10005 is handled in onActivityResult.
                IntentUtils2.startSceneDeviceStatusFirst(activity, selectedDevice, null, sceneType);
            }
        });
    }

    private void loadDevices() {
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<DeviceInfo> deviceList = new ArrayList<>();
                // This runs off the UI thread because it reads the database. Status lookups are
                // also done here, before any UI work.
                ArrayList<DeviceInfo> infoList = DbUtils.loadDeviceList(ownerId);
                if (infoList != null && infoList.size() > 0) {
                    for (DeviceInfo info : infoList) {
                        if (info != null) {
                            DeviceStatusManager.StatusInfo statusInfo = DeviceStatusManager.getInstance().getDeviceStatusInfo(info);
                            if (statusInfo != null) {
                                info.setStatus(statusInfo.state);
                            }
                            // A device is listed only when it has scene-supported functions and is
                            // not already in the scene.
                            if (SceneSupportManager.getInstance().hasSupportedFunctions(info)
                                    && !isPreselected(info.getDeviceUid())) {
                                deviceList.add(info);
                            }
                        }
                    }
                }
                // This is called even with an empty list, so that the no-content view replaces the
                // list.
                showDevices(deviceList);
            }
        });
    }

    private boolean isPreselected(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (preselectedDevices != null && preselectedDevices.size() > 0) {
            for (DeviceInfo info : preselectedDevices) {
                if (deviceId.equals(info.getDeviceUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showDevices(final ArrayList<DeviceInfo> deviceInfos) {
        // The finishing check is repeated inside the posted runnable, because the activity can
        // finish between posting and running.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || deviceAdapter == null) {
                        return;
                    }
                    // devices is changed only on the UI thread, which is also where the click
                    // handler reads it, so the indexes of a tap match what is shown.
                    devices.clear();
                    devices.addAll(deviceInfos);

                    // A non-empty list shows the list and its title and hides the no-content view,
                    // and an empty list does the reverse.
                    if (devices.size() > 0) {
                        if (noContentLayout.getVisibility() == View.VISIBLE) {
                            noContentLayout.setVisibility(View.GONE);
                        }
                        if (listView.getVisibility() == View.GONE) {
                            listView.setVisibility(View.VISIBLE);
                        }
                        titleLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (noContentLayout.getVisibility() == View.GONE) {
                            noContentLayout.setVisibility(View.VISIBLE);
                        }
                        if (listView.getVisibility() == View.VISIBLE) {
                            listView.setVisibility(View.GONE);
                        }
                        titleLayout.setVisibility(View.GONE);
                    }

                    deviceAdapter.setDevices(devices);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a tapped device is saved. With nothing tapped, onCreate leaves selectedDevice null.
        if (selectedDevice != null) {
            outState.putSerializable("selected_device", (Serializable) selectedDevice);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 10005: {
                // The action is built only for an OK result that carries SceneSupportData. Other
                // results keep this screen open.
                if (resultCode == Activity.RESULT_OK) {
                    Serializable serializable = data.getSerializableExtra("scene_support_data");
                    if (serializable instanceof SceneSupportData) {
                        SceneSupportData sceneSupportData = (SceneSupportData) serializable;
                        VHomeLog.logInfo(TAG, "[onActivityResult] " + sceneSupportData.toString());
                        SceneActionInfo actionInfo = new SceneActionInfo();
                        actionInfo.setState(sceneSupportData.getEnable());
                        actionInfo.setProperties(sceneSupportData.getProperties());
                        // This relies on selectedDevice having been set by a tap, or restored in
                        // onCreate, before the status screen returns.
                        actionInfo.setDeviceName(selectedDevice.getName());
                        actionInfo.setDeviceId(selectedDevice.getDeviceUid());
                        actionInfo.setControlState(data.getStringExtra("scene_control_state"));
                        Intent intent = new Intent();
                        intent.putExtra("scene_action_info", actionInfo);
                        // The unchanged condition info is returned alongside the action, so the
                        // caller gets both in one result.
                        intent.putExtra("scene_condition_info", conditionInfo);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void scrollToTop() {
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }
}
