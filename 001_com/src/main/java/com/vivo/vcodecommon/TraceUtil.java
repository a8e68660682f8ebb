package com.vivo.vcodecommon;

import android.os.Trace;

/**
 * Marks a section in the system trace; end closes the last begun section.
 */
public final class TraceUtil {
    private TraceUtil() {
    }

    public static void begin(String tag, String name) {
        Trace.beginSection(tag + ":" + name);
    }

    public static void end(String tag, String name) {
        Trace.endSection();
    }
}
