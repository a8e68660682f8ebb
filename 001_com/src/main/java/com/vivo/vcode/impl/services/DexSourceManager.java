/*
 * Picks which implementation APK to load, copies it to VCodeImpl.apk in the dex directory and
 * hands that copy to DexLoader, retrying with another source when loading fails. init reads the
 * persisted DexSourceInfo from a cache file, or starts a fresh one. Each attempt rescans the
 * asset, system and upgrade sources. It reuses the existing copy when the recorded type is 0, 1 or
 * 2 and the copy's version code still matches; otherwise it preloads the legal source with the
 * highest version code. The DexSourceInfo is written back after every attempt, so source choices
 * and bad marks survive restarts. The singleton keeps the application context and must be
 * initialized before use.
 */
package com.vivo.vcode.impl.services;

import android.annotation.SuppressLint;
import android.content.Context;

import com.vivo.vcode.impl.services.dexsource.BaseDexInfo;
import com.vivo.vcode.impl.services.dexsource.DexSourceInfo;
import com.vivo.vcodecommon.PackageUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.cache.CacheImpl;
import com.vivo.vcodecommon.cache.CacheUtil;
import com.vivo.vcodecommon.cache.ICache;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * --dex包管理--
 * 1.dex包加载
 * 2.dex包结构体
 * 3.defaultDex加载
 * 4.assetDex加载
 * 5.upgradeDex加载
 *
 * --interface impl--
 * 1.app侧接口封装
 * 2.impl侧接口实现
 */
