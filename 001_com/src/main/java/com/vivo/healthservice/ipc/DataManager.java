package com.vivo.healthservice.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the health service's data store: insert, query, delete and the real-time
 * device calls, each named by its method string, answered through a {@link RemoteCallback}.
 */
public interface DataManager extends IInterface {
    String DESCRIPTOR = "com.vivo.healthservice.ipc.DataManager";

    void syncData(String method, Bundle data, RemoteCallback callback) throws RemoteException;

    abstract class DataManagerStub extends Binder implements DataManager {
        static final int TRANSACTION_syncData = IBinder.FIRST_CALL_TRANSACTION;

        public DataManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DataManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DataManager) {
                return (DataManager) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_syncData) {
                data.enforceInterface(DESCRIPTOR);
                String method = data.readString();
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                syncData(method, bundle, RemoteCallback.RemoteCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements DataManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void syncData(String method, Bundle bundle, RemoteCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(method);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_syncData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
