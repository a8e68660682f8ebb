/*
 * Treats a file as an image when it exists, is not a directory, and its last dot-suffix matches
 * one of six extensions, ignoring case.
 */
package com.vivo.aisdk.support;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 图片文件工具类
 */
public final class ImageFileUtils {
    private static final String[] imageSuffixes = new String[]{
            ".jpeg", ".jpg", ".png", ".webp", ".gif", ".bmp"};
    private static final List<String> imageSuffixList = Arrays.asList(imageSuffixes);

    /**
     * 获取文件扩展名
     */
    public static String getExtension(File file) {
        if (file.isDirectory()) return "";
        String name = file.getName();
        final int lastIndex = name.lastIndexOf(".");
        // The extension keeps its dot and starts at the last dot: "a.tar.GZ" gives ".GZ", and a
        // name without a dot gives "".
        return lastIndex >= 0 ? name.substring(lastIndex) : "";
    }

    /**
     * 判断是否为图像类型的文件
     */
    public static boolean isImageFile(File file) {
        if (!file.exists() || file.isDirectory()) return false;
        // Lower-casing lets "photo.JPG" match ".jpg"; the file content is never examined.
        String extension = getExtension(file).toLowerCase();
        return imageSuffixList.contains(extension);
    }
}
