/*
 * Defines the binder protocol between a car card client and the car key service, with ten methods
 * mapped to transaction codes 1 to 10 in declaration order. Stub decodes incoming Parcels and
 * calls the local implementation. The nested proxy encodes each call into a Parcel, sends it
 * through the remote IBinder, and reads back any exception and result. Both sides must write and
 * read the interface token first and then the arguments in exactly the same order, or values land
 * in the wrong parameters. Callers obtain an instance through Stub.asInterface.
 */
package com.vivo.car.common;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method passes the caller's package name as its first argument. All calls are synchronous
 * and may throw RemoteException when the remote process fails.
 */
public interface ICarKeyKit extends IInterface {
    void registerCallback(String pkgName, ICarKeyKitCallback callback, Bundle cardOption) throws RemoteException;

    void unregisterCallback(String pkgName, Bundle cardOption) throws RemoteException;

    void controlCar(String pkgName, Bundle cardOption, String func, String param) throws RemoteException;

    /**
     * The proxy and stub name the two middle strings bizType and serviceName, while EmptyCarKeyKit
     * names them func and param; only their position matters on the wire.
     */
    void queryCarStatus(String pkgName, String bizType, String serviceName, CarStatusCallback callback) throws RemoteException;

    String getLastWeekDrivingStatistic(String pkgName) throws RemoteException;

    String getCarCardBeanJson(String pkgName) throws RemoteException;

    void registerCarStateListener(String pkgName, ICarStateChangeListener listener) throws RemoteException;

    void unregisterCarStateListener(String pkgName) throws RemoteException;

    boolean isNewVersionNeedExpose(String pkgName) throws RemoteException;

    void setNewVersionHasExposed(String pkgName) throws RemoteException;

    /**
     * Base class for the service side. The constructor registers this object under the descriptor
     * string so that queryLocalInterface finds it within the same process.
     */
    public static abstract class Stub extends Binder implements ICarKeyKit {
        public Stub() {
            attachInterface(this, "com.vivo.carkey.kit.ICarKeyKit");
        }

