/*
 * Defines a one-method Binder callback that delivers an integer login result across processes.
 * asInterface returns the local object when the binder lives in the same process. Otherwise it
 * returns a Proxy2, which writes the interface token and the int into a Parcel and transacts code
 * 1. On the receiving side Stub.onTransact checks the token, reads the int back and calls the
 * subclass's onAccountLogin. Proxy2 and Stub must agree on the code and the argument order.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccountLoginCallback extends IInterface {
    void onAccountLogin(int result) throws RemoteException;

    public static abstract class Stub extends Binder implements IAccountLoginCallback {
        private static final String DESCRIPTOR = "com.vivo.connbase.IAccountLoginCallback";

        public static class Proxy2 implements IAccountLoginCallback {
            public IBinder mRemote;

            public static IAccountLoginCallback sDefaultImpl;

            public Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAccountLogin(int loginResult)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(loginResult);
                    // Flags 0 makes this a blocking call that waits for the reply.
                    boolean isTrans =
                            mRemote.transact(TRANSACTION_onAccountUpdate, data, reply, 0);


                    // transact returns false when the remote side does not handle the code. Only
                    // then, and only if a default implementation was set, is the call served
                    // locally instead.
                    if ((!isTrans) && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl()
                                .onAccountLogin(loginResult);
                        return;
                    }
                    // Rethrows any exception the remote stub reported in the reply header.
                    reply.readException();
                } finally {
                    // Parcels come from a shared pool, so both are returned on every path,
                    // including the early return and exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }
        }


        static final int TRANSACTION_onAccountUpdate = 0x00000001;

        public static IAccountLoginCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin instanceof IAccountLoginCallback)) {
                return (IAccountLoginCallback) iin;
            }
            return new Proxy2(obj);
        }

        public static IAccountLoginCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {

                // Answers a descriptor query without checking the token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onAccountUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    onAccountLogin(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
