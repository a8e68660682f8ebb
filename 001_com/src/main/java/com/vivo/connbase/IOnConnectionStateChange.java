package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that carries a connection-state error code as a string.
 */
public interface IOnConnectionStateChange extends IInterface {
    void onResult(String errorCode) throws RemoteException;

    public static abstract class Stub extends Binder implements IOnConnectionStateChange {
        private static final String DESCRIPTOR = "com.vivo.connbase.IOnConnectionStateChange";

        public static class Proxy2 implements IOnConnectionStateChange {
            public IBinder mRemote;

            public static IOnConnectionStateChange sDefaultImpl;

            public Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(String errorCode)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(errorCode);
                    boolean isTrans =
                            mRemote.transact(TRANSACTION_onAuthorizationChecked, data, reply, 0);


                    // A false transact means the code went unhandled remotely. Only then, and only
                    // if sDefaultImpl is set, the call is made locally.
                    if ((!isTrans) && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl()
                                .onResult(errorCode);
                        return;
                    }
                    // Rethrows an exception that the remote implementation wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }


        static final int TRANSACTION_onAuthorizationChecked = 0x00000001;

        /**
         * A binder from this process returns the local object directly. Others are wrapped in
         * Proxy2.
         */
        public static IOnConnectionStateChange asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin instanceof IOnConnectionStateChange)) {
                return (IOnConnectionStateChange) iin;
            }
            return new Proxy2(obj);
        }

        public static IOnConnectionStateChange getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {

                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onAuthorizationChecked: {
                    // Rejects the call if the interface token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    onResult(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
