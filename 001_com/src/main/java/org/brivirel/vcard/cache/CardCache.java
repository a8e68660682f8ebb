/*
 * Maps a card's full package string to on-disk locations under private app directories, with
 * resources in card_resource and signatures in card_signature. It also caches the manifest text
 * read from the card's resource directory. loadCardResource loads that manifest either inline or
 * on the shared IO executor. It rereads the manifest only when the cached text is empty or the
 * file's modification time is newer than the recorded update time. getAppInfo and
 * getManifestContent force a synchronous load, while ready starts an asynchronous one, and the
 * file getters keep their File objects after the first call.
 */
package org.brivirel.vcard.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.common.executors.Executors;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;

/**
 * 卡片资源存储在 card_resource 目录下
 */
public class CardCache extends Cache {
    private final String TAG = CardCache.class.getSimpleName();
    public static final String FILENAME_MANIFEST = "manifest.json";

    private String mFullPackage = ""; // 全包名
    private File mPathResourceDir;
    /**
     * Volatile because the IO-executor task writes it while getManifestContent reads it without
     * holding the lock.
     */
    private volatile String mManifestContent = "";
    private String mPageContent = "";

    private File mAppSignatureFile;

    public CardCache(CacheStorage storage, String fullPackage) {
        super(storage, fullPackage);
        mFullPackage = fullPackage;
    }

    public static File getResourceRootDir(Context context) {
        return context.getDir("card_resource", Context.MODE_PRIVATE);
    }

    public static File getSignatureRootDir(Context context) {
        return context.getDir("card_signature", Context.MODE_PRIVATE);
    }

    private File getAppSignatureRootDir(Context context) {
        return Cache.getSignatureRootDir(context);
    }

    public File getAppSignatureFile() {
        if (mAppSignatureFile == null) {
            // Created on first call from the superclass's signature root, named by the app id
            // derived from the full package.
            mAppSignatureFile = new File(getAppSignatureRootDir(mContext),
                    VivoPackageUtils.virtualPkgToAppId(mFullPackage));
        }
        return mAppSignatureFile;
    }

    public File getCardResourceDir() {
        if (mPathResourceDir == null) {
            // Directory name is the full package with every colon removed, e.g. 'x:/y' becomes
            // 'x/y', so the slash yields nested directories under card_resource.
            mPathResourceDir = new File(getResourceRootDir(mContext), getRealCardPath());
        }
        return mPathResourceDir;
    }

    @Override
    public File getManifestFile() {
        return new File(getCardResourceDir(), FILENAME_MANIFEST);
    }

    @Override
    public File getResourceDir() {
        if (mResourceDir == null) {
            // Keyed by the virtual package, not the colon-stripped path used by
            // getCardResourceDir, so the two getters can name different directories.
            mResourceDir = new File(getResourceRootDir(mContext), getVirtualPackage());
        }

        return mResourceDir;
    }

    @Override
    public File getSignatureFile() {
        if (mSignatureFile == null) {
            mSignatureFile = new File(getSignatureRootDir(mContext),
                    VivoPackageUtils.virtualPkgToAppId(mFullPackage));
        }
        return mSignatureFile;
    }

    public String getCardPath() {
        return VivoPackageUtils.getPathFromFullPackage(mFullPackage);
    }

    public String getVirtualPackage() {
        return VivoPackageUtils.getVirtualPkgFromFullPkg(mFullPackage);
    }

    public String getTempResourcePath() {
        // Only the ':/' pair is replaced, e.g. 'x:/y' becomes 'x.y'; other colons or slashes stay
        // as they are.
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
    protected boolean ready() {
        // The superclass result is returned unchanged; the asynchronous manifest load started next
        // does not affect it.
        boolean ready = super.ready();
        loadCardResource(false);
        return ready;
    }

    // 这个会获得manifest内容，所以不能异步，否则返回的manifest是空
    @Override
    public synchronized AppInfo getAppInfo() {
        // 这个加载要求同步执行
        loadCardResource(true);

        AppInfo appInfo = super.getAppInfo();
        if (appInfo != null) {
            appInfo.setPackage(mFullPackage);
        }

        return appInfo;
    }

    public String getManifestContent() {
        File manifestFile = getManifestFile();

        // A missing manifest resets the cached text to empty, so content from a removed file is
        // not returned.
        if (!manifestFile.exists()) {
            mManifestContent = "";
        } else {
            long lastManifestUpdateTime = manifestFile.lastModified();
            // Reloads when nothing is cached or the file was modified after the recorded time.
            if (TextUtils.isEmpty(mManifestContent) || mLastManifestUpdateTime < lastManifestUpdateTime) {
                loadCardResource(true);
            }
        }

        return mManifestContent;
    }

    private synchronized void loadCardResource(boolean sync) {
        File manifestFile = getManifestFile();

        if (manifestFile == null) {
            return;
        }

        if (!manifestFile.exists()) {
            return ;
        }

        long lastManifestUpdateTime = manifestFile.lastModified();
        // Skips the read when text is cached and the recorded time is at least the file's, e.g.
        // recorded 2000 against file 1500 returns early; an empty cache always reloads.
        if (!TextUtils.isEmpty(mManifestContent) && mLastManifestUpdateTime >= lastManifestUpdateTime) {
            return;
        }

        if (sync) {
            try {
                // On IOException the previous cached text is kept and only a log entry is written.
                mManifestContent = FileUtils.readFileAsString(manifestFile.getAbsolutePath());
            } catch (IOException e) {
                LogUtils.e(TAG, "load card resources failed!", e);
            }
        } else {
            // The task runs on another thread and takes the same monitor as the synchronized
            // methods, so a later synchronous load or getAppInfo waits until it has written
            // mManifestContent.
            Executors.io().execute(() -> {
                synchronized (CardCache.this) {
                    try {
                        mManifestContent = FileUtils.readFileAsString(manifestFile.getAbsolutePath());
                    } catch (IOException e) {
                        LogUtils.e(TAG, "load card resources failed!", e);
                    }
                    if (TextUtils.isEmpty(mManifestContent)) {
                        LogUtils.e(TAG, "get manifest content failed!");
                    }
                }
            });
        }

        // Only the synchronous path is checked here; the async task logs its own failure after its
        // read.
        if (sync && TextUtils.isEmpty(mManifestContent)) {
            LogUtils.e(TAG, "get manifest content failed!");
        }
    }

    public String getPageContent() {
        File resourceDir = getCardResourceDir();
        // list returns null when the directory is missing or unreadable, which the null check
        // below handles.
        String[] files = resourceDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.endsWith(".js")) {
                    return true;
                }
                return false;
            }
        });
        String content = "";
        if (files != null && files.length > 0) {

            // Only the first name returned is read; File.list guarantees no order, so with several
            // .js files the chosen one is unspecified.
            File f = new File(getCardResourceDir(), files[0]);
            try {
                String canonicalPath = f.getCanonicalPath();

                content = FileUtils.readFileAsString(canonicalPath);
                if (!TextUtils.isEmpty(content)) {
                    // Makes the content end in a newline, e.g. 'abc' becomes 'abc\n'; empty
                    // content stays empty.
                    char lastChar = content.charAt(content.length() - 1);
                    if (lastChar != '\n') {
                        content += '\n';
                    }
                }

            } catch (IOException e) {
                // An IOException from either call leaves content as the empty string.
                e.printStackTrace();
            }
        }
        return content;
    }
}
