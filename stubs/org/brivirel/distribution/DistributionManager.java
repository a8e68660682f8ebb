package org.brivirel.distribution;

import android.content.Context;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheException;
import org.brivirel.cache.CacheStorage;
import org.brivirel.runtime.Runtime;
import org.brivirel.statistics.Source;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the quick-app engine's DistributionManager (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class DistributionManager {
    public static final int APP_STATUS_NONE = 0;
    public static final int APP_STATUS_READY = 1;
    public static final int APP_STATUS_INSTALLING = 3;

    public static final int INSTALL_RESULT_OK = 0;
    public static final int INSTALL_RESULT_FAILED = 1;
    public static final int INSTALL_ERROR_UNKNOWN = 0;
    public static final int INSTALL_ERROR_NO_PACKAGE = 404;

    private static final DistributionManager INSTANCE = new DistributionManager();

    private final Map<String, Source> mInstallSources = new ConcurrentHashMap<>();
    private final List<InstallStatusListener> mListeners = new CopyOnWriteArrayList<>();

    /** Told how an install ends, and of the store's preview of an app. */
    public interface InstallStatusListener {
        void onInstallResult(String pkg, int statusCode, int errorCode);

        void onPreviewInfo(String pkg, PreviewInfo previewInfo);
    }

    public static DistributionManager getInstance() {
        return INSTANCE;
    }

    public void addInstallStatusListener(InstallStatusListener listener) {
        mListeners.add(listener);
    }

    public void removeInstallStatusListener(InstallStatusListener listener) {
        mListeners.remove(listener);
    }

    public int getAppStatus(String pkg) {
        Context context = Runtime.getInstance().getContext();
        if (context != null && CacheStorage.getInstance(context).hasCache(pkg)) {
            return APP_STATUS_READY;
        }
        return APP_STATUS_NONE;
    }

    /** The source of the app's latest install, or null. */
    public Source getInstallSource(String pkg) {
        return pkg == null ? null : mInstallSources.get(pkg);
    }

    /**
     * Installs the app from the archive the store left in the cache; with no archive the store
     * has no such package and the install fails.
     */
    public void scheduleInstall(String pkg, Source source, boolean background) {
        if (pkg == null) {
            return;
        }
        if (source != null) {
            mInstallSources.put(pkg, source);
        }
        Context context = Runtime.getInstance().getContext();
        int status = INSTALL_RESULT_FAILED;
        int error = INSTALL_ERROR_NO_PACKAGE;
        if (context != null) {
            File archive = Cache.getArchiveFile(context, pkg);
            if (archive.exists()) {
                try {
                    CacheStorage.getInstance(context).install(pkg, archive.getAbsolutePath());
                    status = INSTALL_RESULT_OK;
                    error = INSTALL_ERROR_UNKNOWN;
                } catch (CacheException e) {
                    error = e.getErrorCode();
                }
            }
        }
        for (InstallStatusListener listener : mListeners) {
            listener.onInstallResult(pkg, status, error);
        }
    }
}
