package com.vivo.aivoice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The AI service's callback: events the system app sends back to the agent, one-way.
 */
public interface IAiCallback extends IInterface {
    String DESCRIPTOR = "com.vivo.aivoice.IAiCallback";
    int TRANSACTION_ON_EVENT = IBinder.FIRST_CALL_TRANSACTION;

    void onEvent(String event) throws RemoteException;

    abstract class Stub extends Binder implements IAiCallback {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAiCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAiCallback) {
                return (IAiCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_ON_EVENT) {
                data.enforceInterface(DESCRIPTOR);
                onEvent(data.readString());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAiCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onEvent(String event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(event);
                    remote.transact(TRANSACTION_ON_EVENT, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
