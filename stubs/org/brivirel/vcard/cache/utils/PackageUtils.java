package org.brivirel.vcard.cache.utils;

import android.content.Context;

import org.brivirel.common.utils.FileUtils;
import org.brivirel.vcard.cache.CacheException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the card engine's PackageUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class PackageUtils {
    private static final String CERT = "META-INF/CERT";

    private PackageUtils() {
    }

    /**
     * Checks the archive's certificate against the one stored in signatureFile, and stores it on
     * first install. 101: not a signed package; 109: the certificate differs from the stored one.
     */
    public static void verify(Context context, File archive, File signatureFile) throws CacheException {
        byte[] cert = readEntry(archive, CERT);
        if (cert == null) {
            throw new CacheException(101, archive + " is not signed");
        }
        if (signatureFile.exists()) {
            byte[] stored;
            try {
                stored = SignatureStore.load(signatureFile);
            } catch (IOException e) {
                throw new CacheException(201, "can not read " + signatureFile, e);
            }
            if (!Arrays.equals(stored, cert)) {
                throw new CacheException(109, "certificate of " + archive + " does not match");
            }
            return;
        }
        File parent = signatureFile.getParentFile();
        if (parent != null) {
            FileUtils.mkdirs(parent);
        }
        try (FileOutputStream out = new FileOutputStream(signatureFile)) {
            out.write(cert);
        } catch (IOException e) {
            throw new CacheException(103, "can not save " + signatureFile, e);
        }
    }

    private static byte[] readEntry(File archive, String name) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(archive))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (name.equals(entry.getName())) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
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
        }
    }
}
