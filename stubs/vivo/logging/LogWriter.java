package vivo.logging;

import android.util.Log;

/**
 * Stand-in for the ROM framework's log writer {@code vivo.logging.LogWriter} (a platform add-on
 * that no registry serves): each call goes to {@link android.util.Log}.
 */
public final class LogWriter {

    private LogWriter() {
    }

    public static int verbose(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public static int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int error(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }
}
