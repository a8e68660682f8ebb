package com.vivo.hybrid.logsystem;

import static com.vivo.hybrid.logsystem.ParamsConstants.*;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.vivo.hybrid.utils.ImeiUtis;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Map;

class LogSystemThree {
    private static final String TAG = "LogSystemThree";
    private static final String LOG_FILE_START_TAG = "LOGSYSINFOBEGIN";
    private static final String LOG_FILE_LINE_START = "\u0001";
    private static final String LOG_FILE_APP_NAME_SUFFIX = ".eng";

    /**
     * 统计异常
     */
    static void transferException(Context context, Map<String, String> map, String stack) {
        LogUtils.i(TAG, "transferException");
        // 装载参数
        StringBuilder paramsBuilder = new StringBuilder(1024);
        paramsBuilder = achieveParamsLine(context, paramsBuilder, map);
        Time t = new Time();
        t.set(System.currentTimeMillis());
        String timeStr = t.format("%Y-%m-%d %H:%M:%S");
        StringBuilder logBuilder = paramsBuilder.append(timeStr).append("\n").append("versionName = ")
                .append(map.get(APP_VERSION_NAME)).append(" versionCode =").append(map.get(APP_VERSION_CODE)).append("\n")
                .append(stack).append("\n");
        Intent intent = new Intent();
        intent.setAction("com.evmerel.iqoo.appanalysis.services.LogUploadService");
        intent.putExtra("log", logBuilder.toString());
        intent.putExtra("process_name", map.get(RPK_PKG_NAME) + LOG_FILE_APP_NAME_SUFFIX);
        intent.setPackage(LOGSYSTEM_PKG_NAME);
        context.startService(intent);
    }

    private static StringBuilder achieveParamsLine(Context context, StringBuilder paramsLine, Map<String, String> map) {
        paramsLine.append(LOG_FILE_START_TAG).append(LOG_FILE_LINE_START).append(map.get(INTER_MODEL))
                .append(LOG_FILE_LINE_START).append(map.get(SYSTEM_VERSION)).append(LOG_FILE_LINE_START)
                .append(ImeiUtis.getImei(context)).append(LOG_FILE_LINE_START).append(map.get(EXC_TYPE))
                .append(LOG_FILE_LINE_START).append(map.get(MODEL_ID)).append(LOG_FILE_LINE_START)
                .append(map.get(APP_PROCESS)).append(LOG_FILE_LINE_START).append(map.get(APP_VERSION_NAME))
                .append(LOG_FILE_LINE_START).append(map.get(APP_VERSION_CODE)).append(LOG_FILE_LINE_START)
                .append(map.get(RPK_PKG_NAME)).append(LOG_FILE_LINE_START).append(map.get(RPK_PKG_VERSION))
                .append(LOG_FILE_LINE_START).append(map.get(RPK_PKG_VERSION_NAME)).append(LOG_FILE_LINE_START)
                .append(map.get(STACK_HASH)).append(LOG_FILE_LINE_START).append(map.get(CURPAGE))
                .append(LOG_FILE_LINE_START).append(map.get(OCCUR_TIME)).append(LOG_FILE_LINE_START)
                .append(1).append(LOG_FILE_LINE_START).append(map.get(FULL_HASH))
                .append(LOG_FILE_LINE_START).append(map.get(SIMPLE_STACK)).append('\n');
        return paramsLine;
    }
}
