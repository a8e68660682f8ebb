/*
 * Connects the health service kit to a plugin callback API. init registers an event listener, and
 * handleEvent answers each kit event, either checking sleep permissions before sending data to the
 * server or reporting whether any curve has a watch curve. Plugin requests come in as JSON through
 * handleHealthKitRequest and are answered through IVOptCallback. The data comes from the kit's
 * permission controller or, when the kit is unsupported, from developer and user permission lists
 * fetched from the server. Both server paths, asynchronous fetchPermissionList and blocking
 * loadPermissionResult, merge those lists with mergePermissions into one Permission per data type.
 */
package com.vivo.vhome.healthkit;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.healthservice.kit.CallResult;
import com.vivo.healthservice.kit.EventCallback;
import com.vivo.healthservice.kit.HealthKitManager;
import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.bean.Permission;
import com.vivo.healthservice.kit.bean.data.DataType;
import com.vivo.healthservice.kit.bean.event.EventResult;
import com.vivo.healthservice.kit.bean.event.HeathKitEvent;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.healthkit.bean.CurveData;
import com.vivo.vhome.healthkit.bean.PermissionEntity;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * HealthKitHelper类
 */
public class HealthKitHelper {
    private static final String TAG = "HealthKitHelper";

    /**
     * 初始化方法
     */
    public static void init() {
        // Registration is handed to HeavyWorkerThread instead of running on the caller's thread.
        HeavyWorkerThread.INSTANCE.execute(() -> registerEventCallback());
    }

    /**
     * Registers one EventCallback with the kit's event controller and logs whatever
     * registerCallback returns. The callback passes each non-null event to handleEvent and returns
     * its EventResult, or null when the event is null or its action is not handled.
     */
    private static void registerEventCallback() {
        VHomeLog.info(TAG, "HealthKitHelper init start");
        HealthKitManager manager = HealthKitManager.getInstance(VHomeApplication.getInstance());
        VHomeLog.info(TAG, "HealthKitHelper init end,result:" + manager.getEventController().registerCallback(new EventCallback() {
            @Override
            public EventResult onEvent(HeathKitEvent heathKitEvent) {
                VHomeLog.info(TAG, "receive event:" + heathKitEvent);
                if (heathKitEvent != null) {
                    EventResult eventResult = handleEvent(heathKitEvent);
                    if (eventResult != null) {
                        return eventResult;
                    }
                }
                VHomeLog.info(TAG, "receive event error action not found");
                return null;
            }
        }));
    }

