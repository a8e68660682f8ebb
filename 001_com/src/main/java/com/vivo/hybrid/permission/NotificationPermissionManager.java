/*
 * Runs the notification-permission dialog that a LauncherActivity shows for a hybrid package, and
 * keeps that package's notification switch in step with the user's choice. The manager is a lazily
 * created singleton that holds no dialog state of its own: the current dialog lives on the
 * LauncherActivity, and per-package flags live in SharedPreferences from getSharedPreferences.
 * tryShowNotiPermissionDialog first turns the package's switch off and then builds the dialog. Its
 * buttons either send a setNotification request through Hybrid.execute or open a settings screen,
 * and each click is reported as a trace event. When the user is sent to the system settings
 * screen, a flag is saved so that updateNotificationSameAsSys can later copy the system-level
 * state back into the package's switch.
 */
package com.vivo.hybrid.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.app.NotificationManagerCompat;

import com.vivo.hybrid.LauncherActivity;
import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.common.utils.SharedPrefUtils;
import com.vivo.hybrid.common.utils.SystemUtils;
import com.vivo.hybrid.platform.adapter.R;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.model.AppInfo;

public class NotificationPermissionManager {
    private static final String TAG = "NotificationPermissionManager";
    private static final String VIVO_HYBRID_PACKAGE = "com.vivo.hybrid";
    private final String NOTIFICATION_SETTINGS_ACTIVITY = "com.vivo.hybrid.main.activity.NotificationSettingsActivity";
    public static final int REPORT_SOURCE_NOTIFICATION_DIAGLOG = 6;
    private final int REPORT_TYPE_ALLOW = 1;
    private final int REPORT_TYPE_PROHIBIT = 2;
    private final int  REPORT_TYPE_DETAIL= 3;

    public static final String EXTRA_PKG = "pkg";
    public static final String EXTRA_PKG_NAME = "pkgName";
    public static final String EXTRA_SOURCE_FROM = "sourceFrom";

    public static final String FEATURE_NEW_NOTIFICATION_WHITE_LIST = "vivo.software.new.notification.whitelist";
    protected static final String SYS_NOTIFY_MANAGER_ACTION = "com.android.systemui.settings.NotificationSettingsActivity";
    protected static final String INTENT_EXTRA_PKG = "pkg";
    protected static final String INTENT_EXTRA_LABEL = "label";
    protected static final String INTENT_EXTRA_UID = "uid";

    private static final String REQUEST_KEY_SET_NOTIFICATION = "setNotification";
    private static final String REQUEST_PARAMS_NOTOFICATON_KEY = "key";
    private static final String REQUEST_PARAMS_NOTOFICATON_VALUE = "value";

    private NotificationPermissionManager() {
    }

