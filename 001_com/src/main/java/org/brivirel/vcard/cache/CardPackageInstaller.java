/*
 * Installs one card from an archive file. It verifies the archive's signature and extracts it into
 * a uniquely named temporary directory. It then checks the card path, version code and package
 * given in the outer manifest. After that it moves the card subdirectory to the location
 * CardCache.getCardResourceDir gives. Each checked outcome is reported through
 * InstallListener.onInstallResult with a numeric code, 0 on success, and the finally block removes
 * both temporary directories however the install ends.
 */
package org.brivirel.vcard.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

import org.brivirel.card.api.InstallListener;
import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.cache.utils.PackageUtils;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;

public class CardPackageInstaller extends PackageInstaller {
    private static final String TAG = "CardPackageInstaller";
    private InstallListener mInstallListener;
    private File mArchiveFile;
    private int mVersionCode;
    private Context mContext;

    /**
     * Listener and archive file must be non-null, since install dereferences both without checks.
     */
    public CardPackageInstaller(
            Context context, String packageName, int versionCode, File file,
            InstallListener listener) {
        super(context, packageName);
        mVersionCode = versionCode;
        mArchiveFile = file;
        mContext = context;
        mInstallListener = listener;
    }

    /**
     * 安装卡片，安装结果通过InstallListener回调。
     * @param installDir 未使用
     * @param signatureFile 卡片签名文件
     */
    @Override
    public void install(File installDir, File signatureFile) {
        LogUtils.d(TAG, "install card : fullPackage = " + mPackageName + ", versionCode = " + mVersionCode);
        // A missing archive is reported as code 100, the same code used below when extraction
        // cannot find the file.
        if (!mArchiveFile.exists()) {
            LogUtils.d(TAG, "install failed : Package file does not exist");
            mInstallListener.onInstallResult(mPackageName, 100);
            return;
        }
        // The cast assumes CacheStorage returns a CardCache for this package name.
        CardCache cache = (CardCache) CacheStorage.getInstance(mContext).getCache(mPackageName); // 获得缓存

        // Recorded before verification so that a failure deletes only a signature file that did
        // not exist when install began.
        boolean signatureExisted = (signatureFile != null && signatureFile.exists());
        try {
            PackageUtils.verify(mContext, mArchiveFile, signatureFile);

            File applicationSignatureFile = cache.getAppSignatureFile();
            // The package check runs only when an app-level signature file is already present.
            if (applicationSignatureFile != null && applicationSignatureFile.exists()) {
                // 检查application和card签名和包名的合法性
                VivoPackageUtils.checkPackageForCard(mContext, mPackageName, signatureFile);
            }
        } catch (CacheException e) {
            LogUtils.d(TAG, "Install failed,", e);
            if (!signatureExisted) {
                if (signatureFile != null && signatureFile.exists()) {
                    signatureFile.delete();
                }
            }
            mInstallListener.onInstallResult(mPackageName, e.getErrorCode());
            return;
        }

        // 通过创建临时目录安装
        String temp = cache.getTempResourcePath() + System.nanoTime() + new Random().nextInt();
        File resourceDir1 = getTempResourceDir1(mContext, temp);
        File resourceDir2 = getTempResourceDir2(mContext, temp);
        // 先清理
        FileUtils.rmRF(resourceDir1);
        FileUtils.rmRF(resourceDir2);

        try {
            try {
                ZipExtractor.create(mArchiveFile).extract(resourceDir1);
            } catch (FileNotFoundException e) {
                LogUtils.d(TAG, "Install failed,Package file does not exist", e);
                mInstallListener.onInstallResult(mPackageName, 100);
                return;
            } catch (IOException e) {
                LogUtils.d(TAG, "Install failed,Package file unzip failed", e);
                mInstallListener.onInstallResult(
                        mPackageName, 102);
                return;
            }

            // The archive must hold a subdirectory at the card path, otherwise code 203.
            File cardInZip = new File(resourceDir1, cache.getCardPath());
 
            if (!cardInZip.exists()) {
                LogUtils.d(TAG, "Install failed,Cannot find card resource:" + cache.getCardPath());
                mInstallListener.onInstallResult(
                        mPackageName, 203);
                return;
            }

            // 读取外层manifest.json
            File outerManifest = new File(resourceDir1, CardCache.FILENAME_MANIFEST);

            try {
                AppInfo appInfo = VivoPackageUtils.fromString(FileUtils.readFileAsString(outerManifest));
                if (null != appInfo) {

                    // Integer.MAX_VALUE as the requested version skips this check; otherwise a
                    // mismatch such as requested 3 against manifest 4 fails with 114.
                    if (appInfo.getVersionCode() != mVersionCode && mVersionCode != Integer.MAX_VALUE) {
                        LogUtils.i(TAG, "request version code:" + mVersionCode + ",realy versionCode = " + appInfo.getVersionCode());
                        mInstallListener.onInstallResult(mPackageName, 114);
                        return;
                    }

                    // The manifest package must equal the app id derived from the full package,
                    // otherwise code 110.
                    if (!TextUtils.equals(appInfo.getPackage(), VivoPackageUtils.virtualPkgToAppId(mPackageName))) {
                        LogUtils.i(TAG, "request package = " + VivoPackageUtils.virtualPkgToAppId(mPackageName) + ", realy package = " + appInfo.getPackage());
                        mInstallListener.onInstallResult(mPackageName, 110);
                        return;
                    }
                }
            } catch (IOException e) {
                // An unreadable outer manifest is only logged, and install goes on without the
                // version and package checks, as it also does when parsing yields null.
                LogUtils.d(TAG, "Read manifest.json failed", e);
            }

            // 将解压出的卡片目录移动到卡片资源目录
            File resourceDir3 = cache.getCardResourceDir();
            // An existing target is wiped so the rename replaces it instead of merging; a missing
            // one gets its parent directories created first.
            if (!resourceDir3.exists()) {
                resourceDir3.mkdirs();
            } else {
                FileUtils.rmRF(resourceDir3);
            }
            
            boolean ok = cardInZip.renameTo(resourceDir3);
            
            // On a failed move the target is removed and code 200 is reported.
            if (!ok) {
                LogUtils.d(TAG, "Resource dir move failed,"
                        + cardInZip + " renameTo " + resourceDir3
                        + " result:" + ok);

                // 清理
                FileUtils.rmRF(resourceDir3);
                mInstallListener.onInstallResult(mPackageName, 200);
                return;
            }

            // 外层manifest，在安装卡片时一定要拷贝过去
            File cardManifest = new File(cache.getCardResourceDir(), CardCache.FILENAME_MANIFEST);
            // Copies the outer manifest in only when the card directory lacks its own, giving 115
            // if the copy fails and 103 if neither file exists.
            if (!cardManifest.exists()) {
                LogUtils.d(TAG, "copy manifest.json to card dir.");
                if (outerManifest.exists()) {
                    if (!FileUtils.copyFile(outerManifest, cardManifest)) {
                        LogUtils.d(TAG, "copy manifest failed.");
                        mInstallListener.onInstallResult(
                                mPackageName, 115);
                        return;
                    }
                    // Sets the copy's modification time one second ahead so CardCache's timestamp
                    // comparison treats it as newer and rereads it.
                    cardManifest.setLastModified(System.currentTimeMillis() + 1000);
                } else {
                    LogUtils.d(TAG, "the manifest not exist.");
                    mInstallListener.onInstallResult(
                            mPackageName, 103);
                    return;
                }

            }

            LogUtils.d(TAG, "Install card ok,pkg = " + mPackageName);
            mInstallListener.onInstallResult(mPackageName, 0);
        } catch (CacheException e) {
            LogUtils.d(TAG, "Install failed!", e);
            mInstallListener.onInstallResult(mPackageName, e.getErrorCode());
        } finally {
            // 清理
            FileUtils.rmRF(resourceDir1);
            FileUtils.rmRF(resourceDir2);
        }
    }

    @Override
    public int getVersionCode() {
        // Always 0, regardless of the version code passed to the constructor.
        return 0;
    }
    
}
