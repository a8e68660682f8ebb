/*
 * Keeps first-seen times since boot in a private preferences file, reads them back, and hashes
 * files; isWritable defers to StorageHelper.
 */
package com.vivo.upgrade.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.vivo.upgrade.library.core.StorageHelper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class StorageUtils {
    private static final String RECORDS = "vivo_upgrade_records";

    private StorageUtils() {
    }

    public static boolean isWritable() {
        return StorageHelper.isAvailable();
    }

    /** Stamps st1 and st2 with the time since boot, once: stamps already there are kept. */
    public static void initRecords(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE);
        // elapsedRealtime restarts at each boot, so a stamp kept from before a reboot can be
        // larger than a later reading.
        long now = SystemClock.elapsedRealtime();
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("st1")) {
            editor.putLong("st1", now);
        }
        if (!prefs.contains("st2")) {
            editor.putLong("st2", now);
        }
        // One editor holds both writes. apply makes them visible in memory at once but writes to
        // disk asynchronously.
        editor.apply();
    }

    /**
     * def is an int widened to long, so a default beyond the int range can't be passed.
     */
    public static long getLong(Context context, String key, int def) {
        return context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE).getLong(key, def);
    }

    /** The file's SHA-256 in lower-case hex; "" when it can't be read. */
    public static String sha256(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask stops sign extension, so a byte of -1 prints as ff; two digits per byte
                // give 64 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
