/*
 * Tracks the implementation APK at a fixed system path as the default dex source. scan re-reads
 * that APK's version code only when the device software version differs from the one recorded at
 * the last scan. preload copies the APK into the dex directory and records source type 0.
 */
package com.vivo.vcode.impl.services.dexsource;

import android.content.Context;

import com.vivo.vcode.constants.VCodeImplPaths;
import com.google.gson.annotations.SerializedName;
import com.vivo.vcodecommon.PackageUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;

public class DefaultDexInfo extends BaseDexInfo {
    private static final String TAG = RuleUtil.genTag(DefaultDexInfo.class);

    /**
     * Software version seen at the last scan; while the current version reads as null, scan always
     * skips.
     */
    @SerializedName("systemVersion")
    private String systemVersion;

    private String getSystemVersion() {
        return systemVersion;
    }

    private void setSystemVersion(String version) {
        systemVersion = version;
    }

    /**
     * Returns true when a new version triggered a rescan. Resetting info makes DexSourceManager
     * discard its current copy and preload again, because the system APK may have changed. The
     * legal flag is left as it was.
     */
    public boolean scan(DexSourceInfo info, Context context, File dexDir) {
        checkParams(info, context, dexDir);
        LogUtil.d(TAG, "DefaultDexInfo scan");

        String systemVersion = SystemUtil.getSoftwareVersion();
        DefaultDexInfo defaultDex = info.getDefaultDexInfo();
        if (systemVersion != null && !systemVersion.equals(defaultDex.getSystemVersion())) {
            defaultDex.setSystemVersion(systemVersion);
            info.reset();

            File systemApk = new File(VCodeImplPaths.SYSTEM_APK_PATH);
            if (systemApk.exists()) {
                long dexCode = PackageUtil.getApkVersionCode(context, VCodeImplPaths.SYSTEM_APK_PATH);
                defaultDex.setSource(VCodeImplPaths.SYSTEM_APK_PATH, dexCode);
                LogUtil.i(TAG, "scan success: " + defaultDex);
            } else {
                // A missing system APK clears the source, so isValid drops it from the candidates.
                defaultDex.setSource(null, 0);
                LogUtil.e(TAG, "DefaultDexInfo no found");
            }
            return true;
        }
        LogUtil.i(TAG, "DefaultDexInfo has scanned and system version not changed so skip");
        return false;
    }

    /**
     * Fails when the source is illegal, has code 0 or a missing file, or when the copy returns
     * null.
     */
    @Override
    public boolean preload(DexSourceInfo info, Context context, File dexDir) {
        checkParams(info, context, dexDir);
        DefaultDexInfo defaultDex = info.getDefaultDexInfo();
        if (canPreload(defaultDex)) {
            String path = FileUtil.copyFile(getFile(), dexDir);
            if (path != null) {
                info.setDexSourceCode(getDexCode());
                info.setDexSourceType(0);
                LogUtil.i(TAG, "preload copyFile success: " + defaultDex);
                return true;
            } else {
                LogUtil.e(TAG, "preload copyFile fail: " + defaultDex);
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "DefaultDexInfo{" +
                "systemVersion=" + systemVersion +
                "}, " + super.toString();
    }
}
