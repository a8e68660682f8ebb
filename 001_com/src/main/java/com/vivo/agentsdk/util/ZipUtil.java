package com.vivo.agentsdk.util;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Unpacks zip files, such as the downloaded TTS voices.
 */
public class ZipUtil {

    /**
     * Extracts every entry of zipPath into destDir. A null or empty password opens a plain zip.
     */
    public static void unzip(String zipPath, String destDir, String password) throws ZipException {
        ZipFile zipFile = password == null || password.isEmpty()
                ? new ZipFile(zipPath) : new ZipFile(zipPath, password.toCharArray());
        zipFile.extractAll(destDir);
    }
}
