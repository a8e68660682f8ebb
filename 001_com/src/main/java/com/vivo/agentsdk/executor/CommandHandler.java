package com.vivo.agentsdk.executor;

public abstract class CommandHandler {
    public abstract void handleCommand(String msg);
}
