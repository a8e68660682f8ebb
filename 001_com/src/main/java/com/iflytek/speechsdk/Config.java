/*
 * Holds the SDK's process-wide settings in static fields and turns them into shared state for the
 * speech components. Callers first store values through setParam, which checks each key and
 * returns 0 on success or 20012 on rejection. initSdk then reads those values once under a class
 * lock, builds the caller identity, passes the work directory, device identifiers and log
 * directory to the other components, and marks the SDK initialized. After that, fillCallerParams
 * copies the caller identity and app key into each request's parameters, and getGenFilePath places
 * generated files under the gen directory. A work directory must therefore be set before initSdk.
 */
package com.iflytek.speechsdk;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.speechsdk.pro.Environment2;
import com.iflytek.speechsdk.pro.SpeechSuiteLog;
import com.iflytek.speechsdk.pro.CallerInfo;
import com.iflytek.speechsdk.pro.ResultsAnalyser;
import com.iflytek.speechsdk.pro.SpeechParams;
import com.iflytek.speechsdk.pro.ResultsAnalyser2;
import com.iflytek.speechsdk.pro.DeviceInfo3;
import com.iflytek.speechsdk.pro.DebugLog;
import com.iflytek.speechsdk.pro.MscFactory;
import com.iflytek.speechsdk.pro.TtsConfig;
import com.iflytek.speechsdk.pro.VadFileLog;

import java.io.File;

public final class Config {
    /**
     * Copied into the caller identity when initSdk runs, so a KEY_APPID set later does not reach
     * fillCallerParams.
     */
    private static String appId = "YOUR_APPID";
    /**
     * Read on every fillCallerParams call, so unlike appId a new KEY_APP_KEY value reaches later
     * requests even after initSdk.
     */
    private static String appKey = "YOUR_APP_KEY";

    /**
     * Must be non-empty before initSdk, which throws 20012 otherwise. It is also the base of the
     * log directory and of the default gen directory.
     */
    private static String workDirPath;
    private static String genDirPath;

    /**
     * Set only as the last step of initSdk, so if any earlier step throws, the next call repeats
     * the whole sequence.
     */
    private static volatile boolean initialized = false;

