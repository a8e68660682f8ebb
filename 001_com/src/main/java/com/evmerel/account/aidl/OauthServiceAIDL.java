/*
 * Binder interface for starting an OAuth flow and for removing an entry by URL, with the usual
 * Stub and Proxy pair. A client turns an IBinder into this interface with Stub.asInterface, and
 * across processes it gets a Proxy. The Proxy writes an interface token and the arguments into a
 * Parcel and calls transact. The service's Stub.onTransact reads them back in the same order and
 * calls its own implementation. Both sides must agree on transaction codes and argument layout, so
 * a change to either has to be made on both ends.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OauthServiceAIDL extends IInterface {

    /**
     * The callback travels as a binder, so the service can call back into the caller's process.
     */
    public abstract void startOauth(Bundle bundle, IOauthCallBack wrapperUrlCallback)
            throws RemoteException;

    /**
     * The URL is sent as a plain string and may be null.
     */
    public abstract void remove(String targetUrl) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    public abstract class Stub extends Binder implements OauthServiceAIDL {
        /**
         * The proxy writes this as the interface token and onTransact checks it with
         * enforceInterface, so both ends must use the same text.
         */
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.OauthServiceAIDL";

        /**
         * These fixed offsets select the method in onTransact; a client and a service built with
         * different values would dispatch to the wrong method.
         */
        static final int TRANSACTION_startOauth = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_remove = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.evmerel.account.aidl.OauthServiceAIDL
         * interface, generating a proxy if needed.
         */
        public static OauthServiceAIDL asInterface(IBinder obj) {
            // A null binder gives null, and a binder from the same process gives the object itself
            // with no marshalling. Anything else is wrapped in a Proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OauthServiceAIDL))) {
                return ((OauthServiceAIDL) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startOauth: {
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _arg0;
                    // A leading int of 1 means a Bundle follows and 0 means null, matching what
                    // the Proxy writes.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // Converts the received binder back into a callback, which stays null if the
                    // client sent none.
                    com.evmerel.account.aidl.IOauthCallBack _arg1 = com.evmerel.account.aidl.IOauthCallBack.Stub.asInterface(data.readStrongBinder());
                    this.startOauth(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_remove: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.remove(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OauthServiceAIDL {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void startOauth(android.os.Bundle options, com.evmerel.account.aidl.IOauthCallBack wrapperUrlCallback)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((options != null)) {
                        _data.writeInt(1);
                        options.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null callback is sent as a null binder, which the Stub reads back as null.
                    _data.writeStrongBinder((((wrapperUrlCallback != null)) ? (wrapperUrlCallback.asBinder()) : (null)));
                    // Flags 0 make this a blocking call that waits for the reply. readException
                    // then rethrows any exception the service reported.
                    mRemote.transact(Stub.TRANSACTION_startOauth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are returned to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void remove(java.lang.String targetUrl) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(targetUrl);
                    mRemote.transact(Stub.TRANSACTION_remove, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
