/*
 * Installs a card from a downloaded archive and reports every outcome to the install listener as a
 * numeric code, 0 for success. The steps run in order: check the inputs, verify the archive
 * against the signature, extract it to a temporary dir, and move the card's own subdirectory into
 * the card cache's resource dir. It then makes sure a manifest is there and checks the manifest's
 * version, package and minimum platform version. Temporary dirs are cleared before extraction and
 * removed again in the finally block.
 */
package org.brivirel.cache;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.brivirel.cache.utils.PackageUtils;
import org.brivirel.card.api.InstallListener;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.vivo.common.utils.VivoPackageUtils;

public class CardPackageInstaller extends PackageInstaller {
    private static final String TAG = "CardPackageInstaller";
    private int mVersionCode;
    private File mArchiveFile;
    private Context mContext;
    private InstallListener mInstallListener;

    public CardPackageInstaller(Context context, String fullPackage, int versionCode,
                                File archiveFile, InstallListener installListener) {
        super(context, fullPackage);
        mVersionCode = versionCode;
        mArchiveFile = archiveFile;
        mContext = context;
        mInstallListener = installListener;
    }

    @Override
    public String getInstallerType() {
        return "card";
    }

    @Override
    public int getVersionCode() {
        // Returns 0 whatever version code was passed to the constructor; that value is only used
        // for the manifest check in install.
        return 0;
    }

