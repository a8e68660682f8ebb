/*
 * Carries the result of SDK initialization across processes as a two-method Binder callback. The
 * receiving side subclasses Stub, and the sending side gets a Proxy from asInterface. Each Proxy
 * call writes the interface token, an int and a string into a Parcel and sends it one-way.
 * Stub.onTransact checks the token, reads the two values back in the same order and calls the
 * matching method.
 */
package com.vivo.agentsdk.speech;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISdkInitCallback extends IInterface {

    void onInit(int status, String msg) throws RemoteException;

    void onError(int code, String error) throws RemoteException;

    abstract class Stub extends Binder implements ISdkInitCallback {

        /**
         * Every Proxy call writes this token first, and enforceInterface compares against it in
         * onTransact, so both ends must hold the identical string or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.vivo.agentsdk.speech.ISdkInitCallback";

        /**
         * The wire identifies each method by this code, so Proxy and Stub must agree on every
         * value; renumbering one side breaks calls from the other.
         */
        static final int TRANSACTION_onInit = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder lives in this process, it returns the Stub
         * itself, so calls are plain method calls with no Parcel. Otherwise it wraps the binder in
         * a new Proxy.
         */
        public static com.vivo.agentsdk.speech.ISdkInitCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof com.vivo.agentsdk.speech.ISdkInitCallback) {
                return (com.vivo.agentsdk.speech.ISdkInitCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onInit: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the int is read before the
                    // string, matching the order the Proxy writes them.
                    this.onInit(data.readInt(), data.readString());
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onError(data.readInt(), data.readString());
                    return true;
                }
            }
            // Codes not matched above, including the system ones, fall through to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ISdkInitCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onInit(int status, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    _data.writeString(msg);
                    // FLAG_ONEWAY with a null reply Parcel returns without waiting for the
                    // receiver, so neither a result nor a receiver-side exception reaches the
                    // caller.
                    mRemote.transact(Stub.TRANSACTION_onInit, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the pooled Parcel even when transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code, String error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(error);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
