/*
 * Defines the Binder callback a recognition service uses to report to a client: an init result
 * code, final and partial result strings, an error reason and a disconnect notice. The service
 * side holds a proxy that packs each call under the descriptor token with codes 1 to 5, waits for
 * the reply and rethrows any reported exception. The client side extends the stub, whose
 * onTransact unpacks the arguments and invokes the matching method. All five calls are
 * synchronous, so a slow client handler holds the sender until it returns. Three of the methods
 * are declared after the nested stub but belong to the same interface.
 */
package com.vivo.aivoice.recognizesdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RecognizeCallback extends IInterface {
    void onInit(int resultCode) throws RemoteException;

    void onResult(String result) throws RemoteException;

    public abstract static class RecognizeCallbackStub extends Binder implements RecognizeCallback {
        private static final String DESCRIPTOR = "com.vivo.aivoice.recognizesdk.IRecognizeCallback";
        /**
         * Codes 1 to 5 mirror the literals tested in onTransact and written by the proxy; both
         * sides must agree.
         */
        static final int TRANSACTION_onInit = 1;
        static final int TRANSACTION_onResult = 2;
        static final int TRANSACTION_onPartialResult = 3;
        static final int TRANSACTION_onError = 4;
        static final int TRANSACTION_onDisconnected = 5;

        public RecognizeCallbackStub() {
            this.attachInterface(this, "com.vivo.aivoice.recognizesdk.IRecognizeCallback");
        }

        public static RecognizeCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vivo.aivoice.recognizesdk.IRecognizeCallback");
                // A stub from the same process is returned directly; any other binder is wrapped
                // in a new proxy.
                return iin != null && iin instanceof RecognizeCallback ? (RecognizeCallback)iin : new RecognizeCallback.RecognizeCallbackStub.RecognizeCallbackProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 4) {
                            if (code != 5) {
                                // This code equals IBinder.INTERFACE_TRANSACTION, a descriptor
                                // query answered with the interface name.
                                if (code != 1598968902) {
                                    return super.onTransact(code, data, reply, flags);
                                } else {
                                    reply.writeString("com.vivo.aivoice.recognizesdk.IRecognizeCallback");
                                    return true;
                                }
                            } else {
                                // Code 5 carries nothing beyond the token.
                                data.enforceInterface("com.vivo.aivoice.recognizesdk.IRecognizeCallback");
                                this.onDisconnected();
                                reply.writeNoException();
                                return true;
                            }
                        } else {
                            data.enforceInterface("com.vivo.aivoice.recognizesdk.IRecognizeCallback");
                            // Each branch writes the no-exception marker only after its handler
                            // returns, which is what the proxy's readException expects. If the
                            // handler throws, that line is not reached.
                            this.onError(data.readInt());
                            reply.writeNoException();
                            return true;
                        }
                    } else {
                        data.enforceInterface("com.vivo.aivoice.recognizesdk.IRecognizeCallback");
                        this.onPartialResult(data.readString());
                        reply.writeNoException();
                        return true;
                    }
                } else {
                    data.enforceInterface("com.vivo.aivoice.recognizesdk.IRecognizeCallback");
                    this.onResult(data.readString());
                    reply.writeNoException();
                    return true;
                }
            } else {
                data.enforceInterface("com.vivo.aivoice.recognizesdk.IRecognizeCallback");
                // The raw int result code is passed through unchanged; the client's onInit decides
                // what counts as success.
                this.onInit(data.readInt());
                reply.writeNoException();
                return true;
            }
        }

        private static class RecognizeCallbackProxy implements RecognizeCallback {
            private IBinder remote;

            RecognizeCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Returns the same descriptor the stub registers.
             */
            public String getInterfaceDescriptor() {
                return "com.vivo.aivoice.recognizesdk.IRecognizeCallback";
            }

            @Override
            public void onInit(int resultCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.aivoice.recognizesdk.IRecognizeCallback");
                    data.writeInt(resultCode);
                    // Flag 0 makes the call synchronous, so transact returns only after the
                    // client's onTransact has written the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows here any exception the client recorded in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void onResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.aivoice.recognizesdk.IRecognizeCallback");
                    data.writeString(result);
                    this.remote.transact(2, data, reply, 0);
                    // Same pattern as onInit, but the argument is written as a string, so null is
                    // allowed.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void onPartialResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.aivoice.recognizesdk.IRecognizeCallback");
                    data.writeString(result);
                    // Partial results use code 3 and are read back with readString in the stub.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void onError(int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.aivoice.recognizesdk.IRecognizeCallback");
                    data.writeInt(reason);
                    // The reason int is passed through as is; its meaning is set by the service
                    // and listener.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void onDisconnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.aivoice.recognizesdk.IRecognizeCallback");
                    // Only the token is sent, matching the stub's branch for code 5.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }

    /**
     * Although declared after the nested stub, this is part of the interface, so the stub's
     * subclasses and the proxy must implement it.
     */
    void onPartialResult(String result) throws RemoteException;

    void onError(int reason) throws RemoteException;

    void onDisconnected() throws RemoteException;
}
