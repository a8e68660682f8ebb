/*
 * Hosts an H5 page and serves its requests: h5Request sends method names that contain a slash to
 * the parent class and dispatches the rest by name to local handlers. Auth requests turn a JSON
 * params string into manufacturer ids and look each one up through AuthManager. The result is
 * either returned to the page through respondToJs or shown in an auth dialog, and the params are
 * kept in pluginName so the answer can be sent again when a bind-finish event arrives. toDevice
 * loads the account's devices on HeavyWorkerThread, matches the deviceId on the UI thread, stores
 * the match in deviceInfo and starts the plugin SDK through sdkHelper. That SDK calls back into
 * onLoadSdkEnd, which starts control or authorization for the stored device.
 */
package com.vivo.vhome.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonIOException;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.event.BindFinishEvent;
import com.vivo.vhome.component.rx.event.ConfirmEvent;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.controller.CloudTimer;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.H5Response;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PluginSDK H5加载界面
 */
public class PluginSdkWebActivity extends CommonWebActivity implements SdkHelper.LoadCallback {

    private static final String TAG = "PluginSdkWebActivity";
    /**
     * Created in onCreate with this activity as its LoadCallback and released in onDestroy; it is
     * still null if onDestroy runs before onCreate assigned it.
     */
    private SdkHelper sdkHelper = null;
    /**
     * Written only by showDevicePage on the UI thread and read by the onLoadSdkEnd callbacks and
     * onConfirmEvent, so both act on the device last opened through toDevice.
     */
    private DeviceInfo deviceInfo = null;
    /**
     * toAuth时从H5传过来的params
     */
    private String pluginName;
    /**
     * 从H5传过来的二次确认parms
     */
    private String confirmParams;

