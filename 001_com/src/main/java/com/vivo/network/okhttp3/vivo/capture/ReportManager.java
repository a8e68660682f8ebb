/*
 * Shared singleton that decides when a captured report is handed to a call's report callback. A
 * report whose response has no body, or a zero-length one, is sent at once; otherwise it is kept
 * in the cache under its request id until the body wrapper finishes. The report is then looked up
 * by reportDownloadStats or reportDownloadFailure, given download size, timings and HTTP/2 window
 * figures, and sent. sendReport stamps the end time, network availability and the call's extra
 * fields just before the callback.
 */
package com.vivo.network.okhttp3.vivo.capture;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.DnsEventListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http2.Http2ExchangeCodec;
import com.vivo.network.okhttp3.vivo.cache.MemoryReportCache;
import com.vivo.network.okhttp3.vivo.cache.ReportCache;
import com.vivo.network.okhttp3.vivo.utils.AppContextHolder;
import com.vivo.network.okhttp3.vivo.utils.Logger;
import com.vivo.network.okhttp3.vivo.utils.Http2Internals;
import com.vivo.network.okhttp3.vivo.utils.NetworkUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ReportManager
 */
public class ReportManager {

    /**
     * Reports waiting for their response body to be read, keyed by request id; the only state
     * shared between calls.
     */
    private ReportCache cache = null;

    private String tag = "";

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance() call, under
     * class-initialization locking.
     */
    private static class SingletonHolder {
        private static final ReportManager INSTANCE = new ReportManager();
    }

    private ReportManager() {
        cache = new MemoryReportCache();
    }

    public static ReportManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    protected static final MediaType OCTET_STREAM_TYPE
            = MediaType.parse("application/octet-stream");

