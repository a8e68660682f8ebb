package com.vivo.agent.interact;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL handle of one running interaction, returned by InteractSession (in the voice
 * assistant app; no registry serves it).
 * Only a binder in this process is reached; a remote binder gives null.
 */
public interface InteractResult extends IInterface {

    void cancel() throws RemoteException;

    /** Answers the assistant's pending question with the chosen option (-1 confirm, -2 cancel). */
    void attemptTo(int which) throws RemoteException;

    abstract class Stub extends Binder implements InteractResult {
        public static final String DESCRIPTOR = "com.vivo.agent.interact.InteractResult";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static InteractResult asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof InteractResult ? (InteractResult) local : null;
        }
    }
}
