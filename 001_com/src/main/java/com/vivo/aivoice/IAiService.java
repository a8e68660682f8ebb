package com.vivo.aivoice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The AI service a system app exports (action com.vivo.aivoice.sdk.AI_SERVICE): takes the agent's
 * commands, answers its version and the status of an event, and reports back through a callback.
 */
public interface IAiService extends IInterface {
    String DESCRIPTOR = "com.vivo.aivoice.IAiService";
    int TRANSACTION_SEND_COMMAND = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_REGISTER_CALLBACK = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_GET_VERSION = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_GET_STATUS = IBinder.FIRST_CALL_TRANSACTION + 3;

    void sendCommand(String command) throws RemoteException;

    void registerCallback(IAiCallback callback) throws RemoteException;

    int getVersion() throws RemoteException;

    String getStatus(String event) throws RemoteException;

    abstract class Stub extends Binder implements IAiService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAiService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAiService) {
                return (IAiService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_SEND_COMMAND:
                    data.enforceInterface(DESCRIPTOR);
                    sendCommand(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_REGISTER_CALLBACK:
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(IAiCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_GET_VERSION:
                    data.enforceInterface(DESCRIPTOR);
                    int version = getVersion();
                    reply.writeNoException();
                    reply.writeInt(version);
                    return true;
                case TRANSACTION_GET_STATUS:
                    data.enforceInterface(DESCRIPTOR);
                    String status = getStatus(data.readString());
                    reply.writeNoException();
                    reply.writeString(status);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAiService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendCommand(String command) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(command);
                    remote.transact(TRANSACTION_SEND_COMMAND, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IAiCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_REGISTER_CALLBACK, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_GET_VERSION, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getStatus(String event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(event);
                    remote.transact(TRANSACTION_GET_STATUS, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
