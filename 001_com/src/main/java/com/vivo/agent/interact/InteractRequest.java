package com.vivo.agent.interact;

import android.content.Context;
import android.os.RemoteException;

/**
 * One interaction with the voice assistant. VoiceInteractor submits it and keeps it while
 * interaction is set; finish clears it.
 */
public abstract class InteractRequest {
    public InteractResult interaction;
    public Context context;
    public String interactId;

    public abstract InteractResult submit(InteractSession session, String callerUuid,
            InteractCallback callback) throws RemoteException;

    public String getRequestTypeName() {
        return "Request";
    }

    public boolean isActive() {
        return interaction != null;
    }

    /**
     * Asks the service to cancel; its onCancel answer finishes the request.
     */
    public void cancel() {
        if (interaction == null) {
            return;
        }
        try {
            interaction.cancel();
        } catch (RemoteException e) {
            VoiceLog.warn("Voice interactor has died", e);
        }
    }

    public void onCancel() {
    }

    public void finish() {
        interaction = null;
        context = null;
    }
}
