/*
 * Defines the one-method binder callback through which the car key service reports state changes.
 * The stub decodes transaction 1 into onStateChanged, and the proxy encodes the same six arguments
 * in the same order. The package name, an event int and four strings travel in fixed positions, so
 * both sides must agree on that order.
 */
package com.vivo.car.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICarKeyKitCallback extends IInterface {
    void onStateChanged(String pkgName, int event, String bizType, String service, String state, String content) throws RemoteException;

    /**
     * asInterface returns the local object only when queryLocalInterface finds one that implements
     * this interface; otherwise it wraps the binder in a proxy that calls transact.
     */
    public static abstract class Stub extends Binder implements ICarKeyKitCallback {
        public static ICarKeyKitCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface("com.vivo.carkey.kit.ICarKeyKitCallback");
            if (iin != null && iin instanceof ICarKeyKitCallback)
                return (ICarKeyKitCallback)iin;
            return new Proxy2(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor;
            switch (code) {
                case 1:
                    data.enforceInterface("com.vivo.carkey.kit.ICarKeyKitCallback");
                    // Here descriptor receives the package name, the first value the proxy writes
                    // after the token.
                    descriptor = data.readString();
                    // Reads follow the proxy's write order exactly: the int event, then bizType,
                    // service, state and content.
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    String _arg5 = data.readString();
                    onStateChanged(descriptor, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;

                // Matches IBinder.INTERFACE_TRANSACTION and replies with the descriptor.
                case 1598968902:
                    reply.writeString("com.vivo.carkey.kit.ICarKeyKitCallback");
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements ICarKeyKitCallback {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onStateChanged(String pkgName, int event, String bizType, String service, String state, String content) throws RemoteException {
                // Pooled parcels are recycled in finally even if transact throws. Flags 0 makes
                // the call wait for the reply, so a slow receiver blocks the thread that reports
                // the change.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.carkey.kit.ICarKeyKitCallback");
                    _data.writeString(pkgName);
                    _data.writeInt(event);
                    _data.writeString(bizType);
                    _data.writeString(service);
                    _data.writeString(state);
                    _data.writeString(content);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
