/*
 * Turns a JSON command into a jump to the notification settings screen, then tells the dispatcher
 * what happened. Gson parses the event into an IntentCommand. An empty or absent "app" value opens
 * the general notification settings screen and shows a localized string. Any other value opens the
 * per-app notification settings screen for that package and shows the command's NLG text. Each
 * branch calls notifyClientJumpAc before starting the activity, and replies "failure" if the start
 * throws.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;

import java.util.Map;

import vivo.log.Logger;

public class NotificationBarHandler extends AbsSettingHandler {
    public NotificationBarHandler(Context mContext) {
        super(mContext);
    }

    @Override
    public void HandleCommand(String event) {
        Logger.log("AbsSettingHandler", "HandleCommand:" + event);
        IntentCommand command = new Gson().fromJson(event, IntentCommand.class);
        Map<String, String> params = command.getPayload();
        String nluTip = command.getNlg();
        final String appname;
        // A missing "app" key becomes "", so the event takes the general branch. A key present
        // with a null value does the same, because TextUtils.isEmpty treats null as empty.
        if (params.containsKey("app")) {
            appname = params.get("app");
        } else {
            appname = "";
        }
        if(TextUtils.isEmpty(appname)){
            // If the start throws, nothing is displayed and a failure reply is sent.
            try {
                startNotificationSetting();
            } catch (Exception e) {
                Logger.log("AbsSettingHandler", "HandleCommand: " + e);
                EventDispatcher.getInstance().onRespone("failure");
                return;
            }

            // This branch shows a fixed localized resource string, not the command's NLG.
            String nlg = mContext.getString(R.string.setting_notification_open_nlg);
            EventDispatcher.getInstance().requestDisplay(nlg);
            EventDispatcher.getInstance().onRespone("success");
        }else{
            // The intent names only an action, so the system resolves the target activity; the
            // "pkg" extra carries the raw payload value as a package name.
            Intent intent = new Intent();
            intent.setAction("com.android.systemui.settings.NotificationSettingsActivity");
            intent.putExtra("pkg", appname);

            PackageManager pm;
            try {
                pm = mContext.getPackageManager();
                // With flags 0 this only looks up the installed app; if the package is not found,
                // the exception is caught and the intent still starts with just the "pkg" extra,
                // lacking "uid" and "label".
                ApplicationInfo applicationInfo = pm.getApplicationInfo(appname, 0);
                intent.putExtra("uid", applicationInfo.uid);
                intent.putExtra("label", pm.getApplicationLabel(applicationInfo));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // setFlags replaces any earlier flags; FLAG_ACTIVITY_NEW_TASK is the one Android
            // requires when the starting context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // The client is notified before the start, so it is notified even when
                // startActivity then throws and "failure" is sent.
                notifyClientJumpAc();
                mContext.startActivity(intent);
            } catch (Exception e) {
                Logger.log("AbsSettingHandler", "HandleCommand:112233 " + e);
                EventDispatcher.getInstance().onRespone("failure");
                return;
            }
            // The reply is "success" only when the start above did not throw.
            EventDispatcher.getInstance().requestDisplay(nluTip);
            EventDispatcher.getInstance().onRespone("success");
        }
    }

    /**
     * Exceptions from startActivity are not caught here; they reach the try block in
     * HandleCommand, which logs them and replies "failure".
     */
    private void startNotificationSetting() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.systemui","com.vivo.systemui.statusbar.notification.settings.StatusbarSettingActivity"));
        notifyClientJumpAc();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    @Override
    public void HandleCommandSlot(String event, Map<String, String> params) {

    }
}
