/*
 * Binder contract that returns one integer code and one string result to the sender of a card
 * message. asInterface hands back the in-process Stub directly, or wraps a remote binder in a
 * proxy. The proxy writes the interface token, the code and the string for transaction 1.
 * Stub.onTransact verifies the token, reads the two values in the same order and calls onResult.
 */
package com.vivo.card.hybridcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICardCallback extends IInterface {
    void onResult(int i, String str) throws RemoteException;

    public static abstract class Stub extends Binder implements ICardCallback {
        private static class ICardCallbackProxy implements ICardCallback {
            private IBinder remote;

            ICardCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onResult(int code, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.card.hybridcard.ICardCallback");
                    _data.writeInt(code);
                    _data.writeString(data);
                    // Synchronous call; readException rethrows any exception the callee reported.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Pooled parcels are returned even when the transaction throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.vivo.card.hybridcard.ICardCallback");
        }

        public static ICardCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.vivo.card.hybridcard.ICardCallback");
            // Any binder without a local ICardCallback is treated as remote and wrapped in the
            // proxy.
            if (iin == null || !(iin instanceof ICardCallback)) {
                return new ICardCallbackProxy(obj);
            }
            return (ICardCallback) iin;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Rejects a caller whose token does not match, then reads the int before the
                    // string, matching the order the proxy wrote them.
                    data.enforceInterface("com.vivo.card.hybridcard.ICardCallback");
                    onResult(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    // Answers the standard descriptor query with this interface's name.
                    reply.writeString("com.vivo.card.hybridcard.ICardCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
