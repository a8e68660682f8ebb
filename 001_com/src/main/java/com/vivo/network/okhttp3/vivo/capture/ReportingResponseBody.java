/*
 * Response body that streams the original body through unchanged while counting bytes and timing
 * reads, then completes the request's pending report through ReportManager. A read that throws
 * removes the host's entry from the host cache store for the current network type and reports a
 * failure named by the exception class. An end of stream short of the declared length reports a
 * length mismatch, and closing the source reports the download stats.
 */
package com.vivo.network.okhttp3.vivo.capture;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.DnsEventListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.vivo.network.okhttp3.vivo.dns.HostCacheStore;
import com.vivo.network.okhttp3.vivo.utils.ClientInfoManager;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * ReportingResponseBody
 */
public class ReportingResponseBody extends ResponseBody {

    public final OkHttpClient requestBuilder;

    private final String requestId;

    private Response response;

    private Request request;

    private DnsEventListener listener;

    /**
     * Built once on the first source() call and reused, so all reads share one byte count and
     * start time.
     */
    private BufferedSource bufferedSource;

    private Call call;

    public ReportingResponseBody(OkHttpClient requestBuilder,
                                 Call call,
                                 String requestId,
                                 Request request,
                                 Response response,
                                 DnsEventListener listener) {
        this.requestBuilder = requestBuilder;
        this.requestId = requestId;
        this.request = request;
        this.response = response;
        this.listener = listener;
        this.call = call;
    }

    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    /**
     * Delegates to the original body, so the length checked against bytes read is the one the
     * server declared.
     */
    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(response.body().source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            private long bytesRead = 0;
            private long readTime = 0;
            // startTime is taken when the source is wrapped, so the reported download time
            // includes pauses between reads, while readTime sums only time spent inside read().
            // Example: three reads of 10 ms each with 100 ms of caller work between them give
            // readTime 30 and a download time of about 230.
            private long startTime = System.currentTimeMillis();
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long timeStart = System.currentTimeMillis();
                long read = 0;
                try {
                    read = super.read(sink, byteCount);
                } catch (IOException e) {
                    if (call != null) {
                        recordDownloadedBytes(call.request());
                    }
                    ReportManager.getInstance().reportDownloadFailure(
                        requestBuilder,
                        call,
                        response,
                        requestId,
                        bytesRead,
                        readTime,
                        System.currentTimeMillis() - startTime,
                        e.getClass().toString());
                    e.printStackTrace();
                    throw e;
                }
                long timeEnd = System.currentTimeMillis();
                readTime = readTime + (timeEnd - timeStart);
                // A -1 result marks end of stream and adds nothing to the count.
                bytesRead += read == -1 ? 0 : read;
                // With unknown length the end-of-stream read marks completion; with a known length
                // the read that brings the count to exactly the declared size does. Example:
                // declared 1000, stream ends after 800, so read returns -1 with bytesRead 800 and
                // a mismatch failure is reported.
                if (contentLength() < 0) {
                    if (read == -1) {
                        listener.setReadCompleteTimeStamp(System.currentTimeMillis());
                    }
                } else {
                    if (bytesRead == contentLength()) {
                        listener.setReadCompleteTimeStamp(System.currentTimeMillis());
                    } else {
                        if (read == -1) {
                            ReportManager.getInstance().reportDownloadFailure(
                                requestBuilder,
                                call,
                                response,
                                requestId,
                                bytesRead,
                                readTime,
                                System.currentTimeMillis() - startTime,
                                "Content-length dismatch");
                        }
                    }
                }
                return read;
            }

            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    ReportManager.getInstance().reportDownloadStats(
                        requestBuilder,
                        call,
                        response,
                        requestId,
                        bytesRead,
                        readTime,
                        System.currentTimeMillis() - startTime);
                }
            }
        };
    }

    private void recordDownloadedBytes(Request request) {
        // Nothing is removed without a request, a URL and a non-empty host.
        if (request == null) {
            return;
        }
        if (request.url() == null) {
            return;
        }
        String host = request.url().host();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        int networkType = ClientInfoManager.getInstance().getNetworkType();
        HostCacheStore.getInstance().remove(host, networkType);
    }
}
