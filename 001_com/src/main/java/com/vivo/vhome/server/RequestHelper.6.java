package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.iot.sdk.utils.Md5Utils;
import com.vivo.iot.sdk.utils.VivoIoUtils;
import com.vivo.network.okhttp3.aa_2;
import com.vivo.network.okhttp3.ab_2;
import com.vivo.network.okhttp3.e_2;
import com.vivo.network.okhttp3.f_2;
import com.vivo.network.okhttp3.w_2;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.devicescan.bean.JsonConfigBean;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.BaseResponse;
import com.vivo.vhome.share.response.AuthorizeCodeResponse;
import com.vivo.vhome.share.response.ShareBaseResponse;
import com.vivo.vhome.share.response.sharemanager.AccepterUserList;
import com.vivo.vhome.share.response.sharemanager.ShareManagerResponse;
import com.vivo.vhome.utils.ImeiUtils;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求帮助类
 */
public class RequestHelper {

    /**
     * Receives a single result code. Throughout this class, 9999 is the catch-all failure value
     * for bad input, transport errors and unparseable replies.
     */
    public interface CodeCallback {
        void onResponse(int code);
    }

    public interface ResultCallback2<T> {
        void onResponse(T response);
    }

    /**
     * The type of the second argument depends on the method: a String, a ShareManagerResponse, or
     * null. Callers must check it before casting.
     */
    public interface ResultCallback {
        void onResponse(int code, Object response);
    }

    public interface ListCallback<T> {
        void onListResponse(BaseListResponse<T> response);
    }

    private static w_2 httpClient;
    private static final String debugProperty =
            ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    /**
     * isTestEnv is true only when the property is exactly "test". TextUtils.equals also copes with
     * a null property value.
     */
    private static final boolean isTestEnv = TextUtils.equals(debugProperty, "test");
    /**
     * This is read once when the class loads, so changing the system property later has no effect
     * until the process restarts.
     */
    private static final boolean debugLogging = ApiUrls.isTestEnvironment() || isTestEnv;
    /**
     * Nothing in this class reads or writes this field.
     */
    private static long lastRequestTime = 0L;

