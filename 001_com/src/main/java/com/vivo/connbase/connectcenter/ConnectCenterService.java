/*
 * Defines a Binder interface for querying and acting on devices identified by a mac string, with a
 * stub that a service extends and a proxy that clients call. A client obtains an instance through
 * asInterface, which returns the stub itself when it lives in the same process and otherwise wraps
 * the remote binder in a proxy. Each proxy method writes the interface token and its arguments
 * into a Parcel and sends them under a transaction code. The remote stub's onTransact reads the
 * same values in the same order and calls the matching abstract method. Every call except
 * registerCallback and unregisterCallback is synchronous and returns an exception status plus any
 * result, while those two are one-way. When the remote reports that it did not handle a code, a
 * proxy falls back to the static defaultImpl if one has been set.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.vivo.connbase.connectcenter.CallbackResult.CallbackResultStub;

import java.util.List;
import java.util.Map;

public interface ConnectCenterService extends IInterface {
    String getDeviceState(String mac) throws RemoteException;

    String getDeviceStates(List<String> macs) throws RemoteException;

    void registerStateListener(ConnectCenterObserver observer) throws RemoteException;

    void registerCallback(String mac, CallbackResult callback) throws RemoteException;

    void subscribe(String mac, String function, CallbackResult callback) throws RemoteException;

    void execute(String mac, Map options, CallbackResult callback) throws RemoteException;

    void executeWithOptions(String mac, Map options, Map extra, CallbackResult callback) throws RemoteException;

    int getVersion() throws RemoteException;

    String getProperty(String mac) throws RemoteException;

    void unregisterCallback(String mac, CallbackResult callback) throws RemoteException;

    void unsubscribe(String mac, CallbackResult callback) throws RemoteException;

    /**
     * The service side subclasses this and implements the interface methods, and incoming
     * transactions are decoded in onTransact. The codes below are the wire contract with the peer
     * and must be equal on both sides. They do not follow the order of the interface methods: for
     * example, getDeviceStates is 1 and getDeviceState is 7.
     */
    public static abstract class ConnectCenterServiceStub extends Binder implements ConnectCenterService {
        /**
         * Written by every proxy call and checked by enforceInterface, so it must match the peer's
         * descriptor exactly. It names IConnectCenterService rather than this Java interface.
         */
        private static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IConnectCenterService";
        static final int TRANSACTION_execute = 9;
        static final int TRANSACTION_executeWithOptions = 10;
        static final int TRANSACTION_getDeviceState = 7;
        static final int TRANSACTION_getDeviceStates = 1;
        static final int TRANSACTION_getProperty = 11;
        static final int TRANSACTION_getVersion = 5;
        static final int TRANSACTION_registerCallback = 2;
        static final int TRANSACTION_registerStateListener = 6;
        static final int TRANSACTION_subscribe = 4;
        static final int TRANSACTION_unregisterCallback = 3;
        static final int TRANSACTION_unsubscribe = 8;
        /**
         * Returns the fallback shared by all proxies. It is null unless some code assigns
         * ConnectCenterServiceProxy.defaultImpl.
         */
        public static ConnectCenterService getDefaultImpl() {
            return ConnectCenterServiceProxy.defaultImpl;
        }

        /**
         * Each handled case returns true. The reply gets a status from writeNoException followed
         * by any result, except for the two one-way codes, which write nothing.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's query for the descriptor and is answered at
            // the bottom by writing DESCRIPTOR. Every other code is dispatched through this
            // switch.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_getDeviceStates /*1*/:
                        // Throws unless the parcel starts with the same token the proxy wrote with
                        // writeInterfaceToken, so a caller using another interface cannot reach
                        // the method.
                        data.enforceInterface(DESCRIPTOR);
                        String deviceStates = getDeviceStates(data.createStringArrayList());
                        // The status must come before the result, because the proxy first consumes
                        // the status with readException and only then calls readString.
                        reply.writeNoException();
                        reply.writeString(deviceStates);
                        return true;
                    case TRANSACTION_registerCallback /*2*/:
                        data.enforceInterface(DESCRIPTOR);
                        // No reply is written because the proxy sends this code with FLAG_ONEWAY
                        // and a null reply parcel, so no caller is waiting to read one.
                        registerCallback(data.readString(), CallbackResultStub.asInterface(data.readStrongBinder()));
                        return true;
                    case TRANSACTION_unregisterCallback /*3*/:
                        data.enforceInterface(DESCRIPTOR);
                        // One-way like registerCallback, so nothing is written to reply.
                        unregisterCallback(data.readString(), CallbackResultStub.asInterface(data.readStrongBinder()));
                        return true;
                    case TRANSACTION_subscribe /*4*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Reads mac and then function, which is the order the proxy writes them.
                        // Reversing either side would pass the function string as the mac.
                        subscribe(data.readString(), data.readString(), CallbackResultStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getVersion /*5*/:
                        data.enforceInterface(DESCRIPTOR);
                        int version = getVersion();
                        reply.writeNoException();
                        reply.writeInt(version);
                        return true;
                    case TRANSACTION_registerStateListener /*6*/:
                        data.enforceInterface(DESCRIPTOR);
                        // The observer binder is converted through ConnectCenterObserver's own
                        // stub rather than CallbackResultStub.
                        registerStateListener(ConnectCenterObserver.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getDeviceState /*7*/:
                        data.enforceInterface(DESCRIPTOR);
                        String deviceState = getDeviceState(data.readString());
                        reply.writeNoException();
                        reply.writeString(deviceState);
                        return true;
                    case TRANSACTION_unsubscribe /*8*/:
                        data.enforceInterface(DESCRIPTOR);
                        unsubscribe(data.readString(), CallbackResultStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_execute /*9*/:
                        data.enforceInterface(DESCRIPTOR);
                        // The map is read with this class's class loader so that values whose
                        // classes come from this app's code can be unmarshalled.
                        execute(data.readString(), data.readHashMap(getClass().getClassLoader()), CallbackResultStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_executeWithOptions /*10*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Reads mac, options, extra and the callback binder in the proxy's write
                        // order, and both maps share one class loader. For example, a call with
                        // options {a=1} and extra {b=2} keeps that pairing only because both sides
                        // use this order.
                        String mac = data.readString();
                        ClassLoader classLoader = getClass().getClassLoader();
                        executeWithOptions(mac, data.readHashMap(classLoader), data.readHashMap(classLoader), CallbackResultStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getProperty /*11*/:
                        data.enforceInterface(DESCRIPTOR);
                        String property = getProperty(data.readString());
                        reply.writeNoException();
                        reply.writeString(property);
                        return true;
                    default:
                        // Codes not listed here go to Binder's default handling, which returns
                        // false for codes it does not know. The proxy treats false as the cue to
                        // try defaultImpl.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * Returns null for a null binder. When the binder was registered in this process under
         * DESCRIPTOR, queryLocalInterface yields the stub and calls reach it directly without any
         * parceling. In every other case, including a local interface of a different type, a new
         * proxy wraps the binder each time this is called.
         */
        public static ConnectCenterService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ConnectCenterService)) {
                return new ConnectCenterServiceProxy(iBinder);
            }
            return (ConnectCenterService) queryLocalInterface;
        }

        /**
         * Every method takes Parcels from the pool, calls remote.transact, and recycles reply and
         * then data in finally, whether the call returns or throws.
         */
        public static class ConnectCenterServiceProxy implements ConnectCenterService {
            /**
             * Shared by all proxies of this interface. It is consulted only when transact returns
             * false and it is non-null.
             */
            public static ConnectCenterService defaultImpl;
            private IBinder remote;

            public ConnectCenterServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getDeviceState(String mac) throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConnectCenterServiceStub.DESCRIPTOR);
                    data.writeString(mac);
                    // transact returns false only when the remote did not handle the code, and in
                    // that case a set defaultImpl answers instead. Otherwise readException
                    // rethrows any exception the stub reported before the string is read.
                    if (this.remote.transact(ConnectCenterServiceStub.TRANSACTION_getDeviceState, data, reply, 0) || ConnectCenterServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readString();
                    } else {
                        result = ConnectCenterServiceStub.getDefaultImpl().getDeviceState(mac);
                    }
                    return result;
                } finally {
                    // Recycling returns both parcels to the pool, so neither may be touched after
                    // this point.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceStates(List<String> macs) throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConnectCenterServiceStub.DESCRIPTOR);
                    // A null list is written as a null marker and reaches the stub as null from
                    // createStringArrayList.
                    data.writeStringList(macs);
                    if (this.remote.transact(ConnectCenterServiceStub.TRANSACTION_getDeviceStates, data, reply, 0) || ConnectCenterServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readString();
                    } else {
                        result = ConnectCenterServiceStub.getDefaultImpl().getDeviceStates(macs);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerStateListener(ConnectCenterObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConnectCenterServiceStub.DESCRIPTOR);
                    // A null observer is sent as a null binder, which avoids calling asBinder on
                    // null.
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    if (this.remote.transact(ConnectCenterServiceStub.TRANSACTION_registerStateListener, data, reply, 0) || ConnectCenterServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    ConnectCenterServiceStub.getDefaultImpl().registerStateListener(observer);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(String mac, CallbackResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConnectCenterServiceStub.DESCRIPTOR);
                    data.writeString(mac);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // With FLAG_ONEWAY and a null reply, transact returns without waiting for the
                    // service. There is no status to read, so an exception in the service never
                    // reaches this caller.
                    if (this.remote.transact(ConnectCenterServiceStub.TRANSACTION_registerCallback, data, null, IBinder.FLAG_ONEWAY) || ConnectCenterServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    ConnectCenterServiceStub.getDefaultImpl().registerCallback(mac, callback);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void subscribe(String mac, String function, CallbackResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConnectCenterServiceStub.DESCRIPTOR);
                    data.writeString(mac);
                    data.writeString(function);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.remote.transact(ConnectCenterServiceStub.TRANSACTION_subscribe, data, reply, 0) || ConnectCenterServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    ConnectCenterServiceStub.getDefaultImpl().subscribe(mac, function, callback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void execute(String mac, Map options, CallbackResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConnectCenterServiceStub.DESCRIPTOR);
                    data.writeString(mac);
                    // writeMap accepts only values that Parcel knows how to write. A value of any
                    // other type makes it throw before transact is reached.
                    data.writeMap(options);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.remote.transact(ConnectCenterServiceStub.TRANSACTION_execute, data, reply, 0) || ConnectCenterServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    ConnectCenterServiceStub.getDefaultImpl().execute(mac, options, callback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void executeWithOptions(String mac, Map options, Map extra, CallbackResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConnectCenterServiceStub.DESCRIPTOR);
                    data.writeString(mac);
                    data.writeMap(options);
                    // extra is written after options, matching the stub's second readHashMap.
                    data.writeMap(extra);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.remote.transact(ConnectCenterServiceStub.TRANSACTION_executeWithOptions, data, reply, 0) || ConnectCenterServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    ConnectCenterServiceStub.getDefaultImpl().executeWithOptions(mac, options, extra, callback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConnectCenterServiceStub.DESCRIPTOR);
                    // Only the token is sent, and the reply holds the status followed by a single
                    // int.
                    if (this.remote.transact(ConnectCenterServiceStub.TRANSACTION_getVersion, data, reply, 0) || ConnectCenterServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return ConnectCenterServiceStub.getDefaultImpl().getVersion();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getProperty(String mac) throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConnectCenterServiceStub.DESCRIPTOR);
                    data.writeString(mac);
                    if (this.remote.transact(ConnectCenterServiceStub.TRANSACTION_getProperty, data, reply, 0) || ConnectCenterServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readString();
                    } else {
                        result = ConnectCenterServiceStub.getDefaultImpl().getProperty(mac);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(String mac, CallbackResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConnectCenterServiceStub.DESCRIPTOR);
                    data.writeString(mac);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Sent one-way like registerCallback, so this returns once the call has been
                    // dispatched, possibly before the service has removed the callback.
                    if (this.remote.transact(ConnectCenterServiceStub.TRANSACTION_unregisterCallback, data, null, IBinder.FLAG_ONEWAY) || ConnectCenterServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    ConnectCenterServiceStub.getDefaultImpl().unregisterCallback(mac, callback);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void unsubscribe(String mac, CallbackResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConnectCenterServiceStub.DESCRIPTOR);
                    data.writeString(mac);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Unlike unregisterCallback, this waits for the service and rethrows the
                    // service's exception through readException.
                    if (this.remote.transact(ConnectCenterServiceStub.TRANSACTION_unsubscribe, data, reply, 0) || ConnectCenterServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    ConnectCenterServiceStub.getDefaultImpl().unsubscribe(mac, callback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
