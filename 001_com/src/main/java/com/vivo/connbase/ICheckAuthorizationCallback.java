/*
 * Defines a single-method Binder callback that carries a yes/no authorization result between
 * processes. Proxy2 writes the interface token and the flag as 1 or 0, transacts code 1 and waits
 * for the reply. Stub.onTransact verifies the token, reads the int back as a boolean and calls
 * onResult. asInterface returns the local stub when the binder is in-process, so the call is then
 * a direct method call.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICheckAuthorizationCallback extends IInterface {
    void onResult(boolean authorized) throws RemoteException;

    public static abstract class Stub extends Binder implements ICheckAuthorizationCallback {
        private static final String DESCRIPTOR = "com.vivo.connbase.ICheckAuthorizationCallback";

        public static class Proxy2 implements ICheckAuthorizationCallback {
            public IBinder mRemote;

            public static ICheckAuthorizationCallback sDefaultImpl;

            public Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(boolean authorized)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans cross as ints, and the stub reads any non-zero value as true.
                    data.writeInt(authorized ? 1 : 0);
                    boolean isTrans =
                            mRemote.transact(TRANSACTION_onAuthorizationChecked, data, reply, 0);


                    // If the remote did not handle the code and a default implementation is
                    // installed, the result goes to that default locally instead.
                    if ((!isTrans) && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl()
                                .onResult(authorized);
                        return;
                    }
                    // Turns an exception raised inside the remote onResult into a local throw.
                    reply.readException();
                } finally {
                    // Recycled in finally so the pooled Parcels go back even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }


        static final int TRANSACTION_onAuthorizationChecked = 0x00000001;

        public static ICheckAuthorizationCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin instanceof ICheckAuthorizationCallback)) {
                return (ICheckAuthorizationCallback) iin;
            }
            return new Proxy2(obj);
        }

        public static ICheckAuthorizationCallback getDefaultImpl() {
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

                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onAuthorizationChecked: {
                    // Rejects a Parcel whose leading token is not this descriptor, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    onResult(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
