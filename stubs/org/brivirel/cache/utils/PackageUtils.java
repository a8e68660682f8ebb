package org.brivirel.cache.utils;

import android.content.Context;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheException;
import org.brivirel.cache.CacheStorage;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.Runtime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the quick-app engine's PackageUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class PackageUtils {
    private static final String MANIFEST = "manifest.json";
    private static final String CERT = "META-INF/CERT";

    private PackageUtils() {
    }

    /** The manifest of a package archive, or null when it has none. */
    public static AppInfo getAppInfo(String archivePath) {
        byte[] manifest = readEntry(new File(archivePath), MANIFEST);
        return manifest == null ? null : AppInfo.parse(new String(manifest, java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Whether the installed app has its app.js. */
    public static boolean hasAppJs(String pkg) {
        Context context = Runtime.getInstance().getContext();
        Cache cache = context == null ? null : CacheStorage.getInstance(context).getCache(pkg);
        return cache != null && new File(cache.getResourceDir(), "app.js").exists();
    }

    /**
     * Checks the archive's certificate against the one stored for the package, and stores it on
     * first install. 101: not a signed package; 109: the certificate differs from the stored one.
     */
    public static void verify(Context context, File archive, File signatureFile, String pkg) throws CacheException {
        byte[] cert = readEntry(archive, CERT);
        if (cert == null) {
            throw new CacheException(101, "package " + pkg + " is not signed");
        }
        if (signatureFile.exists()) {
            byte[] stored = null;
            try {
                stored = SignatureStore.load(signatureFile);
            } catch (IOException e) {
                // An unreadable stored certificate matches no package.
            }
            if (!Arrays.equals(stored, cert)) {
                throw new CacheException(109, "certificate of " + pkg + " does not match");
            }
            return;
        }
        File parent = signatureFile.getParentFile();
        if (parent != null) {
            FileUtils.mkdirs(parent);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(signatureFile);
            out.write(cert);
        } catch (IOException e) {
            throw new CacheException(103, "can not save the certificate of " + pkg, e);
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    private static byte[] readEntry(File archive, String name) {
        InputStream file = null;
        try {
            file = new FileInputStream(archive);
            ZipInputStream in = new ZipInputStream(file);
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (name.equals(entry.getName())) {
                    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    return bytes.toByteArray();
                }
            }
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            FileUtils.closeQuietly(file);
        }
    }
}
