package com.vivo.agent.interact;

/**
 * A service result handed from the binder thread to VoiceInteractor's handler.
 */
public class InteractMessage {
    public InteractResult result;
    public Object data;
    public Object extras;
}
