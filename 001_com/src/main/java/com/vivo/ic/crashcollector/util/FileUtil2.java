/*
 * Deletes files and directory trees and reports success as a boolean.
 */
package com.vivo.ic.crashcollector.util;

import java.io.File;

public class FileUtil2 {

    /**
     * Deletes the contents depth-first, stops at the first failure, then deletes the directory
     * itself; a missing path or a non-directory gives false. If listFiles returns null, true is
     * returned and the directory is left in place.
     */
    public static boolean deleteDirectory(String dirPath) {
        boolean isOk = true;
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    isOk = deleteFile(files[i].getAbsolutePath());
                    if (!isOk) {
                        break;
                    }
                } else {
                    isOk = deleteDirectory(files[i].getAbsolutePath());
                    if (!isOk) {
                        break;
                    }
                }
            }

            if (!isOk) {
                return false;
            }

            if (dirFile.delete()) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when the path isn't an existing regular file; otherwise the result of File.delete.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }
}
