/*
 * Builds an IntentCommand from a scene item's slot and its nlg text and type, adds nlg and
 * process-state entries to the payload, and sends it through the EventDispatcher.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;

import java.util.Collections;
import java.util.Map;

import vivo.log.VLog2;

public class KnowingCommandBuilder extends CommandBuilder {
    private final String TAG = "KnowingCommandBuilder";

    public KnowingCommandBuilder(Context context) {
        super(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem payload, String intent) {
        Map<String, String> nlg = payload.getNlg();
        // A missing nlg becomes an empty map so the lookups below return null instead of throwing.
        if (nlg == null) {
            nlg = Collections.emptyMap();
        }
        // Example: text "hi" and type "2" give "hi,2"; with no nlg this reads "null,null".
        String domainName = nlg.get("text") + "," + nlg.get("type");
        IntentCommand intentCommand = new IntentCommand(0
                , 0, domainName, intent, payload.getSlot()
                , mPackageName, mExecutorAppName, false);
        if (!TextUtils.isEmpty(nlg.get("text"))) {
            intentCommand.setNlg(nlg.get("text"));
            ((Map) intentCommand.getPayload()).put("nlgtext", nlg.get("text"));
        }
        // A type that is present must be numeric, or parseInt throws out of this method before
        // anything is sent.
        if (!TextUtils.isEmpty(nlg.get("type"))) {
            intentCommand.setNlgType(Integer.parseInt(nlg.get("type")));
            ((Map) intentCommand.getPayload()).put("nlgtype", nlg.get("type"));
        }
        // appisalive carries mProcessState as a string.
        intentCommand.getPayload().put("appisalive", String.valueOf(mProcessState));
        VLog2.info(TAG,"generateCommand: " + new Gson().toJson(intentCommand));
        EventDispatcher.getInstance().sendIntentCommand(intentCommand);
    }
}
