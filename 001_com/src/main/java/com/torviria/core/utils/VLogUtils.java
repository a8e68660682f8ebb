package com.torviria.core.utils;

import vivo.util.VLog;

/**
 * @description: Log工具类
 */
public class VLogUtils {
    /**
     * Every message is tagged with this, either alone when no tag is passed or as
     * "TorviRia/<tag>". For example, tag "Dialog" is logged as "TorviRia/Dialog".
     */
    private static final String TAG = "TorviRia";
    /**
     * This flag gates only i, w, e and wtf. It starts on, and only init changes it.
     */
    private static boolean sVivoLogOn = true;
    /**
     * The property is read once, when the class loads. v and d log only when it equals 1. The
     * field is public and not final, so it can be switched at runtime.
     */
    public static boolean sIsDebugOn = VSystemPropertiesUtils.get("com.torviria.debug", 0) == 1;
    /**
     * This flag makes the version dump run at most once per process.
     */
    private static boolean isAarVersionLogged = false;

    /**
     * Every logging method calls this before it logs. With the debug property off it returns at
     * once, so i, w and e never dump versions on their own.
     */
    private static void logAllAarVersion(){
        if (isAarVersionLogged || !sIsDebugOn){
            return;
        }
        // The flag is set before the lookups, so a lookup that fails is not tried again on later
        // log calls.
        isAarVersionLogged = true;
        logAarVersion("com.torviria.core.BuildConfig");
        logAarVersion("com.torviria.widget.responsive.BuildConfig");
        logAarVersion("com.torviria.widget.button.BuildConfig");
        logAarVersion("com.torviria.widget.selection.BuildConfig");
        logAarVersion("com.torviria.widget.vclickdrawable.BuildConfig");
        logAarVersion("com.torviria.widget.components.BuildConfig");
        logAarVersion("com.torviria.widget.edittext.BuildConfig");
        logAarVersion("com.torviria.widget.edittextlayout.BuildConfig");
        logAarVersion("com.torviria.widget.drawable.BuildConfig");
        logAarVersion("com.torviria.widget.navigation.BuildConfig");
        logAarVersion("com.torviria.widget.sidenavigation.BuildConfig");
        logAarVersion("com.torviria.widget.vlinearmenu.BuildConfig");
        logAarVersion("androidx.preference.BuildConfig");
        logAarVersion("com.torviria.widget.vbadgedrawable.BuildConfig");
        logAarVersion("com.torviria.widget.components.indexbar.BuildConfig");
        logAarVersion("com.torviria.widget.listitem.BuildConfig");
        logAarVersion("com.torviria.widget.pageindicator.BuildConfig");
        logAarVersion("com.torviria.widget.recyclerview.BuildConfig");
        logAarVersion("com.torviria.widget.scrollbar.BuildConfig");
        logAarVersion("com.torviria.widget.vgearseekbar.BuildConfig");
        logAarVersion("com.torviria.widget.recommend.BuildConfig");
        logAarVersion("com.torviria.widget.sideslip.BuildConfig");
        logAarVersion("com.torviria.widget.timepicker.BuildConfig");
        logAarVersion("com.torviria.widget.tipscard.BuildConfig");

        logAarVersion("com.torviria.widget.launchersplash.BuildConfig");
        logAarVersion("com.torviria.widget.about.BuildConfig");
        logAarVersion("com.torviria.widget.blank.BuildConfig");
        logAarVersion("com.vivo.privacycompliance.BuildConfig");

        logAarVersion("com.torviria.widget.address.BuildConfig");
        logAarVersion("com.torviria.widget.dialog.BuildConfig");
        logAarVersion("com.torviria.widget.popup.BuildConfig");
        logAarVersion("com.torviria.widget.sheet.BuildConfig");
        logAarVersion("com.torviria.widget.snackbar.BuildConfig");
        logAarVersion("com.torviria.widget.spinner.BuildConfig");
        logAarVersion("com.torviria.widget.tipspopupwindow.BuildConfig");

        logAarVersion("com.vivo.widget.hover.BuildConfig");
        logAarVersion("com.torviria.widget.guide.BuildConfig");
        logAarVersion("com.torviria.widget.vcoordinatorlayout.BuildConfig");
        logAarVersion("com.torviria.widget.vholdinglayout.BuildConfig");
        logAarVersion("com.torviria.widget.search.BuildConfig");
        logAarVersion("com.torviria.widget.tabs.BuildConfig");
        logAarVersion("com.torviria.widget.toolbar.BuildConfig");
    }

    /**
     * Reads the static LOG_TAG field of the named class. getStaticFieldValue swallows its own
     * errors and returns null, so a missing class is logged as "aar version: null" rather than
     * reaching the catch below.
     */
    private static void logAarVersion(String class_name){
        try {
            // This uses VLog directly, so it does not pass through the gates or call back into
            // logAllAarVersion.
            VLog.d("TorviRiaWidget", "aar version: " + VReflectionUtils.getStaticFieldValue(class_name,"LOG_TAG"));
        }catch (Exception e){
            VLog.e("TorviRiaWidget", "error = " + e);
        }
    }


