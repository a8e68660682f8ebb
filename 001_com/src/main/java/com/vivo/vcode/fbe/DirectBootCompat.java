/*
 * Picks one process-wide Context for storage and, when that Context lives in device-protected
 * storage, moves the SDK's data out of credential-protected storage into it. appInit is the entry
 * point: appContextInit chooses and caches the context, then migrateData moves shared preferences,
 * databases and files in that order. It records completion in a flag so later launches skip the
 * migration. DirectBootUtil supplies the API-level check and the storage-specific contexts. The
 * cached context is static, and the first call that sets it wins.
 */
package com.vivo.vcode.fbe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.List;

/**
 * 适配FBE的工具类
 */
@Keep
public class DirectBootCompat {
    private static final String TAG = RuleUtil.genTag("DirectBootCompat");

    /**
     * key值前缀
     */
    private static final String KEY_PREFIX = "vcode_direct_boot_";

    /**
     * 判断数据是否迁移完成
     */
    private static final String IS_MIGRATED = "migrated";

    /**
     * 上下文实例
     */
    private static Context gContext;

    /**
     * 进程初始化时调用
     *
     * @param context 进程context
     */
    public static void appInit(Context context) {
        // Must run first, because the migration check below reads the cached context and not the
        // argument.
        appContextInit(context);
        // Migration runs only when the chosen context is device-protected. The source is the
        // credential-protected context derived from that same cached context.
        if (DirectBootUtil.isDeviceProtectedStorage(DirectBootCompat.getGlobalContext())) {
            migrateData(DirectBootCompat.getGlobalContext(),
                    DirectBootUtil.createCredentialProtectedContext(DirectBootCompat.getGlobalContext()));
        }
    }

    /**
     * Caches a context on the first call only; later calls return without change, even when they
     * pass another context. A null argument throws before the cache is checked.
     */
    public static void appContextInit(Context context) {
        if (context == null) {
            throw new NullPointerException("Context should not be null!");
        }
        if (gContext != null) {
            return;
        }

        LogUtil.d(TAG, "DirectBootCompat app context init");

        // Without split storage, the given context is used as is.
        if (!DirectBootUtil.isDirectBootSupported()) {
            setupContext(context);
            return;
        }

        // 如果当前是设备加密存储区
        if (DirectBootUtil.isDeviceProtectedStorage(context)) {
            setupContext(context);
        }
        // 否则判断宿主app是否支持双区间方式
        else {
            boolean isDirectBoot = DirectBootUtil.isDirectBootAware(context);
            LogUtil.d(TAG, "isUseDirectBoot = " + isDirectBoot);
            // For an app that is aware of direct boot, the device-protected counterpart is cached
            // instead. If creating it returns null, nothing is cached and gContext stays null.
            if (isDirectBoot) {
                Context deContext = DirectBootUtil.createDeviceProtectedContext(context);
                if (deContext != null) {
                    setupContext(deContext);
                }
            } else {
                setupContext(context);
            }
        }
    }

    private static void setupContext(Context context) {
        gContext = context;
    }

    /**
     * Returns null until appContextInit has cached a context.
     */
    public static Context getGlobalContext() {
        return gContext;
    }

    /**
     * 数据从CE迁移到DE
     *
     * @param deContext 新存储区
     * @param ceContext 原存储区
     */
    @SuppressLint("ApplySharedPref")
    private static void migrateData(@NonNull Context deContext, Context ceContext) {
        LogUtil.d(TAG, "DirectBootCompat migrateData");
        if (deContext == null || ceContext == null) {
            return;
        }

        // The flag is read from the destination (device-protected) store under the key
        // vcode_direct_boot_migrated.
        SharedPreferences prefs = deContext.getSharedPreferences("vcode_impl_common", Context.MODE_PRIVATE);

        if (!prefs.getBoolean(KEY_PREFIX + IS_MIGRATED, false)) {
            migrateSharedPreferences(deContext, ceContext);
            migrateDatabases(deContext, ceContext);
            migrateFiles(deContext, ceContext);
            // Fetched again because the preferences move above may have brought a
            // vcode_impl_common.xml file over from credential-protected storage.
            prefs = deContext.getSharedPreferences("vcode_impl_common", Context.MODE_PRIVATE);
            // commit() writes synchronously, so the flag is stored before this method returns. The
            // flag is set whatever the individual moves did, so items that failed are not retried
            // on later runs.
            prefs.edit().putBoolean(KEY_PREFIX + IS_MIGRATED, true).commit();
        } else {
            LogUtil.d(TAG, "has already migrated");
        }
    }

