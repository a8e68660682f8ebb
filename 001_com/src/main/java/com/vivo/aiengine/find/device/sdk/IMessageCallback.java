/*
 * One-method callback interface that carries a Bundle across processes. The receiving side
 * subclasses Stub and gets onMessage from onTransact; the sending side gets a Proxy2 from
 * asInterface and calls onMessage, which writes the token and the optional bundle and sends
 * transaction 1. A static default implementation acts as a fallback when the transaction is not
 * handled.
 */
package com.vivo.aiengine.find.device.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessageCallback extends IInterface {

    void onMessage(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IMessageCallback {

        /**
         * Returns the local object only when the binder has one under the descriptor that
         * implements this interface; otherwise the binder is wrapped in a Proxy2. Null in gives
         * null out.
         */
        public static IMessageCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.vivo.aiengine.find.device.sdk.MessageCallback");
            if (iInterface != null && iInterface instanceof IMessageCallback) {
                return (IMessageCallback) iInterface;
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.vivo.aiengine.find.device.sdk.MessageCallback");
                    return true;
                case 1:
                    data.enforceInterface("com.vivo.aiengine.find.device.sdk.MessageCallback");
                    // An int flag of 0 means no bundle, so onMessage can be called with null.
                    Bundle bundle = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    onMessage(bundle);
                    return true;
            }
        }

        public static class Proxy2 implements IMessageCallback {
            /**
             * Stays null until some code assigns it, and it is shared by all proxies.
             */
            public static IMessageCallback sDefaultImpl;
            public IBinder mRemote;

            public Proxy2(IBinder remote) {
                this.mRemote = remote;
            }
            @Override
            public void onMessage(Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.vivo.aiengine.find.device.sdk.MessageCallback");
                    // The flag must come before the bundle to match what onTransact reads.
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Passes no reply parcel, so no result is read back.
                    boolean handled = this.mRemote.transact(1, parcel, null, 1);
                    // Fall back to the default implementation when the remote call fails
                    if (!handled)
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().onMessage(bundle);
                        } else {
                            return;
                        }
                    return;
                } finally {
                    parcel.recycle();
                }
            }

            public IBinder asBinder() {
                return this.mRemote;
            }
        }

        public static IMessageCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
