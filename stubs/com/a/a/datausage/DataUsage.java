package com.a.a.datausage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the phone manager's data usage service (com.iqoo.secure, another
 * app; no registry serves it). Only a binder in this process is reached; a remote binder gives null.
 */
public interface DataUsage extends IInterface {

    String getUsageForPackage(String type) throws RemoteException;

    abstract class Stub extends Binder implements DataUsage {
        public static final String DESCRIPTOR = "com.a.a.datausage.DataUsage";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static DataUsage asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof DataUsage ? (DataUsage) local : null;
        }
    }
}
