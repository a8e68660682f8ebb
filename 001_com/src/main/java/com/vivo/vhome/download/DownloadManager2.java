/*
 * Starts, tracks and cancels plugin and config-file downloads over HTTP, with at most one transfer
 * per URL. A single shared instance keeps a map from download URL to its OkHttp call, and a URL
 * stays in it from the moment downloadPlugin claims it until the transfer ends, fails or is
 * cancelled. downloadPlugin looks up the file size, checks it against any partial file on disk,
 * then hands a DownloadInfo to DownloadSubscribe on an IO scheduler. DownloadObserver reports
 * progress and the final state. cancelCall cancels and forgets a URL, and both cancelDownload and
 * the observer's error path use it.
 */
package com.vivo.vhome.download;

import android.text.TextUtils;

import com.vivo.iot.sdk.utils.Md5Utils;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.download.bean.DownloadInfo;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager2 {
    private static final String TAG = DownloadManager2.class.getSimpleName();

    /**
     * Holds the lazily created singleton. getInstance retries compareAndSet, so concurrent first
     * callers all get the same instance and a losing thread's object is discarded.
     */
    private static final AtomicReference<DownloadManager2> INSTANCE = new AtomicReference<DownloadManager2>();

    /**
     * A key maps to its running call, or to null before the call exists. It is the presence of the
     * key, not its value, that marks a download as in progress.
     */
    private HashMap<String, Call> pendingCalls;

    private OkHttpClient client;

    public static DownloadManager2 getInstance() {
        for (; ; ) {
            DownloadManager2 instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }

            instance = new DownloadManager2();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    private DownloadManager2() {
        // The four overrides synchronize on the map itself, the same monitor the synchronized
        // blocks below take. A check-then-put inside a block therefore cannot interleave with
        // single calls from other threads.
        pendingCalls = new HashMap<String, Call>() {
            @Override
            public synchronized Call get(Object key) {
                return super.get(key);
            }

            @Override
            public synchronized Call put(String key, Call value) {
                return super.put(key, value);
            }

            @Override
            public synchronized Call remove(Object key) {
                return super.remove(key);
            }

            @Override
            public synchronized boolean containsKey(Object key) {
                return super.containsKey(key);
            }
        };
        client = new OkHttpClient.Builder().build();
    }

    /**
     * 是否正在下载
     */
    public boolean isDownloading(PluginInfo pluginInfo) {
        if (pluginInfo == null){
            return false;
        }
        VHomeLog.logDebug(TAG, "[isDownloading] " + pendingCalls.containsKey(pluginInfo.getDownloadUri()));
        return pendingCalls.containsKey(pluginInfo.getDownloadUri());
    }

    /**
     * 是否正在下载
     */
    public boolean isDownloadingUrl(String url) {
        return pendingCalls.containsKey(url);
    }

    /**
     * 开始/继续下载插件
     */
    public long downloadPlugin(PluginInfo pluginInfo) {
        VHomeLog.logInfo(TAG, "downloadPlugin >>>>>>>>>>>>>>>>>");
        // Claiming the URL under the map's lock makes a second call for the same URL return the
        // existing id instead of starting a duplicate transfer.
        synchronized (pendingCalls) {
            if (pendingCalls.containsKey(pluginInfo.getDownloadUri())) {
                return pluginInfo.getDownloadId();
            }

            // 标识url及call
            pendingCalls.put(pluginInfo.getDownloadUri(), null);
        }

        // An id of zero or less is replaced by the current time in milliseconds before the
        // asynchronous work starts, so the returned id is final and buildDownloadInfo copies it.
        if (pluginInfo.getDownloadId() <= 0) {
            pluginInfo.setDownloadId(System.currentTimeMillis());
        }
        // The size lookup is a blocking network call, so it runs inside the chain on an IO thread.
        // If any step here throws, the error reaches DownloadObserver.onError, which removes the
        // URL from the map when it is still there.
        Observable.just(pluginInfo.getDownloadUri())
                .map(s -> {
                    // 构造downloadInfo
                    return buildDownloadInfo(pluginInfo);
                })
                .map(o -> {
                    // 检查本地文件，如果本地文件大小不小于总文件大小，则删除
                    return checkLocalFile(o);
                })
                .flatMap((Function)((Function<DownloadInfo, ObservableSource>) downloadInfo -> {
                    // 产生被订阅者
                    return Observable.create(new DownloadSubscribe(downloadInfo, client, pendingCalls));
                }))
                .subscribeOn(Schedulers.io()) // 指定调度器
                .subscribe(new DownloadObserver(pluginInfo.getDownloadUri()));
        return pluginInfo.getDownloadId();
    }

    /**
     * 构建DownloadInfo对象
     */
    private DownloadInfo buildDownloadInfo(PluginInfo info) {
        DownloadInfo downloadInfo = new DownloadInfo(info.getDownloadUri());
        if (info.getDownloadId() > 0) {
            downloadInfo.setDownloadId(info.getDownloadId());
        } else {
            downloadInfo.setDownloadId(System.currentTimeMillis());
            info.setDownloadId(downloadInfo.getDownloadId());
        }
        downloadInfo.setFileName(info.getFileName());
        downloadInfo.setPath(info.getPath());
        // The size comes from a separate plain GET made before the ranged download. It is 0 when
        // that request fails or the URL is empty, and -1 when the server gives no length.
        long totalSize = fetchContentLength(info.getDownloadUri());
        info.setPluginSize(totalSize);
        downloadInfo.setTotalSize(totalSize);
        return downloadInfo;
    }

    /**
     * 取消下载请求
     */
    public void cancelCall(String url) {
        // Cancelling and removing under one lock stops the URL from being reclaimed between the
        // two steps. A URL still mapped to null is simply removed.
        synchronized (pendingCalls) {
            Call call = pendingCalls.get(url);
            if (call != null) {
                call.cancel();
            }
            pendingCalls.remove(url);
        }
    }

    /**
     * 取消下载，重置下载状态
     */
    public void cancelDownload(PluginInfo pluginInfo) {
        cancelCall(pluginInfo.getDownloadUri());
        VHomeLog.logErrorWithTag(TAG, "[cancelDownload]" + pluginInfo.getManufacturerId());
        // State 1 is also the initial state of a new DownloadInfo.
        pluginInfo.setDownloadState(1);
    }


    /**
     * 获取文件大小
     */
    public long fetchContentLength(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }

        Request request = new Request.Builder().url(url).build();
        Response response = null;
        try {
            // Only the declared length is used, never the body. The response is closed in the
            // finally block on every path.
            response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                return response.body().contentLength();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(response);
        }

        return 0;
    }

    /**
     * 读取本地文件，重新设置当前文件下载的数据，并更新信息
     */
    private DownloadInfo checkLocalFile(DownloadInfo downloadInfo) {
        String suggestedFilename = downloadInfo.getFileName();

        long totalSize = downloadInfo.getTotalSize();

        String name = suggestedFilename;
        File targetFile = new File(downloadInfo.getPath());
        long existingBytes = targetFile.exists() ? targetFile.length() : 0;
        // The file is deleted and the download restarts from zero when it is at least as long as
        // the total, e.g. 5000 bytes on disk with a total of 5000. With a total of 0, any existing
        // file is deleted. A shorter file, e.g. 2000 of 5000, sets currSize to 2000, and the
        // request resumes from there.
        if (existingBytes >= totalSize) {
            VHomeLog.logDebug(TAG, "[getRealFileName] delete file " + name);
            targetFile.delete();
            existingBytes = 0;
        }

        downloadInfo.setCurrSize(existingBytes);
        downloadInfo.setFileName(suggestedFilename);
        return downloadInfo;
    }

    /**
     * 单纯下载配置文件
     */
    public long downloadConfigFiles(String url) {
        if (TextUtils.isEmpty(url)) {
            VHomeLog.logVerbose(TAG, "[downloadConfigFiles] url null, return.");
            return -1;
        }

        // The name is derived only from the URL, so the same URL always maps to the same path and
        // a partial file can be resumed.
        String fileName = Md5Utils.encode32(url) + ".rpk";
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.setDownloadUri(url);
        String path = StorageManagerUtils.getConfigsPath() + fileName;
        pluginInfo.setFileName(fileName);
        pluginInfo.setPath(path);
        return downloadPlugin(pluginInfo);
    }
}
