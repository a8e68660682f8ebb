/*
 * Lets the user choose what triggers a scene: manual run, a time, a location, or a smart device's
 * state. Launched with a SceneInfo in "scene_item", it works in edit mode: each choice changes
 * that scene's condition and returns the scene under "scene_info" through setResult. Without it,
 * it works in create mode: each choice opens further selection screens, and onActivityResult
 * builds a new SceneInfo and opens the scene editor. The device list holds the owner's devices
 * that have supported scene functions and are not already in the edited scene's smart condition.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vivo.vhome.R;
import com.vivo.vhome.aiengine.SceneGeoFenceManager;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SceneActionInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.db.SmartSceneSupportInfo;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.ui.adapter.DeviceListAdapter;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.ui.widget.SmallTitleLayout;
import com.vivo.vhome.ui.widget.SmartItemLayout;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ListUtils;
import com.vivo.vhome.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SceneConditioChooseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Container for the smart device section; showDevices hides it when no device qualifies.
     */
    private View smartLayout;

    private SmartItemLayout manuSceneLayout;
    private SmartItemLayout clockSceneLayout;
    private SmartItemLayout locateSceneLayout;

    private ListView deviceListView;
    private DeviceListAdapter deviceAdapter;

    /**
     * Account open id used to query devices and set as owner of a newly built scene; when empty,
     * results for requests 10001 and 10006 are ignored.
     */
    private String ownerId;

    /**
     * Scene being edited, or null when creating; onClick, setupItem and onActivityResult all
     * branch on it, and a lock state other than -1 blocks every entry.
     */
    private SceneInfo sceneInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_scene);
        DataReportHelper.reportSceneAddDetailVisit();
        ownerId = AccountFacade.getInstance().getOpenId();
        Intent intent = getIntent();
        // Only a SceneInfo extra switches to edit mode; any other serializable value leaves
        // sceneInfo null.
        Serializable bean = intent.getSerializableExtra("scene_item");
        if (bean != null && bean instanceof SceneInfo) {
            sceneInfo = (SceneInfo) bean;
        }
        // Order matters: setupItem reads sceneInfo's lock state, and loadDevices needs the views
        // found in initViews and the scene read above.
        initViews();
        loadDevices();
    }

    private void initViews() {
        ScreenUtils.setupWindow(getWindow());
        setLeftIconType(2);
        mTitleView.setBackgroundColor(Color.WHITE);
        manuSceneLayout = findViewById(R.id.manu_scene);
        setupItem(manuSceneLayout, getString(R.string.manu_scene), getString(R.string.manu_run), R.drawable.manu_scene);
        clockSceneLayout = findViewById(R.id.clock_scene);
        setupItem(clockSceneLayout, getString(R.string.clock_scene), getString(R.string.clock_run), R.drawable.clock_scene);
        locateSceneLayout = findViewById(R.id.locate_scene);
        setupItem(locateSceneLayout, getString(R.string.locate_scene), getString(R.string.locate_run), R.drawable.locate_scene);
        // Without geofence support the location entry is hidden, so its click branch cannot be
        // reached.
        if (!SceneGeoFenceManager.isGeofenceSupported(getApplicationContext())) {
            locateSceneLayout.setVisibility(View.GONE);
        }
        manuSceneLayout.setOnClickListener(this);
        clockSceneLayout.setOnClickListener(this);
        locateSceneLayout.setOnClickListener(this);

        smartLayout = findViewById(R.id.smart_layout);

        SmallTitleLayout generalLayout = findViewById(R.id.generic_title_layout);
        SmallTitleLayout deviceLayout = findViewById(R.id.smart_title_layout);
        generalLayout.setTitle(getString(R.string.generic));
        deviceLayout.setTitle(getString(R.string.intelligent_device));
        deviceListView = findViewById(R.id.listview);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter exists only when showDevices found devices, and the list sits inside
                // smartLayout, which is hidden otherwise.
                DeviceInfo item = (DeviceInfo) deviceAdapter.getItem(i);
                // Opens the chosen device's status screen for a result with request value 5; the
                // current scene is not passed, only the device.
                IntentUtils2.startSceneDeviceStatusFirstForResult(SceneConditioChooseActivity.this, item, null, 5);
            }
        });
    }

    private void setupItem(SmartItemLayout smartItemLayout, String title, String tips, int icon) {
        smartItemLayout.setIcon(icon);
        smartItemLayout.setPrimaryText(title);
        smartItemLayout.setSecondaryText(tips);
        smartItemLayout.setCheckVisible(View.VISIBLE);
        // a locked scene shows a lock instead of the arrow
        if (sceneInfo == null || sceneInfo.getLockState() == -1) {
            smartItemLayout.setRightIcon(R.drawable.vigour_ic_btn_arrow_normal_light_svg);
        } else {
            smartItemLayout.setRightIcon(R.drawable.device_lock);
        }
        smartItemLayout.setDividerVisible(View.GONE);
    }

    /**
     * Matches by device id against the smart support list of the edited scene's condition. Returns
     * false in create mode or when that list is null or empty. For example, if the scene's
     * condition holds device "a1", device "a1" returns true and is skipped by loadDevices.
     */
    private boolean isDeviceInScene(DeviceInfo deviceInfo) {
        if (sceneInfo == null || sceneInfo.getConditionInfo() == null
                || ListUtils.isEmpty(sceneInfo.getConditionInfo().getSmartSupportList())) {
            return false;
        }
        List<SmartSceneSupportInfo> smartSceneSupportInfo
                = sceneInfo.getConditionInfo().getSmartSupportList();
        for (SmartSceneSupportInfo support : smartSceneSupportInfo) {
            if (TextUtils.equals(support.getDeviceId(),deviceInfo.getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps a device only if it has supported scene functions and is not already in the scene; no
     * devices means an empty list and a hidden section.
     */
    private void loadDevices() {
        List<DeviceInfo> deviceInfoList = DbUtils.queryDevices(ownerId);
        ArrayList<DeviceInfo> selectInfoList = new ArrayList<>();
        for (DeviceInfo deviceInfo : deviceInfoList) {
            if (SceneSupportManager.getInstance().hasSupportedFunctions(deviceInfo)) {
                if (isDeviceInScene(deviceInfo)) {
                    continue;
                }
                // Copies the live state onto the device so the adapter can show it; with no status
                // info the stored status stays.
                DeviceStatusManager.StatusInfo statusInfo = DeviceStatusManager.getInstance().getDeviceStatusInfo(deviceInfo);
                if (statusInfo != null) {
                    deviceInfo.setStatus(statusInfo.state);
                }
                selectInfoList.add(deviceInfo);
            }
        }
        showDevices(selectInfoList);
    }

    /**
     * Builds a new adapter on each call, replacing any earlier one.
     */
    private void showDevices(ArrayList<DeviceInfo> selectInfoList) {
        if (ListUtils.isEmpty(selectInfoList)) {
            smartLayout.setVisibility(View.GONE);
        } else {
            smartLayout.setVisibility(View.VISIBLE);
            deviceAdapter = new DeviceListAdapter(getApplicationContext(), true);
            deviceAdapter.setDevices(selectInfoList);
            deviceListView.setAdapter(deviceAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // A locked scene ignores every entry, which matches the lock icon setupItem shows.
        if (sceneInfo != null && sceneInfo.getLockState() != -1) {
            return;
        }
        if (v == manuSceneLayout) {
            // Scene and condition both get type 4 so they agree. The edit then returns at once,
            // with no further screen.
            if (sceneInfo != null) {
                sceneInfo.setConditionType(4);
                if (sceneInfo.getConditionInfo() != null) {
                    sceneInfo.getConditionInfo().setConditionType(4);
                }
                Intent intent = new Intent();
                intent.putExtra("scene_info", sceneInfo);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // In create mode, a fresh condition of type 4 goes straight to device selection.
                SceneConditionInfo conditionInfo = new SceneConditionInfo();
                conditionInfo.setConditionType(4);
                IntentUtils2.startSceneDeviceSelect(this, conditionInfo);
            }
            DataReportHelper.reportAddManuSceneClick();
        } else if (v == clockSceneLayout) {
            // In edit mode the existing condition is reset to the current time, e.g. 14:05 when
            // opened at 2:05 pm, before the time picker opens. In create mode null is passed.
            SceneConditionInfo conditionInfo = null;
            if (sceneInfo != null) {
                conditionInfo = sceneInfo.getConditionInfo();
                if (conditionInfo != null) {
                    Calendar ca = Calendar.getInstance();
                    ca.setTimeInMillis(System.currentTimeMillis());
                    conditionInfo.setHour(ca.get(Calendar.HOUR_OF_DAY));
                    conditionInfo.setMinute(ca.get(Calendar.MINUTE));
                }
            }
            IntentUtils2.startSceneConditionSelect(this, conditionInfo, 3);
            DataReportHelper.reportSceneAddTimeClick();
        } else if (v == locateSceneLayout) {
            SceneConditionInfo conditionInfo = null;
            if (sceneInfo != null) {
                conditionInfo = sceneInfo.getConditionInfo();
                if (conditionInfo != null) {
                    // Marks the existing condition as coming from an edit before the location
                    // picker opens; create mode passes null.
                    conditionInfo.setFromEdit(true);
                }
            }
            IntentUtils2.startSceneConditionSelect(this, conditionInfo, 0);
            DataReportHelper.reportSceneAddPositionClick();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a cancelled screen, changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == 10007) {
            //智能设备action选择
            Serializable actionInfo = data.getSerializableExtra("scene_support_data");
            Serializable deviceInfo = data.getSerializableExtra("device_item");
            // Both extras must be present with the right types; otherwise the result is dropped.
            if (actionInfo instanceof SceneSupportData && deviceInfo instanceof DeviceInfo) {
                DeviceInfo deviceInfoData = (DeviceInfo) deviceInfo;
                SceneSupportData actionData = (SceneSupportData) actionInfo;
                SmartSceneSupportInfo smartSceneSupportInfo = new SmartSceneSupportInfo();
                smartSceneSupportInfo.setSupportData(actionData);
                smartSceneSupportInfo.setDeviceInfo(deviceInfoData);

                // Built in both modes but used only in create mode; editing adds the same support
                // info to the scene's existing condition.
                SceneConditionInfo conditionInfo = new SceneConditionInfo();
                conditionInfo.setConditionType(5);
                conditionInfo.addSmartSupportInfo(smartSceneSupportInfo);

                // Editing adds to the scene's smart condition and returns the scene. Creating
                // goes on to action selection with the new condition.
                if (sceneInfo != null) {
                    sceneInfo.setConditionType(5);
                    // Adds to the smart support list rather than replacing it, so earlier device
                    // conditions remain.
                    sceneInfo.getConditionInfo().setConditionType(5);
                    sceneInfo.getConditionInfo().addSmartSupportInfo(smartSceneSupportInfo);
                    Intent intent = new Intent();
                    intent.putExtra("scene_info", sceneInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    IntentUtils2.startSceneDeviceSelect(this, conditionInfo);
                }
            }
        } else if (requestCode == 10001
                || requestCode == 10006) {
            //设置Condition，加入action
            if (TextUtils.isEmpty(ownerId)) {
                return;
            }
            Serializable sceneCodition = data.getSerializableExtra("scene_condition_info");
            Serializable actionBean = data.getSerializableExtra("scene_action_info");
            // Editing replaces the whole condition with the returned one and ignores any returned
            // action.
            if (sceneInfo != null) {
                if (sceneCodition instanceof SceneConditionInfo) {
                    SceneConditionInfo conditionInfo = (SceneConditionInfo) sceneCodition;
                    sceneInfo.setConditionInfo(conditionInfo);
                    sceneInfo.setConditionType(conditionInfo.getConditionType());
                    Intent intent = new Intent();
                    intent.putExtra("scene_info", sceneInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // Creating needs both a condition and an action. It builds a scene owned by
                // ownerId with that single action and opens the editor; this activity stays open.
                if (sceneCodition instanceof SceneConditionInfo
                        && actionBean instanceof SceneActionInfo) {
                    SceneConditionInfo conditionInfo = (SceneConditionInfo) sceneCodition;
                    ArrayList<SceneActionInfo> actions = new ArrayList<>();
                    actions.add((SceneActionInfo) actionBean);
                    SceneInfo defaultScene = new SceneInfo();
                    defaultScene.setOpenId(ownerId);
                    defaultScene.setConditionType(conditionInfo.getConditionType());
                    defaultScene.setConditionInfo(conditionInfo);
                    defaultScene.setActionList(actions);
                    IntentUtils2.startSceneEdit(this, defaultScene);
                }
            }
        }
    }
}
