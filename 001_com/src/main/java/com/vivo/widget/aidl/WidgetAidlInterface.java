/*
 * Defines a Binder IPC contract with four widget calls (add, remove, batch update, set state) and
 * both of its ends. On the calling side, asInterface wraps a remote IBinder in WidgetAidlProxy,
 * which writes the interface token and the arguments into a Parcel and sends them under
 * transaction codes 1 to 4. On the serving side, WidgetAidlStub.onTransact checks the token, reads
 * the same arguments in the same order and dispatches them to the abstract methods a subclass
 * implements. Both ends depend on the shared DESCRIPTOR and code numbering, so changing either on
 * one side alone breaks the calls.
 */
package com.vivo.widget.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface WidgetAidlInterface extends IInterface {
    void addWidget(String id) throws RemoteException;
    void removeWidget(String id) throws RemoteException;
    void updateWidgets(List<String> ids) throws RemoteException;
    void setWidgetState(String id) throws RemoteException;

    abstract class WidgetAidlStub extends Binder implements WidgetAidlInterface {
        /**
         * Interface token that the proxy writes and the stub checks with enforceInterface; both
         * ends must use the identical string.
         */
        private static final String DESCRIPTOR = "com.vivo.widget.vhome.aidl.IWidgetAidlInterface";

        /**
         * Returns null for a null binder and the local implementation when the binder hands one
         * back for DESCRIPTOR. Otherwise it returns a proxy that marshals every call across the
         * binder.
         */
        public static WidgetAidlInterface asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface defObj = binder.queryLocalInterface(DESCRIPTOR);
            if (defObj != null && defObj instanceof WidgetAidlInterface)
                return (WidgetAidlInterface) defObj;

            return new WidgetAidlProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query so a caller can learn which interface
                // this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // Rejects a parcel whose leading token is not DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    String addId = data.readString();
                    addWidget(addId);
                    // Writes the no-exception header that readException on the proxy side consumes
                    // before returning.
                    reply.writeNoException();
                    return true;

                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    String removeId = data.readString();
                    removeWidget(removeId);
                    reply.writeNoException();
                    return true;

                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // Rebuilds the list written by writeStringList; a null list sent by the caller
                    // arrives here as null.
                    List<String> update = data.createStringArrayList();
                    updateWidgets(update);
                    reply.writeNoException();
                    return true;

                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    String state = data.readString();
                    setWidgetState(state);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class WidgetAidlProxy implements WidgetAidlInterface {
            private IBinder remoteBinder;
            WidgetAidlProxy(IBinder binder) {
                remoteBinder = binder;
            }
            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }
            @Override
            public void addWidget(String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    // Flags 0 make this a blocking two-way call, so the reply is filled in once
                    // transact returns.
                    remoteBinder.transact(1, _data, _reply, 0);
                    // Rethrows on this side an exception that the remote implementation reported
                    // in the reply.
                    _reply.readException();
                } finally {
                    // Parcels come from a shared pool, so both are returned in finally even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void removeWidget(String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remoteBinder.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateWidgets(List<String> ids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(ids);
                    remoteBinder.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWidgetState(String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remoteBinder.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
