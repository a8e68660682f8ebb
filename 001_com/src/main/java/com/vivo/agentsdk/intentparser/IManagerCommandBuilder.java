/*
 * Turns parsed voice scenes for the external package that the constructor binds to into actions:
 * opening its virus-scan, optimization, data-usage, permission and space-cleanup screens, reading
 * or changing per-app permission states through PermissionUtil, and sending a reply text through
 * EventDispatcher. The constructor binds to a data-usage service, and the binder is kept in
 * iDataUsage once the connection callback runs. generateCommand first handles pre-scripted scenes,
 * then resolves a confirm reply against the scene remembered by an earlier permission query, maps
 * the permission slot to a group index, and dispatches on the intent name. Most paths end in one
 * shared requestDisplay followed by onRespone("success"); the pre-scripted, confirm-cancel and
 * deferred data-usage paths send their own reply and return.
 */
package com.vivo.agentsdk.intentparser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;

import com.a.a.datausage.DataUsage;
import com.vivo.actor.sdk.ResponseEventUtil;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.scene.PermissionDescriptions;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.reflect.ReflectionHelper;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.PermissionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class IManagerCommandBuilder extends CommandBuilder {
    private final String TAG = "IManagerCommandBuilder";
    /**
     * On/off state read for the permission named in the last query that built a question. A later
     * confirm inverts it to choose between "open" and "close". It lives across calls.
     */
    private boolean isOn = false;
    /**
     * Intent name of the last query that asked the user to confirm, set together with
     * lastLocalSceneItem. A client.confirm reply is applied only when its intent slot equals this
     * value. Nothing in this class clears the pair, so a matching confirm can reuse them again.
     */
    private String lastIntent;
    private LocalSceneItem lastLocalSceneItem;
    /**
     * Binder proxy for the data-usage service. It is null until onServiceConnected runs and again
     * after a disconnect, and a null value sends data_monitor down its delayed-retry path.
     */
    private DataUsage iDataUsage;
    /**
     * Callbacks for the bind started in the constructor. Android runs them on the main thread, so
     * the proxy appears some time after construction.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iDataUsage = DataUsage.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iDataUsage = null;
        }
    };

    /**
     * Starts an asynchronous bind with BIND_AUTO_CREATE. bindService only reports whether binding
     * began, so iDataUsage stays null until the callback fires. A false result or an exception is
     * only logged, and the builder is still usable.
     */
    public IManagerCommandBuilder(Context context) {
        super(context);
        Intent localIntent = new Intent();
        localIntent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.service.DataUsageService"));
        boolean flag = false;
        try {
            flag = context.bindService(localIntent, conn, Context.BIND_AUTO_CREATE);
            if (flag) {
                LogUtils2.logDebug(TAG, "true");
            } else {
                LogUtils2.logDebug(TAG, "false");
            }
        } catch (Exception exp) {
            LogUtils2.logDebug(TAG, exp.getMessage());
        }
    }

    @Override
    protected void generateCommand(LocalSceneItem sceneItem, String intentName) {
        LogUtils2.logVerbose(TAG, "generateCommand");
        Map<String, String> nlg = sceneItem.getNlg();
        String text = null;
        int executable = 0;
        // A missing or non-numeric executable value leaves 0, which takes the full action path.
        try {
            executable = Integer.parseInt(sceneItem.getExecutable());
        } catch (Exception exp) {

        }
        // Sent before any branch, so it comes before every reply of this call.
        EventDispatcher.getInstance().notifyAgent(0);
        // Pre-scripted scene: it only asks back the nlg text (skipped when nlg is null), reports
        // success and performs no action.
        if (executable == 1) {
            if (nlg != null) {
                text = nlg.get("text");
                EventDispatcher.getInstance().requestAsk(text);
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        } else {
            Map<String, String> slot = sceneItem.getSlot();
            String operation = slot.get("operation");
            String dyIntent = slot.get("intent");
            String newIntent = intentName;
            LocalSceneItem newScene = sceneItem;
            try {
                // Resolves a yes/no reply to an earlier question. It applies only when the intent
                // is client.confirm and the reply's intent slot names the remembered query intent.
                // For example, if the query found isOn true, confirm=1 sets operation to "close"
                // and replays the remembered scene as a set request. Any other confirm value shows
                // the cancel text and returns.
                if ("client.confirm".equals(intentName) && !TextUtils.isEmpty(dyIntent) && dyIntent.equals(lastIntent)) {
                    int confirm = Integer.parseInt(slot.get("confirm"));
                    if (confirm == 1) {
                        operation = isOn ? "close" : "open";
                        newIntent = lastIntent;
                        newScene = lastLocalSceneItem;
                    } else {
                        text = mContext.getString(R.string.imanager_cancel);
                        EventDispatcher.getInstance().requestDisplay(text);
                        EventDispatcher.getInstance().onRespone("success");
                        return;
                    }
                }
            } catch (Exception e) {
                // A missing or non-numeric confirm slot is only logged. The call then continues
                // with client.confirm as the intent, which matches no case, so only the scene's
                // nlg text is shown.
                e.printStackTrace();
            }
            // Slots and nlg are re-read from the scene chosen above, but operation is not, so the
            // value derived from a confirm survives.
            slot = newScene.getSlot();
            String type = null;
            String app = null;
            String perm = null;
            String app_name = null;
            nlg = newScene.getNlg();
            text = nlg.get("text");
            type = nlg.get("type");
            // The slot's type, used only by space_management, takes the place of the nlg value
            // read just above.
            type = slot.get("type");
            app = slot.get("app");
            perm = slot.get("permissions");
            app_name = slot.get("app_name");
            boolean open = false;
            int arg1 = -1;

            // Any operation other than "open", including "close" or a missing one, gives false.
            // Only the set branch of permissions_management reads it.
            open = "open".equals(operation);
            // Maps permission names to the group indices PermissionUtil takes. Any name not
            // listed, including an unknown one, keeps -1.
            if (!TextUtils.isEmpty(perm)) {
                // For example, "read_contacts" gives 8, which both permission branches pass to the
                // runtime-group calls. floating_window and display_on_lock_screen also keep -1 and
                // are then handled by name.
                switch (perm) {
                    case "send_sms":
                        arg1 = 0;
                        break;
                    case "dial":
                        arg1 = 2;
                        break;
                    case "access_sms_mms":
                        arg1 = 4;
                        break;
                    case "edit_delete_sms_mms":
                        arg1 = 5;
                        break;
                    case "read_contacts":
                        arg1 = 8;
                        break;
                    case "write_delete_contact":
                        arg1 = 9;
                        break;
                    case "read_call_logs":
                        arg1 = 10;
                        break;
                    case "write_delete_call_logs":
                        arg1 = 11;
                        break;
                    case "locate_phone":
                        arg1 = 12;
                        break;
                    case "access_imei":
                        arg1 = 13;
                        break;
                    case "use_camera":
                        arg1 = 14;
                        break;
                    case "record":
                        arg1 = 16;
                        break;
                    case "access_schedules":
                        arg1 = 26;
                        break;
                    case "write_delete_schedules":
                        arg1 = 27;
                        break;
                    default:
                        break;
                }
            }
            LogUtils2.logVerbose(TAG, "Intent is " + newIntent);
            // An intent name that matches no case performs nothing and falls through to the shared
            // reply.
            switch (newIntent) {
                case "imanager.virus_scan":
                    Intent intentVirus = new Intent();
                    intentVirus.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.virusscan.VirusScanActivity"));
                    // NEW_TASK is added only when isAndroidPOrLater() reports true.
                    if (ReflectionHelper.isAndroidPOrLater()) {
                        intentVirus.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intentVirus);
                    break;
                case "imanager.optimization":
                    // Launches the main guide screen as a launcher entry with StartUp 0.
                    Intent intentOpt = new Intent();
                    intentOpt.setAction("android.intent.action.MAIN");
                    intentOpt.addCategory("android.intent.category.LAUNCHER");
                    intentOpt.putExtra("StartUp", 0);
                    intentOpt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (ReflectionHelper.isAndroidPOrLater()) {
                        intentOpt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intentOpt.setClassName("com.iqoo.secure", "com.iqoo.secure.MainGuideActivity");
                    mContext.startActivity(intentOpt);
                    break;
                case "imanager.data_monitor":
                    // The service may not be connected yet on the first query after construction.
                    // The answer is then deferred 100 ms on a Timer thread and checked once more.
                    // The method returns without the shared reply because the task sends its own.
                    if (iDataUsage == null) {
                        final Timer timer = new Timer();
                        final TimerTask task = new TimerTask() {
                            public void run() {
                                // This is the only task on the timer, so its thread ends after it.
                                timer.cancel();
                                Intent intent = new Intent();
                                if (ReflectionHelper.isAndroidPOrLater()) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.datausage.DataUsageMain"));
                                intent.putExtra("ENTRY_WAY", 5);
                                String datas = "";
                                try {
                                    // This is the second and last check: a still-unbound service
                                    // gives the failure text and a failure response, and no screen
                                    // opens.
                                    if (iDataUsage == null) {
                                        String response = mContext.getString(R.string.notes_music_failed);
                                        EventDispatcher.getInstance().requestDisplay(response);
                                        EventDispatcher.getInstance().onRespone("failure");
                                        LogUtils2.logDebug(TAG, "aidl bind failed.");
                                        return;
                                    }
                                    // A RemoteException leaves datas as "", which is reported like
                                    // a missing SIM.
                                    datas = iDataUsage.getUsageForPackage("Usage_This_Month");
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                LogUtils2.logDebug(TAG, "datas: " + datas);
                                String response;
                                // An empty result gives the need-SIM text and opens no screen.
                                // Exactly "0.0B" gives the no-usage text and opens the usage
                                // screen. Any other value, for example "1.5GB", is formatted into
                                // the has-flow string and the screen opens.
                                if (TextUtils.isEmpty(datas)) {
                                    response = mContext.getString(R.string.imanager_need_sim);
                                } else if ("0.0B".equals(datas)) {
                                    response = mContext.getString(R.string.imanager_no_flow);
                                    mContext.startActivity(intent);
                                } else {
                                    response = String.format(mContext.getString(R.string.imanager_has_flow), datas);
                                    mContext.startActivity(intent);
                                }
                                EventDispatcher.getInstance().requestDisplay(response);
                                EventDispatcher.getInstance().onRespone("success");
                            }
                        };
                        // Runs once after 100 ms. The task cancels its own timer when it starts.
                        timer.schedule(task, 100);
                        return;
                    } else {
                        // The bound path answers synchronously, and its text reaches the shared
                        // reply at the end.
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.datausage.DataUsageMain"));
                        intent.putExtra("ENTRY_WAY", 5);
                        if (ReflectionHelper.isAndroidPOrLater()) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        String datas = "";
                        try {
                            // A RemoteException leaves datas empty here too, so it takes the
                            // need-SIM branch below.
                            datas = iDataUsage.getUsageForPackage("Usage_This_Month");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        LogUtils2.logDebug(TAG, "datas: " + datas);
                        if (TextUtils.isEmpty(datas)) {
                            text = mContext.getString(R.string.imanager_need_sim);
                        } else if ("0.0B".equals(datas)) {
                            text = mContext.getString(R.string.imanager_no_flow);
                            mContext.startActivity(intent);
                        } else {
                            text = String.format(mContext.getString(R.string.imanager_has_flow), datas);
                            mContext.startActivity(intent);
                        }
                    }
                    break;
                case "imanager.permissions_management":
                    // Packages that pass the system check are not managed: only a message naming
                    // app_name is shown and no screen opens.
                    if (isVivoApk(mContext.getPackageManager(), app)) {
                        text = String.format(mContext.getString(R.string.imanager_system_app), app_name);
                        break;
                    }
                    // An empty operation means a query or navigation request. A non-empty one,
                    // taken from the slot or from a resolved confirm, changes the permission in
                    // the else branch below.
                    if (TextUtils.isEmpty(operation)) {
                        // Without an app, the request opens the general, group or special list
                        // page.
                        if (TextUtils.isEmpty(app)) {
                            if (TextUtils.isEmpty(perm)) {
                                PermissionUtil.startPermMainPermPage(mContext);
                            } else {
                                if (arg1 != -1) {
                                    // 打开某个权限组
                                    PermissionUtil.startRuntimePermPage(mContext, arg1);
                                } else {
                                    // 其他不合法的type
                                    if ("floating_window".equals(perm)) {
                                        PermissionUtil.startFloatWindowListPage(mContext);
                                    } else if ("display_on_lock_screen".equals(perm)) {
                                        PermissionUtil.startScreenLockListPage(mContext);
                                    } else {
                                        // An unknown permission name without an app opens the main
                                        // page and adds the wrong-permission text.
                                        PermissionUtil.startPermMainPermPage(mContext);
                                        text = mContext.getString(R.string.imanager_permission_wrong);
                                    }
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty(perm)) {
                                // An app with no permission named opens that app's permission page
                                // if it is installed, otherwise the main page with a not-installed
                                // message.
                                if (isAppInstalled(mContext, app)) {
                                    PermissionUtil.startAppPermDetailPage(mContext, app);
                                } else {
                                    text = String.format(mContext.getString(R.string.imanager_app_not_installed), app_name);
                                    PermissionUtil.startPermMainPermPage(mContext);
                                }
                            } else {
                                if (isAppInstalled(mContext, app)) {
                                    if (arg1 != -1) {
                                        // Before a runtime group is queried, the app must declare
                                        // the permission that PermissionUtil.permissMap gives for
                                        // perm. If it does not, the not-found text is shown and
                                        // the app's page opens instead of a question.
                                        boolean ok = PermissionUtil.hasAppRuntimePermStatus(mContext, app, PermissionUtil.permissMap.get(perm));
                                        if (!ok) {
                                            text = String.format(mContext.getString(R.string.imanager_permission_not_found),
                                                    PermissionDescriptions.descriptions.get(perm), app_name);
                                            PermissionUtil.startAppPermDetailPage(mContext, app);
                                            break;
                                        }
                                        // The current state is kept in isOn so that a following
                                        // confirm can invert it.
                                        isOn = PermissionUtil.getAppRuntimePermStatus(mContext, app, arg1);
                                    } else if ("floating_window".equals(perm)) {
                                        isOn = PermissionUtil.getFloatWindowPermStatus(mContext, app);  // 当前状态
                                    } else if ("display_on_lock_screen".equals(perm)) {
                                        isOn = PermissionUtil.getScreenLockPermStatus(mContext, app);  // 当前状态
                                    }
                                    // The positive button offers the opposite of the current
                                    // state: deny when it is on, allow when it is off. nbtn holds
                                    // the no label.
                                    Map<String, String> permButton = new HashMap<>();
                                    if (isOn) {
                                        permButton.put("pbtn", mContext.getString(R.string.imanager_deny));
                                        text = String.format(mContext.getString(R.string.imanager_permission_ask_on), app_name,
                                                PermissionDescriptions.descriptions.get(perm));
                                    } else {
                                        permButton.put("pbtn", mContext.getString(R.string.imanager_allow));
                                        text = String.format(mContext.getString(R.string.imanager_permission_ask_off), app_name,
                                                PermissionDescriptions.descriptions.get(perm));
                                    }
                                    // These are remembered only after a question is built, so a
                                    // confirm can only follow a query naming both an installed app
                                    // and a permission.
                                    lastIntent = newIntent;
                                    lastLocalSceneItem = newScene;
                                    permButton.put("nbtn", mContext.getString(R.string.confirm_no));
                                    // text is replaced by the user-interaction event string built
                                    // from the question and the two buttons. The shared reply at
                                    // the end displays this string.
                                    text = ResponseEventUtil.createResponseEvent(
                                            "userinteraction",
                                            "com.iqoo.secure", newIntent, text,
                                            1, 2,
                                            null, permButton);
                                } else {
                                    // When the named app is not installed, the group or special
                                    // list page opens with a no-app message. Unknown permission
                                    // names open the main page instead.
                                    if (arg1 != -1) {
                                        PermissionUtil.startRuntimePermPage(mContext, arg1);
                                        text = String.format(mContext.getString(R.string.imanager_no_app), app_name);
                                    } else {
                                        if ("floating_window".equals(perm)) {
                                            PermissionUtil.startFloatWindowListPage(mContext);
                                            text = String.format(mContext.getString(R.string.imanager_no_app), app_name);
                                        } else if ("display_on_lock_screen".equals(perm)) {
                                            text = String.format(mContext.getString(R.string.imanager_no_app), app_name);
                                            PermissionUtil.startScreenLockListPage(mContext);
                                        } else {
                                            text = mContext.getString(R.string.imanager_manage_permission);
                                            PermissionUtil.startPermMainPermPage(mContext);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // This set branch mirrors the query branch above, but it writes the state
                        // instead of asking.
                        if (TextUtils.isEmpty(app)) {
                            if (TextUtils.isEmpty(perm)) {
                                PermissionUtil.startPermMainPermPage(mContext);
                            } else {
                                if (arg1 != -1) {
                                    // 打开某个权限组
                                    PermissionUtil.startRuntimePermPage(mContext, arg1);
                                } else {
                                    // 不合法的type
                                    if ("floating_window".equals(perm)) {
                                        PermissionUtil.startFloatWindowListPage(mContext);
                                    } else if ("display_on_lock_screen".equals(perm)) {
                                        PermissionUtil.startScreenLockListPage(mContext);
                                    } else {
                                        PermissionUtil.startPermMainPermPage(mContext);
                                    }
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty(perm)) {
                                if (isAppInstalled(mContext, app)) {
                                    PermissionUtil.startAppPermDetailPage(mContext, app);
                                } else {
                                    text = String.format(mContext.getString(R.string.imanager_app_not_installed), app_name);
                                    PermissionUtil.startPermMainPermPage(mContext);
                                }
                            } else {
                                if (isAppInstalled(mContext, app)) {
                                    if (arg1 != -1) {
                                        boolean ok = PermissionUtil.hasAppRuntimePermStatus(mContext, app, PermissionUtil.permissMap.get(perm));
                                        if (!ok) {
                                            text = String.format(mContext.getString(R.string.imanager_permission_not_found),
                                                    PermissionDescriptions.descriptions.get(perm), app_name);
                                            PermissionUtil.startAppPermDetailPage(mContext, app);
                                            break;
                                        } else {
                                            // Applies open to the group. For example, a confirm on
                                            // a query that found isOn false turns the permission
                                            // on.
                                            PermissionUtil.setAppRuntimePermStatus(mContext, app, arg1, open);
                                        }
                                    } else if ("floating_window".equals(perm)) {
                                        PermissionUtil.setFloatWindowPermStatus(mContext, app, open);
                                    } else if ("display_on_lock_screen".equals(perm)) {
                                        PermissionUtil.setScreenLockPermStatus(mContext, app, open);
                                    } else {
                                        // 不合法的type
                                        PermissionUtil.startAppPermDetailPage(mContext, app);
                                        // Unknown permission names open the app's page with the
                                        // wrong-permission text and break, so the on/off message
                                        // below is skipped.
                                        text = mContext.getString(R.string.imanager_permission_wrong);
                                        break;
                                    }

                                    // The message reports the requested operation. The state is
                                    // not read back after the set call.
                                    if (open) {
                                        text = String.format(mContext.getString(R.string.imanager_permission_on),
                                                app_name, PermissionDescriptions.descriptions.get(perm));
                                    } else {
                                        text = String.format(mContext.getString(R.string.imanager_permission_off),
                                                app_name, PermissionDescriptions.descriptions.get(perm));
                                    }
                                } else {
                                    if (arg1 != -1) {
                                        PermissionUtil.startRuntimePermPage(mContext, arg1);
                                        text = String.format(mContext.getString(R.string.imanager_no_app), app_name);
                                    } else {
                                        if ("floating_window".equals(perm)) {
                                            PermissionUtil.startFloatWindowListPage(mContext);
                                            text = String.format(mContext.getString(R.string.imanager_no_app), app_name);
                                        } else if ("display_on_lock_screen".equals(perm)) {
                                            text = String.format(mContext.getString(R.string.imanager_no_app), app_name);
                                            PermissionUtil.startScreenLockListPage(mContext);
                                        } else {
                                            text = mContext.getString(R.string.imanager_manage_permission);
                                            PermissionUtil.startPermMainPermPage(mContext);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;

                case "imanager.space_management":
                    // This is an implicit intent limited to the external package by setPackage.
                    // The action is chosen below from the slot's type.
                    Intent intent = new Intent();
                    intent.setPackage("com.iqoo.secure");
                    intent.putExtra("from", mContext.getPackageName());
                    // space_cleanup reports free space and opens the space manager. Every other
                    // type, including a missing one, opens the package-clean screen.
                    if ("space_cleanup".equals(type)) {
                        // 计算剩余空间
                        int unit = 1024;
                        PackageManager pm = mContext.getPackageManager();
                        // If the settings app resolves this action, sizes are given in powers of
                        // 1000, otherwise in powers of 1024. A failed query keeps 1024.
                        Intent settingsIntent = new Intent("com.vivo.settings.INTERNAL_STORAGE_SETTINGS_THOUSAND");
                        settingsIntent.setPackage("com.android.settings");
                        try {
                            List<ResolveInfo> availableActivities = pm.queryIntentActivities(settingsIntent, 0);
                            if (availableActivities != null && !availableActivities.isEmpty()) {
                                unit = 1000;
                            }
                        } catch (Exception ex) {
                            LogUtils2.logError(TAG, "onCreate: " + ex.getMessage());
                        }
                        File file = Environment.getExternalStorageDirectory();
                        StatFs stat = new StatFs(file.getAbsolutePath());
                        // Free external-storage space in whole units, truncated. For 5,000,000,000
                        // available bytes, unit 1000 gives 5 and unit 1024 gives 4 (about 4.66).
                        // The unit cube is computed in int, and 1024³ = 1,073,741,824 still fits.
                        long mfree = stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (unit * unit * unit);
                        text = String.format(mContext.getString(R.string.imanager_space_left), String.valueOf(mfree));
                        // 空间管理
                        intent.setAction("com.iqoo.secure.action.SPACE_MANAGER");
                    } else {
                        // A type not listed below gets PACKAGE_CLEAN with no "package" extra.
                        intent.setAction("com.iqoo.secure.action.PACKAGE_CLEAN");
                        if ("empty_trash".equals(type)) {
                            // 清空回收站
                            intent.putExtra("package", "com.iqoo.secure_soft_cache");
                        } else if ("similar_photos".equals(type)) {
                            // 相似图片
                            intent.putExtra("package", "com.iqoo.secure_similar_photo");
                        } else if ("albums_cleanup".equals(type)) {
                            // 相册清理
                            intent.putExtra("package", "com.vivo.gallery");
                        } else if ("app_cleanup".equals(type)) {
                            // 应用清理
                            if (isAppInstalled(mContext, app)) {
                                intent.putExtra("package", app);
                            } else {
                                text = String.format(mContext.getString(R.string.imanager_app_not_installed), app_name);
                                // An app that is not installed breaks before startActivity, so
                                // only the not-installed text is shown.
                                break;
                            }
                        }
                    }
                    // These flags are added on every version here, unlike the other cases, which
                    // add NEW_TASK only on P or later.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                    break;
            }
        }
        // Shared reply for every case that does not return early, including cases that break with
        // only a message.
        EventDispatcher.getInstance().requestDisplay(text);
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Accepts every scene without changing it.
     */
    @Override
    public boolean generateAppName(LocalSceneItem sceneItem, String intent) {
        return true;
    }

    /**
     * Returns true when the package has FLAG_SYSTEM. Otherwise it returns true when the package
     * shares a signature with the "android" package or with the contacts or media providers. An
     * unknown package is logged and falls through to the signature checks, where checkSignatures
     * does not report a match for it, so the result is false.
     */
    public static boolean isVivoApk(PackageManager pm, String pkgName) {
        boolean ret = false;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //根据签名，进一步判断
        if (pm.checkSignatures("android", pkgName) == PackageManager.SIGNATURE_MATCH
                || pm.checkSignatures("com.android.providers.contacts", pkgName)
                == PackageManager.SIGNATURE_MATCH || pm.checkSignatures(
                "com.android.providers.media", pkgName) == PackageManager.SIGNATURE_MATCH) {
            ret = true;
        }
        return ret;
    }


    /**
     * Counts a package as installed when getPackageInfo with no flags finds it.
     * NameNotFoundException is logged and gives false.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
