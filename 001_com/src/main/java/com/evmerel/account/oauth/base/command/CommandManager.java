/*
 * Keeps the commands waiting for a reply and routes each reply, or a disconnect, to them, removing
 * a command once it has been called back. Replies from another package-and-process tag are matched
 * by type alone. Replies from this process's own tag are matched by type and ID unless they ask to
 * notify all.
 */
package com.evmerel.account.oauth.base.command;

import android.os.Bundle;

import com.evmerel.account.oauth.b.CommandProcess;
import com.evmerel.account.oauth.b.OauthLib;
import com.vivo.f.AccountSdkLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description:指令管理器
 */

public class CommandManager {

    private static final String TAG = "CommandManager";
    private static volatile CommandManager sCommandManager;
    /**
     * Iteration runs over a snapshot, so the loops below can remove the current command without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<AbsCommand> mCommands = new CopyOnWriteArrayList<>();

    public static CommandManager getInstance() {
        if (sCommandManager == null) {
            synchronized (CommandManager.class) {
                if (sCommandManager == null) {
                    sCommandManager = new CommandManager();
                }
            }
        }
        return sCommandManager;
    }

    /**
     * 添加指令
     *
     * @param command 对应指令
     */
    public void addCommand(AbsCommand command) {
        if (command != null) {
            AccountSdkLog.logDebug(TAG, "addCommand commandID : " + command.getCommandID());
            mCommands.add(command);
        }
    }

    /**
     * 移除指令
     *
     * @param command 对应指令
     */
    public void removeCommand(AbsCommand command) {
        if (command != null) {
            AccountSdkLog.logDebug(TAG, "removeCommand commandID : " + command.getCommandID());
            mCommands.remove(command);
        }
    }

    /**
     * 回调中断
     */
    public void callBackDisconnected() {
        AccountSdkLog.logDebug(TAG, "callBackDisconnected");
        Bundle resultBundle = new Bundle();
        // One bundle with stat -2 and msg service_disconnected is shared by every pending command,
        // so a change one listener makes is seen by those called after it.
        resultBundle.putInt("stat", -2);
        resultBundle.putString("msg", "service_disconnected");
        for (AbsCommand command : mCommands) {
            command.callBack(command.mCommandID, resultBundle);
            getInstance().removeCommand(command);
        }
    }

    /**
     * 回调结果
     *
     * @param packageName 来源包名
     * @param bundle      回调结果
     */
    public void callBackResult(String packageName, Bundle bundle) {
        AccountSdkLog.logDebug(TAG, "callBackResult packageName : " + packageName);
        //解析结果
        String commandID = bundle.getString("commandID");
        String commandType = bundle.getString("commandType");
        // Defaults to false when absent, so a reply from this process without the flag takes the
        // exact-ID path.
        boolean notifyAll = bundle.getBoolean("commandNotifyAll", false);
        // A reply tagged by another process matches by type only: with two pending isAccountLogin
        // commands, both get this reply and its commandID, and both are removed.
        if (!CommandProcess.getPackageAndProcess(OauthLib.getContext()).equals(packageName)) {
            for (AbsCommand command : mCommands) {
                if (command.mCommandType.equals(commandType)) {
                    command.callBack(commandID, bundle);
                    getInstance().removeCommand(command);
                }
            }
        } else {
            if (notifyAll) {
                for (AbsCommand command : mCommands) {
                    if (command.mCommandType.equals(commandType)) {
                        command.callBack(commandID, bundle);
                        getInstance().removeCommand(command);
                    }
                }
            } else {
                for (AbsCommand command : mCommands) {
                    // Only the command whose ID came back is resolved here; other commands of the
                    // same type keep waiting.
                    if (command.mCommandType.equals(commandType)
                            && command.mCommandID.equals(commandID)) {
                        command.callBack(commandID, bundle);
                        getInstance().removeCommand(command);
                    }
                }
            }
        }
    }

}
