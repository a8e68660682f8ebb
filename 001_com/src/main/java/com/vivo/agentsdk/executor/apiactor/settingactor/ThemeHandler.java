/*
 * Turns a theme-related voice command into a screen jump. HandleCommand parses the JSON command
 * with Gson, reads the optional "wallpapers_type" payload entry, and passes it to
 * startThemeActivity, which picks an explicit component or an action for the intent and launches
 * it. The command's NLG text is then shown and "success" is reported through EventDispatcher, even
 * when starting the activity threw, because that exception is only logged. HandleCommandSlot does
 * nothing here.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;

import java.util.Map;

import vivo.log.LogUtil;

public class ThemeHandler extends AbsSettingHandler {
    public ThemeHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommandSlot(String command, Map<String, String> slot) {

    }

    @Override
    public void HandleCommand(String command) {
        LogUtil.debug("AbsSettingHandler", "HandleCommand: ThemeHandler");
        Gson gson = new Gson();
        IntentCommand intenCommand = gson.fromJson(command, IntentCommand.class);
        String nlg = intenCommand.getNlg();

        // Defaults to empty so that a command without the key still reaches the switch and falls
        // to the default action.
        String themeName = "";
        if (intenCommand.getPayload().containsKey("wallpapers_type")) {
            themeName = intenCommand.getPayload().get("wallpapers_type");
        }
        LogUtil.debug("AbsSettingHandler", "HandleCommand type: " + themeName);
        startThemeActivity(themeName);
        EventDispatcher.getInstance().requestDisplay(nlg);
        EventDispatcher.getInstance().onRespone("success");
    }

    private void startThemeActivity(String type) {
        // Runs before the intent is built, so it happens even when the launch below fails.
        notifyClientJumpAc();
        Intent intent = new Intent();
        // Three types name explicit components and two set only an action; any other value, e.g.
        // "" from a command without the type, uses the default action.
        switch (type) {
            case "wallpapers":
                intent.setComponent(new ComponentName("com.evmerel.theme", "com.evmerel.theme.wallpaper.WallpaperListActivity"));
                break;
            case "desktop":
                intent.setComponent(new ComponentName("com.evmerel.launcher2", "com.evmerel.launcher2.settings.LauncherSettingsPreference"));
                break;
            case "screen_lock":
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$VivoThemeSettingsActivity"));
                break;
            case "theme":
                intent.setAction("com.vivo.action.theme.setting.theme");
                break;
            case "always_on_display":
                intent.setAction("vivo.intent.action.nightpearl.settings");
                break;
            default:
                intent.setAction("com.vivo.action.theme.Theme");
                break;
        }
        // NEW_TASK lets the start work from a non-activity context, and combined with CLEAR_TASK
        // it clears any existing task of the target before the target starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A failure such as ActivityNotFoundException, when no app matches, is only logged, and
        // the caller still reports success.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtil.debug("AbsSettingHandler", "startThemeActivity: " + e);
        }
    }
}
