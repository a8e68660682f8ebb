package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the OAuth result callback that OauthServiceAIDL.startOauth is handed. The
 * descriptor and codes are those of the app's own callback stub (oauth.aidl.IOauthCallBack).
 */
public interface IOauthCallBack extends IInterface {

    public static abstract class Stub extends Binder implements IOauthCallBack {
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.IOauthCallBack";
        static final int TRANSACTION_oauthResult = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_oauthCallback2 = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a Proxy; null for null.
         */
        public static IOauthCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOauthCallBack) {
                return (IOauthCallBack) iin;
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
                case TRANSACTION_oauthResult:
                case TRANSACTION_oauthCallback2: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = data.readInt();
                    Bundle bundle = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    if (code == TRANSACTION_oauthResult) {
                        this.oauthResult(result, bundle);
                    } else {
                        this.oauthCallback2(result, bundle);
                    }
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOauthCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void oauthResult(int result, Bundle bundle) throws RemoteException {
                transact(TRANSACTION_oauthResult, result, bundle);
            }

            @Override
            public void oauthCallback2(int result, Bundle bundle) throws RemoteException {
                transact(TRANSACTION_oauthCallback2, result, bundle);
            }

            private void transact(int code, int result, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void oauthResult(int result, Bundle bundle) throws RemoteException;

    void oauthCallback2(int result, Bundle bundle) throws RemoteException;
}
