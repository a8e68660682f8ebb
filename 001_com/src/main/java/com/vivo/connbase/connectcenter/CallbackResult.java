/*
 * Defines a blocking Binder callback that delivers an integer type and a string to another
 * process. asInterface turns an IBinder into either the local stub or a CallbackResultProxy. The
 * proxy writes token, int and string, then waits in transact until the receiver's onTransact has
 * read them in the same order, called onCallbackResult and written a no-exception reply. A
 * process-wide fallback can be installed once through setDefaultImpl; proxies use it when transact
 * reports the call unhandled.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackResult extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    abstract class CallbackResultStub extends Binder implements CallbackResult {

        public static CallbackResult getDefaultImpl() {
            return CallbackResultProxy.sDefaultImpl;
        }

        /**
         * Accepts only the first non-null implementation. A call made after one is stored throws
         * IllegalStateException, and a null argument returns false without changing anything.
         */
        public static boolean setDefaultImpl(CallbackResult impl) {
            if (CallbackResultProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                CallbackResultProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public CallbackResultStub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it, so
            // asInterface in the same process hands back the stub directly instead of wrapping it
            // in a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CallbackResult asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof CallbackResult))) {
                return ((CallbackResult) iin);
            }
            return new CallbackResultProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            if (code != 1) {
                if (code == 1598968902) {
                    reply.writeString(descriptor);
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(descriptor);
            int _arg0;
            _arg0 = data.readInt();
            String _arg1;
            _arg1 = data.readString();
            this.onCallbackResult(_arg0, _arg1);
            // The proxy's readException consumes this header before returning, so it must be
            // written even though onCallbackResult returns nothing.
            reply.writeNoException();
            return true;
        }

        private static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.ICallbackResult";

        public static final int TRANSACTION_onCallbackResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static class CallbackResultProxy implements CallbackResult {

            private IBinder mRemote;

            public CallbackResultProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCallbackResult(int type, String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(json);
                    // Flags of 0 make this a blocking call: the caller waits until the receiver
                    // has finished onCallbackResult.
                    boolean _status = mRemote.transact(CallbackResultStub.TRANSACTION_onCallbackResult, _data,
                            _reply, 0);
                    if (!_status && CallbackResultStub.getDefaultImpl() != null) {
                        CallbackResultStub.getDefaultImpl().onCallbackResult(type, json);
                        return;
                    }
                    // Rethrows on this side any exception the receiver recorded in the reply.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including the early return to the
                    // default implementation.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static CallbackResult sDefaultImpl;
        }
    }

    void onCallbackResult(int type, String json) throws RemoteException;
}
