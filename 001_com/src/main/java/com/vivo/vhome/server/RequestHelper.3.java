package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.share.ShareDeviceManager;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.VHomeLog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求类
 */
public class RequestHelper {

    /**
     * Every request here posts JSON, decrypts the response body, parses it into an int code and
     * reports that code through a callback. 200 is the success code. 9999 is the fallback used
     * when no usable response came back.
     */
    private static final String TAG = "RequestHelper";

    /**
     * The system property is read once, at class load, so changing it later has no effect until
     * the process restarts.
     */
    private static final String debugProperty = ReflectHelper.SystemPropertiesHelper
            .get("persist.vhome.request.debug");
    private static final boolean isTestEnv = TextUtils.equals(debugProperty, "test");
    /**
     * When true, the success logs print the full decrypted response and every request param, the
     * token included. Otherwise they print only the time and the code.
     */
    private static final boolean debugLogging = ApiUrls.isTestEnvironment() || isTestEnv;

    private static OkHttpClient httpClient;

    private static long lastRequestTime = 0L;

    /**
     * Receives only the result code; 200 on success, 9999 when nothing usable came back.
     */
    public interface CodeCallback {
        void onResponse(int code);
    }

    /**
     * Receives a code plus a payload; queryDeviceIsFirstBind passes a Boolean here.
     */
    public interface ResultCallback {
        void onResponse(int code, Object result);
    }

    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> dataResponse);
    }

    public interface ListCallback<T> {
        void onListResponse(BaseListResponse<T> listResponse);
    }

    public interface ResultCallback2<T> {
        void onResponse(T result);
    }

    /**
     * 请求房间列表
     * @param openId 唯一id
     * @param token token
     * @param localRoomInfos 本地房间缓存
     * @param codeCallback 请求结果回调
     */
    public static void queryRooms(final String openId,final String token,
                                  final ArrayList<RoomInfo> localRoomInfos,final CodeCallback codeCallback) {
        // With no callback there is nowhere to report a result, so no request is sent at all.
        if (codeCallback == null) {
            return;
        }
        // Without an account no request is made and 9999 is reported at once.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[queryRooms] account null");
            if (codeCallback != null) {
                codeCallback.onResponse(9999);
            }
            return;
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId",openId);
        params.put("vivoToken",token);
        // elapsedRealtime is monotonic, so the logged durations are not skewed by wall-clock
        // changes.
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(11), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryRooms-onFailure] time:" + time +
                        ", e:", e);
                if (codeCallback != null) {
                    // The code for a transport failure is chosen from the elapsed time, not from
                    // the exception.
                    codeCallback.onResponse(errorCodeForElapsed(time));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                // Stays 9999 if reading or decrypting the body throws before the parser returns.
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[queryRooms-onResponse] response null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                ResponseBody responseBody = response.g();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[queryRooms-onResponse] body null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                ArrayList<RoomInfo> roomInfos = new ArrayList<>();
                try {
                    String res = responseBody.g();
                    // The body arrives encrypted; the parser must only ever see the decrypted
                    // text.
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // Fills roomInfos from the server response and returns the code.
                    code = JsonParser2.parseRoomsQuery(openId,decryptRes,roomInfos);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryRooms] json:" + decryptRes +
                                ",params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryRooms] time:" + time +
                                ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[queryRooms] ex:" + e.getMessage());
                }
                // The callback runs before the local rooms are synced below, so a caller that
                // reads the database inside it may still see the old rooms.
                if (codeCallback != null) {
                    codeCallback.onResponse(code);
                }
                // Local rooms are only reconciled after a successful query; any other code leaves
                // the cache untouched.
                if (code == 200) {
                    // syncRooms compares the cached list with the server list and returns whether
                    // anything changed.
                    boolean roomChanged = DbUtils.syncRooms(localRoomInfos,roomInfos);
                    if (roomChanged) { //房间有改动才通知
                        RxBus.getInstance().post(new NormalEvent(4099));
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether deviceId is being bound for the first time. Replies with the code
     * and a Boolean through ResultCallback.
     */
    public static void queryDeviceIsFirstBind(final String openId,final String token,final String deviceId,final ResultCallback codeCallback){
        if (codeCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[queryDeviceIsFirstBind] account null");
            if (codeCallback != null) {
                // The early exits report false, while the response path below starts from true.
                codeCallback.onResponse(9999, false);
            }
            return;
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId",openId);
        params.put("vivoToken",token);
        params.put("deviceId",deviceId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(119), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryDeviceIsFirstBind-onFailure] time:" + time +
                        ", e:", e);
                if (codeCallback != null) {
                    codeCallback.onResponse(errorCodeForElapsed(time), false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[queryDeviceIsFirstBind-onResponse] response null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999, false);
                    }
                    return;
                }
                ResponseBody responseBody = response.g();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[queryDeviceIsFirstBind-onResponse] body null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999, false);
                    }
                    return;
                }

                // Stays true on a non-200 code or when parsing throws, so those cases report true
                // while the earlier exits report false.
                boolean isFirstBind = true;
                try {
                    String res = responseBody.g();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // Only the code is taken from this parser. The boolean is read separately
                    // below once the code is 200.
                    code = JsonParser2.parseRoomsQueryCode(openId,decryptRes);
                    if (code == 200) {
                        JSONObject jsonObject = new JSONObject(decryptRes);
                        // If "data" is missing or not a boolean, getBoolean throws JSONException.
                        // The catch then leaves code at 200 and isFirstBind at true.
                        isFirstBind = jsonObject.getBoolean("data");
                        VHomeLog.logVerbose(TAG, "PointMarket: isFirstBind = " + isFirstBind);
                    }

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryDeviceIsFirstBind] json:" + decryptRes +
                                ",params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryDeviceIsFirstBind] time:" + time +
                                ", code:" + code);
                    }
                    response.close();
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryDeviceIsFirstBind] ex:" + e.getMessage());
                }
                if (codeCallback != null) {
                    codeCallback.onResponse(code, isFirstBind);
                }
            }
        });
    }
    /**
     * 请求已添加设备列表
     * @param openId 唯一id
     * @param token token
     * @param roomId 房间id
     * @param localDevicesInfoList 本地设备缓存
     * @param codeCallback 请求结果回调
     */
    public static void queryDevices(final String openId,final String token,final int roomId,
                                    final ArrayList<DeviceInfo> localDevicesInfoList,final CodeCallback codeCallback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[queryDevices] account null");
            codeCallback.onResponse(9999);
            return;
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId",openId);
        params.put("vivoToken",token);

        // A roomId of zero or below is left out of the request entirely.
        if (roomId > 0) {
            // Sent as a string here, while bindDevice and modifyDevice put the getRoomId value in
            // directly.
            params.put("roomId",String.valueOf(roomId));
        }

        final long startTime = SystemClock.elapsedRealtime();

        postJson(ApiUrls.getApiUrl(3), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryDevices-onFailure] time:" + time +
                        ", e:", e);
                codeCallback.onResponse(errorCodeForElapsed(time));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[queryDevices-onResponse] response null time:" + time);
                    codeCallback.onResponse(9999);
                    return;
                }
                ResponseBody responseBody = response.g();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[queryDevices-onResponse] body null time:" + time);
                    codeCallback.onResponse(9999);
                    return;
                }
                // Marks that the callback has been handed to the scene request, so this method
                // must not report the code a second time.
                boolean isUpdtaeExtend = false;
                try {
                    String res = responseBody.g();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // The same localDevicesInfoList is passed on to the scene request below after
                    // a successful parse.
                    code = JsonParser2.parseAddedDevicesQuery(openId,decryptRes,localDevicesInfoList);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryDevices] json:" + decryptRes +
                                ",params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryDevices] time:" + time +
                                ", code:" + code);
                    }
                    // On success the callback goes to requestScenesSupportIfNeeded instead of
                    // being called here. Callers get their result from that path.
                    if (code == 200) {
                        isUpdtaeExtend = true;
                        // 请求支持的场景
                        SceneSupportManager.getInstance().requestScenesSupportIfNeeded(
                                openId, token, localDevicesInfoList, codeCallback);
                        // 更新分享的设备
                        ShareDeviceManager.getInstance().refreshDevices(null);
                    }
                    response.close();
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryDevices] ex:" + e.getMessage());
                }
                // Only non-200 results, or a throw before the flag was set, are reported directly.
                if (!isUpdtaeExtend) {
                    codeCallback.onResponse(code);
                }
            }
        });
    }

    /**
     * 绑定通知
     * @param openId 唯一id
     * @param token token
     * @param manufacturerId 添加的设备厂商id
     * @param localDevicesInfoList 本地设备缓存
     * @param codeCallback 请求结果回调
     */
    public static void bindNotify(final String openId,final String token,String manufacturerId,
                                  final ArrayList<DeviceInfo> localDevicesInfoList,final CodeCallback codeCallback) {
        if (codeCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[bindNotify] account null");
            if (codeCallback != null) {
                codeCallback.onResponse(9999);
            }
            return;
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId",openId);
        params.put("vivoToken",token);

        // manufacturerId is put as given, even if null or empty.
        params.put("manufacturerId",manufacturerId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(19), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[bindNotify-onFailure] time:" + time +
                        ", e:", e);
                if (codeCallback != null) {
                    codeCallback.onResponse(errorCodeForElapsed(time));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[bindNotify-onResponse] response null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                ResponseBody responseBody = response.g();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[bindNotify-onResponse] body null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }

                try {
                    String res = responseBody.g();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // Uses the same parser as queryDevices, with the same local device cache.
                    code = JsonParser2.parseAddedDevicesQuery(openId,decryptRes,localDevicesInfoList);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[bindNotify] json:" + decryptRes +
                                ",params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[bindNotify] time:" + time +
                                ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[bindNotify] ex:" + e.getMessage());
                }
                if (codeCallback != null) {
                    codeCallback.onResponse(code);
                }
            }
        });

    }

    /**
     * 解绑设备
     * @param openId 唯一id
     * @param token token
     * @param addedDeviceInfos 要解绑的设备列表
     * @param codeCallback 请求结果回调
     */
    public static void unBindDevices(final String openId ,final String token,final ArrayList<DeviceInfo> addedDeviceInfos,final CodeCallback codeCallback) {
        if (codeCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[unBindDevices] account null");
            if (codeCallback != null) {
                codeCallback.onResponse(9999);
            }
            return;
        }
        // One uid per device in list order. An empty list sends an empty array, and
        // addedDeviceInfos must not be null.
        String[] deviceId = new String[addedDeviceInfos.size()];
        for (int i = 0;i < addedDeviceInfos.size();i++) {
            deviceId[i] = addedDeviceInfos.get(i).getDeviceUid();
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId",openId);
        params.put("vivoToken",token);
        params.put("devices",deviceId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(6), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                // 日志中不输出token
                Map<String, Object> logParams = new HashMap<>(params);
                logParams.remove("vivoToken");
                VHomeLog.logVerboseWithThrowable(TAG, "[unBindDevices-onFailure] time:" + time +
                        ", params:" + logParams + ", e:", e);
                if (codeCallback != null) {
                    codeCallback.onResponse(errorCodeForElapsed(time));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[unBindDevices-onResponse] response null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                ResponseBody responseBody = response.g();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[unBindDevices-onResponse] body null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                try {
                    String res = responseBody.g();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // Only the code is parsed; nothing is written back to the device list.
                    code = JsonParser2.parseDevicesUnBind(decryptRes);

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[unBindDevices] json:" + decryptRes +
                                ", params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[unBindDevices] time:" + time +
                                ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[unBindDevices]  ex:" + e.getMessage());
                }
                if (codeCallback != null) {
                    codeCallback.onResponse(code);
                }
            }
        });
    }

    /**
     * 与unBindDevices接口格式不一样
     * @param addedDeviceInfo 要绑定的设备
     */
    public static void bindDevice(final String openId ,final String token, final DeviceInfo addedDeviceInfo, final CodeCallback codeCallback) {
        if (codeCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[unBindDevices] account null");
            if (codeCallback != null) {
                codeCallback.onResponse(9999);
            }
            return;
        }
        // Unlike unBindDevices, which sends an array of device uids, this sends one device's
        // fields flat in params.
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        // The new device is identified by its cp device id, sent under the key deviceUuid.
        params.put("deviceUuid", addedDeviceInfo.getCpDeviceId());
        params.put("deviceName", addedDeviceInfo.getName());
        params.put("roomId", addedDeviceInfo.getRoomId());
        params.put("manufacturerId", addedDeviceInfo.getManufacturerId());
        params.put("productTypeId", addedDeviceInfo.getClassId());
        // productId and deviceSetting are only sent when non-empty, so the server receives no such
        // keys rather than empty values.
        if (!TextUtils.isEmpty(addedDeviceInfo.getProductId())) {
            params.put("productId", addedDeviceInfo.getProductId());
        }
        if (!TextUtils.isEmpty(addedDeviceInfo.getExtraJson())) {
            params.put("deviceSetting", addedDeviceInfo.getExtraJson());
        }
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(7), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[bindDevice-onFailure] time:" + time +
                        ", e:", e);
                if (codeCallback != null) {
                    codeCallback.onResponse(errorCodeForElapsed(time));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[bindDevice-onResponse] response null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                ResponseBody responseBody = response.g();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[bindDevice-onResponse] body null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                try {
                    String res = responseBody.g();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // The same DeviceInfo that supplied the request fields is given to the parser.
                    code = JsonParser2.parseDeviceBind(decryptRes, addedDeviceInfo);

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[bindDevice] json:" + decryptRes +
                                ", params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[bindDevice] time:" + time +
                                ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[bindDevice]  ex:" + e.getMessage());
                }
                if (codeCallback != null) {
                    codeCallback.onResponse(code);
                }
            }
        });
    }

    /**
     * Renames or moves one device. It reports the parsed code, or 9999 when no usable response
     * arrived.
     */
    public static void modifyDevice(final String openId,final String token,final DeviceInfo addedDeviceInfo,final CodeCallback codeCallback) {
        if (codeCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[modifyDevice] account null");
            if (codeCallback != null) {
                codeCallback.onResponse(9999);
            }
            return;
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken",token);

        params.put("deviceName",addedDeviceInfo.getName());
        params.put("roomId",addedDeviceInfo.getRoomId());
        // Exactly one identifier is sent. The device uid is used when present; otherwise the cp
        // device id is used under deviceUuid.
        if (TextUtils.isEmpty(addedDeviceInfo.getDeviceUid())) {
            params.put("deviceUuid",addedDeviceInfo.getCpDeviceId());
        } else {
            params.put("deviceId",addedDeviceInfo.getDeviceUid());
        }
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(8), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[modifyDevice-onFailure] time:" + time +
                        ", e:", e);
                if (codeCallback != null) {
                    codeCallback.onResponse(errorCodeForElapsed(time));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[modifyDevice-onResponse] response null, time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }

                ResponseBody responseBody = response.g();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[modifyDevice-onResponse] body null, time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                try {
                    String res = responseBody.g();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // The parser receives the same DeviceInfo whose name and room were sent.
                    code = JsonParser2.parseDeviceModify(decryptRes,addedDeviceInfo);

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[modifyDevice] json:" + decryptRes +
                                ", params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[modifyDevice] time:" + time +
                                ", code:" + code);
                    }
                } catch (IOException e) {
                    // Unlike the other methods, a read failure here is logged at verbose level.
                    VHomeLog.logVerbose(TAG, "[modifyDevice] ex:" + e.getMessage());
                } finally {
                    // Closing in finally releases the response even when reading the body throws.
                    response.close();
                }
                if (codeCallback != null) {
                    codeCallback.onResponse(code);
                }
            }
        });
    }

    /**
     * Sends property changes for several devices in one request. The account comes from
     * AccountManager2, not from parameters.
     */
    public static void controlDevice(ArrayList<DeviceInfo> addedDeviceInfos, final CodeCallback codeCallback) {
        // Not being logged in, or passing an empty list, reports 9999 without any request.
        // addedDeviceInfos and codeCallback must not be null.
        if (!AccountManager2.getInstance().isLoggedIn() || addedDeviceInfos.size() == 0) {
            codeCallback.onResponse(9999);
            return;
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken",AccountManager2.getInstance().getAccessToken());
        List<Map<String, Object>> list = new ArrayList<>();
        // Each device becomes one entry {deviceId, properties}. Two devices give a list of two
        // maps under "devices".
        for (DeviceInfo deviceInfo:addedDeviceInfos) {
            Map<String, Object> map = new HashMap<>();
            map.put("deviceId", deviceInfo.getDeviceUid());
            map.put("properties", deviceInfo.getDeviceStatusMap());
            list.add(map);
        }
        params.put("devices",list);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(5), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[controlDevice-onFailure] time:" + time +
                        ", e:", e);
                codeCallback.onResponse(errorCodeForElapsed(time));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[controlDevice-onResponse] response null time:" + time);
                    codeCallback.onResponse(9999);
                    return;
                }
                ResponseBody responseBody = response.g();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[controlDevice-onResponse] body null time:" + time);
                    codeCallback.onResponse(9999);
                    return;
                }
                try {
                    String res = responseBody.g();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // Only the overall code is parsed, not a result per device.
                    code = JsonParser2.parseDevicesControl(decryptRes);

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[controlDevice] json:" + decryptRes +
                                ", params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[controlDevice] time:" + time +
                                ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[controlDevice] ex:" + e.getMessage());
                }

                codeCallback.onResponse(code);
            }
        });
    }

}
