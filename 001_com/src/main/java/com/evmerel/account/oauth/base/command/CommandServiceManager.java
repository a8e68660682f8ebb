/*
 * Owns the single binding to the account command service and feeds commands to it. A command
 * arriving while unbound is queued and a bind is requested. onServiceConnected registers the
 * result callback under this process's tag, then adds each queued command to CommandManager and
 * runs operation(), which sends it through doCommand(). Replies come back through
 * CommandCallBackImp and are posted to OauthMainHandler for CommandManager to route, while a
 * disconnect clears the binding and fails every pending command.
 */
package com.evmerel.account.oauth.base.command;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.oauth.b.CommandProcess;
import com.evmerel.account.oauth.b.OauthLib;
import com.evmerel.account.oauth.b.OauthMainHandler;
import com.vivo.f.AccountSdkLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:指令的服务管理
 */

public class CommandServiceManager {

    private static final String TAG = "CommandServiceManager";
    private static volatile CommandServiceManager sCommandServiceManager;
    private List<AbsCommand> mPrepareCommands = new ArrayList<>();
    private CommandServiceAIDL mCommandServiceAIDL;
    private CommandServiceConnection mCommandServiceConnection;
    private CommandCallBackImp mCommandCallBack;
    /**
     * Set only after registration and draining succeed and cleared on disconnect; while false, new
     * commands are queued rather than sent.
     */
    private boolean mIsBound;

    public static CommandServiceManager getInstance() {
        if (sCommandServiceManager == null) {
            synchronized (CommandServiceManager.class) {
                if (sCommandServiceManager == null) {
                    sCommandServiceManager = new CommandServiceManager();
                }
            }
        }
        return sCommandServiceManager;
    }

    private CommandServiceManager() {
        mCommandServiceConnection = new CommandServiceConnection();
        mCommandCallBack = new CommandCallBackImp();
    }

    /**
     * 绑定指令服务
     */
    public void bindCommandService(AbsCommand command) {
        AccountSdkLog.logDebug(TAG, "bindCommandService");
        // 如果服务已绑定，分发
        if (mIsBound && mCommandServiceAIDL != null) {
            AccountSdkLog.logDebug(TAG, "Service is Connected");
            //直接添加指令，并调用
            CommandManager.getInstance().addCommand(command);

            //处理指令
            command.operation();
        } else { // 如果服务未绑定，绑定服务
            AccountSdkLog.logDebug(TAG, "Service is not Connected");
            //添加至准备指令中
            mPrepareCommands.add(command);
            // A bind is requested for every command queued while unbound, each time with the same
            // connection object.
            OauthLib.getContext().bindService(getCommandServiceIntent(), mCommandServiceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 指令处理
     *
     * @param packageName 对应包名
     * @param bundle      对应包名的指令
     */
    public void doCommand(String packageName, Bundle bundle) {
        // packageName is the sender's tag from AbsCommand; a null interface makes the call throw
        // into the catch below.
        AccountSdkLog.logDebug(TAG, "doCommand packageName : " + packageName);
        try {
            // A failure is logged and swallowed; the command stays in CommandManager until a
            // result or a disconnect removes it.
            mCommandServiceAIDL.doCommand(packageName, bundle);
        } catch (Exception e) {
            AccountSdkLog.logException(TAG, "", e);
        }
    }

    /**
     * 构建服务Intent
     *
     * @return 服务Intent
     */
    private Intent getCommandServiceIntent() {
        Intent intent = new Intent("com.evmerel.account.commandService");
        // Android rejects implicit intents for bindService, so the package is set and only a
        // service there can match the action.
        intent.setPackage("com.evmerel.account");
        return intent;
    }

    /**
     * A single instance, made in the constructor, is registered with the service so it can push
     * results back into this process.
     */
    private class CommandCallBackImp extends CommandCallBack.Stub {

        @Override
        public void onResult(final String packageName, final Bundle bundle) {
            AccountSdkLog.logDebug(TAG, "CommandCallBackImp onResult packageName : " + packageName);
            // onResult arrives on a binder thread; the result is handed to OauthMainHandler.getInstance() instead of
            // touching the command list inline.
            OauthMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Each command's callBack(), and the listener behind it, therefore runs on the
                    // handler's thread.
                    CommandManager.getInstance().callBackResult(packageName, bundle);
                }
            });
        }
    }

    private class CommandServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AccountSdkLog.logDebug(TAG, "onServiceConnected");
            mCommandServiceAIDL = CommandServiceAIDL.Stub.asInterface(service);
            try {
                // Registration comes before any queued command is sent. If it throws
                // RemoteException, the queue is not drained and mIsBound stays false, so queued
                // commands remain and new ones keep queuing.
                mCommandServiceAIDL.registerCommandCallBack(CommandProcess.getPackageAndProcess(OauthLib.getContext()),
                        mCommandCallBack);
                //将准备的指令执行
                for (AbsCommand command : mPrepareCommands) {
                    //直接添加指令，并调用
                    CommandManager.getInstance().addCommand(command);
                    command.operation();
                }
                mPrepareCommands.clear();
                mIsBound = true;
            } catch (RemoteException e) {
                AccountSdkLog.logException(TAG, "", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AccountSdkLog.logDebug(TAG, "onServiceDisconnected");
            // After this, the next start() queues and rebinds, and each command still in
            // CommandManager receives stat -2.
            mCommandServiceAIDL = null;
            mIsBound = false;
            //断裂回调
            CommandManager.getInstance().callBackDisconnected();
        }
    }
}
