/*
 * Asks the session to abort the voice interaction and passes its public prompt and bundle through
 * submit. onAbortResult is an empty hook that a subclass can override to read the result bundle.
 */
package com.vivo.agent.interact;

import android.os.Bundle;
import android.os.RemoteException;

public class AbortVoiceRequest extends InteractRequest {

    public Prompt prompt;

    public Bundle bundle;

    @Override
    public InteractResult submit(InteractSession session, String callerUuid,
            InteractCallback callback) throws RemoteException {
        return session.abortVoice(callerUuid, callback, prompt, bundle);
    }

    public void onAbortResult(Bundle result) {
        // ignore
    }

    @Override
    public String getRequestTypeName() {
        return "AbortVoice";
    }
}
