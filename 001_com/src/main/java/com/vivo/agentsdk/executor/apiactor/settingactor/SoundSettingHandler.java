/*
 * Handles a voice command by opening the system sound settings page, then showing the command's
 * NLG text and reporting success; slot callbacks are ignored.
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

public class SoundSettingHandler extends AbsSettingHandler {

    public SoundSettingHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String commandstr) {
        Logger.log("AbsSettingHandler", "HandleCommand: ThemeHandler");
        // Only the NLG text is taken from the parsed command, and success is reported without
        // checking whether the page opened.
        IntentCommand command = (new Gson()).fromJson(commandstr, IntentCommand.class);
        String nlg = command.getNlg();
        startDistrubActivity();
        EventDispatcher.getInstance().requestDisplay(nlg);
        EventDispatcher.getInstance().onRespone("success");
    }

    @Override
    public void HandleCommandSlot(String slotKey, Map<String, String> slotValue) {
    }

    private void startDistrubActivity() {
        notifyClientJumpAc();
        Intent intent = new Intent();
        // The activity is named explicitly by component, and notifyClientJumpAc runs before it
        // starts.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$SoundSettingsActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

}
