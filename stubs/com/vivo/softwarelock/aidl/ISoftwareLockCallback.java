package com.vivo.softwarelock.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface through which the app lock service calls back (another app of the phone maker; no registry serves it).
 * Only a binder in this process is reached; a remote binder gives null.
 */
public interface ISoftwareLockCallback extends IInterface {

    abstract class Stub extends Binder implements ISoftwareLockCallback {
        public static final String DESCRIPTOR = "com.vivo.softwarelock.aidl.ISoftwareLockCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static ISoftwareLockCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISoftwareLockCallback ? (ISoftwareLockCallback) local : null;
        }
    }
}
