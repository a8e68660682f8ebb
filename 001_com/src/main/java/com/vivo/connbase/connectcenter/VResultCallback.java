/*
 * Declares a single-method Binder callback that delivers a list of BoundDeviceInfo objects, with a
 * stub for the receiving side and a proxy for the sending side. asInterface returns the stub
 * directly in the same process or wraps a remote binder in a proxy. The proxy writes the token and
 * the typed list, and the stub's onTransact checks the token, rebuilds the list with
 * BoundDeviceInfo.CREATOR and calls onBoundDevicesFound. The call is synchronous, so the sender
 * waits for the receiver to finish and sees any exception it reports.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.BoundDeviceInfo;

import java.util.List;

public interface VResultCallback extends IInterface {
    void onBoundDevicesFound(List<BoundDeviceInfo> list) throws RemoteException;

    public static abstract class VResultCallbackStub extends Binder implements VResultCallback {
        /**
         * Must equal the descriptor the peer uses, because onTransact rejects any parcel whose
         * token differs.
         */
        private static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IVResultCallback";
        static final int TRANSACTION_onBoundDevicesFound = 1;
        public static VResultCallback getDefaultImpl() {
            return VResultCallbackProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                if (code != TRANSACTION_onBoundDevicesFound) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(DESCRIPTOR);
                // createTypedArrayList is the counterpart of the proxy's writeTypedList, and a
                // null list sent by the proxy arrives here as null.
                onBoundDevicesFound(data.createTypedArrayList(BoundDeviceInfo.CREATOR));
                // Writes only the status, which the proxy consumes with readException.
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
        public static VResultCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof VResultCallback)) {
                return new VResultCallbackProxy(iBinder);
            }
            return (VResultCallback) queryLocalInterface;
        }

        public static class VResultCallbackProxy implements VResultCallback {
            /**
             * Used only when transact returns false and this field has been set.
             */
            public static VResultCallback defaultImpl;
            private IBinder remote;

            public VResultCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onBoundDevicesFound(List<BoundDeviceInfo> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(VResultCallbackStub.DESCRIPTOR);
                    data.writeTypedList(list);
                    // The literal 1 has the same value as TRANSACTION_onBoundDevicesFound, so
                    // changing that constant requires changing this call as well.
                    if (this.remote.transact(1, data, reply, 0) || VResultCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    VResultCallbackStub.getDefaultImpl().onBoundDevicesFound(list);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
