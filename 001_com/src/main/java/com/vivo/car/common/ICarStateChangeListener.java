/*
 * Binder contract for delivering one car-state string to a listener that may live in another
 * process. A caller holding an IBinder wraps it with asInterface. That returns the local
 * implementation when the binder is in the same process, and a marshalling proxy otherwise. The
 * proxy writes the interface token and the string under transaction code 1. The stub's onTransact
 * checks that token, reads the string and calls the subclass's onCarStateChanged, so both sides
 * must agree on the descriptor text and the code.
 */
package com.vivo.car.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICarStateChangeListener extends IInterface{
    void onCarStateChanged(String str) throws RemoteException;

     /**
      * Receiving side: a concrete subclass implements onCarStateChanged, and its instance is what
      * gets handed out as the IBinder.
      */
     abstract class ICarStateChangeListenerStub extends Binder implements ICarStateChangeListener {
        public ICarStateChangeListenerStub() {
            // Registers this object under the descriptor so queryLocalInterface in asInterface can
            // return it directly to in-process callers.
            attachInterface(this, "com.vivo.carkey.kit.ICarStateChangeListener");
        }

        public static ICarStateChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.vivo.carkey.kit.ICarStateChangeListener");
            // A null or foreign local interface means the binder belongs to another process, so
            // calls must go through the proxy.
            if (iin == null || !(iin instanceof ICarStateChangeListener)) {
                return new ICarStateChangeListenerProxy(obj);
            }
            return (ICarStateChangeListener) iin;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Throws SecurityException if the caller wrote a different interface token, so
                    // a mismatched client is rejected before the payload is read.
                    data.enforceInterface("com.vivo.carkey.kit.ICarStateChangeListener");
                    onCarStateChanged(data.readString());
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    // Answers the standard descriptor query so a client can learn which interface
                    // this binder implements.
                    reply.writeString("com.vivo.carkey.kit.ICarStateChangeListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class ICarStateChangeListenerProxy implements ICarStateChangeListener {
            private IBinder remote;

            ICarStateChangeListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onCarStateChanged(String state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.carkey.kit.ICarStateChangeListener");
                    data.writeString(state);
                    // Flag 0 makes the call synchronous; readException then rethrows any exception
                    // the remote side wrote into the reply.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and are returned here even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
