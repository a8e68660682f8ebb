package com.vivo.aivoice.sdk.command;

import com.vivo.actor.sdk.command.IntentCommand;

import java.util.Map;

/**
 * A command for a system app (clock, camera, music, settings): an intent with its slots, for the
 * app's package. The text given third is what the agent says for it.
 */
public class SysIntentCommand extends IntentCommand {

    public SysIntentCommand(int type, int executable, String nlg, String intent, Map<String, String> slot,
                            String packageName, String appName, boolean waitForResult) {
        super(type, executable, nlg, intent, slot, packageName, appName, waitForResult);
        setNlg(nlg);
    }

    public Map<String, String> getSlot() {
        return getPayload();
    }
}
