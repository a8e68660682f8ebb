/*
 * Opens one of several assistant-related settings screens, chosen by the "jovi_feature" payload
 * value. HandleCommand maps the feature string to a jump type from 0 to 5, then maps that type to
 * an explicit ComponentName. An unmatched feature leaves the type at -1, and the method returns
 * without a reply or status. A successful start displays the command's reply and reports
 * "success"; any exception shows a failure tip and reports "failure".
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;

import java.util.Map;

import vivo.log.VivoLog;

/**
 * 功能：通过jovi页面设置
 */
public class JoviSettingHandler extends AbsSettingHandler {

    public JoviSettingHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommandSlot(String content, Map<String, String> slot) {

    }

    @Override
    public void HandleCommand(String content) {
        IntentCommand intentCommand = new Gson().fromJson(content, IntentCommand.class);
        Map<String,String> payload = (Map<String,String>)intentCommand.getPayload();
        String features = payload.get("jovi_feature");
        String nlg = intentCommand.getNlg();
        Intent intent = new Intent();
        // -1 marks "no matching feature" and leads to the default branch of the second switch.
        int jumpType = -1;
        // features must not be null: a switch on a null String throws NullPointerException.
        switch (features) {
            case "jovi":
                jumpType = 0;
                break;
            case "smart_scene":
                jumpType = 1;
                break;
            case "easy_scan":
                jumpType = 2;
                break;
            case "image_recognizer":
                jumpType = 3;
                break;
            case "smart_button":
                jumpType = 4;
                break;
            case "jovi_voice_setting":
                jumpType = 5;
                break;
        }

        // The mapping has two steps; for example, "easy_scan" becomes 2, which selects the scan
        // settings activity.
        switch (jumpType) {
            case 0: // jovi设置
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$JoviSettingsActivity"));
                break;
            case 1: // 智能场景
                intent.setComponent(new ComponentName("com.vivo.assistant",
                        "com.vivo.assistant.ui.SettingsActivity"));
                break;
            case 2: // 扫一扫
                intent.setComponent(new ComponentName("com.vivo.vtouch",
                        "com.vivo.vtouch.ui.VTouchSettingActivity"));
                break;
            case 3: // 图像识别
                intent.setComponent(new ComponentName("com.vivo.vtouch",
                        "com.vivo.vtouch.ui.VisionSettingActivity"));

                break;
            case 4: // 按键设置
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$JoviKeySettingsActivity"));
                break;
            case 5: // jovi语音设置
                intent.setComponent(new ComponentName("com.vivo.agent",
                        "com.vivo.agent.view.activities.EngineSettingsMainActivity"));
                break;
            // Returns with no display and no status.
            default:
                return;
        }

        // The try covers the jump notice, the start and the replies, so a component that cannot be
        // started becomes a "failure" response instead of an exception.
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
