/*
 * Defines the Binder interface a client uses to drive a remote recognition service. Its calls
 * register a callback under an app id and package name, start and stop recognition, and send
 * requestJovi with a string and a flag. RecognizeManager gets a proxy through asInterface and
 * calls these methods. The proxy writes the descriptor token and arguments, sends codes 1 to 4
 * synchronously and rethrows any exception from the reply. A service extends the stub, whose
 * onTransact reads the arguments back in the same order and calls the abstract methods. Argument
 * order must stay in step on both sides, since Parcel fields are unnamed.
 */
package com.vivo.aivoice.recognizesdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RecognizeService extends IInterface {
    void registerCallback(String appId, String packageName, RecognizeCallback callback) throws RemoteException;

    void startRecognize(String appId) throws RemoteException;

    void stopRecognize(String appId) throws RemoteException;

    void requestJovi(String appId, String cp, boolean consumed) throws RemoteException;

    public abstract static class RecognizeServiceStub extends Binder implements RecognizeService {
        private static final String DESCRIPTOR = "com.vivo.aivoice.recognizesdk.IRecognizeService";
        /**
         * These values mirror the literal codes used by the proxy and onTransact; both must agree.
         */
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_startRecognize = 2;
        static final int TRANSACTION_stopRecognize = 3;
        static final int TRANSACTION_requestJovi = 4;

        public RecognizeServiceStub() {
            this.attachInterface(this, "com.vivo.aivoice.recognizesdk.IRecognizeService");
        }

        public static RecognizeService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vivo.aivoice.recognizesdk.IRecognizeService");
                // A stub from the same process is returned directly; any other binder gets a new
                // proxy.
                return iin != null && iin instanceof RecognizeService ? (RecognizeService)iin : new RecognizeService.RecognizeServiceStub.RecognizeServiceProxy(binder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 4) {
                            // This code equals IBinder.INTERFACE_TRANSACTION, a descriptor query
                            // answered with the interface name.
                            if (code != 1598968902) {
                                return super.onTransact(code, data, reply, flags);
                            } else {
                                reply.writeString("com.vivo.aivoice.recognizesdk.IRecognizeService");
                                return true;
                            }
                        } else {
                            data.enforceInterface("com.vivo.aivoice.recognizesdk.IRecognizeService");
                            String appId = data.readString();
                            String cp = data.readString();
                            boolean consumed;
                            // The boolean travels as an int. The proxy writes 1 or 0, and any
                            // non-zero value reads back as true, so 2 would also become true.
                            if (data.readInt() != 0) {
                                consumed = true;
                            } else {
                                consumed = false;
                            }

                            this.requestJovi(appId, cp, consumed);
                            reply.writeNoException();
                            return true;
                        }
                    } else {
                        data.enforceInterface("com.vivo.aivoice.recognizesdk.IRecognizeService");
                        this.stopRecognize(data.readString());
                        reply.writeNoException();
                        return true;
                    }
                } else {
                    data.enforceInterface("com.vivo.aivoice.recognizesdk.IRecognizeService");
                    this.startRecognize(data.readString());
                    reply.writeNoException();
                    return true;
                }
            } else {
                data.enforceInterface("com.vivo.aivoice.recognizesdk.IRecognizeService");
                // Java evaluates arguments left to right. The first string read is the app id, the
                // second is the package name, and then comes the callback binder, matching the
                // proxy's write order.
                this.registerCallback(data.readString(), data.readString(), RecognizeCallback.RecognizeCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class RecognizeServiceProxy implements RecognizeService {
            private IBinder remote;

            RecognizeServiceProxy(IBinder remote) {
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
                return "com.vivo.aivoice.recognizesdk.IRecognizeService";
            }

            @Override
            public void registerCallback(String appId, String packageName, RecognizeCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.aivoice.recognizesdk.IRecognizeService");
                    data.writeString(appId);
                    data.writeString(packageName);
                    IBinder callbackBinder;
                    // A null callback is sent as a null binder, which the stub's asInterface turns
                    // back into null.
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    } else {
                        callbackBinder = null;
                    }

                    data.writeStrongBinder(callbackBinder);
                    // Flag 0 makes the call synchronous; it returns after the service's onTransact
                    // has written the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows here any exception the service recorded in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void startRecognize(String appId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.aivoice.recognizesdk.IRecognizeService");
                    data.writeString(appId);
                    // Sends only the app id; the service decides what starting means for it.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void stopRecognize(String appId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.aivoice.recognizesdk.IRecognizeService");
                    data.writeString(appId);
                    // Mirrors startRecognize with code 3.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void requestJovi(String appId, String cp, boolean consumed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.aivoice.recognizesdk.IRecognizeService");
                    data.writeString(appId);
                    data.writeString(cp);
                    // Written as 1 or 0 so the stub's non-zero test restores the boolean.
                    data.writeInt(consumed ? 1 : 0);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
