package vivo.log;

/**
 * Log calls of this package, written through {@link vivo.log.VLog2}.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        vivo.log.VLog2.debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        vivo.log.VLog2.debug(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        vivo.log.VLog2.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        vivo.log.VLog2.error(tag, msg, tr);
    }
}