    /**
     * 响应体为空时记录读取完成时间
     */
    private boolean recordResponseTime(Response response, DnsEventListener listener) {
        // An absent or zero-length body means nothing more will be read, so the read-complete time
        // is stamped now and true tells the caller to send at once; a length of -1 (unknown)
        // counts as a body still to come.
        if (response == null || response.body() == null || response.body().contentLength() == 0) {
            listener.setReadCompleteTimeStamp(System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * @param client   client object
     * @param response okhttp response
     * @param report   report data
     */
    public void reportCachedOrSend(OkHttpClient client,
                                   Call call,
                                   Response response,
                                   JSONObject report,
                                   TimingEventListener listener) {
        if (client == null || response == null || report == null) {
            return;
        }
        try {
            // Example: a reply with content length 0 is sent here immediately, while a 2 MB
            // download is cached and sent later from the body wrapper's close or failure path.
            if (recordResponseTime(response, listener)) {
                sendReport(client, call, response, report);
            } else {
                // A report with a missing or empty request id could never be matched later, so it
                // is neither cached nor sent.
                if (report.has("request_id")) {
                    String requestId = report.getString("request_id");
                    if (!TextUtils.isEmpty(requestId)) {
                        this.cache.put(requestId, report);
                    }
                }
            }
        } catch (Exception e) {
            // JSON errors and anything thrown by sendReport are only logged and do not reach the
            // caller.
            Logger.debug("ReportManager", e.toString());
        }
    }

    /**
     * 上报下载结束-成功
     */
    public void reportDownloadStats(OkHttpClient client,
                                    Call call,
                                    Response response,
                                    String requestId,
                                    long downloadSize,
                                    long readTime,
                                    long downloadTime) {

        if (client == null) {
            return;
        }
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        // Only a report parked earlier by reportCachedOrSend is completed; without a cached entry
        // these stats are dropped.
        JSONObject report = this.cache.get(requestId);
        if (report != null) {
            try {
                // HTTP/2 figures go in first; if they throw, for example because the report lacks
                // a requests_info array, the whole send is skipped and only logged.
                addHttp2Info(call, report);
                report.put("download_size", downloadSize);
                report.put("download_read_time", readTime);
                report.put("download_time", downloadTime);
                sendReport(client, call, response, report);
            } catch (Exception e) {
                Logger.debug("ReportManager", e.toString());
            }
        }
    }

    /**
     * 上报下载结束-失败
     */
    public void reportDownloadFailure(OkHttpClient client,
                                      Call call,
                                      Response response,
                                      String requestId,
                                      long downloadSize,
                                      long readTime,
                                      long downloadTime,
                                      String exception) {

        if (client == null) {
            return;
        }
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        // A failure needs a non-empty reason; the body wrapper passes the exception class or a
        // length-mismatch text.
        if (TextUtils.isEmpty(exception)) {
            return;
        }
        JSONObject report = this.cache.get(requestId);
        if (report != null) {
            try {
                addHttp2Info(call, report);
                report.put("download_size", downloadSize);
                report.put("download_read_time", readTime);
                report.put("download_time", downloadTime);
                report.put("download_exception", exception);
                sendReport(client, call, response, report);
            } catch (Exception e) {
                Logger.debug("ReportManager", e.toString());
            }
        }
    }

    /**
     * Adds HTTP/2 details to each requests_info entry whose connection_id equals the hash code of
     * the connection held by the call's timing listener; non-multiplexed connections return early
     * with nothing added. Each matching entry gets the connection's open stream count,
     * unacknowledged bytes read and bytes left in the write window, plus, when an HTTP/2 exchange
     * codec was captured, the stream's same two byte figures and a stream id taken from its hash
     * code.
     */
    private void addHttp2Info(Call call, JSONObject report) throws Exception {
        if (call.getTimingListener() == null || call.getTimingListener().getConnection() == null) {
            return;
        }
        if (!call.getTimingListener().getConnection().isMultiplexed()) {
            return;
        }
        RealConnection connection = call.getTimingListener().getConnection();
        JSONArray requests = report.getJSONArray("requests_info");
        for (int i = 0; i < requests.length(); i++) {
            if (requests.getJSONObject(i).getInt("connection_id") == connection.hashCode()) {
                requests.getJSONObject(i).put("h2_connection_concurrent_stream_count",
                    Http2Internals.connection(connection).openStreamCount());
                requests.getJSONObject(i).put("h2_connection_unacknowledged_bytes_read",
                    Http2Internals.unacknowledgedBytesRead(Http2Internals.connection(connection)));
                requests.getJSONObject(i).put("h2_connection_bytes_write_in_left_window",
                    Http2Internals.bytesLeftInWriteWindow(Http2Internals.connection(connection)));
                if (call.getTimingListener().getHttp2Stream() != null) {
                    Http2ExchangeCodec stream = call.getTimingListener().getHttp2Stream();
                    requests.getJSONObject(i).put("h2_stream_id", Http2Internals.stream(stream).hashCode());
                    requests.getJSONObject(i).put("h2_stream_unacknowledged_bytes_read",
                        Http2Internals.unacknowledgedBytesRead(Http2Internals.stream(stream)));
                    requests.getJSONObject(i).put("h2_stream_bytes_write_in_left_window",
                        Http2Internals.bytesLeftInWriteWindow(Http2Internals.stream(stream)));
                }
            }
        }
    }

    public void sendReport(OkHttpClient client,
                           Call call,
                           Response response,
                           JSONObject report) throws Exception {

        // The report callback is the only output, so empty reports and calls without a callback
        // produce nothing.
        if (report == null
            || report.length() <= 0
            || call == null
            || call.getReportCallback() == null) {
            return;
        }
        // Stamped at send time, so request_end_time falls after the body download when the report
        // was cached.
        report.put("request_end_time", System.currentTimeMillis());
        if (NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            report.put("network_available", 1);
        } else {
            report.put("network_available", 0);
        }
        // Extra fields are written last, so an extra key equal to a built-in one such as
        // network_available replaces it.
        if (call.getExtraReportInfo() != null) {
            for (Map.Entry<String, Object> entry : call.getExtraReportInfo().entrySet()) {
                report.put(entry.getKey(), entry.getValue());
            }
        }

        call.getReportCallback().onCapture(response, report);
    }
}
