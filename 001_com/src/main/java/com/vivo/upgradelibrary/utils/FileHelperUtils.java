package com.vivo.upgradelibrary.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.io.File;

public final class FileHelperUtils {
    private FileHelperUtils() {
    }

    public static boolean isLocalFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean deleteFile(String path) {
        if (!isLocalFileExists(path)) {
            return false;
        }
        LogPrinter.print("FileHelperUtils", "deleteFile:", path);
        return new File(path).delete();
    }
}
