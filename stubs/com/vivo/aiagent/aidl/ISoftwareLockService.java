package com.vivo.aiagent.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the app lock service, as the agent binds it (another app of the phone maker; no registry serves it).
 * Only a binder in this process is reached; a remote binder gives null.
 */
public interface ISoftwareLockService extends IInterface {

    void setActivityControllerProxy(IActivityControllerProxy proxy) throws RemoteException;

    abstract class Stub extends Binder implements ISoftwareLockService {
        public static final String DESCRIPTOR = "com.vivo.aiagent.aidl.ISoftwareLockService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static ISoftwareLockService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISoftwareLockService ? (ISoftwareLockService) local : null;
        }
    }
}
