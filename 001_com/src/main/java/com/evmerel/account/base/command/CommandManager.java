/*
 * Process-wide registry of commands waiting for a reply from the service. The service manager adds
 * each command just before sending it. This class hands replies or a disconnect notice to the
 * matching commands and removes each one after its callback.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.utils.BaseLib;
import com.vivo.log.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class CommandManager {

    private static final String TAG  = "CommandManager";
    private static volatile CommandManager sCommandManager;
    /**
     * Copy-on-write, so removing a command inside the delivery loops does not break them; each
     * loop walks the snapshot taken when it began.
     */
    private CopyOnWriteArrayList<AbsCommand> mCommands = new CopyOnWriteArrayList<>();


    public static CommandManager getInstance() {
        if (null == sCommandManager) {
            synchronized (CommandManager.class) {
                if (null == sCommandManager) {
                    sCommandManager = new CommandManager();
                }
            }
        }
        return sCommandManager;
    }

    public void addCommand(AbsCommand command){
        if(command != null) {
            LogUtil.log(TAG , "addCommand commandID : "+command.getCommandID());
            mCommands.add(command);
        }
    }

    public void removeCommand(AbsCommand command){
        if(command != null) {
            LogUtil.log(TAG , "removeCommand commandID : "+command.getCommandID());
            mCommands.remove(command);
        }
    }

    /**
     * Runs when the service connection drops. Each pending command gets stat -2 with msg
     * "service_disconnected" and is then removed.
     */
    public void callBackDisconnected() {
        LogUtil.log(TAG , "callBackDisconnected");
        Bundle results = new Bundle();
        results.putInt("stat", -2);
        results.putString("msg" ,"service_disconnected");
        for (AbsCommand command : mCommands) {
            command.callBack(command.mCommandID, results);
            getInstance().removeCommand(command);
        }
    }

    public void callBackResult(String packageName, Bundle bundle) {
        LogUtil.log(TAG , "callBackResult packageName : " + packageName);
        // A missing ID or type comes back as null; the equals calls below are made on the
        // command's own fields, so a null value only fails to match.
        String commandID = bundle.getString(CommandConstants.COMMAND_ID);
        String commandType = bundle.getString(CommandConstants.COMMAND_TYPE);
        // When the flag is absent it defaults to false, and only the command with the matching ID
        // gets the reply.
        boolean isNotifyAll = bundle.getBoolean(CommandConstants.COMMAND_NOTIFY_ALL_LISTENER, false);
        // Results for another package go to every command of that type; our own only to the matching ID
        if ( ! BaseLib.getContext().getPackageName().equals(packageName)) {
            for (AbsCommand command : mCommands) {
                if (command.mCommandType.equals(commandType)){
                    command.callBack(commandID, bundle);
                    getInstance().removeCommand(command);
                }
            }
        } else {
            if (isNotifyAll) {
                for (AbsCommand command : mCommands) {
                    if (command.mCommandType.equals(commandType)){
                        command.callBack(commandID, bundle);
                        getInstance().removeCommand(command);
                    }
                }
            } else {
                // Both type and ID must match. For example, a reply carrying "p_command_3" of type
                // "getOpenToken" reaches only that command, even if other getOpenToken commands
                // are pending.
                for (AbsCommand command : mCommands) {
                    if (command.mCommandType.equals(commandType) && command.mCommandID.equals(commandID)){
                        command.callBack(commandID, bundle);
                        getInstance().removeCommand(command);
                    }
                }
            }
        }
    }
}
