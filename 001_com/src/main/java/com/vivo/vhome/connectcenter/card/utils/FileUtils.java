/*
 * Writes byte content to files and deletes the files directly inside a directory, logging failures
 * through VPluginLog instead of throwing them. saveFile creates the parent folders, then hands off
 * to writeToFile, which replaces any existing file and closes its stream through closeSilently so
 * that a close failure never escapes.
 */
package com.vivo.vhome.connectcenter.card.utils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件管理工具类
 */
public class FileUtils {
    private static final String TAG = "FileUtils";


    /**
     * 删除文件夹中的所有文件
     * @param filePath 文件夹路径
     */
    public static void deleteDirFiles(String filePath) {
        File dir = new File(filePath);
        // A path that is missing or is a plain file does nothing and logs nothing.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    // Only direct children are removed; delete fails on a subdirectory that still
                    // has files, and its result is ignored, so nested content remains.
                    files[i].delete();
                }
            } else {
                VPluginLog.e(TAG, String.format("[deleteWidgetFiles] %s directory has no file", dir.getAbsolutePath()));
            }
        }
    }

    /**
     * 保存文件
     * @param content 文件内容
     * @param filePath 文件路径
     * @param fileName 文件名
     */
    public static void saveFile(byte[] content, String filePath, String fileName) {
        try {
            File fileBasePath = new File(filePath);
            if (!fileBasePath.exists()) {
                fileBasePath.mkdirs();
            }
            // The name is appended with no separator, so filePath must end with one, e.g. "/a/b/"
            // plus "c.png" gives "/a/b/c.png".
            File file = new File(filePath + fileName);
            writeToFile(file, content);
        } catch (Exception e) {
            VPluginLog.e(TAG, "[saveFile], e = ", e);
        }
    }

    private static void writeToFile(File file, byte[] content) throws IOException {
        // Deleting first means the new content fully replaces the old file, never mixes with it.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(file));
        try {
            outStream.write(content);
            outStream.flush();
        } finally {
            // Runs even when write or flush throws, so the file handle is released before the
            // IOException reaches saveFile.
            closeSilently(outStream);
        }
    }

    /**
     * 关闭资源
     * @param c 待关闭的资源
     * @return 是否成功
     */
    public static boolean closeSilently(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // Returns false only when close throws; a null argument counts as success.
                return false;
            }
        }
        return true;
    }

}
