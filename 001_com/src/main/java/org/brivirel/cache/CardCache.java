/*
 * Caches one card under a full package string and derives its storage locations from it: a
 * resource dir from the virtual package, a card resource dir from the full package with colons
 * removed, and signature files named by the app id. Directory and file objects are built on first
 * use and kept in fields. The manifest text is held in a volatile field and reloaded when it is
 * empty or the file is newer than the recorded update time. ready() starts that reload on a pool
 * thread, while getAppInfo() and getManifestContent() run it on the calling thread.
 */
package org.brivirel.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.brivirel.common.utils.FileUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.vivo.common.utils.VivoPackageUtils;

public class CardCache extends Cache {
    private final String TAG = CardCache.class.getSimpleName();
    private String mFullPackage;
    private File mPathResourceDir;
    private File mAppSignatureFile;
    private volatile String mManifestContent = "";
    private String mPageContent = "";
    public static final String FILENAME_MANIFEST = "manifest.json";
    public static File getResourceRootDir(Context context) {
        return context.getDir("card_resource", Context.MODE_PRIVATE);
    }
    /**
     * Hides the base class's static method of the same name, so getSignatureFile resolves to this
     * card-specific root while getAppSignatureRootDir calls the base one explicitly.
     */
    protected static File getSignatureRootDir(Context context) {
        return context.getDir("card_signature", Context.MODE_PRIVATE);
    }

    /**
     * Get app signature root dir.
     */
    private  File getAppSignatureRootDir(Context context) {
        // Calling through Cache picks the base signature root, so the app signature file sits
        // apart from the card signature file although both use the same app-id file name.
        return Cache.getSignatureRootDir(context);
    }

    public CardCache(CacheStorage storage, String fullPackage) {
        super(storage, fullPackage);
        mFullPackage = fullPackage;
    }

    @Override
    public File getSignatureFile() {
        if (mSignatureFile == null) {
            mSignatureFile = new File(getSignatureRootDir(mContext), VivoPackageUtils.virtualPkgToAppId(mFullPackage));
        }
        return mSignatureFile;
    }

    /**
     * Get app signature file.
     */
    public File getAppSignatureFile() {
        if (mAppSignatureFile == null) {
            mAppSignatureFile = new File(getAppSignatureRootDir(mContext), VivoPackageUtils.virtualPkgToAppId(mFullPackage));
        }
        return mAppSignatureFile;
    }

    @Override
    public File getResourceDir() {
        if (mResourceDir == null) {
            mResourceDir = new File(getResourceRootDir(mContext), getVirtualPackage());
        }
        return mResourceDir;
    }

    public String getCardPath() {
        return VivoPackageUtils.getPathFromFullPackage(mFullPackage);
    }

    /**
     * Get card resource dir.
     */
    public File getCardResourceDir() {
        if (mPathResourceDir == null) {
            // For a full package such as "app.demo:/card" the colon is dropped, giving the nested
            // path app.demo/card under the resource root.
            mPathResourceDir = new File(getResourceRootDir(mContext), getRealCardPath());
        }
        return mPathResourceDir;
    }

    /**
     * Get manifest file.
     */
    @Override
    public File getManifestFile() {
        File manifestFile = new File(getCardResourceDir(), FILENAME_MANIFEST);
        return manifestFile;
    }

    public String getVirtualPackage() {
        return VivoPackageUtils.getVirtualPkgFromFullPkg(mFullPackage);
    }

    /**
     * Turns ":/" into a dot, so "app.demo:/card" becomes the single name "app.demo.card", which
     * the installer uses for its temporary extraction dirs.
     */
    public String getTempResourcePath() {
        return mFullPackage.replace(":/", ".");
    }

    private String getRealCardPath() {
        return mFullPackage.replace(":", "");
    }

    @Override
    public void uninstall() {
        remove();
    }

    @Override
    public String toString() {
        return "mFullPackage：" + mFullPackage;
    }

    @Override
    public boolean ready() {
        boolean result = super.ready();
        // The base result is returned unchanged; this load runs on a pool thread and does not
        // affect it.
        loadCardResource(false);
        return result;
    }

    @Override
    public synchronized AppInfo getAppInfo() {
        // Reads the manifest on this thread first so the text is current before the base class
        // builds the info; synchronization keeps concurrent callers from interleaving this step.
        loadCardResource(true);
        // for card, the package is replaced with the full package
        AppInfo info = super.getAppInfo();
        if (info != null) {
            info.setPackage(mFullPackage);
        }
        return info;
    }

    /**
     * Get manifest content.
     */
    public String getManifestContent() {
        File manifestFile = getManifestFile();
        if (!manifestFile.exists()) {
            mManifestContent = "";
        } else {
            // Only an empty cache triggers a read here; non-empty text is returned even if the
            // file has changed since.
            if (TextUtils.isEmpty(mManifestContent)) {
                loadCardResource(true);
            }
        }
        return mManifestContent;
    }

    private void loadCardResource(boolean synchronize) {
        final File file = getManifestFile();
        if (file == null || !file.exists()) {
            return;
        }
        long lastModified = file.lastModified();
        // Reloads when nothing is cached or the file's modification time is later than the
        // inherited update timestamp, which this method never changes itself.
        if (TextUtils.isEmpty(mManifestContent) || mLastManifestUpdateTime < lastModified) {
            if(synchronize) {
                try {
                    mManifestContent = FileUtils.readFileAsString(file.getAbsolutePath());
                } catch (IOException e) {
                    LogUtils.e(TAG, "load card resources failed!", e);
                }
            } else {
                // The background task writes the volatile field from a pool thread, so a caller
                // just back from ready() may still see old or empty text.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mManifestContent = FileUtils.readFileAsString(file.getAbsolutePath());
                        } catch (IOException e) {
                            LogUtils.e(TAG, "load card resources failed!", e);
                        }
                        if (TextUtils.isEmpty(mManifestContent)) {
                            LogUtils.e(TAG, "get manifest content failed!");
                        }
                    }
                });
            }

            // Checked only on the synchronous path, since the background read may not have
            // finished yet; that task logs its own failure.
            if (synchronize && TextUtils.isEmpty(mManifestContent)) {
                LogUtils.e(TAG, "get manifest content failed!");
            }
        }
    }

    /**
     * Get page content, read from the first .js file in the card resource dir.
     */
    public String getPageContent() {
        String[] files = getCardResourceDir().list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".js");
            }
        });
        String pageContent = "";
        if (files != null && files.length > 0) {
            // File.list gives no guaranteed order, so when there are several scripts, which one is
            // read depends on the file system.
            File jsFile = new File(getCardResourceDir(), files[0]);
            try {
                pageContent = FileUtils.readFileAsString(jsFile.getCanonicalPath());
                // make sure that page content ends with a line break.
                if (!TextUtils.isEmpty(pageContent)) {
                    if (pageContent.charAt(pageContent.length() - 1) != '\n') {
                        pageContent += "\n";
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pageContent;
    }
}
