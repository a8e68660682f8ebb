/*
 * Performs the byte transfer for one DownloadInfo on a pool thread once the stream is subscribed.
 * It resumes from currSize with a Range request and registers the call in the shared map so it can
 * be cancelled by URL. It writes the body to the info's path, updating currSize and emitting the
 * same info object after each chunk. On success it removes the URL and completes; a failure goes
 * to onError, or, if the stream is disposed, just removes the URL.
 */
package com.vivo.vhome.download;

import com.vivo.vhome.debug.core.FileUtils2;
import com.vivo.vhome.download.bean.DownloadInfo;
import com.vivo.vhome.utils.ThreadPoolManager;
import com.vivo.vhome.utils.VHomeLog;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {

    /**
     * Map shared with DownloadManager2; the calls put here are the ones cancelCall cancels.
     */
    private HashMap<String, Call> calls;
    private OkHttpClient client;
    private DownloadInfo info;

    public DownloadSubscribe(DownloadInfo info, OkHttpClient client, HashMap<String, Call> calls) {
        this.info = info;
        this.client = client;
        this.calls = calls;
    }

    @Override
    public void subscribe(final ObservableEmitter<DownloadInfo> emitter) throws Exception {
        // subscribe returns at once, and every emitter call happens on the pool thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                byte[] buf = new byte[4096];
                int len;
                FileOutputStream fos = null;
                String url = info.getUrl();
                long start = info.getCurrSize();
                long end = info.getTotalSize();
                try {
                    // The first emission carries the starting offset before any network I/O, so
                    // the observer already holds info if the request then fails.
                    emitter.onNext(info);
                    // 从已下载的位置继续请求
                    Request request = new Request.Builder()
                            .addHeader("RANGE", "bytes=" + start + "-")
                            .url(url)
                            .build();
                    Call call = client.newCall(request);
                    // Replaces the null placeholder from downloadPlugin. From here on, cancelCall
                    // aborts the request, which makes execute or read throw into the catch below.
                    calls.put(info.getUrl(), call);
                    Response response = call.execute();
                    // Any status outside 200 to 299 is closed and turned into an IOException.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    // A full (non-206) response restarts the file from the beginning.
                    boolean append = response.code() == 206;
                    if (!append) {
                        start = 0;
                        info.setCurrSize(0);
                    }
                    File file = new File(info.getPath());
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    try {
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file, append);
                        // Example: resuming at 2000, two full 4096-byte reads emit currSize 6096
                        // and then 10192.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            start += len;
                            info.setCurrSize(start);
                            emitter.onNext(info);
                        }
                        fos.flush();
                        // The URL is removed before onComplete, so it no longer counts as
                        // downloading when state 8 is posted.
                        calls.remove(url);
                    } finally {
                        FileUtils2.closeQuietly(is);
                        FileUtils2.closeQuietly(fos);
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    // A cancelled or failed call ends up here and is reported to the subscriber,
                    // which removes the URL from the map (state 16 when it is still there).
                    VHomeLog.logDebugWithThrowable("DownloadSubscribe", "[subscribe], e = ", e);
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    } else {
                        // A disposed emitter has no observer left to clear the entry, so it is
                        // removed here.
                        calls.remove(url);
                    }
                }
            }
        }, 0);
    }
}
