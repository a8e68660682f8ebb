package vivo.a;

/**
 * Log calls of this package, written through {@link vivo.log.VLog2}.
 */
public final class AgentLog {
    private AgentLog() {
    }

    public static void verbose(String tag, String msg) {
        vivo.log.VLog2.verbose(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        vivo.log.VLog2.verbose(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        vivo.log.VLog2.debug(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        vivo.log.VLog2.debug(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        vivo.log.VLog2.info(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        vivo.log.VLog2.info(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        vivo.log.VLog2.warn(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        vivo.log.VLog2.warn(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        vivo.log.VLog2.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        vivo.log.VLog2.error(tag, msg, tr);
    }
}
