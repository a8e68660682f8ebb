package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceCategoryInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.db.SortInfo;
import com.vivo.vhome.db.UserInfo;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static wrappers around server endpoints. Each one builds a parameter map, posts it through
 * postJson, decrypts the reply via SecurityKeyManager, parses it with JsonParser2 and reports a
 * result code to the caller's callback.
 */
public class RequestHelper {
    private static OkHttpClient httpClient;
    private static final String debugProperty = ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    private static final boolean isTestEnv = TextUtils.equals(debugProperty, "test");
    /**
     * Fixed once at class load. It is true when ApiUrls reports a test environment or the
     * persist.vhome.request.debug property equals "test". When true, the logs include the
     * decrypted reply and the request params, which carry vivoOpenId and vivoToken.
     */
    private static final boolean debugLogging = ApiUrls.isTestEnvironment() || isTestEnv;
    private static long lastRequestTime = 0;

    /**
     * Receives only a result code. Transport failures, empty replies and parse errors all arrive
     * here as codes.
     */
    public interface CodeCallback {
        void onResponse(int code);
    }

    /**
     * The type of object depends on the method and on which path produced the code, so receivers
     * must check it.
     */
    public interface ResultCallback {
        void onResponse(int code, Object object);
    }

    public interface ListCallback<T> {
        void onListResponse(BaseListResponse<T> response);
    }

    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> response);
    }

    public interface ResultCallback2<T> {
        void onResponse(T response);
    }

    /**
     * Unlike the other methods, a null callback does not stop the request. The reply is still
     * parsed and the manufacturer list still stored.
     */
    public static void queryManufacturers(String openId, String token, final CodeCallback callback) {
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("curPlatformVerCode", PluginManager.getPlatformLevel());
        // elapsedRealtime is monotonic, so elapsed is unaffected by wall-clock changes. It is
        // taken before the post, so elapsed spans the full round trip.
        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(17);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                // On transport failure the reported code is derived from how long the call took,
                // via errorCodeForElapsed.
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryManufacturers-onFailure] time:" + elapsed + ", e:", e);
                if (callback != null) {
                    callback.onResponse(errorCodeForElapsed(elapsed));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsed = SystemClock.elapsedRealtime() - startTime;
                // Reported unchanged when the body is missing or reading it throws.
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryManufacturers-onResponse] response null,time:" + elapsed);
                    if (callback != null) {
                        callback.onResponse(code);
                    }
                    return;
                }
                try {
                    ResponseBody body = response.g();
                    if (body != null) {
                        ArrayList<ManufacturerInfo> manufacturerInfoList = new ArrayList<>();
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                        code = JsonParser2.parseManufacturers(manufacturerInfoList, json);
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[queryManufacturers]json:" + json + "," + params + ",time:" + elapsed);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[queryManufacturers] time:" + elapsed + ",code:" + code);
                        }
                        // The list is written whenever the body was decrypted and parsed without
                        // throwing. This happens even if code reports an error and the list is
                        // empty.
                        DbUtils.replaceManufacturers(manufacturerInfoList);
                        response.close();
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryManufacturers] body null time:" + elapsed);
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify("RequestHelper", "[queryManufacturers] ex:" + e.getMessage());
                }
                if (callback != null) {
                    callback.onResponse(code);
                }
            }
        });
    }

    /**
     * 获取自定义设备类型
     */
    public static void queryProducts(final ArrayList<DeviceInfo> deviceList,
            final CodeCallback responseCallback) {
        // With no callback the request is never sent, so the call has no effect.
        if (responseCallback == null) {
            return;
        }
        final Map<String, Object> params = buildFullParams();
        // The stored productVersion is sent, or 0 when none has been saved.
        params.put("productVersion", SharedPreferencesUtils.getLong3("productVersion", 0L));
        String url = ApiUrls.getApiUrl(2);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryProducts-onFailure] time:" + elapsed + ", e:", e);
                if (responseCallback != null) {
                    responseCallback.onResponse(errorCodeForElapsed(elapsed));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryProducts-onResponse] response null,time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(code);
                    }
                    return;
                }
                try {
                    ResponseBody body = response.g();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                        // The parser fills the caller's deviceList, so callers should read it only
                        // after the callback fires.
                        code = JsonParser2.parseProducts(deviceList, json);
                        VHomeUtils.setLogEnabled(true);
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[queryProducts] time:" + elapsed + ", json:" + json + ", paramsJson:" + params);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[queryProducts] time:" + elapsed + ", code:" + code);
                        }
                        response.close();
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryProducts] body null time:" + elapsed + code);
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify("RequestHelper", "[queryProducts] " + code + " ex:" + e.getMessage());
                }
                if (responseCallback != null) {
                    responseCallback.onResponse(code);
                }
            }
        });
    }

    /**
     * 获取厂商自定义设备类型
     */
    public static void queryProductType(final String manufacturerId, final long classId,
            final CodeCallback responseCallback) {
        if (responseCallback == null) {
            return;
        }
        // Both checks answer 9999 on the calling thread and send nothing. manufacturerId is
        // checked before classId.
        if (TextUtils.isEmpty(manufacturerId)) {
            VHomeLog.logVerbose("RequestHelper", "[queryProductType] manufacturerId null, manufacturerId:" + manufacturerId);
            responseCallback.onResponse(9999);
            return;
        }
        if (classId <= 0L) {
            VHomeLog.logVerbose("RequestHelper", "[queryProductType] classId invalid, classId:" + classId);
            responseCallback.onResponse(9999);
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("typeId", classId);
        params.put("manufacturerId", manufacturerId);
        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(26);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryProductType-onFailure] time:" + elapsed + ", e:", e);
                responseCallback.onResponse(errorCodeForElapsed(elapsed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryProductType-onResponse] response null,time:" + elapsed);
                    responseCallback.onResponse(code);
                    return;
                }
                try {
                    ResponseBody body = response.g();
                    if (body != null) {
                        // Seed the record with the requested classId and manufacturerId before the
                        // parser fills it and it is written to the database.
                        DeviceCategoryInfo info = new DeviceCategoryInfo();
                        info.setClassId(classId);
                        info.setManufacturerId(manufacturerId);
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                        code = JsonParser2.parseProductType(json, info);
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[queryProductType] json:" + json + "," + params + ",time:" + elapsed);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[queryProductType] time:" + elapsed + ", code:" + code);
                        }
                        // Runs whenever a body was decrypted and parsed without throwing, whatever
                        // code the parser returned.
                        DbUtils.updateDeviceCategory(info);
                        response.close();
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryProductType] body null time:" + elapsed);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify("RequestHelper", "[queryProductType] ex:" + e);
                }
                responseCallback.onResponse(code);
            }
        });
    }

    public static void manageRoom(String openId, String token, RoomInfo room,
            ArrayList<DeviceInfo> deviceList, CodeCallback responseCallback) {
        // A room id of 0 is sent as type 1, which omits roomId and devices. Any other id is sent
        // as type 0 with the checked devices. room must be non-null, because it is dereferenced
        // before any check.
        int type = room.getRoomId() == 0 ? 1 : 0;
        manageRoomDevices(openId, token, type, room, deviceList, responseCallback);
    }

    /**
     * 新建/删除/编辑房间，房间设备管理
     *
     * @param type             操作类型
     * @param room             RoomInfo中包含了操作的房间信息
     */
    public static void manageRoomDevices(String openId, String token, final int type,
            final RoomInfo room, ArrayList<DeviceInfo> deviceList, final CodeCallback responseCallback) {
        if (responseCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose("RequestHelper", "[managerRoom] account null");
            if (responseCallback != null) {
                responseCallback.onResponse(9999);
            }
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        // room is read without a null check, unlike in deleteRoom, so callers must pass a non-null
        // room.
        params.put("roomName", room.getRoomName());
        // type and roomId go out as strings here, while deleteRoom sends roomId as returned by
        // getRoomId.
        params.put("type", String.valueOf(type));
        if (type == 0) {
            params.put("roomId", String.valueOf(room.getRoomId()));
            List<Map<String, Object>> list = new ArrayList<>();
            if (deviceList != null && deviceList.size() > 0) {
                for (DeviceInfo deviceInfo : deviceList) {
                    // Only devices marked checked are sent, each as deviceId (taken from
                    // getDeviceUid) plus productId.
                    if (deviceInfo.isChecked()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("deviceId", deviceInfo.getDeviceUid());
                        map.put("productId", deviceInfo.getProductId());
                        list.add(map);
                    }
                }
            }
            // Put even when nothing is checked or deviceList is null, so a type 0 request always
            // carries a devices array, possibly [].
            params.put("devices", list);
        }
        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(9);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[managerRoom-onFailure] time:" + elapsed + ", e:", e);
                if (responseCallback != null) {
                    responseCallback.onResponse(errorCodeForElapsed(elapsed));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[managerRoom-onResponse] response null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(code);
                    }
                    return;
                }
                // The body check sits outside the try, so a null body returns before decryption is
                // attempted.
                ResponseBody body = response.g();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[managerRoom-onResponse] body null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(code);
                    }
                    return;
                }
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    code = JsonParser2.parseRoomManager(type, json, room);
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[managerRoom] json:" + json + ",params:" + params + ",time:" + elapsed);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[managerRoom] time:" + elapsed + ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logErrorWithThrowable("RequestHelper", "[managerRoom] ex:", e);
                }
                if (responseCallback != null) {
                    responseCallback.onResponse(code);
                }
            }
        });
    }

    /**
     * Unlike manageRoomDevices, a null room is rejected here with 9999 before anything is sent.
     */
    public static void deleteRoom(String openId, String token, final RoomInfo room, final CodeCallback responseCallback) {
        if (responseCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || room == null) {
            VHomeLog.logVerbose("RequestHelper", "[deleteRoom] account null");
            if (responseCallback != null) {
                responseCallback.onResponse(9999);
            }
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("roomId", room.getRoomId());
        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(10);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[deleteRoom-onFailure] time:" + elapsed + ", e:", e);
                if (responseCallback != null) {
                    responseCallback.onResponse(errorCodeForElapsed(elapsed));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[deleteRoom-onResponse] null,time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(code);
                    }
                    return;
                }
                ResponseBody body = response.g();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[deleteRoom-onResponse] body,time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(code);
                    }
                    return;
                }
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    code = JsonParser2.parseRoomDel(json);
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[deleteRoom] json:" + json + ",params:" + params + ",time" + elapsed);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[deleteRoom] time" + elapsed + ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify("RequestHelper", "[deleteRoom] ex:" + e.getMessage());
                }
                if (responseCallback != null) {
                    responseCallback.onResponse(code);
                }
            }
        });
    }

    public static void queryUserInfo(final String openId, final String token,
                                     final ResultCallback responseCallback) {
        if (responseCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose("RequestHelper", "[queryUserInfo] account null");
            if (responseCallback != null) {
                responseCallback.onResponse(9999, false);
            }
            return;
        }

        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        final long startTime = SystemClock.elapsedRealtime();
        // Serialized once before posting, and used only by the debug log line.
        final String paramsJson = new Gson().toJson(params);
        String url = ApiUrls.getApiUrl(130);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryUserInfo-onFailure] time:" + elapsed + ", e:", e);
                if (responseCallback != null) {
                    responseCallback.onResponse(errorCodeForElapsed(elapsed), false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryUserInfo-onResponse] response null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(9999, false);
                    }
                    return;
                }
                ResponseBody body = response.g();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryUserInfo-onResponse] body null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(9999, false);
                    }
                    return;
                }

                // Replaced by the parser's result. It survives only when decryption or parsing
                // throws.
                UserInfo userInfo = new UserInfo();
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    userInfo = JsonParser2.parseUserIsOldOrNew(openId, json);
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[queryUserInfo] json:" + json + ",params:" + paramsJson + ",time:" + elapsed);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryUserInfo] time:" + elapsed + ", code:" + userInfo.getCode());
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify("RequestHelper", "[queryUserInfo] ex:" + e);
                } finally {
                    // Closing in finally releases the response on every path once a body has been
                    // obtained.
                    response.close();
                }

                // If the parser returns null, the callback is never invoked. If decryption or
                // parsing throws, the blank UserInfo created above is delivered with whatever code
                // it holds by default.
                if (responseCallback != null && userInfo != null) {
                    responseCallback.onResponse(userInfo.getCode(), userInfo);
                }
            }
        });
    }

    public static void saveCommonTabSortInfo(String openId, String token, String displayInfo, final ResultCallback responseCallback) {
        if (responseCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose("RequestHelper", "[saveCommonTabSortInfo] account null");
            if (responseCallback != null) {
                responseCallback.onResponse(9999, false);
            }
            return;
        }

        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("displayInfo", displayInfo);

        final long startTime = SystemClock.elapsedRealtime();
        final String paramsJson = new Gson().toJson(params);
        String url = ApiUrls.getApiUrl(131);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[saveCommonTabSortInfo-onFailure] time:" + elapsed + ", e:", e);
                if (responseCallback != null) {
                    responseCallback.onResponse(errorCodeForElapsed(elapsed), false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[saveCommonTabSortInfo-onResponse] response null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(9999, false);
                    }
                    return;
                }
                ResponseBody body = response.g();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[saveCommonTabSortInfo-onResponse] body null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(9999, false);
                    }
                    return;
                }

                // Callers get Boolean false on the early failure paths but a String here. The
                // String is empty unless the reply was 200 with a msg, so callers must check the
                // object's type.
                String message = "";
                int code = 9999;
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    code = JsonParser2.parseSaveCommonTabSortInfo(openId, json);
                    // The code is assigned before msg is read. A 200 reply with no "msg" field
                    // throws here, is caught below, and still reports 200 with message left as "".
                    if (code == 200) {
                        JSONObject obj = new JSONObject(json);
                        message = obj.getString("msg");
                    }
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[saveCommonTabSortInfo] json:" + json + ",params:" + paramsJson + ",time:" + elapsed);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[saveCommonTabSortInfo] time:" + elapsed + ", code:" + code);
                    }
                    response.close();
                } catch (Exception e) {
                    VHomeLog.logNotify("RequestHelper", "[saveCommonTabSortInfo] ex:" + e);
                }

                if (responseCallback != null) {
                    responseCallback.onResponse(code, message);
                }
            }
        });
    }

    public static void getCommonTabSortInfo(String openId, String token, final ResultCallback responseCallback) {
        if (responseCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose("RequestHelper", "[getCommonTabSortInfo] account null");
            if (responseCallback != null) {
                responseCallback.onResponse(9999, null);
            }
            return;
        }

        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);

        final long startTime = SystemClock.elapsedRealtime();
        final String paramsJson = new Gson().toJson(params);
        String url = ApiUrls.getApiUrl(132);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[getCommonTabSortInfo-onFailure] time:" + elapsed + ", e:", e);
                if (responseCallback != null) {
                    responseCallback.onResponse(errorCodeForElapsed(elapsed), null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[getCommonTabSortInfo-onResponse] response null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(9999, null);
                    }
                    return;
                }
                ResponseBody body = response.g();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[getCommonTabSortInfo-onResponse] body null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(9999, null);
                    }
                    return;
                }

                // On success the object passed back is this list. It may be empty, or only partly
                // filled if parsing throws. The early failure paths pass null instead.
                ArrayList<SortInfo> sortList = new ArrayList<SortInfo>();
                int code = 9999;
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    code = JsonParser2.parseCommonTabSortInfo(openId, json, sortList);
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[getCommonTabSortInfo] json:" + json + ",params:" + paramsJson + ",time:" + elapsed);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[getCommonTabSortInfo] time:" + elapsed + ", code:" + code);
                    }
                    response.close();
                } catch (Exception e) {
                    VHomeLog.logNotify("RequestHelper", "[getCommonTabSortInfo] ex:" + e);
                }

                if (responseCallback != null) {
                    responseCallback.onResponse(code, sortList);
                }
            }
        });
    }

}
