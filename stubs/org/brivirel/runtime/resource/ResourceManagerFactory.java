package org.brivirel.runtime.resource;

import android.content.Context;
import android.net.Uri;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;

import java.io.File;

/**
 * Stand-in for the quick-app engine's ResourceManagerFactory (the engine is not in the tree and no
 * registry serves it): a package's files are read from its installed cache.
 */
public class ResourceManagerFactory {

    public static ResourceManager getResourceManager(Context context, String pkg) {
        return new ResourceManager(CacheStorage.getInstance(context).getCache(pkg));
    }

    /** Resolves a path of the package to its file, or null when the package has no such file. */
    public static class ResourceManager {
        private final Cache mCache;

        ResourceManager(Cache cache) {
            mCache = cache;
        }

        /** A page's resource: a path starting with "/" is from the package's root, else from the page's folder. */
        public Uri getResource(String resourcePath, String pageName) {
            if (resourcePath == null || resourcePath.startsWith("/") || pageName == null) {
                return getResource(resourcePath);
            }
            return getResource(pageName + "/" + resourcePath);
        }

        public Uri getResource(String resourcePath) {
            if (mCache == null || resourcePath == null) {
                return null;
            }
            File file = new File(mCache.getResourceDir(), resourcePath);
            return file.isFile() ? Uri.fromFile(file) : null;
        }
    }
}
