package com.vivo.vipc.databus.utils;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the ROM data bus SDK's helper (com.vivo.vipc.databus; no registry serves it);
 * only the check the vipc database helper calls before it opens its database.
 */
public final class BusUtil {

    private BusUtil() {
    }

    /** Warns when the database is about to be opened on the main thread. */
    public static void checkIoError(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w("BusUtil", "database io on the main thread: " + context.getPackageName());
        }
    }
}
