/*
 * Copies an APK asset, either a single file or a whole directory tree, to a path on disk, using
 * the Context supplied by KookongSDK.
 */
package com.hzy.tvmao.offline;

import android.content.Context;
import android.text.TextUtils;

import com.hzy.tvmao.KookongSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {
    private static Context getContext() {
        return KookongSDK.getContext();
    }

    public static boolean copyAssets(String assetName, String outName) {
        Context context = getContext();

        // The parent directory is cut at the last separator in outName, and this step is outside
        // the try; with no separator, lastIndexOf gives -1 and substring throws to the caller.
        File dirFile = new File(outName.substring(0, outName.lastIndexOf(File.separator)));
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        try {
            String[] files = context.getAssets().list(assetName);
            // An asset name that lists no entries is treated as a single file, while a directory's
            // entries are copied one by one through recursion.
            if (files.length <= 0) {
                InputStream is = context.getAssets().open(assetName);
                FileOutputStream fos = new FileOutputStream(new File(outName));
                byte[] buffer = new byte[1024];
                int count;
                // Copies 1024 bytes at a time until read returns -1.
                do {
                    count = is.read(buffer);
                    if (count == -1) break;
                    fos.write(buffer, 0, count);
                } while (true);
                fos.flush();
                is.close();
                fos.close();

                return true;
            }

            File file = new File(outName);
            file.mkdirs();
            String prefix = assetName;
            // The root asset name "" gets no slash, so its children are opened by their bare
            // names.
            if (!TextUtils.isEmpty(prefix)) {
                prefix = prefix + "/";
            }
            // Each child's return value is ignored, so the directory case returns true even when a
            // child copy returns false.
            for (String file2 : files) {
                copyAssets(prefix + file2,
                        outName + "/" + file2);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