    public static void removeShare(String vivoOpenId, String vivoToken,
                                   ArrayList<AccepterUserList> list, CodeCallback callback) {
        // Both account values must be non-empty. Otherwise the request is never sent and the
        // callback gets 9999 right away, so callback must not be null.
        if (TextUtils.isEmpty(vivoOpenId) || TextUtils.isEmpty(vivoToken)) {
            VHomeLog.logDebug("RequestHelper", "[shareRemove] account null  ");
            callback.onResponse(9999);
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", vivoOpenId);
        params.put("vivoToken", vivoToken);
        List<Map<String, String>> accepterDevices = new ArrayList<>();
        // A null or empty list still sends the request, with an empty list under "shareDevices".
        if (list != null && list.size() > 0) {
            for (AccepterUserList user : list) {
                Map<String, String> map = new HashMap<>();
                map.put("deviceId", user.getDeviceId());
                map.put("accepterVivoOpenId", user.getAccepterVivoOpenId());
                accepterDevices.add(map);
            }
        }
        params.put("shareDevices", accepterDevices);
        // elapsedRealtime is monotonic, so the elapsed times in the logs are not affected by wall
        // clock changes.
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(30), params, new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logDebugWithThrowable("RequestHelper", "[shareRemove-onFailure] time:" + time + ", e:", e);
                int errorCode = errorCodeForElapsed(time);
                callback.onResponse(errorCode);
            }

            @Override
            public void a(e_2 call, aa_2 response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[shareRemove-onResponse] response null,time:" + time);
                    callback.onResponse(9999);
                    return;
                }
                // code stays 9999 unless the reply parses, so a missing body or any exception
                // below is reported as 9999.
                int code = 9999;
                try {
                    ab_2 responseBody2 = response.g();
                    if (responseBody2 != null) {
                        String json = responseBody2.g();
                        // The raw text goes through decodeResponse before Gson sees it. The json
                        // written to the logs is therefore the decoded form.
                        json = SecurityKeyManager.getInstance().decodeResponse(json);
                        Gson gson = new Gson();
                        ShareBaseResponse shareResponse = gson.fromJson(json, ShareBaseResponse.class);
                        // Gson returns null for empty input. The resulting NullPointerException is
                        // caught below and code keeps 9999.
                        code = shareResponse.getCode();
                        if (debugLogging) {
                            // The request map is copied before the token is removed. This keeps
                            // vivoToken out of the log without changing the map that was sent.
                            Map<String, Object> logParams = new HashMap<>(params);
                            logParams.remove("vivoToken");
                            VHomeLog.logDebug("RequestHelper", "[shareRemove]json:" + json + "," + logParams + ",time:" + time);
                        } else {
                            VHomeLog.logDebug("RequestHelper", "[shareRemove] time:" + time + ", code:" + code);
                        }
                        response.close();
                    } else {
                        VHomeLog.logDebug("RequestHelper", "[shareRemove] body null time:" + time);
                    }

                } catch (Exception ex) {
                    VHomeLog.logNotify("RequestHelper", "[shareRemove] ex:" + ex.getMessage());
                }
                callback.onResponse(code);
            }
        });
    }


    public static void queryShareManager(final String vivoOpenId, final String vivoToken,
                                         final ResultCallback callback) {
        if (TextUtils.isEmpty(vivoOpenId) || TextUtils.isEmpty(vivoToken)) {
            VHomeLog.logDebug("RequestHelper", "[shareManager] account null  ");
            callback.onResponse(9999, "");
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", vivoOpenId);
        params.put("vivoToken", vivoToken);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(31), params, new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logDebugWithThrowable("RequestHelper", "[shareManager-onFailure] time:" + time + ",, e:", e);
                int errorCode = errorCodeForElapsed(time);
                // This path passes null, while the other early exits pass "". Callers must accept
                // both.
                callback.onResponse(errorCode, null);
            }

            @Override
            public void a(e_2 call, aa_2 response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[shareManager-onResponse] response null,time:" + time);
                    callback.onResponse(9999, "");
                    return;
                }
                int code = 9999;
                ShareManagerResponse shareManager = null;
                try {
                    ab_2 responseBody2 = response.g();
                    if (responseBody2 != null) {
                        String json = responseBody2.g();
                        json = SecurityKeyManager.getInstance().decodeResponse(json);
                        Gson gson = new Gson();
                        shareManager = gson.fromJson(json, ShareManagerResponse.class);
                        code = shareManager.getCode();
                        if (debugLogging) {
                            Map<String, Object> logParams = new HashMap<>(params);
                            logParams.remove("vivoToken");
                            VHomeLog.logDebug("RequestHelper", "[shareManager]json:" + json + ",params:" + logParams + ",time:" + time);
                        } else {
                            VHomeLog.logDebug("RequestHelper", "[shareManager] time:" + time + ", code:" + code);
                        }
                        response.close();
                    } else {
                        VHomeLog.logDebug("RequestHelper", "[shareManager] body null time:" + time);
                    }

                } catch (Exception ex) {
                    VHomeLog.logNotify("RequestHelper", "[shareManager] ex:" + ex.getMessage());
                }
                // shareManager is passed whenever it was parsed, even if its code is not a success
                // code. It is null when parsing never happened.
                callback.onResponse(code, shareManager);
            }
        });
    }

    public static void queryAuthorizeCode(final String vivoOpenId, final String vivoToken, final String deviceId,
                                         final ResultCallback callback) {
        if (TextUtils.isEmpty(vivoOpenId) || TextUtils.isEmpty(vivoToken)) {
            VHomeLog.logDebug("RequestHelper", "[authorizeCodeQuery] account null  ");
            callback.onResponse(9999, "");
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", vivoOpenId);
        params.put("vivoToken", vivoToken);
        params.put("deviceId", deviceId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(32), params, new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logDebugWithThrowable("RequestHelper", "[authorizeCodeQuery-onFailure] time:" + time + ",, e:", e);

                int errorCode = errorCodeForElapsed(time);
                callback.onResponse(errorCode, "");
            }

            @Override
            public void a(e_2 call, aa_2 response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[authorizeCodeQuery-onResponse] response null,time:" + time);
                    callback.onResponse(9999, "");
                    return;
                }
                int code = 9999;
                // The callback receives "" instead of null whenever no code could be read.
                String authorizeCode = "";
                try {
                    ab_2 responseBody2 = response.g();
                    if (responseBody2 != null) {
                        String json = responseBody2.g();
                        json = SecurityKeyManager.getInstance().decodeResponse(json);
                        Gson gson = new Gson();
                        AuthorizeCodeResponse authorizeCodeResponse = gson.fromJson(json, AuthorizeCodeResponse.class);
                        code = authorizeCodeResponse.getCode();
                            if (debugLogging) {
                                Map<String, Object> logParams = new HashMap<>(params);
                                logParams.remove("vivoToken");
                                VHomeLog.logDebug("RequestHelper", "[authorizeCodeQuery]json:" + json + "," + logParams + ",time:" + time);
                            } else {
                                VHomeLog.logDebug("RequestHelper", "[authorizeCodeQuery] time:" + time + ", code:" + code);
                            }
                            // This is read only after getCode succeeded. Any earlier exception
                            // leaves authorizeCode as "".
                            authorizeCode = authorizeCodeResponse.getAuthorizeCode();
                            response.close();
                    } else {
                        VHomeLog.logDebug("RequestHelper", "[authorizeCodeQuery] body null time:" + time);
                    }

                } catch (Exception ex) {
                    VHomeLog.logNotify("RequestHelper", "[authorizeCodeQuery] ex:" + ex.getMessage());
                }
                callback.onResponse(code, authorizeCode);
            }
        });
    }

    /**
     * 下载配置文件
     */
    public static void downloadConfigFile(JsonConfigBean configBean, final CodeCallback callback) {
        // With no callback there is nobody to report to, so the method returns without sending
        // anything.
        if (callback == null) {
            VHomeLog.logDebug("RequestHelper", "[downloadFile] callback null.");
            return;
        }
        if (configBean == null) {
            VHomeLog.logDebug("RequestHelper", "[downloadFile] configBean null.");
            callback.onResponse(9999);
            return;
        }
        String uri = configBean.getUrl();
        final String fullPath = StorageManagerUtils.getConfigsPath() + configBean.getFileName();
        final String md5digest = configBean.getMd5();
        if (TextUtils.isEmpty(uri)) {
            VHomeLog.logDebug("RequestHelper", "[downloadFile] uri null.");
            callback.onResponse(9999);
            return;
        }
        if (TextUtils.isEmpty(fullPath)) {
            VHomeLog.logDebug("RequestHelper", "[downloadFile] path null.");
            callback.onResponse(9999);
            return;
        }
        // A digest is required because the downloaded file is only installed when its MD5 matches
        // this value.
        if (TextUtils.isEmpty(md5digest)) {
            VHomeLog.logDebug("RequestHelper", "[downloadFile] md5digest null.");
            callback.onResponse(9999);
            return;
        }
        final long startTime = SystemClock.elapsedRealtime();
        postUrl(uri, new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logDebugWithThrowable("RequestHelper", "[downloadFile-onFailure] time:" + time + ", e:", e);
                if(callback != null) {
                    callback.onResponse(9999);
                }
            }

            @Override
            public void a(e_2 call, aa_2 response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[downloadFile-onResponse] null time:" + time);
                    if(callback != null) {
                        callback.onResponse(9999);
                    }
                    return;

                }
                if (response.g() == null) {
                    VHomeLog.logDebug("RequestHelper", "[downloadFile-onResponse] body null.");
                    if(callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }
                // retCode starts as response.b(). It becomes 9999 on an IO error and 200 only
                // after the rename succeeds. Otherwise, for example on an MD5 mismatch, the
                // callback receives this initial value.
                int retCode = response.b();
                byte[] buff = new byte[2048];
                InputStream is = null;
                FileOutputStream fos = null;
                long total;
                long current = 0;
                boolean requestSucceed = false;
                try {
                    total = response.g().b();
                    is = response.g().c();
                    // download into a temporary file named with the start time suffix
                    File file = new File(fullPath + startTime);
                    // A leftover file with the same name is deleted and recreated, so writing
                    // starts from an empty file.
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                    } else {
                        File parent = file.getParentFile();
                        // The parent directories must exist first, because createNewFile throws an
                        // IOException when the directory is missing.
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    int len;
                    // Bytes are copied in 2048-byte chunks, and current counts how many were
                    // written.
                    while ((len = is.read(buff)) != -1) {
                        current += len;
                        fos.write(buff, 0, len);
                    }
                    fos.flush();
                    // This is true when the byte count matches total or when any byte was read.
                    // For example, total -1 with 5000 bytes read gives true. The MD5 comparison
                    // below is what decides whether the file is kept.
                    requestSucceed = total == current || current > 0;
                    VHomeLog.logDebug("RequestHelper", "[downloadFile] total:" + total + "  current: " + current);

                } catch (IOException e) {
                    VHomeLog.logErrorWithThrowable("RequestHelper", "[downloadFile]", e);
                    retCode = 9999;
                } finally {
                    // Both streams are closed in finally before hashing and renaming, so the file
                    // content is complete and its handle is released.
                    VivoIoUtils.closeSilently(fos);
                    VivoIoUtils.closeSilently(is);
                }
                if (requestSucceed) {
                    // This must build the same name as the temporary file written above (fullPath
                    // + startTime).
                    File configFile = new File(fullPath + startTime);
                    String md5 = Md5Utils.getMD5ByFile(configFile);
                    // On a mismatch, only the temporary file is removed and any previous file at
                    // fullPath is left as it was.
                    if (!TextUtils.equals(md5, md5digest)) {
                        VHomeLog.logDebug("RequestHelper", "[downloadFile] md5:" + md5 + "  origin md5: " + md5digest);
                        if (configFile.exists()) {
                            configFile.delete();
                        }
                    } else {
                        File f = new File(fullPath);
                        // renameTo signals failure by returning false rather than throwing. In
                        // that case the temporary file is removed and retCode is not set to 200.
                        boolean success = configFile.renameTo(f);
                        if (success) {
                            //200表示返回成功
                            retCode = 200;
                        } else if (configFile.exists()) {
                            VHomeLog.logDebug("RequestHelper", "[downloadFile] rename fail.");
                            configFile.delete();
                        }
                    }
                }
                if(callback != null) {
                    callback.onResponse(retCode);
                }
            }
        });

    }

    public static void uploadErrorLog(final String vivoOpenId, final String vivoToken, final String errorInfo,
                                      final ResultCallback callback) {
        if (TextUtils.isEmpty(vivoOpenId) || TextUtils.isEmpty(vivoToken)) {
            VHomeLog.logDebug("RequestHelper", "[uploadErrorLoginfo] account null  ");
            // Like the other account checks, this reports 9999 without sending anything.
            callback.onResponse(9999, "");
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", vivoOpenId);
        params.put("vivoToken", vivoToken);
        params.put("packageName", VHomeApplication.getInstance().getPackageName());
        params.put("errorMessage", errorInfo);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(36), params, new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logDebugWithThrowable("RequestHelper", "[uploadErrorLoginfo-onFailure] time:" + time + ", e:", e);
                int errorCode = errorCodeForElapsed(time);
                // The failure path passes null, while every other path here passes "". No response
                // data is returned to the caller.
                callback.onResponse(errorCode, null);
            }

            @Override
            public void a(e_2 call, aa_2 response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[uploadErrorLoginfo-onResponse] response null,time:" + time);
                    callback.onResponse(9999, "");
                    return;
                }
                int code = 9999;
                try {
                    ab_2 responseBody2 = response.g();
                    if (responseBody2 != null) {
                        String json = responseBody2.g();
                        json = SecurityKeyManager.getInstance().decodeResponse(json);
                        Gson gson = new Gson();
                        BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                        code = baseResponse.getCode();
                        if (debugLogging) {
                            Map<String, Object> logParams = new HashMap<>(params);
                            logParams.remove("vivoToken");
                            VHomeLog.logDebug("RequestHelper", "[uploadErrorLoginfo]json:" + json + "," + logParams + ",time:" + time);
                        } else {
                            VHomeLog.logDebug("RequestHelper", "[uploadErrorLoginfo] time:" + time + ", code:" + code);
                        }
                        response.close();
                    } else {
                        VHomeLog.logDebug("RequestHelper", "[uploadErrorLoginfo] body null time:" + time);
                    }

                } catch (Exception ex) {
                    VHomeLog.logNotify("RequestHelper", "[uploadErrorLoginfo] ex:" + ex.getMessage());
                }
                // Only the code matters to callers. The payload is always "" on this path.
                callback.onResponse(code, "");
            }
        });
    }

    /**
     * Only manufacturer is checked. The open id and token come from AccountManager2 and are sent
     * as they are, without an emptiness check.
     */
    public static void queryDeviceToken(final String manufacturer, final String appId, final String id, final ResultCallback callback) {
        if (TextUtils.isEmpty(manufacturer)) {
            // The callback is called before the log line, and the message is returned as the
            // payload.
            callback.onResponse(9999, "manufacturerId is null");
            VHomeLog.logInfo("RequestHelper", "doQuickPost manufacturerId is null ");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getToken());
        params.put("imei", ImeiUtils.getImei());
        params.put("action", appId);
        params.put("params", id);
        final long startTime = SystemClock.elapsedRealtime();
        quickPost(ApiUrls.getApiUrl(41), manufacturer, startTime, params, new f_2() {

            @Override
            public void a(e_2 call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logDebugWithThrowable("RequestHelper", "[queryDeviceToken-onFailure] time:" + time + ", e:", e);
                int errorCode = errorCodeForElapsed(time);
                // The payload is the exception message prefixed with "General:", which callers can
                // use to tell transport errors apart.
                callback.onResponse(errorCode, "General:" + e.getMessage());
            }

            @Override
            public void a(e_2 call, aa_2 response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[queryDeviceToken-onResponse] response null,time:" + time);
                    callback.onResponse(9999, "no response");
                    return;
                }
                // code comes from the parsed reply, but it is only used in the log line. The
                // callback gets 0 regardless of its value.
                int code;
                try {
                    ab_2 body = response.g();
                    if (body != null) {
                        String json = body.g();
                        json = SecurityKeyManager.getInstance().decodeResponse(json);
                        Gson gson = new Gson();
                        BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                        code = baseResponse.getCode();
                        if (debugLogging) {
                            Map<String, Object> logParams = new HashMap<>(params);
                            logParams.remove("vivoToken");
                            VHomeLog.logDebug("RequestHelper", "[queryDeviceToken] json:" + json + "," + logParams + ",time:" + time);
                        } else {
                            VHomeLog.logDebug("RequestHelper", "[queryDeviceToken] time:" + time + ", code:" + code);
                        }
                        if (callback != null) {
                            // 0 here means a body was received and decoded, not that the server
                            // accepted the request. The caller gets the full decoded json and must
                            // read the server code from it.
                            callback.onResponse(0, json);
                        }
                    } else {
                        VHomeLog.logDebug("RequestHelper", "[queryDeviceToken-onResponse] body null, time:" + time);
                        if (callback != null) {
                            callback.onResponse(9999, "no body");
                        }
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify("RequestHelper", "[queryDeviceToken] ex:" + e.getMessage());
                }
            }
        });

    }

    /**
     * manufacturer must be non-empty. All other arguments are placed into the request map as they
     * are, including null values.
     */
    public static void requestQuickData(final String manufacturer, final String cpDeviceId, final String deviceId, final String action, final String params, final ResultCallback callback) {
        if (TextUtils.isEmpty(manufacturer)) {
            callback.onResponse(9999, "manufacturerId is null");
            VHomeLog.logInfo("RequestHelper", "doQuickPost manufacturerId is null ");
            return;
        }
        Map<String, Object> request = new HashMap<>();
        request.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        request.put("vivoToken", AccountManager2.getInstance().getToken());
        request.put("imei", ImeiUtils.getImei());
        request.put("cpDeviceId", cpDeviceId);
        request.put("deviceId", deviceId);
        request.put("action", action);
        request.put("params", params);
        final long startTime = SystemClock.elapsedRealtime();
        quickPost(ApiUrls.getApiUrl(42), manufacturer, startTime, request, new f_2() {

            @Override
            public void a(e_2 call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                // The log lines from this method use the "[queryDeviceToken]" tag, so search for
                // that tag when tracing these requests.
                VHomeLog.logDebugWithThrowable("RequestHelper", "[queryDeviceToken-onFailure] time:" + time + ", e:", e);
                int errorCode = errorCodeForElapsed(time);
                callback.onResponse(errorCode, "network call error");
            }

            @Override
            public void a(e_2 call, aa_2 response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[queryDeviceToken-onResponse] response null,time:" + time);
                    callback.onResponse(9999, "no response");
                    return;
                }
                // code is response.b() and is used only in the log line. The callback result does
                // not depend on it.
                int code = response.b();
                try {
                    ab_2 body = response.g();
                    if (body != null) {
                        String json = body.g();
                        // The decoded text is not parsed here, so a server-side error reaches the
                        // caller inside the json with result 0.
                        json = SecurityKeyManager.getInstance().decodeResponse(json);

                        if (debugLogging) {
                            // The request map is copied before the token is removed, so the map
                            // that was sent stays unchanged.
                            Map<String, Object> logParams = new HashMap<>(request);
                            logParams.remove("vivoToken");
                            VHomeLog.logDebug("RequestHelper", "[queryDeviceToken] json:" + json + "," + logParams + ",time:" + time);
                        } else {
                            VHomeLog.logDebug("RequestHelper", "[queryDeviceToken] time:" + time + ", code:" + code);
                        }
                        if (callback != null) {
                            // Whenever a body is present, the callback gets 0 and the decoded
                            // json, whatever the server put in it.
                            callback.onResponse(0, json);
                        }
                    } else {
                        VHomeLog.logDebug("RequestHelper", "[queryDeviceToken-onResponse] body null, time:" + time);
                        if (callback != null) {
                            callback.onResponse(9999, "no body");
                        }
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify("RequestHelper", "[queryDeviceToken] ex:" + e.getMessage());
                }
            }
        });

    }
}
