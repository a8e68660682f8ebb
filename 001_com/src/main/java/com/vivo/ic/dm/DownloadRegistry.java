package com.vivo.ic.dm;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The ids being downloaded right now in this process, and the MIME type form they are stored in.
 */
public class DownloadRegistry {
    private static final Set<Long> sDownloading = new HashSet<>();

    public static synchronized boolean isDownloading(long id) {
        return sDownloading.contains(id);
    }

    public static synchronized void markDownloading(long id) {
        sDownloading.add(id);
    }

    public static synchronized void unmarkDownloading(long id) {
        sDownloading.remove(id);
    }

    /** "Text/HTML; charset=UTF-8" becomes "text/html"; null stays null. */
    public static String normalizeMimeType(String type) {
        if (type == null) {
            return null;
        }
        type = type.trim().toLowerCase(Locale.ROOT);
        int semicolon = type.indexOf(';');
        if (semicolon != -1) {
            type = type.substring(0, semicolon).trim();
        }
        return type;
    }
}
