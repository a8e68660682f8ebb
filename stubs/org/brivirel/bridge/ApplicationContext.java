package org.brivirel.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.model.AppInfo;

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

    public Uri getIcon() {
        Cache cache = CacheStorage.getInstance(mContext).getCache(mPackage);
        return cache == null ? null : cache.getIconUri();
    }

    /** The app's own preferences. */
    public SharedPreferences getSharedPreference() {
        return mContext.getSharedPreferences(mPackage + "_preferences", Context.MODE_PRIVATE);
    }
}
