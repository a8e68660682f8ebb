package com.vivo.hybrid.main.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The hybrid service's binder: a client registers its IHybridClient under a key, then sends
 * requests as JSON under that key.
 */
public interface IHybridServer extends IInterface {

    void registerClient(String clientKey, IHybridClient hybridClient, int version) throws RemoteException;

    void execute(String clientKey, String data) throws RemoteException;

    abstract class Stub extends Binder implements IHybridServer {
        private static final String DESCRIPTOR = "com.vivo.hybrid.main.aidl.IHybridServer";
        static final int TRANSACTION_registerClient = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_execute = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHybridServer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IHybridServer) {
                return (IHybridServer) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerClient:
                    data.enforceInterface(DESCRIPTOR);
                    String clientKey = data.readString();
                    IHybridClient client = IHybridClient.Stub.asInterface(data.readStrongBinder());
                    registerClient(clientKey, client, data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_execute:
                    data.enforceInterface(DESCRIPTOR);
                    execute(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IHybridServer {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerClient(String clientKey, IHybridClient hybridClient, int version) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientKey);
                    data.writeStrongBinder(hybridClient != null ? hybridClient.asBinder() : null);
                    data.writeInt(version);
                    mRemote.transact(TRANSACTION_registerClient, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void execute(String clientKey, String requestJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientKey);
                    data.writeString(requestJson);
                    mRemote.transact(TRANSACTION_execute, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
