package org.brivirel.vcard.bridge;

import android.content.Context;
import android.net.Uri;

import org.brivirel.common.utils.FileUtils;
import org.brivirel.vcard.cache.Cache;
import org.brivirel.vcard.cache.CacheStorage;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.render.Page;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the card engine's ApplicationContext (the engine is not in the tree and no registry
 * serves it): a card app's own data and its installed manifest; only the members that this program
 * calls.
 */
public class ApplicationContext {
    private final Context mContext;
    private final String mPackage;
    private final String mCachePackage;
    private volatile AppInfo mAppInfo;

    public ApplicationContext(Context context, String pkg) {
        this(context, pkg, pkg);
    }

    /** cachePackage: the name the app's files are installed under in the card cache. */
    public ApplicationContext(Context context, String pkg, String cachePackage) {
        mContext = context;
        mPackage = pkg;
        mCachePackage = cachePackage;
    }

    /** The app's own directory; its files, databases and preferences lie under it. */
    public File getApplicationDir() {
        return new File(mContext.getDir("cards", Context.MODE_PRIVATE), mPackage);
    }

    /** Bytes the app's own data takes. */
    public long getDiskUsage() {
        return FileUtils.getDiskUsage(getApplicationDir());
    }

    /** The installed app's manifest, read again when reload is set or none was read; null when not installed. */
    public AppInfo getAppInfo(boolean reload) {
        if (reload || mAppInfo == null) {
            Cache cache = CacheStorage.getInstance(mContext).getCache(mCachePackage);
            mAppInfo = cache == null ? null : cache.getAppInfo();
        }
        return mAppInfo;
    }

    public void clearAppInfo() {
        mAppInfo = null;
    }

    public void dispatchPageStart(Page page) {
    }

    public void dispatchPageDestory(Page page) {
    }

    /** A file uri for an "internal://cache/..." name, or null for any other. */
    public Uri getUnderlyingUri(String internalUri) {
        String prefix = "internal://cache/";
        if (internalUri == null || !internalUri.startsWith(prefix)) {
            return null;
        }
        return Uri.fromFile(new File(getCacheDir(), internalUri.substring(prefix.length())));
    }

    public File createTempFile(String prefix, String suffix) throws IOException {
        File dir = getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("no cache dir " + dir);
        }
        return File.createTempFile(prefix, suffix, dir);
    }

    private File getCacheDir() {
        return new File(getApplicationDir(), "cache");
    }
}
