/*
 * Abstract base for command executors, which receive the raw command string in handleCommand.
 */
package com.vivo.agentsdk.executor;

/**
 * 命令执行管理
 */
public abstract class CommandManager {
    public abstract void handleCommand(String command);
}
