/*
 * Tracks the implementation APK bundled in the app's assets as one of three dex sources. scan
 * copies the asset out to VCodeImpl_ha.apk only when the app's version code differs from the one
 * recorded at the last scan. preload copies that extracted file to VCodeImpl.apk and records
 * source type 1.
 */
package com.vivo.vcode.impl.services.dexsource;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.vivo.vcodecommon.PackageUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;

public class AssetDexInfo extends BaseDexInfo {
    private static final String TAG = RuleUtil.genTag(AssetDexInfo.class);

    /**
     * App version code at the last completed scan; it is left unchanged when the copy fails, so
     * the next scan tries again.
     */
    @SerializedName("hostCode")
    private long hostCode;

    private long getHostCode() {
        return hostCode;
    }

    private void setHostCode(long hostCode) {
        this.hostCode = hostCode;
    }

    /**
     * Reads and writes the instance held by info rather than this; the two are the same object
     * when DexSourceInfo.scanAll calls it. Returns true when the recorded state was refreshed, a
     * result scanAll ignores.
     */
    @SuppressWarnings("Duplicates")
    public boolean scan(DexSourceInfo info, Context context, File dexDir) {
        checkParams(info, context, dexDir);
        LogUtil.d(TAG, "AssetDexInfo scan");

        long appVersionCode = PackageUtil.getAppVersionCode(context);
        AssetDexInfo assetDex = info.getAssetDexInfo();
        LogUtil.i(TAG, "AssetDexInfo hostCode:" + appVersionCode + ", saved:" + assetDex.getHostCode());
        if (assetDex.getHostCode() == appVersionCode) {
            LogUtil.i(TAG, "AssetDexInfo has scanned and host code not changed so skip");
            return false;
        }

        // A changed app version discards the old extracted copy and resets info, so
        // DexSourceManager will not reuse the current VCodeImpl.apk and preloads again.
        FileUtil.deleteFile(dexDir, "VCodeImpl_ha.apk");
        info.reset();
        if (PackageUtil.isExistInAssets(context, "VCodeImpl.apk")) {
            LogUtil.i(TAG, "AssetDexInfo found");
            String path = FileUtil.copyAsset(context, "VCodeImpl.apk", dexDir, "VCodeImpl_ha.apk");
            if (path != null) {
                long dexCode = PackageUtil.getApkVersionCode(context, path);
                assetDex.setHostCode(appVersionCode);
                assetDex.setSource(path, dexCode);
                // A bad mark was for the APK just replaced, so the new one starts out legal.
                assetDex.setLegal(true);
                LogUtil.i(TAG, "AssetDexInfo copyAsset success: " + assetDex);
                return true;
            } else {
                LogUtil.e(TAG, "AssetDexInfo copyAsset fail: " + assetDex);
                assetDex.setSource(null, 0);
                return false;
            }
        } else {
            // With no bundled APK the host code is still recorded, so later scans skip, and the
            // cleared source makes isValid false.
            LogUtil.i(TAG, "AssetDexInfo no found");
            assetDex.setHostCode(appVersionCode);
            assetDex.setSource(null, 0);
            return true;
        }
    }

    /**
     * canPreload checks the instance held by info, while getFile and getDexCode read this one;
     * they coincide under scanAll's DexSourceInfo. Returns false when the source is illegal, has
     * code 0 or a missing file, or when the copy fails.
     */
    @Override
    public boolean preload(DexSourceInfo info, Context context, File dexDir) {
        checkParams(info, context, dexDir);
        AssetDexInfo assetDex = info.getAssetDexInfo();
        if (canPreload(assetDex)) {
            String path = FileUtil.copyFile(getFile(), dexDir, "VCodeImpl.apk");
            if (path != null) {
                info.setDexSourceCode(getDexCode());
                info.setDexSourceType(1);
                LogUtil.i(TAG, "preload success: " + assetDex);
                return true;
            }
            LogUtil.e(TAG, "preload copyFile error: " + assetDex);
        }
        return false;
    }

    @Override
    public String toString() {
        return "AssetDexInfo{" +
                "hostCode=" + hostCode +
                "}, " + super.toString();
    }
}
