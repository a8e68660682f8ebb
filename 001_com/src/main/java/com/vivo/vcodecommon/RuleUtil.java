/*
 * Holds the fixed limits and separators used across the tracker and small checks built on them:
 * log-tag construction, length bounds for module and event ids, data and file-size bounds, a
 * 24-hour start-time window, and parsing of "key:value&key:value" strings into a map. All methods
 * are static and keep no state.
 */
package com.vivo.vcodecommon;

import android.text.TextUtils;

import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.HashMap;

/**
 * 规则设置工具类.
 * 管理所有规则设置.
 */
public final class RuleUtil {
    /**
     * 字段分割符.
     */
    public static final String FIELD_SEPARATOR = "&";
    /**
     * key-value分割符.
     */
    public static final String KEY_VALUE_SEPARATOR = ":";

    /**
     * 分隔符.
     */
    public static final String SEPARATOR = "/";
    /**
     * 日志 tag 前缀.
     */
    public static final String PACKAGE_NAME_SUFFIX = "VCodeI";

    /**
     * 数据储存文件名.
     */
    public static final String FILES_ROOT_NAME = "vcode";

    /**
     * 数据储存文件最大包含数据.
     */
    public static final int FILE_DATA_LIMIT = 1024 * 512;
    /**
     * 数据储存文件最小包含数据.
     */
    public static final int FILE_DATA_MIN_LIMIT = 0;
    /**
     * 模块名长度最大值.
     */
    public static final int MODULE_ID_LEN_MAX = 10;
    /**
     * 模块名、事件名长度最小值.
     */
    public static final int ID_LEN_MIN = 2;
    /**
     * 事件名长度最大值.
     */
    public static final int EVENT_ID_LEN_MAX = 64;
    /**
     * 时间最大有效期.
     */
    public static final int INTERVAL_TIME = 24 * 60 * 60 * 1000;
    /**
     * 文本文件URI最大长度.
     */
    public static final int FILE_URI_LENGTH_LIMIT = 1000;

    /**
     * 是否允许联网.
     */
    public static final String METADATA_NAME_NET_CONNECT = "com.vivo.vcode.netConnect";

    /**
     * 模块id.
     */
    public static final String METADATA_NAME_MODULE_ID = "com.vivo.vcode.moduleId";

    private RuleUtil() {
    }

    /**
     * 生成日志 tag.
     *
     * @param cls 类
     * @return 日志 tag
     */
    public static String genTag(Class<?> cls) {
        // e.g. DeviceUtil.class gives "VCodeI/DeviceUtil".
        return StringUtil.concat(PACKAGE_NAME_SUFFIX, SEPARATOR, cls.getSimpleName());
    }

    /**
     * 生成日志 tag.
     *
     * @param tag tag
     * @return 日志 tag
     */
    public static String genTag(String tag) {
        return StringUtil.concat(PACKAGE_NAME_SUFFIX, SEPARATOR, tag);
    }

    /**
     * 生成日志 tag.
     *
     * @param cls 类
     * @param tag tag
     * @return 日志 tag
     */
    public static String genTag(Class<?> cls, String tag) {
        // e.g. DeviceUtil.class with "sim" gives "VCodeI/DeviceUtil/sim".
        return StringUtil.concat(PACKAGE_NAME_SUFFIX, SEPARATOR, cls.getSimpleName(),
                SEPARATOR, tag);
    }

    /**
     * 合法ModuleId.
     *
     * @param moduleId moduleId
     * @return 合法moduleId
     */
    public static boolean isLegalModuleId(String moduleId) {
        // The length must lie in 2..10 inclusive, so "ab" passes, an 11-character id fails and
        // null fails.
        return moduleId != null && moduleId.length() <= MODULE_ID_LEN_MAX && moduleId.length() >= ID_LEN_MIN;
    }

    /**
     * 合法eventId.
     *
     * @param eventId eventId
     * @return 合法eventId
     */
    public static boolean isLegalEventId(String eventId) {
        // Same lower bound of 2 with an upper bound of 64 characters.
        return eventId != null && eventId.length() <= EVENT_ID_LEN_MAX && eventId.length() >= ID_LEN_MIN;
    }


    /**
     * 合法DataSize.
     *
     * @param fileData fileData
     * @param dataSize dataSize
     * @return 合法fileData
     */
    public static boolean isLegalDataSize(byte[] fileData, int dataSize) {
        // The buffer's length must equal the declared size, and that size must lie in 1..524288
        // bytes.
        return fileData != null && fileData.length == dataSize && isLegalFileSize(dataSize);
    }

    /**
     * 合法日志文件，用于文件路径合法性校验.
     *
     * @param fileUri 文件路径
     * @return 合法目录
     */
    public static boolean isLegalFileUri(String fileUri) {
        // The URI must be non-empty and strictly shorter than 1000 characters: 999 passes, 1000
        // fails.
        return !TextUtils.isEmpty(fileUri) && fileUri.length() < FILE_URI_LENGTH_LIMIT;
    }

    /**
     * 合法StartTime.
     *
     * @param startTime startTime
     * @return 合法startTime
     */
    public static boolean isLegalStartTime(long startTime) {
        long timeNow = System.currentTimeMillis();
        // Future start times are rejected; a past one is legal when it is at most 86,400,000 ms
        // old, so exactly 24 hours earlier passes and one millisecond more fails.
        if (startTime <= timeNow) {
            return (timeNow - startTime <= INTERVAL_TIME);
        }
        return false;
    }

    /**
     * 将字段按固定格式转换成键值对形式.
     *
     * @param tag    tag
     * @param extras 需要解析的字段，例 key1:value1&key2:value2
     * @return 键值对
     */
    public static HashMap<String, String> toMap(String tag, String extras) {
        // Only null input gives null; an empty string gives an empty map because its single empty
        // item is skipped.
        if (extras == null) {
            return null;
        }
        // split takes a regular expression, but "&" and ":" match themselves literally there, and
        // split drops trailing empty pieces.
        String[] items = extras.split(FIELD_SEPARATOR);
        HashMap<String, String> map = new HashMap<>(items.length);
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                String[] arr = item.split(KEY_VALUE_SEPARATOR);
                // Each item must split into exactly two parts: "c:3:4" gives three and "b:" gives
                // one, so both are logged and skipped. Tracing "a:1&b:&c:3:4&&d:2" gives {a=1,
                // d=2}, and the empty item between && is skipped without a log.
                if (arr.length != 2) {
                    LogUtil.e(tag == null ? "unknow" : tag, "toMap error, skip for field ->" + item);
                } else {
                    String key = arr[0];
                    String value = arr[1];
                    // e.g. ":1" splits to ["", "1"], so its empty key is logged and the item is
                    // skipped.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        LogUtil.e(tag == null ? "unknow" : tag, "toMap error, skip for field ->" + item);
                    } else {
                        // A repeated key keeps the last value seen.
                        map.put(key, value);
                    }
                }
            }
        }
        return map;
    }

    /**
     * 合法日志文件.
     */
    public static boolean isLegalFileSize(int fileSize) {
        // 0 is excluded and 524288 included, so a file of one byte up to 512 KiB passes.
        return fileSize > FILE_DATA_MIN_LIMIT && fileSize <= FILE_DATA_LIMIT;
    }
}
