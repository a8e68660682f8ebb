/*
 * Rate-limits an operation per id using a counter and a window start kept in PushPreferences. Each
 * call either records the operation and returns 0, or returns 1001 without recording it once the
 * count has reached the id's maximum.
 */
package com.vivo.push.util;

import com.vivo.push.model.OperateInfo;

/**
 * 操作限制工具类
 */
public final class OperateLimitUtils {
    public static int checkOperateLimit(OperateInfo operateInfo) {
        int result;
        PushPreferences instance = PushPreferences.getInstance();
        int id = operateInfo.getId();
        long currentTimeMillis = System.currentTimeMillis();
        int count = instance.getInt("com.vivo.push_preferences.operate." + id + "OPERATE_COUNT", 0);
        long startTime = instance.getLong("com.vivo.push_preferences.operate." + id + "START_TIME", 0L);
        // 超过一天或时间异常时重新开始计数
        if (currentTimeMillis - startTime > 86400000 || currentTimeMillis - startTime < 0) {
            instance.putLong("com.vivo.push_preferences.operate." + id + "START_TIME", System.currentTimeMillis());
            instance.putInt("com.vivo.push_preferences.operate." + id + "OPERATE_COUNT", 1);
            result = 0;
        } else if (count < operateInfo.getMaxCount()) {
            instance.putInt("com.vivo.push_preferences.operate." + id + "OPERATE_COUNT", count + 1);
            result = 0;
        } else {
            result = 1001;
        }
        return result;
    }
}