    @Override
    protected boolean isImmersionNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs once here, before any page request can reach showDevicePage and call
        // setDeviceInfo or startUpPluginSdk.
        sdkHelper = new SdkHelper(this);
        sdkHelper.init();
    }

    /**
     * 获取AuthItem
     */
    private List<AuthItemInfo> getAuthItemInfo(String params) {
        // Returns null for empty params, JSON that does not parse, or params with neither key;
        // when both keys are present, "manufacturerId" wins and "manufacturerIds" is ignored.
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        VHomeLog.d(TAG, "[getAuthItemInfo] params:" + params);
        Map<String, Object> paramsMap = null;
        try {
            paramsMap = GsonProvider.getMapGson().fromJson(params,
                    new com.google.gson.reflect.TypeToken<Map<String, Object>>() {}.getType());
        } catch (JsonSyntaxException jsonSyntaxException) {
            VHomeLog.e(TAG, "[getAuthItemInfo] jsonSyntaxException:" + jsonSyntaxException);
        }
        if (paramsMap == null) {
            return null;
        }

        if (paramsMap.get("manufacturerId") == null &&
                paramsMap.get("manufacturerIds") == null) {
            return null;
        }
        List<AuthItemInfo> authItemInfos = new ArrayList<>();
        // A single id with no auth item fails the whole request with null, unlike the list branch
        // below, which skips unknown ids.
        if (paramsMap.get("manufacturerId") != null) { //manufacturerId
            String manufacturerId = String.valueOf(paramsMap.get("manufacturerId"));
            AuthItemInfo authItemInfo = AuthManager.getInstance().getAuthItem(manufacturerId);
            if (authItemInfo == null) {
                return null;
            }
            authItemInfos.add(authItemInfo);
        } else {
            List<String> manufacturerIds = null;
            try {
                // The list value is turned back into a string with String.valueOf and parsed a
                // second time as a list of strings; if that parse fails or the list is empty, the
                // method returns null.
                manufacturerIds = GsonProvider.getMapGson().fromJson(
                        String.valueOf(paramsMap.get("manufacturerIds")),
                        new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
            } catch (JsonSyntaxException jsonSyntaxException) {
                VHomeLog.e(TAG, "[getAuthItemInfo] jsonSyntaxException:" + jsonSyntaxException);
            }
            if (manufacturerIds == null || manufacturerIds.isEmpty()) {
                return null;
            }
            // Ids with no auth item are skipped, so the result can be an empty, non-null list;
            // callers treat empty the same as null.
            for (String manufacturerId : manufacturerIds) {
                AuthItemInfo authItemInfo = AuthManager.getInstance().getAuthItem(manufacturerId);
                if (authItemInfo != null) {
                    authItemInfos.add(authItemInfo);
                }
            }
        }
        return authItemInfos;
    }

    /**
     * 获取授权状态并响应H5
     *
     * @param method 方法名称
     * @param params 请求参数
     */
    @Deprecated
    private void getAuth(String method, String params) {
        // Builds an H5Response that carries the method name, the original params and a serialized
        // BaseListResponse with code 200 and the found items, then sends it to the page.
        VHomeLog.d(TAG, "[getAuth] method:" + method);
        List<AuthItemInfo> authItemInfoList = getAuthItemInfo(params);
        if (authItemInfoList == null || authItemInfoList.isEmpty()) {
            ToastUtils.showToast(this, R.string.get_device_failure);
            return;
        } else {
            H5Response h5Response = new H5Response();
            // For "toAuth" the first item is reported with bindStatus 1; onBindFinish uses this
            // path to tell the page that binding finished.
            if ("toAuth".equals(method)) {
                authItemInfoList.get(0).bindStatus = 1;
            }
            h5Response.setMethod(method);
            h5Response.setParams(params);
            BaseListResponse baseListResponse = new BaseListResponse();
            baseListResponse.setCode(200);
            baseListResponse.setData(authItemInfoList);
            h5Response.setResponse(GsonProvider.getBindStatusGson()
                    .toJson(baseListResponse));
            String h5ResponseJson = "";
            // If serialization throws, the empty string is still passed to respondToJs.
            try {
                h5ResponseJson = GsonProvider.getSerializeNullsGson().toJson(h5Response);
            } catch (JsonIOException jsonIOException) {
                VHomeLog.e(TAG, "[getAuth] JsonIOException:" + jsonIOException);
            }
            VHomeLog.d(TAG, "[getAuth] h5ResponseJson:" + h5ResponseJson);
            respondToJs(h5ResponseJson);
        }
    }

    /**
     * 跳转到授权
     */
    public void toAuth(String params) {
        // Only the first found item is used. pluginName keeps the raw params so onBindFinish can
        // repeat the lookup later.
        List<AuthItemInfo> authItemInfoList = getAuthItemInfo(params);
        if (authItemInfoList == null || authItemInfoList.isEmpty()) {
            ToastUtils.showToast(this, R.string.get_device_failure);
        } else {
            AuthItemInfo info = authItemInfoList.get(0);
            pluginName = params;
            // The dialog appears only for bindStatus 0 or 2; for any other status nothing visible
            // happens.
            if (info.bindStatus == 0 || info.bindStatus == 2) {
                dialog = DialogHelper2.createAuthItemDialog(this, info,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissDialog();
                                // The first listener reports the click with 2 and then starts
                                // doAuth for this item; the second listener only reports 1.
                                DataReportHelper.reportDeclareDialogClick(info, 2);
                                AuthManager.getInstance().doAuth(PluginSdkWebActivity.this, info, false);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissDialog();
                                DataReportHelper.reportDeclareDialogClick(info, 1);
                            }
                        });
            }

        }

    }

    /**
     * Acts only on event type 4152. It does nothing if toAuth never stored params. pluginName is
     * not cleared, so each later event of that type sends the answer again.
     */
    protected void onBindFinish(BindFinishEvent event) {
        if (event == null) {
            return;
        }

        if (event.getEventType() == 4152) {
            //绑定结束后，用保存的params重新获取授权状态并通知H5
            if (pluginName != null) {
                getAuth("toAuth", pluginName);
            }
        }
    }

    /**
     * Validates params the same way toDevice does. confirmParams is stored only once a deviceId is
     * present, and onConfirmEvent later uses it to answer the page.
     */
    public void toConfirm(String params) {
        if (TextUtils.isEmpty(params)) {
            ToastUtils.showToast(this, R.string.get_device_failure);
            return;
        }
        Map<String, Object> paramsMap = null;
        try {
            paramsMap = GsonProvider.getMapGson().fromJson(params,
                    new com.google.gson.reflect.TypeToken<Map<String, Object>>() {}.getType());
        } catch (JsonSyntaxException jsonSyntaxException) {
            VHomeLog.e(TAG, "[toConfirm] jsonSyntaxException:" + jsonSyntaxException);
        }

        if (paramsMap == null) {
            ToastUtils.showToast(this, R.string.get_device_failure);
            return;
        }

        if (paramsMap.get("deviceId") == null) {
            ToastUtils.showToast(this, R.string.get_device_failure);
            return;
        }
        confirmParams = params;
        final String deviceId = String.valueOf(paramsMap.get("deviceId"));
        VHomeLog.d(TAG, "[toConfirm] deviceId:" + deviceId);
        // Loading the device list from the database runs on HeavyWorkerThread; showConfirmPage
        // then moves the rest of the work back to the UI thread.
        HeavyWorkerThread.INSTANCE.a(new Runnable() {
            @Override
            public void run() {
                ArrayList<DeviceInfo> devices = DbUtils.loadDeviceList(
                        AccountManager2.getInstance().getOpenId());
                showConfirmPage(deviceId, devices);
            }
        });
    }

    /**
     * Takes the first device whose uid equals deviceId and opens the web view for it with from
     * value 1. Unlike showDevicePage, it leaves the deviceInfo field unchanged.
     */
    private void showConfirmPage(final String deviceId, final ArrayList<DeviceInfo> devices) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (devices == null || devices.isEmpty()) {
                    ToastUtils.showToast(PluginSdkWebActivity.this, R.string.get_device_failure);
                    return;
                }
                DeviceInfo confirmDeviceInfo = null;
                for (DeviceInfo deviceInfo : devices) {
                    if (deviceId.equals(deviceInfo.getDeviceUid())) {
                        confirmDeviceInfo = deviceInfo;
                        break;
                    }
                }
                if (confirmDeviceInfo == null) {
                    ToastUtils.showToast(PluginSdkWebActivity.this, R.string.get_device_failure);
                    return;
                }
                VHomeLog.d(TAG, "[toConfirmPage] deviceInfo:" + confirmDeviceInfo);
                IntentUtils2.gotoMideaWebViewWithFrom(confirmDeviceInfo, getApplicationContext(), 1);
            }
        });
    }

    /**
     * Answers the page only when the event type is 4181, the event's device id equals the uid of
     * the device opened through toDevice, and a toConfirm request has stored confirmParams.
     */
    protected void onConfirmEvent(ConfirmEvent event) {
        if (event == null) {
            return;
        }
        int eventType = event.getEventType();
        String eventDeviceId = event.getDeviceId();

        if (eventType == 4181 && deviceInfo != null
                && TextUtils.equals(eventDeviceId , deviceInfo.getDeviceUid())) {
            if (confirmParams != null) {
                // This local DeviceInfo hides the field, so the reply carries only the uid and
                // confirmStatus 0.
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setDeviceUid(eventDeviceId);
                deviceInfo.setConfirmStatus(0);
                H5Response h5Response = new H5Response();
                h5Response.setMethod("toConfirm");
                h5Response.setParams(confirmParams);
                BaseDataResponse baseDataResponse = new BaseDataResponse();
                baseDataResponse.setCode(200);
                baseDataResponse.setData(deviceInfo);
                h5Response.setResponse(GsonProvider.getConfirmStatusGson()
                        .toJson(baseDataResponse));
                String h5ResponseJson = "";
                try {
                    // If the outer serialization throws, an empty string is sent to the page.
                    h5ResponseJson = GsonProvider.getMapGson().toJson(h5Response);
                } catch (JsonIOException jsonIOException) {
                    VHomeLog.e(TAG, "[getConfirm] JsonIOException:" + jsonIOException);
                }
                VHomeLog.d(TAG, "[getConfirm] h5ResponseJson:" + h5ResponseJson);
                respondToJs(h5ResponseJson);
            }
        }

    }

    /**
     * H5调用：打开指定设备的插件
     */
    @JavascriptInterface
    public void toDevice(String params) {
        // Called from page script. An empty value, JSON that does not parse, or a missing deviceId
        // all end in the same failure toast.
        if (TextUtils.isEmpty(params)) {
            ToastUtils.showToast(this, R.string.get_device_failure);
            return;
        }
        VHomeLog.d(TAG, "[toDevice] params:" + params);
        Map<String, Object> paramsMap = null;
        try {
            paramsMap = GsonProvider.getMapGson().fromJson(params,
                    new com.google.gson.reflect.TypeToken<Map<String, Object>>() {}.getType());
        } catch (JsonSyntaxException jsonSyntaxException) {
            VHomeLog.e(TAG, "[toDevice] jsonSyntaxException:" + jsonSyntaxException);
        }

        if (paramsMap == null) {
            ToastUtils.showToast(this, R.string.get_device_failure);
            return;
        }

        if (paramsMap.get("deviceId") == null) {
            ToastUtils.showToast(this, R.string.get_device_failure);
            return;
        }
        final String deviceId = String.valueOf(paramsMap.get("deviceId"));
        VHomeLog.d(TAG, "[toDevice] deviceId:" + deviceId);
        // The database load runs on HeavyWorkerThread, and showDevicePage posts the matching step
        // back to the UI thread.
        HeavyWorkerThread.INSTANCE.a(new Runnable() {
            @Override
            public void run() {
                ArrayList<DeviceInfo> devices = DbUtils.loadDeviceList(
                        AccountManager2.getInstance().getOpenId());
                showDevicePage(deviceId, devices);
            }
        });
    }

    private void showDevicePage(final String deviceId, final ArrayList<DeviceInfo> devices) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (devices == null || devices.isEmpty()) {
                    ToastUtils.showToast(PluginSdkWebActivity.this, R.string.get_device_failure);
                    return;
                }
                // The field is cleared before the search, so a failed lookup leaves it null
                // instead of keeping the previously opened device.
                PluginSdkWebActivity.this.deviceInfo = null;
                for (DeviceInfo deviceInfo : devices) {
                    if (deviceId.equals(deviceInfo.getDeviceUid())) {
                        PluginSdkWebActivity.this.deviceInfo = deviceInfo;
                        break;
                    }
                }
                if (PluginSdkWebActivity.this.deviceInfo == null) {
                    ToastUtils.showToast(PluginSdkWebActivity.this, R.string.get_device_failure);
                    return;
                }
                // The loop variable is out of scope here, so deviceInfo refers to the field that
                // was just matched.
                sdkHelper.setDeviceInfo(deviceInfo);
                VHomeLog.d(TAG, "[toDevice] mDeviceInfo:" + deviceInfo);
                // If AuthManager handles the device by jumping to a third-party app, the plugin
                // SDK is not started; otherwise the load result arrives in onLoadSdkEnd or
                // onLoadSdkFailed.
                if(AuthManager.getInstance().isJumpToThirdApp(PluginSdkWebActivity.this, deviceInfo, false)){
                    return;
                }
                sdkHelper.startUpPluginSdk(PluginSdkWebActivity.this, true);
            }
        });
    }

    /**
     * sdk加载完成
     */
    @Override
    public void onLoadSdkEnd(boolean success, PluginInfo pluginInfo) {
        // The success flag is not checked; only a null pluginInfo stops the flow.
        if (pluginInfo == null) {
            ToastUtils.showToast(this, R.string.get_device_failure);
            return;
        }
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the posted task because the activity can start finishing
                // between the post and the run.
                if (isFinishing()) {
                    return;
                }
                dismissDialog();
                String msg = getString(R.string.progress_loading);
                // Any earlier dialog is dismissed first. The progress dialog stays until one of
                // the three callback outcomes dismisses it.
                dialog = DialogHelper2.createProgressDialog(PluginSdkWebActivity.this, msg);
                IOperationCallback callback = new IOperationCallback() {

                    @Override
                    public void onSccuess(int i, String s) {
                        dismissDialogOnUiThread();
                        //开始计时
                        CloudTimer.getInstance().startTiming(deviceInfo);
                    }

                    @Override
                    public void onError(int i, String err) {
                        VHomeLog.e(TAG, "[onLoadSdkEnd-onError] err:" + err);
                        dismissDialogOnUiThread();

                    }

                    @Override
                    public void onTimeout(int i, String s) {
                        dismissDialogOnUiThread();
                    }

                };
                // Starts control directly when AuthManager reports the device's auth as satisfied;
                // otherwise it starts the authorization flow.
                if (AuthManager.getInstance().isAuthSatisfied(deviceInfo)) {
                    IotController.getInstance().startControl(deviceInfo, pluginInfo, callback,
                            "iot", false, 2);
                } else {
                    IotController.getInstance().startAuth(deviceInfo, pluginInfo, callback,
                            9, "iot");
                }

            }
        });


    }

    @Override
    public void onLoadSdkFailed(int type) {
        // Only failure type 1 shows the network tip; other types fail without feedback.
        if (type == 1) {
            ToastUtils.showToast(this, R.string.network_error_tips);
        }
    }

    @Override
    @JavascriptInterface
    public void h5Request(String method, String params) {
        if(TextUtils.isEmpty(method)) {
            return ;
        }

        // A slash marks an HTTP-style method: "toAuth" goes to toAuth, while a name such as "a/b"
        // goes to super. Names with no slash that are not recognized are ignored.
        boolean isHttpMethod = method.indexOf("/") != -1;
        VHomeLog.d(TAG, "h5Request isHttpMethod：" + isHttpMethod + ", method:" + method + ", params:" + params);
        if (!isHttpMethod) {
            if ("toConfirm".equals(method)) {
                toConfirm(params);
            } else if ("getAuth".equals(method)) {
                getAuth(method, params);
            } else if ("toAuth".equals(method)) {
                toAuth(params);
            }
        }

        if(isHttpMethod) {
            super.h5Request(method, params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper created in onCreate; the null check covers a destroy that happens
        // before onCreate assigned it.
        if (sdkHelper != null) {
            sdkHelper.release();
        }
    }
}