        /**
         * Returns null for a null binder. Returns the same object when the binder lives in this
         * process and implements the interface. Otherwise it wraps the binder in a proxy, so calls
         * cross processes through transact.
         */
        public static ICarKeyKit asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface("com.vivo.carkey.kit.ICarKeyKit");
            if (iin != null && iin instanceof ICarKeyKit)
                return (ICarKeyKit)iin;
            return new Proxy2(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token, reads arguments in the order the proxy wrote them,
         * calls the implementation, then writes the no-exception header before any result.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor;
            switch (code) {
                // Matches IBinder.INTERFACE_TRANSACTION, the framework's descriptor query, which
                // is answered without an interface token check.
                case 1598968902:
                    reply.writeString("com.vivo.carkey.kit.ICarKeyKit");
                    return true;

                case 1: {
                    data.enforceInterface("com.vivo.carkey.kit.ICarKeyKit");
                    // Here descriptor receives the package name argument, and it is reused the
                    // same way in the cases below.
                    descriptor = data.readString();
                    // A null binder in the parcel yields a null callback, matching the proxy,
                    // which writes null for a null callback.
                    ICarKeyKitCallback callback = ICarKeyKitCallback.Stub.asInterface(data.readStrongBinder());
                    Bundle cardOption;
                    // An int flag precedes the Bundle: nonzero means a Bundle follows, and zero
                    // means null. For example, a proxy call with cardOption null writes only 0, so
                    // no Bundle bytes are read.
                    if (data.readInt() != 0) {
                        cardOption = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        cardOption = null;
                    }
                    registerCallback(descriptor, callback, cardOption);
                    reply.writeNoException();
                    return true;
                }

                case 2: {
                    data.enforceInterface("com.vivo.carkey.kit.ICarKeyKit");
                    descriptor = data.readString();
                    Bundle cardOption;
                    if (data.readInt() != 0) {
                        cardOption = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        cardOption = null;
                    }
                    unregisterCallback(descriptor, cardOption);
                    reply.writeNoException();
                    return true;
                }

                case 3: {
                    data.enforceInterface("com.vivo.carkey.kit.ICarKeyKit");
                    descriptor = data.readString();
                    Bundle cardOption;
                    if (data.readInt() != 0) {
                        cardOption = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        cardOption = null;
                    }
                    // func and param come after the optional Bundle, so the flag must be consumed
                    // first even when no Bundle was sent.
                    String func = data.readString();
                    String param = data.readString();
                    controlCar(descriptor, cardOption, func, param);
                    reply.writeNoException();
                    return true;
                }

                case 4: {
                    data.enforceInterface("com.vivo.carkey.kit.ICarKeyKit");
                    descriptor = data.readString();
                    String bizType = data.readString();
                    String serviceName = data.readString();
                    // Here the two strings come before the callback binder, unlike case 1, where
                    // the callback directly follows the package name.
                    CarStatusCallback callback = CarStatusCallback.Stub.asInterface(data.readStrongBinder());
                    this.queryCarStatus(descriptor, bizType, serviceName, callback);
                    reply.writeNoException();
                    return true;
                }

                case 5: {
                    data.enforceInterface("com.vivo.carkey.kit.ICarKeyKit");
                    String _result = this.getLastWeekDrivingStatistic(data.readString());
                    reply.writeNoException();
                    // The result is written after writeNoException so that the proxy's
                    // readException sees the header first; a null result is carried as a null
                    // string.
                    reply.writeString(_result);
                    return true;
                }

                case 6: {
                    data.enforceInterface("com.vivo.carkey.kit.ICarKeyKit");
                    String _result = this.getCarCardBeanJson(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                case 7:
                    data.enforceInterface("com.vivo.carkey.kit.ICarKeyKit");
                    // Reads the package name and listener binder inline. Java evaluates arguments
                    // left to right, so the read order matches the proxy's write order.
                    this.registerCarStateListener(data.readString(), ICarStateChangeListener.ICarStateChangeListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 8:
                    data.enforceInterface("com.vivo.carkey.kit.ICarKeyKit");
                    this.unregisterCarStateListener(data.readString());
                    reply.writeNoException();
                    return true;

                case 9: {
                    data.enforceInterface("com.vivo.carkey.kit.ICarKeyKit");
                    boolean _result = this.isNewVersionNeedExpose(data.readString());
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0, and the proxy treats any nonzero value as
                    // true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case 10:
                    data.enforceInterface("com.vivo.carkey.kit.ICarKeyKit");
                    this.setNewVersionHasExposed(data.readString());
                    reply.writeNoException();
                    return true;
            }

            // Unrecognized codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements ICarKeyKit {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the wrapped remote binder, which RemoteCarKeyKit checks with isBinderAlive
             * before deciding whether to bind again.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            public void registerCallback(String pkgName, ICarKeyKitCallback callback, Bundle cardOption) throws RemoteException {
                // Both parcels come from the framework pool and are recycled in finally, so they
                // are returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.carkey.kit.ICarKeyKit");
                    data.writeString(pkgName);
                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    if (cardOption != null) {
                        // Writes 1 before the Bundle so the stub knows one follows; 0 means null.
                        data.writeInt(1);
                        cardOption.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 must match case 1 in onTransact, and flags 0 makes the call wait for
                    // the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows on this side any exception the stub recorded in the reply header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void unregisterCallback(String pkgName, Bundle cardOption) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.carkey.kit.ICarKeyKit");
                    data.writeString(pkgName);
                    if (cardOption != null) {
                        data.writeInt(1);
                        cardOption.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void controlCar(String pkgName, Bundle cardOption, String func, String param) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.carkey.kit.ICarKeyKit");
                    data.writeString(pkgName);
                    if (cardOption != null) {
                        data.writeInt(1);
                        cardOption.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(func);
                    data.writeString(param);
                    // func and param are written after the Bundle flag and data, matching the read
                    // order of case 3.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void queryCarStatus(String pkgName, String bizType, String serviceName, CarStatusCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.carkey.kit.ICarKeyKit");
                    data.writeString(pkgName);
                    data.writeString(bizType);
                    data.writeString(serviceName);
                    // Here the callback binder goes last, after the three strings.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getLastWeekDrivingStatistic(String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.carkey.kit.ICarKeyKit");
                    _data.writeString(pkgName);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    // The result is read only after readException, because it follows the header.
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getCarCardBeanJson(String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.carkey.kit.ICarKeyKit");
                    _data.writeString(pkgName);
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void registerCarStateListener(String pkgName, ICarStateChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.carkey.kit.ICarKeyKit");
                    data.writeString(pkgName);
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void unregisterCarStateListener(String pkgName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.carkey.kit.ICarKeyKit");
                    data.writeString(pkgName);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isNewVersionNeedExpose(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.carkey.kit.ICarKeyKit");
                    _data.writeString(packageName);
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int decodes as true.
                    boolean _result = (_reply.readInt() != 0);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setNewVersionHasExposed(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.carkey.kit.ICarKeyKit");
                    _data.writeString(packageName);
                    // Code 10 has no result, so only the exception header is read back.
                    this.remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
