/*
 * Builds an IntentCommand from a copy of the scene item's slot plus nlg and process-state extras,
 * and sends it through the EventDispatcher. When executable is 1, it first notifies the agent.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

import vivo.log.VLog2;

public class LifeCommandBuilder extends CommandBuilder {
    private final String TAG = "LifeCommandBuilder";

    public LifeCommandBuilder(Context context) {
        super(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem payload, String intent) {
        VLog2.debug(TAG, "in generateCommand  payload = " + payload);
        Map<String, String> nlg = payload.getNlg() != null ? payload.getNlg() : new HashMap<String, String>();
        // A null nlg was replaced by an empty map above, so in that case this reads "null,null".
        String domainName = nlg.get("text") + "," + nlg.get("type");

        // The slot is copied into a new map, so the extras added below are not put into the
        // payload's own slot map.
        Map<String, String> extras = new HashMap<>();

        if (payload.getSlot() != null) {
            extras.putAll(payload.getSlot());
        }
        if (!TextUtils.isEmpty(nlg.get("text"))) {
            extras.put("nlgtext", nlg.get("text"));
        }
        if (!TextUtils.isEmpty(nlg.get("type"))) {
            extras.put("nlgtype", nlg.get("type"));
        }
        extras.put("appisalive", String.valueOf(mProcessState));
        // A missing or non-numeric executable leaves state at 0. Only 1 triggers notifyAgent(2),
        // and the command is sent in every case.
        int state = 0;
        try {
            state = Integer.parseInt(payload.getExecutable());
        } catch (Exception e) {

        }

        if (state == 1) {
            EventDispatcher.getInstance().notifyAgent(2);
        }

        IntentCommand intentCommand = new IntentCommand(0
                , 0, domainName, intent, extras
                , mPackageName, mExecutorAppName, false);
        if (!TextUtils.isEmpty(nlg.get("text"))) {
            intentCommand.setNlg(nlg.get("text"));
        }
        // A non-numeric type makes parseInt throw out of this method before the command is sent.
        if (!TextUtils.isEmpty(nlg.get("type"))) {
            intentCommand.setNlgType(Integer.parseInt(nlg.get("type")));
        }
        EventDispatcher.getInstance().sendIntentCommand(intentCommand);
    }
}
