package com.vivo.agentsdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The agent's file helpers, under the names its callers use; the shared work is in FileUtil2.
 */
public class FileUtil extends FileUtil2 {

    public static void copyActorFromAssets(Context context, String filePathDir, String assetName, String newFileName) {
        copyAssetToDir(context, filePathDir, assetName, newFileName);
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static File getCurrentFile(String name, String suffix, File outputDir, Context context) {
        return createFile(name, suffix, outputDir, context);
    }

    public static String bytesToHexString(byte[] value) {
        return bytesToHex(value);
    }

    public static String format(String str) {
        return removeSpecialChars(str);
    }

    public static String formatLowCase(String str) {
        return removeSpecialCharsLowerCase(str);
    }

    public static String formatChinese(String str) {
        return keepChineseChars(str);
    }

    public static String readFile(String path) {
        List<String> lines = readFileByLines(path);
        return lines == null ? null : android.text.TextUtils.join("\n", lines);
    }

    public static ArrayList<String> readFileByLines(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ArrayList<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(reader);
        }
        return lines;
    }

    public static void writeFileByLines(List<String> lines, String path) throws IOException {
        BufferedWriter writer = new BufferedWriter(new FileWriter(path));
        try {
            for (String line : lines) {
                writer.write(line);
                writer.newLine();
            }
            writer.close();
        } finally {
            closeQuietly(writer);
        }
    }

    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return bytesToHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static void scanFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
