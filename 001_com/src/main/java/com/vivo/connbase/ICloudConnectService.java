/*
 * Defines a two-call Binder service: one call fetches the list of bound cloud devices and the
 * other registers an observer for them. Proxy2 writes the interface token, transacts code 1 or 2
 * and reads the reply. Stub.onTransact matches those codes, calls the subclass's getAllBoundDevice
 * or setCallbackObserver, and writes the result back. The reply layout is fixed: an exception
 * header comes first, then, for code 1, a typed list of CloudDeviceInfo, so both sides must keep
 * that order.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.CloudDeviceInfo;

import java.util.List;

public interface ICloudConnectService extends IInterface {
    List<CloudDeviceInfo> getAllBoundDevice() throws RemoteException;

    void setCallbackObserver(ICloudDeviceObserver iCloudDeviceObserver) throws RemoteException;

    public static abstract class Stub extends Binder implements ICloudConnectService {
        private static final String DESCRIPTOR = "com.vivo.connbase.ICloudConnectService";
        /**
         * The proxy sends the literals 1 and 2 rather than these names, so changing a value here
         * alone would break the mapping.
         */
        static final int TRANSACTION_getCloudDevices = 1;
        static final int TRANSACTION_registerCallback = 2;

        public static class Proxy2 implements ICloudConnectService {
            public static ICloudConnectService sDefaultImpl;
            public IBinder mRemote;

            public Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void setCallbackObserver(ICloudDeviceObserver cb) throws RemoteException {
                // A null observer is sent as a null binder, and the stub then passes null to
                // setCallbackObserver.
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (cb != null) {
                        iBinder = cb.asBinder();
                    }
                    // The observer crosses as a binder reference, not a copy, so the service can
                    // hold it and call back through it.
                    _data.writeStrongBinder(iBinder);
                    // The reply is read when the remote handled the call or no default exists. The
                    // call goes to sDefaultImpl only when transact returns false and a default is
                    // set.
                    if (this.mRemote.transact(2, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setCallbackObserver(cb);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<CloudDeviceInfo> getAllBoundDevice() throws RemoteException {
                List<CloudDeviceInfo> _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(1, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Read only after readException, because the stub writes the exception
                        // header before the list.
                        _result = _reply.createTypedArrayList(CloudDeviceInfo.CREATOR);
                    } else {
                        _result = Stub.getDefaultImpl().getAllBoundDevice();
                        // This return still runs finally, so the Parcels are recycled on this path
                        // too.
                        return _result;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        public static ICloudConnectService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder with no local object, or with one of another type, gets a Proxy2.
            if (iin == null || !(iin instanceof ICloudConnectService)) {
                return new Proxy2(obj);
            }
            return (ICloudConnectService) iin;
        }

        public static ICloudConnectService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case TRANSACTION_getCloudDevices /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Called before writeNoException, so if getAllBoundDevice throws, neither
                    // write happens.
                    List<CloudDeviceInfo> _result = getAllBoundDevice();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                case TRANSACTION_registerCallback /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    setCallbackObserver(ICloudDeviceObserver.CloudDeviceObserverStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // For this code the stub answers with its descriptor string, with no exception
                // header and no token check.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
