/*
 * Writes messages to the Android log through LogPrinter. Long messages are split into pieces of at
 * most 4000 bytes, and each piece is split into lines by the platform line separator. Debug output
 * is gated by three flags read once when the class loads, while info and error output is never
 * gated. An error can carry a throwable whose stack trace is appended, unless some cause in its
 * chain is an UnknownHostException.
 */
package com.vivo.push;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Arrays;

public class AppLog {
    private static String logTagPrefix = "";
    private static final boolean isEngBuild = "".equals(Build.TYPE);
    /**
     * Read once at class load, so later property changes do not affect logDebug.
     */
    private static boolean debugMode = SystemPropertyUtils.isDebugBuild();
    private static String debugPropertyKey = "debug.appdevcommcomp";
    /**
     * True only when the property holds exactly "1". A missing property, or a failed read, falls
     * back to "0" and gives false.
     */
    private static boolean appDevEnabled = "1".equals(
            SystemPropertyUtils.getPropertyWithDefault(debugPropertyKey, "0"));

    private static void markStart(int level, String tag) {
    }

    private static void markLevel(int priority, String tag, int level) {
    }

    /**
     * String.split treats the separator as a regular expression and drops trailing empty strings.
     * Each remaining line becomes its own log entry, and an empty message still prints one empty
     * line.
     */
    private static void writeLines(int priority, String tag, String msg) {
        String lineSep = System.getProperty("line.separator");
        for (String line : msg.split(lineSep)) {
            printLine(priority, tag, line);
        }
    }

    private static void printLine(int priority, String tag, String msg) {
        LogPrinter.println(priority, tag, msg);
    }

    private static void markEnd(int level, String tag) {
    }

    private static void markFlush(int priority, String tag) {
    }
    public static void logDebug(String tag, Object message) {
        // Passes when any one of the three flags is set. Otherwise it returns before the message
        // is converted to a string.
        if (!debugMode && !isEngBuild && !appDevEnabled) {
            return;
        }
        String messageStr = toDisplayString(message);
        writeChunked(Log.DEBUG, tag,messageStr);
    }

    public static void logInfo(String tag, String message) {
        writeChunked(Log.INFO, tag,message);
    }

    public static void logError(String tag, String message) {
        logErrorWithCause(tag, message, null);
    }


    public static void logErrorWithCause(String tag, String message, Throwable cause) {
        printLog(Log.ERROR, tag, message, cause);
    }

    /**
     * Both message and cause give "message : trace", and a cause alone gives the trace. A null
     * message with a cause chain holding an UnknownHostException gets an empty trace, so the
     * placeholder text is written instead.
     */
    public static void printLog(int level, String tag, String message, Throwable cause) {
        if (cause != null && message != null) {
            message = message + " : " + getStackTraceString(cause);
        } else if (cause != null && message == null) {
            message = getStackTraceString(cause);
        }

        writeChunked(level,tag, TextUtils.isEmpty(message) ? "Empty/NULL log message" : message);
    }

    /**
     * Length is measured in bytes of the platform default charset, not in chars. Example: a
     * 9000-byte message becomes chunks at offsets 0, 4000 and 8000, with sizes 4000, 4000 and
     * 1000.
     */
    private static void writeChunked(int priority, String tag, String fullMessage) {
        String fullTag = logTagPrefix +"-"+ tag;

        markStart(priority, fullTag);
        markLevel(priority, fullTag, 2);

        byte[] msgBytes = fullMessage.getBytes();
        int maxLen = 4000;
        int totalLen = msgBytes.length;

        if (totalLen <= maxLen) {
            markFlush(priority, fullTag);
            writeLines(priority, fullTag, fullMessage);
            markEnd(priority, fullTag);
        } else {
            markFlush(priority, fullTag);
            int offset = 0;

            while (offset < totalLen) {
                int remaining = totalLen - offset;
                // Using the remaining count for the last chunk keeps new String from reading past
                // the end of msgBytes.
                int chunkSize = Math.min(remaining, maxLen);

                String chunk = new String(msgBytes, offset, chunkSize);
                writeLines(priority, fullTag, chunk);

                // The offset advances by the full maximum even after a short last chunk. The loop
                // still ends, because offset then reaches or passes totalLen.
                offset += maxLen;
            }
            markEnd(priority, fullTag);
        }
    }

    private static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }

        // Walks the whole cause chain, so an UnknownHostException wrapped at any depth suppresses
        // the trace.
        Throwable cause = t;
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
            cause = cause.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Primitive arrays are not Object[], so each needs its own Arrays.toString overload. Object
     * arrays use deepToString, which prints the contents of nested arrays. Example: new int[]{1,
     * 2} gives "[1, 2]".
     */
    private static String toDisplayString(Object value) {
        if (value == null) {
            return "null";
        }
        if (!value.getClass().isArray()) {
            return String.valueOf(value);
        }

        if (value instanceof boolean[]) {
            return Arrays.toString((boolean[]) value);
        }
        if (value instanceof byte[]) {
            return Arrays.toString((byte[]) value);
        }
        if (value instanceof char[]) {
            return Arrays.toString((char[]) value);
        }
        if (value instanceof short[]) {
            return Arrays.toString((short[]) value);
        }
        if (value instanceof int[]) {
            return Arrays.toString((int[]) value);
        }
        if (value instanceof long[]) {
            return Arrays.toString((long[]) value);
        }
        if (value instanceof float[]) {
            return Arrays.toString((float[]) value);
        }
        if (value instanceof double[]) {
            return Arrays.toString((double[]) value);
        }
        if (value instanceof Object[]) {
            return Arrays.deepToString((Object[]) value);
        }

        return "Couldn't find a correct type for the object";
    }
}
