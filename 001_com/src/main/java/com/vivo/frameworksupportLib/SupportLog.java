/*
 * Static logging front end that adds a prefix to every tag and passes each call on to LogUtil,
 * with debug output switched by a shared flag. init does its work only once: it reads the host
 * app's package name and version from the PackageManager and logs them with the LibInfo constants.
 * The theme classes call init before they return an alert dialog theme, so the version line is
 * logged the first time such a theme is asked for. The prefix, the debug flag and the client
 * details are static state shared by all callers.
 */
package com.vivo.frameworksupportLib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.log.LogUtil;

public class SupportLog {
    /**
     * With the default prefix this logs as SupportLib.CLog, because every method puts tagPrefix in
     * front of the tag.
     */
    private static String TAG = "CLog";
    private static String tagPrefix = "SupportLib.";
    /**
     * Starts false, so debug calls print nothing until setDebugEnabled(true) is called.
     */
    private static boolean debugEnabled = false;
    private static boolean initialized = false;
    /**
     * These defaults stay when the package manager is null, so the version line then shows an
     * empty name, an empty version name and code -1.
     */
    private static String clientPackageName = "";
    private static String clientVersionName = "";
    private static int clientVersionCode = -1;


    /**
     * The flag is set before any work is done, so every later call returns at once, even if the
     * package lookup below failed.
     */
    public static void init(Context context){
        if (initialized){
            return;
        }
        initialized = true;
        warn(TAG,"initVersionInfo");
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                clientPackageName = context.getPackageName();
                // Flags 0 ask only for basic package info, which carries versionCode and
                // versionName; if this throws, the package name is already set but both version
                // fields keep their defaults.
                PackageInfo packageInfo = pm.getPackageInfo(clientPackageName, 0);
                if (packageInfo != null) {
                    clientVersionCode = packageInfo.versionCode;
                    clientVersionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        warn("VersionInfo", "Version Info:" + getVersionInfo());
    }

    /**
     * This is an instance method, yet it writes the static flag, so the change applies to every
     * caller of debug.
     */
    public void setDebugEnabled(boolean debugFlag){
        SupportLog.debugEnabled = debugFlag;
    }

    /**
     * Joins the library constants and the client fields into one comma-separated line; init calls
     * it only after it has tried to fill in the client fields.
     */
    private static String getVersionInfo() {
        return "lib name:" + LibInfo.NAME + ","
                + "version name:" + LibInfo.VERSION_NAME + ","
                + "version code:" + LibInfo.VERSION_CODE + ","
                + "build time:" + LibInfo.BUILD_TIME + ","
                + "commit id:" + LibInfo.COMMIT_ID + ","
                + "client pkg name:" + clientPackageName + ","
                + "client version name:" + clientVersionName + ","
                + "client version code:" + clientVersionCode;
    }

    /**
     * A null or empty prefix is ignored and the old one kept; for example setTagPrefix("App.")
     * makes info("X", m) log under the tag App.X.
     */
    public static void setTagPrefix(String prefix){
        if (!TextUtils.isEmpty(prefix)) {
            tagPrefix = prefix;
        }
    }

    /**
     * Every level method builds its tag the same way, as the current prefix plus the caller's tag,
     * read at call time, so a prefix change affects only later calls.
     */
    public static void info(String tag, String msg) {
        LogUtil.info(tagPrefix + tag, msg);
    }

    public static void info(String tag, String msg, Throwable throwable) {
        LogUtil.info(tagPrefix + tag,msg,throwable);
    }

    /**
     * Only the two debug methods check debugEnabled; info, warn, verbose and error always pass
     * their calls on to LogUtil.
     */
    public static void debug(String tag, String msg) {
        if(debugEnabled){
            LogUtil.debug(tagPrefix + tag,msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if(debugEnabled) {
            LogUtil.debug(tagPrefix + tag, msg, tr);
        }
    }

    public static void warn(String tag, String msg) {
        LogUtil.warn(tagPrefix + tag,msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        LogUtil.warn(tagPrefix + tag, msg, tr);
    }

    public static void verbose(String tag, String msg) {
        LogUtil.verbose(tagPrefix + tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        LogUtil.verbose(tagPrefix + tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        LogUtil.error(tagPrefix + tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        LogUtil.error(tagPrefix + tag,msg, tr);
    }
}
