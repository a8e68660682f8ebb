/*
 * Extends CommandManager with one abstract hook that receives a command string.
 */
package com.vivo.agentsdk.executor;

public abstract class CommandHandler extends CommandManager {
    public abstract void handleCommand(String msg);
}
