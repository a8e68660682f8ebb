package org.brivirel.vcard.cache;

import android.content.Context;
import android.net.Uri;

import org.brivirel.common.utils.FileUtils;
import org.brivirel.vcard.model.AppInfo;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the card engine's Cache (the engine is not in the tree and no registry serves it):
 * one installed package's files; only the members that this program calls.
 */
public class Cache {
    protected final Context mContext;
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
        mContext = storage.getContext();
        mPackageName = packageName;
    }

    public static File getResourceRootDir(Context context) {
        return context.getDir("resource", Context.MODE_PRIVATE);
    }

    protected static File getSignatureRootDir(Context context) {
        return context.getDir("signature", Context.MODE_PRIVATE);
    }

    /** Where a package's downloaded archive is kept until it is installed. */
    public static File getArchiveFile(Context context, String packageName) {
        return new File(context.getCacheDir(), packageName.replace(':', '.').replace('/', '.') + ".rpk");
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

    protected boolean ready() {
        return getManifestFile().exists();
    }

    /** The parsed manifest, reread when the file changed since it was last read. */
    public synchronized AppInfo getAppInfo() {
        File manifest = getManifestFile();
        if (!manifest.exists()) {
            mAppInfo = null;
        } else if (mAppInfo == null || manifest.lastModified() > mLastManifestUpdateTime) {
            try {
                mAppInfo = AppInfo.parse(FileUtils.readFileAsString(manifest.getAbsolutePath()));
                mLastManifestUpdateTime = manifest.lastModified();
            } catch (IOException e) {
                mAppInfo = null;
            }
        }
        return mAppInfo;
    }

    public void remove() {
        FileUtils.rmRF(getResourceDir());
        FileUtils.rmRF(getSignatureFile());
        mAppInfo = null;
    }

    public void uninstall() {
        remove();
    }
}
