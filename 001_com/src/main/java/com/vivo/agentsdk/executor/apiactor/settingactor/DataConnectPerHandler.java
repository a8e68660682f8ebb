/*
 * Turns one app's mobile-data network permission on or off. A command that names the operation is
 * applied at once. A command without one raises a confirm dialog and stores the target app and
 * planned operation in static fields. A later command carrying confirm reads those fields back and
 * applies them. The target package comes from the app key, else from matching app_name against
 * installed app labels, else from the app currently in front.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.SettingsSwitchCardData;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.PackageNameUtils;
import com.vivo.agentsdk.util.SpecialStateUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vivo.log.Logger;

/**
 * 打开/关闭应用的数据联网权限
 */
public class DataConnectPerHandler extends AbsSettingHandler {
    /**
     * Settings.System key whose value lists the UIDs denied mobile data; isPermissionOpen reads
     * the same key, written there as a literal.
     */
    public static final String DATA_REJECT_3G_UIDS = "firewall_reject_3g_uids";
    /**
     * Static, so the stored choice outlives this command and is shared by every instance of this
     * handler; it is set only when a confirm dialog is raised.
     */
    private static String mLastOperation;// 保存最近一次的操作
    /**
     * Package and display name of the app the last confirm dialog was about, read back when the
     * confirm reply arrives.
     */
    private static String mLastApp;// 保存最近一次操作的app
    private static String mLastAppName;

