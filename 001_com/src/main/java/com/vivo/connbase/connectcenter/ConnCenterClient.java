/*
 * Defines a Binder interface with one blocking call, getConnectCenter, that hands a
 * ConnectCenterService object from one process to another. The proxy sends only the interface
 * token. The stub's onTransact calls the subclass and writes the result's binder, or null, into
 * the reply. The proxy then turns that binder back into a ConnectCenterService with
 * ConnectCenterServiceStub.asInterface. Only a binder reference crosses, so calls on the returned
 * object go to the process that created it.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ConnCenterClient extends android.os.IInterface {
    abstract class ConnCenterClientStub extends Binder implements ConnCenterClient {

        public static ConnCenterClient getDefaultImpl() {
            return ConnCenterClientProxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder, the in-process implementation when one is found under
         * DESCRIPTOR, and otherwise a ConnCenterClientProxy.
         */
        public static ConnCenterClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ConnCenterClient) {
                return (ConnCenterClient) iin;
            }
            return new ConnCenterClientProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            if (code != 1) {
                if (code == 1598968902) {
                    reply.writeString(descriptor);
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            // No arguments follow the token, so the call is made right after the interface check.
            data.enforceInterface(descriptor);
            com.vivo.connbase.connectcenter.ConnectCenterService _result;
            _result = this.getConnectCenter();
            reply.writeNoException();
            // A null result is sent as a null binder, which the proxy turns back into null.
            reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
            return true;
        }

        static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IConnCenterClient";

        static final int TRANSACTION_getConnectCenter = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static class ConnCenterClientProxy implements ConnCenterClient {
            private IBinder mRemote;

            public ConnCenterClientProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public ConnectCenterService getConnectCenter() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ConnectCenterService _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(ConnCenterClientStub.TRANSACTION_getConnectCenter, _data,
                            _reply, 0);
                    // If transact reports the code unhandled and a default implementation is set,
                    // its result is returned without reading the reply.
                    if (!_status && ConnCenterClientStub.getDefaultImpl() != null) {
                        return ConnCenterClientStub.getDefaultImpl().getConnectCenter();
                    }
                    _reply.readException();
                    // readException runs first so a remote exception is rethrown rather than a
                    // binder being read. A null binder in the reply gives a null result.
                    _result = ConnectCenterService.ConnectCenterServiceStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public static ConnCenterClient sDefaultImpl;
        }
    }

    ConnectCenterService getConnectCenter() throws RemoteException;
}
