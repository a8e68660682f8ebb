package com.vivo.aivoice.sdk;

/**
 * Receives the commands and app status queries forwarded by AiVoiceCommandService.
 */
public interface CommandHandler {

    void handleCommand(String command);

    /**
     * The result goes back to the binder caller unchanged.
     */
    String getAppStatus(String packageName);
}
