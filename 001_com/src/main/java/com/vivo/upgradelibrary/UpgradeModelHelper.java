/*
 * Central upgrade helper reached through getInstance, which delegates to a LazySingleton holder
 * created at the end of the static block. Static state (context, initialized, enabled,
 * isSecurityInit) is shared by all callers. Each instance keeps its own listeners, upgrade mode,
 * flags, report handler and main-thread handler. The static block runs once at class load: it
 * checks whether the security cipher class can be loaded, logs the result, and only then creates
 * the holder. The nested interfaces let callers observe shown activities, filter URLs, and react
 * to dismiss, cancel and button clicks.
 */
package com.vivo.upgradelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.report.ReportHandler;
import com.vivo.upgradelibrary.report.ReportImpl;
import com.vivo.upgradelibrary.upmode.appdialog.UpgradeInfo;
import com.vivo.upgradelibrary.upmode.forcedialog.BaseUpgradeMode;
import com.vivo.upgradelibrary.upmode.forcedialog.ForceUpgradeMode;
import com.vivo.upgradelibrary.upmode.DefaultNotifyDealer;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;
import com.vivo.upgradelibrary.utils.AdapterAndroidQ;
import com.vivo.upgradelibrary.utils.LazySingleton;

public class UpgradeModelHelper {
    public static boolean enabled = true;
    private static Context context;
    private static int defaultFlags = 33554946;
    private static boolean initialized;
    private static boolean checkStarted;
    public static boolean isSecurityInit;
    private static final LazySingleton instanceFactory;
    public AdapterAndroidQ fileUtils;
    private NotifyDealer notificationFactory;
    private UpgradeInfo upgradeInfo = null;
    private long lastCheckTime = 0;
    private int lastState = -1;
    private boolean checking = false;
    private BaseUpgradeMode upgradeMode = null;
    private ModelListener modelListener = null;
    private ButtonClickHandler buttonClickHandler = null;
    public DismissCallback dismissCallback = null;
    public UrlFilter urlFilter = null;
    private ActivityListener activityListener = null;
    /**
     * Each instance copies the default bit set when it is constructed, so a later change to
     * defaultFlags does not reach instances that already exist.
     */
    private int flags = UpgradeModelHelper.defaultFlags;
    private boolean manualCheck = false;
    private PackageInfo packageInfo = null;
    private ReportHandler reportHandler = new ReportImpl();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * built the helper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private LazySingleton builderStubHolder = new BuilderStubSingleton(this);

    // Security support is available only when the cipher class is on the classpath.
    static {
        try {
            // Only ClassNotFoundException is caught. Class.forName also initialises the cipher
            // class, so an error thrown by that class's static initialiser would leave this block.
            Class.forName("com.vivo.security.SecurityCipher");
            isSecurityInit = true;
        } catch (ClassNotFoundException e) {
            isSecurityInit = false;
        }
        Logger.log("UpgrageModleHelper", "isSecurityInit is " + isSecurityInit);
        instanceFactory = new UpgradeModelHelperSingleton();
    }

    UpgradeModelHelper(byte marker) {
        this();
    }

    private UpgradeModelHelper() {
        Logger.log("UpgrageModleHelper", "UpgrageModleHelper", "constuctor");
    }

    public static UpgradeModelHelper getInstance() {
        return (UpgradeModelHelper) instanceFactory.get();
    }

    public static Context getContext() {
        return context;
    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public ActivityListener getActivityListener() {
        return activityListener;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** While the helper is not initialized, no dialog is shown unless a download runs. */
    public static boolean getSecureMode() {
        return !initialized;
    }

    public boolean isForceUpgradeMode() {
        // False while upgradeMode is null, because instanceof rejects null.
        return upgradeMode instanceof ForceUpgradeMode;
    }

    public UrlFilter getUrlFilter() {
        return urlFilter;
    }

    public NotifyDealer getNotificationFactory() {
        // Built on the first request from the static context. If context is still null then, the
        // dealer is created with null and kept, because the field is no longer null afterwards.
        if (notificationFactory == null) {
            notificationFactory = new DefaultNotifyDealer(context);
        }
        return notificationFactory;
    }

    public ReportHandler getReportHandler() {
        return reportHandler;
    }

    public static boolean hasFlag(int set, int flag) {
        // Every bit of flag must be set in set. For example, hasFlag(6, 2) is true and hasFlag(6,
        // 3) is false because 6 & 3 is 2. A flag of 0 always gives true.
        return (set & flag) == flag;
    }

    public interface ActivityListener {
        void onActivityShown(Activity activity, boolean isForce);
    }

    public interface UrlFilter {
        boolean shouldOverrideUrl(String url);
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public interface CancelCallback {
        void onCancel();
    }

    public interface ButtonClickHandler {
        boolean handleClick(int buttonId, int dialogType, View view, View.OnClickListener onClickListener);
    }

    public interface ModelListener {
    }
}
