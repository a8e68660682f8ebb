package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vg.b.a_2;
import com.vivo.iot.sdk.utils.VivoIoUtils;
import com.vivo.network.okhttp3.aa_2;
import com.vivo.network.okhttp3.ab_2;
import com.vivo.network.okhttp3.e_2;
import com.vivo.network.okhttp3.f_2;
import com.vivo.network.okhttp3.r_2;
import com.vivo.network.okhttp3.u_2;
import com.vivo.network.okhttp3.v_2;
import com.vivo.network.okhttp3.w_2;
import com.vivo.network.okhttp3.y_2;
import com.vivo.network.okhttp3.z_2;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.healthkit.HealthKitHelper;
import com.vivo.vhome.healthkit.bean.CurveData;
import com.vivo.vhome.healthkit.bean.PermissionEntity;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.manager.CertManager;
import com.vivo.vhome.matter.server.MatterAttentionResponse;
import com.vivo.vhome.matter.server.MatterCertificatesRequest;
import com.vivo.vhome.matter.server.MatterCertificatesResponse;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.BaseResponse;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.StreamUtils;
import com.vivo.vhome.utils.ThreadPoolManager;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that post to endpoints looked up by numeric id in ApiUrls, with response bodies
 * decrypted through SecurityKeyManager. Failures reach callers only through callback arguments or
 * return values, never as thrown exceptions from the public methods.
 */
public class RequestHelper {
    private static final String TAG = "RequestHelper";
    private static final String TAG_MATTER = "vMatter";
    private static w_2 client;
    private static final String debugProperty = ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    private static final boolean isTestEnv = TextUtils.equals(debugProperty, "test");
    /**
     * Computed once at class load, so changing the system property only takes effect after the
     * process restarts. When true, logs include the full decrypted JSON and the request params.
     */
    private static final boolean debugLogging = ApiUrls.isTestEnvironment() || isTestEnv;
    private static long timestamp = 0L;

