/*
 * Handles lock-screen voice commands by opening this app's EngineSettingsMainActivity, then
 * displaying the command's reply text and reporting "success". The payload is not read.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.view.activities.EngineSettingsMainActivity;

import java.util.Map;

/**
 * 功能：锁屏相关设置，跳转到设置页面
 */
public class LockScreenHandler extends AbsSettingHandler {
    private final String TAG = "LockScreenHandler";

    /**
     * Reply text from the latest command, shown after the activity starts.
     */
    private String mNlgText;

    public LockScreenHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String content) {
        Logit.i(TAG,"LockScreenHandler:HandleCommand");
        IntentCommand intentCommand = new Gson().fromJson(content, IntentCommand.class);
        mNlgText = intentCommand.getNlg();
        startLockActivity();
        EventDispatcher.getInstance().requestDisplay(mNlgText);
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * 打开设置页面
     */
    private void startLockActivity() {
        notifyClientJumpAc();
        Intent intent = new Intent(mContext,EngineSettingsMainActivity.class);
        if (AndroidPUtils.isAndroidP()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The reply and status are sent only after this call returns; the call is not inside a
        // try/catch.
        mContext.startActivity(intent);
    }

    @Override
    public void HandleCommandSlot(String content, Map<String, String> slot) {

    }

}
