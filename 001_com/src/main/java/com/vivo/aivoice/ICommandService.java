package com.vivo.aivoice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The command service the voice assistant binds: it hands commands in, asks the version and an
 * app's status, and registers its callback.
 */
public interface ICommandService extends IInterface {
    String DESCRIPTOR = "com.vivo.aivoice.ICommandService";
    int TRANSACTION_DISPATCH_COMMAND = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_GET_VERSION = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_SET_CLIENT_CALLBACK = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_GET_APP_STATUS = IBinder.FIRST_CALL_TRANSACTION + 3;

    void dispatchCommand(String jsonMultiCommand) throws RemoteException;

    int getVersion() throws RemoteException;

    void setClientCallback(ICommandCallback clientCallback) throws RemoteException;

    String getAppStatus(String packageName) throws RemoteException;

    abstract class ICommandStub extends Binder implements ICommandService {

        public ICommandStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_DISPATCH_COMMAND:
                    data.enforceInterface(DESCRIPTOR);
                    dispatchCommand(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_GET_VERSION:
                    data.enforceInterface(DESCRIPTOR);
                    int version = getVersion();
                    reply.writeNoException();
                    reply.writeInt(version);
                    return true;
                case TRANSACTION_SET_CLIENT_CALLBACK:
                    data.enforceInterface(DESCRIPTOR);
                    setClientCallback(ICommandCallback.ICommandCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_GET_APP_STATUS:
                    data.enforceInterface(DESCRIPTOR);
                    String status = getAppStatus(data.readString());
                    reply.writeNoException();
                    reply.writeString(status);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
