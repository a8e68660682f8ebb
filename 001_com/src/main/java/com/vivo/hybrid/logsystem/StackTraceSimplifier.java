/*
 * Turns stack-trace text into compact forms. simplifyStackTrace joins every line with "&" and cuts
 * each "at" frame down to the bare method name. formatThrowable and formatThrowableDetailed return
 * a throwable's trace line by line and can drop its second and third lines. All three go through
 * filterStackTrace, which reads the text one line at a time and picks the output mode from its
 * flags.
 */
package com.vivo.hybrid.logsystem;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 化简异常堆栈：去掉调用帧括号中的内容，并用"&"连接各行。
 */
class StackTraceSimplifier {

    /**
     * Whitespace is required after "at", so a message line that starts with a word like "attempt"
     * is kept whole.
     */
    private static final Pattern AT_PREFIX_PATTERN = Pattern.compile("^[ \t]*at[ \t]+");
    private static final Pattern PARENTHESIS_SUFFIX_PATTERN = Pattern.compile("\\([^\\(\\)]*\\)$");
    private static final Pattern GREEDY_PARENTHESIS_PATTERN = Pattern.compile("\\(.*\\)$");

    /**
     * These are zero-based positions, so skipping drops the second and third lines of the trace.
     */
    private static final int[] SKIP_LINE_INDICES = new int[]{1, 2};


    /**
     * Example: "java.lang.RuntimeException: boom\n\tat a.B.run(B.java:10)" becomes
     * "java.lang.RuntimeException: boom&a.B.run". Null or empty input gives null.
     */
    public static String simplifyStackTrace(String rawStack) {
        if (TextUtils.isEmpty(rawStack)) return null;

        String simple = filterStackTrace(rawStack, false, true);
        return simple;
    }

    private static String formatStackLine(String rawStackLine, String headPadding, String linealter) {
        Matcher matchPrefix = AT_PREFIX_PATTERN.matcher(rawStackLine);
        if (matchPrefix.find()) {
            // remove the parameter part in the parathesis
            String simpleStackLine = stripArguments(rawStackLine.substring(matchPrefix.end()));
            return headPadding + simpleStackLine + linealter;
        } else {
            return rawStackLine + linealter;
        }
    }

    /**
     * With mode true, each line is formatted and followed by "&", and the final "&" is trimmed.
     * With mode false, lines are kept verbatim, each followed by a newline, including the last. If
     * an IOException occurs, the result stays an empty string.
     */
    private static String filterStackTrace(String preStackTrace, boolean needRemoveLastLine, boolean mode) {
        int lineNum = 0;
        String result = "";
        final StringBuilder buf = new StringBuilder(60);
        try (BufferedReader reader = new BufferedReader(new StringReader(preStackTrace))) {
            String line;
            do {
                line = reader.readLine();
                if (line == null) {
                    break;
                }

                if (!needRemoveLastLine || !isSkippedLine(lineNum)) {
                    if (mode) {
                        buf.append(formatStackLine(line, "", "&"));
                    } else {
                        buf.append(line);
                        buf.append('\n');
                    }
                }
                lineNum++;
            } while (line != null);

            result = buf.toString();
            if (!TextUtils.isEmpty(result) && result.endsWith("&")) {
                result = result.substring(0, result.length() - "&".length());
            }
        } catch (IOException ignored) {
        }

        return result;
    }

    public static String formatThrowable(Throwable e, boolean removeLastLine) {
        if (e == null) {
            return null;
        }
        String stackTrace = Log.getStackTraceString(e);
        return filterStackTrace(stackTrace, removeLastLine, false);
    }

    private static boolean isSkippedLine(int pos) {
        for (int skipLineIndex : SKIP_LINE_INDICES) {
            if (skipLineIndex == pos) {
                return true;
            }
        }
        return false;
    }

    /**
     * First tries a trailing group with no inner parentheses, then falls back to cutting from the
     * first "(" when the text ends in ")". For "run(Unknown Source (x))" the first pattern fails
     * and the fallback leaves "run". Text that doesn't end in ")" comes back unchanged.
     */
    private static String stripArguments(String methodIdentifier) {
        Matcher match = PARENTHESIS_SUFFIX_PATTERN.matcher(methodIdentifier);
        if (match.find()) {
            methodIdentifier = methodIdentifier.substring(0, match.start());
        } else {
            match = GREEDY_PARENTHESIS_PATTERN.matcher(methodIdentifier);
            if (match.find()) {
                methodIdentifier = methodIdentifier.substring(0, match.start());
            }
        }
        return methodIdentifier;
    }

    /**
     * Processes the trace exactly like formatThrowable: passing true drops the trace's second and
     * third lines.
     */
    public static String formatThrowableDetailed(Throwable ex, boolean removeFrameworkTrace) {
        if (ex == null) {
            return null;
        }
        String stackTrace = Log.getStackTraceString(ex);
        return filterStackTrace(stackTrace, removeFrameworkTrace, false);
    }
}
