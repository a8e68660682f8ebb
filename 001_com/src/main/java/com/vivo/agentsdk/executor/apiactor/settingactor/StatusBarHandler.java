/*
 * Turns one status bar item on or off from a voice command: either the network speed display or
 * the battery percentage. Each one is written to Settings.System and announced with a broadcast
 * whose show extra is 1 or 0. The battery path also opens the status bar settings page and
 * replaces the spoken text with a string resource, reporting failure if that page cannot be
 * started.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;

import java.util.Map;

import vivo.log.Logger;

public class StatusBarHandler extends AbsSettingHandler {
    public static final String ACTION_NETSPEED_SETTINGS_CHANGED = "com.android.action.show_network_speed_statusbar";
    public static final String ACTION_NETSPEED_SETTINGS_CHANGED_EX = "com.vivo.android.action.show_network_speed_statusbar";
    public static final String STATUS_BAR_SHOW_BATTERY_PERCENTAGE = "show_battery_percentage";

    public StatusBarHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String commandstr) {
        IntentCommand command = (new Gson()).fromJson(commandstr, IntentCommand.class);
        Map<String, String> payload = command.getPayload();
        String operation = payload.get("operation");
        String bar = payload.get("bar");
        String nlg = command.getNlg();
        boolean open;
        // Only the exact text "open" turns the item on; a missing, empty or different operation
        // turns it off.
        if (!TextUtils.isEmpty(operation) && operation.equals("open")) {
            open = true;
        }else{
            open = false;
        }
        // Any bar other than network_speed, including a missing one, is treated as battery
        // percentage.
        if (!TextUtils.isEmpty(bar) && bar.equals("network_speed")) {
            DisplayNetworkSpeed(open);
        }else {
            DisplayElectricity(open);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.systemui",
                    "com.vivo.systemui.statusbar.notification.settings.StatusbarSettingActivity"));
            // Both branches return here, so the shared display and response at the end run only
            // for the network speed path, which keeps the command's own NLG.
            try {
                notifyClientJumpAc();
                if (AndroidPUtils.isAndroidP()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
                nlg = mContext.getString(R.string.setting_sim_open_tips);
                EventDispatcher.getInstance().requestDisplay(nlg);
                EventDispatcher.getInstance().onRespone("success");
                return;
            }catch (Exception e){
                Logger.log("AbsSettingHandler", "OpenSettingHandler: " + e);
                nlg = mContext.getString(R.string.setting_fail_tips);
                EventDispatcher.getInstance().requestDisplay(nlg);
                EventDispatcher.getInstance().onRespone("failure");
                return;
            }
        }
        EventDispatcher.getInstance().requestDisplay(nlg);
        EventDispatcher.getInstance().onRespone("success");
    }

    private void DisplayNetworkSpeed(boolean isopen) {
        Settings.System.putInt(mContext.getContentResolver(),
                "data_usage_show_speed", isopen ? 1 : 0);
        Intent intent = new Intent(ACTION_NETSPEED_SETTINGS_CHANGED);
        intent.putExtra("show", isopen ? 1 : 0);
        mContext.sendBroadcast(intent);
    }

    private void DisplayElectricity(boolean isopen) {
        Settings.System.putInt(mContext.getContentResolver(),
                STATUS_BAR_SHOW_BATTERY_PERCENTAGE, isopen ? 1 : 0);
        Intent intent = new Intent("com.android.settings.show_battery_percentage");
            intent.putExtra("show", isopen ? 1 : 0);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void HandleCommandSlot(String slotKey, Map<String, String> slotValue) {
    }
}
