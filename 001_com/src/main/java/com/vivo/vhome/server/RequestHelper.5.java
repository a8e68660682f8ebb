package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.w_2;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.IntelligenceCardInfo;
import com.vivo.vhome.db.MsgInfo;
import com.vivo.vhome.db.MsgOverview;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.debug.core.DebugPreferences;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.share.response.ShareGenCodeResponse;
import com.vivo.vhome.share.response.shareaccept.ShareAcceptResponse;
import com.vivo.vhome.share.response.shareaccept.SuccessInfo;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.VHomeLog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

// Builds and sends requests to the server.
public class RequestHelper {

    /**
     * Read once when the class loads, so a changed property only takes effect in a new process.
     */
    private final static String debugProperty = ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    private final static boolean isTestEnv = TextUtils.equals(debugProperty, "test");
    /**
     * When true, the request logs below print the full decrypted body and the params, including
     * openId and token, instead of only time and code.
     */
    private final static boolean debugLogging = ApiUrls.isTestEnvironment() || isTestEnv;

    private static w_2 httpClient;
    private static final String TAG = "RequestHelper";

    public interface ListCallback<T> {
        void onResponse(BaseListResponse<T> response);
    }

    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> response);
    }

    public interface ResultCallback3<Data> {
        void onParsed(RequestResult<Data> result);
    }

    public interface ObjectCallback<T> {
        void onResponse(T result);
    }

    public interface ResultCallback {
        void onResponse(int code, Object data);
    }

    public interface CodeCallback {
        void onResponse(int code);
    }

    /**
     * Pulls new message overviews page by page for one account. The callback fires once, after the
     * last page or on a failed request, never once per page.
     */
    public static void queryNewMsgs(final int pageNo, final String openId, final String token, final CodeCallback callback) {
        long lastMsgId = DebugPreferences.getLastMsgId(AppContextHolder.appContext, openId);
        long lastPullTime = DebugPreferences.getLastMsgPullTime(AppContextHolder.appContext, openId);
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        // Zero is a valid last id and is sent, but a pull time must be positive to be sent.
        if (lastMsgId >= 0) {
            params.put("lastMsgId", lastMsgId);
        }
        if (lastPullTime > 0) {
            params.put("lastPullTime", lastPullTime);
        }
        // elapsedRealtime is monotonic, so the measured time is not skewed by wall-clock changes.
        // The failure code is chosen from this duration.
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(20), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryNewMsgs-onFailure] time:" + time + ", e:", e);
                if (callback != null) {
                    int errorCode = errorCodeForElapsed(time);
                    callback.onResponse(errorCode);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[queryNewMsgs-onResponse] null time:" + time);
                    return;
                }
                // Stays 9999 when the body is missing or reading it fails, and any code other than
                // 200 also ends paging.
                int val = 9999;
                boolean queryMore = false;
                MsgOverview msgOverview = new MsgOverview();
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        // Parsers are always given the decrypted text, never the raw body.
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        val = JsonParser2.parseMsgQuery(openId, json, msgOverview);
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryNewMsgs] json:" + json + ",params:" + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryNewMsgs] time:" + time + ", code:" + val);
                        }
                    }
                } catch (IOException e) {
                    VHomeLog.logVerbose(TAG, "[queryNewMsgs] ex:" + e.getMessage());
                } finally {
                    // Closing in finally releases the response even when reading the body throws.
                    response.close();
                }
                // Local messages and stored cursors only move on a 200. Any other code leaves the
                // stored position as it was, so the next call asks for the same range.
                if (val == 200) {
                    // Event 4120 is posted only when the sync reports a change, so listeners are
                    // not woken for pages that add nothing.
                    if (DbUtils.syncNewMsgs(openId, msgOverview)) {
                        RxBus.getInstance().post(new NormalEvent(4120));
                    }
                    long lastMsgId = msgOverview.getLastMsgId();
                    if (lastMsgId >= 0) {
                        DebugPreferences.setLastMsgId(AppContextHolder.appContext, openId, lastMsgId);
                    }
                    long pullTime = msgOverview.mPullTime;
                    if (pullTime > 0) {
                        DebugPreferences.setLastMsgPullTime(AppContextHolder.appContext, openId, pullTime);
                    }
                    // Paging stops at page 4 even when the server says more remain. Starting from
                    // page 1, this caps one sync at four requests, and the callback gets the code
                    // of the last page reached.
                    queryMore = !msgOverview.isPullComplete() && pageNo < 4;
                }
                if (queryMore) {
                    // The recursive call rereads lastMsgId and lastPullTime from preferences, so
                    // both must be saved above before this line or the next page would ask for the
                    // same window again.
                    queryNewMsgs(pageNo + 1, openId, token, callback);
                } else if (callback != null) {
                    callback.onResponse(val);
                }
            }
        });
    }

    /**
     * Fetches full content for the given message ids. Both lists must be non-null and hold no null
     * elements, because their sizes are read and their elements unboxed directly.
     */
    public static void queryMsgContent(final String openId, final String token, final ArrayList<Long> creationList, final ArrayList<Long> accessionList, final CodeCallback callback) {
        int size = creationList.size() + accessionList.size();
        // Nothing to fetch is reported as success without a network call.
        if (size == 0) {
            if (callback != null) {
                callback.onResponse(200);
            }
            return;
        }
        // Ids are packed creation ids first, then accession ids. For example, creation [5, 7] and
        // accession [9] give [5, 7, 9].
        long[] msgIds = new long[size];
        int pos = 0;
        for (Long msgId : creationList) {
            msgIds[pos] = msgId;
            pos++;
        }
        for (Long msgId : accessionList) {
            msgIds[pos] = msgId;
            pos++;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("msgIds", msgIds);
        final long startTime = SystemClock.elapsedRealtime();

        postJson(ApiUrls.getApiUrl(21), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryMsgContent-onFailure] time:" + time + ", e:", e);
                if (callback != null) {
                    int errorCode = errorCodeForElapsed(time);
                    callback.onResponse(errorCode);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[queryMsgContent-onResponse] response null time:" + time);
                    if (callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }
                ArrayList<MsgInfo> list = new ArrayList<>();
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        code = JsonParser2.parseMsgList(openId, json, list);
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryMsgContent] json:" + json + ",params:" + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryMsgContent] time:" + time + ", code:" + code);
                        }
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[queryMsgContent] ex:" + e.getMessage());
                } finally {
                    response.close();
                }
                if (code == 200) {
                    DbUtils.syncMsgContents(openId, list, creationList);
                }
                if (callback != null) {
                    callback.onResponse(code);
                }
            }
        });
    }

    /**
     * A null list is passed on as a null array, so deleteMsg rejects it with 9999 just like an
     * empty one.
     */
    public static void deleteMsgs(final String openId, final String token, final ArrayList<Long> msgIds, final CodeCallback callback) {
        long[] netIds = null;
        if (msgIds != null) {
            int len = msgIds.size();
            netIds = new long[len];
            for (int i = 0; i < len; i++) {
                netIds[i] = msgIds.get(i);
            }
        }
        deleteMsg(openId, token, netIds, callback);
    }

    public static void deleteMsg(final String openId, final String token,
                                 final long[] msgIds, final CodeCallback callback) {
        // Missing account data or no ids ends with 9999 before any request is built.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || msgIds == null || msgIds.length == 0) {
            if (callback != null) {
                callback.onResponse(9999);
            }
            VHomeLog.logVerbose(TAG, "[deleteMsg] account null , " + (msgIds == null));
            return;
        }

        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("msgIds", msgIds);
        final long startTime = SystemClock.elapsedRealtime();

        postJson(ApiUrls.getApiUrl(22), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[deleteMsg-onFailure] time:" + time + ", e:", e);
                if (callback != null) {
                    int errorCode = errorCodeForElapsed(time);
                    callback.onResponse(errorCode);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[deleteMsg-onResponse] response null time:" + time);
                    if (callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[deleteMsg-onResponse] body null time:" + time);
                    if (callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }
                try {
                    String json = body.string();
                    json = SecurityKeyManager.getInstance().decryptResponse(json);
                    code = JsonParser2.parseMsgDel(json);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[deleteMsg] json:" + json + ",params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[deleteMsg] time:" + time + ", code:" + code);
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[deleteMsg] ex:" + e.getMessage());
                } finally {
                    response.close();
                }
                // The callback runs before the local rows are removed, so a listener that reads
                // the database straight away can still see the messages just deleted.
                if (callback != null) {
                    callback.onResponse(code);
                }
                // Local rows are removed only after the server confirms with 200.
                if (code == 200) {
                    DbUtils.deleteMsgByNetId(openId, msgIds, 2);
                }
            }
        });
    }

    /**
     * Shared by all callers with no locking, and compared against wall-clock time.
     */
    private static long lastRequestTime = 0;

    public static void pullNewMsgs() {
        // Checked first so that calls made while offline do not use up the 10 s window.
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        // The throttle window is inclusive: a call exactly 10000 ms after the last one is skipped,
        // one at 10001 ms goes through.
        if (System.currentTimeMillis() - lastRequestTime <= 10000L) {
            return;
        }
        // Stamped before the sync starts, so a sync that fails still blocks further pulls for the
        // next 10 s.
        lastRequestTime = System.currentTimeMillis();
        DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
            @Override
            public void onResponse(int code, ArrayList<DeviceInfo> devices, boolean rePair) {
                if (code == 200) {
                    // Event 4128 follows only a successful device sync.
                    RxBus.getInstance().post(new NormalEvent(4128));
                }
            }
        });
    }

    /**
     * Holder filled in place by the JsonParser2 card parsers. resultCode stays 9999 and data stays
     * empty unless parsing sets them, which is also what a failed request delivers.
     */
    public static class RequestResult<Data> {

        public int resultCode = 9999;
        public final ArrayList<Data> data = new ArrayList<>();

        @Override
        public String toString() {
            return "RequestResult{" +
                    "resultCode=" + resultCode +
                    ", data=" + data +
                    '}';
        }
    }

    /**
     * With a null callback no request is sent at all. Otherwise the callback always receives the
     * result object exactly once, either filled by the parser or in its default state.
     */
    public static void queryOperationCard(final ResultCallback3<OperationCardInfo> callback, int showTab,
                                          final String openId, final String token) {
        if (callback == null) {
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("showTab", showTab);
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        final RequestHelper.RequestResult<OperationCardInfo> result = new RequestHelper.RequestResult<>();
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(27), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryOperationCard-onFailure] time:" + time + ", e:", e);
                callback.onParsed(result);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                // A null response throws inside this try and is caught below, and the close in
                // finally has its own guard, so the callback at the end still runs.
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        JsonParser2.parseOperationCards(result, json);
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryOperationCard] json:" + json + ",params:" + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryOperationCard] time:" + time);
                        }
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryOperationCard] body null time:" + time);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryOperationCard] ex:" + e.getMessage());
                } finally {
                    try {
                        response.close();
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryOperationCard] ex:" + e.getMessage());
                    }
                }
                callback.onParsed(result);
            }
        });
    }


    /**
     * Same contract as queryOperationCard. showTab is fixed to 2 here, and the paging values and
     * card type are passed through unchanged.
     */
    public static void queryIntelligenceCard(final ResultCallback3<IntelligenceCardInfo> callback,
                                             final String openId, final String token, int pageNo,
                                             int pageSize, String cardType) {
        if (callback == null) {
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("showTab", 2);
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("cardType", cardType);
        final RequestHelper.RequestResult<IntelligenceCardInfo> result = new RequestHelper.RequestResult<>();
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(66), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryIntelligenceCard-onFailure] time:" + time + ", e:", e);
                callback.onParsed(result);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        JsonParser2.parseIntelligenceCards(result, json);
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryIntelligenceCard] json:" + json + ",params:" + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryIntelligenceCard] time:" + time);
                        }
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryIntelligenceCard] body null time:" + time);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryIntelligenceCard] ex:" + e.getMessage());
                } finally {
                    try {
                        response.close();
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryIntelligenceCard] ex:" + e.getMessage());
                    }
                }
                callback.onParsed(result);
            }
        });
    }

    /**
     * callback and deviceList must be non-null, since both are used without a check. An empty
     * device list sends an empty uid array.
     */
    public static void shareGenCode(final String openId, final String token,
                                    final ArrayList<DeviceInfo> deviceList, final ResultCallback callback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG, "[shareGenCode] account null  ");
            callback.onResponse(9999, "");
            return;
        }

        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        String[] uids = new String[deviceList.size()];
        for (int i = 0; i < deviceList.size(); i++) {
            uids[i] = deviceList.get(i).getDeviceUid();
        }
        params.put("devices", uids);
        params.put("nickname", AccountManager2.getInstance().getNickname());
        params.put("avatar", AccountManager2.getInstance().getAvatarUrl());
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(28), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[shareGenCode-onFailure] time:" + time + ", e:", e);
                callback.onResponse(errorCodeForElapsed(time), "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                String shareCode = "";
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[shareGenCode-onResponse] response null,time:" + time);
                    callback.onResponse(9999, shareCode);
                    return;
                }
                int code = 9999;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        ShareGenCodeResponse shareGenCodeResponse = new Gson().fromJson(json, ShareGenCodeResponse.class);
                        // If Gson yields null for the body, this throws and is caught below,
                        // leaving code 9999 and an empty share code.
                        code = shareGenCodeResponse.getCode();
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[shareGenCode]json:" + json + "," + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[shareGenCode] time:" + time + ", code:" + code);
                        }
                        shareCode = shareGenCodeResponse.getShareCode();
                        response.close();
                    } else {
                        VHomeLog.logVerbose(TAG, "[shareGenCode] body null time:" + time);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[shareGenCode] ex:" + e.getMessage());
                }
                callback.onResponse(code, shareCode);
            }
        });
    }

    /**
     * On failure the data argument is null, while the early exits pass an empty string, so callers
     * must handle both.
     */
    public static void shareAccept(final String openId, final String token, final String shareCode,
                                   final ResultCallback callback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG, "[shareAccept] account null  ");
            callback.onResponse(9999, "");
            return;
        }

        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("shareCode", shareCode);
        params.put("nickname", AccountManager2.getInstance().getNickname());
        params.put("avatar", AccountManager2.getInstance().getAvatarUrl());

        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(29), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[shareAccept-onFailure] time:" + time + ",, e:", e);
                callback.onResponse(errorCodeForElapsed(time), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[shareAccept-onResponse] response null,time:" + time);
                    callback.onResponse(9999, "");
                    return;
                }
                ShareAcceptResponse shareAcceptResponse = null;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        shareAcceptResponse = new Gson().fromJson(json, ShareAcceptResponse.class);
                        if (shareAcceptResponse != null) {
                            code = shareAcceptResponse.getCode();
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[shareAccept]json:" + json + "," + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[shareAccept] time:" + time + ", code:" + code + ",");
                        }
                        // Callers therefore see 200 only when at least one share in the response
                        // succeeded.
                        if (code == 200) {
                            ArrayList<SuccessInfo> successInfos = shareAcceptResponse.getSuccessInfos();
                            if (successInfos == null || successInfos.size() == 0) {
                                // 没有成功项时，将错误码透出
                                code = shareAcceptResponse.getFirstErrorCode();
                            }
                        }
                        response.close();
                    } else {
                        VHomeLog.logVerbose(TAG, "[shareAccept] body null time:" + time);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[shareAccept] ex:" + e.getMessage());
                }
                if (shareAcceptResponse == null) {
                    return;
                }
                callback.onResponse(code, shareAcceptResponse);
            }
        });
    }
}
