package com.vivo.aiarch.easyipc.core.channel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.vivo.aiarch.easyipc.core.entity.RequestEnvelope;
import com.vivo.aiarch.easyipc.core.entity.ResponseEnvelope;

/**
 * The binder interface between two EasyIpc processes: one call that carries a request and brings
 * back its reply. Written as AIDL would generate it.
 */
public interface IpcChannel extends IInterface {

    ResponseEnvelope send(RequestEnvelope request) throws RemoteException;

    abstract class IpcChannelStub extends Binder implements IpcChannel {
        private static final String DESCRIPTOR = "com.vivo.aiarch.easyipc.core.channel.IpcChannel";
        static final int TRANSACTION_SEND = IBinder.FIRST_CALL_TRANSACTION;

        public IpcChannelStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local stub itself when the binder lives in this process, else a proxy over it.
         */
        public static IpcChannel asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IpcChannel) {
                return (IpcChannel) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_SEND) {
                data.enforceInterface(DESCRIPTOR);
                RequestEnvelope request = data.readInt() != 0 ? RequestEnvelope.CREATOR.createFromParcel(data) : null;
                ResponseEnvelope response = send(request);
                reply.writeNoException();
                if (response != null) {
                    reply.writeInt(1);
                    response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IpcChannel {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public ResponseEnvelope send(RequestEnvelope request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_SEND, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? ResponseEnvelope.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
