package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.w_2;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.response.AuthResponse;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.BaseResponse;
import com.vivo.vhome.server.response.TaskIsCompleteRes;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.ImeiUtils;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.VHomeLog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestHelper {
    private static w_2 httpClient;

    /**
     * Read once when the class loads, so changing the property only takes effect after a process
     * restart.
     */
    private static final String debugProperty = ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    private static final boolean isTestEnv = TextUtils.equals(debugProperty, "test");

    /**
     * When true, every handler logs the full decrypted response together with the request params,
     * including openId and token; otherwise only the timing and result code are logged.
     */
    private static final boolean debugLogging = ApiUrls.isTestEnvironment() || isTestEnv;

    private static long lastRequestTime = 0l;

    /**
     * Delivers a result code together with a payload whose type depends on the request, for
     * example a TaskIsCompleteRes or a String.
     */
    public interface ResultCallback {
        void onResponse(int code, Object object);
    }

    public interface CodeCallback {
        void onResponse(int code);
    }

    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> response);
    }

    public interface ListCallback<T> {
        void onListResponse(BaseListResponse<T> response);
    }

    public interface ResultCallback2<T> {
        void onResponse(T result);
    }

    /**
     * Reports the outcome as a code: the server's code on success, 9999 when no code could be
     * read, or a value derived from elapsed time on network failure.
     */
    public static void addOperationActivity(final int operationType, String deviceUid, String destination, final CodeCallback callback) {
        Map<String, Object> params = buildDeviceParams();

        // With no openId or token the method returns before any request and never invokes the
        // callback, so a caller waiting on it gets no answer.
        if( TextUtils.isEmpty(AccountManager2.getInstance().getOpenId())
                || TextUtils.isEmpty(AccountManager2.getInstance().getAccessToken())){
            VHomeLog.logInfo("RequestHelper", "[addOperationActivityData] OpenId = null or Token = null");
            return;
        }

        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("type", operationType);
        params.put("deviceId", deviceUid);
        params.put("targetId", destination);
        // elapsedRealtime is monotonic, so the measured duration is not thrown off by wall-clock
        // changes. For example, a start at 10000 ms and a callback at 10350 ms give an elapsedTime
        // of 350.
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(52), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[addOperationActivityData-onFailure] time:" + elapsedTime + ", e:", e);
                if (callback != null) {
                    // The failure code is derived from how long the call took, not from the
                    // exception type.
                    final int code = errorCodeForElapsed(elapsedTime);
                    callback.onResponse(code);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[addOperationActivityData-onResponse] response null,time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }
                // 9999 stays the reported code when the body is missing, cannot be decrypted or
                // parsed, or parses to null.
                int code = 9999;
                try {
                    final ResponseBody body = response.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        String json = SecurityKeyManager.getInstance().decryptResponse(bodyStr);
                        Gson gson = new Gson();
                        BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                        if (baseResponse != null) {
                            code = baseResponse.getCode();
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[addOperationActivityData]json:" + json + "," + params + ",time:" + elapsedTime);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[addOperationActivityData] time:" + elapsedTime + ",code:" + code);
                        }
                        // The response is closed here only after the body has been read and parsed
                        // successfully.
                        response.close();
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[addOperationActivityData] body null time:" + elapsedTime);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    VHomeLog.logNotify( "RequestHelper", "[addOperationActivityData] ex:" + e.getMessage());
                }

                if (callback != null) {
                    callback.onResponse(code);
                }
            }
        });
    }

    /**
     * On network failure the callback's object is null, while a null response yields an empty
     * TaskIsCompleteRes, so callers must handle both.
     */
    public static void getTaskIsCompleted(String taskId, final ResultCallback callback) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("taskId", taskId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(53), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[getTaskIsCompleted-onFailure] time:" + elapsedTime + ", e:", e);
                if (callback != null) {
                    final int code = errorCodeForElapsed(elapsedTime);
                    callback.onResponse(code, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                TaskIsCompleteRes taskIsCompleteRes = new TaskIsCompleteRes();
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[getTaskIsCompleted-onResponse] response null,time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(9999,taskIsCompleteRes);
                    }
                    return;
                }
                int code = 9999;
                try {
                    final ResponseBody body = response.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        String json = SecurityKeyManager.getInstance().decryptResponse(bodyStr);
                        Gson gson = new Gson();

                        // If fromJson throws, taskIsCompleteRes keeps the empty instance created
                        // above, so the callback still fires with 9999 and that empty object.
                        taskIsCompleteRes = gson.fromJson(json, TaskIsCompleteRes.class);
                        if (taskIsCompleteRes != null) {
                            code = taskIsCompleteRes.getCode();
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[getTaskIsCompleted]json:" + json + "," + params + ",time:" + elapsedTime);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[getTaskIsCompleted] time:" + elapsedTime + ",code:" + code);
                        }
                        response.close();
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[getTaskIsCompleted] body null time:" + elapsedTime);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    VHomeLog.logNotify( "RequestHelper", "[getTaskIsCompleted] ex:" + e.getMessage());
                }

                // If the decrypted JSON parses to null, for example an empty string, no callback
                // is delivered for this request at all.
                if (callback != null && taskIsCompleteRes != null) {
                    callback.onResponse(code,taskIsCompleteRes);
                }
            }
        });
    }

    /**
     * An empty manufacturerId is answered synchronously on the caller's thread with 9999 and a
     * message; the callback must be non-null.
     */
    public static void queryToken(String manufacturerId, String action, String params, final ResultCallback callback) {
        if (TextUtils.isEmpty(manufacturerId)) {
            callback.onResponse(9999, "manufacturerId is null");
            VHomeLog.logInfo("RequestHelper", "doQuickPost manufacturerId is null ");
            return;
        }

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        paramsMap.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        paramsMap.put("imei", ImeiUtils.getImei());
        paramsMap.put("action", action);
        // The params string is placed as one value inside the request map, not merged into it.
        paramsMap.put("params", params);

        final long startTime = SystemClock.elapsedRealtime();
        // Unlike postJson, quickPost also receives the manufacturerId and the start time.
        quickPost(ApiUrls.getApiUrl(57), manufacturerId, startTime, paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryToken-onFailure] time:" + elapsedTime + ", e:", e);
                callback.onResponse(errorCodeForElapsed(elapsedTime), "network call error");
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryToken-onResponse] response null,time:" + elapsedTime);
                    callback.onResponse(9999, "no response");
                    return;
                }
                // This is the HTTP status of the reply, not a code taken from the decrypted body.
                final int code = response.code();
                try {
                    final ResponseBody body = response.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        String json = SecurityKeyManager.getInstance().decryptResponse(bodyStr);
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[queryToken] json:" + json + "," + paramsMap + ",time:" + elapsedTime);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[queryToken] time:" + elapsedTime + ", code:" + code);
                        }
                        if (callback != null) {
                            // Whenever a body is present the callback gets 0 and the decrypted
                            // JSON, whatever the HTTP status; the status in code is only logged.
                            callback.onResponse(0, json);
                        }
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryToken-onResponse] body null, time:" + elapsedTime);
                        if (callback != null) {
                            callback.onResponse(9999, "no body");
                        }
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify( "RequestHelper", "[queryToken] ex:" + e.getMessage());
                }
            }
        });
    }

    //合并已添加的设备获取
    public static void queryMergeDevice(final String manufacturerId, final ArrayList<DeviceInfo> deviceInfos, final CodeCallback callback) {
        VHomeLog.logInfo("RequestHelper", "queryMergeDevice");
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("manufacturerId", manufacturerId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(55), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryMergeDevice-onFailure] time:" + elapsedTime + ", e:", e);
                final int code = errorCodeForElapsed(elapsedTime);
                callback.onResponse(code);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                // Starts empty so the variable is always assigned, even when the body is missing
                // or reading it throws.
                String json = "";
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryMergeDevice-onResponse] response null,time:" + elapsedTime);
                    callback.onResponse(code);
                    return;
                }
                try {
                    final ResponseBody body = response.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(bodyStr);
                        Gson gson = new Gson();

                        BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                        if (baseResponse != null) {
                            code = baseResponse.getCode();
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[queryMergeDevice]json:" + json + ", params:" + params + ",time:" + elapsedTime);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[queryMergeDevice] time:" + elapsedTime + ", code:" + code);
                        }
                        // The caller's deviceInfos list is passed to the parser with the current
                        // openId, and this happens before the callback below, so the caller is
                        // notified only after parsing has run. The reported code still comes from
                        // BaseResponse, not from this parser.
                        JsonParser2.parseAddedDevicesQuery(AccountManager2.getInstance().getOpenId(), json, deviceInfos);
                        response.close();
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryMergeDevice] body null time:" + elapsedTime);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify( "RequestHelper", "[queryMergeDevice] ex:" + e.getMessage());
                }

                // Reached on every non-null response, including a missing body or a parse
                // exception, in which case the code is still 9999.
                callback.onResponse(code);
            }
        });
    }

    /**
     * Rejects an empty account, token or device list with 9999 before any request is built, so the
     * callback always fires once when it is non-null.
     */
    public static void batchModifyDevice(String accountId, String token, List<DeviceInfo> deviceInfos, final CodeCallback callback) {
        VHomeLog.logInfo("RequestHelper", "batchModifyDevice");
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice] account null  ");
            if (callback != null) {
                callback.onResponse(9999);
            }
            return;
        }
        if (deviceInfos == null || deviceInfos.size() == 0) {
            VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice] devices is Null");
            if (callback != null) {
                callback.onResponse(9999);
            }
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", accountId);
        params.put("vivoToken", token);
        List<Map<String, Object>> devices = new ArrayList<>();
        for (int i = 0; i < deviceInfos.size(); i++) {
            DeviceInfo deviceInfo = deviceInfos.get(i);
            Map<String, Object> device = new HashMap<>();
            // Each device is sent as four fields; deviceUuid is taken from getCpDeviceId and
            // deviceId from getDeviceUid, so the two must not be swapped.
            device.put("deviceName", deviceInfo.getName());
            device.put("roomId", deviceInfo.getRoomId());
            device.put("deviceUuid", deviceInfo.getCpDeviceId());
            device.put("deviceId", deviceInfo.getDeviceUid());
            devices.add(device);
        }
        params.put("devices", devices);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(56), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[batchModifyDevice-onFailure] time:" + elapsedTime + ", e:", e);
                if (callback != null) {
                    final int code = errorCodeForElapsed(elapsedTime);
                    callback.onResponse(code);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                String bodyStr = "";
                String json = "";
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice-onResponse] response null, time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(code);
                    }
                    return;
                }
                // A missing body is reported as 9999 before the try block, so the finally close
                // only covers responses that have a body.
                final ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice-onResponse] body null, time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(code);
                    }
                    return;
                }
                try {
                    bodyStr = body.string();
                    json = SecurityKeyManager.getInstance().decryptResponse(bodyStr);
                    // Unlike the other handlers, the result code here is the parser's return
                    // value, and the caller's device list is passed to it through a raw List cast.
                    code = JsonParser2.parseRoomDevicesQuery(accountId, json, (List)deviceInfos);
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice] json:" + json + ", params:" + params + ",time:" + elapsedTime);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice] time:" + elapsedTime + ", code:" + code);
                    }
                } catch (IOException e) {
                    VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice] ex:" + e.getMessage());
                } finally {
                    // Runs even when reading fails, so the response is always released once a body
                    // exists.
                    response.close();
                }
                if (callback != null) {
                    callback.onResponse(code);
                }
            }
        });

    }

    /**
     * The callback receives null on network failure, on an empty body or on a read error, and
     * otherwise the parsed AuthResponse.
     */
    public static void queryAccountRelateList(final ResultCallback2<AuthResponse> callback) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(70), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryAccountRelateList-onFailure] time:" + elapsedTime + ", e:", e);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                final ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryAccountRelateList-onResponse] body null, time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                // The HTTP status is used only for logging; success is judged by whether the body
                // parses.
                final int code = response.code();
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[queryAccountRelateList] json:" + json + ", params:" + params + ", time:" + elapsedTime);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryAccountRelateList] time:" + elapsedTime + ", code:" + code);
                    }
                    try{
                        Gson gson = new Gson();
                        AuthResponse result = gson.fromJson(json, AuthResponse.class);
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }catch (JsonSyntaxException jsonError) {
                        VHomeLog.logErrorWithTag("RequestHelper","[queryAccountRelateList], JsonSyntaxException = " + jsonError);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    VHomeLog.logVerbose("RequestHelper", "[queryAccountRelateList] ex:" + e.getMessage());
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Fire-and-forget: there is no callback and the outcome is only logged. deviceInfo must be
     * non-null because its UID is read before the request is sent.
     */
    public static void postViewDeviceWarning(DeviceInfo deviceInfo) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        List<String> devices = new ArrayList<>();
        // The server takes a list even though only this one device UID is sent.
        devices.add(deviceInfo.getDeviceUid());
        params.put("devices", devices);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(71), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[postViewDeviceWaring-onFailure] time:" + elapsedTime + ", e:", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                try {
                    final ResponseBody body = response.body();
                    if(body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[postViewDeviceWaring] json:" + json + ", params:" + params + ",time:" + elapsedTime);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[postViewDeviceWaring] time:" + elapsedTime);
                        }
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify( "RequestHelper", "[postViewDeviceWaring] ex:" + e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Runs uploadVhomeStart on HeavyWorkerThread so that building the params and reading the
     * account happen off the calling thread.
     */
    public static void uploadVhomeStartAsync(final String action, final CodeCallback callback) {
        VHomeLog.logVerbose("RequestHelper", "uploadVhomeStart " + action);
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                uploadVhomeStart(action, callback);
            }
        });
    }

    /**
     * Sends the action with the current account, and reports the server code or 9999 through the
     * optional callback.
     */
    public static void uploadVhomeStart(String action, final CodeCallback callback) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("action", action);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(58), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[uploadVhomeStart-onFailure] time:" + elapsedTime + ", e:", e);
                if (callback != null) {
                    final int code = errorCodeForElapsed(elapsedTime);
                    callback.onResponse(code);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                // A null response is reported as 9999 right away, without decrypting anything.
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[uploadVhomeStart-onResponse] response null, time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(code);
                    }
                    return;
                }
                final ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[uploadVhomeStart-onResponse] body null, time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(code);
                    }
                    return;
                }
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                    // The code comes from JsonParser2.getRespondCode on the decrypted JSON and
                    // stays 9999 if reading the body fails.
                    code = JsonParser2.getRespondCode(json);
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[uploadVhomeStart] json:" + json + ", params:" + params + ",time:" + elapsedTime);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[uploadVhomeStart] time:" + elapsedTime + ", code:" + code);
                    }
                } catch (IOException e) {
                    VHomeLog.logVerbose("RequestHelper", "[uploadVhomeStart] ex:" + e.getMessage());
                } finally {
                    // Closing in finally releases the response on both the success and the
                    // read-error paths.
                    response.close();
                }
                if (callback != null) {
                    callback.onResponse(code);
                }
            }
        });
    }

}
