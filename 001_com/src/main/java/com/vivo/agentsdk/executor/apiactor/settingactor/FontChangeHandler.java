/*
 * Opens the font settings screen through an implicit action intent, then shows the command's NLG
 * text and answers "success". Because only an action is set, the system picks whichever activity
 * handles it. notifyClientJumpAc is called before the launch.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;

import java.util.Map;

import vivo.log.Logger;

/**
 * 字体变更设置
 */

public class FontChangeHandler extends AbsSettingHandler {
    public FontChangeHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String command) {
        Logger.log("AbsSettingHandler", "HandleCommand: FontChangeHandler");
        Gson gson = new Gson();
        IntentCommand inst = gson.fromJson(command, IntentCommand.class);
        String displayText = inst.getNlg();
        startFontChangeActivity();
        EventDispatcher.getInstance().requestDisplay(displayText);
        EventDispatcher.getInstance().onRespone("success");
    }

    @Override
    public void HandleCommandSlot(String command, Map<String, String> slot) {

    }

    private void startFontChangeActivity() {
        notifyClientJumpAc();
        Intent intent = new Intent();
        intent.setAction("com.vivo.action.theme.setting.font");
        // These flags start the screen in a fresh task and clear any earlier task for it, so the
        // font screen appears on its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }
}
