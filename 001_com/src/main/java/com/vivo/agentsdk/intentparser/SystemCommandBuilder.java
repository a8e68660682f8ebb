/*
 * Sends system-app commands as JSON to SystemAppActor instead of the event dispatcher. When the
 * scene is executable, generateCommand asks the nlg text and reports success. Otherwise
 * generateSystemCommand builds a SysIntentCommand, and sendCommandToSysApp serialises it with Gson
 * and hands it over with a listener whose callbacks do nothing.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;

import com.google.gson.Gson;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.executor.sysapp.SystemAppActor;
import com.vivo.aivoice.sdk.command.SysIntentCommand;

import java.util.Map;

import vivo.log.VLog2;

/**
 * 系统级别app接口
 */
public class SystemCommandBuilder extends CommandBuilder {
    private static final String TAG = "SystemCommandBuilder";

    public SystemCommandBuilder(Context context) {
        super(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem sceneItem, String originIntent) {
        VLog2.info(TAG, "generateCommand: " + originIntent);

        Map<String, String> nlgMap = sceneItem.getNlg();
        int executable = 0;
        try {
            // A missing or non-numeric value leaves executable at 0, which leads to
            // generateSystemCommand.
            executable = Integer.parseInt(sceneItem.getExecutable());
        } catch (Exception e) {
            // ignore.
        }
        if (executable == 1) {
            // With no nlg map nothing is asked, but success is still reported.
            if (nlgMap != null) {
                String nlg = nlgMap.get("text");
                EventDispatcher.getInstance().requestAsk(nlg);
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        } else {
            // Protected, so a subclass can change how the system command is built.
            generateSystemCommand(sceneItem, originIntent);
        }
    }

    /**
     * Accepts a null nlg map; it is treated as a map with no entries.
     */
    protected void generateSystemCommand(LocalSceneItem sceneItem, String originIntent) {

        Map<String, String> nlgMap = sceneItem.getNlg();

        // Text and type joined by a comma, so a null map or missing entries give "null,null".
        String asr = (nlgMap != null ? nlgMap.get("text") : null) + ","
                + (nlgMap != null ? nlgMap.get("type") : null);
        Map<String, String> slots = sceneItem.getSlot();

        // Executable is always passed as 0, whatever the scene's value; only scenes that reached
        // this path are sent.
        SysIntentCommand intentCommand = new SysIntentCommand(0,
                0,
                asr, originIntent, slots, mPackageName, mExecutorAppName, false);

        sendCommandToSysApp(intentCommand);
    }

    protected void sendCommandToSysApp(SysIntentCommand command) {
        Gson gson = new Gson();
        // The command is sent as a Gson JSON string, not as an object.
        String jsonCommand = gson.toJson(command);
        VLog2.info(TAG, "jsonCommand : " + jsonCommand);
        SystemAppActor.getInstance().handleCommand(jsonCommand, mCallback);
    }

    /**
     * Both callbacks are empty, so events and connection notices from SystemAppActor are ignored
     * here.
     */
    private SystemAppActor.ServiceEventListener mCallback = new SystemAppActor.ServiceEventListener() {
        @Override
        public void onEvent(String str) {
        }

        @Override
        public void onServiceConnected() {
        }
    };
}
