/*
 * Binder callback that delivers a dictation result, a string and an int, back to the party that
 * started dictation. Unlike the other callbacks in this package, the call is two-way. The proxy
 * blocks until the receiver's onTransact has run onDictationResult and written a no-exception
 * reply, and the proxy then checks that reply.
 */
package com.vivo.actor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDictationCallback extends IInterface {
    void onDictationResult(String str, int i) throws RemoteException;

    abstract class DictationCallbackStub extends Binder implements IDictationCallback {

        private static class DictationCallbackProxy implements IDictationCallback {
            private IBinder remote;

            DictationCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onDictationResult(String str, int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                // A reply parcel is needed because this call is synchronous: transact is made with
                // flags 0.
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.actor.IDictationCallback");
                    obtain.writeString(str);
                    obtain.writeInt(i);
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows an exception the receiver reported in the reply; after the stub's
                    // writeNoException it returns normally.
                    obtain2.readException();
                } finally {
                    // Both parcels are recycled in finally, so they are released even when
                    // transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static IDictationCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.actor.IDictationCallback");
            // Returns an object attached under this descriptor if the binder has one, otherwise
            // wraps the binder in a proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDictationCallback)) ? new DictationCallbackProxy(iBinder) : (IDictationCallback) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString("com.vivo.actor.IDictationCallback");
                return true;
            }
            parcel.enforceInterface("com.vivo.actor.IDictationCallback");
            onDictationResult(parcel.readString(), parcel.readInt());
            // Writes the marker that the proxy's readException expects; without it the caller
            // would misread the reply.
            parcel2.writeNoException();
            return true;
        }
    }

}
