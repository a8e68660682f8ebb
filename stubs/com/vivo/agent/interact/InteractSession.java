package com.vivo.agent.interact;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the voice assistant's interaction service (in the voice
 * assistant app; no registry serves it): the calls VoiceInteractor and the requests make once bound.
 * Only a binder in this process is reached; a remote binder gives null.
 */
public interface InteractSession extends IInterface {

    void register(String packageName, ServerStateListener listener, Bundle info) throws RemoteException;

    void unregister(String packageName) throws RemoteException;

    InteractResult command(String callerUuid, InteractCallback callback, String command, Bundle bundle) throws RemoteException;

    InteractResult confirmation(String callerUuid, InteractCallback callback, Prompt prompt, Bundle bundle) throws RemoteException;

    InteractResult completeVoice(String callerUuid, InteractCallback callback, Prompt prompt, Bundle bundle) throws RemoteException;

    InteractResult abortVoice(String callerUuid, InteractCallback callback, Prompt prompt, Bundle bundle) throws RemoteException;

    InteractResult submit(String callerUuid, InteractCallback callback, RecognitionListener listener, Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements InteractSession {
        public static final String DESCRIPTOR = "com.vivo.agent.interact.InteractSession";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static InteractSession asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof InteractSession ? (InteractSession) local : null;
        }
    }
}
