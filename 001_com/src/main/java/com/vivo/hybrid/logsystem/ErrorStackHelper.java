/*
 * Renders a Throwable's printed stack trace, taken from StatisticsUtils.getStackTrace, as text for
 * error reports in one of two forms. Both forms are produced by removeNoMeaningMsg, which reads
 * the trace line by line. The full form keeps each line followed by a newline and can drop the
 * second and third lines. The compact form strips each frame's leading "at" and its trailing
 * parenthesised position, then joins the lines with '&'.
 */
package com.vivo.hybrid.logsystem;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brivirel.common.utils.StatisticsUtils;

class ErrorStackHelper {
    private static final Pattern PREFIX_PATTERN = Pattern.compile("^[ \t]*at[ \t]+");
    /**
     * Matches a final parenthesised group with no parentheses inside, e.g. "(B.java:10)". When
     * that fails, SUFFIX_PATTERN_2 cuts greedily from the first '(' to a ')' at line end, so
     * "m(a(b))" becomes "m".
     */
    private static final Pattern SUFFIX_PATTERN = Pattern.compile("\\([^\\(\\)]*\\)$");
    private static final Pattern SUFFIX_PATTERN_2 = Pattern.compile("\\(.*\\)$");
    /**
     * These are zero-based line indexes, so removal drops the second and third lines and keeps the
     * first line, which holds the exception header.
     */
    private static final int[] REMOVE_LINES = { 1, 2 };

    /**
     * 格式化异常，获取异常堆栈，可移除部分行。
     * 
     * @see StatisticsUtils#getStackTrace(Throwable)
     * 
     * @param e           异常
     * @param removeLines 是否移除部分行
     * @return 格式化后的堆栈
     */
    public static String formatException(final Throwable e, boolean removeLines) {
        if (e == null) {
            return null;
        }
        final String content = StatisticsUtils.getStackTrace(e);
        return removeNoMeaningMsg(content, removeLines, false);
    }

    /**
     * 格式化异常. 与{@link #formatException(Throwable, boolean)}类似.
     * 
     * @see #formatException(Throwable, boolean)
     */
    public static String formatExceptionWithLine(final Throwable e, boolean removeLines) {
        if (e == null) {
            return null;
        }
        final String content = StatisticsUtils.getStackTrace(e);
        return removeNoMeaningMsg(content, removeLines, false);
    }

    /**
     * 格式化异常消息：去除每行开头的at及结尾括号内容，并以&连接各行
     * 
     * @param input 原始堆栈
     */
    public static String formatExceptionMsg(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        // Produces the compact form: "E: boom\n\tat a.B.c(B.java:1)" becomes "E: boom&a.B.c". Null
        // or empty input gives null.
        return removeNoMeaningMsg(input, false, true);
    }

    /**
     * @param originalStacks 原始堆栈
     * @param removeLines    是否移除部分行
     * @param sampleLog      是否转为以&连接的精简格式
     * @return 处理后的堆栈
     */
    private static String removeNoMeaningMsg(String originalStacks, boolean removeLines, boolean sampleLog) {
        String resultStatus = "";
        StringBuilder builder = new StringBuilder(60);
        try (BufferedReader lineReader = new BufferedReader(new StringReader(originalStacks))) {
            int index = 0;
            String line;
            while ((line = lineReader.readLine()) != null) {
                // index counts every line read, whether removed or kept, so the values in
                // REMOVE_LINES always refer to positions in the original text.
                if (removeLines && shouldRemoveLine(index)) {
                    index++;
                    continue;
                }
                if (sampleLog) {
                    builder.append(handleLine(line, "", "&"));
                } else {
                    builder.append(line);
                    builder.append('\n');
                }
                index++;
            }
            resultStatus = builder.toString();
            // Strips only the '&' added after the final compact line. Full-form output ends in
            // '\n' and is left as it is.
            if (!TextUtils.isEmpty(resultStatus) && resultStatus.endsWith("&")) {
                resultStatus = resultStatus.substring(0, resultStatus.length() - 1);
            }
        } catch (IOException ignored) {
        }
        // If the reader throws IOException, the initial empty string is returned.
        return resultStatus;
    }

    private static String handleLine(String line, String prefix, String suffix) {
        Matcher m = PREFIX_PATTERN.matcher(line);
        if (m.find()) {
            return prefix + handleSuffix(line.substring(m.end())) + suffix;
        }
        return line + suffix;
    }

    private static String handleSuffix(String suffix) {
        Matcher m = SUFFIX_PATTERN.matcher(suffix);
        if (m.find()) {
            return suffix.substring(0, m.start());
        }
        m = SUFFIX_PATTERN_2.matcher(suffix);
        return m.find() ? suffix.substring(0, m.start()) : suffix;
    }

    private static boolean shouldRemoveLine(int line) {
        for (int l : REMOVE_LINES) {
            if (l == line) {
                return true;
            }
        }
        return false;
    }
}
