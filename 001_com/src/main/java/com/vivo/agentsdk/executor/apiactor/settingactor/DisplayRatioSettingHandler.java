/*
 * Opens the full-screen display-ratio settings screen by explicit component, then shows the
 * command's NLG text and answers "success". notifyClientJumpAc runs before the launch. The display
 * and response follow only once startActivity returns without throwing.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;

import java.util.Map;

import vivo.log.Logger;

/**
 * 全屏显示比例设置
 */

public class DisplayRatioSettingHandler extends AbsSettingHandler {

    public DisplayRatioSettingHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String command) {
        Logger.log("AbsSettingHandler","HandleCommand: ThemeHandler");
        Gson gson = new Gson();
        IntentCommand inst = gson.fromJson(command, IntentCommand.class);
        String displayText = inst.getNlg();
        startDistrubActivity();
        EventDispatcher.getInstance().requestDisplay(displayText);
        EventDispatcher.getInstance().onRespone("success");
    }

    @Override
    public void HandleCommandSlot(String command, Map<String, String> slot) {

    }

    private void startDistrubActivity() {
        notifyClientJumpAc();
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.android.settings","com.vivo.settings.display.FullScreenDisplayActivity");
        intent.setComponent(componentName);
        // These flags start the screen in a fresh task and clear any earlier task for it, so the
        // ratio screen itself is shown rather than a page left open there.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }
}
