/*
 * Defines a Binder observer through which device changes are pushed to another process: a single
 * BoundDeviceInfo, a list of them, or a device id with its DeviceInfo. Each call blocks and treats
 * its object arguments as in-and-out. The proxy writes them, and the receiving stub rebuilds them
 * and passes them to the subclass. The stub then writes their possibly changed state back into the
 * reply, and the proxy copies that state into the caller's own objects. Transaction codes 1, 2 and
 * 3 tie each proxy method to its branch in onTransact, so the constants and both sides must change
 * together.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.BoundDeviceInfo;
import com.vivo.connbase.connectcenter.bean.DeviceInfo;

import java.util.List;

public interface ConnBaseObserver extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    abstract class ConnBaseObserverStub extends Binder implements ConnBaseObserver {

        public static ConnBaseObserver getDefaultImpl() {
            return ConnBaseObserverProxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder, the in-process implementation when one is attached under
         * DESCRIPTOR, and otherwise a new ConnBaseObserverProxy.
         */
        public static ConnBaseObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ConnBaseObserver) {
                return (ConnBaseObserver) iin;
            }
            return new ConnBaseObserverProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // The nested tests route code 1 to onBoundDeviceChanged, 2 to onBoundDevicesChanged
            // and 3 to onDeviceInfoChanged. Any other code, apart from the descriptor query, goes
            // to Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code == 1598968902) {
                            reply.writeString(descriptor);
                            return true;
                        }
                        return super.onTransact(code, data, reply, flags);
                    }
                    data.enforceInterface(descriptor);
                    String id;
                    id = data.readString();
                    com.vivo.connbase.connectcenter.bean.DeviceInfo info;
                    // A leading 0 marks a null DeviceInfo: no parcel data follows and the
                    // implementation receives null.
                    if (0 != data.readInt()) {
                        info = com.vivo.connbase.connectcenter.bean.DeviceInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }
                    this.onDeviceInfoChanged(id, info);
                    reply.writeNoException();
                    // Writing info back after the call lets changes the implementation made reach
                    // the caller. The 0/1 marker mirrors the one read above, so null input echoes
                    // 0. Flag 1 marks the object as a return value.
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                data.enforceInterface(descriptor);
                java.util.ArrayList<com.vivo.connbase.connectcenter.bean.BoundDeviceInfo> infos;
                // createTypedArrayList builds a fresh list from the parcel, and a list that was
                // written as null arrives as null.
                infos = data.createTypedArrayList(com.vivo.connbase.connectcenter.bean.BoundDeviceInfo.CREATOR);
                this.onBoundDevicesChanged(infos);
                reply.writeNoException();
                // The whole list is sent back so the proxy can refill the caller's list with the
                // state the implementation left it in.
                reply.writeTypedList(infos);
                return true;
            }
            data.enforceInterface(descriptor);
            com.vivo.connbase.connectcenter.bean.BoundDeviceInfo info;
            // Same 0/1 null marker as onDeviceInfoChanged, here for a BoundDeviceInfo.
            if (0 != data.readInt()) {
                info = com.vivo.connbase.connectcenter.bean.BoundDeviceInfo.CREATOR.createFromParcel(data);
            } else {
                info = null;
            }
            this.onBoundDeviceChanged(info);
            reply.writeNoException();
            if (info != null) {
                reply.writeInt(1);
                info.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IConnBaseObserver";

        static final int TRANSACTION_onBoundDeviceChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onBoundDevicesChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onDeviceInfoChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public static class ConnBaseObserverProxy implements ConnBaseObserver {
            private IBinder mRemote;

            public ConnBaseObserverProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onBoundDeviceChanged(BoundDeviceInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 then the object when info is non-null, and 0 alone when it is null,
                    // matching the reads in onTransact.
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(ConnBaseObserverStub.TRANSACTION_onBoundDeviceChanged,
                            _data, _reply, 0);
                    // A false result from transact means the code was not handled. If a default
                    // implementation is set, the call is rerouted there and nothing is read from
                    // the reply.
                    if (!_status && ConnBaseObserverStub.getDefaultImpl() != null) {
                        ConnBaseObserverStub.getDefaultImpl().onBoundDeviceChanged(info);
                        return;
                    }
                    _reply.readException();
                    // Only a 1 from the receiver triggers readFromParcel, which overwrites the
                    // caller's info in place. Against this stub, a null argument is echoed as 0,
                    // so the null reference is not read into.
                    if (0 != _reply.readInt()) {
                        info.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDeviceInfoChanged(String s, DeviceInfo deviceInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(s);
                    if (deviceInfo != null) {
                        _data.writeInt(1);
                        deviceInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(ConnBaseObserverStub.TRANSACTION_onDeviceInfoChanged, _data,
                            _reply, 0);
                    if (!_status && ConnBaseObserverStub.getDefaultImpl() != null) {
                        ConnBaseObserverStub.getDefaultImpl().onDeviceInfoChanged(s, deviceInfo);
                        return;
                    }
                    _reply.readException();
                    // As in onBoundDeviceChanged, the caller's deviceInfo is updated in place only
                    // when the reply carries the 1 marker.
                    if (0 != _reply.readInt()) {
                        deviceInfo.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBoundDevicesChanged(List<BoundDeviceInfo> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the size followed by each element; a null list is
                    // written as a null-list marker.
                    _data.writeTypedList(list);
                    boolean _status = mRemote.transact(ConnBaseObserverStub.TRANSACTION_onBoundDevicesChanged,
                            _data, _reply, 0);
                    if (!_status && ConnBaseObserverStub.getDefaultImpl() != null) {
                        ConnBaseObserverStub.getDefaultImpl().onBoundDevicesChanged(list);
                        return;
                    }
                    _reply.readException();
                    // readTypedList overwrites the caller's list with what the receiver sent back.
                    // The list passed in must therefore be mutable whenever the returned size or
                    // contents can differ.
                    _reply.readTypedList(list, BoundDeviceInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static ConnBaseObserver sDefaultImpl;
        }
    }

    void onBoundDeviceChanged(BoundDeviceInfo deviceInfo) throws RemoteException;

    void onBoundDevicesChanged(List<BoundDeviceInfo> list) throws RemoteException;

    void onDeviceInfoChanged(String s, DeviceInfo deviceInfo) throws RemoteException;

}