    /**
     * Both the check and the flag sit inside the class lock, so concurrent first calls do the
     * setup only once. Every call after a successful one returns at once, without reading the
     * settings again.
     */
    static void initSdk(Context context) throws SpeechException {
        synchronized (Config.class) {
            if (!initialized) {
                DebugLog.logInfo("Config", "SDK VERSION_CODE = 3090");

                // Checked before any shared state is touched, so this failure leaves nothing half
                // set.
                if (TextUtils.isEmpty(workDirPath)) {
                    throw new SpeechException(20012, "WorkDirPath is empty");
                }

                CallerInfo callerInfo = new CallerInfo();
                callerInfo.appName = "speech_sdk";
                callerInfo.appId = appId;
                callerInfo.userId = "";
                callerInfo.packageName = context.getPackageName();
                try {
                    // Version code and version name are fetched in separate try blocks, so a
                    // failure in one still lets the other be filled. The int code becomes text by
                    // concatenation, e.g. 42 gives "42".
                    callerInfo.versionCode = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Throwable e) {
                    DebugLog.logWarnThrowable("Config", e);
                }
                try {
                    callerInfo.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (Throwable e) {
                    DebugLog.logWarnThrowable("Config", e);
                }
                TtsConfig.setSpeechCallback(callerInfo);

                TtsConfig.setDefaultAppId("YOUR_DEFAULT_APPID");
                MscFactory.setDefaultAppId("msc5_suit_1081");

                Environment2 environment = Environment2.getInstance(context);
                environment.setAppId("18010096");
                SpeechParams speechParams = new SpeechParams();
                // Handed on under the name work_dir, not under the work_dir_path key that setParam
                // accepts.
                speechParams.put("work_dir", workDirPath);
                TtsConfig.setSessionParams(speechParams);

                // An auth id takes precedence over the device identifiers
                if (!TextUtils.isEmpty(authId)) {
                    environment.setSessionId(authId);
                } else {
                    // Only non-empty identifiers are passed on, so any identifier that setParam
                    // never accepted leaves the device info's own value in place.
                    DeviceInfo3 deviceInfo = environment.getDeviceInfo();
                    if (!TextUtils.isEmpty(imei)) {
                        deviceInfo.setImei(imei);
                    }
                    if (!TextUtils.isEmpty(imsi)) {
                        deviceInfo.setImsi(imsi);
                    }
                    if (!TextUtils.isEmpty(mac)) {
                        deviceInfo.setMac(mac);
                    }
                }

                ResultsAnalyser.implClass = ResultsAnalyser2.class;
                VadFileLog.setLogDir(workDirPath + File.separator + "log");

                initialized = true;
            }
        }
    }

    /**
     * When no KEY_GEN_DIR_PATH was set, the path defaults to the gen folder under the work
     * directory and is cached. After that, a later change to the work directory no longer moves
     * it. Example: work dir /data/ws and name a.bin give /data/ws/gen/a.bin.
     */
    static String getGenFilePath(String name) {
        if (TextUtils.isEmpty(genDirPath)) {
            genDirPath = workDirPath + File.separator + "gen";
        }
        return genDirPath + File.separator + name;
    }

    /**
     * Private and empty, so the class is used only through its static members.
     */
    private Config() {
    }

    private static String authId;

    private static String mac;
    private static String imei;
    private static String imsi;

    public static int setParam(String key, String value) {
        // The app key is masked before logging. Every other value, including the auth id and
        // device identifiers, is logged as given.
        String logValue = SpeechConstant.KEY_APP_KEY.equals(key) ? "******" : value;
        DebugLog.logInfo("Config", "setParam | key = " + key + ", value = " + logValue);
        // Every rejection returns 20012 and leaves the stored value unchanged, while 0 means the
        // value was stored. Keys must match exactly, including case.
        if (TextUtils.isEmpty(key)) {
            DebugLog.logError("Config", "setParam | key is empty");
            return 20012;
        } else if (SpeechConstant.KEY_LOG_LVL.equals(key)) {
            SpeechSuiteLog.getLogLevel();
            int lvl;
            try {
                // Only text that is not an int is rejected. Any int, e.g. 4 for LOG_LVL_INFO, is
                // passed on as it is.
                lvl = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                DebugLog.logErrorWithThrowable("Config", "", e);
                return 20012;
            }
            SpeechSuiteLog.setLogLevel(lvl);
        } else if (SpeechConstant.KEY_IS_SENSITIVE_LOG_ENABLE.equals(key)) {
            SpeechSuiteLog.isSensitiveLogEnabled();
            boolean enable;
            // Matching ignores case, so TRUE, False, 1 and 0 are accepted. A value such as yes, an
            // empty value or null is rejected.
            if ("true".equalsIgnoreCase(value) || "1".equalsIgnoreCase(value)) {
                enable = true;
            } else if ("false".equalsIgnoreCase(value) || "0".equalsIgnoreCase(value)) {
                enable = false;
            } else {
                DebugLog.logError("Config", "setParam | unsupported value = " + value);
                return 20012;
            }
            SpeechSuiteLog.setSensitiveLogEnabled(enable);
        } else if (SpeechConstant.KEY_WORK_DIR_PATH.equals(key)) {
            if (TextUtils.isEmpty(value)) {
                DebugLog.logError("Config", "setParam | value is empty");
                return 20012;
            }
            workDirPath = value;
        }else if (SpeechConstant.KEY_GEN_DIR_PATH.equals(key)) {
            if (TextUtils.isEmpty(value)) {
                DebugLog.logError("Config", "setParam | value is empty");
                return 20012;
            }
            genDirPath = value;
        } else if (SpeechConstant.KEY_APPID.equals(key)) {
            // No check is made for appid, key or auth_id, so empty or null values are stored too.
            // An empty auth id makes initSdk fall back to the device identifiers.
            appId = value;
        } else if (SpeechConstant.KEY_APP_KEY.equals(key)) {
            appKey = value;
        } else if (SpeechConstant.KEY_AUTH_ID.equals(key)) {
            authId = value;
        } else if (SpeechConstant.KEY_IMEI.equals(key)) {
            if (TextUtils.isEmpty(value)) {
                DebugLog.logError("Config", "setParam | value is empty");
                return 20012;
            }
            // IMEI and IMSI need at least 14 characters. A 13-character value returns 20012.
            if (14 > value.length()) {
                DebugLog.logError("Config", "setParam | 14 > value.length() = " + value.length());
                return 20012;
            }
            imei = value;
        } else if (SpeechConstant.KEY_IMSI.equals(key)) {
            if (TextUtils.isEmpty(value)) {
                DebugLog.logError("Config", "setParam | value is empty");
                return 20012;
            }
            if (14 > value.length()) {
                DebugLog.logError("Config", "setParam | 14 > value.length() = " + value.length());
                return 20012;
            }
            imsi = value;
        } else if (SpeechConstant.KEY_MAC.equals(key)) {
            if (TextUtils.isEmpty(value)) {
                DebugLog.logError("Config", "setParam | value is empty");
                return 20012;
            }
            // The MAC must be exactly 17 characters, the length of a colon-separated form such as
            // 00:11:22:33:44:55.
            if (17 != value.length()) {
                DebugLog.logError("Config", "setParam | 17 != value.length() = " + value.length());
                return 20012;
            }
            mac = value;
        } else {
            DebugLog.logError("Config", "setParam | unsupported key = " + key);
            return 20012;
        }
        return 0;
    }

    static void fillCallerParams(SpeechParams speechParams) {
        // A null target is ignored without error. The caller fields come from the CallerInfo that
        // initSdk registered, so this method relies on initSdk having run first.
        if (null == speechParams)
            return;
        CallerInfo callInfo = TtsConfig.getSpeechCallback();
        speechParams.putWithFlag("caller.appid", callInfo.appId, false);
        speechParams.putWithFlag("key", appKey, false);
        speechParams.putWithFlag("usrid", callInfo.userId, false);
        speechParams.putWithFlag("caller.name", callInfo.appName, false);
        speechParams.putWithFlag("caller.pkg", callInfo.packageName, false);
        speechParams.putWithFlag("caller.ver.code", callInfo.versionCode, false);
        speechParams.putWithFlag("caller.ver.name", callInfo.versionName, false);
    }
}
