/*
 * Builds a generic IntentCommand for intents that have no dedicated builder, carrying the item's
 * slots, the login state and the NLG texts, and hands it to EventDispatcher.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.util.LoginUtil;

import java.util.HashMap;
import java.util.Map;

public class DefaultCommandBuilder extends CommandBuilder {
    private final String TAG = "DefaultCommandBuilder";
    private final String FLAG_IFLOGIN = "iflogin";

    public DefaultCommandBuilder(Context context) {
        super(context);
    }

    @Override
    public void generateCommand(LocalSceneItem item, String appPackage) {
        if (item == null || TextUtils.isEmpty(appPackage)) {
            return;
        }
        sendCommand(item, appPackage);
    }

    /***
     * 粗粒度的备用命令构造
     */
    private void sendCommand(final LocalSceneItem item, String appPackage) {
        // A missing NLG map becomes empty, so the asr, text and type lookups below return null
        // instead of failing.
        Map<String, String> mNlg = item.getNlg() != null ? item.getNlg() : new HashMap<String, String>();
        int executable = 0;
        try {
            // A missing or non-numeric executable value leaves executable at 0.
            executable = Integer.parseInt(item.getExecutable());
        } catch (Exception e) {
            //ignore
        }
        Map<String, String> data = new HashMap<>();
        if (item.getSlot() != null) {
            data.putAll(item.getSlot());
        }
        // Written after the slots are copied, so it overrides any slot named iflogin.
        if (!LoginUtil.isLogin(mContext)) {
            data.put(FLAG_IFLOGIN, "false");
        } else {
            data.put(FLAG_IFLOGIN, "true");
        }
        String asr = mNlg.get("asr");
        String serviceName = appPackage;
        IntentCommand command = new IntentCommand(0, executable, asr, serviceName, data, mPackageName, mExecutorAppName, false);
        if (!TextUtils.isEmpty(mNlg.get("text"))) {
            command.setNlg(mNlg.get("text"));
        }
        if (!TextUtils.isEmpty(mNlg.get("type"))) {
            // The type string must be a decimal integer, since this parse is not wrapped in a try
            // block like the executable one.
            command.setNlgType(Integer.parseInt(mNlg.get("type")));
        }
        EventDispatcher.getInstance().sendIntentCommand(command);
    }
}
