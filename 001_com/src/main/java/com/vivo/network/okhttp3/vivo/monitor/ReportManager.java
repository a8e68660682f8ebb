/*
 * Gathers the per-request monitoring JSON and hands it to the call's data-received callback,
 * either at once or after the response body has been downloaded. cache() sends at once when the
 * response has no body or a zero-length body; otherwise it parks the JSON in mCache under its
 * request id. A download-finished enqueue overload later removes that entry, adds HTTP/2
 * flow-control figures and the download size and times, and passes it on. The JSON enqueue then
 * stamps the end time, network availability and custom parameters before calling onCapture. One
 * shared instance, created through a holder class, owns the cache.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.EventListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http2.Http2ExchangeCodec;
import com.vivo.network.okhttp3.vivo.cache.FIFOLimitedMenoryCache;
import com.vivo.network.okhttp3.vivo.cache.LimitedMemoryCache;
import com.vivo.network.okhttp3.vivo.utils.ActivityThread;
import com.vivo.network.okhttp3.vivo.utils.Http2Internals;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetworkUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportManager {
    private static final String TAG = "ReportManager";
    /**
     * Reports waiting for their body download to finish, keyed by request id; the shown code takes
     * entries out only through remove in the download-finished overloads.
     */
    private LimitedMemoryCache mCache = null;
    private static final String eventId = "00402|006";
    protected static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and JVM class
     * initialization guarantees one instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final ReportManager mInstance = new ReportManager();
    }

    public static ReportManager getInstance() {
        return SingletonHolder.mInstance;
    }

    public void setReportUrl(String reportUrl) {
        mReportUrl = reportUrl;
    }

    private String mReportUrl = "";

    private ReportManager() {
        mCache = new FIFOLimitedMenoryCache();
    }

    /**
     * Returns true, meaning report now, when there is no response, no body, or a body whose
     * contentLength is 0. In those cases it first records the read-complete time on the listener.
     * Any other length, including -1 for an unknown length, returns false so the report waits for
     * the download. For example, a 2048-byte body defers and a 0-byte body reports at once.
     */
    private boolean isCurrentReport(Response response, EventListener eventListener) {
        if (response != null) {
            if (response.body() != null && response.body().contentLength() != 0) {
                return false;
            } else {
                eventListener.readResponseBodyCompleteTimeStamp(System.currentTimeMillis());
                return true;
            }
        } else {
            eventListener.readResponseBodyCompleteTimeStamp(System.currentTimeMillis());
            return true;
        }
    }


    public void cache(OkHttpClient client, Call call, Response response, JSONObject requestInfo, MonitorEventListener eventListener) {

        if (client == null || response == null || requestInfo == null) {
            return;
        }

        try {
            if (isCurrentReport(response,eventListener)) {
                enqueue(client, call, response, requestInfo);
            } else {
                // A deferred report is kept only if it carries a non-empty request id; otherwise
                // no later overload can find it.
                if (requestInfo.has(ReportConstants.REQUEST_ID)) {
                    String requestId = requestInfo.getString(ReportConstants.REQUEST_ID);
                    if (!TextUtils.isEmpty(requestId)) {
                        mCache.put(requestId, requestInfo);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    //文件下载结束时调用，直接上报
    public void enqueue(OkHttpClient client, Call call, Response response, String requestId, long downloadSize, long downloadReadTime, long downloadTime) {
        // Needs a non-empty id and a cached entry. Because remove takes the entry out, each cached
        // report goes out at most once, and an id with no entry, such as one already sent, does
        // nothing.
        if (client != null && !TextUtils.isEmpty(requestId)) {
            JSONObject requestData = mCache.remove(requestId);
            if (requestData != null) {
              // If captureH2Info throws, for example because requests_info is missing, the catch
              // only logs it. The entry is already out of the cache, so this report is not sent.
              try {
                //补充h2 info
                  captureH2Info(call, requestData);
                  requestData.put(ReportConstants.DOWNLOAD_SIZE, downloadSize);
                  requestData.put(ReportConstants.DOWNLOAD_READ_TIME, downloadReadTime);
                  requestData.put(ReportConstants.DOWNLOAD_TIME, downloadTime);
                  enqueue(client, call, response, requestData);
              } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
              }
            }
        }
    }

    //文件下载结束时调用，直接上报
    public void enqueue(OkHttpClient client, Call call, Response response, String requestId, long downloadSize, long downloadReadTime, long downloadTime, String exception) {
        // Same as the overload above but also records the exception. An empty exception string
        // returns before touching the cache, so the entry stays for a later call.
        if (client != null && !TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(exception)) {
            JSONObject requestData = mCache.remove(requestId);
            if (requestData != null) {
                try {
                    //补充h2 info
                    captureH2Info(call, requestData);
                    requestData.put(ReportConstants.DOWNLOAD_SIZE, downloadSize);
                    requestData.put(ReportConstants.DOWNLOAD_READ_TIME, downloadReadTime);
                    requestData.put(ReportConstants.DOWNLOAD_TIME, downloadTime);
                    requestData.put(ReportConstants.DOWNLOAD_EXCEPTION, exception);
                    enqueue(client, call, response, requestData);
                } catch (Exception e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Runs only when the listener's current connection is multiplexed. Every requests_info entry
     * whose connection_id equals that connection's hashCode gets the open stream count,
     * unacknowledged bytes read and bytes left in the write window, read through Http2Internals.
     * Stream-level values are added only when an HTTP/2 codec is present, with the stream's
     * hashCode as its id.
     */
    private void captureH2Info(Call call, JSONObject requestData) throws Exception {
        if (call.getEventListener() != null && call.getEventListener().getCurrentUseConnection() != null && call.getEventListener().getCurrentUseConnection().isMultiplexed()) {
            RealConnection connection = call.getEventListener().getCurrentUseConnection();
            JSONArray requestsInfo = requestData.getJSONArray(ReportConstants.REQUESTS_INFO);
            for (int i = 0; i < requestsInfo.length(); i++) {
                if (requestsInfo.getJSONObject(i).getInt(ReportConstants.CONNECTION_ID) == connection.hashCode()) {
                    requestsInfo.getJSONObject(i).put(ReportConstants.H2_CONNECTION_CONCURRENT_STREAM_COUNT, Http2Internals.connection(connection).openStreamCount());
                    requestsInfo.getJSONObject(i).put(ReportConstants.H2_CONNECTION_UNACKNOWLEDGED_BYTES_READ, Http2Internals.unacknowledgedBytesRead(Http2Internals.connection(connection)));
                    requestsInfo.getJSONObject(i).put(ReportConstants.H2_CONNECTION_BYTES_WRITE_IN_LEFT_WINDOW, Http2Internals.bytesLeftInWriteWindow(Http2Internals.connection(connection)));
                    if (call.getEventListener().getCurrentUseHttp2Codec() != null) {
                        Http2ExchangeCodec currentStream = call.getEventListener().getCurrentUseHttp2Codec();
                        requestsInfo.getJSONObject(i).put(ReportConstants.H2_STREAM_ID, Http2Internals.stream(currentStream).hashCode());
                        requestsInfo.getJSONObject(i).put(ReportConstants.H2_STREAM_UNACKNOWLEDGED_BYTES_READ, Http2Internals.unacknowledgedBytesRead(Http2Internals.stream(currentStream)));
                        requestsInfo.getJSONObject(i).put(ReportConstants.H2_STREAM_BYTES_WRITE_IN_LEFT_WINDOW, Http2Internals.bytesLeftInWriteWindow(Http2Internals.stream(currentStream)));
                    }
                }
            }
        }
    }
    /**
     * Final delivery step: empty JSON, no call or no callback drops the report. Exceptions go to
     * the caller, which is why the overloads wrap this in try/catch.
     */
    public void enqueue(OkHttpClient client, Call call, Response response, JSONObject jsonObject) throws Exception {
        if(jsonObject == null || jsonObject.length() <= 0){
            return;
        }
        if (call == null) {
            return;
        }
        if (call.getDataReceivedCallback() == null) {
            return;
        }
        // Overwrites any earlier end time with the delivery moment, which for deferred reports
        // comes after the download rather than after the headers.
        jsonObject.put(ReportConstants.REQUEST_END_TIME, System.currentTimeMillis());
        if (NetworkUtils.isNetworkConnected(ActivityThread.currentApplication())) {
            jsonObject.put(ReportConstants.NETWORK_AVAILABLE, 1);
        } else {
            jsonObject.put(ReportConstants.NETWORK_AVAILABLE, 0);
        }
        // Custom parameters are merged last, so a custom key matching a built-in one replaces it;
        // a custom request_end_time of 5 would replace the timestamp just written.
        if(call.getCustomReportParametersMap() != null) {
            for(Map.Entry<String, Object> entry : call.getCustomReportParametersMap().entrySet()){
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }
        call.getDataReceivedCallback().onCapture(response, jsonObject);
    }

}
