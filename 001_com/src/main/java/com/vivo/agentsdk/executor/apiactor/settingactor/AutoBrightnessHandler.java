/*
 * Turns automatic brightness on or off from a command's operation payload, then speaks the NLG
 * text, shows a switch card and reports success.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.SettingsSwitchCardData;

import java.util.Map;

import vivo.logging.LogPrinter;

public class AutoBrightnessHandler extends AbsSettingHandler {
    public AutoBrightnessHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String command_json) {
        Gson gson = new Gson();
        IntentCommand intentCommand = gson.fromJson(command_json, IntentCommand.class);
        Map map = intentCommand.getPayload();
        String param = (String) map.get("operation");
        String nlgText = intentCommand.getNlg();
        // Only the exact string open enables it; a missing, empty or any other value, such as
        // close, disables it.
        boolean isOpen = false;
        if (!TextUtils.isEmpty(param)) {
            if (param.equals("open")) {
                isOpen = true;
            }
        }
        // TAG resolves to the base class's value, since this class declares none.
        LogPrinter.log(TAG, "HandleCommand: " + command_json);
        SettingsUtil.getInstance().setAutoLuminance(isOpen);
        EventDispatcher.getInstance().requestNlg(nlgText, true);
        // The card gets 0 for its forever argument and the state just applied.
        getSettingsSwitchCardData(nlgText, 0, isOpen);
        EventDispatcher.getInstance().onRespone("success");
    }

    @Override
    public void HandleCommandSlot(String command_json, Map<String, String> slot) {
        return;
    }

    private void getSettingsSwitchCardData(String nlgText, int forever, boolean isOpen) {
        SettingsSwitchCardData switchCardData = new SettingsSwitchCardData(nlgText, forever, isOpen);
        EventDispatcher.getInstance().requestCardView(switchCardData);
    }
}