    /**
     * Switches i, w, e and wtf only. v and d keep following sIsDebugOn.
     */
    public static void init(boolean isOn) {
        sVivoLogOn = isOn;
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param msg The message you would like logged.
     */
    public static void v(String msg) {
        if (sIsDebugOn) {
            logAllAarVersion();
            // On Android the stack array starts with the VM's and Thread's own frames, then this
            // method, so index 3 is the caller of v. A caller Foo.bar logs as "Foo#bar--> msg".
            // Calling this through another helper in this class would shift it by one frame.
            StackTraceElement currentMethod = Thread.currentThread().getStackTrace()[3];
            String prefix =
                    currentMethod.getClassName()
                            + '#'
                            + currentMethod.getMethodName()
                            + "--> ";
            VLog.v(TAG, prefix + msg);
        }
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void v(String tag, String msg) {
        if (sIsDebugOn) {
            logAllAarVersion();
            VLog.v(TAG + "/" + tag, msg);
        }
    }

    /**
     * Send a {@link #VERBOSE} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (sIsDebugOn) {
            logAllAarVersion();
            VLog.v(TAG + "/" + tag, msg, tr);
        }
    }

    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param msg The message you would like logged.
     */
    public static void d(String msg) {
        if (sIsDebugOn) {
            logAllAarVersion();
            // Index 3 is the frame of whoever called d, as in v(String).
            StackTraceElement currentMethod = Thread.currentThread().getStackTrace()[3];
            String prefix =
                    currentMethod.getClassName()
                            + '#'
                            + currentMethod.getMethodName()
                            + "--> ";
            VLog.d(TAG, prefix + msg);
        }
    }

    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void d(String tag, String msg) {
        if (sIsDebugOn) {
            logAllAarVersion();
            VLog.d(TAG + "/" + tag, msg);
        }
    }

    /**
     * Send an {@link #INFO} log message.
     *
     * @param msg The message you would like logged.
     */
    public static void i(String msg) {
        // Unlike v and d, info and above follow sVivoLogOn, not the debug property.
        if (sVivoLogOn) {
            logAllAarVersion();
            // Index 3 is the caller of i, as in v(String).
            StackTraceElement currentMethod = Thread.currentThread().getStackTrace()[3];
            String prefix =
                    currentMethod.getClassName()
                            + '#'
                            + currentMethod.getMethodName()
                            + "--> ";
            VLog.i(TAG, prefix + msg);
        }
    }

    /**
     * Send an {@link #INFO} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void i(String tag, String msg) {
        if (sVivoLogOn) {
            logAllAarVersion();
            VLog.i(TAG + "/" + tag, msg);
        }
    }

    /**
     * Send a {@link #INFO} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (sVivoLogOn) {
            logAllAarVersion();
            VLog.i(TAG + "/" + tag, msg, tr);
        }
    }

    /**
     * Send a {@link #WARN} log message.
     *
     * @param msg The message you would like logged.
     */
    public static void w(String msg) {
        if (sVivoLogOn) {
            logAllAarVersion();
            // Index 3 is the caller of w, as in v(String).
            StackTraceElement currentMethod = Thread.currentThread().getStackTrace()[3];
            String prefix =
                    currentMethod.getClassName()
                            + '#'
                            + currentMethod.getMethodName()
                            + "--> ";
            VLog.w(TAG, prefix + msg);
        }
    }

    /**
     * Send a {@link #WARN} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void w(String tag, String msg) {
        if (sVivoLogOn) {
            logAllAarVersion();
            VLog.w(TAG + "/" + tag, msg);
        }
    }

    /**
     * Send an {@link #ERROR} log message.
     *
     * @param msg The message you would like logged.
     */
    public static void e(String msg) {
        if (sVivoLogOn) {
            logAllAarVersion();
            // Index 3 is the caller of e, as in v(String).
            StackTraceElement currentMethod = Thread.currentThread().getStackTrace()[3];
            String prefix =
                    currentMethod.getClassName()
                            + '#'
                            + currentMethod.getMethodName()
                            + "--> ";
            VLog.e(TAG, prefix + msg);
        }
    }

    /**
     * Send an {@link #ERROR} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        if (sVivoLogOn) {
            logAllAarVersion();
            VLog.e(TAG + "/" + tag, msg);
        }
    }


    /**
     * Send a {@link #ERROR} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static void e(String tag, String msg, Exception tr) {
        // Both this overload and the Throwable one behave the same. Java picks this one when the
        // argument's static type is Exception.
        if (sVivoLogOn) {
            logAllAarVersion();
            VLog.e(TAG + "/" + tag, msg, tr);
        }
    }

    /**
     * Send a {@link #ERROR} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (sVivoLogOn) {
            logAllAarVersion();
            VLog.e(TAG +  "/" + tag, msg, tr);
        }
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public static void wtf(String tag, String msg) {
        if (sVivoLogOn) {
            logAllAarVersion();
            // wtf is gated by sVivoLogOn, like e.
            VLog.wtf(TAG + "/" + tag, msg);
        }
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static void wtf(String tag, String msg, Throwable tr) {
        if (sVivoLogOn) {
            logAllAarVersion();
            VLog.wtf(TAG + "/" + tag, msg, tr);
        }
    }

    /**
     * 不输出任何log
     */
    public static void s(String tag, String msg) {
    }

}