    public DataConnectPerHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String command) {
        Gson gson = new Gson();
        Logger.log("AbsSettingHandler","HandleCommand: " + command);
        IntentCommand inst = gson.fromJson(command, IntentCommand.class);
        Map<String,String> payload = inst.getPayload();
        String operation = payload.get("operation");
        String app = payload.get("app");
        String appName = payload.get("app_name");
        String displayText = inst.getNlg();
        String domainIntent = inst.getIntent();
        // A command carrying confirm is the reply to an earlier dialog: this command's app and
        // operation are ignored and the stored mLastApp and mLastOperation are used instead.
        if (payload.containsKey("confirm")) {// 是否确认了,confirm为1确认，否则取消
            if (payload.get("confirm").equals("1")) {
                // Any stored operation other than "open", including none, takes the close branch.
                if ("open".equals(mLastOperation)) {
                    SettingsUtil.getInstance().openNetPermission(mLastApp);
                    String openApp = mContext.getString(R.string.setting_command_open);
                    // Card id 18 with the new on/off state and the stored display name builds the
                    // switch card; the spoken text is the fixed open/close string, not this
                    // command's NLG.
                    getSettingsSwitchCardData(openApp,
                            18, true,
                            mLastAppName);
                    EventDispatcher.getInstance().requestNlg(openApp, true);
                } else {
                    SettingsUtil.getInstance().closeNetPermission(mLastApp);
                    String closeApp = mContext.getString(R.string.setting_command_close);
                    getSettingsSwitchCardData(closeApp,
                            18, false,
                            mLastAppName);
                    EventDispatcher.getInstance().requestNlg(closeApp, true);
                }
            } else {
                // Any confirm value other than "1" cancels: only the cancel text is shown and the
                // permission is left as it was.
                String dialogCancelNlg = mContext.getString(R.string.setting_command_cancel);
                EventDispatcher.getInstance().requestDisplay(dialogCancelNlg);
                EventDispatcher.getInstance().onRespone("success");
                return;
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        }
        // The package is resolved in this order: the explicit app key, then a label match on
        // app_name, then the foreground app when no name was given either.
        if (TextUtils.isEmpty(app)) {
            if (!TextUtils.isEmpty(appName)) {
                String pkg = null;
                PackageManager packageManager = AgentApplication.getAppContext().getPackageManager();
                String installAppName;
                List<ResolveInfo> list = GlobalUtils.queryAllApps(AgentApplication.getAppContext());
                Logger.log("AbsSettingHandler", "list : " + (list != null ? list.size() : "null"));
                if (null != list && list.size() > 0) {
                    // The first pass needs the whole label to equal app_name, ignoring case. The
                    // second pass runs only if that fails and accepts a label that contains the
                    // name, so "map" finds an app labelled "Maps" only when none is labelled
                    // exactly "map".
                    for (ResolveInfo resove : list) {
                        installAppName = String.valueOf(resove.loadLabel(packageManager))
                                .toLowerCase();
                        if (installAppName.equals(appName.toLowerCase())) {
                            pkg = resove.activityInfo.packageName;
                            break;
                        }
                    }

                    if (TextUtils.isEmpty(pkg)) {
                        for (ResolveInfo resove : list) {
                            installAppName = String.valueOf(resove.loadLabel(packageManager))
                                    .toLowerCase();
                            Logger.log("AbsSettingHandler", "installAppName : " + installAppName + " ; "
                                    + appName.toLowerCase());
                            if (installAppName.contains(appName.toLowerCase())) {
                                pkg = resove.activityInfo.packageName;
                                break;
                            }
                        }
                    }

                }
                // A name that matches no installed label stops here with the no-app message and
                // does not fall back to the foreground app.
                if (TextUtils.isEmpty(pkg)) {
                    String noApp = mContext.getString(R.string.setting_data_connect_no_app);
                    EventDispatcher.getInstance().requestDisplay(noApp);
                    EventDispatcher.getInstance().onRespone("success");
                    return;
                } else {
                    app = pkg;
                }
            } else {
                if (TextUtils.isEmpty(app)) {
                    // With neither app nor app_name, the app in front is used, and its display
                    // name is looked up for the prompts.
                    app = EventDispatcher.getInstance().getCurrentApp();
                    appName = PackageNameUtils.getInstance().getAppName(app);
                }
            }
        }
        Logger.log("AbsSettingHandler", "app: " + app);
        // When no package was found, or isSatisfyCondition holds, the settings app is opened so
        // the user can change it there, and the same-interface message is shown.
        if (TextUtils.isEmpty(app) || isSatisfyCondition(app)) {
            startNetWorkRight();
            String noApp = mContext.getString(R.string.setting_data_connect_same_interface);
            EventDispatcher.getInstance().requestDisplay(noApp);
            EventDispatcher.getInstance().onRespone("success");
            return;
        }

        // With no operation, the current state decides the direction: an open permission leads to
        // a close prompt, and a closed one to an open prompt.
        if (TextUtils.isEmpty(operation)) {
            if(!isPkgInstalled(app)) {
                String noAppMsg = mContext.getString(R.string.setting_data_connect_no_app);
                EventDispatcher.getInstance().requestDisplay(noAppMsg);
                EventDispatcher.getInstance().onRespone("success");
                return;
            }
            // These must be stored before requestConfirm, since the confirm reply reads them back.
            mLastApp = app;
            mLastAppName = appName;
            String title;
            String causeApp;
            String positiveButton;
            String negativeButton;
            if (isPermissionOpen(app)) {
                mLastOperation = "close";
                title = mContext.getString(R.string.setting_data_connect_close_query, appName);
                causeApp = mContext.getString(R.string.setting_comfirm_close);
                positiveButton = causeApp;
                negativeButton = mContext.getString(R.string.setting_command_cancel);
                SettingsUtil.getInstance().requestConfirm(domainIntent, title, positiveButton, negativeButton);
            } else {
                mLastOperation = "open";
                title = mContext.getString(R.string.setting_data_connect_open_query, appName);
                causeApp = mContext.getString(R.string.setting_comfirm_right_opening);
                positiveButton = causeApp;
                negativeButton = mContext.getString(R.string.setting_command_cancel);
                SettingsUtil.getInstance().requestConfirm(domainIntent, title, positiveButton, negativeButton);
            }
            // "userinteraction" rather than "success" keeps the exchange waiting for the user's
            // confirm reply.
            EventDispatcher.getInstance().onRespone("userinteraction");
        } else {
            // A named operation is applied without a dialog and uses the command's own NLG for
            // both speech and card; the stored fields are not updated.
            if (operation.equals("open")) {
                if (isPkgInstalled(app)) {
                    SettingsUtil.getInstance().openNetPermission(app);
                    getSettingsSwitchCardData(displayText,
                            18, true,
                            appName);
                    EventDispatcher.getInstance().requestNlg(displayText, true);
                    EventDispatcher.getInstance().onRespone("success");
                } else {
                    String noAppMsg = mContext.getString(R.string.setting_data_connect_no_app);
                    EventDispatcher.getInstance().requestDisplay(noAppMsg);
                    EventDispatcher.getInstance().onRespone("success");
                }
            } else if (operation.equals("close")) {
                if (isPkgInstalled(app)) {
                    SettingsUtil.getInstance().closeNetPermission(app);
                    getSettingsSwitchCardData(displayText,
                            18, false,
                            appName);
                    EventDispatcher.getInstance().requestNlg(displayText, true);
                    EventDispatcher.getInstance().onRespone("success");
                } else {
                    String noAppMsg = mContext.getString(R.string.setting_data_connect_no_app);
                    EventDispatcher.getInstance().requestDisplay(noAppMsg);
                    EventDispatcher.getInstance().onRespone("success");
                }
            }
        }
    }

    /**
     * Opens the settings app's launch screen in a fresh task, for targets that are not toggled
     * directly.
     */
    private void startNetWorkRight() {
        notifyClientJumpAc();
        Intent intent = new Intent();
        intent = AgentApplication.getAppContext().getPackageManager()
                .getLaunchIntentForPackage("com.android.settings");
        // NEW_TASK lets the launch start from a non-activity context. Combined with CLEAR_TASK,
        // any existing task for it is cleared first, so the start screen appears rather than a
        // page left open.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    @Override
    public void HandleCommandSlot(String command, Map<String, String> slot) {
    }

    /**
     * Returns true when the app's UID is absent from the rejected-UID setting. Example: the
     * setting "10023,10045" splits into "10023" and "10045", so uid 10045 gives false and uid
     * 10046 gives true. A missing setting, an unknown package or any other exception also gives
     * true, so the dialog then offers to close.
     */
    private  boolean isPermissionOpen(String eachPkg) {
        String moudleUid;
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(eachPkg, 0);
            moudleUid = String.valueOf(info.uid);
            if (null != moudleUid) {
                String ungrantedUids = Settings.System.getString(mContext.getContentResolver(),
                        "firewall_reject_3g_uids");
                if (null == ungrantedUids) {
                    //当为null的情况下，说明数据中无对应uid
                    return true;
                } else {
                    // The setting text is split on non-digit characters and each UID is compared whole.
                    if (!Arrays.asList(ungrantedUids.split("\\D+")).contains(moudleUid)) {
                        //数据不包含对应的uid，说明已打开联网权限
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * True only for a package that is installed and is either not a system app or one of the five
     * listed system packages; a missing package leaves pi null and gives false.
     */
    private boolean isPkgInstalled(String app) {
        PackageInfo pi = null;
        try {
            pi = mContext.getPackageManager().getPackageInfo(app, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装，pi保持为null
        }
        Logger.log("AbsSettingHandler", "packageInfo: " + pi);
        if (pi != null &&
                (((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                        || app.equals(
                        "com.android.bbkmusic")
                        || app.equals("com.evmerel.iqoo.feedback")
                        || app.equals(
                        "com.vivo.childrenmode")
                        || app.equals("com.vivo.easyshare")
                        || app.equals(
                        "com.vivo.PCTools"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the switch card from the given id and state, using the data-connection text formatted
     * with appName as its slot text, and sends it for display.
     */
    private void getSettingsSwitchCardData(String displayText, int cardID, boolean isOpen,
                                           String appName) {
        String slot = mContext.getString(R.string.setting_data_connection_nlg, appName);
        SettingsSwitchCardData settingsSwitchCardData = new SettingsSwitchCardData(displayText,
                cardID, isOpen, slot);
        EventDispatcher.getInstance().requestCardView(settingsSwitchCardData);
    }

    /**
     * True when the package name contains the fixed substring or the screen is locked; either case
     * is sent to the settings app instead of being toggled.
     */
    private boolean isSatisfyCondition(String app) {
        return app.contains("com.evmerel.launcher2") || SpecialStateUtil.isLockScreen(AgentApplication.getAppContext());
    }
}
