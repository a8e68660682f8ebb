/*
 * Declares a single-method Binder callback that reports an int code with a string result, with a
 * stub for the receiving side and a proxy for the sending side. asInterface returns the stub
 * directly in the same process or wraps a remote binder in a proxy. The proxy writes the token,
 * the int and the string, and the stub's onTransact checks the token, reads them back in that
 * order and calls onResult. The call is synchronous, so the sender blocks until the receiver's
 * onResult returns and any exception it reports is rethrown to the sender.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceCallback extends IInterface {
    void onResult(int code, String result) throws RemoteException;

    public static abstract class ServiceCallbackStub extends Binder implements ServiceCallback {
        /**
         * Must equal the descriptor the peer uses, because onTransact rejects any parcel whose
         * token differs.
         */
        private static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IServiceCallback";
        static final int TRANSACTION_onResult = 1;
        public static ServiceCallback getDefaultImpl() {
            return ServiceCallbackProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                if (code != TRANSACTION_onResult) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(DESCRIPTOR);
                // Reads the int before the string, which is the proxy's write order. For example,
                // onResult(2, "x") arrives as code 2 and result "x".
                onResult(data.readInt(), data.readString());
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
        public static ServiceCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ServiceCallback)) {
                return new ServiceCallbackProxy(iBinder);
            }
            return (ServiceCallback) queryLocalInterface;
        }

        public static class ServiceCallbackProxy implements ServiceCallback {
            /**
             * Used only when transact returns false and this field has been set.
             */
            public static ServiceCallback defaultImpl;
            private IBinder remote;

            public ServiceCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int code, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ServiceCallbackStub.DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(result);
                    // The literal 1 has the same value as TRANSACTION_onResult, so changing that
                    // constant requires changing this call as well.
                    if (this.remote.transact(1, data, reply, 0) || ServiceCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    ServiceCallbackStub.getDefaultImpl().onResult(code, result);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
