/*
 * Picks the CommandManager for a JSON command. It parses the command with Gson into an
 * IntentCommand, then checks its vType and the payload's executortype entry. Every branch returns
 * the ActorManager singleton.
 */
package com.vivo.agentsdk.executor;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.executor.actor.ActorManager;

import vivo.log.Logger;

/**
 * 命令路由分发
 */
public class CommandManageChooser {
    private static final String TAG = "CommandManageChooser";

    public static final String TYPE_ACTOR = "actor";
    public static final String TYPE_GLOBAL = "global";

    private static CommandManageChooser mInstance;

    private CommandManageChooser() {
    }

    /**
     * Lazily creates the single instance on first call. chooseCommandManage is static and does not
     * use it.
     */
    public static CommandManageChooser getInstance() {
        if (mInstance == null) {
            mInstance = new CommandManageChooser();
        }

        return mInstance;
    }

    public static CommandManager chooseCommandManage(String commandString) {
        // commandString must parse to an IntentCommand that has a payload map. The command and
        // getPayload() are both dereferenced with no null check.
        IntentCommand command = new Gson().fromJson(commandString, IntentCommand.class);
        int vType = command.getvType();
        Logger.log(TAG, "vType : " + vType);

        String executortype = (String) command.getPayload().get("executortype");
        Logger.log(TAG, "chooseCommandManage: " + executortype);

        // vType 1 picks the actor manager whatever executortype says. The payload is still read
        // above, so it must exist even in this case.
        if (vType == 1) {
            return ActorManager.getInstance();
        }
        // A missing executortype arrives here as null and goes to the default manager.
        if (executortype == null) {
            return ActorManager.getInstance();
        }
        // The switch needs the null check above, because switching on a null String throws a
        // NullPointerException.
        switch (executortype) {
            case TYPE_ACTOR:
                return ActorManager.getInstance();
            case TYPE_GLOBAL:
                return ActorManager.getInstance();
            default:
                return ActorManager.getInstance();
        }
    }
}
