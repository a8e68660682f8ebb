/*
 * Links commands to a bound remote command service. Commands queued in pendingCommands before the
 * connection exists are registered and sent once it connects. callBack is registered under this
 * app's package-and-process key. Replies arrive in CallBackImp and are moved to the main thread,
 * where they are matched to registered commands; each match gets onResult and is then removed. On
 * disconnect, every registered command gets a failure result and is dropped.
 */
package app.account.command;

import account.util.AccountLog;
import account.util.MainHandler;
import app.ui.AppUtils2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;

import java.util.ArrayList;
import java.util.List;

public class CommandServiceManager {
    /**
     * A plain list that is drained and cleared only in onServiceConnected.
     */
    public List<BaseCommand2> pendingCommands = new ArrayList<>();
    public ServiceConn serviceConnection = new ServiceConn();
    public CallBackImp callBack = new CallBackImp();
    /**
     * Set to true only after callback registration and every pending send complete without an
     * exception.
     */
    public boolean bound;
    public volatile static CommandServiceManager instance;
    public CommandServiceAIDL service;

    public static CommandServiceManager getInstance(){
        if(instance == null){
            synchronized (CommandServiceManager.class) {
                if(instance == null){
                    instance = new CommandServiceManager();
                }
            }
        }
        return instance;
    }

    public class ServiceConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            AccountLog.debug("CommandServiceManager","onServiceConnected");
            service = CommandServiceAIDL.Stub.asInterface(iBinder);
            try {
                // The callback is registered before the queued commands go out, so their replies
                // have somewhere to land.
                service.registerCommandCallBack(AppUtils2.getPackageAndProcess(AppUtils2.getAppContext()), callBack);
                for (BaseCommand2 command : pendingCommands) {
                    CommandManager.getInstance().addCommand(command);
                    command.send();
                }
                // If anything above throws, the queue is not cleared and bound stays false.
                pendingCommands.clear();
                bound = true;
            } catch (Exception e) {
                AccountLog.error("CommandServiceManager","",e);
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            AccountLog.debug("CommandServiceManager","onServiceDisconnected");
            service = null;
            bound = false;
            CommandManager manager = CommandManager.getInstance();
            AccountLog.debug("CommandManager","callBackDisconnected");
            // One bundle is shared by all commands. LoginCommand, for example, reports stat -2 and
            // msg "service_disconnected" with isLogin false.
            Bundle b = new Bundle();
            b.putInt("stat", -2);
            b.putString("msg", "service_disconnected");
            for (BaseCommand2 command : manager.commands) {
                command.onResult(command.commandId,b);
                CommandManager.getInstance().removeCommand(command);
            }
        }

    }

    /**
     * CommandCallBack实现，远程回调Service执行结果
     */
    public class CallBackImp extends CommandCallBack.Stub {
        @Override
        public void onResult(final String packageName, final Bundle data) {
            AccountLog.debug("CommandServiceManager","CommandCallBackImp onResult packageName : " + packageName);
            // Replies come in on a binder thread. Posting moves every onResult call and every list
            // change onto the main thread.
            MainHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CommandManager manager = CommandManager.getInstance();
                    AccountLog.debug("CommandManager","callBackResult packageName : " + packageName);
                    // If the reply has no commandType, no command's type equals null, so nothing
                    // is matched.
                    final String commandID = data.getString("commandID");
                    final String commandType = data.getString("commandType");
                    boolean commandNotifyAll = data.getBoolean("commandNotifyAll",false);
                    // A reply addressed to another package or process is matched by type only. Two
                    // waiting "isAccountLogin" commands with different ids would both receive it.
                    if (!AppUtils2.getPackageAndProcess(AppUtils2.getAppContext()).equals(packageName)){
                        for (BaseCommand2 command : manager.commands) {
                            if (command.commandType.equals(commandType)){
                                command.onResult(commandID,data);
                                CommandManager.getInstance().removeCommand(command);
                            }
                        }
                        return;
                    }
                    // With notifyAll set, our own reply also goes to every command of that type.
                    if (commandNotifyAll){

                        for (BaseCommand2 command : manager.commands) {
                            if (command.commandType.equals(commandType)) {
                                command.onResult(commandID,data);
                                CommandManager.getInstance().removeCommand(command);
                            }
                        }
                    } else {
                        // Otherwise both type and id must match, so a reply for "pkg_command_2"
                        // reaches only that command.
                        for (BaseCommand2 command : manager.commands) {
                            if (command.commandType.equals(commandType) && command.commandId.equals(commandID)) {
                                command.onResult(commandID,data);
                                CommandManager.getInstance().removeCommand(command);
                            }
                        }
                    }
                }
            });
        }
    }
}
