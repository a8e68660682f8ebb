package org.brivirel.cache;

import android.content.Context;

import org.brivirel.common.utils.FileUtils;
import org.brivirel.model.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the quick-app engine's CacheStorage (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class CacheStorage {
    private static CacheStorage sInstance;

    private final Context mContext;
    private final Map<String, Cache> mCaches = new ConcurrentHashMap<>();
    private final List<PackageListener> mListeners = new CopyOnWriteArrayList<>();

    private CacheStorage(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized CacheStorage getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CacheStorage(context);
        }
        return sInstance;
    }

    Context getContext() {
        return mContext;
    }

    /** A card's full package ("app:/path") gets a CardCache, an app's package a Cache. */
    public Cache getCache(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return null;
        }
        Cache cache = mCaches.get(packageName);
        if (cache == null) {
            cache = packageName.contains(":") ? newCardCache(packageName) : new Cache(this, packageName);
            mCaches.put(packageName, cache);
        }
        return cache;
    }

    /** CardCache, the program's own subclass, is looked up by name as the engine does for its caches. */
    private Cache newCardCache(String fullPackage) {
        try {
            return (Cache) Class.forName("org.brivirel.cache.CardCache")
                    .getConstructor(CacheStorage.class, String.class).newInstance(this, fullPackage);
        } catch (ReflectiveOperationException e) {
            return new Cache(this, fullPackage);
        }
    }

    public boolean hasCache(String packageName) {
        Cache cache = getCache(packageName);
        return cache != null && cache.ready();
    }

    public List<Cache> availableCaches() {
        List<Cache> caches = new ArrayList<>();
        String[] names = Cache.getResourceRootDir(mContext).list();
        if (names != null) {
            for (String name : names) {
                Cache cache = getCache(name);
                if (cache.ready()) {
                    caches.add(cache);
                }
            }
        }
        return caches;
    }

    public void addPackageListener(PackageListener listener) {
        mListeners.add(listener);
    }

    /** Unpacks the archive at archivePath into the package's resource dir. */
    public void install(String packageName, String archivePath) throws CacheException {
        Cache cache = getCache(packageName);
        boolean update = cache.ready();
        File dir = cache.getResourceDir();
        FileUtils.rmRF(dir);
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new CacheException(103, "can not create dir " + dir);
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(archivePath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new CacheException(101, "bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else if (!FileUtils.saveToFile(in, out)) {
                    throw new CacheException(103, "can not write " + out);
                }
            }
        } catch (IOException e) {
            FileUtils.rmRF(dir);
            throw new CacheException(101, "bad package " + archivePath, e);
        }
        cache.clearAppInfo();
        AppInfo info = cache.getAppInfo();
        if (info == null) {
            FileUtils.rmRF(dir);
            throw new CacheException(102, "no manifest in " + archivePath);
        }
        for (PackageListener listener : mListeners) {
            if (update) {
                listener.onPackageUpdated(packageName, info);
            } else {
                listener.onPackageInstalled(packageName, info);
            }
        }
    }

    /** Runs the installer against the package's cache, then tells the listeners if it is ready. */
    public void install(String packageName, PackageInstaller installer) throws CacheException {
        Cache cache = getCache(packageName);
        boolean update = cache.ready();
        installer.install(cache.getResourceDir(), cache.getSignatureFile());
        cache.clearAppInfo();
        AppInfo info = cache.getAppInfo();
        if (info != null) {
            dispatchPackageInstalled(packageName, info, update);
        }
    }

    /** Tells the listeners that a package was installed, or updated. */
    public void dispatchPackageInstalled(String packageName, AppInfo info, boolean update) {
        for (PackageListener listener : mListeners) {
            if (update) {
                listener.onPackageUpdated(packageName, info);
            } else {
                listener.onPackageInstalled(packageName, info);
            }
        }
    }

    /** Removes one card ("app:/path"). */
    public void uninstallCard(String fullPackage) {
        uninstall(fullPackage);
    }

    public void uninstall(String packageName) {
        Cache cache = getCache(packageName);
        if (cache != null) {
            cache.uninstall();
        }
    }

    /** Removes every card cache of the app. */
    public void uninstallCards(String packageName) {
        for (String key : new ArrayList<>(mCaches.keySet())) {
            if (key.startsWith(packageName + ":")) {
                uninstall(key);
            }
        }
    }

    void notifyRemoved(String packageName) {
        mCaches.remove(packageName);
        for (PackageListener listener : mListeners) {
            listener.onPackageRemoved(packageName);
        }
    }
}