    /**
     * 迁移SharedPreferences 的内容
     */
    private static void migrateSharedPreferences(Context deContext, Context ceContext) {
        if (!DirectBootUtil.isDirectBootSupported()) {
            return;
        }

        LogUtil.d(TAG, "migrateSharedPreferences");
        // getDataDir is reached only after the support check above, which guards the newer Context
        // API.
        File ceSystemFile = new File(ceContext.getDataDir(), "shared_prefs");

        String[] fileNames = ceSystemFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Keeps only AppConfigs.xml, vcode_impl_common.xml and any file whose name starts
                // with FNKConfigs-.
                return !TextUtils.isEmpty(name) && (name.equals("AppConfigs.xml")
                        || name.equals("vcode_impl_common.xml")
                        || name.startsWith("FNKConfigs-"));
            }
        });
        if (fileNames == null || fileNames.length <= 0) {
            LogUtil.e(TAG, "migrateSharedPreferences sp list is null or empty");
            return;
        }

        for (String fileName : fileNames) {
            // moveSharedPreferencesFrom takes the preferences name without its extension, so
            // FNKConfigs-a.xml becomes FNKConfigs-a. Names with no dot, or with only a leading
            // dot, are skipped.
            if (fileName.lastIndexOf(".") > 0) {
                deContext.moveSharedPreferencesFrom(ceContext, fileName.substring(0, fileName.lastIndexOf(".")));
            }
        }
    }

    /**
     * 迁移文件
     */
    private static void migrateFiles(Context deContext, Context ceContext) {
        migrateFiles(deContext, ceContext, "vcode");
    }

    private static void migrateFiles(Context deContext, Context ceContext, String dirName) {
        LogUtil.d(TAG, "migrateFiles " + dirName);
        // The source is files/<dirName> in credential-protected storage. The destination is the
        // same name under the device-protected files directory.
        File ceSystemFile = new File(ceContext.getFilesDir(), dirName);
        if (!ceSystemFile.exists()) {
            LogUtil.i(TAG, "migrateFiles has no " + dirName + " files");
            return;
        }

        // 获取所有文件列表
        File ce = ceSystemFile;
        List<File> files = FileUtil.listAllFiles(ce, null);
        if (files == null || files.size() <= 0) {
            LogUtil.i(TAG, "migrateFiles " + dirName + " file list is null or empty");
            return;
        }

        File de = new File(deContext.getFilesDir(), dirName);
        if (!de.exists()) {
            de.mkdirs();
        }

        for (File oldFile : files) {
            // Each target is placed directly under the destination directory, keyed by file name
            // alone.
            final File newFile = new File(de, oldFile.getName());
            LogUtil.d(TAG, "Migrating " + oldFile + " to " + newFile);
            try {
                // A null result from copyFile2 becomes an IOException, so it takes the same logged
                // per-file failure path. The loop then continues with the next file, and the
                // source file is kept.
                if (FileUtil.copyFile2(oldFile, newFile) == null) {
                    throw new IOException("copy failed");
                }
                FileUtil.copyPermissions(oldFile, newFile);
                // The source is deleted only after the copy and the permission copy succeed. A
                // failed delete is only logged, which leaves the file in both places.
                if (!oldFile.delete()) {
                    LogUtil.e(TAG, "Failed to clean up " + oldFile);
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "Failed to migrate " + oldFile + ": " + e);
            }
        }
    }

    /**
     * 迁移数据库
     */
    private static void migrateDatabases(Context deContext, Context ceContext) {
        if (!DirectBootUtil.isDirectBootSupported()) {
            return;
        }

        LogUtil.d(TAG, "migrateDatabases ");
        String[] dbs = ceContext.databaseList();
        if (dbs == null || dbs.length <= 0) {
            LogUtil.i(TAG, "migrateDatabases database list is null or empty");
            return;
        }

        for (String dbName : dbs) {
            LogUtil.d(TAG, "DB" + dbName);
            // Only these two database names are moved; any other database stays in
            // credential-protected storage.
            if ("VCodeSingleEvent.db".equals(dbName) || "VCodeTraceEvent.db".equals(dbName)) {
                deContext.moveDatabaseFrom(ceContext, dbName);
            }
        }
    }
}
