/*
 * Keeps one lazily created, process-wide list of commands that are waiting for a reply.
 * CommandServiceManager adds each command before sending it, and removes it right after calling
 * its onResult.
 */
package app.account.command;

import account.util.AccountLog;

import java.util.concurrent.CopyOnWriteArrayList;

public class CommandManager {
    public volatile static CommandManager instance;
    /**
     * Copy-on-write, so the callback loops can remove entries while they iterate over a snapshot.
     */
    public CopyOnWriteArrayList<BaseCommand2> commands = new CopyOnWriteArrayList<BaseCommand2>();

    public void addCommand(BaseCommand2 command) {
        if (command != null){
            AccountLog.debug("CommandManager","addCommand commandID : " + command.commandId);
            commands.add(command);
        }
    }

    public void removeCommand(BaseCommand2 command) {
        AccountLog.debug("CommandManager","removeCommand commandID : " + command.commandId);
        commands.remove(command);
    }

    public static CommandManager getInstance(){
        // Double-checked locking. The volatile field makes the fully built instance visible to
        // other threads.
        if(instance == null){
            synchronized (CommandManager.class) {
                if(instance == null){
                    instance = new CommandManager();
                }
            }
        }
        return instance;
    }
}
