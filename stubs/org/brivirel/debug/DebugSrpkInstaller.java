package org.brivirel.debug;

import android.content.Context;
import android.net.Uri;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheException;
import org.brivirel.cache.CacheStorage;
import org.brivirel.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the quick-app engine's debug installer (the engine is not in the tree and no
 * registry serves it): copies the package behind the uri into the cache's archive and installs it.
 */
public class DebugSrpkInstaller {
    /** 0 on success, else the install's error code (100: the package can't be read). */
    public static int installPackage(Context context, String pkg, Uri uri) {
        File archive = Cache.getArchiveFile(context, pkg);
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null || !FileUtils.saveToFile(in, archive)) {
                return 100;
            }
            CacheStorage.getInstance(context).install(pkg, archive.getPath());
            return 0;
        } catch (IOException e) {
            return 100;
        } catch (CacheException e) {
            return e.getErrorCode();
        } finally {
            FileUtils.closeQuietly(in);
            archive.delete();
        }
    }
}
