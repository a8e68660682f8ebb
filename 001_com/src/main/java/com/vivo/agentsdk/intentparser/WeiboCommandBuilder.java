/*
 * Validates a scene item and sends it as an IntentCommand. The parsed executable flag goes into
 * the command and the slot map becomes its payload. NLG text and type are set both on the command
 * and in the payload, along with the process state. A null item, an empty intent, a non-numeric
 * executable flag, a null NLG map or a non-numeric NLG type each display the app error tip, report
 * "failure" and send nothing.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;

import java.util.Map;

import vivo.log.VLog2;

public class WeiboCommandBuilder extends CommandBuilder {
    private final String TAG = "WeiboCommandBuilder";
    public WeiboCommandBuilder(Context context) {
        super(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem sceneItem, String intent) {
        // Covers a null item and a null or empty intent alike.
        if (sceneItem == null || TextUtils.isEmpty(intent)) {
            VLog2.debug(TAG, "generateCommand: sceneItem is null");
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        Map<String, String> nlg = sceneItem.getNlg();
        // Unlike the video and tips builders, a non-numeric flag here fails the command instead of
        // defaulting to 0.
        int executable;
        try{
            executable = Integer.parseInt(sceneItem.getExecutable());
        } catch(Exception e) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }

        if (nlg == null) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        // Missing entries print as "null", e.g. text only gives "Hello,null".
        String nlgTextAndType = nlg.get("text") + "," + nlg.get("type");

        IntentCommand intentCommand = new IntentCommand(
                0,
                executable,
                nlgTextAndType,
                intent,
                sceneItem.getSlot(),
                mPackageName,
                mExecutorAppName, false);

        if(!TextUtils.isEmpty(nlg.get("text"))) {
            intentCommand.setNlg(nlg.get("text"));
            intentCommand.getPayload().put("nlgtext", nlg.get("text"));
        }
        if (!TextUtils.isEmpty(nlg.get("type"))) {
            // A non-numeric type fails the whole command even though the text was already set,
            // e.g. type "x" means nothing is sent.
            try {
                intentCommand.setNlgType(Integer.parseInt(nlg.get("type")));
            } catch (NumberFormatException e) {
                EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.app_error_tips));
                EventDispatcher.getInstance().onRespone("failure");
                return;
            }
            intentCommand.getPayload().put("nlgtype", nlg.get("type"));
        }
        // The process state is added as its decimal text, e.g. 2 becomes "2".
        intentCommand.getPayload().put("appisalive", mProcessState + "");
        Gson gson = new Gson();
        VLog2.debug(TAG, "generateCommand: " + gson.toJson(intentCommand));
        EventDispatcher.getInstance().sendIntentCommand(intentCommand);
    }
}
