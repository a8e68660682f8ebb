package org.brivirel.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.model.AppInfo;
import org.brivirel.render.IPage;

/**
 * Stand-in for the quick-app engine's ApplicationContext (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class ApplicationContext {
    private final Context mContext;
    private final String mPackage;

    public ApplicationContext(Context context, String pkg) {
        mContext = context;
        mPackage = pkg;
    }

    public Context getContext() {
        return mContext;
    }

    public String getPackage() {
        return mPackage;
    }

    public AppInfo getAppInfo() {
        Cache cache = CacheStorage.getInstance(mContext).getCache(mPackage);
        return cache == null ? null : cache.getAppInfo();
    }

    /** A card's app info, from the cache of the card at the path inside this (virtual) package. */
    public AppInfo getAppInfo(String path) {
        Cache cache = CacheStorage.getInstance(mContext).getCache(mPackage + ":" + path);
        return cache == null ? null : cache.getAppInfo();
    }

    /** The app's name from its manifest, or null. */
    public String getName() {
        AppInfo info = getAppInfo();
        return info == null ? null : info.getName();
    }

    public Uri getIcon() {
        Cache cache = CacheStorage.getInstance(mContext).getCache(mPackage);
        return cache == null ? null : cache.getIconUri();
    }

    /** The app's own preferences. */
    public SharedPreferences getSharedPreference() {
        return mContext.getSharedPreferences(mPackage + "_preferences", Context.MODE_PRIVATE);
    }

    private final List<PageLifecycleCallbacks> mPageLifecycleCallbacks = new CopyOnWriteArrayList<>();

    /** Told when a page of the app starts, stops or is destroyed. */
    public abstract static class PageLifecycleCallbacks {
        public void onPageStart(IPage page) {
        }

        public void onPageStop(IPage page) {
        }

        public void onPageDestory(IPage page) {
        }
    }

    public void registerPageLifecycleCallbacks(PageLifecycleCallbacks callbacks) {
        mPageLifecycleCallbacks.add(callbacks);
    }

    public void unregisterPageLifecycleCallbacks(PageLifecycleCallbacks callbacks) {
        mPageLifecycleCallbacks.remove(callbacks);
    }

    /** The app's own directory; its files, databases, preferences, plug-ins and mass data lie under it. */
    public File getApplicationDir() {
        return new File(mContext.getDir("quickapps", Context.MODE_PRIVATE), mPackage);
    }

    public File getFilesDir() {
        return new File(getApplicationDir(), "files");
    }

    public File getDatabaseDir() {
        return new File(getApplicationDir(), "databases");
    }

    public File getSharedPrefDir() {
        return new File(getApplicationDir(), "shared_prefs");
    }

    public File getPluginDir() {
        return new File(getApplicationDir(), "plugins");
    }

    /**
     * The file behind an app's internal uri ("internal://files/a.png", "internal://cache/...",
     * "internal://mass/...", "internal://tmp/..."), or null for another uri.
     */
    public Uri getUnderlyingUri(String internalUri) {
        Uri uri = Uri.parse(internalUri);
        if (!"internal".equals(uri.getScheme()) || uri.getHost() == null) {
            return null;
        }
        File dir;
        switch (uri.getHost()) {
            case "files":
                dir = getFilesDir();
                break;
            case "mass":
                dir = getMassDir();
                break;
            case "cache":
            case "tmp":
                dir = getCacheDir();
                break;
            default:
                return null;
        }
        return Uri.fromFile(new File(dir, uri.getPath()));
    }

    public File getMassDir() {
        return new File(getApplicationDir(), "mass");
    }

    public File getCacheDir() {
        return new File(new File(mContext.getCacheDir(), "quickapps"), mPackage);
    }
}
