package com.vivo.ic.dm;

import android.net.Uri;

/**
 * The downloads table: where its rows live and how their status codes read.
 */
public final class Downloads {

    public static final class Impl {
        /** Rows of this app's downloads; a download's row is this with its id appended. */
        public static final Uri CONTENT_URI = Uri.parse("content://com.vivo.ic.dm.downloads/my_downloads");

        /** 4xx and 5xx are final errors; 1xx are pending or running, 2xx success. */
        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }
    }
}
