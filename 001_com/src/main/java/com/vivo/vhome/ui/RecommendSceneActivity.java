/*
 * Builds and saves a recommended scene for one of four scene kinds passed in the intent extra
 * "scene_recommend", using the devices found in the local database. onCreate reads the account
 * ids, sets up the views and starts loadDevices, which gathers scene-capable devices on a worker
 * thread and hands them to updateDeviceList. That step runs on the UI thread, fills deviceList and
 * the adapter, fills in the header texts and picks a scene name that does not clash. Tapping start
 * turns devices that have a uid into actions and calls saveScene. saveScene sends the scene to the
 * server, stores it locally when the server returns 200, and then reports the result.
 */
package com.vivo.vhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SceneActionInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.ui.adapter.DeviceSceneStateAdapter;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.ui.widget.NoContentLayout;
import com.vivo.vhome.ui.widget.SmallTitleLayout;
import com.vivo.vhome.ui.widget.funtouch.BottomDialog;
import com.vivo.vhome.utils.DialogHelper;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The activity's own onClick is empty; the list and the start button each get their own listener
 * in initViews.
 */
public class RecommendSceneActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RecommendSceneActivity";

    private ListView listView = null;

    private String ownerId = "";
    private String homeId = "";

    /**
     * Devices shown in the list, replaced on the UI thread by updateDeviceList. Entries with a uid
     * become scene actions, and entries without one open a product page when tapped.
     */
    private ArrayList<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();

    private DeviceSceneStateAdapter sceneAdapter = null;

    /**
     * Set from the intent, with -1 when the extra is absent. Values 1 to 4 pick the header texts,
     * the background and which enum value each action uses; any other value matches no case.
     */
    private int sceneType = -1;

    /**
     * Starts true and picks the create or save strings in showSaveResult; saveScene writes to the
     * database only while it is true.
     */
    private boolean isCreating = true;

    private SmallTitleLayout startRunTitleLayout;
    private SmallTitleLayout whenTitleLayout;
    private NoContentLayout noContentLayout;
    /**
     * Filled in two places: updateDeviceList sets the owner and name, and the start button sets
     * the condition, actions and type just before saveScene sends it.
     */
    private SceneInfo sceneInfo = new SceneInfo();
    private String sceneName = "";

    private TextView sceneRecommendTv;
    private TextView sceneDescTv;
    private TextView startUsingTv;
    private RelativeLayout topLayout;

    /**
     * Holds either the progress dialog or the scene-full dialog, so dismissLoadingDialog and
     * onDestroy can close whichever one is showing.
     */
    private BottomDialog loadingDialog;

    /**
     * Owner copies of devices, filled by loadDevices on the worker thread and passed to the create
     * report after a successful save.
     */
    private ArrayList<DeviceInfo> ownedDevices = new ArrayList<DeviceInfo>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_scene);
        ownerId = AccountFacade.getInstance().getOpenId();
        // homeId takes the account's access token and is sent as the second argument of
        // RequestHelper.managerScene.
        homeId = AccountFacade.getInstance().getAccessToken();
        Intent intent = getIntent();
        // sceneType must be set before initViews, because the adapter is created with it.
        sceneType = intent.getIntExtra("scene_recommend", -1);
        initViews();
        loadDevices();
    }

    private void initViews() {
        ScreenUtils.setNavigationBarWhite(getWindow());
        setLeftIconType(2);
        mTitleView.setBackgroundColor(getColor(R.color.transparent));
        setRightEnable(false);

        listView = (ListView) findViewById(R.id.listview);
        startRunTitleLayout = (SmallTitleLayout) findViewById(R.id.start_run_title_layout);
        whenTitleLayout = (SmallTitleLayout) findViewById(R.id.when_title_layout);
        noContentLayout = (NoContentLayout) findViewById(R.id.no_content_layout);
        sceneRecommendTv = (TextView) findViewById(R.id.scene_recommad_tv);
        sceneDescTv = (TextView) findViewById(R.id.scene_desc);
        startUsingTv = (TextView) findViewById(R.id.start_using);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        noContentLayout.updateIcon(R.drawable.icon_no_device);
        noContentLayout.updateSubTips(getString(R.string.no_device_run));
        startRunTitleLayout.setTitle(getString(R.string.start_run));
        whenTitleLayout.setTitle(getString(R.string.when));

        sceneAdapter = new DeviceSceneStateAdapter(getApplicationContext(), sceneType);
        listView.setAdapter(sceneAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts header views so that position maps to an index in deviceList. The
                // bounds check ignores taps on headers and any stale position.
                int realPosition = position - (listView != null ? listView.getHeaderViewsCount() : 0);
                if (realPosition >= 0 && deviceList != null && realPosition < deviceList.size()) {
                    DeviceInfo device = deviceList.get(realPosition);
                    // Only entries without a device uid open their product page
                    if (device != null && TextUtils.isEmpty(device.getDeviceUid())) {
                        DataReportHelper.reportSceneLookProductClick(device.getName(), sceneName);
                        IntentUtils2.gotoWebView(RecommendSceneActivity.this.getApplicationContext(), device.getProductUrl(), "");
                    }
                }
            }
        });
        startUsingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one action per device that has a uid and whose type has support data.
                // Devices without a uid, or without support data, are left out of the scene.
                ArrayList<SceneActionInfo> scenedevices = new ArrayList<SceneActionInfo>();

                SceneConditionInfo conditionInfo = new SceneConditionInfo();
                // The condition and the scene use the same condition type 4, so the saved scene
                // carries no trigger other than being run.
                conditionInfo.setSceneType(4);
                RecommendSceneActivity.this.sceneInfo.setConditionType(4);
                RecommendSceneActivity.this.sceneInfo.setCondition(conditionInfo);

                Iterator<DeviceInfo> devicesIt = deviceList.iterator();
                while (devicesIt.hasNext()) {
                    DeviceInfo devInfo = devicesIt.next();
                    if (!TextUtils.isEmpty(devInfo.getDeviceUid())) {
                        SceneSupportData sceneSupportData = SceneSupportManager.getInstance().getSupportData(devInfo.getDeviceType());
                        if (sceneSupportData != null) {
                            SceneActionInfo sceneDeviceInfo = new SceneActionInfo();
                            sceneDeviceInfo.setState(sceneSupportData.getEnable());
                            sceneDeviceInfo.setDeviceName(devInfo.getName());
                            sceneDeviceInfo.setDeviceType(devInfo.getDeviceType());
                            // Only the first function of the support data is used. Its property
                            // name becomes the single key in the action's properties JSON.
                            FunctionData data = sceneSupportData.getFunctions().get(0);
                            JSONObject obj = new JSONObject();
                            ValueInfo valueInfo = null;
                            try {
                                String valName = data.getPropertyName();
                                // Kinds 1 and 4 take enum value 0, and kinds 2 and 3 take enum
                                // value 1. For example, with sceneType 2 and a property "power",
                                // properties becomes {"power": value[1]}. Any other kind leaves
                                // valueInfo null, so properties is "{}".
                                switch (sceneType) {
                                    case 1:
                                    case 4:
                                        valueInfo = data.getValueData().getEnumValue().get(0);
                                        break;
                                    case 2:
                                    case 3:
                                        valueInfo = data.getValueData().getEnumValue().get(1);
                                        break;
                                    default:
                                        break;
                                }
                                if (valueInfo != null) {
                                    sceneDeviceInfo.setControlState(valueInfo.getValView());
                                    obj.putOpt(valName, valueInfo.getVal());
                                }
                                // If any lookup above throws, the catch is empty and the action is
                                // still added with only its state, name and type set.
                                sceneDeviceInfo.setProperties(obj.toString());
                            } catch (Exception e) {
                            }
                            scenedevices.add(sceneDeviceInfo);
                        }
                    }
                }
                RecommendSceneActivity.this.sceneInfo.setActions(scenedevices);
                if (VHomeLog.DEBUG_ENABLED) {
                    VHomeLog.d(TAG, "mSceneInfo=" + sceneInfo);
                }
                // A recommended scene is a manual one (type 4).
                if (RecommendSceneActivity.this.sceneInfo.getSceneType() != 4) {
                    RecommendSceneActivity.this.sceneInfo.setType(4);
                }
                // sceneInfo already has its owner and name from updateDeviceList; the button is
                // enabled only after that has run.
                saveScene();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the database reads on HeavyWorkerThread so the UI thread is not blocked. The result
     * reaches the UI through updateDeviceList.
     */
    private void loadDevices() {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<DeviceInfo> allDevices = new ArrayList<DeviceInfo>();

                ArrayList<DeviceInfo> localDevices = DbUtils.getLocalDevices();
                ArrayList<DeviceInfo> owners = DbUtils.getOwnerDevices(ownerId);
                // ownedDevices is cleared and refilled here, off the UI thread, on each load.
                ownedDevices.clear();
                VHomeLog.d(TAG, "localDevices=" + localDevices);
                VHomeLog.d(TAG, "owers=" + owners);
                if (localDevices != null && localDevices.size() > 0) {
                    Iterator<DeviceInfo> allDeviceIt = localDevices.iterator();
                    while (allDeviceIt.hasNext()) {
                        DeviceInfo allDevice = allDeviceIt.next();
                        if (allDevice == null) {
                            continue;
                        }
                        // Null entries and devices that do not support scenes are skipped, so
                        // neither the list nor the actions include them.
                        if (allDevice.isNotSupportScene()) {
                            continue;
                        }
                        // Prefer the owner's copy of a device when one matches
                        if (owners != null) {
                            Iterator<DeviceInfo> ownerIt = owners.iterator();
                            while (ownerIt.hasNext()) {
                                DeviceInfo owner = ownerIt.next();
                                // Devices are matched by deviceId. The first owner entry that
                                // matches replaces the local entry and is also recorded in
                                // ownedDevices. Devices with no match are kept as the local entry.
                                if (TextUtils.equals(owner.getDeviceId(), allDevice.getDeviceId())) {
                                    allDevice = owner;
                                    ownedDevices.add(allDevice);
                                    break;
                                }
                            }
                        }
                        allDevices.add(allDevice);
                    }
                }
                updateDeviceList(allDevices);
            }
        });
    }

    /**
     * Called from the worker thread. isFinishing is checked before posting and again inside,
     * because the activity may close while the post is queued.
     */
    private void updateDeviceList(final ArrayList<DeviceInfo> devices) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && sceneAdapter != null) {
                    deviceList.clear();
                    deviceList.addAll(devices);
                    // With an empty list the no-content layout is shown in place of the list. The
                    // visibility checks only change views whose state differs.
                    if (deviceList.size() > 0) {
                        if (noContentLayout.getVisibility() == View.VISIBLE) {
                            noContentLayout.setVisibility(View.GONE);
                        }
                        if (listView.getVisibility() == View.GONE) {
                            listView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (noContentLayout.getVisibility() == View.GONE) {
                            noContentLayout.setVisibility(View.VISIBLE);
                        }
                        if (listView.getVisibility() == View.VISIBLE) {
                            listView.setVisibility(View.GONE);
                        }
                    }
                    sceneAdapter.setDevices(deviceList);
                }
                // Joins room name and device name with no separator between them, and puts a comma
                // between devices. For example, Bedroom+Lamp and Hall+Fan give
                // "BedroomLamp,HallFan". isUsable becomes true once any device has a uid.
                String newName = "";
                boolean isUsable = false;
                if (deviceList != null && deviceList.size() > 0) {
                    for (int i = 0; i < deviceList.size(); i++) {
                        if(i == deviceList.size()-1) {
                            newName += deviceList.get(i).getRoomName() + deviceList.get(i).getName();
                        } else {
                            newName += deviceList.get(i).getRoomName() + deviceList.get(i).getName() + ",";
                        }
                        if (!isUsable && !TextUtils.isEmpty(deviceList.get(i).getDeviceUid())) {
                            isUsable = true;
                        }
                    }
                }
                // The start button is enabled only if at least one device can become an action.
                startUsingTv.setEnabled(isUsable);
                // Each kind sets its header text, a description that includes the joined device
                // names, the base sceneName and the top background. For other values sceneName
                // keeps its previous value, which starts as "".
                switch (sceneType) {
                    case 1:
                        sceneRecommendTv.setText(R.string.scence_go_home_model);
                        sceneDescTv.setText(getString(R.string.scence_go_home_desc, newName));
                        sceneName = getString(R.string.scence_go_home);
                        topLayout.setBackgroundResource(R.drawable.scene_go_home_desc);
                        break;
                    case 2:
                        sceneRecommendTv.setText(R.string.scence_leave_home_model);
                        sceneDescTv.setText(getString(R.string.scence_leave_home_desc, newName));
                        sceneName = getString(R.string.scence_leave_home);
                        topLayout.setBackgroundResource(R.drawable.scene_leave_home_desc);
                        break;
                    case 3:
                        sceneRecommendTv.setText(R.string.scence_sleep_model);
                        sceneDescTv.setText(getString(R.string.scence_sleep_desc, newName));
                        sceneName = getString(R.string.scence_sleep);
                        topLayout.setBackgroundResource(R.drawable.scene_sleep_desc);
                        break;
                    case 4:
                        sceneRecommendTv.setText(R.string.scence_get_up_model);
                        sceneDescTv.setText(getString(R.string.scence_get_up_desc, newName));
                        sceneName = getString(R.string.scence_get_up);
                        topLayout.setBackgroundResource(R.drawable.scene_get_up_desc);
                        break;
                    default:
                        break;
                }
                // Counts this owner's scenes of type 4 with the base name. For example, if two
                // already exist, the new name is the base name followed by 3.
                ArrayList<SceneInfo> sceneList = DbUtils.getScenes(ownerId, 4, sceneName);
                if (VHomeLog.DEBUG_ENABLED) {
                    VHomeLog.d(TAG, "sceneList=" + sceneList);
                }
                // Append a number when scenes with this name already exist
                String newSceneName = sceneList != null && sceneList.size() > 0
                        ? sceneName + (sceneList.size() + 1) : sceneName;
                sceneInfo.setOwnerId(ownerId);
                sceneInfo.setSceneName(newSceneName);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes any open dialog before the activity is destroyed, so no window is left attached
        // to it.
        dismissLoadingDialog();
        super.onDestroy();
        VHomeLog.info(TAG, "[onDestroy]");
    }

    private void saveScene() {
        // With no network, a toast is shown and nothing is sent, so no dialog opens.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showResId(R.string.toast_network_not_connected);
            return;
        }
        // Closes any earlier dialog before a new progress dialog replaces the reference.
        dismissLoadingDialog();
        loadingDialog = DialogHelper.showProgressDialog(this, getString(R.string.save_ing));
        RequestHelper.managerScene(ownerId, homeId, sceneInfo, new RequestHelper.CodeCallback() {
            @Override
            public void onCode(int code) {
                // The callback checks isFinishing before touching the database, so a closed
                // activity does not record the scene.
                if (isFinishing()) {
                    return;
                }
                boolean saveDbResult = false;
                // Only code 200 while creating writes the scene locally. A row id above 0 counts
                // as success and triggers the create report with ownedDevices.
                if (code == 200 && isCreating) {
                    long id = DbUtils.addScene(sceneInfo);
                    if (id > 0) {
                        saveDbResult = true;
                    }
                    if (saveDbResult) {
                        DataReportHelper.reportSceneCreate(ownedDevices, sceneInfo);
                    }
                }
                showSaveResult(code, saveDbResult);
            }
        });
    }

    /**
     * Codes 6010, 6012 and 6013 each get their own message. Any other code falls through to the
     * generic branch, where a non-200 code shows the failure toast because dbResult stays false.
     */
    private void showSaveResult(final int code, final boolean dbResult) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                if (code == 6010) {
                    ToastUtils.showResId(R.string.scene_name_repeat_toast);
                } else if (code == 6012) {
                    ToastUtils.showResId(R.string.scene_max_toast);
                } else if (code == 6013) {
                    showSceneFullDialog();
                } else {
                    int successId = isCreating ? R.string.create_scene_success : R.string.save_success;
                    int failId = isCreating ? R.string.create_scene_failed : R.string.save_fail;
                    ToastUtils.showResId(dbResult ? successId : failId);
                    // On success, event 4131 is posted on RxBus and the home screen is started.
                    if (dbResult) {
                        RxBus.getInstance().post(new NormalEvent(4131));
                        IntentUtils2.startHome((Context) RecommendSceneActivity.this);
                    }
                }
            }
        });
    }

    /**
     * The dialog is stored in loadingDialog, so a tag click and onDestroy both close it through
     * dismissLoadingDialog.
     */
    private void showSceneFullDialog() {
        loadingDialog = DialogHelper.showTimeConflictDialog(this, new DialogHelper.TagClickListener() {
            @Override
            protected void onTagClick(int tag) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Cancels only when a dialog exists and is showing, so calling it repeatedly or before any
     * dialog exists does nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }
}
