/*
 * Reads the signing certificates of an APK by opening it as a JAR, reading its AndroidManifest.xml
 * entry to the end so the JAR verifier attaches that entry's certificates, and turning each
 * certificate's encoded bytes into an Android Signature. Failures while opening or reading are
 * logged and become a null result, not an exception.
 */
package com.vivo.seckeysdk.utils;

import android.content.pm.Signature;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class CertificateUtils {
    /**
     * Returns the certificates the JAR verifier recorded for one entry, or null when reading
     * fails. The bytes read into the 1 KB buffer are thrown away, because only the side effect of
     * reading matters.
     */
    private static Certificate[] readEntryCertificates(JarFile jarFile, JarEntry jarEntry) {
        InputStream inputStream = null;
        try {
            byte[] buffer = new byte[1024];
            inputStream = new BufferedInputStream(jarFile.getInputStream(jarEntry));
            // The entry must be read completely before its certificates are available
            while (inputStream.read(buffer, 0, buffer.length) != -1) {
            }
            return jarEntry != null ? jarEntry.getCertificates() : null;
        } catch (IOException | RuntimeException e) {
            SecurityLogger.logError("SecurityKey", "Exception reading " + jarEntry.getName() + " in " + jarFile.getName() + e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns one Signature per certificate on the manifest entry. Returns null on any failure
     * while opening or reading the file, or when no certificates are found.
     */
    public static Signature[] getSignatures(String apkPath) {
        JarFile jarFile = null;
        Certificate[] certificates;
        try {
            jarFile = new JarFile(apkPath);
            certificates = readEntryCertificates(jarFile, jarFile.getJarEntry("AndroidManifest.xml"));
        } catch (Exception exception) {
            SecurityLogger.logError("SecurityKey", "Exception reading " + apkPath + "," + exception.getMessage());
            exception.printStackTrace();
            certificates = null;
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A null array and an empty array are both treated as unsigned.
        if (certificates == null || certificates.length <= 0) {
            SecurityLogger.logError("SecurityKey", "Package " + apkPath + " has no certificates; ignoring!");
            return null;
        }
        int length = certificates.length;
        Signature[] signatures = new Signature[certificates.length];
        // A certificate that fails to encode leaves a null slot at its index instead of shortening
        // the array, so callers may get null elements.
        for (int i = 0; i < length; i++) {
            try {
                signatures[i] = new Signature(certificates[i].getEncoded());
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
        }
        return signatures;
    }
}
