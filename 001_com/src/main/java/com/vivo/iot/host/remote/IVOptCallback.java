package com.vivo.iot.host.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback between host and plugin processes: success, error or timeout of one operation,
 * each with a code and a text. All three calls are one-way.
 */
public interface IVOptCallback extends IInterface {

    void onSccuess(int code, String data) throws RemoteException;

    void onError(int code, String data) throws RemoteException;

    void onTimeout(int code, String data) throws RemoteException;

    public static abstract class Stub extends Binder implements IVOptCallback {

        private static final String DESCRIPTOR = "com.vivo.iot.host.remote.IVOptCallback";

        static final int TRANSACTION_onSccuess = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onTimeout = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IVOptCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IVOptCallback) {
                return (IVOptCallback) iin;
            }
            return new IVOptCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSccuess:
                    data.enforceInterface(DESCRIPTOR);
                    onSccuess(data.readInt(), data.readString());
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt(), data.readString());
                    return true;
                case TRANSACTION_onTimeout:
                    data.enforceInterface(DESCRIPTOR);
                    onTimeout(data.readInt(), data.readString());
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IVOptCallback {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void send(int transaction, int code, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(value);
                    mRemote.transact(transaction, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSccuess(int code, String data) throws RemoteException {
                send(TRANSACTION_onSccuess, code, data);
            }

            @Override
            public void onError(int code, String data) throws RemoteException {
                send(TRANSACTION_onError, code, data);
            }

            @Override
            public void onTimeout(int code, String data) throws RemoteException {
                send(TRANSACTION_onTimeout, code, data);
            }
        }
    }
}
