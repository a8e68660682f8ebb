/*
 * Wraps a local RecognitionListener and an extras Bundle as an InteractRequest. submit gives the
 * session the adapter, which forwards recognition callbacks to that listener.
 */
package com.vivo.agent.recognition;

import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.agent.interact.InteractCallback;
import com.vivo.agent.interact.InteractRequest;
import com.vivo.agent.interact.InteractResult;
import com.vivo.agent.interact.InteractSession;

public class RecognitionRequest extends InteractRequest {
    public final RecognitionListenerAdapter listenerAdapter = new RecognitionListenerAdapter();
    public Bundle extras;

    public RecognitionRequest(RecognitionListener recognitionListener, Bundle extras) {
        this.extras = extras;
        listenerAdapter.listener = recognitionListener;
    }

    @Override
    public InteractResult submit(InteractSession session, String method, InteractCallback listener) throws RemoteException {
        // Passes the adapter rather than the plain listener, because the session's submit accepts
        // the Stub type that the adapter extends.
        return session.submit(method, listener, this.listenerAdapter, this.extras);
    }

    public void onRecognitionResult(boolean b, Bundle bundle) { }
}
