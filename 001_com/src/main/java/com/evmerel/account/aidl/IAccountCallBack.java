package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the account service calls with account changes, password verification results and
 * account info. Registered through ConnectServiceAIDL.registerCallBack.
 */
public interface IAccountCallBack extends IInterface {
    void onAccountsChange(int code, String msg, String fromContext) throws RemoteException;

    void onAccountVerifyResult(int code, String msg, String fromContext) throws RemoteException;

    void onAccountInfoResult(String callerPkg, String requestId, String accountInfo, boolean success)
            throws RemoteException;

    public static abstract class Stub extends Binder implements IAccountCallBack {
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.IAccountCallBack";
        static final int TRANSACTION_onAccountsChange = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onAccountVerifyResult = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onAccountInfoResult = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAccountCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAccountCallBack) {
                return (IAccountCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onAccountsChange:
                    data.enforceInterface(DESCRIPTOR);
                    onAccountsChange(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onAccountVerifyResult:
                    data.enforceInterface(DESCRIPTOR);
                    onAccountVerifyResult(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onAccountInfoResult:
                    data.enforceInterface(DESCRIPTOR);
                    onAccountInfoResult(data.readString(), data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAccountCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAccountsChange(int code, String msg, String fromContext) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(code);
                data.writeString(msg);
                data.writeString(fromContext);
                call(TRANSACTION_onAccountsChange, data);
            }

            @Override
            public void onAccountVerifyResult(int code, String msg, String fromContext) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(code);
                data.writeString(msg);
                data.writeString(fromContext);
                call(TRANSACTION_onAccountVerifyResult, data);
            }

            @Override
            public void onAccountInfoResult(String callerPkg, String requestId, String accountInfo, boolean success)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(callerPkg);
                data.writeString(requestId);
                data.writeString(accountInfo);
                data.writeInt(success ? 1 : 0);
                call(TRANSACTION_onAccountInfoResult, data);
            }
        }
    }
}
