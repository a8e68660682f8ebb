/*
 * Asks the session to complete voice interaction and passes the public prompt and bundle through
 * submit. onCompleteResult is an empty hook that a subclass can override to read the result
 * bundle.
 */
package com.vivo.agent.interact;

import android.os.Bundle;
import android.os.RemoteException;

public class CompleteVoiceRequest extends InteractRequest {

    public Prompt prompt;

    public Bundle bundle;

    @Override
    public InteractResult submit(InteractSession session, String callerUuid,
            InteractCallback callback) throws RemoteException {
        return session.completeVoice(callerUuid, callback, prompt, bundle);
    }

    public void onCompleteResult(Bundle result) {
        // ignore
    }

    @Override
    public String getRequestTypeName() {
        return "CompleteVoice";
    }
}
