package vivo.log;

/**
 * Log calls of this package, written through {@link vivo.log.VLog2}.
 */
public final class c {
    private c() {
    }

    public static void a(String tag, String msg) {
        vivo.log.VLog2.verbose(tag, msg);
    }

    public static void a(String tag, String msg, Throwable tr) {
        vivo.log.VLog2.verbose(tag, msg, tr);
    }

    public static void b(String tag, String msg) {
        vivo.log.VLog2.debug(tag, msg);
    }

    public static void b(String tag, String msg, Throwable tr) {
        vivo.log.VLog2.debug(tag, msg, tr);
    }

    public static void c(String tag, String msg) {
        vivo.log.VLog2.info(tag, msg);
    }

    public static void c(String tag, String msg, Throwable tr) {
        vivo.log.VLog2.info(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        vivo.log.VLog2.warn(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        vivo.log.VLog2.warn(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        vivo.log.VLog2.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        vivo.log.VLog2.error(tag, msg, tr);
    }
}
