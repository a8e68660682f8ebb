/*
 * Outgoing command target; AiVoiceCommandService implements it to reach its client callback.
 */
package com.vivo.aivoice.sdk;

public interface CommandSink {

    void dispatchCommand(String command);
}
