/*
 * Helpers for the app's file work: resolving locale-specific asset paths, turning files into
 * shareable URIs, copying, reading, writing and deleting files, and saving camera snapshots. Asset
 * lookup runs from getAssetPath through getAssetFolderName to assetExists, which picks the locale
 * folder or falls back to en_US. Copying runs from copyFile through copyFileContents to
 * copyStreamToFile, and each layer narrows failures to a log line plus a null or false result. A
 * snapshot is first written as a PNG by saveCameraSnapshot, then handed to the media store by
 * saveCameraSnapshotToPhotos. Apart from saveStringToFile, none of the methods serialize access to
 * the same file.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils2 {
    // 获取Asset文件的路径，com.vivo.vhome/zh_CN/xxx.xxx
    public static String getAssetPath(Context context, String fileName) {
        // A null context or empty name yields "" instead of a path. Otherwise the result is
        // relative to the asset root: the fixed root folder, then the chosen locale folder, then
        // the file name.
        if (context != null && !TextUtils.isEmpty(fileName)) {
            String assetFolder = getAssetFolderName(context, fileName);
            String assetPath = "com.vivo.vhome" + File.separator + assetFolder + File.separator + fileName;
            if (VHomeLog.debugBuild) {
                VHomeLog.logInfo("FileUtils", "assstPath: " + assetPath);
            }
            return assetPath;
        }
        return "";
    }

    private static String getAssetFolderName(Context context, String fileName) {
        // Locale.toString() can carry script or variant suffixes (for example "zh_CN_#Hans"),
        // which is why the checks below test with contains rather than equals.
        String assetFolderName = context.getResources().getConfiguration().locale.toString();
        if (VHomeLog.debugBuild) {
            VHomeLog.logVerbose("FileUtils", "assetFolderName: " + assetFolderName);
        }
        // When OsUtils2's device check is false, any locale string containing zh_CN or zh_HK is
        // reduced to exactly that folder name. When it is true, the raw locale string is used as
        // the folder name unchanged.
        if (!OsUtils2.isVivoDevice()) {
            if (assetFolderName.contains("zh_CN")) {
                assetFolderName = "zh_CN";
            } else if (assetFolderName.contains("zh_HK")) {
                assetFolderName = "zh_HK";
            }
        }
        // If the locale folder does not hold this file, en_US is returned without checking that
        // en_US holds it either.
        if (assetExists(context, assetFolderName, fileName)) {
            return assetFolderName;
        }
        return "en_US";
    }

    public static boolean assetExists(Context context, String path, String fileName) {
        AssetManager am = context.getAssets();
        if (am != null && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(fileName)) {
            try {
                // The match is an exact name among the folder's direct entries only. An
                // IOException while listing counts as "not found".
                String[] assetFiles = am.list("com.vivo.vhome/" + path);
                for (String item : assetFiles) {
                    if (fileName.equals(item)) {
                        return true;
                    }
                }
            } catch (IOException e) {
                // ignore...
            }
        }
        return false;
    }

    public static Uri getFileUriFromPath(Context context, String path) {
        Uri result = null;
        if (Build.VERSION.SDK_INT >= 24) {
            result = FileProvider.getUriForFile(context, "com.vivo.vhome.file", new File(path));
        } else {
            result = Uri.fromFile(new File(path));
        }
        return result;
    }

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, "com.vivo.vhome.file", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Returns null only for an empty source path or a missing source. The result of
     * copyFileContents is not checked, so a returned File means the destination path was prepared,
     * not that bytes were copied.
     */
    public static File copyFile(String srcFilePath, String destFilePath) {
        if (TextUtils.isEmpty(srcFilePath)) {
            VHomeLog.logError("FileUtils", "[copyFile] srcFilePath is empty " + srcFilePath);
            return null;
        }
        File srcFile = new File(srcFilePath);
        if (!srcFile.exists()) {
            VHomeLog.logError("FileUtils", "[copyFile] srcFile is not exist " + srcFilePath);
            return null;
        }
        File destFile = new File(destFilePath);
        File destFileParent = destFile.getParentFile();
        if (!destFileParent.exists()) {
            destFileParent.mkdirs();
        }
        // A failure to pre-create the file is only logged. copyStreamToFile deletes and reopens
        // the destination anyway.
        if (!destFile.exists()) {
            try {
                destFile.createNewFile();
            } catch (IOException e) {
                VHomeLog.logError("FileUtils", "createNewFile fail, " + e);
            }
        }
        copyFileContents(srcFile, destFile);
        return destFile;
    }

    /**
     * Opens the source, delegates the copy, and closes the source in finally. An IOException from
     * opening, copying or closing all give false.
     */
    public static boolean copyFileContents(File srcFile, File destFile) {
        boolean isSuccess;
        try {
            InputStream input = new FileInputStream(srcFile);
            try {
                isSuccess = copyStreamToFile(input, destFile);
            } finally {
                input.close();
            }
        } catch (IOException e) {
            VHomeLog.logError("FileUtils", "[copyFile] e " + e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * The caller keeps ownership of inputStream, which is read to the end but never closed here.
     * An existing destination is deleted first, so its content is replaced rather than appended
     * to.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File destFile) {
        try {
            if (destFile.exists()) {
                destFile.delete();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(destFile);
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read() returns -1. For example, a 10000-byte
                // source takes writes of 4096, 4096 and 1808 bytes.
                while (true) {
                    int n = inputStream.read(buffer);
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                }
            } catch (Throwable th) {
                // On a failure mid-copy, the partial data is still flushed, synced and closed
                // before rethrowing. The outer catch turns an IOException into false, while other
                // throwables propagate to the caller.
                if (out != null) {
                    out.flush();
                    try {
                        out.getFD().sync();
                    } catch (IOException e) {
                        VHomeLog.logError("FileUtils", "[copyToFile] e1 " + e);
                    }
                    out.close();
                }
                throw th;
            }
            // The flush and the file-descriptor sync push the data to storage before close. A sync
            // failure is logged but still counts as success.
            out.flush();
            try {
                out.getFD().sync();
            } catch (IOException e2) {
                VHomeLog.logError("FileUtils", "[copyToFile] e1 " + e2);
            }
            out.close();
            return true;
        } catch (IOException e3) {
            VHomeLog.logError("FileUtils", "[copyToFile] e2 " + e3);
            return false;
        }
    }

    /**
     * The static synchronized modifier serializes all calls on the class, so two threads cannot
     * interleave writes through this method. Empty content or path returns false without touching
     * the disk.
     */
    public static synchronized boolean saveStringToFile(String content, String filePath) {
        boolean isSave = false;
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(filePath)) {
            VHomeLog.logError("FileUtils", "[saveStringToFile] content is empty, or filePath is empty");
        } else {
            BufferedReader br = null;
            BufferedWriter bw = null;
            try {
                File file = new File(filePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                br = new BufferedReader(new StringReader(content));
                // FileWriter truncates any existing file and encodes with the platform default
                // charset. The content is copied through a 1024-character buffer.
                bw = new BufferedWriter(new FileWriter(file));
                char[] buffer = new char[1024];
                while (true) {
                    int size = br.read(buffer);
                    if (size < 0) {
                        break;
                    }
                    bw.write(buffer, 0, size);
                }
                bw.flush();
                isSave = true;
            } catch (Exception ex) {
                VHomeLog.logError("FileUtils", "[saveStringToFile] ex " + ex);
            } finally {
                IoUtils.closeQuietly(bw);
                IoUtils.closeQuietly(br);
            }
        }
        return isSave;
    }

    /**
     * Returns null for an empty path, a missing file or any read error. An existing empty file
     * gives "".
     */
    public static String getStringFromFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            VHomeLog.logInfo("FileUtils", "[getStringFromFile] filePath is empty");
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            VHomeLog.logInfo("FileUtils", "[getStringFromFile] file is not exist");
            return null;
        }
        FileInputStream fis = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis));
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    // Every line, including the last, gets System.lineSeparator() appended. So
                    // "a\r\nb" read on Android comes back as "a\nb\n".
                    sb.append(line + System.lineSeparator());
                } else {
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            VHomeLog.logError("FileUtils", "[getStringFromFile] ex " + e);
            return null;
        } finally {
            IoUtils.closeQuietly(fis);
            IoUtils.closeQuietly(reader);
        }
    }

    /**
     * Returns false both when the file is absent and when File.delete() fails.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            VHomeLog.logInfo("FileUtils", "[deleteFile] filePath is empty");
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            boolean isDeleted = file.delete();
            VHomeLog.logDebug("FileUtils", "[deleteFile] isDeleted = " + isDeleted + ", filePath=" + filePath);
            return isDeleted;
        }
        VHomeLog.logInfo("FileUtils", "[deleteFile] file is not exists");
        return false;
    }

    /**
     * Deletes every direct entry whose name starts with widgetIdStr, so prefix "12" also removes
     * "123_x". The result is true even if individual deletions fail. False means only bad
     * arguments, a missing directory or an empty directory.
     */
    public static boolean deleteWidgetFiles(String fileDir, String widgetIdStr) {
        if (TextUtils.isEmpty(widgetIdStr) || TextUtils.isEmpty(fileDir)) {
            VHomeLog.logError("FileUtils", "[deleteWidgetFiles] widgetIdPrefix is empty, or fileDir is empty");
            return false;
        }
        File dirFile = new File(fileDir);
        if (!dirFile.isDirectory()) {
            VHomeLog.logError("FileUtils", String.format("[deleteWidgetFiles] %s directory is not exist", dirFile.getAbsolutePath()));
            return false;
        }
        File[] fileArray = dirFile.listFiles();
        if (fileArray == null || fileArray.length <= 0) {
            VHomeLog.logError("FileUtils", String.format("[deleteWidgetFiles] %s directory has no file", dirFile.getAbsolutePath()));
            return false;
        }
        for (int i = 0; i < fileArray.length; i++) {
            File file = fileArray[i];
            if (file.getName().startsWith(widgetIdStr)) {
                boolean isDeleted = file.delete();
                VHomeLog.logDebug("FileUtils", String.format("[deleteWidgetFiles] isDeleted=%s, filePath=%s", Boolean.valueOf(isDeleted), file.getAbsolutePath()));
            }
        }
        return true;
    }

    /**
     * Always returns a new mutable list, which is empty for an empty or missing directory. Entries
     * are unsorted direct children, including subdirectories.
     */
    public static List<File> getWidgetDirFiles(String dir) {
        List<File> files = new ArrayList<>();
        if (TextUtils.isEmpty(dir)) {
            VHomeLog.logError("FileUtils", "[getWidgetDirFiles] dir is empty");
            return files;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            VHomeLog.logError("FileUtils", "[getWidgetDirFiles] dirFile is delete, or it is not a directory");
            return files;
        }
        files.addAll(Arrays.asList(dirFile.listFiles()));
        return files;
    }

    /**
     * A null bitmap returns quietly and nothing signals failure to the caller. An existing file is
     * deleted before writing.
     */
    public static void saveCameraSnapshot(Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            VHomeLog.logInfo("FileUtils", "[saveCameraSnapshotToCache] bitmap is null");
            return;
        }
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        VHomeLog.logDebug("FileUtils", "[saveCameraSnapshotToCache] filePath=" + file.getAbsolutePath());
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            VHomeLog.logError("FileUtils", "[saveCameraSnapshotToCache] ex " + e);
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Expects the file written by saveCameraSnapshot. Returns false for a null context, an empty
     * path, a missing file or a failed insert.
     */
    public static boolean saveCameraSnapshotToPhotos(Context context, String cacheImgPath) {
        if (context == null || TextUtils.isEmpty(cacheImgPath)) {
            VHomeLog.logError("FileUtils", "[saveCameraSnapshotToPhotos] context is null");
            return false;
        }
        File cacheImgFile = new File(cacheImgPath);
        if (!cacheImgFile.exists()) {
            VHomeLog.logError("FileUtils", "[saveCameraSnapshotToPhotos] cache image is not exists");
            return false;
        }
        VHomeLog.logDebug("FileUtils", "filePath=" + cacheImgFile.getAbsolutePath());
        try {
            // The title is the current epoch milliseconds plus ".jpg", so two inserts in the same
            // millisecond share a title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), cacheImgFile.getAbsolutePath(), (System.currentTimeMillis() + ".jpg"), (String) null);
        } catch (Exception ex) {
            VHomeLog.logError("FileUtils", "[saveCameraSnapshotToPhotos] ex " + ex);
            return false;
        }
        // Broadcasts a media-scan request for the cache file after the insert succeeds. The method
        // returns true without waiting for the scan.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(cacheImgFile));
        context.sendBroadcast(intent);
        return true;
    }

    /**
     * The target is parentDir and fileName joined with no separator, so parentDir needs a trailing
     * separator for the file to land inside it. Every exception is logged and swallowed.
     */
    public static void saveFile(byte[] bytes, String parentDir, String fileName) {
        try {
            File file = new File(parentDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            writeBytesToFile(new File(parentDir + fileName), bytes);
        } catch (Exception e) {
            VHomeLog.logError("FileUtils", "[saveFile], e = ", e);
        }
    }

    /**
     * Deletes and recreates the file so the write always starts empty. IOExceptions from creating
     * or opening the file reach the caller, while the stream is closed quietly.
     */
    public static void writeBytesToFile(File file, byte[] mBytes) throws IOException {
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bufferedOutputStream.write(mBytes);
            bufferedOutputStream.flush();
        } finally {
            IoUtils.closeQuietly(bufferedOutputStream);
        }
    }
}
