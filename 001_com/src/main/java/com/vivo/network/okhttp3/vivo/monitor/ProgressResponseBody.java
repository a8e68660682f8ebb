/*
 * Wraps a response body so that each read of it is timed and counted, then hands the totals to
 * ReportManager. A report is queued when the body is closed, when a read throws, and when the
 * stream ends short of the declared length. Content type and length come straight from the wrapped
 * body, and source() builds the counting source once and caches it. A read failure also drops the
 * host's cached DNS result for the current network through HostCacheDataBase before the exception
 * is rethrown. A full read is signalled to the listener through readResponseBodyCompleteTimeStamp.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.EventListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheDataBase;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    public final OkHttpClient client;
    /**
     * Created lazily by source() and reused, so the counters inside it live as long as this body.
     */
    private BufferedSource mBufferedSource;
    private final String mRequestId;
    private Request mRequest;
    private Response mResponse;
    private EventListener mEventListener;
    private Call mCall;

    public ProgressResponseBody(OkHttpClient client, Call call, String requestId, Request request, Response response, EventListener eventListener) {
        this.client = client;
        this.mRequestId = requestId;
        this.mRequest = request;
        this.mResponse = response;
        this.mEventListener = eventListener;
        this.mCall = call;
    }

    @Override
    public MediaType contentType() {
        return mResponse.body().contentType();
    }

    @Override
    public long contentLength() {
        return mResponse.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        if (mBufferedSource == null) {
            // Wraps the original body's source only once; later calls return the same buffered
            // source, so the totals are not reset.
            mBufferedSource = Okio.buffer(source(mResponse.body().source()));
        }
        return mBufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // read的总长度
            private long totalBytesRead = 0;
            // read操作的总耗时
            private long totalReadTime = 0;

            // Taken when the forwarding source is built on the first source() call, so the elapsed
            // download time also covers any delay before the first read.
            private long downloadStartTime = System.currentTimeMillis();

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long readStartTime = System.currentTimeMillis();
                long bytesRead;
                try {
                    bytesRead = super.read(sink, byteCount);
                } catch (IOException e) {
                    // On a read failure, the cached host result is dropped and a report is queued
                    // with the totals so far and the exception class name. The exception is then
                    // rethrown to the reader.
                    if (mCall != null) {
                        deleteHostCacheResult(mCall.request());
                    }
                    ReportManager.getInstance().enqueue(client, mCall, mResponse,
                            mRequestId, totalBytesRead, totalReadTime,
                            (System.currentTimeMillis() - downloadStartTime), e.getClass().toString());
                    e.printStackTrace();
                    throw e;
                }
                long readEndTime = System.currentTimeMillis();

                // Only time spent inside read calls is summed here; time the caller spends between
                // reads shows only in the elapsed download time.
                totalReadTime += (readEndTime - readStartTime);
                // A return of -1 marks end of stream and adds nothing. Example: reads of 8192,
                // 8192 and 3616 bytes total 20000.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                long contentLength = contentLength();
                // When the length is unknown (-1), completion is recognized only when a read
                // returns -1.
                if (contentLength < 0) {
                    if (bytesRead == -1) {
                        mEventListener.readResponseBodyCompleteTimeStamp(System.currentTimeMillis());
                    }
                } else {
                    // 当下载的大小等于contentLength时，表示下载完成
                    if (totalBytesRead == contentLength) {
                        // With contentLength 20000, the read that brings the total to 20000 stamps
                        // completion. A following -1 read leaves the total at 20000 and stamps
                        // again.
                        mEventListener.readResponseBodyCompleteTimeStamp(System.currentTimeMillis());
                    } else if (bytesRead == -1) {
                        ReportManager.getInstance().enqueue(client, mCall, mResponse, mRequestId, totalBytesRead, totalReadTime,
                                System.currentTimeMillis() - downloadStartTime, "Content-length dismatch");
                    }
                }
                return bytesRead;
            }

            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    // This runs in finally, so a report is queued even if closing the source
                    // throws. A stream that ended short therefore gets both the mismatch report
                    // and this one.
                    ReportManager.getInstance().enqueue(client, mCall, mResponse, mRequestId, totalBytesRead, totalReadTime, (System.currentTimeMillis() - downloadStartTime));
                }
            }
        };

    }

    private void deleteHostCacheResult(Request request) {
        // With no request, URL or host there is nothing to delete.
        if (request == null || request.url() == null || TextUtils.isEmpty(request.url().host())) {
            return;
        }
        String host = request.url().host();
        // Cached results are keyed by host and the current network id, so only the entry for the
        // network now in use is removed.
        int curNetworkId = NetEnvironmentParamsManager.getInstance().getNetworkId();
        HostCacheDataBase.getInstance().deleteHostCacheResult(host, curNetworkId);
    }

}