    /**
     * Expects data to be a JSON object with an "action" string and a "params" string. Malformed
     * JSON throws from the JSONObject constructor to the caller. A missing action becomes an empty
     * string through optString, so it reaches default and is reported as an error.
     */
    public static void handleHealthKitRequest(String data, final IVOptCallback callback) throws Exception {
        VHomeLog.info(TAG, "handleHealthKitRequest data:" + data);
        JSONObject jsonObject = new JSONObject(data);
        String action = jsonObject.optString("action");
        String params = jsonObject.optString("params");
        HealthKitManager manager = HealthKitManager.getInstance(VHomeApplication.getInstance());
        switch (action) {
            // When the kit is unsupported, the lists come from the server through
            // fetchPermissionList; otherwise they come from the kit's getDataAuth. Both results
            // are filtered and sent by replyPermissions.
            case "getPermissions":
                if (!manager.isSupportHealthKit()) {
                    fetchPermissionList(new OnCallback<List<Permission>>() {
                        @Override
                        public void onCallResult(CallResult<List<Permission>> callResult) {
                            replyPermissions(callResult, callback);
                        }
                    });
                } else {
                    manager.getPermissionController().getDataAuth(new OnCallback<List<Permission>>() {
                        @Override
                        public void onCallResult(CallResult<List<Permission>> callResult) {
                            replyPermissions(callResult, callback);
                        }
                    });
                }
                break;
            case "requestPermissions":
                if (manager.isSupportHealthKit()) {
                    try {
                        // params must be a JSON array of Permission objects; a Gson parse failure
                        // is caught by the outer catch and sent as an error.
                        Type type = new TypeToken<List<Permission>>(){}.getType();
                        List<Permission> permissions = GsonProvider.getGson().fromJson(params, type);
                        manager.getPermissionController().requestDataAuth(permissions, new OnCallback<List<Permission>>() {
                            @Override
                            public void onCallResult(CallResult<List<Permission>> callResult) {
                                VHomeLog.info(TAG, "requestPermissions,callResult:" + callResult);
                                // Code -103 is answered the same way as success: the kit's message
                                // and data are wrapped in a BaseDataResponse with code 200. Any
                                // other failure sends the kit's code and message as an error.
                                if (callResult.isSuccess() || callResult.getCode() == -103) {
                                    try {
                                        BaseDataResponse<List<Permission>> dataResponse = new BaseDataResponse<>();
                                        dataResponse.setCode(200);
                                        dataResponse.setMsg(callResult.getMsg());
                                        dataResponse.setData(callResult.getData());
                                        String result = GsonProvider.getGson().toJson(dataResponse);
                                        CallbackAdapter.successCallback(0, result, callback);
                                    } catch (Exception e) {
                                        CallbackAdapter.errorCallback(-1, "requestPermissions error:" + e, callback);
                                    }
                                } else {
                                    CallbackAdapter.errorCallback(-1, "requestPermissions error:" + callResult.getCode()
                                            + ",msg:" + callResult.getMsg(), callback);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Catches parse failures and anything requestDataAuth throws before its
                        // callback runs.
                        CallbackAdapter.errorCallback(-1, "requestPermissions error:" + e, callback);
                    }
                } else {
                    CallbackAdapter.errorCallback(-1, "requestPermissions error:not support health kit", callback);
                }
                break;
            default:
                CallbackAdapter.errorCallback(-1, "handlerHealthKitRequest error:not support health kit action", callback);
                break;
        }
    }

    /**
     * Sends a failed result as an error. Otherwise it keeps only Permissions whose user value fits
     * the developer value, and sends the serialized CallResult as success. Dev 1 or 2 is kept only
     * when user equals it, and dev 3 is kept when user is 1, 2 or 3. For example, dev 2 with user
     * 1, or dev 3 with user 0, is dropped.
     */
    private static void replyPermissions(CallResult<List<Permission>> callResult, IVOptCallback callback) {
        if (!callResult.isSuccess()) {
            CallbackAdapter.errorCallback(-1, "getPermissions error:" + callResult.getCode()
                    + ",msg:" + callResult.getMsg(), callback);
            return;
        }
        // A null or empty data list is passed on unchanged.
        if (callResult.getData() != null && !callResult.getData().isEmpty()) {
            List<Permission> permissions = new ArrayList<>();
            for (Permission p : callResult.getData()) {
                if ((p.getDevPermission() == 2 && p.getUserPermission() == 2)
                        || (p.getDevPermission() == 1 && p.getUserPermission() == 1)
                        || (p.getDevPermission() == 3 && (
                        p.getUserPermission() == 2
                                || p.getUserPermission() == 1
                                || p.getUserPermission() == 3))) {
                    permissions.add(p);
                }
            }
            // The filtered list replaces the original inside callResult, so the caller's
            // CallResult object is modified before it is serialized.
            callResult.setData(permissions);
        }

        if (callback != null) {
            try {
                // The code is overwritten with 200 after the success check, so the reply carries
                // 200 whatever code the source reported.
                callResult.setCode(200);
                String result = GsonProvider.getSimpleGson().toJson(callResult);
                VHomeLog.info(TAG, "rep :  callResult = " + callResult + ", result = " + result);
                CallbackAdapter.successCallback(0, result, callback);
            } catch (Exception e) {
                CallbackAdapter.errorCallback(-1, "getPermissions error:" + e, callback);
            }
        }
    }

    /**
     * First requests developer permissions, and only after that succeeds requests user
     * permissions. If both succeed, the result gets code 100 and the merged list. Otherwise it
     * gets the code of the first failing response and no data. The same CallResult instance is
     * filled and handed to onResult; a null onResult discards it.
     */
    private static void fetchPermissionList(OnCallback<List<Permission>> onResult) {
        final CallResult<List<Permission>> permissionResult = new CallResult<>();
        RequestHelper.getHealthKitDevPermissions(new RequestHelper.DataCallback<List<PermissionEntity>>() {
            @Override
            public void onResponse(BaseDataResponse<List<PermissionEntity>> devPermissionsResponse) {
                if (devPermissionsResponse.isSuccess()) {
                    RequestHelper.getHealthKitUserPermissions(new RequestHelper.DataCallback<List<PermissionEntity>>() {
                        @Override
                        public void onResponse(BaseDataResponse<List<PermissionEntity>> response) {
                            if (response.isSuccess()) {
                                permissionResult.setCode(100);
                                List<Permission> permissions = mergePermissions(devPermissionsResponse.getData(), response.getData());
                                permissionResult.setData(permissions);
                            } else {
                                permissionResult.setCode(response.getCode());
                            }
                            if (onResult != null) {
                                onResult.onCallResult(permissionResult);
                            }
                        }
                    });
                } else {
                    permissionResult.setCode(devPermissionsResponse.getCode());
                    if (onResult != null) {
                        onResult.onCallResult(permissionResult);
                    }
                }
            }
        });
    }

    /**
     * Blocking counterpart of fetchPermissionList with the same order and codes. It makes both
     * server calls one after another on the calling thread, which lets handleEvent answer an event
     * synchronously.
     */
    private static CallResult<List<Permission>> loadPermissionResult() {
        CallResult<List<Permission>> result = new CallResult<>();
        BaseDataResponse<List<PermissionEntity>> devPermissionsResponse = RequestHelper.getHealthKitDevPermissionsSync();
        if (devPermissionsResponse.isSuccess()) {
            BaseDataResponse<List<PermissionEntity>> response = RequestHelper.getHealthKitUserPermissionsSync();
            if (response.isSuccess()) {
                result.setCode(100);
                List<Permission> permissions = mergePermissions(devPermissionsResponse.getData(), response.getData());
                result.setData(permissions);
            } else {
                result.setCode(response.getCode());
            }
        } else {
            result.setCode(devPermissionsResponse.getCode());
        }
        return result;
    }

    // Permission values: 1 write, 2 read, 3 read and write
    private static List<Permission> mergePermissions(List<PermissionEntity> devPermissions, List<PermissionEntity> userPermissions) {
        // Builds one Permission per dataTypeName, in the order each data type first appears among
        // the developer entities. The first entity of a type sets dev to 2 for a read entity
        // (rwType 1) or 1 for a write entity (rwType 2). It sets user to the same value when
        // userPermissions holds that permissionId. An entity that is neither read nor write sets
        // neither value, but its Permission is still added.
        List<Permission> permissions = new ArrayList<>();
        // With no developer entities the result is empty, even if the user has grants.
        if (devPermissions == null || devPermissions.isEmpty()) {
            return permissions;
        }
        for (PermissionEntity devPermission : devPermissions) {
            Permission permission = findPermissionByDataType(devPermission, permissions);
            if (permission == null) {
                permission = new Permission();
                permission.setDataTypeName(devPermission.dataTypeName);
                if (devPermission.isRead()) {
                    permission.setDevPermission(2);
                    if (hasPermissionId(devPermission.permissionId, userPermissions)) {
                        permission.setUserPermission(2);
                    }
                } else if (devPermission.isWrite()) {
                    permission.setDevPermission(1);
                    if (hasPermissionId(devPermission.permissionId, userPermissions)) {
                        permission.setUserPermission(1);
                    }
                }
                // rwType keeps the first entity's value; later entities of the same type do not
                // change it.
                permission.setRwType(devPermission.rwType);
                permissions.add(permission);
            } else {
                // A later entity with the same data type marks dev as 3, read and write. Example:
                // read id 10 then write id 11 for one type. With both ids granted, the first pass
                // sets user 2 and this pass raises it to 3. With only 11 granted and user still
                // neither 1 nor 2, this pass sets it to 1.
                permission.setDevPermission(3);
                if (hasPermissionId(devPermission.permissionId, userPermissions)) {
                    if (permission.getUserPermission() != 2 && permission.getUserPermission() != 1) {
                        if (devPermission.isRead()) {
                            permission.setUserPermission(2);
                        } else if (devPermission.isWrite()) {
                            permission.setUserPermission(1);
                        }
                        // continue skips the raise to 3, so a type with only one granted direction
                        // keeps user 1 or 2.
                        continue;
                    }
                    permission.setUserPermission(3);
                }
            }
        }
        return permissions;
    }

    /**
     * Linear scan matching permissionId only; permissions must not be null.
     */
    private static boolean hasPermissionId(int permissionId, List<PermissionEntity> permissions) {
        for (PermissionEntity p : permissions) {
            if (p.permissionId == permissionId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on dataTypeName with equals; a Permission with a null name never matches. The scan
     * is linear, so merging grows with the square of the number of data types.
     */
    private static Permission findPermissionByDataType(PermissionEntity devPermission, List<Permission> permissions) {
        for (Permission p : permissions) {
            if (p.getDataTypeName() != null && p.getDataTypeName().equals(devPermission.dataTypeName)) {
                return p;
            }
        }
        return null;
    }

    /**
     * 获取健康健康服务端APPID
     */
    public static String getHealthKitAppId() {
        // Reads the id from this application's own manifest meta-data. Returns null when the
        // meta-data or the key is absent, or when the package lookup throws NameNotFoundException.
        try {
            ApplicationInfo appInfo = VHomeApplication.getInstance()
                    .getPackageManager()
                    .getApplicationInfo(VHomeApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData.getString("com.vivo.healthservice.client.appid");
            }
        } catch (PackageManager.NameNotFoundException e) {
            VHomeLog.error(TAG, "getHealthKitAppId, e = " , e);
        }
        return null;
    }

    /**
     * Answers one kit event synchronously and returns null for unknown actions. heathKitEvent and
     * its action must be non-null, since switching on a null String throws NullPointerException.
     */
    public static EventResult handleEvent(final HeathKitEvent heathKitEvent) {
        String eventAction = heathKitEvent.getEventAction();
        switch (eventAction) {
            // Event data is forwarded only when the blocking permission load succeeds and contains
            // a SLEEP entry whose user value is 2 (read) or 3 (read and write); a write-only value
            // of 1 is not enough.
            case "ACTION_SEND_DATA":
                final EventResult result = new EventResult();
                CallResult<List<Permission>> permissionResult = loadPermissionResult();
                VHomeLog.info(TAG, "getEventResult send data:  callResult = " + permissionResult);
                boolean hasPermission = false;
                if (permissionResult.isSuccess()) {
                    List<Permission> permissions = permissionResult.getData();
                    if (!CollectionUtils.isEmpty(permissions)) {
                        for (Permission p : permissions) {
                            if (TextUtils.equals(p.getDataTypeName(), DataType.SLEEP.getName())
                                    && (p.getUserPermission() == 2 || p.getUserPermission() == 3)) {
                                hasPermission = true;
                                break;
                            }
                        }
                    }
                }
                if (hasPermission) {
                    // The server reply's code, msg and data are copied into the EventResult
                    // unchanged.
                    BaseDataResponse<String> rep = RequestHelper.sendHealthKitData(heathKitEvent.getEventData());
                    result.setCode(rep.getCode());
                    result.setMsg(rep.getMsg());
                    result.setData(rep.getData());
                } else {
                    // The message embeds the permission load's code and msg. A load that succeeded
                    // but had no SLEEP read grant therefore shows code 100.
                    result.setCode(9999);
                    result.setMsg("permission check error code:" + permissionResult.getCode() + ",msg:" + permissionResult.getMsg());
                }
                return result;
            // Answers "1" when any returned curve has a watch curve, else "0". The query's code
            // and msg are copied even when it failed, and a failed query with no data yields "0".
            case "ACTION_IS_NEED_SEND_DATA":
                BaseDataResponse<List<CurveData>> scenes = RequestHelper.queryCurvesList();
                EventResult result1 = new EventResult();
                result1.setCode(scenes.getCode());
                result1.setMsg(scenes.getMsg());
                List<CurveData> curveData = scenes.getData();
                boolean hasCurve = false;
                if (!CollectionUtils.isEmpty(curveData)) {
                    for (CurveData c : curveData) {
                        if (c.hasWatchCurve()) {
                            hasCurve = true;
                            break;
                        }
                    }
                }
                result1.setData(hasCurve ? "1" : "0");
                return result1;
            default:
                // Unknown actions log here and fall through to return null, which the registered
                // callback logs as action not found.
                VHomeLog.error(TAG, "action not found");
                break;
        }
        return null;
    }
}