    @Override
    public void install(File expectedSignatureFile, File actualSignatureFile) {
        LogUtils.d(TAG, "install card : fullPackage = " + mPackageName + ", versionCode = " + mVersionCode);
        if (actualSignatureFile == null) {
            LogUtils.w(TAG, "install failed : signatureFile is null");
            mInstallListener.onInstallResult(mPackageName, 107);
            return;
        }
        if (!mArchiveFile.exists()) {
            LogUtils.d(TAG, "install failed : Package file does not exist");
            mInstallListener.onInstallResult(mPackageName, 100);
            return;
        }
        // The storage lookup must yield a CardCache here, or the cast throws; this cache supplies
        // every path used below.
        CardCache cardCache = (CardCache) CacheStorage.getInstance(mContext).getCache(mPackageName);
        // Recorded before verification so a failed attempt deletes only a signature file that
        // appeared during this attempt, and keeps one that existed beforehand.
        boolean originSignatureFileExist = actualSignatureFile.exists();
        try {
            PackageUtils.verify(mContext, mArchiveFile, actualSignatureFile, getPackage());
            File appSignatureFile = cardCache.getAppSignatureFile();
            // The extra card package check runs only when an app signature file is already stored
            // for this app id.
            if(appSignatureFile != null && appSignatureFile.exists()) {
                VivoPackageUtils.checkPackageForCard(mContext, mPackageName, actualSignatureFile);
            }
        } catch (CacheException e) {
            LogUtils.d(TAG, "Install failed,", e);
            if (!originSignatureFileExist && actualSignatureFile.exists()) {
                actualSignatureFile.delete();
            }
            mInstallListener.onInstallResult(mPackageName, e.getErrorCode());
            return;
        }

        File tempFile = getTempResourceDir1(mContext, cardCache.getTempResourcePath());

        File tempCardDir = getTempResourceDir2(mContext, cardCache.getTempResourcePath());
        // Output left by an earlier attempt is removed so extraction starts from empty dirs.
        FileUtils.rmRF(tempFile);
        FileUtils.rmRF(tempCardDir);

        try {
            try {
                ZipExtractor.create(mArchiveFile).extract(tempFile);
            } catch (FileNotFoundException e) {
                LogUtils.d(TAG, "Install failed,Package file does not exist", e);
                mInstallListener.onInstallResult(mPackageName, 100);
                // Returning inside this try still runs the finally block, so the temporary dirs
                // are removed on these early exits too.
                return;
            } catch (IOException e) {
                LogUtils.d(TAG, "Install failed,Package file unzip failed", e);
                mInstallListener.onInstallResult(mPackageName, 102);
                return;
            }
            // Only the card's subdirectory of the archive is installed; an archive without it is
            // rejected with 203.
            File tempCardSubResourceDir = new File(tempFile, cardCache.getCardPath());
            if(!tempCardSubResourceDir.exists()) {
                LogUtils.d(TAG, "Install failed,Cannot find card resource:" + cardCache.getCardPath());
                mInstallListener.onInstallResult(mPackageName, 203);
                return;
            }
            File oldResourceDir = cardCache.getCardResourceDir();
            // A missing target gets its directories created and an existing one is deleted, so
            // renameTo moves the extracted subdirectory into place without mixing in old files.
            if(!oldResourceDir.exists()) {
                oldResourceDir.mkdirs();
            } else {
                FileUtils.rmRF(oldResourceDir);
            }
            boolean result = tempCardSubResourceDir.renameTo(oldResourceDir);
            if(!result) {
                LogUtils.d(TAG, "Resource dir move failed," + tempCardSubResourceDir + " renameTo " + oldResourceDir + " result:" + result);
                mInstallListener.onInstallResult(mPackageName, 200);
                return;
            }
            File manifest = new File(cardCache.getCardResourceDir(), CardCache.FILENAME_MANIFEST);
            if(!manifest.exists()) {
                LogUtils.d(TAG, "manifest file cannot find from card sub dir,copy it from main dir.");
                File tempManifes = new File(tempFile, CardCache.FILENAME_MANIFEST);
                if (tempManifes.exists()) {
                    result = FileUtils.copyFile(tempManifes, manifest);
                    if(result) {
                        // The copy's time is set one second ahead so the card cache's reload
                        // check, which compares against its last update time, sees this manifest
                        // as newer.
                        manifest.setLastModified(System.currentTimeMillis() + 1000);
                    } else {
                        LogUtils.d(TAG, "copy manifest failed.");
                        mInstallListener.onInstallResult(mPackageName, 115);
                        return;
                    }
                } else {
                    // Installation continues without a manifest here, and the read below decides
                    // the result.
                    LogUtils.d(TAG, "copy manifest failed,the manifest not exist.");
                }
            }

            try {
                AppInfo appInfo = VivoPackageUtils.fromString(FileUtils.readFileAsString(manifest.getPath()));

                // A null parse result skips every check and still reports success.
                if (appInfo != null) {
                    // Integer.MAX_VALUE as the requested version accepts any declared version; any
                    // other value must match exactly, so requesting 3 against a manifest declaring
                    // 2 fails with 114.
                    if (appInfo.getVersionCode() != mVersionCode
                            && mVersionCode != Integer.MAX_VALUE) {
                        LogUtils.i(TAG, "request version code:" + mVersionCode
                                + ",realy versionCode = " + appInfo.getVersionCode());
                        throw new CacheException(114, "request version code is incompatible with installed.");
                    }
                    if (!TextUtils.equals(appInfo.getPackage(), VivoPackageUtils
                            .virtualPkgToAppId(mPackageName))) {
                        LogUtils.i(TAG, "request package = " + VivoPackageUtils
                                .virtualPkgToAppId(mPackageName) + ", realy package = " + appInfo.getPackage());
                        throw new CacheException(110, "Package name is different with requested");
                    }
                    // 1090 is the platform version named in the log line, and a card requiring
                    // more is rejected with 111.
                    if (appInfo.getMinPlatformVersion() > 1090) {
                        LogUtils.i(TAG, "request platformVersion = " + appInfo
                                .getMinPlatformVersion()
                                + ", Hybrid platformVerson = 1090");
                        throw new CacheException(111,
                                "Package is incompatible with platform");
                    }
                }
                mInstallListener.onInstallResult(mPackageName, 0);
                LogUtils.d(TAG, "Install card ok,pkg = " + mPackageName);
                } catch (IOException e) {
                    LogUtils.d(TAG, "Install failed,Read package manifest.json failed", e);
                    mInstallListener.onInstallResult(mPackageName, 101);
                }
        } catch (CacheException e) {
            // A CacheException from the manifest checks lands here; it also deletes the expected
            // signature file before the exception's code is reported.
            FileUtils.rmRF(expectedSignatureFile);
            LogUtils.d(TAG, "Install failed!", e);
            mInstallListener.onInstallResult(mPackageName, e.getErrorCode());
        } finally {
            FileUtils.rmRF(tempFile);
            FileUtils.rmRF(tempCardDir);
        }
    }
}
