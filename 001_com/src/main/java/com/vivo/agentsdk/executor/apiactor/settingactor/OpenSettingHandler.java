/*
 * Maps the payload's "feature" value to an Intent for a settings screen, launches it and reports
 * the result through EventDispatcher. Most cases only fill in the shared intent and break to a
 * common launch block. That block notifies the client, starts the activity, then shows the
 * command's NLG and replies "success", or shows a localized failure tip if the start throws. The
 * screenshot case launches on its own with a second class name as fallback. "phone_setting",
 * "harass_intercept_setting" and unknown values reply "failure" without launching anything.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;

import java.util.Map;

import vivo.log.Logger;

public class OpenSettingHandler extends AbsSettingHandler {

    public OpenSettingHandler(Context mContext) {
        super(mContext);
    }

    @Override
    public void HandleCommand(String event) {
        // 解析event
        IntentCommand command = new Gson().fromJson(event, IntentCommand.class);
        Map<String, String> params = command.getPayload();
        // The switch compares this value as an exact, case-sensitive string, so "Battery_Setting"
        // falls to default.
        String feature = params.get("feature");

        String nlg = command.getNlg();
        // Most cases add only a component or an action to this empty intent; the roaming case
        // swaps in a different object.
        Intent intent = new Intent();
        switch (feature){
            case "vivoice_setting":
                intent.setComponent(new ComponentName("com.evmerel.VoiceAssistant",
                    "com.evmerel.VoiceAssistant.SettingActivity"));
                break;
            case "roaming_setting":
                // The launch intent comes from the application context's package manager for the
                // package in SettingConsts.SETTING_PACKAGENAME, not from mContext.
                intent = AgentApplication.getAppContext().getPackageManager().getLaunchIntentForPackage(SettingConsts.SETTING_PACKAGENAME);
                break;
            case "personal_hotspot_setting":
                intent.setComponent(new ComponentName("com.android.tethersettings",
                    "com.android.tethersettings.Settings$TetherSettingsActivity"));
                break;
            case "screenshot_setting":
                // The client is notified once for this case, before the first attempt; the
                // fallback attempt does not notify again.
                notifyClientJumpAc();
                try {
                    intent.setComponent(new ComponentName("com.vivo.smartshot",
                        "com.vivo.smartshot.settings.ScreenShotGeneralSettingsActivity"));
                    // The flag is set only when AndroidPUtils.isAndroidP() returns true; otherwise
                    // the intent starts with no flags set here.
                    if(AndroidPUtils.isAndroidP()){
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                    EventDispatcher.getInstance().requestDisplay(nlg);
                    EventDispatcher.getInstance().onRespone("success");
                } catch (Exception exception) {
                    // When the first start throws, the same intent is retried with a different
                    // class in the same package; only if both fail is the tip shown with
                    // "failure".
                    try {
                        intent.setComponent(new ComponentName("com.vivo.smartshot", "com.vivo.smartshot.ui.ScreenShotGeneralSettingsActivity"));
                        if(AndroidPUtils.isAndroidP()){
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        mContext.startActivity(intent);
                        EventDispatcher.getInstance().requestDisplay(nlg);
                        EventDispatcher.getInstance().onRespone("success");
                    } catch (Exception exception1) {
                        String mInfo = mContext.getString(R.string.setting_fail_tips);
                        EventDispatcher.getInstance().requestDisplay(mInfo);
                        EventDispatcher.getInstance().onRespone("failure");
                    }
                }
                // This return skips the shared launch block, which would otherwise start the
                // screen a second time and send a second reply.
                return;
            case "app_clone_setting":
                    intent.setComponent(new ComponentName("com.vivo.doubleinstance","com.vivo.doubleinstance.DoubleInstanceSettingsPreferenceActivity"));
                break;
            case "contact_setting":
                intent.setComponent(new ComponentName("com.android.contacts",
                    "com.android.contacts.preference.ContactsPreferenceTempActivity"));

                break;
            case "calendar_setting":
                intent.setComponent(new ComponentName("com.evmerel.calendar","com.evmerel.calendar.CalendarSettingsActivity"));
                break;
            case "phone_setting":
                // No intent is built for this feature; it ends the same way as an unknown feature.
                String pInfo = mContext.getString(R.string.setting_fail_tips);
                // 跳转失败显示 并结束当前action
                EventDispatcher.getInstance().requestDisplay(pInfo);
                EventDispatcher.getInstance().onRespone("failure");
                return;
            case "message_setting":
                intent.setComponent(new ComponentName("com.android.mms",
                    "com.android.mms.ui.MessagingPreferenceActivity"));
                break;
            case "harass_intercept_setting":
                String iInfo = mContext.getString(R.string.setting_fail_tips);
                // 跳转失败显示 并结束当前action
                EventDispatcher.getInstance().requestDisplay(iInfo);
                EventDispatcher.getInstance().onRespone("failure");
                return;
            case "wlan_display":
                intent.setComponent(new ComponentName("com.android.wifisettings",
                        "com.android.wifisettings.Settings$WifiDisplaySettingsActivity"));
                break;
            case "auto_lock_setting":
                intent.setComponent(new ComponentName(
                    "com.android.settings",
                    "com.android.settings.Settings$DisplaySettingsActivity"));
                break;
            case "smart_click_setting":
                intent.setComponent(new ComponentName("com.vivo.SmartKey",
                    "com.vivo.SmartKey.MainActivity"));
                break;
            case "smart_motion":
                intent.setComponent(new ComponentName(
                    "com.vivo.motionrecognition",
                    "com.vivo.motionrecognition.MotionRecognition"));
                break;
            case "date_time_setting":
                // Action-only intents like this one and the storage and input-method cases use
                // standard android.settings actions, so whichever app handles them is opened.
                intent.setAction("android.settings.DATE_SETTINGS");
                break;
            case "ram_storage_space":
                intent.setAction("android.settings.INTERNAL_STORAGE_SETTINGS");
                break;
            case "battery_setting":
                intent.setComponent( new ComponentName( "com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity" ) );
                break;
            case "system_update":
                intent.setComponent( new ComponentName( "com.evmerel.updater", "com.evmerel.updater.ui.UpdateActivity" ) );
                break;
            case "auto_update":
                intent.setComponent(new ComponentName("com.evmerel.updater","com.evmerel.updater.ui.Settings"));
                break;
            case "input_method_setting":
                intent.setAction("android.settings.INPUT_METHOD_SETTINGS");
                break;
            case "status_bar_notification_setting":
                intent.setComponent( new ComponentName( "com.android.systemui", "com.vivo.systemui.statusbar.notification.settings.StatusbarSettingActivity" ) );
                break;
            case "smart_split_setting":
                intent.setComponent( new ComponentName( "com.vivo.smartmultiwindow","com.vivo.smartmultiwindow.activities.aboutSetting.MainActivity" ) );
                break;
            case "one_handed_setting":
                intent.setComponent( new ComponentName("com.android.settings", "com.android.settings.Settings$OneHandSettingsActivity"));
                break;
            case "accounts_sync":
                intent.setComponent( new ComponentName( "com.android.settings", "com.android.settings.Settings$UserAndAccountDashboardActivity" ) );
                break;
            case "album_setting":
                intent.setComponent(new ComponentName("com.vivo.gallery",
                    "com.android.gallery3d.vivo.SettingMenuActivity"));
                break;
            // Unknown features show the failure tip and reply "failure".
            default:
                EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.setting_fail_tips));
                EventDispatcher.getInstance().onRespone("failure");
                return;
        }
        // Every case that breaks out of the switch reaches here; an exception from startActivity,
        // such as ActivityNotFoundException when the named component is absent, leads to the
        // failure tip instead of the NLG.
        try {
            notifyClientJumpAc();
            if (AndroidPUtils.isAndroidP()) {
                // setFlags replaces any flags on the intent, including those on the roaming case's
                // launch intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            // A successful start shows the command's NLG; both failure paths show the localized
            // setting_fail_tips string.
            EventDispatcher.getInstance().requestDisplay(nlg);
            EventDispatcher.getInstance().onRespone("success");
        } catch (Exception ne) {
            Logger.log("AbsSettingHandler", "OpenSettingHandler: " + ne);
            String errorInfo = mContext.getString(R.string.setting_fail_tips);
            EventDispatcher.getInstance().requestDisplay(errorInfo);
            EventDispatcher.getInstance().onRespone("failure");
        }
    }

    @Override
    public void HandleCommandSlot(String event, Map<String, String> params) {

    }

}
