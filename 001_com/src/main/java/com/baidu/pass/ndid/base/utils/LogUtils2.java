package com.baidu.pass.ndid.base.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils2 {

    public static void d(String tag, Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            sb.append(msg).append(' ');
        }
        Log.d(tag, sb.toString().trim());
    }

    public static void e(Throwable e) {
        Log.e("SAPI", Log.getStackTraceString(e));
    }
}
