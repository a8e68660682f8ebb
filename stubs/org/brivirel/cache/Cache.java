package org.brivirel.cache;

import android.content.Context;
import android.net.Uri;

import org.brivirel.common.utils.FileUtils;
import org.brivirel.model.AppInfo;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the quick-app engine's Cache (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class Cache {
    private static FileNotFoundHandler sFileNotFoundHandler;

    protected final Context mContext;
    protected final CacheStorage mStorage;
    protected final String mPackageName;
    protected File mResourceDir;
    protected File mSignatureFile;
    /** When the manifest was last read, for caches that reread it on change. */
    protected long mLastManifestUpdateTime;
    private AppInfo mAppInfo;

    /** Answers for a file that an installed package lacks. */
    public interface FileNotFoundHandler {
        Uri handleFileNotFound(String packageName, String filePath);
    }

    public Cache(CacheStorage storage, String packageName) {
        mStorage = storage;
        mContext = storage.getContext();
        mPackageName = packageName;
    }

    public static void setDefaultFileNotFoundHandler(FileNotFoundHandler handler) {
        sFileNotFoundHandler = handler;
    }

    public static File getResourceRootDir(Context context) {
        return context.getDir("resource", Context.MODE_PRIVATE);
    }

    protected static File getSignatureRootDir(Context context) {
        return context.getDir("signature", Context.MODE_PRIVATE);
    }

    /** Where a package's downloaded archive is kept until it is installed. */
    public static File getArchiveFile(Context context, String packageName) {
        return new File(context.getCacheDir(), packageName + ".rpk");
    }

    public String getPackageName() {
        return mPackageName;
    }

    public File getResourceDir() {
        if (mResourceDir == null) {
            mResourceDir = new File(getResourceRootDir(mContext), mPackageName);
        }
        return mResourceDir;
    }

    public File getSignatureFile() {
        if (mSignatureFile == null) {
            mSignatureFile = new File(getSignatureRootDir(mContext), mPackageName);
        }
        return mSignatureFile;
    }

    public File getManifestFile() {
        return new File(getResourceDir(), "manifest.json");
    }

    public boolean ready() {
        return getManifestFile().exists();
    }

    /** A download of an installed package is an update. */
    public boolean isUpdate() {
        return ready();
    }

    public synchronized AppInfo getAppInfo() {
        if (mAppInfo == null) {
            File manifest = getManifestFile();
            if (manifest.exists()) {
                try {
                    mAppInfo = AppInfo.parse(FileUtils.readFileAsString(manifest.getAbsolutePath()));
                } catch (IOException e) {
                    mAppInfo = null;
                }
            }
        }
        return mAppInfo;
    }

    public boolean hasIcon() {
        AppInfo info = getAppInfo();
        return info != null && info.getIcon() != null && new File(getResourceDir(), info.getIcon()).exists();
    }

    public Uri getIconUri() {
        AppInfo info = getAppInfo();
        if (info == null || info.getIcon() == null) {
            return null;
        }
        File icon = new File(getResourceDir(), info.getIcon());
        if (icon.exists()) {
            return Uri.fromFile(icon);
        }
        return sFileNotFoundHandler == null ? null : sFileNotFoundHandler.handleFileNotFound(mPackageName, info.getIcon());
    }

    synchronized void clearAppInfo() {
        mAppInfo = null;
    }

    public void remove() {
        FileUtils.rmRF(getResourceDir());
        FileUtils.rmRF(getSignatureFile());
        clearAppInfo();
    }

    public void uninstall() {
        remove();
        mStorage.notifyRemoved(mPackageName);
    }
}
