/*
 * Defines the Binder service interface for querying bound devices and device data, and for
 * registering observers and callbacks across processes. Clients turn the service's IBinder into a
 * ConnBaseServiceProxy with asInterface. getBoundDevices, registerObserver and queryDeviceData
 * block for a reply. registerCallback, unregisterCallback and registerCallbackList are one-way and
 * return without waiting. Observer and callback objects travel as binders, so the service receives
 * proxies through which it can call back into the client's ConnBaseObserver or CallbackResult
 * implementations. The TRANSACTION_ constants fix each method's code, and both sides must agree on
 * them.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.BoundDeviceInfo;

import java.util.List;

public interface ConnBaseService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    abstract class ConnBaseServiceStub extends Binder implements ConnBaseService {

        /**
         * Returns null for a null binder, the local service object when this process hosts it, and
         * otherwise a proxy that forwards each call over the binder.
         */
        public static ConnBaseService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ConnBaseService) {
                return (ConnBaseService) iin;
            }
            return new ConnBaseServiceProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // The descriptor query is answered at the bottom; every other code is dispatched
            // through the switch.
            if (code != 1598968902) {
                switch (code) {
                    case TRANSACTION_getBoundDevices: {
                        data.enforceInterface(descriptor);
                        java.util.List<BoundDeviceInfo> _result = this.getBoundDevices();
                        reply.writeNoException();
                        // The proxy reads this list back with createTypedArrayList, so a null
                        // result from getBoundDevices reaches the client as null.
                        reply.writeTypedList(_result);
                        return true;
                    }
                    case TRANSACTION_registerObserver: {
                        data.enforceInterface(descriptor);
                        ConnBaseObserver _arg0;
                        // The observer arrives as a binder. asInterface turns it into a proxy when
                        // the caller is remote, the caller's own object when it is local, and null
                        // when null was sent.
                        _arg0 = ConnBaseObserver.ConnBaseObserverStub.asInterface(data.readStrongBinder());
                        this.registerObserver(_arg0);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_registerCallback: {
                        data.enforceInterface(descriptor);
                        String _arg0;
                        _arg0 = data.readString();
                        CallbackResult _arg1;
                        _arg1 = CallbackResult.CallbackResultStub.asInterface(data.readStrongBinder());
                        this.registerCallback(_arg0, _arg1);
                        // No reply is written here, because the proxy sends this code one-way with
                        // a null reply parcel.
                        return true;
                    }
                    case TRANSACTION_unregisterCallback: {
                        data.enforceInterface(descriptor);
                        String _arg0;
                        _arg0 = data.readString();
                        CallbackResult _arg1;
                        _arg1 = CallbackResult.CallbackResultStub.asInterface(data.readStrongBinder());
                        // Like registerCallback, this is one-way, so the method's outcome is never
                        // reported back to the caller.
                        this.unregisterCallback(_arg0, _arg1);
                        return true;
                    }
                    case TRANSACTION_queryDeviceData: {
                        data.enforceInterface(descriptor);
                        String _arg0;
                        _arg0 = data.readString();
                        String _result = this.queryDeviceData(_arg0);
                        reply.writeNoException();
                        reply.writeString(_result);
                        return true;
                    }
                    case TRANSACTION_registerCallbackList: {
                        data.enforceInterface(descriptor);
                        java.util.List<String> _arg0;
                        // createStringArrayList rebuilds the list written by writeStringList, or
                        // returns null when a null list was sent.
                        _arg0 = data.createStringArrayList();
                        CallbackResult _arg1;
                        _arg1 = CallbackResult.CallbackResultStub.asInterface(data.readStrongBinder());
                        this.registerCallbackList(_arg0, _arg1);
                        return true;
                    }
                }
                // Codes outside the switch go to Binder's default handling, which returns false
                // for codes it does not recognise.
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString(descriptor);
            return true;
        }

        /**
         * Proxies consult this fallback whenever transact reports a call unhandled.
         */
        public static ConnBaseService getDefaultImpl() {
            return ConnBaseServiceProxy.sDefaultImpl;
        }

        static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IConnBaseService";

        /**
         * Codes run upward from FIRST_CALL_TRANSACTION, which is 1, in declaration order.
         * Renumbering any of them changes the protocol for both client and service.
         */
        static final int TRANSACTION_getBoundDevices = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_registerObserver = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_queryDeviceData = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_registerCallbackList = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public static class ConnBaseServiceProxy implements ConnBaseService {
            private IBinder mRemote;
            public ConnBaseServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public List<BoundDeviceInfo> getBoundDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<BoundDeviceInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the service returns. If transact reports the call unhandled and
                    // sDefaultImpl is set, that implementation's list is returned directly.
                    boolean _status = mRemote.transact(ConnBaseServiceStub.TRANSACTION_getBoundDevices, _data, _reply, 0);
                    if (!_status && ConnBaseServiceStub.getDefaultImpl() != null) {
                        return ConnBaseServiceStub.getDefaultImpl().getBoundDevices();
                    }
                    _reply.readException();
                    // This read follows readException so that a service-side exception is rethrown
                    // here instead of being misread as list data.
                    _result = _reply.createTypedArrayList(BoundDeviceInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerObserver(ConnBaseObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the observer's binder is sent, and the service reaches the observer
                    // through it. A null observer sends a null binder.
                    _data.writeStrongBinder((((observer != null)) ? (observer.asBinder()) : (null)));
                    boolean _status = mRemote.transact(ConnBaseServiceStub.TRANSACTION_registerObserver, _data, _reply, 0);
                    if (!_status && ConnBaseServiceStub.getDefaultImpl() != null) {
                        ConnBaseServiceStub.getDefaultImpl().registerObserver(observer);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(String json, CallbackResult callbackResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(json);
                    _data.writeStrongBinder((((callbackResult != null)) ? (callbackResult.asBinder()) : (null)));
                    // FLAG_ONEWAY with a null reply means the call does not wait, and no exception
                    // from the service's registerCallback can come back to this caller.
                    boolean _status = mRemote.transact(ConnBaseServiceStub.TRANSACTION_registerCallback, _data, null,
                            IBinder.FLAG_ONEWAY);
                    if (!_status && ConnBaseServiceStub.getDefaultImpl() != null) {
                        ConnBaseServiceStub.getDefaultImpl().registerCallback(json, callbackResult);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerCallbackList(List<String> json, CallbackResult callbackResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(json);
                    _data.writeStrongBinder((((callbackResult != null)) ? (callbackResult.asBinder()) : (null)));
                    // Same one-way pattern as registerCallback: the string list goes first, then
                    // the callback binder, matching the read order in onTransact.
                    boolean _status = mRemote.transact(ConnBaseServiceStub.TRANSACTION_registerCallbackList, _data, null,
                            IBinder.FLAG_ONEWAY);
                    if (!_status && ConnBaseServiceStub.getDefaultImpl() != null) {
                        ConnBaseServiceStub.getDefaultImpl().registerCallbackList(json, callbackResult);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void unregisterCallback(String s, CallbackResult callbackResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(s);
                    _data.writeStrongBinder((((callbackResult != null)) ? (callbackResult.asBinder()) : (null)));
                    // One-way like the register calls: the string is written before the callback
                    // binder, in the order onTransact reads them.
                    boolean _status = mRemote.transact(ConnBaseServiceStub.TRANSACTION_unregisterCallback, _data, null,
                            IBinder.FLAG_ONEWAY);
                    if (!_status && ConnBaseServiceStub.getDefaultImpl() != null) {
                        ConnBaseServiceStub.getDefaultImpl().unregisterCallback(s, callbackResult);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public String queryDeviceData(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(ConnBaseServiceStub.TRANSACTION_queryDeviceData, _data, _reply, 0);
                    if (!_status && ConnBaseServiceStub.getDefaultImpl() != null) {
                        // A default implementation's result is returned as is; otherwise the
                        // string is read after readException, and readString yields null when the
                        // service wrote null.
                        return ConnBaseServiceStub.getDefaultImpl().queryDeviceData(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Public and static, so any code in the process can assign the fallback shared by
             * every proxy of this interface.
             */
            public static ConnBaseService sDefaultImpl;
        }
    }

    String queryDeviceData(String deviceId) throws RemoteException;

    List<BoundDeviceInfo> getBoundDevices() throws RemoteException;

    void registerObserver(ConnBaseObserver observer) throws RemoteException;

    void unregisterCallback(String json, CallbackResult callbackResult) throws RemoteException;

    void registerCallback(String json, CallbackResult callbackResult) throws RemoteException;

    void registerCallbackList(List<String> json, CallbackResult callbackResult) throws RemoteException;
}
