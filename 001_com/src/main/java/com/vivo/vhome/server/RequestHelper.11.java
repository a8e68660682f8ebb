package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.w_2;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.smartWidget.model.Camera;
import com.vivo.vhome.smartWidget.model.CameraResponse;
import com.vivo.vhome.smartWidget.model.DeviceModelData;
import com.vivo.vhome.smartWidget.model.DeviceStatus;
import com.vivo.vhome.smartWidget.model.DeviceStatusResponse;
import com.vivo.vhome.smartWidget.utils.WidgetCacheUtils;
import com.vivo.vhome.smartWidget.utils.WidgetConstant;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestHelper {

    private static final String TAG = "RequestHelper";

    private static w_2 httpClient;

    /**
     * Read once when the class loads; changing the property takes effect only after the process
     * restarts.
     */
    private static final String debugProperty = ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    // test:查看所有请求内容
    private static final boolean isTestEnv =
            TextUtils.equals(debugProperty, "test");
    // 是否打印log
    private static final boolean debugLogging =
            ApiUrls.isTestEnvironment() || isTestEnv;

    private static long lastRequestTime = 0;

    // Callback
    public interface ResultCallback {
        /**
         * resultCode is 9999 for every local failure in this class and 200 for server success. The
         * type of data depends on the call: null, a failure message, a parsed response, a model
         * list, a token or a URL.
         */
        void onResponse(int resultCode, Object data);
    }

    public interface ListCallback<T> {
        void onListResponse(BaseListResponse<T> response);
    }

    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> response);
    }
    public interface ResultCallback2<T> {
        void onResponse(T data);
    }

    public static void queryDeviceStatus(String deviceId, final ResultCallback callback) {
        if (callback == null || TextUtils.isEmpty(deviceId)) {
            VHomeLog.logErrorWithTag(TAG, "[queryDeviceStatus] callback is null, or deviceId is empty");
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logErrorWithTag(TAG, "[queryDeviceStatus] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }

        String openId = AccountManager2.getInstance().getOpenId();
        // This path returns without calling the callback, unlike the login check above, so a
        // caller waiting for a reply gets none.
        if (TextUtils.isEmpty(openId)) {
            VHomeLog.logErrorWithTag(TAG, "[queryDeviceStatus] openId is empty");
            return;
        }

        Map<String, Object> params = buildFullParams();

        Map<String, Object> params2 = new HashMap<>();

        List<Object> statusList = new ArrayList<>();

        statusList.add(params2);

        params2.put("deviceId", deviceId);

        params.put("statuses", statusList);

        // Elapsed time is measured with elapsedRealtime so wall-clock changes during the request
        // do not distort it.
        final long startTime = SystemClock.elapsedRealtime();
        // Both device status queries post the same statuses body to the same endpoint id.
        String url = ApiUrls.getApiUrl(141);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryDeviceStatus-onFailure] time:" + time + ", e:", e);
                // The failure code is derived from how long the request ran before failing, and
                // the data is a fixed message string rather than a response object.
                callback.onResponse(errorCodeForElapsed(time), "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response1) {
                long time = SystemClock.elapsedRealtime() - startTime;
                ResponseBody body = response1.g();
                String json = null;
                DeviceStatusResponse response = null;
                int resultCode = 9999;

                if (body != null) {
                    try {
                        String encryptedData = body.g();
                        json = SecurityKeyManager.getInstance().decryptResponse(encryptedData);
                        response = new Gson().fromJson(json, DeviceStatusResponse.class);
                        // If decryption or parsing yields no object, this throws and is caught
                        // below, leaving the code at 9999 and the response null.
                        resultCode = response.getCode();
                        VHomeLog.logDebug(TAG, "[queryDeviceStatus] code1=" + resultCode);

                        // Only the first entry is read, because exactly one device id was sent in
                        // the statuses list.
                        if (resultCode == 200 && !CollectionUtils.isCollectionEmpty(response.getData())) {
                            DeviceStatus deviceStatus = response.getData().get(0);
                            VHomeLog.logDebug(TAG, String.format("[queryDeviceStatus] code2=%s, did=%s, deviceName=%s",
                                    deviceStatus.getResult(),
                                    deviceStatus.getDeviceId(),
                                    deviceStatus.getDeviceName()));
                        } else {
                            VHomeLog.logErrorWithTag(TAG, "[queryDeviceStatus] response data is error");
                        }
                    } catch (Exception ex) {
                        VHomeLog.logErrorWithTag(TAG, "[queryDeviceStatus] ex :" + ex);
                    }
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryDeviceStatus], json:" + json
                                + ", paramsJson:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryDeviceStatus], time:" + time + ", code:" + resultCode);
                    }
                    // The response is only closed when it has a body; the null-body branch leaves
                    // the code at 9999 and passes a null response.
                    response1.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[queryDeviceStatus] body null time:" + time);
                }

                // The callback is reached on every path that gets a response; data is the parsed
                // response or null.
                callback.onResponse(resultCode, response);
            }
        });

    }

    public static void getAirConditionModelData(DeviceStatus deviceStatus, final ResultCallback callback) {
        if (deviceStatus == null || callback == null) {
            VHomeLog.logDebug(TAG, "[getAirConditionModelData] device is null , or callback is null");
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[getAirConditionModelData] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }

        Map<String, Object> params = buildFullParams();
        params.put("deviceId", deviceStatus.getDeviceId());
        params.put("action", "device/model/get");

        String manufacturerId = deviceStatus.getManufacturerId();

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(140);
        // The manufacturer id and start time are passed to quickPost along with the params, and
        // the manufacturer id may be null.
        quickPost(url, manufacturerId, startTime, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[getAirConditionModelData-onFailure] time:" + time + ", e:", e);
                if (callback != null) {
                    callback.onResponse(errorCodeForElapsed(time), "network call error");
                }
            }

            @Override
            public void onResponse(Call call, Response response1) throws IOException {
                long time = SystemClock.elapsedRealtime() - startTime;
                int resultCode = 9999;
                // Unlike the other handlers, this one checks for a null response and returns a
                // message string as data instead of a list.
                if (response1 == null) {
                    VHomeLog.logVerbose(TAG, "[getAirConditionModelData-onResponse] response null, time:" + time);
                    if (callback != null) {
                        callback.onResponse(resultCode, "no response");
                    }
                    return;
                }
                String json = null;
                ResponseBody body = response1.g();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[getAirConditionModelData-onResponse] body null, time:" + time);
                    if (callback != null) {
                        callback.onResponse(resultCode, "no body");
                    }
                    return;
                }
                // The list is handed to the callback on every outcome, so on failure it may be
                // empty or hold whatever the parser added before stopping.
                ArrayList<DeviceModelData> list = new ArrayList<>();
                try {
                    String encryptedData = body.g();
                    json = SecurityKeyManager.getInstance().decryptResponse(encryptedData);
                    resultCode = JsonParser2.parseAirModelPropertyList(json, list);
                    // The cache is written only on code 200, so a failed request keeps the
                    // previous cached model data.
                    if (resultCode == 200) {
                        // The cache key is the device id as a string, despite the variable name.
                        String deviceName = String.valueOf(deviceStatus.getDeviceId());
                        WidgetCacheUtils.setCacheConModelDataJson(deviceName, json, StorageManagerUtils.getWidgetPath());
                        // 设置缓存时间
                        WidgetCacheUtils.setCacheModelDataTime(deviceName, System.currentTimeMillis());
                    }
                } catch (Exception ex) {
                    VHomeLog.logErrorWithTag(TAG, "[getAirConditionModelData] ex:" + ex);
                } finally {
                    // Closed in finally so the body is released even when decryption or parsing
                    // throws.
                    response1.close();
                }
                if (debugLogging) {
                    VHomeLog.logVerbose(TAG, "[getAirConditionModelData] result:" + json + ", params:" + params + ",time:" + time);
                } else {
                    VHomeLog.logVerbose(TAG, "[getAirConditionModelData] time:" + time);
                }
                if (callback != null) {
                    callback.onResponse(resultCode, list);
                }
            }
        });
    }

    public static void queryWidgetDeviceStatus(final int widgetId, final int widgetClassId, final String deviceId, final ResultCallback callback) {
        // Only widgetId is range-checked; widgetClassId is passed through as given. A widgetId of
        // 0 is accepted.
        if (callback == null || widgetId < 0 || TextUtils.isEmpty(deviceId)) {
            VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceStatus] callback is null, or widgetId < 0, or widgetClassId < 0, or deviceId is empty");
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceStatus] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }

        Map<String, Object> params = buildFullParams();

        Map<String, Object> params2 = new HashMap<>();

        List<Object> statusList = new ArrayList<>();

        statusList.add(params2);

        params2.put("deviceId", deviceId);

        params.put("statuses", statusList);

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(141);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryWidgetDeviceStatus-onFailure] time:" + time + ", e:", e);
                callback.onResponse(errorCodeForElapsed(time), "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response1) {
                long time = SystemClock.elapsedRealtime() - startTime;
                ResponseBody body = response1.g();
                String json = null;
                DeviceStatusResponse response = null;
                int resultCode = 9999;

                if (body != null) {
                    try {
                        String encryptedData = body.g();
                        json = SecurityKeyManager.getInstance().decryptResponse(encryptedData);
                        response = new Gson().fromJson(json, DeviceStatusResponse.class);
                        resultCode = response.getCode();
                        VHomeLog.logDebug(TAG, "[queryWidgetDeviceStatus] code1=" + resultCode);

                        if (resultCode == 200 && !CollectionUtils.isCollectionEmpty(response.getData())) {
                            DeviceStatus deviceStatus = response.getData().get(0);
                            VHomeLog.logDebug(TAG, String.format("[queryWidgetDeviceStatus] code2=%s, did=%s, deviceName=%s",
                                    deviceStatus.getResult(),
                                    deviceStatus.getDeviceId(),
                                    deviceStatus.getDeviceName()));

                            // 设备室内名
                            DeviceInfo info = DbUtils.loadDeviceList(AccountManager2.getInstance().getOpenId(), deviceId);
                            if (info != null) {
                                deviceStatus.setRoomName(info.getRoomName());
                                deviceStatus.setProductImg(info.getLogoUrl());
                            }
                            DeviceStatusResponse cacheResponse = WidgetCacheUtils.getCacheDeviceStatusResponse(widgetId);
                            // If the widget has no cached list, nothing is written and unbind
                            // detection is skipped, but the callback still receives the server
                            // code and response.
                            if (CollectionUtils.isCollectionEmpty(cacheResponse.getData())) {
                                VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceStatus] cache response data is error");
                            } else {
                                // 设置最新的数据
                                List<DeviceStatus> list = cacheResponse.getData();
                                List<DeviceStatus> tmpList = new ArrayList<>();
                                // Rebuilds the cached list in its original order, swapping in the
                                // fresh status only where the device id matches as a string. If
                                // the queried device is not in the cache, the fresh status is
                                // dropped rather than appended.
                                for (DeviceStatus cacheStatus : list) {
                                    if (TextUtils.equals(deviceId, String.valueOf(cacheStatus.getDeviceId()))) {
                                        tmpList.add(deviceStatus);
                                    } else {
                                        tmpList.add(cacheStatus);
                                    }
                                }
                                // 传入最新数据
                                cacheResponse.setData(tmpList);

                                // The merged list is serialized and written under the widget id,
                                // so the next read of this widget's cache sees the fresh status
                                // for this device.
                                String cacheJson = new Gson().toJson(cacheResponse);
                                // 将数据放入本地
                                WidgetCacheUtils.setCacheDeviceListJson(widgetId, cacheJson, StorageManagerUtils.getWidgetPath());

                                VHomeLog.logDebug(TAG, String.format("[queryWidgetDeviceStatus] cacheJson=%s", cacheJson));

                                List<String> cacheDeviceIds = WidgetCacheUtils.getCacheDeviceIdList(widgetId);
                                // 查询哪些设备已经被解绑
                                WidgetDeviceManager.dealServerDeleteDevice(widgetId, widgetClassId, cacheDeviceIds, cacheResponse);

                            }
                        } else {
                            VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceStatus] response data is error");
                        }


                    } catch (Exception ex) {
                        VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceStatus] ex :" + ex);
                    }
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryWidgetDeviceStatus], json:" + json
                                + ", paramsJson:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryWidgetDeviceStatus], time:" + time + ", code:" + resultCode);
                    }
                    response1.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[queryWidgetDeviceStatus] body null time:" + time);
                }

                callback.onResponse(resultCode, response);
            }
        });
    }

    public static void controlWidgetDevice(String deviceId, Map<String, Object> propsParams, final ResultCallback callback) {
        if (callback == null) {
            VHomeLog.logErrorWithTag(TAG, "[controlWidgetDevice] callback is null");
            return;
        }

        // A null callback is checked first and alone, since every later failure must be reported
        // through it.
        if (TextUtils.isEmpty(deviceId) || propsParams == null) {
            VHomeLog.logErrorWithTag(TAG, "[controlWidgetDevice] deviceId or propsParams is null");
            callback.onResponse(9999, null);
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logErrorWithTag(TAG, "[controlWidgetDevice] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }

        Map<String, Object> params = buildFullParams();

        List<Object> statusList = new ArrayList<>();

        Map<String, Object> params2 = new HashMap<>();
        statusList.add(params2);

        params2.put("deviceId", deviceId);
        params2.put("props", propsParams);

        params.put("controls", statusList);


        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(142);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[controlWidgetDevice-onFailure] time:" + time + ", e:", e);
                callback.onResponse(errorCodeForElapsed(time), "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response1) {
                long time = SystemClock.elapsedRealtime() - startTime;
                ResponseBody body = response1.g();
                String json = null;
                DeviceStatusResponse response = null;
                int resultCode = 9999;

                if (body != null) {
                    try {
                        String encryptedData = body.g();
                        json = SecurityKeyManager.getInstance().decryptResponse(encryptedData);
                        response = new Gson().fromJson(json, DeviceStatusResponse.class);
                        resultCode = response.getCode();
                        VHomeLog.logVerbose(TAG, "[controlWidgetDevice] code1=" + resultCode);

                        // Unlike the query methods, this does not require code 200; the first
                        // returned status is filled from the local database whenever any data
                        // comes back.
                        if (!CollectionUtils.isCollectionEmpty(response.getData())) {
                            DeviceStatus deviceStatus = response.getData().get(0);
                            VHomeLog.logDebug(TAG, String.format("[controlWidgetDevice] code2=%s, did=%s, deviceName=%s",
                                    deviceStatus.getResult(),
                                    deviceStatus.getDeviceId(),
                                    deviceStatus.getDeviceName()));

                            // 设备室内名
                            DeviceInfo info = DbUtils.loadDeviceList(AccountManager2.getInstance().getOpenId(), deviceId);
                            if (info != null) {
                                deviceStatus.setRoomId(info.getRoomId());
                                // The locally stored device name replaces the name returned by the
                                // server.
                                deviceStatus.setDeviceName(info.getName());
                                deviceStatus.setRoomName(info.getRoomName());
                                deviceStatus.setProductImg(info.getLogoUrl());

                            }

                        }
                    } catch (Exception ex) {
                        VHomeLog.logErrorWithTag(TAG, "[controlWidgetDevice] ex :" + ex);
                    }
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[controlWidgetDevice], json:" + json
                                + ", paramsJson:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[controlWidgetDevice], time:" + time + ", code:" + resultCode);
                    }
                    response1.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[controlWidgetDevice] body null time:" + time);
                }

                callback.onResponse(resultCode, response);
            }
        });
    }

    public static void queryCameraScreenshotToken(String deviceId, final ResultCallback callback) {
        if (callback == null) {
            VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshotToken] callback is null");
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshotToken] deviceId is null");
            callback.onResponse(9999, null);
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshotToken] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }
        Map<String, Object> fullParams = RequestHelper.buildFullParams();
        List<Object> controlsList = new ArrayList<>();
        Map<String, Object> deviceIdMap = new HashMap<>();
        controlsList.add(deviceIdMap);
        Map<String, Object> propsMap = new HashMap<>();
        // The screenshot is requested as a control command on the device, and the reply is
        // expected to carry a token for the screenshot query.
        propsMap.put("screen_shot_uploadurl", WidgetConstant.P_VALUE_SCREEN_SHOT);
        deviceIdMap.put("deviceId", deviceId);
        deviceIdMap.put("props", propsMap);
        fullParams.put("controls", controlsList);

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(143);
        postJson(url, fullParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryCameraScreenshotToken-onFailure] time:" + time + ", e:", e);
                callback.onResponse(errorCodeForElapsed(time), "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response1) {
                long time = SystemClock.elapsedRealtime() - startTime;
                ResponseBody body = response1.g();
                String json = null;
                String screenshotToken = null;
                int resultCode = 9999;

                if (body != null) {
                    try {
                        json = SecurityKeyManager.getInstance().decryptResponse(body.g());

                        CameraResponse response = new Gson().fromJson(json, CameraResponse.class);
                        resultCode = response.getCode();

                        Camera camera = response.getData();
                        // A response with code 200 but no camera data still yields a null token,
                        // so callers must check the token and not only the code.
                        if (camera != null) {
                            screenshotToken = camera.getToken();
                        }

                        // Only whether the token is empty is logged, not its value.
                        VHomeLog.logDebug(TAG, "[queryCameraScreenshotToken] token empty=" + TextUtils.isEmpty(screenshotToken));
                    } catch (Exception ex) {
                        VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshotToken] ex :" + ex);
                    }

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryCameraScreenshotToken], json:" + json
                                + ", paramsJson:" + fullParams + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryCameraScreenshotToken], time:" + time + ", code:" + resultCode);
                    }
                    response1.close();

                } else {
                    VHomeLog.logVerbose(TAG, "[queryCameraScreenshotToken] body null time:" + time);
                }

                callback.onResponse(resultCode, screenshotToken);
            }
        });
    }

    public static void queryCameraScreenshot(String screenshotToken, final ResultCallback callback) {
        if (callback == null) {
            VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshot] callback is null");
            return;
        }

        if (TextUtils.isEmpty(screenshotToken)) {
            VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshot] screenshotToken is null");
            callback.onResponse(9999, null);
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshot] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }
        Map<String, Object> fullParams = RequestHelper.buildFullParams();
        Map<String, Object> params = new HashMap<>();
        params.put("token", screenshotToken);

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(144);
        // The token goes in a separate params map instead of the common params, and only that map
        // is included in the debug log below.
        postWithParams(url, fullParams, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryCameraScreenshot-onFailure] time:" + time + ", e:", e);
                callback.onResponse(errorCodeForElapsed(time), "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response1) {
                long time = SystemClock.elapsedRealtime() - startTime;
                ResponseBody body = response1.g();
                String json = null;
                int resultCode = 9999;
                String screenshotUrl = null;
                if (body != null) {
                    String cameraScreenshotUrl = null;
                    try {
                        json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                        CameraResponse response = new Gson().fromJson(json, CameraResponse.class);
                        resultCode = response.getCode();

                        Camera camera = response.getData();
                        // Without camera data the URL stays null while the server code is kept as
                        // is.
                        if (camera != null) {
                            cameraScreenshotUrl = camera.getCameraScreenshotUrl();
                            VHomeLog.logDebug(TAG, "[queryCameraScreenshot] screenshot url = " + cameraScreenshotUrl);
                            // url 长度必须大于5
                            boolean isError = (TextUtils.isEmpty(camera.getCameraScreenshotUrl())
                                    || cameraScreenshotUrl.equals("null")
                                    || cameraScreenshotUrl.length() <= 5);
                            if (isError) {
                                // 如果相机接口返回的url为空，此时状态码需要重置
                                resultCode = 9999;
                            } else {
                                screenshotUrl = cameraScreenshotUrl;
                            }
                        }

                    } catch (Exception ex) {
                        VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshot] ex :" + ex);
                        // If an exception is thrown after the URL was read, that URL is still
                        // returned, unvalidated, together with the code parsed so far.
                        screenshotUrl = cameraScreenshotUrl;
                    }

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryCameraScreenshot], json:" + json
                                + ", paramsJson:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryCameraScreenshot], time:" + time + ", code:" + resultCode);
                    }
                    response1.close();

                } else {
                    VHomeLog.logVerbose(TAG, "[queryCameraScreenshot] body null time:" + time);
                }

                callback.onResponse(resultCode, screenshotUrl);
            }
        });
    }

}