public class DexSourceManager {
    private static final String TAG = RuleUtil.genTag(DexSourceManager.class);
    private File dexDir;
    /**
     * Persisted record of every source and of the one whose copy is current; scans, preloads and
     * markBad change it, and it is written through cache.
     */
    private DexSourceInfo dexSourceInfo;
    private ICache<DexSourceInfo> cache;
    private File cachedApk;
    private String mCachedApkPath;
    private Context context;

    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final DexSourceManager INSTANCE = new DexSourceManager();
    }

    public static DexSourceManager getInstance() {
        return Holder.INSTANCE;
    }

    private DexSourceManager() {
    }

    /**
     * Must run before anything else here. Returns the version code of the loaded source, or 0 when
     * no source could be loaded.
     */
    public long init(Context appContext) {
        context = appContext;
        dexDir = DexLoader.getDexOptDir(appContext);
        cachedApk = new File(dexDir, "VCodeImpl.apk");
        mCachedApkPath = cachedApk.getAbsolutePath();
        cache = new CacheImpl<DexSourceInfo>(DexSourceInfo.class, CacheUtil.getFile(appContext,
                "dexsource"));
        dexSourceInfo = cache.read();
        if (dexSourceInfo == null) {
            dexSourceInfo = new DexSourceInfo();
        }

        return loadWithRetry(false);
    }

    /**
     * Each failed load marks the current source illegal, which also resets the type to -1, so the
     * next round deletes the copy and preloads a different source. No scan here restores a bad
     * mark within the same app version, so after at most three failed loads getDexSource finds no
     * legal source and returns 0.
     */
    private long loadWithRetry(boolean forceReset) {
        while (true) {
            long sourceCode = getDexSource(context, forceReset);
            if (sourceCode > 0) {
                // force true makes DexLoader build a new loader for this copy even if one already
                // exists.
                if (DexLoader.loadDex(context, mCachedApkPath, true)) {
                    return sourceCode;
                } else {
                    LogUtil.e(TAG, "startLoad fail");
                    dexSourceInfo.markBad();
                    continue;
                }
            } else {
                LogUtil.e(TAG, "startLoad all dexsource fail[fatal]");
                return 0;
            }
        }
    }

    /**
     * The copy is reused only when its version code equals the recorded source code. For example,
     * a recorded code of 20 with a copy reporting 18 means the copy belongs to another source, so
     * null forces a new preload.
     */
    private File getCachedDex() {
        LogUtil.d(TAG, "getCacheDex begin");
        if (!cachedApk.exists()) {
            LogUtil.i(TAG, "getCacheDex no found");
            return null;
        }

        long code = PackageUtil.getApkVersionCode(context, mCachedApkPath);
        if (code != dexSourceInfo.getDexSourceCode()) {
            return null;
        }

        LogUtil.i(TAG, StringUtil.concat("getCacheDex from ", mCachedApkPath));
        return cachedApk;
    }

    private void saveDexSourceInfo() {
        TraceUtil.begin(TAG, "saveDexSourceInfo");
        cache.write(dexSourceInfo);
        TraceUtil.end(TAG, "saveDexSourceInfo");
    }

    /**
     * Returns the version code of the chosen source, or 0 when none could be used. forceReset
     * clears the recorded type first, which forces a new preload.
     */
    private long getDexSource(Context appContext, boolean forceReset) {
        if (appContext == null) {
            LogUtil.e(TAG, "getDexSource: context is null");
            return 0;
        }

        TraceUtil.begin(TAG, "getDexSource");
        if (forceReset) {
            dexSourceInfo.reset();
        }

        TraceUtil.begin(TAG, "scanAll");
        // Scans may reset the recorded type, for example after an app update, a new system version
        // or a higher upgrade version, which sends this method down the preload path.
        dexSourceInfo.scanAll(appContext, dexDir);
        TraceUtil.end(TAG, "scanAll");
        // A type of -1 after a reset or markBad means the copy is stale, so the copy is deleted
        // and rebuilt from a source.
        if (isLegalType(dexSourceInfo.getDexSourceType())) {
            if (getCachedDex() != null) {
                saveDexSourceInfo();
                LogUtil.i(TAG, "get from cached dex [type:" + dexSourceInfo.getDexSourceType() +
                        ", code:" + dexSourceInfo.getDexSourceCode() + "]");
                return dexSourceInfo.getDexSourceCode();
            }
        } else {
            LogUtil.i(TAG, "dex source type has reset, delete cached");
            FileUtil.deleteFile(dexDir, "VCodeImpl.apk");
        }

        // The list is sorted by ascending version code, so the loop walks backwards to try the
        // highest first. Codes of upgrade 30, asset 20 and default 10 give [10, 20, 30], and
        // upgrade wins. Equal codes keep the order upgrade, asset, default, so walking backwards
        // tries default first among them.
        ArrayList<BaseDexInfo> dexSources = dexSourceInfo.getLegalDexSources();
        if (dexSources == null || dexSources.size() < 1) {
            LogUtil.e(TAG, "getDexSource no legal dexsource[fatal]");
            return 0;
        }

        boolean preloadSuccess = false;
        TraceUtil.begin(TAG, "preload");
        for (int i = dexSources.size() - 1; i >= 0; --i) {
            BaseDexInfo info = dexSources.get(i);
            if (info == null) {
                LogUtil.e(TAG, "preload info is null");
                continue;
            }

            // A successful preload copies the APK into dexDir and records its type and code in
            // dexSourceInfo. A failed one leaves the source legal, so it is tried again on the
            // next call.
            if (info.preload(dexSourceInfo, appContext, dexDir)) {
                LogUtil.i(TAG, "preload success [type:" +
                        dexSourceInfo.getDexSourceType() + ", code:" +
                        dexSourceInfo.getDexSourceCode() + "]");
                preloadSuccess = true;
                break;
            }

            LogUtil.e(TAG, "preload fail: " + info);
        }
        TraceUtil.end(TAG, "preload");

        // Saved even when every preload failed, so scan results and bad marks persist.
        saveDexSourceInfo();
        TraceUtil.end(TAG, "getDexSource");
        if (preloadSuccess) {
            return dexSourceInfo.getDexSourceCode();
        }

        return 0;
    }

    /**
     * 0 is the system default, 1 the asset and 2 the upgrade source; the -1 set by reset is
     * rejected.
     */
    private boolean isLegalType(int dexSourceType) {
        switch (dexSourceType) {
            case 0:
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }
}
