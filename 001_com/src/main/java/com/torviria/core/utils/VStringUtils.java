/*
 * Small static helpers for strings, boxed values, int bit flags and right-to-left detection on a
 * TextView. Most accept null and return a fallback instead of throwing. isEmpty also treats blank
 * text and the literal "null" as empty, and format and equalNoNull build on that rule.
 */
package com.torviria.core.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * 字符串操作工具包
 */
public class VStringUtils {


    /**
     * 空字符串
     */
    public static final String EMPTY = "";

    public static final String UNKNOWN = "unknown";

    /**
     * 判断是否为空字符串
     *
     * @param str 字符串
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty, but the "null" check is exact, so " null " is not
        // empty.
        return str == null || str.trim().isEmpty() || "null".equals(str);
    }


    /**
     * 忽略大小写判断字符串是否包含指定子字符串
     *
     * @param source 字符串
     * @param target 要判断的子字符串
     */
    public static boolean containsIgnoreCase(String source, String target) {
        // Both sides are lowercased with the default locale before the substring test; a null on
        // either side gives false.
        return source != null && target != null && source.toLowerCase().contains(target.toLowerCase());
    }

    /**
     * 得到对象类型的简化名称
     *
     * @param obj 对象
     * @return 返回对象的名字
     */
    public static String getObjectSimpleName(Object obj) {
        if (obj == null) {
            return null;
        }
        return obj.getClass().getSimpleName();
    }

    /**
     * 把对象转换成String，如果传入的对象为空的话则返回空串
     *
     * @param obj 对象
     */
    public static String toString(Object obj) {
        // null becomes the empty string; any other object uses its own toString.
        return Objects.toString(obj, EMPTY);
    }

    /**
     * 执行boolean安全拆箱
     *
     * @param value 布尔值
     */
    public static boolean safeUnbox(Boolean value) {
        if (value == null) {
            return false;
        }
        return value;
    }

    /**
     * 执行安全拆箱
     *
     * @param value        一个对象
     * @param defaultValue 默认值
     * @return 返回拆箱后的值
     */
    public static int safeUnboxInteger(Object value, int defaultValue) {
        // Only an actual Integer qualifies; a Long or a numeric String returns defaultValue.
        if (value instanceof Integer) {
            return (int) value;
        }
        return defaultValue;
    }


    /**
     * 执行安全拆箱
     *
     * @param value        一个对象值
     * @param defaultValue 默认值
     * @return 返回拆箱后的值
     */
    public static float safeUnboxFloat(Object value, float defaultValue) {
        // Same rule here: a Double such as 1.5 is not a Float and returns defaultValue.
        if (value instanceof Float) {
            return (float) value;
        }
        return defaultValue;
    }


    /**
     * 执行安全拆箱
     *
     * @param value        一个对象值
     * @param defaultValue 默认值
     * @return 返回拆箱后的值
     */
    public static boolean safeUnboxBoolean(Object value, boolean defaultValue) {
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return defaultValue;
    }

    /**
     * 解析字符串为Int
     *
     * @param value 字符串
     * @return 返回字符串对应的值如果不能转换则返回0
     */
    public static int parseInt(String value) {
        return parseInt(value, 0);
    }


    /**
     * 解析字符串为Int
     *
     * @param value        字符串
     * @param defaultValue 默认值
     * @return 返回字符串对应的值如果不能转换则返回默认值
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            // Any exception, including the one thrown for null, returns defaultValue; whitespace
            // is not trimmed, so " 12" also falls back.
            return Integer.parseInt(value);
        } catch (Exception ignored) {

        }
        return defaultValue;
    }


    /**
     * 字符串格式化
     *
     * @param value 格式字符串
     */
    public static String format(String value, Object... objects) {
        // Blank, null or "null" format strings are returned unchanged; otherwise String.format
        // uses the default locale and throws on a bad pattern.
        if (isEmpty(value)) {
            return value;
        }

        return String.format(value, objects);
    }


    /**
     * 解析字符串为 float
     *
     * @param value 字符串
     */
    public static float parseFloat(String value) {
        return parseFloat(value, 0F);
    }


    /**
     * 解析字符串为 float
     *
     * @param value        字符串
     * @param defaultValue 默认值
     */
    public static float parseFloat(String value, float defaultValue) {
        try {
            // A null or unparsable value is caught here and returns defaultValue.
            return Float.parseFloat(value);
        } catch (Exception ignored) {

        }
        return defaultValue;
    }

    public static int length(final String value) {
        return value == null ? 0 : value.length();
    }

    /**
     * 是否从右到左
     *
     * @param v tv
     */
    public static boolean isTextRtl(TextView v) {
        if (v == null) {
            return false;
        }
        //先判断系统语言是否为从右到左
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_RTL) {
            return false;
        }
        //再判断文本首字符的方向
        byte b = 0;
        CharSequence des = v.getText();
        if (des != null && des.length() > 0) {
            b = Character.getDirectionality(des.charAt(0));
        }

        // Only the first character decides: text starting with a Latin letter or a digit returns
        // false even in an RTL locale.
        switch (b) {
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 2个都不为空，且一样
     */
    public static boolean equalNoNull(String opinion1, String opinion2) {
        // Two values that isEmpty calls empty never match, e.g. two "null" strings give false;
        // otherwise it is plain equals, with a null first argument giving false.
        if (isEmpty(opinion1) && isEmpty(opinion2)) {
            return false;
        }

        return (opinion1 != null && opinion1.equals(opinion2));
    }


    /**
     * 判断两个字符串是否相等
     *
     * @param opinion1 字符串1
     * @param opinion2 字符串2
     */
    public static boolean equals(String opinion1, String opinion2) {
        // Unlike equalNoNull, two nulls are equal here, while "" and null are not.
        if (opinion1 == null && opinion2 == null) {
            return true;
        }

        return (opinion1 != null && opinion1.equals(opinion2));
    }


    /**
     * Removal runs first, so bits present in both masks end up set; e.g. flags 0b0110, deleted
     * 0b0010 and new 0b1000 give 0b1100.
     */
    public static int replaceFlag(int flags, int deletedFlag, int newFlag) {
        flags = removeFlag(flags, deletedFlag);
        flags = addFlag(flags, newFlag);
        return flags;
    }

    private static Pattern patternHasNumber;

    /**
     * 判断字符串中是否存在数字
     *
     * @param m 字符串
     */
    public static boolean hasNumber(CharSequence m) {
        // The pattern is compiled on first use and cached in the static field; find succeeds on
        // any ASCII digit anywhere in the text.
        if (patternHasNumber == null) {
            patternHasNumber = Pattern.compile("\\d");
        }
        return patternHasNumber.matcher(m).find();
    }

    public static int addFlag(int flags, int flag) {
        flags = flags | flag;
        return flags;
    }


    /**
     * 是否含有标记
     */
    public static boolean hasFlag(int flags, int flag) {
        // All bits of flag must be set, so a flag of 0 always returns true.
        return ((flags & flag) == flag);
    }


    public static boolean isNumInAB(int value, int min, int max) {
        // An inverted range returns false rather than being swapped; both ends are inclusive.
        if (min > max) {
            return false;
        }

        return (value >= min && value <= max);
    }

    public static int removeFlag(int flags, int flag) {
        // Clears every bit of flag from flags and leaves the other bits unchanged.
        flags = flags & ~flag;
        return flags;
    }

}
