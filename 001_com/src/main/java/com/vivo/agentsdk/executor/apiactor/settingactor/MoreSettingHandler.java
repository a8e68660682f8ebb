/*
 * Opens one of many settings-related screens, chosen by the "feature_more" payload value. Most
 * features only set a ComponentName or a Settings action on one shared Intent and then break to
 * the common launch block at the end. That block displays the reply and reports "success", or on
 * any exception shows a failure tip and reports "failure". "applications" and "manual" launch
 * inside their own case, each with a second fallback intent, and return directly. Unknown features
 * return without any reply.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;

import java.util.Map;

import vivo.log.VivoLog;

/**
 * 功能：打开更多设置中的各个页面
 */
public class MoreSettingHandler extends AbsSettingHandler {

    public MoreSettingHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommandSlot(String content, Map<String, String> slot) {

    }

    @Override
    public void HandleCommand(String content) {
        IntentCommand intentCommand = new Gson().fromJson(content, IntentCommand.class);
        Map<String,String> payload = (Map<String,String>)intentCommand.getPayload();
        String features = payload.get("feature_more");
        String nlg = intentCommand.getNlg();
        Intent intent = new Intent();
        // features must not be null: a missing "feature_more" entry makes this String switch throw
        // NullPointerException.
        switch (features) {
            case "download_management":
                intent.setComponent(new ComponentName("com.android.providers.downloads.ui",
                        "com.android.providers.downloads.ui.TrampolineActivity"));
                break;
            case "e_warranty_card":
                intent.setComponent(new ComponentName("com.vivo.space",
                        "com.vivo.space.ewarranty.activity.EwarrantyMainActivity"));
                break;
            case "backup_reset":
                // Some pages open the general sub-settings host and pass the
                // ":settings:show_fragment" extra naming the fragment to show, here the reset
                // page.
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.vivo.settings.VivoSubSettings"));
                intent.putExtra(":settings:show_fragment",
                        "com.vivo.settings.MasterClear");
                break;
            case "task_timer":
                intent.setComponent(new ComponentName("com.android.BBKCrontab",
                        "com.android.BBKCrontab.Crontab"));
                break;
            case "input_method_setting":
                // Entries that use an action let the system resolve the screen instead of naming a
                // component.
                intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                break;
            case "date_time_setting":
                intent.setAction(Settings.ACTION_DATE_SETTINGS);
                break;
            case "flashlight_notification":
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.vivo.settings.VivoSubSettings"));
                intent.putExtra(":settings:show_fragment",
                        "com.vivo.settings.FlashLightRemind");
                break;
            case "global_search":
                intent.setComponent(new ComponentName("com.vivo.globalsearch",
                        "com.vivo.globalsearch.view.SearchSettingsActivity"));
                break;
            case "security":
                intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
                break;
            case "vpn":
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$VpnSettingsActivity"));
                break;
            case "otg":
                intent.setAction("android.settings.OTG_SETTINGS");
                break;
            case "easy_touch":
                intent.setComponent(new ComponentName("com.vivo.floatingball",
                        "com.vivo.floatingball.settings.FloatingBallSettingsActivity"));
                break;

            case "about_phone":
                intent.setAction(Settings.ACTION_DEVICE_INFO_SETTINGS);
                break;

            // Two-stage fallback: the settings app's applications page first. If that start
            // throws, the platform ACTION_APPLICATION_SETTINGS screen is tried. If that also
            // throws, the failure tip and "failure" are sent.
            case "applications":
                // Called once, before both attempts.
                notifyClientJumpAc();
                try {
                    intent.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.Settings$VivoApplicationSettingsActivity"));
                    if (AndroidPUtils.isAndroidP()) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);

                    // 回调播报
                    EventDispatcher.getInstance().requestDisplay(nlg);
                    EventDispatcher.getInstance().onRespone("success");
                } catch (Exception settingAppEx) {
                    try {
                        // 如果启动设置失败，切换至系统应用打开
                        Intent systemIntent = new Intent();
                        if (AndroidPUtils.isAndroidP()) {
                            systemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        systemIntent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                        mContext.startActivity(systemIntent);
                        // 回调播报
                        EventDispatcher.getInstance().requestDisplay(nlg);
                        EventDispatcher.getInstance().onRespone("success");
                    } catch (Exception systemIntentEx) {
                        String failTips = mContext.getString(R.string.setting_fail_tips);
                        // 打开失败发送失败状态，并语音播报
                        EventDispatcher.getInstance().requestDisplay(failTips);
                        EventDispatcher.getInstance().onRespone("failure");
                    }
                }
                // The return skips the shared launch block below, so the intent is not started a
                // second time.
                return;

            // Same two-stage pattern: the instructions app first, then an action-based entry in
            // another app, then the failure tip and "failure".
            case "manual":
                notifyClientJumpAc();
                try {
                    intent.setComponent(new ComponentName("com.android.BBKPhoneInstructions",
                            "com.android.BBKPhoneInstructions.PhoneInstructionsList"));
                    if (AndroidPUtils.isAndroidP()) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);

                    // 回调播报
                    EventDispatcher.getInstance().requestDisplay(nlg);
                    EventDispatcher.getInstance().onRespone("success");
                } catch (Exception instructionEx) {
                    try {
                        // 如果启动说明书失败，切换至另一入口打开
                        Intent ins = new Intent();
                        ins.setAction("com.vivo.space.phonemanual.ManualCatelogActivity");
                        if (AndroidPUtils.isAndroidP()) {
                            ins.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        mContext.startActivity(ins);
                        // 回调播报
                        EventDispatcher.getInstance().requestDisplay(nlg);
                        EventDispatcher.getInstance().onRespone("success");
                    } catch (Exception empEx) {
                        String failTips = mContext.getString(R.string.setting_fail_tips);
                        // 打开失败发送失败状态，并语音播报
                        EventDispatcher.getInstance().requestDisplay(failTips);
                        EventDispatcher.getInstance().onRespone("failure");
                    }
                }

                // Returns for the same reason as the "applications" case.
                return;
            // Unknown feature: no launch, no reply and no status.
            default:
                return;
        }

        // Shared launch for every case that broke out of the switch; any exception here becomes
        // the failure tip and a "failure" status.
        try {
            notifyClientJumpAc();
            if (AndroidPUtils.isAndroidP()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            // 回调播报
            EventDispatcher.getInstance().requestDisplay(nlg);
            EventDispatcher.getInstance().onRespone("success");
        } catch (Exception e) {
            VivoLog.d("AbsSettingHandler", "OpenSettingHandler: " + e);
            String failTips = mContext.getString(R.string.setting_fail_tips);
            // 打开失败发送失败状态，并语音播报
            EventDispatcher.getInstance().requestDisplay(failTips);
            EventDispatcher.getInstance().onRespone("failure");
        }
    }
}
