/*
 * Static wrappers over android.util.Log that prefix each tag before logging and return Log's own
 * result; the class cannot be instantiated.
 */
package vivo.log;

import android.util.Log;

/**
 * 具体使用的API见{@link Log }
 */
public class VLog2 {

    /**
     * The priority constants repeat the values of android.util.Log, so they can be passed to
     * println or isLoggable directly.
     */
    public static final int VERBOSE = 2;

    public static final int DEBUG = 3;

    public static final int INFO = 4;

    public static final int WARN = 5;

    public static final int ERROR = 6;

    public static final int ASSERT = 7;

    private static final String TAG_PREFIX = "_V_";

    private VLog2() {}

    // Every tag written through this class carries the "_V_" prefix
    private static String prefixTag(String tag) {
        return TAG_PREFIX + tag;
    }

    /**
     * Each logging method returns whatever the matching Log call returns, for example the number
     * of bytes written.
     */
    public static int verbose(String tag, String msg) {
        return Log.v(prefixTag(tag), msg);
    }

    public static int verbose(String tag, String msg, Throwable tr) {
        return Log.v(prefixTag(tag), msg, tr);
    }

    public static int debug(String tag, String msg) {
        return Log.d(prefixTag(tag), msg);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return Log.d(prefixTag(tag), msg, tr);
    }

    public static int info(String tag, String msg) {
        return Log.i(prefixTag(tag), msg);
    }

    public static int info(String tag, String msg, Throwable tr) {
        return Log.i(prefixTag(tag), msg, tr);
    }

    public static int warn(String tag, String msg) {
        return Log.w(prefixTag(tag), msg);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return Log.w(prefixTag(tag), msg, tr);
    }

    /**
     * Overload without a message: Log builds the entry from the throwable alone.
     */
    public static int warn(String tag, Throwable tr) {
        return Log.w(prefixTag(tag), tr);
    }

    public static int error(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return Log.e(prefixTag(tag), msg, tr);
    }

    /**
     * The wtf variants pass through to Log.wtf with the prefixed tag, like the other levels.
     */
    public static int wtf(String tag, String msg) {
        return Log.wtf(prefixTag(tag), msg);
    }

    public static int wtf(String tag, String msg, Throwable tr) {
        return Log.wtf(prefixTag(tag), msg, tr);
    }

    public static int wtf(String tag, Throwable tr) {
        return Log.wtf(prefixTag(tag), tr);
    }

    /**
     * Unlike the logging methods, the tag is passed on as given, without the prefix.
     */
    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    /**
     * Passes straight through, with no tag involved.
     */
    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * Takes one of the priority constants above, for example WARN = 5, and logs the message at
     * that level under the prefixed tag.
     */
    public static int println(int priority, String tag, String msg) {
        return Log.println(priority, prefixTag(tag), msg);
    }
}
