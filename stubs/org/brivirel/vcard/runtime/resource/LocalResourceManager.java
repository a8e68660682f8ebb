package org.brivirel.vcard.runtime.resource;

import android.content.Context;
import android.net.Uri;

import org.brivirel.common.utils.FileUtils;
import org.brivirel.vcard.cache.Cache;
import org.brivirel.vcard.cache.CacheStorage;
import org.brivirel.vcard.cache.CacheUtils;

import java.io.File;

/**
 * Stand-in for the card engine's LocalResourceManager (the engine is not in the tree and no
 * registry serves it): a card's resources read from its cache in this app's files.
 */
public class LocalResourceManager implements ResourceManager {
    private final Cache mCache;

    public LocalResourceManager(Context context, String pkg) {
        mCache = CacheStorage.getInstance(context).getCache(pkg);
    }

    @Override
    public Uri getResource(String name) {
        return getResource(name, null);
    }

    @Override
    public Uri getResource(String name, String pkg) {
        File file = new File(mCache.getResourceDir(), CacheUtils.getResourcePath(name, pkg));
        return file.exists() ? Uri.fromFile(file) : null;
    }

    @Override
    public long size(Context context) {
        return FileUtils.getDiskUsage(mCache.getResourceDir());
    }
}
