/*
 * Defines a binder callback that reports connection results. onResult passes a connection-info
 * object that may be null, and onFinish sends no data. For results, the proxy parcels the token, a
 * presence int and the object's id and status, then sends code 1; onFinish sends code 2. The
 * Stub's switch unpacks these and calls the local method. A static default implementation receives
 * the call instead when transact returns false and one is set.
 */
package com.vivo.upnpserver.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ConnectResultListener extends IInterface {

    void onResult(ConnInfo connInfo) throws RemoteException;

    void onFinish() throws RemoteException;

    public abstract static class ConnectResultListenerStub extends Binder implements ConnectResultListener {
        public ConnectResultListenerStub() {
            attachInterface(this, "com.vivo.upnpserver.sdk.IConnectResultListener");
        }

        /**
         * Returns null for a null binder and the local object when it is in-process and implements
         * this interface. Otherwise it creates a proxy around the binder.
         */
        public static ConnectResultListener asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface("com.vivo.upnpserver.sdk.IConnectResultListener");
            if(iInterface == null || (iInterface instanceof ConnectResultListener) == false) {
                return new ConnectResultListenerProxy(binder);
            }

            return (ConnectResultListener)iInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns the shared static fallback from the proxy class, or null when none is set.
         */
        public static ConnectResultListener getDefaultImpl() {
            return ConnectResultListenerProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1: {
                    data.enforceInterface("com.vivo.upnpserver.sdk.IConnectResultListener");
                    // A non-zero flag means the ConnInfo fields follow and are read through its
                    // CREATOR. A zero flag delivers null to onResult.
                    this.onResult((data.readInt() != 0)
                            ? ConnInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.vivo.upnpserver.sdk.IConnectResultListener");
                    this.onFinish();
                    reply.writeNoException();
                    return true;
                }
                // 0x5F4E5446 is 1598968902 written in hex, Binder's interface-descriptor query
                // code. It is answered without a token check.
                case 0x5F4E5446: {
                    reply.writeString("com.vivo.upnpserver.sdk.IConnectResultListener");
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class ConnectResultListenerProxy implements ConnectResultListener {

            private IBinder remote;
            public static ConnectResultListener defaultImpl;
            ConnectResultListenerProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onFinish() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.vivo.upnpserver.sdk.IConnectResultListener");
                    // onFinish sends code 2 with only the token. The codes, not the order of the
                    // methods in the class, decide which Stub case runs.
                    if(!this.remote.transact(2, parcel, replyParcel, 0)) {
                        if(ConnectResultListenerStub.getDefaultImpl() != null) {
                            ConnectResultListenerStub.getDefaultImpl().onFinish();
                            return;
                        }
                    }

                    replyParcel.readException();

                }
                finally {
                    replyParcel.recycle();
                    parcel.recycle();
                }

            }

            @Override
            public void onResult(ConnInfo connInfo) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("com.vivo.upnpserver.sdk.IConnectResultListener");
                    // The presence int must come before the fields: 1 followed by id and status
                    // for an object, or 0 alone for null.
                    if(connInfo != null) {
                        parcel.writeInt(1);
                        connInfo.writeToParcel(parcel, 0);
                    }
                    else {
                        parcel.writeInt(0);
                    }

                    // On a false return with a default implementation set, the original object
                    // goes to it directly and readException is skipped.
                    if(!this.remote.transact(1, parcel, replyParcel, 0)) {
                        if(ConnectResultListenerStub.getDefaultImpl() != null) {
                            ConnectResultListenerStub.getDefaultImpl().onResult(connInfo);
                            return;
                        }
                    }

                    replyParcel.readException();
                }
                finally {
                    // Both pooled parcels are returned in finally on every path, including the
                    // early return.
                    replyParcel.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
