package com.iflytek.speechsdk.pro;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 资源文件拷贝与删除
 */
public class AssetCopier {

    public static boolean copyAssetFile(Context context, String destPath, String assetPath) {
        File dest = new File(destPath);
        File dir = dest.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (Exception e) {
            DebugLog.logError("AssetCopier", "copy " + assetPath + " failed: " + e);
            return false;
        }
    }

    public static boolean delete(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child.getPath());
                }
            }
        }
        return file.delete();
    }
}
