/*
 * Gathers context for an error in a quick-app package and routes the report to the installed log
 * system. Callers pass an exception, a ready stack string, or an error code with a message.
 * ErrorStackHelper renders the stack in full and in compact form, and achieveParams fills a map of
 * device, app and package fields plus stack and full hashes. transferBaseVersion then reads the
 * log system's versionCode to choose LogSystemThree or LogSystemFour.
 */
package com.vivo.hybrid.logsystem;

import static com.vivo.hybrid.logsystem.ParamsConstants.*;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.common.LegacyColorStrategy;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;
import com.vivo.hybrid.common.utils.ProcessUtils;
import com.vivo.hybrid.common.utils.SystemUtils;
import com.vivo.hybrid.common.utils.UiThreadUtil;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class LogSystemHelper {
    private static final String TAG = "LogSystemHelper";

    /**
     * onAppException is sent only if the report step returns normally. Any Throwable from that
     * step, such as one caused by a null logSystemParams or a missing log system package, is
     * printed and ends the call.
     */
    public static void transferException(final Context context, Exception e, final LogSystemParams logSystemParams) {
        try {
            transferExceptionInner(context, e, logSystemParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        if (logSystemParams == null) {
            return;
        }
        // Sends the onAppException request on the UI thread, carrying the package name, the
        // current page and the package version code.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request("onAppException");
                request.addParam("packageName", logSystemParams.getRpkPkgName());
                request.addParam("currentPage", logSystemParams.getRpkCurrentPage());
                request.addParam("rpkVersion", logSystemParams.getRpkPkgVerCode());
                Hybrid.execute(context, request, null);
            }
        });
    }

    private static void transferExceptionInner(Context context, Exception e, LogSystemParams logSystemParams)
            throws PackageManager.NameNotFoundException {
        // The full stack, optionally without its second and third lines, goes to the log system as
        // the stack text. Its compact '&'-joined form goes into the map and its hash.
        final String originalStack = ErrorStackHelper.formatExceptionWithLine(e, logSystemParams.isNeedRemoveLines());
        final String simpleStack = ErrorStackHelper.formatExceptionMsg(originalStack);
        Map<String, String> map = achieveParams(context, simpleStack, logSystemParams, HYBRID_EXC_TYPE);
        transferBaseVersion(context, map, originalStack);
    }

    /**
     * 统计异常.<br/>
     */
    public static void transferException(Context context, String simplestack, LogSystemParams logSystemParams) {
        // The same string serves as the map's compact stack and as the stack passed to the log
        // system. Failures are printed and not rethrown.
        try {
            Map<String, String> map = achieveParams(context, simplestack, logSystemParams, HYBRID_EXC_TYPE);
            transferBaseVersion(context, map, simplestack);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void transferBaseVersion(Context context, Map<String, String> map, String stack)
            throws PackageManager.NameNotFoundException {
        // getPackageInfo throws NameNotFoundException when the log system package is not
        // installed, and that exception propagates to the caller.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(LOGSYSTEM_PKG_NAME, 0);
        LogUtils.i(TAG, "transferException code:" + packageInfo.versionCode);
        // Since LOGSYSTEM_VERSION_FOUR is 3, a versionCode of 2 goes to LogSystemThree and a
        // versionCode of 3 or more goes to LogSystemFour.
        if (packageInfo.versionCode < LOGSYSTEM_VERSION_FOUR) {
            LogSystemThree.transferException(context, map, stack);
        } else if (packageInfo.versionCode >= LOGSYSTEM_VERSION_FOUR) {
            LogSystemFour.transferException(context, map, stack);
        } else {
            LogUtils.i(TAG, "logsystem not support");
        }

    }

    /**
     * 统计失败信息
     */
    public static void transferFailMessages(Context context, int errType, int errCode, String msg, Exception t,
            LogSystemParams logSystemParams) {
        // errType becomes the map's extype. For any value other than HYBRID_EXC_TYPE, the current
        // page is left out of both the map and the full hash. Only NameNotFoundException is caught
        // below, so other failures reach the caller.
        String originalStack = getOriginalStack(errCode, msg, t, logSystemParams.isNeedRemoveLines());
        String simpleStack = ErrorStackHelper.formatExceptionMsg(originalStack);
        LogUtils.i(TAG, "transferExceptionInner originalstack=" + originalStack + ",simplestack=" + simpleStack);
        Map<String, String> map = achieveParams(context, simpleStack, logSystemParams, errType);
        try {
            transferBaseVersion(context, map, originalStack);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
    }

    /**
     * Example: errCode 5, msg "timeout" and no exception give "errorcode:5\ntimeout", whose
     * compact form is "errorcode:5&timeout". An empty msg or a null exception adds no line.
     */
    private static String getOriginalStack(int errCode, String msg, Exception t, boolean needRemoveLines) {
        StringBuilder sb = new StringBuilder();
        sb.append("errorcode:").append(errCode);
        if (!TextUtils.isEmpty(msg)) {
            sb.append("\n").append(msg);
        }
        if (t != null) {
            sb.append("\n").append(ErrorStackHelper.formatExceptionWithLine(t, needRemoveLines));
        }
        return sb.toString();
    }

    /**
     * With a null context the common fields are missing and the map starts empty. The stack and
     * its hash are added only for non-empty stack text, and a hashing failure leaves stackhash
     * out. fullhash is always set.
     */
    private static Map<String, String> achieveParams(Context context, String stack, LogSystemParams logInfo,
            int excType) {
        Map<String, String> map = achieveCommonLog(context, logInfo, excType);
        if (map == null) {
            LogUtils.d(TAG, "Failed to achieve common params.");
            map = new HashMap<String, String>();
        }
        if (!TextUtils.isEmpty(stack)) {
            // 添加异常堆栈
            map.put(SIMPLE_STACK, stack);
            // 异常堆栈hash
            try {
                map.put(STACK_HASH, LegacyColorStrategy.hash(stack));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 拼接fullhash
        map.put(FULL_HASH, getFullHash(map, true, excType));
        return map;
    }

    /**
     * Returns null only when context is null. If the lookup of the host app's own package fails,
     * appversion and appcode are left out while the other fields are still filled.
     */
    private static Map<String, String> achieveCommonLog(Context context, LogSystemParams logSystemParams, int excType) {
        if (context == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        // 异常类型
        map.put(EXC_TYPE, Integer.toString(excType));
        // 模块ID
        map.put(MODEL_ID, Integer.toString(ParamsConstants.HYBRID_MODEL_ID));
        // 进程名
        map.put(APP_PROCESS, ProcessUtils.getCurrentProcessName());
        // app版本
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            map.put(APP_VERSION_NAME, packageInfo.versionName);
            map.put(APP_VERSION_CODE, Integer.toString(packageInfo.versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // rpk包名
        map.put(RPK_PKG_NAME, logSystemParams.getRpkPkgName());
        // rpk包版本
        map.put(RPK_PKG_VERSION, Integer.toString(logSystemParams.getRpkPkgVerCode()));
        // rpk包自定义名
        map.put(RPK_PKG_VERSION_NAME, logSystemParams.getRpkPkgVerName());
        if (excType == HYBRID_EXC_TYPE) {
            // 当前page
            map.put(CURPAGE, logSystemParams.getRpkCurrentPage());
        }
        // 发生时间
        map.put(OCCUR_TIME, Long.toString(System.currentTimeMillis()));
        // 系统版本
        String os = SystemUtils.get("ro.build.version.bbk");
        map.put(SYSTEM_VERSION, os);
        // 机型
        String model = SystemUtils.get("ro.product.model.bbk");
        map.put(INTER_MODEL, model);
        return map;
    }

    /**
     * Joins system version, model, app code, package name, version, version name, stack hash and,
     * for HYBRID_EXC_TYPE only, the current page with '&', e.g. "v&m&10&pkg&1&1.0&h&page", then
     * hashes the result. A missing value is appended as "null", and other exception types end with
     * a trailing '&'. A hash failure yields an empty string.
     */
    private static String getFullHash(Map<String, String> summaryInfo, boolean needEncrypt, int excType) {
        StringBuilder stringBuilder = new StringBuilder(40);
        stringBuilder.append(summaryInfo.get(SYSTEM_VERSION)).append('&');
        stringBuilder.append(summaryInfo.get(INTER_MODEL)).append('&');
        stringBuilder.append(summaryInfo.get(APP_VERSION_CODE)).append('&');
        stringBuilder.append(summaryInfo.get(RPK_PKG_NAME)).append('&');
        stringBuilder.append(summaryInfo.get(RPK_PKG_VERSION)).append('&');
        stringBuilder.append(summaryInfo.get(RPK_PKG_VERSION_NAME)).append('&');
        stringBuilder.append(summaryInfo.get(STACK_HASH)).append('&');
        if (excType == HYBRID_EXC_TYPE) {
            stringBuilder.append(summaryInfo.get(CURPAGE));
        }
        String result;
        if (needEncrypt) {
            try {
                result = LegacyColorStrategy.hash(stringBuilder.toString());
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        } else {
            result = stringBuilder.toString();
        }
        return result;
    }
}
