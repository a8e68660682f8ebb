/*
 * Declares a single-method Binder callback that delivers a list of ScanDevice objects, with a stub
 * for the receiving side and a proxy for the sending side. asInterface returns the stub directly
 * in the same process or wraps a remote binder in a proxy. The proxy writes the token and the
 * typed list, and the stub's onTransact checks the token, rebuilds the list with
 * ScanDevice.CREATOR and calls onDevicesFound. The call is synchronous, so the sender waits until
 * the receiver returns and sees any exception the receiver reports.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.ScanDevice;

import java.util.List;

public interface ScanResult2 extends IInterface {
    void onDevicesFound(List<ScanDevice> list) throws RemoteException;

    public static abstract class ScanResultStub extends Binder implements ScanResult2 {
        /**
         * Must equal the descriptor the peer uses, because onTransact rejects any parcel whose
         * token differs.
         */
        private static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IScanResult";
        static final int TRANSACTION_onDevicesFound = 1;
        public static ScanResult2 getDefaultImpl() {
            return ScanResultProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                if (code != TRANSACTION_onDevicesFound) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(DESCRIPTOR);
                // createTypedArrayList is the counterpart of the proxy's writeTypedList, and a
                // null list sent by the proxy arrives here as null.
                onDevicesFound(data.createTypedArrayList(ScanDevice.CREATOR));
                // Writes the status that the proxy's readException expects, and no result follows
                // it.
                reply.writeNoException();
                return true;
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * Returns null for a null binder, the stub itself when it is local, and otherwise a new
         * proxy.
         */
        public static ScanResult2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ScanResult2)) {
                return new ScanResultProxy(iBinder);
            }
            return (ScanResult2) queryLocalInterface;
        }

        public static class ScanResultProxy implements ScanResult2 {
            /**
             * Used only when transact returns false and this field has been set.
             */
            public static ScanResult2 defaultImpl;
            private IBinder remote;

            public ScanResultProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onDevicesFound(List<ScanDevice> devices) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ScanResultStub.DESCRIPTOR);
                    data.writeTypedList(devices);
                    // The literal 1 has the same value as TRANSACTION_onDevicesFound, so changing
                    // that constant requires changing this call as well.
                    if (this.remote.transact(1, data, reply, 0) || ScanResultStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    ScanResultStub.getDefaultImpl().onDevicesFound(devices);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
