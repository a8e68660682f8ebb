/*
 * Defines a Binder command interface with four calls: a fire-and-forget string command, callback
 * registration, a string query and an integer status read. Callers wrap the service's IBinder
 * through asInterface. The proxy packs each call into a Parcel under the descriptor token, using
 * codes 1 to 4. The stub's onTransact unpacks the call in the same order and invokes the abstract
 * method a service implements. Only sendCommand is one-way; the other three wait for a reply that
 * first carries an exception marker and then any result. registerCallback passes the callback's
 * binder, so the service can later call back through AiVoiceCallback.
 */
package com.vivo.aivoice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AiVoiceCommandService extends IInterface {
    void sendCommand(String library) throws RemoteException;

    void registerCallback(com.vivo.aivoice.AiVoiceCallback callback) throws RemoteException;

    String queryCommand(String library) throws RemoteException;

    int getStatus() throws RemoteException;

    abstract class AiVoiceCommandServiceStub extends Binder implements com.vivo.aivoice.AiVoiceCommandService {
        private static final String DESCRIPTOR = "com.vivo.aivoice.IAiVoiceCommandService";
        /**
         * These values mirror the literal codes written by the proxy and tested in onTransact.
         * Changing one side without the other breaks dispatch.
         */
        static final int TRANSACTION_sendCommand = 1;
        static final int TRANSACTION_registerCallback = 2;
        static final int TRANSACTION_queryCommand = 3;
        static final int TRANSACTION_getStatus = 4;

        public AiVoiceCommandServiceStub() {
            this.attachInterface(this, "com.vivo.aivoice.IAiVoiceCommandService");
        }

        public static com.vivo.aivoice.AiVoiceCommandService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vivo.aivoice.IAiVoiceCommandService");
                // A stub from the same process is returned directly; any other binder gets a new
                // proxy, and null stays null.
                return iin != null && iin instanceof com.vivo.aivoice.AiVoiceCommandService ? (com.vivo.aivoice.AiVoiceCommandService) iin : new com.vivo.aivoice.AiVoiceCommandService.AiVoiceCommandServiceStub.AiVoiceCommandServiceProxy(binder);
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
                                reply.writeString("com.vivo.aivoice.IAiVoiceCommandService");
                                return true;
                            }
                        } else {
                            // The no-exception marker must come before the int, because the proxy
                            // calls readException before readInt.
                            data.enforceInterface("com.vivo.aivoice.IAiVoiceCommandService");
                            int status = this.getStatus();
                            reply.writeNoException();
                            reply.writeInt(status);
                            return true;
                        }
                    } else {
                        data.enforceInterface("com.vivo.aivoice.IAiVoiceCommandService");
                        // A null query written by the proxy reads back as null and is passed to
                        // queryCommand unchanged.
                        String result = this.queryCommand(data.readString());
                        reply.writeNoException();
                        reply.writeString(result);
                        return true;
                    }
                } else {
                    data.enforceInterface("com.vivo.aivoice.IAiVoiceCommandService");
                    // The incoming binder is turned back into an AiVoiceCallback. It becomes the
                    // local stub if it lives in this process, a proxy otherwise, or null if the
                    // caller sent none.
                    this.registerCallback(com.vivo.aivoice.AiVoiceCallback.AiVoiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            } else {
                data.enforceInterface("com.vivo.aivoice.IAiVoiceCommandService");
                // No reply is written because the proxy sends code 1 one-way, with no reply
                // parcel.
                this.sendCommand(data.readString());
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class AiVoiceCommandServiceProxy implements com.vivo.aivoice.AiVoiceCommandService {
            private IBinder remote;

            AiVoiceCommandServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void sendCommand(String command) throws RemoteException {
                // Only a request parcel is needed. It is recycled in finally even when transact
                // throws.
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.aivoice.IAiVoiceCommandService");
                    data.writeString(command);
                    // one-way call, no reply parcel
                    this.remote.transact(1, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }

            }

            @Override
            public void registerCallback(com.vivo.aivoice.AiVoiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.aivoice.IAiVoiceCommandService");
                    // A null callback travels as a null binder, which the stub turns back into
                    // null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(2, data, reply, 0);
                    // Rethrows here any exception the service recorded in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public String queryCommand(String command) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.vivo.aivoice.IAiVoiceCommandService");
                    data.writeString(command);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // The result is read before finally recycles the reply parcel.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int status;
                try {
                    data.writeInterfaceToken("com.vivo.aivoice.IAiVoiceCommandService");
                    // Only the token is sent; the status comes back as an int after the exception
                    // marker.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    status = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return status;
            }
        }
    }
}
