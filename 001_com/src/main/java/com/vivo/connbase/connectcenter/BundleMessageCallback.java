/*
 * Defines a one-way Binder callback that carries an integer type and an optional Bundle from one
 * process to another. A caller holding a remote IBinder gets a BundleMessageCallbackProxy from
 * asInterface. The proxy's onBundleMessage flattens the arguments into a Parcel and sends them
 * without waiting for the receiver. On the receiving side, onTransact unpacks the same layout and
 * calls the subclass's onBundleMessage. The layout is fixed: interface token, the int type, then a
 * 0/1 marker, with the Bundle following only when the marker is 1.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BundleMessageCallback extends android.os.IInterface {
    abstract class BundleMessageCallbackStub extends Binder implements BundleMessageCallback {

        public static BundleMessageCallback getDefaultImpl() {
            return BundleMessageCallbackProxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder. If queryLocalInterface finds a matching implementation
         * in this process, that local object is returned. Otherwise a new proxy is created that
         * forwards calls over the binder.
         */
        public static BundleMessageCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof BundleMessageCallback) {
                return (BundleMessageCallback) iin;
            }
            return new BundleMessageCallbackProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Code 1 is TRANSACTION_onBundleMessage. Apart from the descriptor query answered
            // below, every other code falls through to Binder's default handling.
            if (code != 1) {
                if (code == 1598968902) {
                    reply.writeString(descriptor);
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface checks the token the proxy wrote first, so the reads that follow
            // must match the proxy's write order exactly.
            data.enforceInterface(descriptor);
            int _arg0;
            _arg0 = data.readInt();
            Bundle _arg1;
            if (0 != data.readInt()) {
                _arg1 = Bundle.CREATOR.createFromParcel(data);
            } else {
                _arg1 = null;
            }
            // Nothing is written to reply, because the proxy sends this code one-way with no reply
            // parcel.
            this.onBundleMessage(_arg0, _arg1);
            return true;
        }

        static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IBundleMessageCallback";

        static final int TRANSACTION_onBundleMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static class BundleMessageCallbackProxy implements BundleMessageCallback {
            private IBinder mRemote;

            public BundleMessageCallbackProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onBundleMessage(int type, Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // With FLAG_ONEWAY, transact returns without waiting for the receiver, so no
                    // reply Parcel is obtained and no exception is read back.
                    boolean _status = mRemote.transact(BundleMessageCallbackStub.TRANSACTION_onBundleMessage, _data, null,
                            Binder.FLAG_ONEWAY);
                    // When transact reports the code as unhandled and sDefaultImpl holds an
                    // implementation, the same call is delivered to it instead.
                    if (!_status && BundleMessageCallbackStub.getDefaultImpl() != null) {
                        BundleMessageCallbackStub.getDefaultImpl().onBundleMessage(type, bundle);
                        return;
                    }
                } finally {
                    // The finally block returns the Parcel to the pool even if writeToParcel or
                    // transact throws.
                    _data.recycle();
                }
            }

            public static BundleMessageCallback sDefaultImpl;
        }
    }

    void onBundleMessage(int type, Bundle bundle) throws RemoteException;
}
