package vivo.logging;

/**
 * Log calls of this package, written through {@link vivo.log.VLog2}.
 */
public final class LogPrinter {
    private LogPrinter() {
    }

    public static void log(String tag, String msg) {
        vivo.log.VLog2.debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        vivo.log.VLog2.debug(tag, msg, tr);
    }
}
