/*
 * Binder IPC interface with a single one-way call, startScreenCast, plus the Stub that receives it
 * and the Proxy that sends it. Stub.asInterface returns the local object for a binder in this
 * process and a Proxy otherwise. The Proxy writes only the interface token and transacts with code
 * 1, and onTransact checks that token before calling the subclass's startScreenCast.
 */
package com.vivo.iot.sdk.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IotScreenCast extends IInterface {
    void startScreenCast() throws RemoteException;

    public static abstract class Stub extends Binder implements IotScreenCast {
        private static final String DESCRIPTOR = "com.vivo.iot.sdk.media.IotScreenCast";
        static final int TRANSACTION_startScreenCast = 1;

        private static class Proxy implements IotScreenCast {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.vivo.iot.sdk.media.IotScreenCast
            public void startScreenCast() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 1 makes the call one-way, so the caller does not wait and gets no
                    // result or remote exception back.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IotScreenCast asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IotScreenCast)) {
                return new Proxy(binder);
            }
            return (IotScreenCast) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is dispatched first. Code 1598968902 is answered with the descriptor alone,
            // and any other code goes to Binder.onTransact.
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                startScreenCast();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }
}
