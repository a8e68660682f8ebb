/*
 * Wraps the shared DownloadManager for downloads keyed by package name and fans its life-cycle
 * callbacks out to registered SimpleDownloadListener objects. init must run first to subscribe
 * this instance to DownloadManager, and until then no callback reaches any listener. The setup and
 * download-control methods require the main process and throw otherwise. Each callback is
 * re-posted, one Runnable per listener, to the Handler built in the constructor, so listeners run
 * on the looper of the thread that initialized this class.
 */
package com.vivo.hybrid.download;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.hybrid.AppUtils;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.impl.DownloadServiceException;
import com.vivo.ic.dm.impl.SimpleDownloadLifeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManagerImpl extends SimpleDownloadLifeListener
        implements DownloadServiceException {
    /**
     * Created eagerly during class initialization, so the Handler binds to whichever thread first
     * touches this class.
     */
    private static DownloadManagerImpl sInstance = new DownloadManagerImpl();

    /**
     * CopyOnWriteArrayList lets the callbacks iterate while listeners are added or removed, and
     * each loop sees a snapshot.
     */
    private List<SimpleDownloadListener> mListeners;
    private Handler mHandler;

    private DownloadManagerImpl() {
        mHandler = new Handler(Looper.myLooper());
        mListeners = new CopyOnWriteArrayList<>();
    }

    public static DownloadManagerImpl getInstance() {
        return sInstance;
    }

    public void init() {
        checkMainProcess();
        DownloadManager.getInstance().addDownloadListener(this);
    }

    public void registerDownloadListener(SimpleDownloadListener listener) {
        checkMainProcess();
        // Null and duplicate listeners are ignored, so registering the same listener twice still
        // gives one callback per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterDownloadListener(SimpleDownloadListener listener) {
        checkMainProcess();
        mListeners.remove(listener);
    }

    /**
     * Does nothing if any argument is empty. The package name is written to the package_name
     * column, and pause, resume and cancel use that same column as their key.
     */
    public void download(String pkgName, String url, String savePath) {
        checkMainProcess();
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(savePath)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("uri", url);
        values.put("hint", savePath);
        values.put("visibility", Integer.valueOf(3));
        values.put("package_name", pkgName);
        DownloadManager.getInstance().start(values);
    }

    /**
     * Looks up the download by the package_name column that download wrote; an empty name is
     * ignored.
     */
    public void pause(String pkgName) {
        checkMainProcess();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        DownloadManager.getInstance().pause("package_name", pkgName);
    }

    public void resume(String pkgName) {
        checkMainProcess();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        DownloadManager.getInstance().resume("package_name", pkgName);
    }

    public void cancel(String pkgName) {
        checkMainProcess();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        DownloadManager.getInstance().cancel("package_name", pkgName);
    }

    @Override
    public void onDownloadSizeChange(final DownloadInfo downloadInfo, final long currentSize,
            final long totalSize, final long bps) {
        // Because the loop iterates a snapshot, a listener added mid-loop misses this event. A
        // listener removed after posting still gets the callback already queued for it.
        for (final SimpleDownloadListener listener : mListeners) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadSizeChanged(downloadInfo.mPackageName, currentSize,
                            totalSize, bps);
                }
            });
        }
    }

    @Override
    public void onDownloadSucceed(final DownloadInfo downloadInfo, int downloadStatus) {
        for (final SimpleDownloadListener listener : mListeners) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadSucceed(downloadInfo.mPackageName);
                }
            });
        }
    }

    @Override
    public void onDownloadPaused(final DownloadInfo downloadInfo, final int errorCode) {
        for (final SimpleDownloadListener listener : mListeners) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadPaused(downloadInfo.mPackageName, errorCode);
                }
            });
        }
    }

    @Override
    public void onDownloadFailed(final DownloadInfo downloadInfo, final int errorCode) {
        for (final SimpleDownloadListener listener : mListeners) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed(downloadInfo.mPackageName, errorCode);
                }
            });
        }
    }

    /**
     * Not tied to any package; errorCode is passed through as reported.
     */
    @Override
    public void onServiceStartCallback(final int errorCode) {
        for (final SimpleDownloadListener listener : mListeners) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onServiceStartCallback(errorCode);
                }
            });
        }
    }

    /**
     * Throws an unchecked RuntimeException instead of returning, so a caller in another process
     * fails at once rather than silently doing nothing.
     */
    private void checkMainProcess() {
        if (!AppUtils.isMainProcess()) {
            throw new RuntimeException("DownloadManagerImpl need invoked in main process!");
        }
    }
}
