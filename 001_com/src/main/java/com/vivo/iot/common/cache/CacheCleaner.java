/*
 * Empties app storage directories by deleting the direct children of each one; clearAll runs every
 * built-in clear in turn, then clears any extra paths given.
 */
package com.vivo.iot.common.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheCleaner {
    public static void clearCache(Context context) {
        File file = context.getCacheDir();
        deleteChildren(file);
    }

    public static void clearDatabases(Context context) {

        // The databases path is derived from the files path by replacing every "files" substring
        // with "databases"; clearSharedPrefs does the same with "shared_prefs".
        File dir = new File(context.getFilesDir().getPath().replace("files", "databases"));
        deleteChildren(dir);
    }

    public static void clearSharedPrefs(Context context) {

        File dir = new File(context.getFilesDir().getPath().replace("files", "shared_prefs"));
        deleteChildren(dir);
    }

    public static void clearFiles(Context context) {
        deleteChildren(context.getFilesDir());
    }

    public static void clearExternalCache(Context context) {
        // Skipped unless external storage is mounted; getExternalCacheDir can still return null,
        // which deleteChildren ignores.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    public static void clearDirectory(String path) {
        deleteChildren(new File(path));
    }

    public static void clearAll(Context context, String... dirs) {
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFiles(context);
        if (dirs == null)
            return;

        for (String dir : dirs) {
            clearDirectory(dir);
        }

    }

    private static void deleteChildren(File dir) {

        // Null, missing or non-directory targets return without error.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;

        File[] files = dir.listFiles();
        if (files != null) {
            for (File file :files){
                // Only direct children are removed and each result is ignored; File.delete returns
                // false for a non-empty subdirectory, so it stays with its contents.
                file.delete();
            }
        }
    }
}
