package org.brivirel.vcard.cache;

import android.content.Context;

import org.brivirel.card.api.InstallListener;
import org.brivirel.vcard.model.AppInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the card engine's CacheStorage (the engine is not in the tree and no registry
 * serves it): the caches of the installed cards, keyed by full package ("app_vivo_card_host:/path");
 * only the members that this program calls.
 */
public class CacheStorage {
    private static CacheStorage sInstance;

    private final Context mContext;
    private final Map<String, Cache> mCaches = new ConcurrentHashMap<>();
    private final List<PackageListener> mListeners = new CopyOnWriteArrayList<>();

    /** Told when a card is installed, updated or removed. */
    public interface PackageListener {
        void onPackageInstalled(String pkg, AppInfo appInfo);

        void onPackageUpdated(String pkg, AppInfo appInfo);

        void onPackageRemoved(String pkg);
    }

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

    /** A card's full package gets a CardCache, the program's own subclass, looked up by name as the engine does. */
    public Cache getCache(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return null;
        }
        Cache cache = mCaches.get(packageName);
        if (cache == null) {
            try {
                cache = (Cache) Class.forName("org.brivirel.vcard.cache.CardCache")
                        .getConstructor(CacheStorage.class, String.class).newInstance(this, packageName);
            } catch (ReflectiveOperationException e) {
                cache = new Cache(this, packageName);
            }
            mCaches.put(packageName, cache);
        }
        return cache;
    }

    public void addPackageListener(PackageListener listener) {
        mListeners.add(listener);
    }

    /**
     * Installs the card archive at archivePath with the program's CardPackageInstaller, whatever
     * version it holds; a result other than 0 is thrown.
     */
    public void install(String packageName, String archivePath) throws CacheException {
        Cache cache = getCache(packageName);
        boolean update = cache.ready();
        final int[] result = {-1};
        InstallListener listener = (pkg, code) -> result[0] = code;
        try {
            Object installer = Class.forName("org.brivirel.vcard.cache.CardPackageInstaller")
                    .getConstructor(Context.class, String.class, int.class, File.class, InstallListener.class)
                    .newInstance(mContext, packageName, Integer.MAX_VALUE, new File(archivePath), listener);
            ((PackageInstaller) installer).install(cache.getResourceDir(), cache.getSignatureFile());
        } catch (ReflectiveOperationException e) {
            throw new CacheException(997, "no card installer", e);
        }
        if (result[0] != 0) {
            throw new CacheException(result[0], "install " + packageName + " failed: " + result[0]);
        }
        dispatchPackageInstalled(packageName, cache.getAppInfo(), update);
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

    /** Removes one card. */
    public void uninstallCard(String fullPackage) {
        Cache cache = getCache(fullPackage);
        if (cache != null) {
            cache.uninstall();
            notifyRemoved(fullPackage);
        }
    }

    void notifyRemoved(String packageName) {
        mCaches.remove(packageName);
        for (PackageListener listener : mListeners) {
            listener.onPackageRemoved(packageName);
        }
    }
}
