package com.vivo.vhome.health.db;

import android.text.TextUtils;
import android.util.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 解析运动健康设备上报的字符串数据：测量时间、逗号分隔的数值列表，以及二进制值的编码
 */
public class DataParser2 {

    private DataParser2() {
    }

    /**
     * 测量时间转为毫秒：纯数字按时间戳（10位及以下为秒），否则按 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd
     */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String value = time.trim();
        if (value.matches("\\d+")) {
            long number = Long.parseLong(value);
            return value.length() <= 10 ? number * 1000 : number;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.ROOT).parse(value).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }

    public static int[] parseIntArray(String text) {
        String[] parts = split(text);
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = (int) parseNumber(parts[i]);
        }
        return values;
    }

    public static float[] parseFloatArray(String text) {
        String[] parts = split(text);
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = (float) parseNumber(parts[i]);
        }
        return values;
    }

    /**
     * 心率列表，0 表示该时刻无测量
     */
    public static int[] parseHeartRates(String text) {
        return parseIntArray(text);
    }

    public static String encodeBlob(byte[] value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value, Base64.NO_WRAP);
    }

    private static String[] split(String text) {
        if (TextUtils.isEmpty(text)) {
            return new String[0];
        }
        String value = text.trim();
        if (value.startsWith("[") && value.endsWith("]")) {
            value = value.substring(1, value.length() - 1);
        }
        if (value.trim().isEmpty()) {
            return new String[0];
        }
        return value.split(",");
    }

    private static double parseNumber(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
