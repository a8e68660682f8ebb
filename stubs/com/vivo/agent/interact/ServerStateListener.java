package com.vivo.agent.interact;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL listener through which the voice assistant's service reports its state (in
 * the voice assistant app; no registry serves it).
 * Only a binder in this process is reached; a remote binder gives null.
 */
public interface ServerStateListener extends IInterface {

    void onServerStateChanged(int state) throws RemoteException;

    abstract class Stub extends Binder implements ServerStateListener {
        public static final String DESCRIPTOR = "com.vivo.agent.interact.ServerStateListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static ServerStateListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ServerStateListener ? (ServerStateListener) local : null;
        }
    }
}
