/*
 * Static slots linking AiVoiceCommandService to the app: the service installs itself as the sink
 * for outgoing commands, and the app installs the handler for incoming ones.
 */
package com.vivo.aivoice.sdk;

public class CommandRegistry {

    private static CommandSink commandSink;

    private static CommandHandler commandHandler;

    public static CommandSink getCommandSink() {
        return commandSink;
    }

    public static void setCommandSink(CommandSink commandSink) {
        CommandRegistry.commandSink = commandSink;
    }

    public static CommandHandler getCommandHandler() {
        return commandHandler;
    }

    public static void setCommandHandler(CommandHandler commandHandler) {
        CommandRegistry.commandHandler = commandHandler;
    }
}
