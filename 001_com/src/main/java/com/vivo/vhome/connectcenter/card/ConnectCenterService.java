/*
 * Serves the connect-center card host. It answers requests for a device's card data, refreshes
 * cards, sends card controls to devices and reports each result through the host's callbacks. Card
 * data comes from requestDataByDeviceId, which first looks the device up in the local database and
 * then takes one of two routes. Cloud devices are queried through RequestHelper and turned into a
 * card by generateDeviceInfoByResponse, using a presenter picked by class id. Devices whose
 * manufacturer id is "vivo_matter" are read directly over Matter in queryMatterDevice. Control
 * actions in onServiceDispatch send a command and confirm it, either by polling the cloud status
 * up to MAX_RETRY_TIME times REQUEST_INTERVAL apart or from the Matter call's own result, then
 * answer through sendServiceDispatchCallback; pending delayed refreshes on the main-thread handler
 * and the per-device request timestamps are the state held between calls.
 */
package com.vivo.vhome.connectcenter.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;

import com.google.gson.Gson;
import com.vivo.connectcenter.IBundleMessageCallback;
import com.vivo.connectcenter.ICallbackResult;
import com.vivo.connectcenter.IDeviceResult;
import com.vivo.connectcenter.IScanResultCallback;
import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.connectcenter.common.CommonConstant;
import com.vivo.connectcenter.service.UIService;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.connectcenter.card.bean.CCDeviceDispatch;
import com.vivo.vhome.connectcenter.card.bean.CCMatterLightProperty;
import com.vivo.vhome.connectcenter.card.presenter.CCAirPresenter;
import com.vivo.vhome.connectcenter.card.presenter.CCBasePresenter;
import com.vivo.vhome.connectcenter.card.presenter.CCCameraPresenter;
import com.vivo.vhome.connectcenter.card.presenter.CCLightPresenter;
import com.vivo.vhome.connectcenter.card.presenter.CCMatterBasePresenter;
import com.vivo.vhome.connectcenter.card.presenter.CCMatterLightPresenter;
import com.vivo.vhome.connectcenter.card.presenter.CCMatterSocketPresenter;
import com.vivo.vhome.connectcenter.card.presenter.CCPresenterListener;
import com.vivo.vhome.connectcenter.card.presenter.CCSocketPresenter;
import com.vivo.vhome.connectcenter.card.presenter.CCSwitchPresenter;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.PluginSdkManager;
import com.vivo.vhome.controller.power.ControlResultListener;
import com.vivo.vhome.controller.power.PowerController;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.cluster.LevelControlCluster;
import com.vivo.vhome.matter.cluster.OnOffCluster;
import com.vivo.vhome.matter.feature.FeatureProfile;
import com.vivo.vhome.matter.listener.AttributeCallback;
import com.vivo.vhome.matter.listener.INodeStateCallback;
import com.vivo.vhome.matter.manager.ChipDeviceControllerManager;
import com.vivo.vhome.matter.utils.MatterClusterUtils;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.smartWidget.model.DeviceStatus;
import com.vivo.vhome.smartWidget.model.DeviceStatusResponse;
import com.vivo.vhome.connectcenter.card.bean.MultiPowerBean;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ThreadPoolManager;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codes seen by callers and in card properties follow one scheme: 200 for success, 500 when a
 * control command, a status query or a database lookup fails, 9999 when polling runs out or a
 * Matter or JSON step fails, 404 for a device missing from the local database, and -1 for no
 * network or an unsupported class.
 */
public class ConnectCenterService extends UIService {

    private String TAG = "ConnectCenterService";

    /**
     * 轮询最大次数
     */
    private final int MAX_RETRY_TIME = 6;

    /**
     * 轮询间隔
     */
    private final int REQUEST_INTERVAL = 400;

