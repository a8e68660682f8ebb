package com.vivo.ic.dm;

import android.content.Context;

import java.io.File;

/**
 * Makes sure a download of known size fits on the storage before any byte is written.
 */
class FilePreallocator {

    /** Fails with 198 (insufficient space) when the folder of path holds less than totalBytes. */
    static void preallocate(Context context, String path, long totalBytes) throws StopRequestException {
        if (path == null || totalBytes <= 0) {
            return;
        }
        File dir = new File(path).getAbsoluteFile().getParentFile();
        if (dir != null && dir.exists() && dir.getUsableSpace() < totalBytes) {
            throw new StopRequestException(198, "insufficient space for " + totalBytes + " bytes in " + dir);
        }
    }
}
