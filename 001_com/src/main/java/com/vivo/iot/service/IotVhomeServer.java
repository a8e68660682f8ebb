/*
 * Binder contract with a single one-way call, setValue, carrying one long. IotVhomeServerStub
 * receives it: onTransact checks the DESCRIPTOR token and passes the long to the abstract
 * setValue. asInterface returns the local stub when present, or else wraps the remote binder in
 * IotVhomeServerProxy. The proxy writes the token and the long and sends them with FLAG_ONEWAY, so
 * the caller neither waits nor sees receiver errors. Both sides must use the same descriptor
 * string and transaction code.
 */
package com.vivo.iot.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IotVhomeServer extends IInterface {

    public void setValue(long value) throws RemoteException;

    public abstract static class IotVhomeServerStub extends Binder implements IotVhomeServer {
        /**
         * Must match the token a remote peer writes, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.vivo.iot.iotservice.IotVhomeServer";

        static final int TRANSACTION_setValue = Binder.FIRST_CALL_TRANSACTION;

        public IotVhomeServerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a same-process stub is returned directly, and anything else is
         * wrapped in a proxy.
         */
        public static IotVhomeServer asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IotVhomeServer))) {
                return ((IotVhomeServer) iin);
            }
            return new IotVhomeServerProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setValue: {
                    data.enforceInterface(DESCRIPTOR);
                    // No reply is written since the call arrives one-way.
                    this.setValue(data.readLong());
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        private static class IotVhomeServerProxy implements IotVhomeServer {
            private android.os.IBinder remote;

            IotVhomeServerProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setValue(long can_id) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(can_id);
                    // Passes a null reply parcel, as one-way transactions return no data.
                    remote.transact(IotVhomeServerStub.TRANSACTION_setValue, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }


    }
}
