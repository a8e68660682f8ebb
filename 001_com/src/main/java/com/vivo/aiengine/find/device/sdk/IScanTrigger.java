package com.vivo.aiengine.find.device.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the scan service (action TRIGGER_SCAN_SERVICE) that TriggerImpl binds in
 * the AI engine or connbase app.
 */
public interface IScanTrigger extends IInterface {

    void triggerScan(String pkg, int type, long timeout, MessageCallback callback) throws RemoteException;

    void quitScan(String pkg, MessageCallback callback) throws RemoteException;

    void request(String pkg, String action, Bundle data, MessageCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IScanTrigger {
        private static final String DESCRIPTOR = "com.vivo.aiengine.find.device.sdk.IScanTrigger";
        static final int TRANSACTION_triggerScan = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_quitScan = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScanTrigger asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IScanTrigger) {
                return (IScanTrigger) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IScanTrigger {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void triggerScan(String pkg, int type, long timeout, MessageCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(pkg);
                data.writeInt(type);
                data.writeLong(timeout);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                transact(TRANSACTION_triggerScan, data);
            }

            @Override
            public void quitScan(String pkg, MessageCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(pkg);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                transact(TRANSACTION_quitScan, data);
            }

            @Override
            public void request(String pkg, String action, Bundle bundle, MessageCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(pkg);
                data.writeString(action);
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                transact(TRANSACTION_request, data);
            }

            private void transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
