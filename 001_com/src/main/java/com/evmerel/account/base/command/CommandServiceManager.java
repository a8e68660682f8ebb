/*
 * Owns the binding to the remote command service. Commands started before the binding exists are
 * queued, then registered and sent in onServiceConnected; later commands are registered and sent
 * at once. Replies come in on a binder thread through the callback stub and are posted to the main
 * thread before the command manager routes them. A disconnect clears the binding state and fails
 * all pending commands.
 */
package com.evmerel.account.base.command;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.vivo.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CommandServiceManager {
    private static final String TAG = "CommandServiceManager";
    private static volatile CommandServiceManager sCommandServiceManager;

    private CommandServiceAIDL mCommandServiceAIDL;

    /**
     * Commands waiting for the bind to finish; cleared once all of them have been sent.
     */
    private List<AbsCommand> mPrepareCommands = new ArrayList<>();

    private CommandServiceConnection mCommandServiceConnection = new CommandServiceConnection();
    private CommandCallBackImp mCommandCallBack = new CommandCallBackImp();
    private boolean mIsBound;

    public static CommandServiceManager getInstance() {
        if (null == sCommandServiceManager) {
            synchronized (CommandServiceManager.class) {
                if (null == sCommandServiceManager) {
                    sCommandServiceManager = new CommandServiceManager();
                }
            }
        }
        return sCommandServiceManager;
    }

    private CommandServiceManager() {
    }

    public void bindCommandService(AbsCommand command) {
        LogUtil.log(TAG, "bindCommandService");
        // A command goes out directly only after the callback has been registered and mIsBound
        // set. It is added to the registry before operation, so it is already there when its reply
        // is routed.
        if (mIsBound && mCommandServiceAIDL != null) {
            LogUtil.log(TAG, "Service is Connected");
            CommandManager.getInstance().addCommand(command);
            command.operation();
        } else {
            LogUtil.log(TAG, "Service is not Connected");
            mPrepareCommands.add(command);
            BaseLib.getContext().bindService(getCommandServiceIntent(), mCommandServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Assumes the service interface is set, which holds when this is reached from operation after
     * a bind. A RemoteException is only logged, so the command stays registered with no reply
     * unless it is cancelled or the service disconnects.
     */
    public void doCommand(String packageName, Bundle bundle) {
        LogUtil.log(TAG, "doCommand packageName : "+packageName);
        try {
            mCommandServiceAIDL.doCommand(packageName, bundle);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "", e);
        }
    }

    private Intent getCommandServiceIntent() {
        // The target package is set explicitly on the intent, as Android requires for binding to a
        // service.
        Intent intent = new Intent("com.evmerel.account.commandService");
        intent.setPackage("com.evmerel.account");
        return intent;
    }

    private class CommandServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtil.log(TAG, "onServiceConnected");
            mCommandServiceAIDL = CommandServiceAIDL.Stub.asInterface(iBinder);
            try {
                // The callback is registered before the queued commands are sent, so their replies
                // have a receiver. If this throws, the queue is kept, the binding is released and
                // the interface is cleared. mIsBound stays false, so the next start binds again.
                mCommandServiceAIDL.registerCommandCallBack(BaseLib.getContext().getPackageName(), mCommandCallBack);
                for (AbsCommand command : mPrepareCommands) {
                    CommandManager.getInstance().addCommand(command);
                    command.operation();
                }
                mPrepareCommands.clear();
                mIsBound = true;
            } catch (RemoteException e) {
                LogUtil.error(TAG, "" , e);
                BaseLib.getContext().unbindService(mCommandServiceConnection);
                mCommandServiceAIDL = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtil.log(TAG, "onServiceDisconnected");
            // Cleared before notifying, so a command started from inside a disconnect callback is
            // queued for a new bind rather than sent to the lost interface.
            mCommandServiceAIDL = null;
            mIsBound = false;
            CommandManager.getInstance().callBackDisconnected();
        }
    }

    private class CommandCallBackImp extends CommandCallBack.Stub {

        @Override
        public void onResult(final String packageName, final Bundle bundle) throws RemoteException {
            LogUtil.log(TAG, "CommandCallBackImp onResult packageName : "+packageName);
            // Posts to the main thread, so routing and listener calls run there rather than on the
            // binder thread.
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    CommandManager.getInstance().callBackResult(packageName, bundle);
                }
            });
        }
    }
}
