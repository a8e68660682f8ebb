package com.vivo.aivoice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The voice-assistant client's callback: commands the app sends back to it.
 */
public interface ICommandCallback extends IInterface {
    String DESCRIPTOR = "com.vivo.aivoice.ICommandCallback";
    int TRANSACTION_DISPATCH_COMMAND = IBinder.FIRST_CALL_TRANSACTION;

    void dispatchCommand(String jsonMultiCommand) throws RemoteException;

    abstract class ICommandCallbackStub extends Binder implements ICommandCallback {

        public ICommandCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICommandCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICommandCallback) {
                return (ICommandCallback) local;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_DISPATCH_COMMAND) {
                data.enforceInterface(DESCRIPTOR);
                dispatchCommand(data.readString());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICommandCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void dispatchCommand(String jsonMultiCommand) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(jsonMultiCommand);
                    remote.transact(TRANSACTION_DISPATCH_COMMAND, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
