/*
 * Base for commands sent to a remote account service and answered later through onResult. send()
 * gives the command a new id, puts the id and type into extras, and hands the bundle to the
 * service that CommandServiceManager holds. send() does not register the command with
 * CommandManager; the caller must do that before sending for a reply to reach it.
 */
package app.account.command;

import account.util.AccountLog;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseCommand2 {

    /**
     * One counter for every command in the process; it starts at 1, so the first id ends in
     * "_command_1".
     */
    public static AtomicLong sequence = new AtomicLong(1);
    public final String tag = getClass().getSimpleName();

    public String commandId;
    public Bundle extras;
    /**
     * Replies are matched to commands by this value. Commands that are never changed after
     * creation all share it.
     */
    public String commandType = "isAccountLogin";
    public String packageName;

    public abstract void onResult(String commandId,Bundle data);

    public void send(){
        AccountLog.debug(tag,"Command operation");
        AccountLog.debug(tag,"Command createCommand");
        // The id joins the package name and the shared counter, for example "pkg_command_1" and
        // then "pkg_command_2". The counter is read and advanced in one step.
        commandId = packageName + "_command_" + sequence.getAndIncrement();
        // Any bundle a caller set before sending is kept, and the two routing keys are added to
        // it.
        if (extras == null){
            extras = new Bundle();
        }
        extras.putString("commandID", commandId);
        extras.putString("commandType", commandType);
        AccountLog.debug(tag,"createCommand commandID :" + commandId + ", commandType :" + commandType);
        CommandServiceManager manager = CommandServiceManager.getInstance();
        AccountLog.debug("CommandServiceManager","doCommand packageName : " + packageName);
        try {
            // A failing remote call is only logged. No result is delivered from here, and the
            // command stays wherever the caller registered it.
            manager.service.doCommand(packageName, extras);
        } catch (Exception e) {
            AccountLog.error("CommandServiceManager","",e);
        }
    }
}