    /**
     * The Holder class is not loaded until this first call, so the instance is created lazily and
     * only once, guarded by the JVM's class-initialization lock.
     */
    public static NotificationPermissionManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        static final NotificationPermissionManager INSTANCE = new NotificationPermissionManager();
    }

    public void onActivityStop(Activity activity) {
        if (!SystemUtils.isFtFeatureSupport(FEATURE_NEW_NOTIFICATION_WHITE_LIST)) {
            return;
        }
        // Only LauncherActivity holds the dialog, so any other activity type is ignored.
        if (!(activity instanceof LauncherActivity)) {
            return;
        }
        LauncherActivity launcherActivity = (LauncherActivity) activity;
        AlertDialog notificationDialog = launcherActivity.getNotificationPermissionDialog();
        if (notificationDialog != null && notificationDialog.isShowing()) {
            WindowManager windowManager = (WindowManager) activity.getApplicationContext().
                    getSystemService(Context.WINDOW_SERVICE);
            // The dialog is dismissed only while the display is on. If the stop comes from the
            // screen turning off, dozing or suspending, the dialog stays up and is still there
            // when the screen returns.
            int state = windowManager.getDefaultDisplay().getState();
            if (state != Display.STATE_ON_SUSPEND && state != Display.STATE_DOZE_SUSPEND && state != Display.STATE_OFF) {
                notificationDialog.dismiss();
            }
        }
    }

    public void onActivityDestroy(Activity activity) {
        if (!(activity instanceof LauncherActivity)) {
            return;
        }
        LauncherActivity launcherActivity = (LauncherActivity) activity;
        AlertDialog notificationDialog = launcherActivity.getNotificationPermissionDialog();
        // The activity's reference is cleared after dismissing so that a destroyed activity's
        // dialog is never reused or reported as showing.
        if (notificationDialog != null) {
            notificationDialog.dismiss();
            launcherActivity.setNotificationPermissionDialog(null);
        }
    }

    /**
     * Does something only after intentToSysNotificationActivity has set the saved flag. It then
     * copies the host app's current system-level notification state into the package's switch, for
     * example switching it on if the user enabled notifications there. The flag is not cleared
     * here, so each call repeats the sync.
     */
    public void updateNotificationSameAsSys(Activity activity, String packageName) {
        if (!SystemUtils.isFtFeatureSupport(FEATURE_NEW_NOTIFICATION_WHITE_LIST)) {
            return;
        }
        SharedPreferences sp = getSharedPreferences(activity, packageName);
        if (sp == null) {
            return;
        }

        if (SharedPrefUtils.getIsIntentToSysNotify(sp)) {
            boolean turnOnNotification = NotificationManagerCompat.from(activity.getApplicationContext()).areNotificationsEnabled();
            setNotification(activity, packageName, turnOnNotification);
        }
    }

    /**
     * True if the dialog is on screen now, or if it exists, has not yet been dismissed (setShown
     * is called only from the dismiss listener) and isNeedShowNotiPermissionDialog still asks for
     * it. This tells other permission dialogs to wait.
     */
    public boolean isShowLaterOrShowing(Activity activity, String packageName) {
        if (!(activity instanceof LauncherActivity)) {
            return false;
        }
        LauncherActivity launcherActivity = (LauncherActivity) activity;

        VivoNotificationPermissionDialog notificationDialog = launcherActivity.getNotificationPermissionDialog();

        return (notificationDialog != null && notificationDialog.isShowing()) ||
                (notificationDialog != null && !(notificationDialog.isShown()) && isNeedShowNotiPermissionDialog(activity, packageName));
    }

    /**
     * Queues a permission dialog to be shown from the notification dialog's dismiss listener. A
     * later call replaces an earlier one, so only one dialog is queued. Without a notification
     * dialog the call does nothing.
     */
    public void saveNextPermissionDialog(Activity activity, Dialog permissionDialog) {
        if (!(activity instanceof LauncherActivity)) {
            return;
        }
        LauncherActivity launcherActivity = (LauncherActivity) activity;

        VivoNotificationPermissionDialog notificationDialog = launcherActivity.getNotificationPermissionDialog();
        if (notificationDialog != null) {
            notificationDialog.setNextPermissionDialog(permissionDialog);
        }
    }

    public void tryShowNotiPermissionDialog(Activity activity, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (isNeedShowNotiPermissionDialog(activity, packageName)) {
            // The package's switch is turned off before the dialog appears, so notifications stay
            // off until the user picks allow, or is sent to settings and the sync runs.
            setNotification(activity, packageName, false);
            showNotiPermissionDialog(activity, packageName);
        }
    }

    private boolean isNeedShowNotiPermissionDialog(Activity activity, String pkg) {
        return false;
    }


    private void showNotiPermissionDialog(Activity activity, String pkg) {
        if (!(activity instanceof LauncherActivity)) {
            return;
        }
        final LauncherActivity launcherActivity = (LauncherActivity) activity;
        AlertDialog notificationDialog = launcherActivity.getNotificationPermissionDialog();
        // Guards against stacking a second dialog over one already visible.
        if (notificationDialog != null && notificationDialog.isShowing()) {
            LogUtils.d(TAG, "notification permission dialog have shown.");
            return;
        }

        // The instanceof check above already returns for a null activity; this check also stops a
        // dialog from being attached to a finishing or destroyed activity, which would fail on
        // show.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(pkg)) {
            return;
        }

        final String packageName = pkg;
        String rpkName = "";
        String rpkVersion = "";
        // The name and version come from the package cache only when it is ready. Otherwise both
        // stay empty, the default message is used and the version is reported as an empty string.
        Cache cache = CacheStorage.getInstance(activity.getApplicationContext()).getCache(pkg);
        if (cache != null && cache.ready()) {
            AppInfo appInfo = cache.getAppInfo();
            if (appInfo != null) {
                rpkName = appInfo.getName();
                rpkVersion = String.valueOf(appInfo.getVersionCode());
            }
        }
        final String rpkVersionCode = rpkVersion;
        final String rpkName2 = rpkName;

        VivoNotificationPermissionDialog permissionDialog = new VivoNotificationPermissionDialog(activity);
        permissionDialog.setTitle(activity.getString(R.string.notification_dialog_title));
        if (TextUtils.isEmpty(rpkName2)) {
            permissionDialog.setMessage(activity.getString(R.string.notification_dialog_message_default));
        } else {
            permissionDialog.setMessage(activity.getString(R.string.notification_dialog_message, rpkName2));
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.vivo_notification_permission_dialog, null);
        Button allowButton = (Button) view.findViewById(R.id.notification_allow);
        // Read once, when the dialog is built. If the host app's notifications are enabled at
        // system level, allow only turns the package switch on. If they are not, the user is sent
        // to the system settings screen. A change made while the dialog is open is not seen.
        final boolean isSysAllow = NotificationManagerCompat.from(activity.getApplicationContext()).areNotificationsEnabled();
        allowButton.setOnClickListener(new NotificationPermissionClickListener(this, activity, isSysAllow, packageName, rpkVersionCode));

        Button prohibitButton = (Button) view.findViewById(R.id.notification_prohibit);
        // Prohibit turns the package switch off (already off from tryShowNotiPermissionDialog),
        // dismisses the dialog and reports button type 2.
        prohibitButton.setOnClickListener(v -> {
            setNotification(activity, packageName, false);
            AlertDialog notificationDialog1 = ((LauncherActivity) activity).getNotificationPermissionDialog();
            if (notificationDialog1 != null) {
                notificationDialog1.dismiss();
            }
            reportNotiPermissionDiaglogClick(activity, packageName, rpkVersionCode, REPORT_TYPE_PROHIBIT);
        });

        Button detailSetButton = (Button) view.findViewById(R.id.notification_detail_setting);
        // Detail opens the hybrid app's own per-package settings screen when the system allows
        // notifications, and otherwise the system screen, because the per-package switch cannot
        // take effect while the system blocks the host. It then reports button type 3.
        detailSetButton.setOnClickListener(v -> {
            if (isSysAllow) {
                startNotificationSettingsActivity(activity, packageName, rpkName2);
            } else {
                intentToSysNotificationActivity(activity, packageName);
            }
            AlertDialog notificationDialog1 = ((LauncherActivity) activity).getNotificationPermissionDialog();
            if (notificationDialog1 != null) {
                notificationDialog1.dismiss();
            }
            reportNotiPermissionDiaglogClick(activity, packageName, rpkVersionCode, REPORT_TYPE_DETAIL);
        });

        permissionDialog.setView(view);
        // Not cancelable, so back and outside touches do nothing. The dismiss listener runs only
        // after a button, onActivityStop or onActivityDestroy dismisses the dialog.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setCancelable(false);

        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SharedPreferences sp = getSharedPreferences(activity, packageName);
                if (sp != null) {
                    // Saves false for the dialog switch in the package's preferences each time the
                    // dialog is dismissed, whatever button caused it.
                    SharedPrefUtils.saveNotificationPermissionDialogSwitch(sp, false);
                }

                VivoNotificationPermissionDialog notificationDialog = ((LauncherActivity) activity).getNotificationPermissionDialog();
                if (notificationDialog != null) {
                    // Marking it shown makes isShowLaterOrShowing stop reporting it as pending.
                    // Any dialog queued by saveNextPermissionDialog is then shown in its place.
                    notificationDialog.setShown(true);
                    Dialog nextPermissionDialog = notificationDialog.getNextPermissionDialog();
                    if (nextPermissionDialog != null) {
                        nextPermissionDialog.show();
                    }
                }
            }
        });

        permissionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                reportNotiPermissionDiaglogShow(activity, packageName, rpkVersionCode);
            }
        });
        // Stored on the activity before show so the button and dismiss listeners, which look the
        // dialog up through the activity, can find it.
        launcherActivity.setNotificationPermissionDialog(permissionDialog);
        launcherActivity.getNotificationPermissionDialog().show();
    }

    /**
     * Package-private so code in this package, outside this class, can run the allow action. It
     * dismisses first, then either turns the switch on or sends the user to system settings, based
     * on the isSysAllow captured when the dialog was built, and reports button type 1. It casts
     * the activity to LauncherActivity, so another activity type would throw.
     */
    void handleNotiPermissionClick(Activity activity, boolean isSysAllow, String packageName, String rpkVersionCode, View v) {
        AlertDialog notificationDialog1 = ((LauncherActivity) activity).getNotificationPermissionDialog();
        if (notificationDialog1 != null) {
            notificationDialog1.dismiss();
        }
        if (isSysAllow) {
            setNotification(activity, packageName, true);
        } else {
            intentToSysNotificationActivity(activity, packageName);
        }
        reportNotiPermissionDiaglogClick(activity, packageName, rpkVersionCode, REPORT_TYPE_ALLOW);
    }

    /**
     * AlertDialog that also carries the dialog to show after it and whether it has been dismissed
     * once. Being an inner class, each instance is tied to the manager singleton.
     */
    public class VivoNotificationPermissionDialog extends AlertDialog {
        private Dialog mNextPermissionDialog;
        private boolean isShown = false;

        public VivoNotificationPermissionDialog(Activity context) {
            super(context, 51314792);
        }

        public Dialog getNextPermissionDialog() {
            return mNextPermissionDialog;
        }

        public void setNextPermissionDialog(Dialog permissionDialog) {
            this.mNextPermissionDialog = permissionDialog;
        }

        public boolean isShown() {
            return isShown;
        }

        public void setShown(boolean shown) {
            isShown = shown;
        }
    }

    private void intentToSysNotificationActivity(Activity activity, String pkg) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(SYS_NOTIFY_MANAGER_ACTION);
        // The extras name the host app's own package, label and uid, not the hybrid package,
        // because the system screen manages notifications per installed app.
        intent.putExtra(INTENT_EXTRA_PKG, activity.getPackageName());
        intent.putExtra(INTENT_EXTRA_LABEL, activity.getString(R.string.hybrid_app_name));
        intent.putExtra(INTENT_EXTRA_UID, activity.getApplicationInfo().uid);
        activity.startActivity(intent);

        SharedPreferences sp = getSharedPreferences(activity, pkg);
        if (sp == null) {
            return;
        }
        // Saved after the activity is started, so that updateNotificationSameAsSys will sync this
        // package's switch with the system state from then on.
        SharedPrefUtils.saveIsIntentToSysNotify(sp, true);
    }

    private void setNotification(Activity activity, String packageName, boolean turnOnNotification) {
        Request request = new Request(REQUEST_KEY_SET_NOTIFICATION);
        request.addParam(REQUEST_PARAMS_NOTOFICATON_KEY, packageName);
        request.addParam(REQUEST_PARAMS_NOTOFICATON_VALUE, turnOnNotification);
        // The request is sent with a null callback, so the result is not observed here.
        Hybrid.execute(activity, request, null);
    }

    private void startNotificationSettingsActivity(Activity activity, String packageName, String rpkName) {
        if (activity == null) {
            return;
        }
        Intent startIntent = new Intent();
        ComponentName componentName = new ComponentName(VIVO_HYBRID_PACKAGE, NOTIFICATION_SETTINGS_ACTIVITY);
        startIntent.putExtra(EXTRA_PKG, packageName);
        startIntent.putExtra(EXTRA_PKG_NAME, rpkName);
        // The source code 6 tells the settings screen that it was opened from this dialog.
        startIntent.putExtra(EXTRA_SOURCE_FROM, REPORT_SOURCE_NOTIFICATION_DIAGLOG);
        startIntent.setComponent(componentName);
        // NEW_TASK starts the hybrid app's settings activity in its own task rather than in the
        // launcher activity's stack.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(startIntent);
    }

    private void reportNotiPermissionDiaglogShow(Activity activity, String pkg, String rpkVersion) {
        if (activity == null) {
            return;
        }
        Map<String, String> reportInfo = new HashMap<>();
        reportInfo.put("rpk_package", pkg);
        reportInfo.put("rpk_version", rpkVersion);
        HybridProcessReportHepler.reportTrace(activity.getBaseContext(), 1,
                "051|005|02|022", reportInfo, true);
    }

    private void reportNotiPermissionDiaglogClick(Activity activity, String pkg, String rpkVersion, int buttonType) {
        if (activity == null) {
            return;
        }
        Map<String, String> reportInfo = new HashMap<>();
        reportInfo.put("rpk_package", pkg);
        reportInfo.put("rpk_version", rpkVersion);
        // Button type is 1 for allow, 2 for prohibit and 3 for detail, matching the REPORT_TYPE
        // constants.
        reportInfo.put("button_type", String.valueOf(buttonType));
        HybridProcessReportHepler.reportTrace(activity.getBaseContext(), 1,
                "051|005|01|022", reportInfo, true);
    }

    /**
     * Each hybrid package gets its own preferences through ApplicationContext. A null activity or
     * empty package name gives null, and every caller checks for that.
     */
    private SharedPreferences getSharedPreferences(Activity activity, String packageName) {
        if (activity != null && !TextUtils.isEmpty(packageName)) {
            ApplicationContext applicationContext = new ApplicationContext(activity.getApplicationContext(), packageName);
            return applicationContext.getSharedPreference();
        }
        return null;
    }
}
