/*
 * Binder IPC contract that sends a list of BoundDeviceInfo from one process to another in a single
 * call, in the standard AIDL layout. Stub is the receiving side: a subclass implements
 * onScanCallback, and onTransact unpacks incoming parcels into that call. Proxy is the sending
 * side: it packs the list into a parcel and transacts it to the remote binder. asInterface picks
 * between the two, and a process-wide default implementation can take calls the remote side does
 * not handle.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.BoundDeviceInfo;

import java.util.List;

public interface IVResultCallback extends IInterface {
    void onScanCallback(List<BoundDeviceInfo> list) throws RemoteException;

    public static abstract class Stub extends Binder implements IVResultCallback {
        private static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IVResultCallback";
        /**
         * Transaction code 1. onTransact and Proxy.onScanCallback both use the literal 1, so they
         * must stay equal to this constant.
         */
        static final int TRANSACTION_onScanCallback = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVResultCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // When the binder lives in this process, queryLocalInterface returns the Stub itself
            // and calls go straight to it with no parceling; otherwise a Proxy wraps the remote
            // binder.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVResultCallback)) ? new Proxy(iBinder) : (IVResultCallback) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Codes other than 1 and INTERFACE_TRANSACTION go to Binder's default handling.
            // INTERFACE_TRANSACTION is answered with the descriptor so a caller can check which
            // interface it reached.
            if (i != 1) {
                if (i != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            // Checks the token that Proxy writes with writeInterfaceToken, so both sides must use
            // the same DESCRIPTOR.
            parcel.enforceInterface(DESCRIPTOR);
            onScanCallback(parcel.createTypedArrayList(BoundDeviceInfo.CREATOR));
            // Writing no exception into the reply lets readException in the proxy return normally.
            parcel2.writeNoException();
            return true;
        }

        private static class Proxy implements IVResultCallback {
            public static IVResultCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.vivo.connbase.connectcenter.IVResultCallback
            public void onScanCallback(List<BoundDeviceInfo> list) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeTypedList(list);
                    // transact returns false when the remote side did not handle code 1. Only in
                    // that case, and only if setDefaultImpl has stored an implementation, the call
                    // goes to that default instead of reading a reply.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().onScanCallback(list);
                    }
                } finally {
                    // Runs in finally, so both pooled parcels go back to the pool even when
                    // transact throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Can be set at most once per process: a second call after a success throws, and a null
         * argument returns false without storing anything.
         */
        public static boolean setDefaultImpl(IVResultCallback iVResultCallback) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iVResultCallback == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iVResultCallback;
                return true;
            }
        }

        public static IVResultCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null, so it has no binder to pass to another
     * process.
     */
    public static class Default implements IVResultCallback {
        @Override // com.vivo.connbase.connectcenter.IVResultCallback
        public void onScanCallback(List<BoundDeviceInfo> list) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
