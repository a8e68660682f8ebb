/*
 * Chooses one process-wide Context for SDK storage and keeps it. It prefers device-protected
 * storage when the app is direct-boot aware, and moves selected shared preference files into that
 * storage. appInit must run first, from Application: it stores the context once, and it migrates
 * data from the matching credential-protected context only when the stored context is device
 * protected. The migration runs at most once, guarded by a flag written through SPUtils after the
 * move. Other code reads the stored context through getGlobalContext, which returns null before
 * appInit.
 */
package com.vivo.aisdk.fbe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.support.SPUtils;

import java.io.File;
import java.io.FilenameFilter;

@Keep
public class FbeCompat {
    private static final String TAG = "FbeCompat";

    private static final String IS_MIGRATED = "aisdk_fbe_migrated";

    // 持有存储 context
    private static volatile Context sGlobalContext;

    /**
     * APP在Application 中调用，用于数据迁移
     *
     * @param context
     */
    public static void appInit(Context context) {
        appContextInit(context);
        if (ContextCompat2.isDeviceProtectedContext(getGlobalContext())) {
            migrateData(getGlobalContext(), ContextCompat2.createCredentialProtectedContext(getGlobalContext()));
        }
    }

    /**
     * 生成全局context
     *
     * @param context
     */
    private static void appContextInit(Context context) {
        // A null argument fails even when a context is already stored, because this check comes
        // first.
        if (context == null) {
            throw new NullPointerException("Context should not be null!");
        }
        // The first stored context wins; later calls change nothing, even when they pass a
        // different context.
        if (sGlobalContext != null) {
            return;
        }
        LogUtils.i(TAG, "FbeCompat app context init");
        if (!ContextCompat2.isNougatOrLater()) {
            LogUtils.i(TAG, "before Android N, will not compat fbe");
            setupContext(context);
            return;
        }
        if (ContextCompat2.isDeviceProtectedContext(context)) { // 已兼容，存储 context
            LogUtils.i(TAG, "already compat");
            setupContext(context);
        } else {
            boolean isDirectBoot = ContextCompat2.isDirectBootAware(context);
            LogUtils.i(TAG, "isUseDirectBoot = " + isDirectBoot);
            if (isDirectBoot) { // 兼容，获取兼容的 DeContext 再存储
                Context deContext = ContextCompat2.createDeviceProtectedContext(context);
                LogUtils.i(TAG, "create deContext " + deContext);
                // A null result falls back to the given context, so this branch never stores null.
                if (deContext != null) { // 建立 DeContext，存储 DeContext
                    setupContext(deContext);
                } else { // 建立 DeContext失败，存储原 context
                    setupContext(context);
                }
            } else { // 不兼容，存储 context
                setupContext(context);
            }
        }
    }

    /**
     * 存储 context
     *
     * @param context
     */
    private static void setupContext(Context context) {
        if (ContextCompat2.isNougatOrLater()) {
            LogUtils.i(TAG, "setupContext " + context.isDeviceProtectedStorage());
        }
        FbeCompat.sGlobalContext = context;
    }

    public static Context getGlobalContext() {
        return sGlobalContext;
    }

    /**
     * 数据迁移
     *
     * @param deContext
     * @param dataContext
     */
    @SuppressLint("ApplySharedPref")
    private static void migrateData(@NonNull Context deContext, Context dataContext) {
        LogUtils.d(TAG, "FbeCompat migrateData");
        if (deContext == null || dataContext == null) {
            return;
        }
        // 首先判断是否已经迁移过数据，若未迁移记录key，要进行迁移数据，迁移后记录该key
        if (!SPUtils.readSp(IS_MIGRATED, false)) {
            migrateSharedPreferences(deContext, dataContext);
            // 标示数据已经迁移过
            SPUtils.writeSp(IS_MIGRATED, true);
        } else {
            LogUtils.d(TAG, "has already migrated");
        }
    }

    /**
     * sp迁移
     *
     * @param deContext
     * @param dataContext
     */
    private static void migrateSharedPreferences(Context deContext, Context dataContext) {
        if (ContextCompat2.isNougatOrLater()) {
            // migrate matching sp files to DE storage
            LogUtils.d(TAG, "migrateSharedPreferences");
            File dataDir = new File(dataContext.getDataDir(), "shared_prefs");
            // Keeps only AppConfigs.xml, vcode_impl_common.xml and files whose names begin with
            // "FNKConfigs-". list returns null when the directory is missing or cannot be read.
            String[] spNameList = dataDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File pathName, String fileName) {
                    return !TextUtils.isEmpty(fileName) && (fileName.equals("AppConfigs.xml")
                            || fileName.equals("vcode_impl_common.xml")
                            || fileName.startsWith("FNKConfigs-"));
                }
            });
            if (spNameList == null || spNameList.length <= 0) {
                LogUtils.e(TAG, "migrateSharedPreferences sp list is null or empty");
                return;
            }
            for (String spFileName : spNameList) {
                // The preference name is the file name without its last extension:
                // "FNKConfigs-a.b.xml" becomes "FNKConfigs-a.b". Names with no dot, or with a dot
                // only at the start, are skipped.
                if (spFileName.lastIndexOf(".") > 0) {
                    // sp 迁移
                    deContext.moveSharedPreferencesFrom(dataContext, spFileName.substring(0, spFileName.lastIndexOf(".")));
                }
            }
        }
    }

}
