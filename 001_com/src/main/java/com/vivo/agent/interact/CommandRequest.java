/*
 * Sends a fixed command string and bundle to session.command. A subclass can override the empty
 * onCommandResult hook, and attemptTo relays an answer over the interaction channel.
 */
package com.vivo.agent.interact;

import android.os.Bundle;
import android.os.RemoteException;

public class CommandRequest extends InteractRequest {

    public final String command;
    public final Bundle bundle;

    public CommandRequest(String command, Bundle bundle) {
        this.command = command;
        this.bundle = bundle;
    }

    @Override
    public InteractResult submit(InteractSession session, String callerUuid,
            InteractCallback callback) throws RemoteException {
        return session.command(callerUuid, callback, command, bundle);
    }

    public void onCommandResult(boolean success, Bundle result) {
        // ignore
    }

    /**
     * Sends the user's answer to a confirmation the assistant asked for while this command runs.
     */
    public void attemptTo(int which) {
        // interaction comes from InteractRequest; when it is null the answer is dropped without
        // any signal to the caller.
        if (interaction == null) {
            return;
        }
        try {
            interaction.attemptTo(which);
        } catch (RemoteException e) {
            VoiceLog.warn("Voice interactor has died", e);
        }
    }

    @Override
    public String getRequestTypeName() {
        return "Command";
    }
}
