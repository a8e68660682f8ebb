/*
 * Binder callback interface for device-added and device-removed events, each carrying a
 * DeviceInfo. Stub is the receiving side: a subclass implements the two methods, and onTransact
 * decodes incoming transactions into calls on them. Proxy2 is the sending side: it marshals a call
 * into a Parcel and transacts it on a remote IBinder. For this to work, the transaction codes, the
 * descriptor token and the presence-flag layout must match on both sides. asInterface chooses
 * between the local Stub and a proxy.
 */
package com.vivo.upnpserver.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceListListener extends IInterface {
    void onDeviceAdded(DeviceInfo deviceInfo) throws RemoteException;

    void onDeviceRemoved(DeviceInfo deviceInfo) throws RemoteException;


    public abstract static class Stub extends Binder implements DeviceListListener {
        /**
         * Interface token that every proxy call writes and that enforceInterface checks on
         * receipt. Both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.vivo.upnpserver.aidl.IDeviceListListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DeviceListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // Within the same process, queryLocalInterface returns the Stub itself, so calls
                // skip marshalling. Otherwise a Proxy2 wraps the binder.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof DeviceListListener)
                        ? (DeviceListListener) iin
                        : new Proxy2(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfo deviceInfo;
                    // The first int read is a presence flag: 0 means the caller passed null, and
                    // any other value means a DeviceInfo follows.
                    deviceInfo = data.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(data) : null;
                    onDeviceAdded(deviceInfo);
                    // Writes the no-exception header that the proxy's readException expects to
                    // find at the start of the reply.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfo deviceInfo = data.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(data) : null;
                    onDeviceRemoved(deviceInfo);
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's interface-descriptor query by replying with DESCRIPTOR.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default:
                    // Any code other than 1, 2 or the descriptor query falls through to Binder's
                    // default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }


        private static class Proxy2 implements DeviceListListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDeviceAdded(DeviceInfo deviceInfo) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The token goes first so the stub's enforceInterface can check it before any
                    // argument is read.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (deviceInfo != null) {
                        data.writeInt(1);
                        deviceInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags of 0 make this a two-way call that blocks until the stub replies. Code
                    // 1 maps to onDeviceAdded in onTransact.
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception that the receiving side recorded in the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws, which
                    // returns them to the pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDeviceRemoved(DeviceInfo deviceInfo) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (deviceInfo != null) {
                        data.writeInt(1);
                        deviceInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 2 routes to onDeviceRemoved on the receiving side. The payload layout
                    // is the same as for onDeviceAdded.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
