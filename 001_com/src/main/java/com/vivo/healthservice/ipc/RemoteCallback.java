package com.vivo.healthservice.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the health service answers a request with a result Bundle.
 */
public interface RemoteCallback extends IInterface {
    String DESCRIPTOR = "com.vivo.healthservice.ipc.RemoteCallback";

    void onComplete(Bundle bundle) throws RemoteException;

    abstract class RemoteCallbackStub extends Binder implements RemoteCallback {
        static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION;

        public RemoteCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteCallback) {
                return (RemoteCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onComplete) {
                data.enforceInterface(DESCRIPTOR);
                onComplete(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RemoteCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onComplete(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onComplete, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
