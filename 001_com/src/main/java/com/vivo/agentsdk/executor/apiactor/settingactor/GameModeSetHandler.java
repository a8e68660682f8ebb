/*
 * Opens the game-mode settings through an implicit action intent, then shows a fixed open-settings
 * tip and answers "success"; the command text is not parsed.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.content.Intent;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;

import java.util.Map;

public class GameModeSetHandler extends AbsSettingHandler {
    public GameModeSetHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String command) {
        Intent intent = new Intent();
        notifyClientJumpAc();
        intent.setAction("com.vivo.settings.acticon.GAME_MODE");
        // No launch flags are added here, unlike the handlers that set NEW_TASK before starting.
        mContext.startActivity(intent);
        EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.setting_open_settings_tips));
        EventDispatcher.getInstance().onRespone("success");
    }

    @Override
    public void HandleCommandSlot(String command, Map<String, String> slot) {

    }
}
