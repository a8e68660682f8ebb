/*
 * Routes the app's log output to VLog under a "VHome-" tag prefix, with a runtime switch for debug
 * output and a path that hands log records to a config listener. The switch starts from the
 * test-environment flag or the persist.sys.log.ctrl system property. init registers a broadcast
 * receiver, at most once, that later overwrites the switch from the "adblog_status" extra. Only
 * the debug-level methods consult the switch; verbose, info, warn and error always reach VLog, and
 * verbose and info split long text into slices. The short-named methods at the end all forward to
 * these level methods.
 */
package com.vivo.vhome.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.hzy.tvmao.KookongSDK;
import com.vivo.iot.common.ConfigListener;
import com.vivo.iot.common.config.GlobalConfig;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.server.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class VHomeLog {
    /**
     * Set by init and null until then; while null, initLogSwitch skips the receiver registration.
     */
    private static Context appContext;
    /**
     * SimpleDateFormat is not thread-safe, so uploadLogInfo locks on this shared instance while
     * formatting.
     */
    private static SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    /**
     * Evaluated once at class load; DEBUG, DEBUG_ENABLED, DEBUG_ENABLE and isDebug are copies of
     * this one value.
     */
    public static final boolean debugBuild = ApiUrls.isTestEnvironment();
    public static final boolean DEBUG = debugBuild;
    public static final boolean DEBUG_ENABLED = debugBuild;
    public static final boolean DEBUG_ENABLE = debugBuild;
    public static final boolean isDebug = debugBuild;
    /**
     * volatile because the broadcast receiver writes it while logging calls on other threads read
     * it. It starts true in the test environment or when the property reads "yes", and the
     * receiver later replaces it however it started.
     */
    private static volatile boolean logEnabled = debugBuild || isLogCtrlEnabled();

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Must run before the switch can follow broadcasts; with a null context the switch keeps its
     * class-load value for the life of the process.
     */
    public static void init(Context context) {
        appContext = context;
        initLogSwitch();
    }

    private static void initLogSwitch() {
        // Logs the context before checking it, so a null context still shows up in the log.
        logInfo("VHome-", "check init" + appContext);
        Context context = appContext;
        if (context != null) {
            registerLogSwitchReceiver(context);
        }
    }

    private static void registerLogSwitchReceiver(Context context) {
        // getAndSet lets only the first caller register, even across repeated or concurrent init
        // calls; the flag is raised before registerReceiver runs, so a registration that throws is
        // not retried.
        if (receiverRegistered.getAndSet(true)) {
            return;
        }
        logInfo("LogSwitch", "log init");
        IntentFilter filter = new IntentFilter();
        // A higher priority makes this receiver run earlier when the broadcast is delivered in
        // order.
        filter.setPriority(1000);
        filter.addAction("android.vivo.bbklog.action.CHANGED");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent != null) {
                    String action = IntentUtils2.getStringExtraSafe(intent, "adblog_status");
                    // Any value other than exactly "on", including a missing extra, turns debug
                    // output off; the SDK's debug mode is set to match.
                    logEnabled = "on".equals(action);
                    KookongSDK.setDebugMode(logEnabled);
                    logInfo("LogSwitch", "log onoff changed : " + logEnabled);
                }
            }
        };
        // The receiver is registered on the given context and no code here unregisters it.
        context.registerReceiver(receiver, filter);
    }

    /**
     * Declared after logEnabled but not used while logEnabled is initialized, so the textual order
     * of these static fields does not matter.
     */
    private static AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    public static boolean isLogCtrlEnabled() {
        // Only the exact string "yes" counts; any other value, or none, leaves logging off.
        return "yes".equals(ReflectHelper.SystemPropertiesHelper.get("persist.sys.log.ctrl"));
    }

    public static void logDebug(String tag, String content) {
        // Debug output is dropped unless the switch is on; the other levels do not check it.
        if (isLogEnabled()) {
            VLog.d("VHome-" + tag, content);
        }
    }

    public static void logDebugWithThrowable(String tag, String content, Throwable throwable) {
        if (isLogEnabled()) {
            VLog.d("VHome-" + tag, content, throwable);
        }
    }

    public static void logVerbose(String tag, String content) {
        // Text longer than 3584 characters is split into consecutive slices, each logged with its
        // start offset appended to the tag so the slices can be put back in order. Example: 8000
        // characters with tag "Net" give tags "VHome-Net0", "VHome-Net3584" and "VHome-Net7168",
        // and the last slice holds characters 7168 to 7999. content must not be null, since
        // length() is called on it.
        int maxLogSize = 3584;
        int start;
        int end;
        if (content.length() > maxLogSize) {
            int contentLength = content.length();
            for (start = 0; start < contentLength; start += maxLogSize) {
                end = start + maxLogSize;
                // The last slice is cut at contentLength so substring never runs past the end.
                if (end < contentLength) {
                    VLog.v("VHome-" + tag + start, content.substring(start, end));
                } else {
                    VLog.v("VHome-" + tag + start, content.substring(start, contentLength));
                }
            }
        } else {
            VLog.v("VHome-" + tag, content);
        }
    }

    public static void logVerboseWithThrowable(String tag, String content, Throwable throwable) {
        int maxLogSize = 3584;
        int start;
        int end;
        // Same slicing as logVerbose, but the throwable is attached to every slice rather than
        // logged once.
        if (content.length() > maxLogSize) {
            int contentLength = content.length();
            for (start = 0; start < contentLength; start += maxLogSize) {
                end = start + maxLogSize;
                if (end < contentLength) {
                    VLog.v("VHome-" + tag + start, content.substring(start, end), throwable);
                } else {
                    VLog.v("VHome-" + tag + start, content.substring(start, contentLength), throwable);
                }
            }
        } else {
            VLog.v("VHome-" + tag, content, throwable);
        }
    }

    public static void logError(String content) {
        // Tag is the bare "VHome-" prefix with nothing appended.
        VLog.e("VHome-", content);
    }

    public static void logErrorWithTag(String tag, String content) {
        VLog.e("VHome-" + tag, content);
    }

    public static void logErrorWithThrowable(String tag, String content, Throwable throwable) {
        VLog.e("VHome-" + tag, content, throwable);
    }

    public static void logInfo(String tag, String content) {
        // Same 3584-character slicing as logVerbose, at info level; logInfoWithThrowable further
        // down does not slice.
        int maxLogSize = 3584;
        int start;
        int end;
        if (content.length() > maxLogSize) {
            int contentLength = content.length();
            for (start = 0; start < contentLength; start += maxLogSize) {
                end = start + maxLogSize;
                if (end < contentLength) {
                    VLog.i("VHome-" + tag + start, content.substring(start, end));
                } else {
                    VLog.i("VHome-" + tag + start, content.substring(start, contentLength));
                }
            }
        } else {
            VLog.i("VHome-" + tag, content);
        }
    }

    public static void logWarn(String tag, String content) {
        VLog.w("VHome-" + tag, content);
    }

    public static void logWarnWithThrowable(String tag, String content, Throwable throwable) {
        VLog.w("VHome-" + tag, content, throwable);
    }

    public static void logNotify(String tag, String content) {
        // Logs at warn level under a "VHome--notify-" prefix instead of the plain "VHome-" one.
        VLog.w("VHome--notify-" + tag, content);
    }

    public static void uploadDebugLog(String tag, String content) {
        uploadLogInfo(tag, "debug", content);
    }

    public static void uploadErrorLog(String tag, String content) {
        uploadLogInfo(tag, "error", content);
    }

    private static void uploadLogInfo(String tag, String level, String content) {
        // Nothing is sent unless the application reports itself debuggable; with no registered
        // listener the record is dropped as well.
        if (!VHomeApplication.getInstance().isDebuggable()) {
            return;
        }
        ConfigListener listener = GlobalConfig.getListener();
        if (listener != null) {
            JSONObject logData = new JSONObject();
            try {
                // The record is a JSON object with log, level, tag, time and imei keys, handed to
                // the listener as one string.
                logData.put("log", content);
                logData.put("level", level);
                logData.put("tag", tag);
                synchronized (logTimeFormat) {
                    logData.put("time", logTimeFormat.format(new Date()));
                }
                logData.put("imei", ImeiUtils.getImei());
            } catch (JSONException e) {
                // If a put fails, the keys added before it are still sent on the next line.
                VHomeLog.logErrorWithTag("VHome-", "[uploadLogInfo], e = " + e);
            }
            listener.onConfigChanged(logData.toString());
        }
    }

    public static void logNotifyError(String tag, String content) {
        // Runs when either the app is debuggable or the test-environment flag is set. The upload
        // inside uploadErrorLog still requires the debuggable flag, so a test build that is not
        // debuggable shows the toast and writes the warn line but sends nothing.
        boolean isDebug = VHomeApplication.getInstance().isDebuggable() || debugBuild;
        if (!isDebug) {
            return;
        }
        ToastUtils.showToast(content);
        VLog.w("VHome--notifyE-" + tag, content);
        uploadErrorLog(tag, content);
    }

    // The shorter names the callers use for the levels above.

    public static void d(String tag, String content) {
        logDebug(tag, content);
    }

    public static void debug(String tag, String content) {
        logDebug(tag, content);
    }

    public static void debug(String tag, String content, Throwable throwable) {
        logDebugWithThrowable(tag, content, throwable);
    }

    public static void logDebugWithTag(String tag, String content) {
        logDebug(tag, content);
    }

    public static void v(String tag, String content) {
        logVerbose(tag, content);
    }

    public static void verbose(String tag, String content) {
        logVerbose(tag, content);
    }

    public static void vv(String tag, String content) {
        logVerbose(tag, content);
    }

    public static void i(String tag, String content) {
        logInfo(tag, content);
    }

    public static void info(String tag, String content) {
        logInfo(tag, content);
    }

    /**
     * Logs at info level with an empty tag, so the tag is just "VHome-".
     */
    public static void log(String content) {
        logInfo("", content);
    }

    public static void log(String tag, String content) {
        logInfo(tag, content);
    }

    public static void trace(String tag, String content) {
        logInfo(tag, content);
    }

    /**
     * Unlike logInfo, this sends the text in a single call without slicing.
     */
    public static void logInfoWithThrowable(String tag, String content, Throwable throwable) {
        VLog.i("VHome-" + tag, content, throwable);
    }

    public static void w(String tag, String content) {
        logWarn(tag, content);
    }

    public static void warn(String tag, String content) {
        logWarn(tag, content);
    }

    public static void warn(String tag, String content, Throwable throwable) {
        logWarnWithThrowable(tag, content, throwable);
    }

    public static void e(String tag, String content) {
        logErrorWithTag(tag, content);
    }

    public static void e(String tag, String content, Throwable throwable) {
        logErrorWithThrowable(tag, content, throwable);
    }

    public static void error(String tag, String content) {
        logErrorWithTag(tag, content);
    }

    public static void error(String tag, String content, Throwable throwable) {
        logErrorWithThrowable(tag, content, throwable);
    }

    public static void errord(String tag, String content, Throwable throwable) {
        logErrorWithThrowable(tag, content, throwable);
    }

    public static void logError(String tag, String content) {
        logErrorWithTag(tag, content);
    }

    public static void logError(String tag, String content, Throwable throwable) {
        logErrorWithThrowable(tag, content, throwable);
    }

    /**
     * Both a and c log at error level, the same as logErrorWithTag.
     */
    public static void a(String tag, String content) {
        logErrorWithTag(tag, content);
    }

    public static void c(String tag, String content) {
        logErrorWithTag(tag, content);
    }

    public static void c(String tag, String content, Throwable throwable) {
        logErrorWithThrowable(tag, content, throwable);
    }
}