    public interface ListCallback<T> {
        void onResult(BaseListResponse<T> response);
    }

    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> response);
    }

    public interface DataResultCallback<Data> {
        void onResult(DataResult<Data> result);
    }

    public interface ResultCallback2<T> {
        void onResponse(T result);
    }

    /**
     * 结果回调
     */
    public interface ResultCallback {
        void onResponse(int code, Object result);
    }

    /**
     * 上传文件接口
     */
    public static void uploadFiles(List<String> filePaths, ResultCallback callback) {
        // A null or empty list is rejected before any network work, and the callback runs
        // synchronously on the caller's thread. The callback is used without a null check here, so
        // it must be non-null.
        if (filePaths == null || filePaths.size() == 0) {
            // 参数错误
            callback.onResponse(1005, "params error");
            return;
        }
        Map<String, Object> params = buildFullParams();
        // 终端信息
        params.put("terminal", "phone");
        // elapsedRealtime is monotonic, so the measured durations are unaffected by wall-clock
        // changes during the request.
        long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(133);
        doFilePost(url, filePaths, params, new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
                long end = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[uploadFile-onFailure] time:"
                        + end + ", e:", e);
                // The failure code depends on how long the call took rather than being fixed.
                callback.onResponse(errorCodeForElapsed(end), "network call error");
            }

            @Override
            public void a(e_2 call, aa_2 response) {
                long end = SystemClock.elapsedRealtime() - startTime;
                // The code stays 9999 if decryption or parsing throws before the server code is
                // read. If something throws after it is read, the callback gets the server's code
                // instead.
                int errorCode = 9999;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[uploadFile-onResponse] response null,time:" + end);
                    callback.onResponse(9999, "no response");
                    return;
                }
                try {
                    ab_2 body = response.g();
                    if (body == null) {
                        VHomeLog.logVerbose(TAG, "[uploadFile-onResponse] body null, time:"
                                + end);
                        if (callback != null) {
                            callback.onResponse(9999, "no body");
                        }
                        return;
                    }
                    String json = SecurityKeyManager.getInstance()
                            .decryptResponse(body.g());
                    // Gson returns null for empty JSON, which makes the next line throw; the catch
                    // then reports 9999.
                    BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
                    errorCode = baseResponse.getCode();
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[uploadFile] json:" + json + ","
                                + String.valueOf(params) + ",time:" + end + String.valueOf(filePaths));
                    } else {
                        VHomeLog.logVerbose(TAG, "[uploadFile] time:" + end + ", code:"
                                + errorCode);
                    }
                    if (callback != null) {
                        // Success always passes 0 and the raw decrypted JSON, not the parsed
                        // server code. Callers must read the code from the JSON themselves.
                        callback.onResponse(0, json);
                    }
                } catch (Exception ex) {
                    VHomeLog.logNotify(TAG, "[uploadFile] ex:" + ex);
                    if (callback != null) {
                        callback.onResponse(errorCode,  "result " + ex);
                    }
                }
            }
        });
    }

    /**
     * post文件请求
     */
    private static void doFilePost(String url, final List<String> files,
                                   final Map<String, Object> params, final f_2 callback) {
        // Without network consent, nothing is sent. The IOException overload of the callback runs
        // synchronously on the caller's thread with a placeholder call whose methods return null,
        // false or 0, so callbacks must not rely on the call argument.
        if (VHomeUtils.isShowUserInstructions()) {
            // 未授权联网时直接以失败回调
            callback.a(new e_2() {
                @Override
                public Object clone() throws CloneNotSupportedException {
                    return cloneCall();
                }

                @Override
                public aa_2 a(boolean value) throws IOException {
                    return null;
                }

                @Override
                public y_2 a() {
                    return null;
                }

                @Override
                public void a(long value) {

                }

                @Override
                public void a(f_2 responseCallback) {

                }

                @Override
                public void a(f_2 responseCallback, boolean value) {

                }

                @Override
                public aa_2 b() throws IOException {
                    return null;
                }

                @Override
                public void b(boolean value) {

                }

                @Override
                public void c() {

                }

                @Override
                public void c(boolean value) {

                }

                @Override
                public com.vivo.network.okhttp3.vivo.j.e_2 d() {
                    return null;
                }

                @Override
                public void d(boolean value) {

                }

                @Override
                public com.vivo.network.okhttp3.vivo.j.g_2 e() {
                    return null;
                }

                @Override
                public void e(boolean value) {

                }

                // Because this returns null, clone() on the placeholder also yields null.
                public e_2 cloneCall() {
                    return null;
                }

                @Override
                public void f(boolean value) {

                }

                @Override
                public void g(boolean value) {

                }

                @Override
                public boolean k() {
                    return false;
                }

                @Override
                public boolean l() {
                    return false;
                }

                @Override
                public boolean m() {
                    return false;
                }

                @Override
                public boolean n() {
                    return false;
                }

                @Override
                public boolean o() {
                    return false;
                }

                @Override
                public boolean p() {
                    return false;
                }

                @Override
                public boolean q() {
                    return false;
                }

                @Override
                public boolean r() {
                    return false;
                }

                @Override
                public Map<String, Object> s() {
                    return null;
                }

                @Override
                public boolean t() {
                    return false;
                }

                @Override
                public boolean u() {
                    return false;
                }

                @Override
                public String v() {
                    return null;
                }

                @Override
                public long w() {
                    return 0L;
                }
            }, new IOException("Unauthorized, not allowed to connect to the Internet"));
            return;
        }

        // The multipart body is built on the pool thread, so file sizes are read and params are
        // encrypted off the caller's thread. An exception while building is only logged, and the
        // callback receives neither overload.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                v_2 requestBody = null;
                try {
                    // All params travel as one encrypted JSON string in the "dtoStr" part, which
                    // is added after every file part.
                    String paramsStr = new Gson().toJson(params);
                    String dtoStr = SecurityKeyManager.getInstance().encryptJson(paramsStr);
                    v_2.a_2 requestBodyBuilder = new v_2.a_2().a(v_2.e);
                    // Each path becomes its own part named "files". The filename and size come
                    // from File.getName and File.length; a path that does not exist reports size
                    // 0.
                    for (int i = 0; i < files.size(); i++) {
                        File file = new File(files.get(i));
                        z_2 fileBody = z_2.a(u_2.b("application/x-www-form-urlencoded;charset=utf-8"), file);
                        requestBodyBuilder.a(r_2.a("Content-Disposition",
                                "form-data; name=files" + ";filename=" + file.getName() + ";filesize=" + file.length()),
                            fileBody);
                    }
                    requestBodyBuilder.a("dtoStr", dtoStr);
                    requestBody = requestBodyBuilder.a();
                    y_2 request = new y_2.a_2().a(url).a(requestBody).a();

                    final CallbackWrapper wrapper = new CallbackWrapper(callback);
                    getClient().a(request, createReportCallback()).a(wrapper, true);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithThrowable(TAG, "doFilePost", ex);
                }
            }
        }, 0);
    }

    /**
     * 用户反馈接口
     *
     * @param transferId transfer
     */
    public static BaseDataResponse<String> userReport(String transferId) {
        VHomeLog.logDebug(TAG, "userReport");
        Map<String, Object> params = buildFullParams();
        params.put("reportType", 1);
        // transfer字段
        params.put("transfer", transferId);
        String requestUrl = ApiUrls.getApiUrl(135);
        // Blocks until postJsonSync returns. reportType is always 1, and the transfer id is passed
        // through unchanged.
        return postJsonSync(requestUrl, null, params, new a_2<String>() {
        }
            .b());
    }

    /**
     * 查询曲线列表接口
     */
    public static BaseDataResponse<List<CurveData>> queryCurvesList() {
        VHomeLog.logDebug(TAG, "queryCurvesList");
        Map<String, Object> params = buildFullParams();
        String requestUrl = ApiUrls.getApiUrl(139);
        // Only the common params are sent; this endpoint takes no extra fields.
        return postJsonSync(requestUrl, null, params, new a_2<List<CurveData>>() {
        }
            .b());
    }

    /**
     * 获取hk授权列表接口，  已开启设备过滤，
     *
     * @param listener 回调Callback
     */
    public static void getHealthKitDevPermissions(DataCallback<List<PermissionEntity>> listener) {
        VHomeLog.logDebug(TAG, "getHealthKitDevPermissions");
        // Device params form the body, while the common params plus appId go in the headers map.
        // The unfiltered variant instead puts the app id in the body.
        Map<String, Object> params = buildDeviceParams();
        Map<String, Object> headers = buildFullParams();
        headers.put("appId", HealthKitHelper.getHealthKitAppId());
        String url = ApiUrls.getApiUrl(137);
        // The endpoint id 137 is also the id handed to createDataCallback, so the two must change
        // together.
        postJsonAsync(url, headers, params, createDataCallback(listener, new a_2<List<PermissionEntity>>() {
        }.b(), 137));
    }

    /**
     * 获取hk授权列表接口，已开启设备过滤，
     */
    public static BaseDataResponse<List<PermissionEntity>> getHealthKitDevPermissionsSync() {
        VHomeLog.logDebug(TAG, "getHealthKitDevPermissionsSync");
        Map<String, Object> params = buildDeviceParams();
        Map<String, Object> headers = buildFullParams();
        headers.put("appId", HealthKitHelper.getHealthKitAppId());
        String url = ApiUrls.getApiUrl(137);
        // Same request as getHealthKitDevPermissions, but the result is returned instead of
        // delivered to a callback.
        return postJsonSync(url, headers, params, new a_2<List<PermissionEntity>>() {
        }.b());
    }

    /**
     * 获取hk授权列表接口，  未过滤设备
     *
     * @param listener 回调Callback
     */
    public static void getHealthKitUserPermissions(DataCallback<List<PermissionEntity>> listener) {
        VHomeLog.logDebug(TAG, "getHealthKitUserPermissions");
        Map<String, Object> params = buildDeviceParams();
        List<String> appIds = new ArrayList<>();
        appIds.add(HealthKitHelper.getHealthKitAppId());
        // The app id is sent as a one-element list under "appIds" in the body, not as an "appId"
        // header.
        params.put("appIds", appIds);
        Map<String, Object> headers = buildFullParams();
        String url = ApiUrls.getApiUrl(136);
        // The endpoint id 136 is also the id handed to createDataCallback, so the two must change
        // together.
        postJsonAsync(url, headers, params, createDataCallback(listener, new a_2<List<PermissionEntity>>() {
        }
            .b(), 136));
    }

    /**
     * 获取hk授权列表接口，  未过滤设备
     */
    public static BaseDataResponse<List<PermissionEntity>> getHealthKitUserPermissionsSync() {
        VHomeLog.logDebug(TAG, "getHealthKitUserPermissionsSync");
        Map<String, Object> params = buildDeviceParams();
        List<String> appIds = new ArrayList<>();
        appIds.add(HealthKitHelper.getHealthKitAppId());
        params.put("appIds", appIds);
        Map<String, Object> headers = buildFullParams();
        String url = ApiUrls.getApiUrl(136);
        return postJsonSync(url, headers, params, new a_2<List<PermissionEntity>>() {
        }.b());
    }

    /**
     * 查询Matter绑定状态是否已关注接口
     *
     * @param listener 回调Callback
     */
    public static void queryMatterIsAttention(long fabricId, long nodeId, int type, final ResultCallback2<MatterAttentionResponse> listener) {
        final Map<String, Object> params = buildFullParams();
        // The ids are appended as raw path segments: fabricId 5, nodeId 12 and type 1 give base +
        // "/5/12/1/matter". The common params are still sent as the body.
        String path = ApiUrls.getApiUrl(152) + "/" + fabricId + "/" + nodeId + "/" + type + "/matter";
        postJson(path, params, new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
                MatterLog.e(TAG, "[queryMatterIsAttention-onFailure], e:" + e.getMessage());
                if (listener != null) {
                    listener.onResponse(null);
                }
            }

            @Override
            public void a(e_2 call, aa_2 response) {
                // Every failure path, including a null response, hands the listener null, so null
                // is the only failure signal and the cause is visible only in the log.
                if (response == null || !response.c()) {
                    MatterLog.w(TAG, "[queryMatterIsAttention-onResponse] response null");
                    listener.onResponse(null);
                    return;
                }
                try {
                    final ab_2 body = response.g();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                        // The decrypted JSON is unwrapped by parseRespondData before it is mapped
                        // to the response class.
                        String realData = JsonParser2.parseRespondData(json);
                        Gson gson = new Gson();
                        MatterAttentionResponse bdr =
                            gson.fromJson(realData, MatterAttentionResponse.class);

                        if (debugLogging) {
                            MatterLog.d(TAG_MATTER, "[queryMatterIsAttention-success], uri is "
                                + path + "\n" + "json:" + json + ",\n paramsJson:"
                                + String.valueOf(params));
                        } else {
                            MatterLog.d(TAG_MATTER, "[queryMatterIsAttention-success] "
                                + response.b());
                        }
                        listener.onResponse(bdr);
                    } else {
                        MatterLog.v(TAG, "[queryMatterIsAttention] body null");
                        listener.onResponse(null);
                    }
                } catch (IOException ioex) {
                    MatterLog.e(TAG, "[queryMatterIsAttention] ioex:" + ioex);
                    listener.onResponse(null);
                } catch (JsonSyntaxException jsex) {
                    MatterLog.e(TAG, "[queryMatterIsAttention] jsex:" + jsex);
                    listener.onResponse(null);
                } catch (Exception ex) {
                    MatterLog.e(TAG, "[queryMatterIsAttention] ex:" + ex);
                    listener.onResponse(null);
                } finally {
                    // Runs on every path past the null check above, so the response is closed
                    // whether parsing succeeds or fails.
                    response.close();
                }

            }
        });
    }

    /**
     * 查询Matter认证
     */
    public static void queryMatterCertificates(int pageNumber, final int pageSize,
                                               final ResultCallback2<MatterCertificatesResponse> listener) {
        final Map<String, Object> params = buildFullParams();
        // 页码
        params.put("pageNumber", pageNumber);
        // 每页多少数据
        params.put("pageSize", pageSize);
        postJson(ApiUrls.getApiUrl(154),
            params, new f_2() {
                @Override
                public void a(e_2 call, IOException e) {
                    MatterLog.d(TAG, "[queryMatterCertificates-onFailure] e:" + e.getMessage());
                    listener.onResponse(null);
                }

                @Override
                public void a(e_2 call, aa_2 response) {
                    if (response == null) {
                        MatterLog.d(TAG, "[queryMatterCertificates-onResponse] response null");
                        listener.onResponse(null);
                        return;
                    }
                    try {
                        final ab_2 body = response.g();
                        if (body != null) {
                            String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                            String realData = JsonParser2.parseRespondData(json);
                            Gson gson = new Gson();
                            MatterCertificatesResponse bdr =
                                gson.fromJson(realData, MatterCertificatesResponse.class);
                            if (debugLogging) {
                                VHomeLog.logInfo("vMatter_RequestHelper",
                                    "[queryMatterCertificates] code="
                                        + response.b()
                                        + " json:" + json + ", paramsJson:"
                                        + String.valueOf(params));
                            } else {
                                VHomeLog.logInfo("vMatter_RequestHelper", "[queryMatterCertificates] code:"
                                    + response.b()
                                    + " json:" + json);
                            }
                            // The listener is called once per page. After page N is delivered,
                            // page N + 1 is requested with the same pageSize while N is below
                            // totalPage. For example, totalPage 3 starting at page 1 gives three
                            // callbacks. A failed page ends the chain with a null result.
                            listener.onResponse(bdr);
                            // Paging follows the page number the server returns, not the one that
                            // was requested.
                            int currentPage = bdr.getPageNumber();
                            int totalPage = bdr.getTotalPage();
                            if (currentPage < totalPage) {
                                queryMatterCertificates(currentPage + 1, pageSize, listener);
                            }
                        } else {
                            MatterLog.d(TAG, "[queryMatterCertificates-onResponse] body null");
                            listener.onResponse(null);
                        }
                    } catch (IOException ioe) {
                        MatterLog.d(TAG, "[queryMatterCertificates-onResponse] ex:" + ioe.getMessage());
                        listener.onResponse(null);
                    } catch (JsonSyntaxException jsex) {
                        MatterLog.e(TAG, "[queryMatterCertificates] jsex:" + jsex);
                        listener.onResponse(null);
                    } catch (Exception ex) {
                        MatterLog.e(TAG, "[queryMatterCertificates] ex:" + ex);
                        listener.onResponse(null);
                    } finally {
                        response.close();
                    }
                }
            });
    }

    /**
     * 获取NOC
     */
    public static void downloadNoc(final MatterCertificatesRequest request,
                                   final DataCallback<byte[]> listener) {
        // The login check runs before any network work. Failures carry 7001 and an empty array
        // rather than null, so listeners can always read the data.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            MatterLog.e(TAG, "[downloadNOC] not login vivo account");
            listener.onResponse(new BaseDataResponse<>(7001, "not login vivo account", new byte[0]));
            return;
        }

        final Map<String, Object> params = buildFullParams();
        params.put("fabricId", request.getFabricId());
        params.put("nodeId", request.getNodeId());
        params.put("pubKey", request.getPubKey());
        params.put("vid", request.getVid());
        params.put("pid", request.getPid());
        params.put("deviceUuid", request.getDeviceUuid());

        // Only the fabric id is logged; the public key and device ids are left out.
        MatterLog.d(TAG, "[downloadNOC] param " + request.getFabricId());
        postJson(ApiUrls.getApiUrl(148), params, new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
                MatterLog.e(TAG, "[downloadNOC] onFailure " + e.getMessage());
                // Transport failures are reported as 400 with the exception message.
                listener.onResponse(new BaseDataResponse<>(400, "request failure " + e.getMessage(), new byte[0]));
            }

            @Override
            public void a(e_2 call, aa_2 response) throws IOException {
                // 获取返回流数据
                if (!response.c()) {
                    MatterLog.e(TAG, "[downloadNOC] onFailure " + response.d());
                    // A response that fails this check passes its own code and message through,
                    // with empty data.
                    listener.onResponse(new BaseDataResponse<>(response.b(), "message:" + response.d(), new byte[0]));
                    return;
                }
                final ab_2 responseBody = response.g();
                if (responseBody == null) {
                    MatterLog.e(TAG, "[downloadNOC] onResponse body is null");
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_INTERNAL_ERROR, "response is null ", new byte[0]));
                    return;
                }
                // The body is read as text and decrypted to bytes. Unlike getCert, a failure while
                // reading or decrypting here is thrown out of the callback method rather than
                // turned into a listener response.
                final String stream = StreamUtils.streamToString(responseBody.c());
                if (TextUtils.isEmpty(stream)) {
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_INTERNAL_ERROR, "stream is null ", new byte[0]));
                    return;
                }
                final byte[] cert = SecurityKeyManager.getInstance().decryptBytes(stream);
                MatterLog.d(TAG, "[getNOC] code=" + response.b());
                ByteArrayInputStream certBais = null;
                try {
                    final CertificateFactory factory = CertificateFactory.getInstance("X.509");
                    certBais = new ByteArrayInputStream(cert);
                    // The bytes are parsed as X.509 and then re-encoded, so the listener only ever
                    // receives the DER encoding of a certificate that parsed. Anything else
                    // becomes 500 "cert is invalid".
                    final X509Certificate certificate = (X509Certificate) factory.generateCertificate(certBais);
                    final byte[] data = certificate.getEncoded();
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_OK, "success", data));
                } catch (Exception e) {
                    MatterLog.e(TAG, "[downloadNOC] cert exception " + e.getMessage());
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_INTERNAL_ERROR, "cert is invalid", new byte[0]));
                } finally {
                    // Both the stream and the response are closed on the success and exception
                    // paths of the parse.
                    VivoIoUtils.closeSilently(certBais);
                    response.close();
                }
            }
        });
    }

    /**
     * Fetches a certificate as DER bytes. Results use the same codes as downloadNoc: 7001 when not
     * logged in, 400 for transport failure, 500 for an empty or invalid body, and 200 on success.
     */
    public static void getCert(CertManager.CERT_TYPE type, final DataCallback<byte[]> listener) {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            MatterLog.e(TAG, "[getCert] not login vivo account");
            listener.onResponse(new BaseDataResponse<>(7001, "not login vivo account", new byte[0]));
            return;
        }

        final Map<String, Object> params = buildFullParams();
        MatterLog.d(TAG, "[getCert]");
        // TYPE_ICA uses endpoint 149, and every other type uses 147.
        postJson(ApiUrls.getApiUrl(type == CertManager.CERT_TYPE.TYPE_ICA ? 149 : 147), params, new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
                MatterLog.e(TAG, "[getCert] onFailure", e);
                listener.onResponse(new BaseDataResponse<>(400, "request failure " + e.getMessage(), new byte[0]));
            }

            @Override
            public void a(e_2 call, aa_2 response) throws IOException {
                // 获取返回流数据
                if (!response.c()) {
                    listener.onResponse(new BaseDataResponse<>(response.b(), "message:" + response.d(), new byte[0]));
                    return;
                }
                ab_2 responseBody = response.g();
                if (responseBody == null) {
                    MatterLog.e(TAG, "[getCert] onResponse body is null");
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_INTERNAL_ERROR, "response is null ", new byte[0]));
                    return;
                }

                ByteArrayInputStream certBais = null;
                try {
                    // Reading and decrypting sit inside the try here, so their failures become 500
                    // "cert is invalid" instead of escaping the callback.
                    final String stream = StreamUtils.streamToString(responseBody.c());
                    if (TextUtils.isEmpty(stream)) {
                        listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_INTERNAL_ERROR, "stream is null ", new byte[0]));
                        return;
                    }
                    final byte[] cert = SecurityKeyManager.getInstance().decryptBytes(stream);
                    final CertificateFactory factory = CertificateFactory.getInstance("X.509");
                    certBais = new ByteArrayInputStream(cert);
                    final X509Certificate certificate = (X509Certificate) factory.generateCertificate(certBais);
                    final byte[] data = certificate.getEncoded();
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_OK, "success", data));
                } catch (Exception e) {
                    MatterLog.e(TAG, "[getCert] cert exception " + e.getMessage());
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_INTERNAL_ERROR, "cert is invalid", new byte[0]));
                } finally {
                    VivoIoUtils.closeSilently(certBais);
                    response.close();
                }
            }
        });
    }

}
