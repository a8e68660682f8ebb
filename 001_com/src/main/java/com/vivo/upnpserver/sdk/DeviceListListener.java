/*
 * Defines a binder callback that pushes a whole list of UPnP device records to a listener. The
 * proxy writes the interface token and the list with writeTypedList, then sends code 1. It falls
 * back to a static default implementation when transact returns false and one is set. The Stub
 * rebuilds the list with createTypedArrayList and calls onDeviceListChanged.
 */
package com.vivo.upnpserver.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface DeviceListListener extends IInterface {
    void onDeviceListChanged(List<UpnpDeviceInfo> list) throws RemoteException;

    public static abstract class DeviceListListenerStub extends Binder implements DeviceListListener {

        public DeviceListListenerStub() {
            attachInterface(this, "com.vivo.upnpserver.sdk.IDeviceListListener");
        }

        /**
         * Returns null for a null binder and the local object when it is in-process and implements
         * this interface. Otherwise it returns a new proxy.
         */
        public static DeviceListListener asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface("com.vivo.upnpserver.sdk.IDeviceListListener");
            if(iInterface == null || (iInterface instanceof DeviceListListener) == false) {
                return new DeviceListListenerProxy(binder);
            }

            return (DeviceListListener)iInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only code 1 carries data. The interface-descriptor query code returns the
            // descriptor, and other codes go to Binder.
            if(code != 1) {
                if(code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                else {
                    reply.writeString("com.vivo.upnpserver.sdk.IDeviceListListener");
                    return true;
                }
            }

            data.enforceInterface("com.vivo.upnpserver.sdk.IDeviceListListener");
            // createTypedArrayList returns null when the sender wrote a null list. Otherwise it
            // returns a new ArrayList built through UpnpDeviceInfo.CREATOR, so implementations
            // must handle a null list.
            this.onDeviceListChanged(data.createTypedArrayList(UpnpDeviceInfo.CREATOR));
            reply.writeNoException();
            return true;
        }

        /**
         * Returns the proxy class's shared static fallback, or null if none is set.
         */
        public static DeviceListListener getDefaultImpl() {
            return DeviceListListenerProxy.defaultImpl;
        }

        private static class DeviceListListenerProxy implements DeviceListListener {

            private IBinder remote;
            public static DeviceListListener defaultImpl;

            DeviceListListenerProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onDeviceListChanged(List<UpnpDeviceInfo> list) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("com.vivo.upnpserver.sdk.IDeviceListListener");
                    // Writes the list size followed by each element, which createTypedArrayList on
                    // the Stub side reads back in the same form.
                    parcel.writeTypedList(list);
                    if(!this.remote.transact(1, parcel, replyParcel, 0)) {
                        if (DeviceListListenerStub.getDefaultImpl() != null) {
                            // The fallback receives the caller's own list object rather than a
                            // parceled copy, then returns before readException.
                            DeviceListListenerStub.getDefaultImpl().onDeviceListChanged(list);
                            return;
                        }
                    }

                    replyParcel.readException();

                }
                finally {
                    replyParcel.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
