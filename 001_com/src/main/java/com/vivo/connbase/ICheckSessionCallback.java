/*
 * Defines a Binder callback that passes a session key and an SSID string to a remote listener.
 * Proxy2 writes the interface token and then the two strings, in that order, before transacting
 * code 1. Stub.onTransact checks the token and reads the strings in the same order, so changing
 * the order on either side would swap the values. Either string may be null, and writeString and
 * readString keep the null.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICheckSessionCallback extends IInterface {
    void onSessionChecked(String sessionKey, String ssid) throws RemoteException;

    public static abstract class Stub extends Binder implements ICheckSessionCallback {
        private static final String DESCRIPTOR = "com.vivo.connbase.ICheckSessionCallback";

        public static class Proxy2 implements ICheckSessionCallback {
            public IBinder mRemote;

            public static ICheckSessionCallback sDefaultImpl;

            public Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSessionChecked(String sessionKey, String ssid)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(sessionKey);
                    data.writeString(ssid);
                    // Flags 0 means the caller blocks until the remote onSessionChecked returns.
                    boolean isTrans =
                            mRemote.transact(TRANSACTION_onSessionChecked, data, reply, 0);


                    // The default implementation steps in only when transact reports that the code
                    // was not handled.
                    if ((!isTrans) && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl()
                                .onSessionChecked(sessionKey, ssid);
                        return;
                    }
                    // Throws locally whatever exception the remote stub wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }


        static final int TRANSACTION_onSessionChecked = 0x00000001;

        public static ICheckSessionCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            // A same-process binder returns its own object, so no Parcel is built.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin instanceof ICheckSessionCallback)) {
                return (ICheckSessionCallback) iin;
            }
            return new Proxy2(obj);
        }

        public static ICheckSessionCallback getDefaultImpl() {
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
                    // Replies to a descriptor query without checking a token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSessionChecked: {
                    // Fails before reading anything if the Parcel does not start with this
                    // interface's token.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    onSessionChecked(_arg0, _arg1);
                    // Marks the reply as exception-free, so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