    /**
     * Bound to the main looper, so the delayed card refresh posted for UPDATE_CARD runs on the
     * main thread. onDestroy removes anything still pending here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps each device id, exactly as the host sent it and so including any "IOT_" prefix, to the
     * SystemClock.elapsedRealtime() of its last accepted refresh in onRequestDeviceConnections.
     * Entries are only removed by onDestroy, so the map gains one entry per distinct id.
     */
    private HashMap<String, Long> mDeviceRequestMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Publishes the base context into the shared static CommonConstant.CONTEXT as soon as the
        // service is created, after the superclass has set itself up.
        CommonConstant.CONTEXT = getBaseContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed card refreshes so none of them runs after the service is gone, and
        // forgets the request timestamps so throttling starts fresh.
        mHandler.removeCallbacksAndMessages(null);
        mDeviceRequestMap.clear();
    }

    /**
     * Scanning is not handled here: the call returns at once without touching either callback, and
     * onStopScan does the same.
     */
    @Override
    protected void onStartScan(ICallbackResult result, IScanResultCallback callback) {

    }

    @Override
    protected void onStopScan(ICallbackResult result) {

    }

    @Override
    protected void bundleTransmit(String s, String s1, Bundle bundle, IBundleMessageCallback iBundleM) {
        VHomeLog.logInfo(TAG, "bundleTransmit s = " + s + iBundleM);
        // The plugin start runs on the shared thread pool with no delay, so the binder call that
        // delivered the bundle returns at once. iBundleM is only logged and is never answered.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only a successful plugin start leads to the broadcast. onError and onTimeout
                    // just log, so in those cases nothing reaches the plugin.
                    PluginSdkManager.getInstance().startSelfFoundPlugin("wja_vivo", new IVOptCallback.Stub() {
                        @Override
                        public void onSccuess(int successCode, String s2) throws RemoteException {
                            VHomeLog.logInfo(TAG, "loadStartSelfFoundPlugin successCode " + successCode + " result = " + s2);
                            Intent intent = new Intent();
                            intent.setAction("com.vivo.plugin.wja_video");
                            Bundle b = new Bundle();
                            // device_id carries the id passed in as s, while iot_app_from and
                            // vivo_device_id are copied from the incoming bundle. Bundle.getString
                            // puts null for a key the bundle lacks.
                            b.putString("device_id", s);
                            b.putString("iot_app_from", bundle.getString("iot_app_from"));
                            b.putString("vivo_device_id", bundle.getString("vivo_device_id"));
                            intent.putExtras(b);
                            sendBroadcast(intent);
                            VHomeLog.logInfo(TAG, "send sendBroadcast wja plugin");
                        }

                        @Override
                        public void onError(int errorCode, String errorData) throws RemoteException {
                            VHomeLog.logInfo(TAG, "preloadPlugin onLoadSdkEnd " + errorCode + " errorData = " + errorData);
                        }

                        @Override
                        public void onTimeout(int c, String s1) throws RemoteException {
                            VHomeLog.logInfo(TAG, "preloadPlugin code " + c + " msg = " + s1);
                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }
                    });
                } catch (Exception e) {
                    // Any exception thrown while asking PluginSdkManager to start the plugin is
                    // logged here and does not propagate out of run().
                    VHomeLog.logErrorWithTag(TAG, "doPost error:" + e);
                }
            }
        }, 0);
    }

    @Override
    protected void onServiceDispatch(String dispatchId, String dispatchJson, ICallbackResult iCallback) {
        VHomeLog.logErrorWithTag(TAG, "[onServiceDispatch], dispatchJson = " + dispatchJson);
        // dispatchJson is parsed into CCDeviceDispatch. serviceId picks the branch below, deviceId
        // names the device and option carries the action's value as text. A serviceId that matches
        // no branch gets no callback at all.
        CCDeviceDispatch deviceDispatch = new Gson().fromJson(dispatchJson, CCDeviceDispatch.class);
        if (TextUtils.equals(deviceDispatch.serviceId, CCConstant.DISPATCH_ACTION.UPDATE_CARD)) {
            // UPDATE_CARD answers through updateUIWithDevice, not through iCallback. The card is
            // reread without the Matter preview card and without status reporting, and is then
            // pushed 600 ms later with the animation flag set.
            requestDataByDeviceId(deviceDispatch.deviceId, false, false, new CCDeviceRequestCallback() {
                @Override
                public void onRequestEnd(DeviceInfo deviceInfo, CCCardDeviceProperty property) {
                    // 延时下刷新UI，为动画播放留出时间
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deviceInfo.setShouldAnim(true);
                            updateUIWithDeviceInner(deviceInfo, property);
                        }
                    }, 600);
                }
            });
        } else if (TextUtils.equals(deviceDispatch.serviceId, CCConstant.DISPATCH_ACTION.TEMPERATURE)) {
            Map<String, Object> map = new HashMap<>();
            // A non-numeric option makes Float.parseFloat throw before any request is sent.
            // Otherwise the value is converted by CCUtils.getTemperature and sent under
            // vivo_std_temperature.
            map.put("vivo_std_temperature", CCUtils.getTemperature(Float.parseFloat(deviceDispatch.option)));
            RequestHelper.controlWidgetDevice(deviceDispatch.deviceId, map, new RequestHelper.ResultCallback() {
                @Override
                public void onResponse(int resultCode, Object obj) {
                    if (resultCode == 200) {
                        // The command was accepted, so confirmation starts with poll number 1. Any
                        // other code ends the action with 500 and echoes the option back.
                        requestTemperatureData(iCallback, deviceDispatch, 1);
                    } else {
                        sendServiceDispatchCallback(iCallback, 500, deviceDispatch.option);
                    }
                }
            });
        } else if (TextUtils.equals(deviceDispatch.serviceId, CCConstant.DISPATCH_ACTION.POWER)) {
            // Plain power changes go through changePower, which answers iCallback itself on every
            // outcome.
            changePower(deviceDispatch, iCallback);
        } else if (TextUtils.equals(deviceDispatch.serviceId, CCConstant.DISPATCH_ACTION.LIGHT_LEVEL)) {
            Map<String, Object> map = new HashMap<>();
            // The option must be an integer string such as "50". It is sent under
            // vivo_std_brightness and later compared as text by requestLightData.
            map.put("vivo_std_brightness", Integer.parseInt(deviceDispatch.option));
            RequestHelper.controlWidgetDevice(deviceDispatch.deviceId, map, new RequestHelper.ResultCallback() {
                @Override
                public void onResponse(int resultCode, Object obj) {
                    if (resultCode == 200) {
                        requestLightData(iCallback, deviceDispatch, 1);
                    } else {
                        sendServiceDispatchCallback(iCallback, 500, deviceDispatch.option);
                    }
                }
            });
        } else if (TextUtils.equals(deviceDispatch.serviceId, CCConstant.DISPATCH_ACTION.MATTER_SOCKET_POWER)) {
            // The option is a JSON MultiPowerBean giving the endpoint and the wanted on or off
            // state. Both are applied through an OnOffCluster whose cluster id is set to 6.
            MultiPowerBean powerBean = new Gson().fromJson(deviceDispatch.option, MultiPowerBean.class);
            long clusterId = 6;
            OnOffCluster onOffCluster = new OnOffCluster();
            onOffCluster.setClusterId(clusterId);
            onOffCluster.setEndpointId(powerBean.getEndpointId());
            onOffCluster.setOn(powerBean.isPowerOn());

            // The Matter node id comes from the extra JSON of the device's database record, so the
            // device must already be stored locally.
            VivoMatterExtraInfo matterInfo = MatterUtils.getMatterInfo(DbUtils.queryDeviceWithDeviceUidInner(deviceDispatch.deviceId).getExtraJson());
            MatterClusterUtils.doAction(getApplicationContext(), matterInfo.nid, onOffCluster, new AttributeCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean data) {
                    // After the Matter write succeeds, the card is rebuilt through
                    // requestDataByDeviceId, which for a Matter device reads the node again. The
                    // fresh card goes back as JSON with code 200, and the new state is then
                    // reported.
                    requestDataByDeviceId(deviceDispatch.deviceId, false, false, new CCDeviceRequestCallback() {

                        @Override
                        public void onRequestEnd(DeviceInfo deviceInfo, CCCardDeviceProperty property) {
                            deviceInfo.setShouldAnim(true);
                            deviceInfo.setProperty(new Gson().toJson(property));
                            sendServiceDispatchCallback(iCallback, 200, new Gson().toJson(deviceInfo));
                            CCUtils.reportDevice(deviceInfo.getDeviceId(), property.online, property.powerOn);
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    // A failed write answers 9999 and passes the exception message as the data.
                    sendServiceDispatchCallback(iCallback, 9999, e.getMessage());
                }
            });

        } else if (TextUtils.equals(deviceDispatch.serviceId, CCConstant.DISPATCH_ACTION.MULTI_POWER)) {
            // For MULTI_POWER the option is a full card property. Its socket power list,
            // manufacturer id and cp device id drive the request in changeMultiPower.
            CCCardDeviceProperty cardDeviceProperty = new Gson().fromJson(deviceDispatch.option, CCCardDeviceProperty.class);
            changeMultiPower(deviceDispatch.deviceId, cardDeviceProperty, iCallback);
        } else if (TextUtils.equals(deviceDispatch.serviceId, CCConstant.DISPATCH_ACTION.CAMERA_POWER)) {
            // Turning a camera off skips the screenshot step. Any other option first tries to
            // store a screenshot URL and then changes power.
            if (TextUtils.equals(deviceDispatch.option, "off")) {
                changePower(deviceDispatch, iCallback);
                return;
            }
            RequestHelper.queryCameraScreenshotToken(deviceDispatch.deviceId, new RequestHelper.ResultCallback() {
                @Override
                public void onResponse(int resultCode, Object obj) {
                    // If no screenshot token is obtained, the power change still goes ahead.
                    if (resultCode != 200) {
                        changePower(deviceDispatch, iCallback);
                        return;
                    }
                    String token = (String) obj;
                    // Screenshot polling starts at attempt 1. It ends in changePower whether or
                    // not a URL was stored.
                    queryCameraScreenshotTimes(token, 1, deviceDispatch, iCallback);
                }
            });
        }  else if (TextUtils.equals(deviceDispatch.serviceId, CCConstant.DISPATCH_ACTION.MATTER_LIGHT_LEVEL)) {
            // The option is a JSON CCMatterLightProperty holding the endpoint and the target
            // brightness. Every answer on this path echoes that brightness as text.
            CCMatterLightProperty matterLightProperty = new Gson().fromJson(
                    deviceDispatch.option, CCMatterLightProperty.class);
            VivoMatterExtraInfo matterInfo = MatterUtils.getMatterInfo(
                    DbUtils.queryDeviceWithDeviceUidInner(deviceDispatch.deviceId).getExtraJson());
            // A connected device pointer is needed before MoveToLevel can be sent. If the node
            // cannot be reached, the action answers 9999 without sending anything.
            ChipClient.getConnectedDevicePointer(getApplicationContext(), matterInfo.nid,
                    new ChipClient.ConnectedDeviceCallback() {
                        @Override
                        public void onDeviceConnected(long devicePointer) {
                            LevelControlCluster levelCluster = new LevelControlCluster();
                            levelCluster.setClusterId(8L);
                            levelCluster.setEndpointId(matterLightProperty.endpointId);
                            levelCluster.MoveToLevel(devicePointer, matterLightProperty.brightNess,
                                    new AttributeCallback<Integer>() {
                                        @Override
                                        public void onSuccess(Integer data) {
                                            sendServiceDispatchCallback(iCallback, 200,
                                                    String.valueOf(matterLightProperty.brightNess));
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            sendServiceDispatchCallback(iCallback, 9999, String.valueOf(matterLightProperty.brightNess));
                                        }
                                    });
                        }

                        @Override
                        public void onConnectionFailure(String nodeId) {
                            sendServiceDispatchCallback(iCallback, 9999, String.valueOf(matterLightProperty.brightNess));
                        }
                    });
        }
    }

    /**
     * 回调调用
     * @param iCallbackResult 回调
     * @param errorCode 200代表成功其他是错误码
     * @param newCardData 新的卡片数据
     */
    private void sendServiceDispatchCallback(ICallbackResult iCallbackResult, int errorCode, String newCardData) {
        try {
            // A RemoteException, for example when the caller's process has gone, is logged and
            // swallowed, so callers of this helper never see it.
            iCallbackResult.onCallbackResult(errorCode, newCardData);
        } catch (RemoteException e) {
            VHomeLog.logErrorWithThrowable(TAG, "[sendServiceDispatchCallback], e = ", e);
        }
    }

    @Override
    public void getDeviceById(String deviceId, IDeviceResult deviceResult) {
        VHomeLog.logErrorWithTag(TAG, "[getDeviceById], deviceId = " + deviceId);
        // The host's card id is turned into the IoT device id by CCUtils.getIotDeviceId. Whether
        // the local database already knows that id decides which path is taken.
        String iotDeviceId = CCUtils.getIotDeviceId(deviceId);
        ArrayList<com.vivo.vhome.db.DeviceInfo> deviceInfoList = new ArrayList<>();
        com.vivo.vhome.db.DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUidInner(iotDeviceId);
        if (deviceInfo != null) {
            // A known device is read with viewLoad and reportPower set. A Matter device can
            // therefore answer deviceResult twice: first with the basic preview card, then with
            // the full card.
            requestDataByDeviceId(iotDeviceId, true, true, new CCDeviceRequestCallback() {
                @Override
                public void onRequestEnd(DeviceInfo deviceInfo, CCCardDeviceProperty property) {
                    VHomeLog.logInfo(TAG, "onRequestEnd " + deviceId + " deviceInfo  = " + deviceInfo + "; property = " + property);
                    deviceInfo.setProperty(new Gson().toJson(property));
                    try {
                        deviceResult.onDeviceResult(deviceInfo);
                    } catch (RemoteException e) {
                        VHomeLog.logErrorWithThrowable(TAG, "[getDeviceById], RemoteException = ", e);
                    }
                }
            });
        } else {
            // An unknown device triggers a fresh download of the account's device list into
            // deviceInfoList, which is synced into the database on 200. The card is requested
            // either way, so a device that is still missing gets the 404 card.
            RequestHelper.queryDevices(AccountManager2.getInstance().getOpenId(), AccountManager2.getInstance().getAccessToken(),
                    0, deviceInfoList, new RequestHelper.CodeCallback() {
                        @Override
                        public void onResponse(int resultCode) {
                            if (resultCode == 200) {
                                DbUtils.syncAddedDevice(AccountManager2.getInstance().getOpenId(), deviceInfoList);
                            }
                            requestDataByDeviceId(iotDeviceId, false, false, new CCDeviceRequestCallback() {
                                @Override
                                public void onRequestEnd(DeviceInfo deviceInfo, CCCardDeviceProperty property) {
                                    deviceInfo.setProperty(new Gson().toJson(property));
                                    try {
                                        deviceResult.onDeviceResult(deviceInfo);
                                    } catch (RemoteException e) {
                                        VHomeLog.logErrorWithThrowable(TAG, "[getDeviceById], RemoteException = ", e);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    @Override
    protected void onDispatchAction(String s, String s1, String s2, ICallbackResult iCallbackResult) {

    }

    @Override
    protected void onRequestDeviceConnections(List<String> s, ICallbackResult iCallbackResult) {
        // 检查是否快速取数，小于2秒不拉
        VHomeLog.logInfo(TAG, "[onRequestDeviceConnection], deviceIds = " + s);
        for (String deviceId : s) {
            boolean needRequest = true;
            if (mDeviceRequestMap.containsKey(deviceId)) {
                // Each id is refreshed at most once per 2000 ms. With an accepted refresh at 10000
                // ms, a call at 11500 ms gives a difference of 1500 and the id is skipped, while a
                // call at 12100 ms goes ahead.
                long timeDiff = Math.abs(mDeviceRequestMap.get(deviceId) - SystemClock.elapsedRealtime());
                if (timeDiff <= 2000) {
                    VHomeLog.logErrorWithTag(TAG, "[onRequestDeviceConnections] too short = " + deviceId);
                    needRequest = false;
                }
            }
            if (!needRequest) {
                continue;
            }
            // The timestamp is stored before the request starts, so a second call within 2 s is
            // skipped even if the first request has not finished.
            mDeviceRequestMap.put(deviceId, SystemClock.elapsedRealtime());
            // replace removes every "IOT_" in the id, not only a leading one. The result is pushed
            // with updateUIWithDevice rather than through iCallbackResult.
            requestDataByDeviceId(deviceId.replace("IOT_", ""), false, true, new CCDeviceRequestCallback() {
                @Override
                public void onRequestEnd(DeviceInfo deviceInfo, CCCardDeviceProperty property) {
                    updateUIWithDeviceInner(deviceInfo, property);
                }
            });
        }
    }

    @Override
    protected void onGetPropertyInfo(String s, String s1, ICallbackResult iCallbackResult) {
        VHomeLog.logErrorWithTag(TAG, "[onGetPropertyInfo], s = " + s + ", s1 = " + s1);
        // Only the "authorization" key is answered. For any other key iCallbackResult is not
        // called.
        if (TextUtils.equals(s1, "authorization")) {
            JSONObject resultJson = new JSONObject();
            JSONObject authJson = new JSONObject();
            try {
                resultJson.put("authorization", authJson);
                // authored is the inverse of VHomeUtils.isShowUserInstructions(). When that
                // returns false, the answer is {"authorization":{"authored":true}}.
                if (VHomeUtils.isShowUserInstructions()) {
                    authJson.put("authored", false);
                } else {
                    authJson.put("authored", true);
                }
            } catch (JSONException e) {
                VHomeLog.logErrorWithThrowable(TAG, "[JSONException], e = ", e);
            }
            try {
                // This answer uses code 0, not the 200 used by the dispatch callbacks.
                iCallbackResult.onCallbackResult(0, resultJson.toString());
            } catch (RemoteException e) {
                VHomeLog.logErrorWithThrowable(TAG, "[onGetPropertyInfo], e = ", e);
            }
        }
    }

    /**
     * 更新UI
     * @param deviceInfo 设备信息
     * @param property 属性信息
     */
    private void updateUIWithDeviceInner(DeviceInfo deviceInfo, CCCardDeviceProperty property) {
        // The property is embedded in the device as a JSON string, as on every other path here
        // that hands a card out.
        deviceInfo.setProperty(new Gson().toJson(property));
        updateUIWithDevice(deviceInfo);
    }

    /**
     * 请求该iotDeviceId的设备数据并回调
     * @param iotDeviceId iot设备id
     * @param viewLoad 为true时Matter设备先回调一次基础卡片数据
     * @param reportPower 是否上报设备状态
     */
    private void requestDataByDeviceId(String iotDeviceId, boolean viewLoad, boolean reportPower, CCDeviceRequestCallback callback) {
        VHomeLog.logErrorWithTag(TAG, "[requestDataByDeviceId] iotId = " + iotDeviceId);
        com.vivo.vhome.db.DeviceInfo iotDeviceInfo = DbUtils.queryDeviceWithDeviceUidInner(iotDeviceId);
        // A device missing from the database yields a card with code 404, with only the type and
        // the card id filled in.
        if (iotDeviceInfo == null) {
            DeviceInfo deviceInfo = new DeviceInfo();
            CCCardDeviceProperty property = new CCCardDeviceProperty();
            deviceInfo.setDeviceType("IOT");
            deviceInfo.setDeviceId(CCUtils.getCCDeviceId(iotDeviceId));
            property.code = 404;
            callback.onRequestEnd(deviceInfo, property);
            return;
        }
        // Devices with manufacturer id "vivo_matter" are read locally over Matter. All others go
        // through the cloud status query.
        if (TextUtils.equals(iotDeviceInfo.getManufacturerId(), "vivo_matter")) {
            queryMatterDevice(iotDeviceInfo, viewLoad, reportPower, callback);
            return;
        }
        ArrayList<String> deviceList = new ArrayList<>();
        deviceList.add(iotDeviceId);
        // The cloud is asked about this single device. A response object of any other type is
        // passed on as null.
        RequestHelper.queryWidgetDeviceListStatus(deviceList, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int resultCode, Object obj) {
                DeviceStatusResponse response = null;
                if (obj instanceof DeviceStatusResponse) {
                    response = (DeviceStatusResponse) obj;
                }
                generateDeviceInfoByResponse(iotDeviceInfo, reportPower, callback, resultCode, response);
            }
        });
    }

    /**
     * 根据response生成前端数据
     * @param iotDeviceInfo 设备信息
     * @param resultCode 返回码
     * @param response 响应
     */
    private void generateDeviceInfoByResponse(com.vivo.vhome.db.DeviceInfo iotDeviceInfo, boolean reportPower, CCDeviceRequestCallback callback, int resultCode, DeviceStatusResponse response) {
        // Both the first card read and the power poll in requestPowerData build their card here.
        // callback fires once on each path, except that the last path waits for
        // requestDeviceModelData to report success.
        DeviceInfo deviceInfo = new DeviceInfo();
        CCCardDeviceProperty property = new CCCardDeviceProperty();
        deviceInfo.setDeviceType("IOT");
        deviceInfo.setDeviceId(CCUtils.getCCDeviceId(iotDeviceInfo.getDeviceUid()));
        DeviceStatus deviceStatus = null;
        // 选择presenter
        CCBasePresenter basePresenter = null;
        // Class id picks the presenter: 1 selects CCAirPresenter, 27 CCLightPresenter, 2
        // CCCameraPresenter, 18 or 115 CCSocketPresenter and 39 CCSwitchPresenter.
        if (iotDeviceInfo.getClassId() == 1) {
            basePresenter = new CCAirPresenter();
        } else if (iotDeviceInfo.getClassId() == 27) {
            basePresenter = new CCLightPresenter();
        } else if (iotDeviceInfo.getClassId() == 2) {
            basePresenter = new CCCameraPresenter();
        } else if (iotDeviceInfo.getClassId() == 18 || iotDeviceInfo.getClassId() == 115) {
            basePresenter = new CCSocketPresenter();
        } else if (iotDeviceInfo.getClassId() == 39) {
            basePresenter = new CCSwitchPresenter();
        }
        property.className = iotDeviceInfo.getClassName();
        property.nameEn = iotDeviceInfo.getNameEn();
        property.manufacturerId = iotDeviceInfo.getManufacturerId();
        property.manufacturerName = iotDeviceInfo.getManufacturerName();
        property.cpDeviceId = iotDeviceInfo.getCpDeviceId();
        // Unsupported classes get code -1 with only the metadata filled in. Neither online state
        // nor device status is read for them.
        if (basePresenter == null) {
            VHomeLog.logErrorWithTag(TAG, "[generateDeviceInfoByResponse] basePresenter null");
            property.code = -1;
            callback.onRequestEnd(deviceInfo, property);
            return;
        }

        // 若没有网络，优先返回无网络卡片，不判断设备未查询到
        if (!NetworkUtils2.isNetworkConnected()) {
            // Lack of network takes priority over the request's own code here, but a per-device
            // result other than 200 below replaces it again.
            property.code = -1;
        } else {
            property.code = resultCode;
        }
        if (resultCode == 200) {
            // On 200 the response must be non-null and hold at least one entry. Only the first
            // entry describes this card, because a single device was requested.
            deviceStatus = response.getData().get(0);
            // 查询设备基础属性，包括名称、是否在线、开关状态等
            property.deviceName = CCUtils.getCCRoomName(iotDeviceInfo) + iotDeviceInfo.getName();
            property.online = deviceStatus.getOnline();
            // A device-level failure still gets its action functions and then answers early. When
            // reporting, every returned device is reported with power off.
            if (deviceStatus.getResult() != 200) {
                property.code = deviceStatus.getResult();
                basePresenter.createActionFunction(getApplicationContext(), deviceInfo, property);
                callback.onRequestEnd(deviceInfo, property);
                if (reportPower) {
                    for (DeviceStatus innerStatus : response.getData()) {
                        CCUtils.reportDevice("IOT_" + innerStatus.getDeviceId(), innerStatus.getOnline(), false);
                    }
                }
                return;
            }
            // Power counts as on only when the reported text is exactly "on".
            property.powerOn = TextUtils.equals(deviceStatus.getStatus().getPower(), "on");
            basePresenter.initDeviceSelfInfo(property, deviceStatus);
            basePresenter.createActionFunction(getApplicationContext(), deviceInfo, property);
            deviceInfo.setUsingState(basePresenter.getUsingState(deviceStatus, property));
            // The reported power state comes from the presenter's hasPower(property), which can
            // differ from the powerOn flag set above.
            if (reportPower) {
                for (DeviceStatus innerStatus : response.getData()) {
                    CCUtils.reportDevice("IOT_" + innerStatus.getDeviceId(), innerStatus.getOnline(), basePresenter.hasPowerOn(property));
                }
            }
        } else {
            // A failed status query leaves the card with usingState 0, and online and powerOn keep
            // their initial values.
            deviceInfo.setUsingState(0);
        }

        // Offline or powered-off devices answer at once. Only devices that are online and on wait
        // for requestDeviceModelData to load extra model data before the callback fires.
        if (property.online == 0 || !property.powerOn) {
            callback.onRequestEnd(deviceInfo, property);
            return;
        }
        basePresenter.requestDeviceModelData(getApplicationContext(), deviceStatus, property, new CCPresenterListener() {
            @Override
            public void onSuccess() {
                callback.onRequestEnd(deviceInfo, property);
            }
        });
    }

    /**
     * 调用返回之后判断轮询是否成功
     */
    private void changePower(CCDeviceDispatch deviceDispatch, ICallbackResult iCallback) {
        DeviceStatusManager.StatusInfo statusInfo = new DeviceStatusManager.StatusInfo();
        // The status handed to PowerController carries state 1 and the option text as the wanted
        // power state.
        statusInfo.state = 1;
        statusInfo.powerState = deviceDispatch.option;
        com.vivo.vhome.db.DeviceInfo iotDeviceInfo = DbUtils.queryDeviceWithDeviceUidInner(deviceDispatch.deviceId);
        // An id missing from the database answers 500 with empty data before anything is sent.
        if (iotDeviceInfo == null) {
            sendServiceDispatchCallback(iCallback, 500, "");
            VHomeLog.logErrorWithTag(TAG, "[changePower] iotDeviceInfo null");
            return;
        }
        PowerController.setPower(iotDeviceInfo, statusInfo, new ControlResultListener() {
            @Override
            public void onControlResult(int resultCode) {
                if (resultCode == 200) {
                    // An accepted command is confirmed by polling. A rejected one answers 500 with
                    // empty data.
                    requestPowerData(iotDeviceInfo, iCallback, deviceDispatch, 1);
                } else {
                    sendServiceDispatchCallback(iCallback, 500, "");
                }
            }
        });
    }

    /**
     * 验证数据开关
     * @param iotDeviceInfo iot设备
     * @param iCallback 回调
     * @param deviceDispatch 下发信息
     * @param requestTimes 轮询次数
     */
    private void requestPowerData(com.vivo.vhome.db.DeviceInfo iotDeviceInfo,
                                  ICallbackResult iCallback, CCDeviceDispatch deviceDispatch, int requestTimes) {
        VHomeLog.logErrorWithTag(TAG, "[requestPowerData] requestTimes = " + requestTimes + ", deviceDispatch = "
                + deviceDispatch.option + ", deviceId = " + deviceDispatch.deviceId);
        ArrayList<String> statusRequestDevicesList = new ArrayList<>();
        statusRequestDevicesList.add(deviceDispatch.deviceId);
        // Each poll queries only the dispatched device. requestTimes starts at 1 and polling stops
        // when it equals MAX_RETRY_TIME (6), so at most six queries run, with five 400 ms sleeps
        // between them, before 9999 is returned.
        RequestHelper.queryWidgetDeviceListStatus(statusRequestDevicesList, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int resultCode, Object obj) {
                if (resultCode == 200) {
                    DeviceStatusResponse deviceStatusResponse = (DeviceStatusResponse) obj;
                    DeviceStatus deviceStatus = deviceStatusResponse.getData().get(0);
                    // 开关状态已与下发前的状态不同，视为控制成功
                    if (!TextUtils.equals(deviceStatus.getStatus().getPower(), deviceDispatch.option)) {
                        VHomeLog.logErrorWithTag(TAG, "[requestPowerData] control success and request Data");
                        // The same response is turned into the card without a second query and
                        // without status reporting. The card goes back as JSON with code 200, and
                        // the device is then reported once.
                        generateDeviceInfoByResponse(iotDeviceInfo, false, new CCDeviceRequestCallback() {
                            @Override
                            public void onRequestEnd(DeviceInfo deviceInfo, CCCardDeviceProperty property) {
                                // 数据刷新成功返回
                                deviceInfo.setShouldAnim(true);
                                deviceInfo.setProperty(new Gson().toJson(property));
                                sendServiceDispatchCallback(iCallback, 200, new Gson().toJson(deviceInfo));
                                CCUtils.reportDevice(deviceInfo.getDeviceId(), property.online, property.powerOn);
                            }
                        }, resultCode, deviceStatusResponse);
                    } else {
                        if (requestTimes == MAX_RETRY_TIME) {
                            sendServiceDispatchCallback(iCallback, 9999, "");
                            return;
                        }
                        try {
                            // The sleep blocks the thread that delivered the response before the
                            // next poll is sent. An interrupt only cuts this wait short, and
                            // polling continues.
                            Thread.sleep(REQUEST_INTERVAL);
                        } catch (InterruptedException e) {
                            VHomeLog.logDebug(TAG, "[requestControlDeviceStatus] InterruptedException");
                        }
                        requestPowerData(iotDeviceInfo, iCallback, deviceDispatch, requestTimes + 1);
                    }
                } else {
                    // A failed status query ends polling at once with 500.
                    sendServiceDispatchCallback(iCallback, 500, "");
                }
            }
        });
    }

    /**
     * 查询light数据
     * @param iCallback 回调
     * @param deviceDispatch 下发
     * @param requestTimes 轮询次数
     */
    private void requestLightData(ICallbackResult iCallback, CCDeviceDispatch deviceDispatch, int requestTimes) {
        VHomeLog.logErrorWithTag(TAG, "[requestLightData] requestTimes = " + requestTimes + ", deviceDispatch = "
                + deviceDispatch.option + ", deviceId = " + deviceDispatch.deviceId);
        ArrayList<String> statusRequestDevicesList = new ArrayList<>();
        statusRequestDevicesList.add(deviceDispatch.deviceId);
        // Success needs the reported brightness, turned to text, to equal the option exactly:
        // option "50" matches 50 but "050" does not. The retry limit and interval are the same as
        // for power polling, and every answer echoes the option.
        RequestHelper.queryWidgetDeviceListStatus(statusRequestDevicesList, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int resultCode, Object obj) {
                if (resultCode == 200) {
                    DeviceStatusResponse deviceStatusResponse = (DeviceStatusResponse) obj;
                    DeviceStatus deviceStatus = deviceStatusResponse.getData().get(0);
                    if (TextUtils.equals(String.valueOf(deviceStatus.getStatus().getBrightness()), deviceDispatch.option)) {
                        // 数据刷新成功返回
                        sendServiceDispatchCallback(iCallback, 200, deviceDispatch.option);
                    } else {
                        if (requestTimes == MAX_RETRY_TIME) {
                            sendServiceDispatchCallback(iCallback, 9999, deviceDispatch.option);
                            return;
                        }
                        try {
                            Thread.sleep(REQUEST_INTERVAL);
                        } catch (InterruptedException e) {
                            VHomeLog.logDebug(TAG, "[requestLightData] InterruptedException");
                        }
                        requestLightData(iCallback, deviceDispatch, requestTimes + 1);
                    }
                } else {
                    sendServiceDispatchCallback(iCallback, 500, deviceDispatch.option);
                }
            }
        });
    }

    /**
     * 调节温度
     * @param iCallback 回调
     * @param deviceDispatch 下发数据
     * @param requestTimes 操作轮询次数
     */
    private void requestTemperatureData(ICallbackResult iCallback, CCDeviceDispatch deviceDispatch, int requestTimes) {
        VHomeLog.logErrorWithTag(TAG, "[requestTemperatureData] requestTimes = " + requestTimes + ", deviceDispatch = "
                + deviceDispatch.option);
        ArrayList<String> statusRequestDevicesList = new ArrayList<>();
        statusRequestDevicesList.add(deviceDispatch.deviceId);
        // Polls the same way as requestLightData, with the same limit of six queries and 400 ms
        // sleeps. Both the 200 and the 9999 answers echo the original option text.
        RequestHelper.queryWidgetDeviceListStatus(statusRequestDevicesList, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int resultCode, Object obj) {
                if (resultCode == 200) {
                    DeviceStatusResponse deviceStatusResponse = (DeviceStatusResponse) obj;
                    DeviceStatus deviceStatus = deviceStatusResponse.getData().get(0);
                    // The reported temperature is turned to text and compared with the option in
                    // the same float text form, so an option such as "26" matches a reported value
                    // whose text is "26.0".
                    if (TextUtils.equals(String.valueOf(deviceStatus.getStatus().getTemperature()),
                            String.valueOf(Float.parseFloat(deviceDispatch.option)))) {
                        // 数据刷新成功返回
                        sendServiceDispatchCallback(iCallback, 200, deviceDispatch.option);
                    } else {
                        if (requestTimes == MAX_RETRY_TIME) {
                            sendServiceDispatchCallback(iCallback, 9999, deviceDispatch.option);
                            return;
                        }
                        try {
                            Thread.sleep(REQUEST_INTERVAL);
                        } catch (InterruptedException e) {
                            VHomeLog.logDebug(TAG, "[requestTemperatureData] InterruptedException");
                        }
                        requestTemperatureData(iCallback, deviceDispatch, requestTimes + 1);
                    }
                } else {
                    sendServiceDispatchCallback(iCallback, 500, deviceDispatch.option);
                }
            }
        });
    }

    private void queryMatterDevice(com.vivo.vhome.db.DeviceInfo iotDeviceInfo,
                                   boolean viewLoad, boolean reportPower, CCDeviceRequestCallback callback) {
        VHomeLog.logInfo(TAG, "[queryMatterDevice], iotDeviceInfo = " + iotDeviceInfo.getDeviceUid()
                    + ", viewLoad = " + viewLoad);
        // With viewLoad, the caller first gets a preview card with usingState 1, the card id and
        // the room-prefixed name before the node is read. The full card follows on the same
        // callback.
        if (viewLoad) {
            DeviceInfo deviceInfo = new DeviceInfo();
            CCCardDeviceProperty property = new CCCardDeviceProperty();
            deviceInfo.setDeviceType("IOT");
            deviceInfo.setUsingState(1);
            deviceInfo.setDeviceId(CCUtils.getCCDeviceId(iotDeviceInfo.getDeviceUid()));
            deviceInfo.setDeviceName(CCUtils.getCCRoomName(iotDeviceInfo) + iotDeviceInfo.getName());
            callback.onRequestEnd(deviceInfo, property);
        }
        VivoMatterExtraInfo extraInfo = MatterUtils.getMatterInfo(iotDeviceInfo.getExtraJson());
        CCMatterBasePresenter basePresenter = null;
        // Only class 27 (CCMatterLightPresenter) and class 18 or 115 (CCMatterSocketPresenter) are
        // handled. Any other class returns without a further callback, so with viewLoad false the
        // caller never hears back.
        if (iotDeviceInfo.getClassId() == 27) {
            basePresenter = new CCMatterLightPresenter();
        } else if (iotDeviceInfo.getClassId() == 18 || iotDeviceInfo.getClassId() == 115) {
            basePresenter = new CCMatterSocketPresenter();
        }
        // A copy that is never reassigned, so the anonymous callbacks below can capture it.
        final CCMatterBasePresenter finalBasePresenter = basePresenter;
        if (basePresenter == null) {
            VHomeLog.logInfo(TAG, "[queryMatterDevice] basePresenter null");
            return;
        }
        // This card and property are shared by all the callbacks below. Each outcome fills them in
        // and hands them to callback.
        DeviceInfo deviceInfo = new DeviceInfo();
        CCCardDeviceProperty property = new CCCardDeviceProperty();
        deviceInfo.setDeviceType("IOT");
        deviceInfo.setDeviceId(CCUtils.getCCDeviceId(iotDeviceInfo.getDeviceUid()));
        property.className = iotDeviceInfo.getClassName();
        property.nameEn = iotDeviceInfo.getNameEn();
        property.manufacturerId = iotDeviceInfo.getManufacturerId();
        property.manufacturerName = iotDeviceInfo.getManufacturerName();
        property.cpDeviceId = iotDeviceInfo.getCpDeviceId();
        property.deviceName = CCUtils.getCCRoomName(iotDeviceInfo) + iotDeviceInfo.getName();
        // Without network the card answers with code -1 and usingState 0, before any Matter work
        // starts.
        if (!NetworkUtils2.isNetworkConnected()) {
            property.code = -1;
            deviceInfo.setUsingState(0);
            basePresenter.createActionFunction(getApplicationContext(), deviceInfo, property);
            callback.onRequestEnd(deviceInfo, property);
            return;
        }
        // The Matter client for extraInfo.fid must be prepared before the node can be read. If it
        // is unavailable, the device is shown offline with code 200.
        ChipDeviceControllerManager.getInstance().initChipClient(getApplicationContext(), extraInfo.fid, new ChipClient.CertPreparedCallback() {
            @Override
            public void onPrepared() {
                // Only the clusters listed for device type extraInfo.dt are read from node
                // extraInfo.nid.
                List<Long> supportClusters = FeatureProfile.getInstance().getSupportClusters(extraInfo.dt);
                MatterPathInterface.readAttributePath(getApplicationContext(), extraInfo.nid, supportClusters, new INodeStateCallback() {
                    @Override
                    public void onDisconnected() {
                        VHomeLog.logWarn(TAG, "[queryMatterDevice], onDisconnected");
                        // A disconnect counts as a valid answer: code 200, with the device shown
                        // offline and unused.
                        property.code = 200;
                        property.online = 0;
                        deviceInfo.setUsingState(0);
                        finalBasePresenter.createActionFunction(getApplicationContext(), deviceInfo, property);
                        callback.onRequestEnd(deviceInfo, property);
                    }

                    @Override
                    public void onConnected(long i) {

                    }

                    @Override
                    public void onGetNodeState(long i, NodeState nodeState) {
                        property.code = 200;
                        // A missing node state or endpoint map counts as a failure: code 9999,
                        // offline.
                        if (nodeState == null || nodeState.getEndpointStates() == null) {
                            property.code = 9999;
                            property.online = 0;
                            deviceInfo.setUsingState(0);
                            finalBasePresenter.createActionFunction(getApplicationContext(), deviceInfo, property);
                            callback.onRequestEnd(deviceInfo, property);
                            return;
                        }
                        property.online = 1;
                        Map<Integer, EndpointState> stateList = nodeState.getEndpointStates();
                        // 检查设备是否有开
                        boolean hasPower = finalBasePresenter.initDeviceSelfInfo(property, stateList);
                        deviceInfo.setUsingState(finalBasePresenter.getUsingState(property));
                        finalBasePresenter.createActionFunction(getApplicationContext(), deviceInfo, property);
                        callback.onRequestEnd(deviceInfo, property);
                        if (reportPower) {
                            // The report uses the card-id form of the device id and always marks
                            // the device online.
                            CCUtils.reportDevice(CCUtils.getCCDeviceId(iotDeviceInfo.getDeviceUid()), 1, hasPower);
                        }
                    }
                });
            }

            @Override
            public void onUnavailable(String message) {
                VHomeLog.logWarn(TAG, "[queryMatterDevice], onUnavailable = " + message);
                property.code = 200;
                property.online = 0;
                deviceInfo.setUsingState(0);
                finalBasePresenter.createActionFunction(getApplicationContext(), deviceInfo, property);
                callback.onRequestEnd(deviceInfo, property);
            }
        });
    }

    /**
     * 下发多路开关状态
     */
    private void changeMultiPower(String deviceId, CCCardDeviceProperty property, ICallbackResult iCallback) {
        JSONObject jsonObject = new JSONObject();
        boolean hasPower = false;
        try {
            JSONObject propertyJson = new JSONObject();
            // Builds {"properties":{key:"on" or "off",...}} from the socket power list. For
            // entries k1 on and k2 off, the body is {"properties":{"k1":"on","k2":"off"}} and
            // reportSwitchOn becomes true; socketProperty and its list must be non-null.
            for (MultiPowerBean powerBean : property.socketProperty.powerList) {
                propertyJson.put(powerBean.getSwitchKey(), powerBean.isPowerOn() ? "on" : "off");
                if (!hasPower && powerBean.isPowerOn()) {
                    hasPower = true;
                }
            }
            jsonObject.put("properties", propertyJson);
        } catch (JSONException e) {
            VHomeLog.logErrorWithThrowable(TAG, "[changeMultiPower], e = ", e);
        }
        // Copied into a variable that is never reassigned, so the response callback can capture
        // it.
        boolean reportSwitchOn = hasPower;
        // The body is sent as a device/status/set request through the quick-data endpoint,
        // addressed by the manufacturer id and the cp device id.
        RequestHelper.requestQuickData(property.manufacturerId, "/api/quickApp/v1/device/request",
                property.cpDeviceId, deviceId, "device/status/set", jsonObject.toString(),
                new RequestHelper.ResultCallback() {
                    @Override
                    public void onResponse(int i, Object o) {
                        VHomeLog.logDebug(TAG, "code = " + i + ", reportSwitchOn = " + reportSwitchOn + ", obj = " + o);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(o.toString());
                            // The response's code field goes to the host unchanged as the result
                            // code. The device is then reported online with the requested switch
                            // state whatever that code is, and an unparsable response answers
                            // 9999.
                            int c = json.getInt("code");
                            sendServiceDispatchCallback(iCallback, c, "");
                            CCUtils.reportDevice(CCUtils.getCCDeviceId(deviceId), 1, reportSwitchOn);
                        } catch (JSONException e) {
                            VHomeLog.logErrorWithThrowable(TAG, "[requestQuickData], e = ", e);
                            sendServiceDispatchCallback(iCallback, 9999, "");
                        }
                    }
                });
    }

    /**
     * 查询摄像头截图url，最多尝试4次后切换开关
     */
    private void queryCameraScreenshotTimes(String s, int requestTimes, CCDeviceDispatch deviceDispatch, ICallbackResult iCallback) {
        // Attempts are numbered from 1 and attempt 5 is never sent. So at most four screenshot
        // queries run, with a 400 ms sleep after each failure, before changePower is called
        // anyway.
        if (requestTimes == 5) {
            changePower(deviceDispatch, iCallback);
            return;
        }
        RequestHelper.queryCameraScreenshot(s, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int resultCode, Object obj) {
                if (resultCode == 200) {
                    String url = (String) obj;
                    // The URL and the time it was fetched are stored per device id, and the power
                    // change follows.
                    SharedPreferencesUtils.putString2("screen_shot_url", url, deviceDispatch.deviceId);
                    SharedPreferencesUtils.putLong2("screen_shot_time", System.currentTimeMillis(), deviceDispatch.deviceId);
                    changePower(deviceDispatch, iCallback);
                } else {
                    try {
                        Thread.sleep(REQUEST_INTERVAL);
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshotTimes], e = " + e);
                    }
                    queryCameraScreenshotTimes(s, requestTimes + 1, deviceDispatch, iCallback);
                }
            }
        });
    }
}
