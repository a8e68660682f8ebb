/*
 * Shows a car screen with two three-column grids, one for the account's scenes and one for its
 * devices, plus loading, no-content and network-error states. loadData checks the network and the
 * login, then requestDevices runs a static chain of calls: a scene-support query, a device list
 * query and a status fetch. Its filtered result fills deviceList, and loadScenes then queries
 * scenes, fills sceneList and lets refreshLayouts choose which sections to show. Refresh and RxBus
 * events re-enter this path at different points, sharing deviceList, sceneList and the cached
 * openId and accessToken, and the layout updates after requests are posted with runOnUiThread.
 */
package com.vivo.vhome.carNetworking;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;
import com.vivo.springkit.nestedScroll.nestedrefresh.OnRefreshListener;
import com.vivo.vhome.R;
import com.vivo.vhome.carNetworking.view.CarDeviceAdapter;
import com.vivo.vhome.carNetworking.view.CarGridLayoutManager;
import com.vivo.vhome.carNetworking.view.SceneAdapter;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneAction;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.ResponseSceneSupport;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.ui.BaseNoTitleActivity;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.RefreshLoadMoreUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarMainActivity extends BaseNoTitleActivity {

    private NestedScrollRefreshLoadMoreLayout refreshLayout;
    private TextView sceneTitle;
    private RecyclerView sceneRecycler;
    private SceneAdapter sceneAdapter;
    private TextView deviceTitle;
    private RecyclerView deviceRecycler;
    private CarDeviceAdapter deviceAdapter;
    private View noContentLayout;
    private View scrollView;
    private View loadingLayout;
    private View networkErrorLayout;

    /**
     * Devices from the latest completed device request. It is cleared on every response, so a
     * failed request leaves it empty rather than keeping the previous entries.
     */
    private ArrayList<DeviceInfo> deviceList = new ArrayList<>();
    /**
     * Holds either the scenes of type 4 from SceneManager or, when there are none, a single
     * recommended scene built from local devices; refreshLayouts and updateSceneLayout read it.
     */
    private List<SceneData> sceneList = new ArrayList();
    /**
     * Account snapshot written only by loadData, after its network and login checks pass.
     * isAccountChanged compares it with the live account, so while it is still null any logged-in
     * account counts as changed.
     */
    private String openId;
    private String accessToken;

    /**
     * initViews has to run before loadData because the show helpers used there touch the views
     * found in initViews. The RxBus registration made here is undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_main);
        initViews();
        RxBus.getInstance().register(this);
        VHomeLog.info("CarMainActivity","onCreate RxBus.getInstance().register");
        loadData(true);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        // The refresh listener set here behaves in three ways. Offline, it shows a toast and ends
        // the refresh; logged out, it only ends it. Logged in, it starts requestDevices with
        // isRefreshDevice false, so the refresh indicator is stopped later by loadScenes.
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils2.isNetworkConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error_tips), Toast.LENGTH_SHORT).show();
                    finishRefresh(false);
                } else if (AccountManager2.getInstance().isLoggedIn()) {
                    RefreshLoadMoreUtils.recordRefreshTime();
                    requestDevices(currentOpenId(), currentAccessToken(), false);
                } else {
                    finishRefresh(false);
                }
            }
        });
        View view = findViewById(R.id.scrollview);
        NestedScrollUtils.setupNestedScroll(getApplicationContext(), view, true);
        sceneTitle = findViewById(R.id.car_scene_title);
        sceneRecycler = findViewById(R.id.recycler_view_scene);
        sceneAdapter = new SceneAdapter(this);
        // Both grids use the same three-column layout manager type, each with its own instance.
        CarGridLayoutManager sceneLayoutManager = new CarGridLayoutManager(this, 3);
        sceneRecycler.setLayoutManager(sceneLayoutManager);
        sceneRecycler.setAdapter(sceneAdapter);
        deviceTitle = findViewById(R.id.car_device_title);
        deviceRecycler = findViewById(R.id.recycler_view_device);
        deviceAdapter = new CarDeviceAdapter(this);
        CarGridLayoutManager deviceLayoutManager = new CarGridLayoutManager(this, 3);
        deviceRecycler.setLayoutManager(deviceLayoutManager);
        deviceRecycler.setAdapter(deviceAdapter);
        noContentLayout = findViewById(R.id.no_content_layout);
        scrollView = findViewById(R.id.scrollview);
        loadingLayout = findViewById(R.id.loading_layout);
        networkErrorLayout = findViewById(R.id.network_error_layout);
    }

    /**
     * Entry point for a full reload. Offline it shows the network error view and logged out it
     * shows the no-content view, neither making any request. Otherwise it caches the account and
     * starts the device request, and a load of true also shows the loading view first.
     */
    private void loadData(boolean load){
        if (!NetworkUtils2.isNetworkConnected()) {
            showNetworkError();
            return;
        }
        VHomeLog.warn("CarMainActivity", "isLogin " + AccountManager2.getInstance().isLoggedIn());
        if (!AccountManager2.getInstance().isLoggedIn()) {
            showNoContent();
            return;
        }
        openId = currentOpenId();
        accessToken =  currentAccessToken();
        if(load){
            showLoading();
        }
        requestDevices(currentOpenId(), currentAccessToken(), false);
    }

    /**
     * Runs the device chain and refills deviceList. With isRefreshDevice true only the device grid
     * is redrawn; with false it continues into loadScenes, which also ends the refresh and picks
     * the visible sections. The finishing check is repeated inside the callback because the
     * activity may close while the request is in flight.
     */
    private void requestDevices(String mOpenId, String mAccessToken, boolean isRefreshDevice) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        requestIotDeviceList(mOpenId, mAccessToken, new RequestHelper.ResultCallback2<ArrayList<DeviceInfo>>() {
            @Override
            public void onResponse(ArrayList<DeviceInfo> value) {
                VHomeLog.info("CarMainActivity", "requestIotDeviceList onResponse " + value);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                deviceList.clear();
                // A null or empty response, which is what every failure in the chain delivers,
                // leaves deviceList empty. Each kept device is marked with item type 3,
                // common-device true and display end 1 before it is shown.
                if (!CollectionUtils.isCollectionEmpty(value)) {
                    for (DeviceInfo item : value) {
                        item.setItemType(3);
                        item.setCommonDevice(true);
                        item.setDisplayEnd(1);
                    }
                    deviceList.addAll(value);
                }
                if (isRefreshDevice) {
                    updateDeviceLayout();
                } else {
                    loadScenes();
                }
            }
        });
    }

    /**
     * 加载智能场景
     */
    private void loadScenes() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The callback ends the refresh and redraws the layouts whether or not the query
        // succeeded. On failure prepareSceneList is skipped, so sceneList keeps its previous
        // contents.
        SceneManager.getInstance().queryMyScenes(new SceneManager.ResultCallback() {
            @Override
            public void onResponse(boolean result, String message) {
                if (result) {
                    prepareSceneList();
                }
                finishRefresh(true);
                refreshLayouts();
            }
        });
    }

    /**
     * Rebuilds sceneList from SceneManager's scenes of type 4. Only when there are none does it
     * fall back to one recommended scene made from local devices; if those are missing too, the
     * list stays empty.
     */
    private void prepareSceneList() {
        sceneList.clear();
        List<SceneData> scenes = SceneManager.getInstance().getScenesByType(4);
        if (!CollectionUtils.isCollectionEmpty(scenes)) {
            sceneList.addAll(scenes);
        }
        if (CollectionUtils.isCollectionEmpty(sceneList)) {
            List<DeviceInfo> infos = loadLocalDevices();
            if (!CollectionUtils.isCollectionEmpty(infos)) {
                SceneData sceneData = buildRecommendScene(infos);
                if (sceneList == null) {
                    sceneList = new ArrayList<>();
                }
                sceneList.add(sceneData);
            }
        }
    }

    /**
     * Chooses between the no-content view and the content view. showContent makes both sections
     * visible first, and the two update calls then hide whichever list is empty. Because this
     * runnable already runs on the UI thread, their nested runOnUiThread calls execute at once,
     * which keeps that order.
     */
    private void refreshLayouts() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isCollectionEmpty(deviceList)
                        && CollectionUtils.isCollectionEmpty(sceneList)) {
                    showNoContent();
                    return;
                }
                showContent();
                updateDeviceLayout();
                updateSceneLayout();
            }
        });
    }

    /**
     * Hides the device title and grid when deviceList is empty; otherwise it hands the list to the
     * adapter and shows them. The device status event path also calls it on its own.
     */
    private void updateDeviceLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VHomeLog.debug("CarMainActivity", "updateDeviceLayout mDeviceInfos " + deviceList);
                if (CollectionUtils.isCollectionEmpty(deviceList)) {
                    setDeviceVisible(false);
                } else {
                    deviceAdapter.setDevices(deviceList);
                    setDeviceVisible(true);
                }
            }
        });
    }

    private void updateSceneLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VHomeLog.debug("CarMainActivity", "updateSceneLayout mSceneDatas " + sceneList);
                if (CollectionUtils.isCollectionEmpty(sceneList)) {
                    setSceneVisible(false);
                } else {
                    // A list of exactly one scene whose id is zero or below gets the recommended
                    // title. For example, a single scene with id 0 shows the recommend title,
                    // while two scenes with any ids show the my-scene title.
                    if (sceneList.size() == 1 && sceneList.get(0).getSceneId() <= 0) {
                        sceneTitle.setText(R.string.car_recommend_scene_title);
                    } else {
                        sceneTitle.setText(R.string.car_my_scene);
                    }
                    sceneAdapter.setScenes(sceneList);
                    setSceneVisible(true);
                }
            }
        });
    }

    /**
     * Builds an unsaved scene of type 4 whose name comes from resources. It has one condition
     * holding one control, and the control's device list has one entry per input device, copying
     * uid, name, logo URL and room name. When a power function is found for a device, its control
     * properties get one pair mapping that function's property name to its current value;
     * otherwise the entry carries no control properties.
     */
    private SceneData buildRecommendScene(List<DeviceInfo> devices) {
        SceneData data = new SceneData();
        data.setSceneName(getString(R.string.car_recommend_scene_name));
        data.setSceneType(4);
        SceneData.ConditionAndControlListBean condition = new SceneData.ConditionAndControlListBean();
        SceneAction control = new SceneAction();
        List<DevicesBean> devicesList = new ArrayList<>();
        if (!CollectionUtils.isCollectionEmpty(devices)) {
            for (int i = 0; i < devices.size(); i++) {
                DevicesBean deviceData = new DevicesBean();
                deviceData.setDeviceId(devices.get(i).getDeviceUid());
                deviceData.setDeviceName(devices.get(i).getName());
                deviceData.setProductImg(devices.get(i).getLogoUrl());
                deviceData.setRoomName(devices.get(i).getRoomName());
                FunctionData functionData = findPowerFunction(deviceData.getDeviceId());
                if (functionData != null) {
                    Map<String, String> controlProperties = new HashMap<>();
                    controlProperties.put(functionData.getPropertyName(), functionData.getCurVal());
                    deviceData.setControlProperties(controlProperties);
                }
                devicesList.add(deviceData);
            }
        }
        control.setDevices(devicesList);
        condition.setControl(control);
        List<SceneData.ConditionAndControlListBean> conditionAndControlList = new ArrayList<>();
        conditionAndControlList.add(condition);
        data.setConditionAndControlList(conditionAndControlList);
        return data;
    }

    /**
     * Looks up the device's scene-support data, keeps the level-1 functions via SceneUtils and
     * takes the first one. It returns null when there is no support data or no functions. When the
     * chosen function has an empty current value, it is flagged with setPowerOn(true) before being
     * returned.
     */
    private FunctionData findPowerFunction(String deviceId) {
        SceneSupportData supportData = SceneSupportManager.getInstance().getSupportData(deviceId);
        if (supportData == null) {
            return null;
        }
        ArrayList<FunctionData> functionDatas = supportData.getFunctions();
        if (CollectionUtils.isCollectionEmpty(functionDatas)) {
            VHomeLog.info("CarMainActivity", "[updateData] mFunctionDataList is empty");
            return null;
        }
        functionDatas = SceneUtils.filterByLevel(functionDatas, 1);
        FunctionData functionData = SceneUtils.getFirstFunction(functionDatas);
        if (functionData != null && TextUtils.isEmpty(functionData.getCurVal())) {
            functionData.setPowerOn(true);
        }
        return functionData;
    }

    /**
     * Reads the stored devices for the current account and returns null when there are none.
     * Otherwise it keeps only devices without intelligent functions that still have scene-support
     * data, so the result may be an empty list. prepareSceneList treats null and empty the same
     * way.
     */
    private List<DeviceInfo> loadLocalDevices() {
        VHomeLog.warn("CarMainActivity", "mOpenId = " + currentOpenId());
        List<DeviceInfo> deviceInfoList = DbUtils.loadDeviceList(currentOpenId());
        if (CollectionUtils.isCollectionEmpty(deviceInfoList)) {
            VHomeLog.warn("CarMainActivity", "list is null ");
            return null;
        }
        List<DeviceInfo> infos = new ArrayList<>();
        VHomeLog.warn("CarMainActivity","initDeviceInfo = size "+deviceInfoList.size());
        for (DeviceInfo device : deviceInfoList) {
            if (!SceneSupportManager.getInstance().hasIntelligentFunctions(device)
                    && SceneSupportManager.getInstance().getSupportData(device.getDeviceUid()) != null) {
                infos.add(device);
            }
        }
        return infos;
    }

    /**
     * First step of the static device chain, which queries scene support with the account from
     * AccountManager2. It reports null to the callback if the response is missing, fails the
     * session check or is not a success. On success it builds powerMap from stored support data
     * and passes it to the next step.
     */
    public static void requestIotDeviceList(String mOpenId, String mAccessToken, final RequestHelper.ResultCallback2<ArrayList<DeviceInfo>> callback) {
        RequestHelper.querySceneSupport(AccountManager2.getInstance().getOpenId(),
                AccountManager2.getInstance().getAccessToken(), new RequestHelper.ResultCallback2<ResponseSceneSupport>() {
                    @Override
                    public void onResponse(ResponseSceneSupport sceneSupportResponse) {
                        if (sceneSupportResponse == null) {
                            VHomeLog.debug("CarMainActivity", "[requestIotDeviceList] sceneSupportResponse null");
                            callback.onResponse(null);
                            return;
                        }
                        if (sceneSupportResponse.isSessionCheckFail()) {
                            VHomeLog.debug("CarMainActivity", "[requestIotDeviceList] session Check Fail");
                            callback.onResponse(null);
                            return;
                        }
                        if (!sceneSupportResponse.isSuccess()) {
                            VHomeLog.debug("CarMainActivity", "[queryIotDevice] querySceneSupport net error");
                            callback.onResponse(null);
                            return;
                        }
                        // powerMap gets the id of each device whose stored support data has a
                        // function with property name power. The inner loop stops at the first
                        // match, so each id is put once with the value true.
                        ArrayList<SceneSupportData> sceneSupportList = DbUtils.loadSceneSupportDatas();
                        Map<String, Boolean> powerMap = new HashMap<>();
                        for (SceneSupportData item : sceneSupportList) {
                            ArrayList<FunctionData> functions = item.getFunctions();
                            if (CollectionUtils.isCollectionEmpty(functions)) {
                                continue;
                            }
                            for (FunctionData function : functions) {
                                if ("power".equals(function.getPropertyName())) {
                                    powerMap.put(String.valueOf(item.getDeviceId()), true);
                                    break;
                                }
                            }
                        }
                        requestDeviceList(powerMap, callback);
                    }
                });
    }

    /**
     * Queries the account's devices into the devices list, passing 0, and reports null for any
     * code other than 200. On 200 the result is synced into the database before use. An empty list
     * is reported as an empty list rather than null; otherwise the status step follows.
     */
    private static void requestDeviceList(final Map<String, Boolean> powerMap, final RequestHelper.ResultCallback2<ArrayList<DeviceInfo>> callback) {
        final ArrayList<DeviceInfo> devices = new ArrayList<>();
        RequestHelper.queryDevices(AccountManager2.getInstance().getOpenId(),
                AccountManager2.getInstance().getAccessToken(), 0, devices, new RequestHelper.CodeCallback() {
                    @Override
                    public void onResponse(int code) {
                        if (code != 200) {
                            callback.onResponse(null);
                            VHomeLog.debug("CarMainActivity", "[requestDeviceList] onResponse fail");
                            return;
                        }
                        DbUtils.syncAddedDevice(AccountManager2.getInstance().getOpenId(), devices);
                        if (CollectionUtils.isCollectionEmpty(devices)) {
                            callback.onResponse(devices);
                            VHomeLog.debug("CarMainActivity", "[requestDeviceList] device null");
                            return;
                        }
                        queryDeviceStatus(powerMap, callback);
                    }
                });
    }

    /**
     * Fetches live statuses and merges them into the stored device list, reporting null when the
     * status result is null or empty. Stored devices with manufacturer vivo_watch or vivo_tws are
     * skipped. Of the rest, only those whose uid is in deviceIds or whose manufacturer is
     * dahua_lechange are kept, in stored order, and each status entry with a matching uid copies
     * its status and power state onto the kept device.
     */
    private static void queryDeviceStatus(final Map<String, Boolean> deviceIds, final RequestHelper.ResultCallback2<ArrayList<DeviceInfo>> callback) {
        DeviceStatusManager.getInstance().fetchDeviceStatus(new DeviceStatusManager.DeviceStatusCallback() {
            @Override
            public void deviceStatusResult(ArrayList<DeviceInfo> value) {
                if (CollectionUtils.isCollectionEmpty(value)) {
                    callback.onResponse(null);
                    VHomeLog.debug("CarMainActivity", "[queryIotDeviceStatus] onResponse fail");
                    return;
                }
                LinkedHashMap<String, DeviceInfo> infoMap = new LinkedHashMap<>();
                ArrayList<DeviceInfo> infos = DbUtils.loadDeviceList(AccountManager2.getInstance().getOpenId());
                ArrayList<DeviceInfo> result = new ArrayList<>();
                if (!CollectionUtils.isCollectionEmpty(infos)) {
                    for (DeviceInfo e : infos) {
                        if (TextUtils.equals(e.getManufacturerId(), "vivo_watch")) {
                            continue;
                        }
                        if (TextUtils.equals(e.getManufacturerId(), "vivo_tws")) {
                            continue;
                        }
                        if (deviceIds.containsKey(e.getDeviceUid()) || "dahua_lechange".equals(e.getManufacturerId())) {
                            result.add(e);
                            infoMap.put(e.getDeviceUid(), e);
                        }
                    }
                }
                for (DeviceInfo e : value) {
                    DeviceInfo info = infoMap.get(e.getDeviceUid());
                    if (info != null) {
                        info.setStatus(e.getStatus());
                        info.setPowerState(e.getPowerState());
                        // Devices listed in deviceIds get an empty power state replaced with off;
                        // all other kept devices have it cleared. For example, a dahua_lechange
                        // device absent from deviceIds ends up with power state "" even if its
                        // status carried a value.
                        if (deviceIds.containsKey(info.getDeviceUid())) {
                            // 该字段为空的话，重置为关
                            if (TextUtils.isEmpty(info.getPowerState())) {
                                info.setPowerState("off");
                            }
                        } else {
                            info.setPowerState("");
                        }
                    }
                }
                callback.onResponse(result);
            }
        });
    }

    /**
     * Has the public (View) signature that an XML onClick attribute requires, and simply performs
     * a back press.
     */
    public void back(View v) {
        onBackPressed();
    }

    private String currentOpenId() {
        return AccountManager2.getInstance().getOpenId();
    }

    private String currentAccessToken() {
        return AccountManager2.getInstance().getAccessToken();
    }

    /**
     * resetRefreshState runs on every resume and after an account switch. It does nothing until
     * initViews has set refreshLayout.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetRefreshState();
    }

    private void resetRefreshState() {
        if (refreshLayout != null) {
            refreshLayout.c(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    /**
     * A null event is ignored. 4113 reruns the device request but redraws only the device grid,
     * and 4097 reloads with the loading view only when the cached account differs from the live
     * one. 4098 shows no content, and 4105 reloads only from the error or empty state. The four
     * scene types rebuild scenes from SceneManager without a network query, 4116 and 4180 rerun
     * the full device and scene path, and other types are ignored.
     */
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if(event == null){
            return;
        }
        switch (event.getEventType()) {
            case 4113: {
                VHomeLog.debug("CarMainActivity","EVENT_DEVICE_STATUS");
                requestDevices(currentOpenId(), currentAccessToken(), true);
                break;
            }
            case 4097: {
                VHomeLog.debug("CarMainActivity","normalEvent EVENT_ACCOUNT");
                if (isAccountChanged()) {
                    loadData(true);
                    resetRefreshState();
                }
                break;
            }
            case 4098: {
                VHomeLog.debug("CarMainActivity","EVENT_ACCOUNT_EXPIRED");
                showNoContent();
                break;
            }
            case 4105: {
                // isShown is true only when the view and all its ancestors are visible, so a
                // reload happens only from the error or empty state, not while content is on
                // screen.
                if (networkErrorLayout.isShown() || noContentLayout.isShown()) {
                    loadData(true);
                }
                break;
            }
            case 4101:
            case 4131:
            case 4178:
            case 4179: {
                VHomeLog.debug("CarMainActivity","normalEvent scene " + event.getEventType());
                prepareSceneList();
                updateSceneLayout();
                break;
            }
            case 4116:
            case 4180: {
                requestDevices(currentOpenId(), currentAccessToken(), false);
                break;
            }
        }
    }

    /**
     * True when either the open id or the access token differs from the values cached by loadData.
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean isAccountChanged() {
        return !TextUtils.equals(openId, currentOpenId()) || !TextUtils.equals(accessToken, currentAccessToken());
    }

    /**
     * Each show helper sets all five areas explicitly, so the result does not depend on the
     * previous state. Only showContent shows the scene and device sections together.
     */
    private void showNoContent() {
        setNoContentVisible(true);
        setSceneVisible(false);
        setNetworkErrorVisible(false);
        setDeviceVisible(false);
        setLoadingVisible(false);
    }

    private void showContent() {
        setSceneVisible(true);
        setDeviceVisible(true);
        setNetworkErrorVisible(false);
        setNoContentVisible(false);
        setLoadingVisible(false);
    }

    private void showNetworkError() {
        setNetworkErrorVisible(true);
        setNoContentVisible(false);
        setSceneVisible(false);
        setDeviceVisible(false);
        setLoadingVisible(false);
    }

    private void showLoading() {
        setLoadingVisible(true);
        setNetworkErrorVisible(false);
        setNoContentVisible(false);
        setSceneVisible(false);
        setDeviceVisible(false);
    }

    private void setNoContentVisible(boolean visible) {
        if(visible){
            noContentLayout.setVisibility(View.VISIBLE);
        }else {
            noContentLayout.setVisibility(View.GONE);
        }
    }

    private void setSceneVisible(boolean visible){
        if(visible){
            sceneTitle.setVisibility(View.VISIBLE);
            sceneRecycler.setVisibility(View.VISIBLE);
        }else {
            sceneTitle.setVisibility(View.GONE);
            sceneRecycler.setVisibility(View.GONE);
        }
    }

    private void setDeviceVisible(boolean visible){
        if(visible){
            deviceTitle.setVisibility(View.VISIBLE);
            deviceRecycler.setVisibility(View.VISIBLE);
        }else {
            deviceTitle.setVisibility(View.GONE);
            deviceRecycler.setVisibility(View.GONE);
        }
    }

    private void setLoadingVisible(boolean visible){
        if(visible){
            loadingLayout.setVisibility(View.VISIBLE);
        }else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void setNetworkErrorVisible(boolean visible) {
        if(visible){
            networkErrorLayout.setVisibility(View.VISIBLE);
        }else {
            networkErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the refresh-ending call to the UI thread, since it is reached from request callbacks
     * as well as from the refresh listener. RefreshLoadMoreUtils applies its minimum delay before
     * the refresh ends.
     */
    private void finishRefresh(final boolean loadData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RefreshLoadMoreUtils.finishRefreshWithMinDelay(refreshLayout);
            }
        });
    }

    /**
     * Walks grantResults and permissions in parallel, two arrays Android passes with equal length,
     * and reports each permission's grant state. Nothing is reported once the activity is
     * finishing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (isFinishing()) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            boolean result = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean showRationale = PermissionManager.shouldShowRationale(this, permissions[i]);
            onPermissionResult(permissions[i], result, showRationale);
        }
    }

    /**
     * Reports each permission result with request code 0, taken from defaultRequestCode.
     */
    public void onPermissionResult(String permission, boolean result, boolean showRationale) {
        PermissionManager.reportPermissionStatus(defaultRequestCode(), permission, result);
    }

    private int defaultRequestCode() {
        return 0;
    }
}
