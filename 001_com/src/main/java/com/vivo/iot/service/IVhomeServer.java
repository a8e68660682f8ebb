/*
 * Binder interface with one one-way call, sendTimestamp, in the AIDL layout: the stub decodes
 * incoming transactions and the proxy encodes outgoing ones. Both sides must use the same
 * descriptor string and transaction code 1.
 */
package com.vivo.iot.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVhomeServer extends IInterface {
    abstract class IVhomeServerStub extends Binder implements IVhomeServer {
        public static IVhomeServer asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.iot.iotservice.IotVhomeServer");
            // A local object of the right type is returned directly, with no parceling; otherwise
            // calls go through a proxy over the Binder.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IVhomeServer)) {
                return new IVhomeServerProxy(iBinder);
            }
            return (IVhomeServer) queryLocalInterface;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                // A parcel whose interface token differs makes this throw SecurityException; no
                // reply is written because the proxy sends one-way.
                parcel.enforceInterface("com.vivo.iot.iotservice.IotVhomeServer");
                sendTimestamp(parcel.readLong());
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                // Interface transaction: reply with the descriptor
                parcel2.writeString("com.vivo.iot.iotservice.IotVhomeServer");
                return true;
            }
        }

        private static class IVhomeServerProxy implements IVhomeServer {
            private IBinder remote;

            IVhomeServerProxy(IBinder iBinder) {
                remote = iBinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendTimestamp(long timestamp) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.iot.iotservice.IotVhomeServer");
                    obtain.writeLong(timestamp);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without waiting for the
                    // stub and needs no reply parcel; the parcel is recycled even if transact
                    // throws.
                    remote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }
    }

    void sendTimestamp(long j) throws RemoteException;
}
