package com.vivo.aiarch.easyipc.reflect;

/**
 * Names the methods that led to the current call, for log lines.
 */
public final class CallerInfoHelper {
    private CallerInfoHelper() {
    }

    /**
     * The given number of frames above the caller of the method that calls this, as
     * "Class.method:line" separated by spaces.
     */
    public static String getCallers(int depth) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        // 0: getStackTrace, 1: getCallers, 2: the method asking, 3 and on: its callers.
        for (int i = 3; i < trace.length && i < 3 + depth; i++) {
            StackTraceElement e = trace[i];
            sb.append(e.getClassName()).append('.').append(e.getMethodName()).append(':')
                    .append(e.getLineNumber()).append(' ');
        }
        return sb.toString().trim();
    }
}
