package com.vivo.mediacache;

import com.vivo.mediabase.LogEx;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps the cache root under its size: while the video folders beside the one being cached are
 * larger together than the limit, the least recently modified ones are deleted.
 */
public final class CacheTrimmer {
    private static final String TAG = "CacheTrimmer";
    private static final CacheTrimmer INSTANCE = new CacheTrimmer();

    public static CacheTrimmer getInstance() {
        return INSTANCE;
    }

    public synchronized void trimCache(File saveDir, long maxSize) {
        File root = saveDir != null ? saveDir.getParentFile() : null;
        File[] dirs = root != null ? root.listFiles() : null;
        if (dirs == null) {
            return;
        }
        long total = 0;
        for (File dir : dirs) {
            total += sizeOf(dir);
        }
        if (total <= maxSize) {
            return;
        }
        Arrays.sort(dirs, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File dir : dirs) {
            if (total <= maxSize) {
                break;
            }
            if (dir.equals(saveDir)) {
                continue;
            }
            long size = sizeOf(dir);
            if (delete(dir)) {
                total -= size;
                LogEx.i(TAG, "trimCache deleted " + dir + ", size=" + size);
            }
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
