/*
 * Defines a Binder callback that carries a single string event, with a stub that receives it and a
 * proxy that sends it. A sender wraps a remote IBinder through asInterface and gets a proxy. The
 * proxy's onEvent writes the descriptor token and the string, then fires a one-way transaction
 * with code 1. On the receiving side, the stub's onTransact checks the token and passes the string
 * to its onEvent implementation. Both sides must use the same descriptor string and code for a
 * call to arrive.
 */
package com.vivo.aivoice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AiVoiceCallback extends IInterface {
    void onEvent(String event) throws RemoteException;

    public abstract static class AiVoiceCallbackStub extends Binder implements com.vivo.aivoice.AiVoiceCallback {

        public AiVoiceCallbackStub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process, so asInterface skips the proxy.
            this.attachInterface(this, "com.vivo.aivoice.IAiVoiceCallback");
        }

        public static com.vivo.aivoice.AiVoiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.vivo.aivoice.IAiVoiceCallback");
                // A binder from the same process yields the local stub itself. Any other binder is
                // wrapped in a new proxy.
                return iin != null && iin instanceof com.vivo.aivoice.AiVoiceCallback ? (com.vivo.aivoice.AiVoiceCallback)iin : new com.vivo.aivoice.AiVoiceCallback.AiVoiceCallbackStub.AiVoiceCallbackProxy(binder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 equals IBinder.INTERFACE_TRANSACTION and is answered with the
                // descriptor. Every other unknown code goes to the Binder default.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }

                reply.writeString("com.vivo.aivoice.IAiVoiceCallback");
                return true;
            } else {
                // This throws if the caller wrote a different token, so a mismatched interface
                // never reaches onEvent. No reply is written because the proxy sends this call
                // one-way.
                data.enforceInterface("com.vivo.aivoice.IAiVoiceCallback");
                this.onEvent(data.readString());
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class AiVoiceCallbackProxy implements com.vivo.aivoice.AiVoiceCallback {
            private IBinder remote;

            AiVoiceCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onEvent(String event) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.aivoice.IAiVoiceCallback");
                    data.writeString(event);
                    // one-way call, no reply parcel
                    this.remote.transact(1, data, (Parcel)null, 1);
                } finally {
                    data.recycle();
                }

            }
        }
    }
}
