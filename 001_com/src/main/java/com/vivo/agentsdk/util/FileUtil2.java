/*
 * Static file and string helpers: copying an asset into a private app directory, creating a file
 * under a directory, hex-encoding bytes, and stripping punctuation or non-Chinese characters from
 * text. The file methods print and swallow their failures. Callers learn of them only from a null
 * result or the state of the file on disk.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil2 {
    public static String TAG = "FileUtil";

    /**
     * 将Asset目录下的文件拷贝到指定文件夹
     *
     * @param context     Context
     * @param filePathDir 文件目录 如files
     * @param assetName   assets 文件名
     * @param newFileName 新文件名称或路径
     */
    public static void copyAssetToDir(Context context, String filePathDir, String assetName, String newFileName) {
        // getDir creates the directory if it does not exist yet.
        File destDir = context.getDir(filePathDir, Context.MODE_PRIVATE);//获得目标文件目录
        File newFile = new File(destDir, newFileName);//创建文件
        // An existing file is not skipped. The FileOutputStream below truncates it, and the
        // asset's bytes replace its contents.
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //拷贝文件
        if (newFile.exists()) {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = context.getAssets().open(assetName);//打开asset下的文件
                os = new FileOutputStream(newFile);
                byte[] buffer = new byte[1024];//1k
                int length = 0;
                while ((length = is.read(buffer)) != -1) {//读取data流数据
                    os.write(buffer, 0, length);//向新文件写入数据
                }
            } catch (Exception e) {
                e.printStackTrace();
                // os is non-null only once the output is open. A failure while opening the asset
                // therefore leaves the file in place, and a failure during the copy deletes the
                // partial file. Setting os to null stops finally from closing it twice.
                if (os != null) {
                    // 拷贝中途失败，删除不完整的文件
                    closeQuietly(os);
                    os = null;
                    newFile.delete();
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();//关闭流
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A null argument does nothing, and any exception from close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    public static File createFile(String name, String suffix, File outputDir, Context context) {
        // Returns null for an empty name, a null directory, a directory that cannot be created, or
        // a path that exists but is not a directory.
        if (TextUtils.isEmpty(name) || outputDir == null) {
            return null;
        }
        if (!outputDir.exists()) {
            boolean success = outputDir.mkdirs();
            if (!success) {
                return null;
            }
        } else {
            if (!outputDir.isDirectory()) {
                return null;
            }
        }

        // The suffix is appended as is, so it must carry its own dot. For example, "log" plus
        // ".txt" gives log.txt, and a null suffix gives "lognull".
        File file = new File(outputDir, name + suffix);
        if (!file.exists()) {
            try {
                // If creation fails the File is still returned, so the returned file may not
                // exist.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static String bytesToHex(byte[] value) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input gives null, not an empty string.
        if (value == null || value.length <= 0) {
            return null;
        }

        for (int i = 0; i < value.length; i++) {
            // Masking reads each byte as unsigned, so -1 becomes 255 and "ff". Values below 16 get
            // a leading zero, so 10 becomes "0a".
            int v = value[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static String removeSpecialChars(String str) {
        if (str == null) return null;

        // A single character class covering ASCII and full-width punctuation plus the space.
        // Letters, digits and underscores are kept.
        String specialChars = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& ;*（）——+|{}【】‘；：”“’。，、？|-]";

        // 使用正则表达式删除所有匹配的字符
        String erasure = str.replaceAll(specialChars, "");

        return erasure;
    }

    public static String removeSpecialCharsLowerCase(String str) {
        if (str == null) return null;

        String specialChars = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& ;*（）——+|{}【】‘；：”“’。，、？|-]";

        // 使用正则表达式删除所有匹配的字符
        String erasure = str.replaceAll(specialChars, "");

        // Same removal as removeSpecialChars, then lower-cased using the default locale.
        return erasure.toLowerCase();
    }

    public static String keepChineseChars(String str) {
        if (str == null) return null;
        // Keeps only characters from U+4E00 to U+9FA5, the main CJK ideograph block, so Latin
        // letters, digits and all punctuation are dropped.
        return str.replaceAll("[^\u4E00-\u9FA5]", "");
    }
}
