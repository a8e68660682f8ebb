/*
 * Clears background apps by starting a service in a fixed package with a list of packages to keep,
 * then displays a done or failed message. The outcome reported by HandleCommand depends only on
 * whether CleanBackstage throws.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;

import java.util.ArrayList;
import java.util.Map;

import vivo.logging.LogPrinter;

public class BackstageHandler extends AbsSettingHandler {
    public BackstageHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String commandJson) {
        LogPrinter.log(TAG, "BackstageHandler: " + commandJson);
        Gson gson = new Gson();
        IntentCommand intentCommand = gson.fromJson(commandJson, IntentCommand.class);
        intentCommand.getPayload();
        intentCommand.getNlg();
        String resultNlg = null;
        // Any exception from building or starting the intent gives the failure text and a failure
        // response. Success means only that nothing was thrown; the result of startService is not
        // inspected.
        try {
            CleanBackstage();
        } catch (Exception e) {
            e.printStackTrace();
            resultNlg = mContext.getString(R.string.setting_command_fail);
            EventDispatcher.getInstance().requestDisplay(resultNlg);
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        resultNlg = mContext.getString(R.string.setting_command_done);
        EventDispatcher.getInstance().requestDisplay(resultNlg);
        EventDispatcher.getInstance().onRespone("success");
    }

    @Override
    public void HandleCommandSlot(String commandJson, Map<String, String> slot) {
        return;
    }

    public void CleanBackstage() {
        Intent intent = new Intent();
        intent.setAction("com.android.KILL_BG_APPS_SERVICE");
        intent.setPackage("com.vivo.upslide");
        intent.putExtra("PKGNAME", "com.vivo.agent");
        intent.putExtra("INCLUDEWHITE", false);
        // Kept packages are this app's own package, one other fixed package, and the app
        // getCurrentApp reports when that name is non-empty.
        ArrayList<String> list = new ArrayList<String>();
        String pkg = EventDispatcher.getInstance().getCurrentApp();
        list.add("com.vivo.agent");
        list.add("com.iflytek.speechsuite");
        LogPrinter.log(TAG, "CleanBackstage: " + pkg);
        if (!TextUtils.isEmpty(pkg)) {
            list.add(pkg);
        }
        intent.putStringArrayListExtra("reserve_pkgs", list);
        // Starts through the static application context shared by all handlers.
        mContext.startService(intent);
    }
}
