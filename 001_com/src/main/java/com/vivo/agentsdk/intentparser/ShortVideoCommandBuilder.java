/*
 * Turns a short-video scene into an IntentCommand for the event dispatcher, or asks a follow-up
 * question when the scene is executable. A null scene, an empty intent, a non-numeric executable
 * flag, or on the command path a missing nlg map each end the round with the app error tip and
 * failure. On the command path, the nlg text and type and the app process state go into the
 * payload.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.Map;

public class ShortVideoCommandBuilder extends CommandBuilder {
    private final String TAG = "ShortVideoCommandBuilder";

    public ShortVideoCommandBuilder(Context context) {
        super(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem sceneItem, String intent) {
        if (sceneItem == null || TextUtils.isEmpty(intent)) {
            LogUtils2.logVerbose("ShortVideoCommandBuilder", "ShortVideoCommandBuilder:generateCommand: sceneItem is null");
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        Map<String, String> nlgMap = sceneItem.getNlg();
        Map<String, String> slotMap = sceneItem.getSlot();
        int executable;
        try {
            // Here a missing or non-numeric executable value is an error, whereas the radio,
            // social and system builders fall back to 0.
            executable = Integer.parseInt(sceneItem.getExecutable());
        } catch (Exception e) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        // Executable 1 only asks the nlg text, if there is any, and reports success.
        if (executable == 1) {
            if (nlgMap != null) {
                String nlg = nlgMap.get("text");
                EventDispatcher.getInstance().requestAsk(nlg);
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        } else {
            if (nlgMap == null) {
                EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.app_error_tips));
                EventDispatcher.getInstance().onRespone("failure");
                return;
            }
            // Joins text and type with a comma, and a missing entry becomes the word null: text
            // "Playing" with type "2" gives "Playing,2", and no entries give "null,null".
            String asrText = nlgMap.get("text") + "," + nlgMap.get("type");
            IntentCommand intentCommand = new IntentCommand(0,
                    executable,
                    asrText,
                    intent,
                    slotMap,
                    mPackageName,
                    mExecutorAppName, false);
            if (!TextUtils.isEmpty(nlgMap.get("text"))) {
                intentCommand.setNlg(nlgMap.get("text"));
                // The text is also copied into the payload under nlgtext, next to the command's
                // own nlg field.
                intentCommand.getPayload().put("nlgtext", nlgMap.get("text"));
            }
            if (!TextUtils.isEmpty(nlgMap.get("type"))) {
                // The type goes on the command as an int and into the payload as the original
                // string under nlgtype.
                intentCommand.setNlgType(Integer.parseInt(nlgMap.get("type")));
                intentCommand.getPayload().put("nlgtype", nlgMap.get("type"));
            }
            // mProcessState comes from the base class and is sent as its string form under
            // appisalive.
            intentCommand.getPayload().put("appisalive", String.valueOf(mProcessState));
            LogUtils2.logVerbose(TAG, "ShortVideoCommandBuilder: generateCommand = " + new Gson().toJson(intentCommand));
            EventDispatcher.getInstance().sendIntentCommand(intentCommand);
        }
    }
}
