/*
 * Builds descriptor strings of the form "fo|path|offset|length" for a resource. For a plain file
 * the path is the file itself with offset 0; for an asset or raw resource it is the APK path plus
 * the entry's offset and length inside the APK. Any failure gives null instead of an exception,
 * and join combines two descriptors with a semicolon.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;

import java.io.File;

public class ResourceUriBuilder {

    public enum SourceType {
        assets,
        res,
        path
    }

    /**
     * Neither part is checked, so a null part appears as the text "null" in the result.
     */
    public static String join(String pathA, String pathB) {
        return pathA + ";" + pathB;
    }

    /**
     * Only the path type reads the file system; every other type, including a null type, goes to
     * the APK descriptor branch.
     */
    public static String buildUri(Context context, SourceType type, String path) {
        String uri = null;
        if (type == SourceType.path) {
            uri = buildFileUri(path);
        } else {
            uri = buildDescriptorUri(context, type, path);
        }
        return uri;
    }

    // Describes a resource inside the APK as "fo|<apk path>|<offset>|<length>".
    private static String buildDescriptorUri(Context context, SourceType type, String path) {
        // An empty path or a missing context gives null before any resource is opened.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        // The asset or raw resource is stored inside this APK file, so the offset and length below
        // are measured within it.
        String apkPath = context.getPackageResourcePath();
        AssetFileDescriptor afd = null;
        try {
            long offset = 0;
            long len = 0;
            if (type == SourceType.assets) {
                // openFd works only for assets stored uncompressed; a compressed or missing asset
                // throws, which the catch turns into null.
                afd = context.getAssets().openFd(path);
                offset = afd.getStartOffset();
                len = afd.getLength();
            } else {
                // For any type other than assets the path must be a decimal resource id, for
                // example "2131099648"; text that does not parse throws and ends in null.
                int id = Integer.valueOf(path);
                afd = context.getResources().openRawResourceFd(id);
                offset = afd.getStartOffset();
                len = afd.getLength();
            }
            String desc = "fo" + "|" + apkPath + "|" + offset + "|" + len;
            return desc;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The offset and length are read before this close runs, so closing the descriptor
            // does not affect the returned string.
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * For a file on disk the descriptor covers the whole file, so the offset is always 0 and the
     * length is the file size.
     */
    private static String buildFileUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // A directory exists but is not a file, so it also gives null.
        if (!file.isFile()) {
            return null;
        }
        String fileDesc = "fo" + "|" + path + "|" + 0 + "|" + file.length();
        return fileDesc;
    }

}
