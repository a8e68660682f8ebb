/*
 * Defines a Binder callback that tells a remote listener which account names were added or
 * removed, with the isAdd flag saying which. Proxy2 writes the interface token, the string list
 * and the flag as an int 1 or 0, then transacts code 1 and waits. Stub.onTransact reads the values
 * back in the same order before calling onAccountsUpdated. Same-process callers get the Stub
 * itself from asInterface and skip marshalling.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IAccountsUpdateCallback extends IInterface {
    void onAccountsUpdated(List<String> accountList, boolean isAdd) throws RemoteException;

    public static abstract class Stub extends Binder implements IAccountsUpdateCallback {
        private static final String DESCRIPTOR = "com.vivo.connbase.IAccountsUpdateCallback";

        public static class Proxy2 implements IAccountsUpdateCallback {
            public IBinder mRemote;

            public static IAccountsUpdateCallback sDefaultImpl;

            public Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAccountsUpdated(List<String> accountList, boolean isAdd)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null list is written as a null marker, and createStringArrayList on the
                    // far side turns it back into null rather than an empty list.
                    data.writeStringList(accountList);
                    data.writeInt(isAdd ? 1 : 0);
                    boolean isTrans =
                            mRemote.transact(TRANSACTION_onAccountUpdate, data, reply, 0);


                    // Falls back to sDefaultImpl only when the remote did not handle the
                    // transaction and a default has been installed. Otherwise the reply is checked
                    // for a remote exception.
                    if ((!isTrans) && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl()
                                .onAccountsUpdated(accountList, isAdd);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }


        static final int TRANSACTION_onAccountUpdate = 0x00000001;

        public static IAccountsUpdateCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            // Returns the object itself when the binder is local, which avoids a Parcel round
            // trip.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin instanceof IAccountsUpdateCallback)) {
                return (IAccountsUpdateCallback) iin;
            }
            return new Proxy2(obj);
        }

        public static IAccountsUpdateCallback getDefaultImpl() {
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
                case TRANSACTION_onAccountUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _arg0;
                    _arg0 = data.createStringArrayList();
                    boolean _arg1;
                    // Any non-zero int is read as true, matching the 1 or 0 the proxy writes.
                    _arg1 = (0 != data.readInt());
                    onAccountsUpdated(_arg0, _arg1);
                    reply.writeNoException();
                    // Leaves the switch for the shared return true below, which tells Binder the
                    // code was handled.
                    break;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }
    }
}
