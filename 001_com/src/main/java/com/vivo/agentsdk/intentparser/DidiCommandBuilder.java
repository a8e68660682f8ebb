/*
 * Turns a LocalSceneItem into either a spoken question or an IntentCommand. When the item is
 * marked executable 1, it asks the user the NLG text and reports success without sending a
 * command. Otherwise it notifies the agent and sends a command whose data carries the slots, the
 * NLG text and type, and the app's process state.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

public class DidiCommandBuilder extends CommandBuilder {

    public DidiCommandBuilder(Context context) {
        super(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem item, String appPackage) {
        if (item == null || TextUtils.isEmpty(appPackage)) {
            return;
        }
        generateDidiCommand(item, appPackage);
    }

    private void generateDidiCommand(LocalSceneItem item, String appPackage) {
        // May be null; every later use checks for that.
        Map<String, String> mNlg = item.getNlg();
        int executable = 0;
        try {
            executable = Integer.parseInt(item.getExecutable());
        } catch (Exception e) {
            //ignore
        }

        // Executable 1 means answer in place; any other value, including 0 from a failed parse,
        // sends a command.
        if (executable == 1) {
            if (mNlg != null) {
                final String text = mNlg.get("text");
                // text is null when the map has no such key, and it is passed on as is.
                EventDispatcher.getInstance().requestAsk(text);
            }

            EventDispatcher.getInstance().onRespone("success");
        } else {
            EventDispatcher.getInstance().notifyAgent(0);
            String preText;
            if (mNlg != null) {
                preText = mNlg.get("asr");
            } else {
                preText = "";
            }
            Map<String, String> data = new HashMap<>();
            if (item.getSlot() != null) {
                data.putAll(item.getSlot());
            }

            // NLG text and type go into the data map under nlgtext and nlgtype after the slots, so
            // they override slots with those names.
            if (mNlg != null && !TextUtils.isEmpty(mNlg.get("text"))) {
                data.put("nlgtext", mNlg.get("text"));
            }
            if (mNlg != null && !TextUtils.isEmpty(mNlg.get("type"))) {
                data.put("nlgtype", mNlg.get("type"));
            }
            data.put("appisalive", String.valueOf(mProcessState));
            // The command's executable argument is the literal 0, since this branch runs only when
            // the item's value was not 1.
            IntentCommand command = new IntentCommand(0, 0, preText, appPackage, data, mPackageName, mExecutorAppName, false);
            EventDispatcher.getInstance().sendIntentCommand(command);
        }
    }

}
