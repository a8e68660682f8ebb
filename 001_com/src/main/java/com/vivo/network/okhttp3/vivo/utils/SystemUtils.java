/*
 * Static helpers for reading Android system properties, writing and reading files, turning a
 * stream into text and extracting a zip archive into a folder. getSystemProperties reads
 * properties through reflection, and ProductInfo builds its fallback chains on it. isMtkDevice,
 * isQcomDevice and getVivoModelName call SystemProperties directly. Each file helper opens and
 * closes its own streams. Most of them report failure through a false or partial result and a
 * printed stack trace, but readTextFile lets IOException propagate.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.os.SystemProperties;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SystemUtils {
    private static final String TAG = "ProxySystemUtils";

    private static Method mSystemPropertiesGetMethod = null;

    private static String mStringValue;

    /**
     * The one-argument get is looked up again on every call, overwriting the Method field. A null
     * or empty value, or any reflection failure, yields defaultValue, so an unset key cannot be
     * told apart from one set to empty.
     */
    public static String getSystemProperties(String key, String defaultValue) {
        String stringValue = null;
        try {
            Class<?> systemProperties;
            systemProperties = Class.forName("android.os.SystemProperties");
            mSystemPropertiesGetMethod = systemProperties.getMethod("get", new Class[] { String.class });
            stringValue = (String) mSystemPropertiesGetMethod.invoke(null, key);
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "ClassNotFoundException, e is " + e);
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception, e is " + e);
        }
        if (TextUtils.isEmpty(stringValue)) {
            stringValue = defaultValue;
        }
        return stringValue;
    }

    /**
     * Replaces any existing content of fileName with fileData. Returns false if opening or writing
     * throws; a failure while closing is only printed and leaves the result true.
     */
    public static boolean writeFileData(byte[] fileData, String fileName) {
        /* write data to file */
        FileOutputStream fileOutputStream = null;
        boolean result = true;
        try {
            File fileWrite = new File(fileName);
            fileOutputStream = new FileOutputStream(fileWrite);
            fileOutputStream.write(fileData);
            fileOutputStream.flush();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds the text line by line and replaces every line ending with a space or a newline,
     * including after the last line: "a\nb" with useSpaces gives "a b ". It decodes with the
     * platform default charset. The stream is always closed, and an IOException partway through
     * returns the text gathered so far.
     */
    public static String convertStreamToString(InputStream is, boolean useSpaces) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                if (useSpaces) {
                    sb.append(line + " ");
                } else {
                    sb.append(line + "\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Returns true only when every extracted entry produced a non-empty file, and true for an
     * archive with no entries. Any IOException makes it return false.
     */
    public static boolean unZipFolder(String zipFilePath, String unZipFolderPath) {
        boolean result = false;
        ZipInputStream inZip = null;
        FileOutputStream out = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(zipFilePath));
            // entries resolving outside this folder are skipped
            String destinationPath = new File(unZipFolderPath).getCanonicalPath() + File.separator;
            // false as soon as one extracted file turns out empty
            boolean allFilesWritten = true;
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Drops the trailing '/' of a directory entry name, so "res/" becomes "res".
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(unZipFolderPath + File.separator + szName);
                    // Canonical paths resolve "..", so an entry such as "../x" ends up outside
                    // destinationPath and is skipped. The trailing separator on destinationPath
                    // stops a sibling such as "/data/out2" from matching "/data/out".
                    if (!folder.getCanonicalPath().startsWith(destinationPath)) {
                        continue;
                    }
                    folder.mkdirs();
                } else {
                    File file = new File(unZipFolderPath + File.separator + szName);
                    if (!file.getCanonicalPath().startsWith(destinationPath)) {
                        continue;
                    }
                    file.createNewFile();
                    out = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    int size = 0;
                    while ((len = inZip.read(buffer)) != -1) {
                        size += len;
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    if (size == 0) {
                        allFilesWritten = false;
                    }
                    out.close();
                    // Setting out to null after closing it keeps the finally block from closing
                    // the same stream a second time; inZip is handled the same way below.
                    out = null;
                }
            }
            inZip.close();
            inZip = null;
            return allFilesWritten;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * linesToSkip acts as a byte count here. A positive n returns the first n bytes, plus ellipsis
     * if more remain. A negative n returns the last -n bytes, with ellipsis in front if earlier
     * bytes were dropped. Zero returns the whole file. Bytes are decoded with the platform default
     * charset, both streams are closed on every path, and IOException goes to the caller.
     */
    public static String readTextFile(File file, int linesToSkip, String ellipsis) throws IOException {
        InputStream input = new FileInputStream(file);
        InputStream bis = new BufferedInputStream(input);
        try {
            long size = file.length();
            // True for a negative count, or for zero when file.length() reports 0 or less; every
            // other case takes the single-read path below.
            if (linesToSkip <= 0 && (size <= 0 || linesToSkip != 0)) {
                if (linesToSkip < 0) {
                    /*
                     * Two buffers are used as a ring: each read fills one buffer, and at the end
                     * the partial last read is merged into the previous full buffer with array
                     * copies so that only the tail of the file is returned.
                     */
                    byte[] curData = null;
                    byte[] lastData = null;
                    boolean wrapped = false;
                    while (true) {
                        boolean rolled = true;
                        if (curData != null)
                            wrapped = true;

                        // Allocate the new space only when no buffer can be reused.
                        if (curData == null)
                            curData = new byte[-linesToSkip];

                        int len = bis.read(curData);

                        // If we ran out of data, return what we have
                        if (len != curData.length) {
                            if (lastData == null && len <= 0) {
                                return "";
                            }
                            if (lastData == null) {
                                return new String(curData, 0, len);
                            }
                            if (len > 0) {
                                // Trace with -4 on a 10-byte file: A holds bytes 0-3, then B holds
                                // 4-7, then a third read puts bytes 8-9 into A with len 2. These
                                // copies shift B to hold bytes 6-7 and append 8-9, so the result
                                // is ellipsis plus bytes 6-9.
                                System.arraycopy(lastData, len, lastData, 0, lastData.length - len);
                                System.arraycopy(curData, 0, lastData, lastData.length - len, len);
                            } else {
                                // End of file right after a full buffer: a file of exactly -n
                                // bytes still has wrapped false and gets no ellipsis, while a
                                // longer file has wrapped true and gets one.
                                rolled = wrapped;
                            }
                            return ellipsis != null && rolled
                                    ? ellipsis + new String(lastData) : new String(lastData);
                        }

                        // Swap to work on old data
                        byte[] temp = lastData;
                        lastData = curData;
                        curData = temp;
                    }
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int read = 0;
                    byte[] buf = new byte[1024];
                    do {
                        read = bis.read(buf);
                        if (read > 0)
                            baos.write(buf, 0, read);
                    } while (read == 1024);
                    return baos.toString();
                }
            }

            // Zero, or a limit above the file size, becomes the file size; for example, 100 on a
            // 10-byte file becomes 10.
            if (size > 0 && (linesToSkip == 0 || size < linesToSkip))
                linesToSkip = (int) size;

            // One spare byte shows whether more data follows. With a limit of 4 on a 10-byte file,
            // 5 bytes are read, len 5 exceeds 4, and the first 4 bytes plus ellipsis are returned.
            byte[] data = new byte[linesToSkip + 1];
            int len = bis.read(data);
            return len <= 0 ? "" : len <= linesToSkip ? new String(data, 0, len) : ellipsis == null ? new String(data, 0, linesToSkip)
                    : new String(data, 0, linesToSkip) + ellipsis;
        } finally {
            bis.close();
            input.close();
        }
    }

    public static boolean isMtkDevice() {
        // The solution property is compared exactly, so a lowercase value does not match;
        // isQcomDevice works the same way.
        return "MTK".equals(SystemProperties.get("ro.vivo.product.solution"));
    }

    public static boolean isQcomDevice() {
        return "QCOM".equals(SystemProperties.get("ro.vivo.product.solution"));
    }

    private static final byte[] LOCK = new byte[0];

    private static String mModelName;

    private static String mPackageNameVersion;

    private static final String SELL_COUNTRY = "ro.product.customize.bbk";

    private static final String SELL_COUNTRY_O = "ro.product.country.region";

    private static String mSellCountry;

    private static String mUfsid = "";

    public static String getVivoModelName() {
        return SystemProperties.get("ro.vivo.product.model");
    }
}
