/*
 * Asks the session for a confirmation, sending the public prompt and bundle through submit.
 * onConfirmationResult is an empty hook that a subclass can override to get the confirmed flag and
 * the result bundle.
 */
package com.vivo.agent.interact;

import android.os.Bundle;
import android.os.RemoteException;

public class ConfirmationRequest extends InteractRequest {

    public Prompt prompt;

    public Bundle bundle;

    @Override
    public InteractResult submit(InteractSession session, String callerUuid,
            InteractCallback callback) throws RemoteException {
        return session.confirmation(callerUuid, callback, prompt, bundle);
    }

    public void onConfirmationResult(boolean confirmed, Bundle result) {
        // ignore
    }

    @Override
    public String getRequestTypeName() {
        return "Confirmation";
    }

}
