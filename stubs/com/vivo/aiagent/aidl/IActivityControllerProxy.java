package com.vivo.aiagent.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface through which the app lock service asks the agent about starting screens (another app of the phone maker; no registry serves it).
 * Only a binder in this process is reached; a remote binder gives null.
 */
public interface IActivityControllerProxy extends IInterface {

    abstract class Stub extends Binder implements IActivityControllerProxy {
        public static final String DESCRIPTOR = "com.vivo.aiagent.aidl.IActivityControllerProxy";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IActivityControllerProxy asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IActivityControllerProxy ? (IActivityControllerProxy) local : null;
        }
    }
}
