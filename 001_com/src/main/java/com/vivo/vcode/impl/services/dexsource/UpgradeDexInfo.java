/*
 * Tracks the implementation APK delivered by an upgrade at a fixed data path as the third dex
 * source. scan and preload touch that file only inside safeAccess, so reading and copying happen
 * only while a file lock on the upgrade APK is held. scan records the APK's path, version code and
 * modification time, and resets the current choice when this APK is newer than the copy in use.
 * preload copies it into the dex directory and records source type 2.
 */
package com.vivo.vcode.impl.services.dexsource;

import android.content.Context;

import com.vivo.vcode.constants.VCodeImplPaths;
import com.google.gson.annotations.SerializedName;
import com.vivo.vcode.impl.upgrade.LockedFile;
import com.vivo.vcodecommon.DelayUtil;
import com.vivo.vcodecommon.PackageUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;

public class UpgradeDexInfo extends BaseDexInfo {
    private static final String TAG = RuleUtil.genTag(UpgradeDexInfo.class);
    @SerializedName("scanned")
    private boolean scanned;
    @SerializedName("timestamp")
    private long timestamp;

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    private File getUpgradeFile() {
        return new File(VCodeImplPaths.DATA_APK_PATH);
    }

    /**
     * Runs runnable while holding the lock and returns true only after it has run. An unreadable
     * upgrade file returns false at once. Otherwise the lock is polled every 10 ms for up to 200
     * ms, about 20 tries; a lock obtained on the third try, for example, leaves elapsed at 20 and
     * proceeds. Any Throwable, including one from runnable, gives false, and the finally block
     * releases the lock on every path.
     */
    private boolean safeAccess(Runnable runnable) {
        LockedFile lockedFile;
        long elapsed = 0;
        File upgradeFile = getUpgradeFile();
        lockedFile = new LockedFile("/data/bbkcore/vcode/VCodeImpl.apk");
        try {
            if (upgradeFile.canRead()) {
                // wait up to 200ms for the lock
                do {
                    lockedFile.open(true, false);
                    if (lockedFile.getLock() == null) {
                        DelayUtil.delayMs(10);
                        elapsed += 10;
                    } else {
                        break;
                    }
                } while (elapsed < 200);

                if (elapsed >= 200) {
                    return false;
                }
                if (runnable != null) {
                    runnable.run();
                    LogUtil.d(TAG, "safeAccess run");
                    return true;
                }
            }
        } catch (Throwable throwable) {
            LogUtil.e(TAG, "safeAccess fail:" + upgradeFile, throwable);
            return false;
        } finally {
            lockedFile.release();
        }

        return false;
    }

    /**
     * Returns 0 for a null file or when lastModified throws.
     */
    private long getLastModified(File file) {
        long timestamp = 0;
        try {
            if (file != null) {
                timestamp = file.lastModified();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getLastModified error:" + file, e);
        }

        return timestamp;
    }

    /**
     * Always returns true. A failed access clears the source, so isValid excludes it until a later
     * scan succeeds; the legal flag is not touched here.
     */
    public boolean scan(final DexSourceInfo info, final Context context, File dexDir) {
        checkParams(info, context, dexDir);
        LogUtil.d(TAG, "UpgradeDexInfo scan");

        final UpgradeDexInfo upgradeDex = info.getUpgradeDexInfo();
        boolean hasAccessed = safeAccess(new Runnable() {
            @Override
            public void run() {

                final long dexCode = PackageUtil.getApkVersionCode(context, VCodeImplPaths.DATA_APK_PATH);
                upgradeDex.setSource(VCodeImplPaths.DATA_APK_PATH, dexCode);
                upgradeDex.setTimestamp(getLastModified(new File(VCodeImplPaths.DATA_APK_PATH)));
                upgradeDex.setScanned(true);
                LogUtil.i(TAG, "scan success: " + upgradeDex);

                // An upgrade newer than the copy in use, such as code 25 against 20, resets the
                // choice, so DexSourceManager deletes the copy and preloads the highest source. An
                // equal or lower code keeps the current copy.
                if (info.getDexSourceCode() < dexCode) {
                    info.reset();
                    LogUtil.i(TAG, "resetDexSourceType because higher version found " + upgradeDex);
                }
            }
        });

        if (!hasAccessed) {
            LogUtil.e(TAG, "access fail: " + upgradeDex);
            upgradeDex.setSource(null, 0);
            upgradeDex.setScanned(false);
        }

        return true;
    }

    /**
     * Returns true only when the lock was obtained and the copy succeeded.
     */
    @Override
    public boolean preload(final DexSourceInfo info, final Context context, final File dexDir) {
        checkParams(info, context, dexDir);
        LogUtil.d(TAG, "UpgradeDexInfo preload");

        // The one-element array lets the anonymous Runnable hand the copied path back, since it
        // can only capture final locals.
        final String[] path = new String[1];
        final UpgradeDexInfo upgradeDex = info.getUpgradeDexInfo();
        if (canPreload(upgradeDex)) {
            boolean hasAccessed = safeAccess(new Runnable() {
                @Override
                public void run() {
                    path[0] = FileUtil.copyFile(getFile(), dexDir);
                    if (path[0] != null) {
                        // Type and code are set while the lock is still held, right after the
                        // copy.
                        info.setDexSourceCode(getDexCode());
                        info.setDexSourceType(2);
                        LogUtil.i(TAG, "preload copyFile success: " + upgradeDex);
                    } else {
                        LogUtil.e(TAG, "preload copyFile fail: " + upgradeDex);
                    }
                }
            });

            if (hasAccessed && path[0] != null) {
                LogUtil.i(TAG, "preload success: " + upgradeDex);
                return true;
            } else if (!hasAccessed) {
                LogUtil.e(TAG, "access fail: " + upgradeDex);
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return "UpgradeDexInfo{" +
                "timestamp=" + timestamp +
                ", scanned=" + scanned +
                "}, " + super.toString();
    }
}
