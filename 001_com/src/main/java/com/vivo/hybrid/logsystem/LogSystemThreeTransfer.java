/*
 * Formats a crash report and hands it to a log upload service in another package through an
 * Intent. The report is a header line of fields joined by the \001 control character, then a local
 * timestamp, a version line and the raw exception text. transferException builds the text in that
 * order and starts the service, and appendLogHeader supplies only the header line.
 */
package com.vivo.hybrid.logsystem;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Map;

class LogSystemThreeTransfer {

    private static final String TAG = "LogSystemThree";
    private static final String HEADER_BEGIN_MARKER = "LOGSYSINFOBEGIN";
    private static final String FIELD_SEPARATOR = "\001";
    private static final String ENG_SUFFIX = ".eng";

    /**
     * Fields are positional and come in a fixed order, from the begin marker through model, system
     * version, ROM version and the app and rpk fields to the stack. A missing map entry appends
     * the text "null" rather than an empty field, so the field count stays the same.
     */
    private static StringBuilder appendLogHeader(Context context, StringBuilder content,
                                                 Map<String, String> map) {
        // 添加日志头信息
        content.append(HEADER_BEGIN_MARKER).append(FIELD_SEPARATOR);
        content.append(map.get(ParamsConstants.KEY_MODEL)).append(FIELD_SEPARATOR);
        content.append(map.get(ParamsConstants.KEY_SYS_VERSION)).append(FIELD_SEPARATOR);

        String romVersion = DeviceUtils.getRomVersion(context);
        content.append(romVersion).append(FIELD_SEPARATOR);

        content.append(map.get(ParamsConstants.KEY_EXTYPE)).append(FIELD_SEPARATOR);
        content.append(map.get(ParamsConstants.KEY_MODULE_ID)).append(FIELD_SEPARATOR);
        content.append(map.get(ParamsConstants.KEY_APP_PROCESS)).append(FIELD_SEPARATOR);
        content.append(map.get(ParamsConstants.KEY_APP_VERSION)).append(FIELD_SEPARATOR);
        content.append(map.get(ParamsConstants.KEY_APP_CODE)).append(FIELD_SEPARATOR);

        content.append(map.get(ParamsConstants.KEY_RPK_PKG_NAME)).append(FIELD_SEPARATOR);
        content.append(map.get(ParamsConstants.KEY_RPK_PKG_VERSION)).append(FIELD_SEPARATOR);
        content.append(map.get(ParamsConstants.KEY_RPK_PKG_VERNAME)).append(FIELD_SEPARATOR);

        content.append(map.get(ParamsConstants.KEY_STACK_HASH)).append(FIELD_SEPARATOR);
        content.append(map.get(ParamsConstants.KEY_CURPAGE)).append(FIELD_SEPARATOR);
        content.append(map.get(ParamsConstants.KEY_OTIME)).append(FIELD_SEPARATOR);
        // A constant 1 sits between the time field and the full hash. Removing or moving it shifts
        // every later field by one position.
        content.append(1).append(FIELD_SEPARATOR);
        content.append(map.get(ParamsConstants.KEY_FULL_HASH)).append(FIELD_SEPARATOR);

        // The stack is the last field, and it ends with a newline instead of a separator, which
        // closes the header line.
        content.append(map.get(ParamsConstants.KEY_STACK)).append('\n');

        return content;
    }

    static void transferException(Context context, Map<String, String> transferMap, String exception) {
        LogUtils.i(TAG, "transferException");

        StringBuilder content = new StringBuilder(1024);

        content = appendLogHeader(context, content, transferMap);

        Time t = new Time();
        t.set(System.currentTimeMillis());

        // The timestamp uses the device's local time, to the second, in year-month-day order.
        content.append(t.format("%Y-%m-%d %H:%M:%S")).append("\n");
        content.append("versionName = ").append(transferMap.get(ParamsConstants.KEY_APP_VERSION)).append(" versionCode =")
                .append(transferMap.get(ParamsConstants.KEY_APP_CODE)).append("\n");
        content.append(exception)
                .append("\n");

        // 上报崩溃日志
        Intent intent = new Intent();
        //设置启动服务的action
        intent.setAction("com.evmerel.iqoo.appanalysis.services.LogUploadService");
        intent.putExtra("log", content.toString());
        // Example: rpk package "pkg" gives process_name "pkg.eng", and a missing package name
        // gives "null.eng".
        intent.putExtra("process_name", transferMap.get(ParamsConstants.KEY_RPK_PKG_NAME) + ENG_SUFFIX);
        // Setting the package makes the Intent explicit, which startService requires for service
        // intents on Android 5.0 and later.
        intent.setPackage("com.evmerel.iqoo.logsystem");
        context.startService(intent);
    }
}
