/*
 * Defines a binder callback for connection events. Connected and connect-error each carry a
 * device-info object, while disconnected carries nothing. The proxy writes the interface token, a
 * presence int and the device fields, then sends code 1, 2 or 3. The Stub's switch reads them back
 * in that order and calls the matching method. If transact returns false, the proxy hands the same
 * argument to a static default implementation when one is set. Otherwise it reads the reply for a
 * remote exception.
 */
package com.vivo.upnpserver.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ConnectListener extends IInterface {
    void onConnected(DeviceInfo deviceInfo) throws RemoteException;

    void onConnectError(DeviceInfo deviceInfo) throws RemoteException;

    void onDisconnected() throws RemoteException;

    public abstract static class ConnectListenerStub extends Binder implements ConnectListener {

        public ConnectListenerStub() {
            attachInterface(this, "com.vivo.upnpserver.sdk.IConnectListener");
        }

        /**
         * Returns null for a null binder and the in-process object when it implements this
         * interface. Any other binder is wrapped in a new proxy.
         */
        public static ConnectListener asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface("com.vivo.upnpserver.sdk.IConnectListener");
            if (iInterface == null || (iInterface instanceof ConnectListener) == false) {
                return new ConnectListenerProxy(binder);
            }

            return (ConnectListener)iInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Exposes the proxy class's static fallback, which is null unless something assigns it.
         */
        public static ConnectListener getDefaultImpl() {
            return ConnectListenerProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the token first, then consumes the arguments exactly as the
            // matching proxy method wrote them. A case that read a different layout would misread
            // the parcel.
            switch(code) {
                case 1: {
                    data.enforceInterface("com.vivo.upnpserver.sdk.IConnectListener");
                    // A zero flag yields null, so onConnected and onConnectError implementations
                    // must accept a null device. For example, a proxy call with null writes 0 and
                    // arrives here as null.
                    DeviceInfo info = (data.readInt() != 0)
                            ? DeviceInfo.CREATOR.createFromParcel(data) : null;
                    this.onConnected(info);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.vivo.upnpserver.sdk.IConnectListener");
                    DeviceInfo info = (data.readInt() != 0)
                            ? DeviceInfo.CREATOR.createFromParcel(data) : null;
                    this.onConnectError(info);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.vivo.upnpserver.sdk.IConnectListener");
                    this.onDisconnected();
                    reply.writeNoException();
                    return true;
                }
                // 1598968902 is Binder's interface-descriptor query. It skips the token check and
                // just replies with the descriptor.
                case 1598968902: {
                    reply.writeString("com.vivo.upnpserver.sdk.IConnectListener");
                    return true;
                }
            }

            // Codes other than 1 to 3 and the query fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class ConnectListenerProxy implements ConnectListener {

            private IBinder remote;
            /**
             * This static field is shared by every proxy and used only when transact returns
             * false.
             */
            public static ConnectListener defaultImpl;
            ConnectListenerProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onConnected(DeviceInfo deviceInfo) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("com.vivo.upnpserver.sdk.IConnectListener");
                    if(deviceInfo != null) {
                        // Writes 1 as the presence flag before the device fields, so the Stub
                        // knows to read them.
                        parcel.writeInt(0x1);
                        deviceInfo.writeToParcel(parcel, 0);
                    }
                    else {
                        parcel.writeInt(0);
                    }

                    // On a false return the event goes to the default implementation with the
                    // original, unparceled object. The method then returns before readException,
                    // and the finally block still recycles the parcels.
                    if(!this.remote.transact(1, parcel, replyParcel, 0)) {
                        if (ConnectListenerStub.getDefaultImpl() != null) {
                            ConnectListenerStub.getDefaultImpl().onConnected(deviceInfo);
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

            @Override
            public void onConnectError(DeviceInfo deviceInfo) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.vivo.upnpserver.sdk.IConnectListener");
                    if(deviceInfo != null) {
                        parcel.writeInt(0x1);
                        deviceInfo.writeToParcel(parcel, 0);
                    }
                    else {
                        parcel.writeInt(0);
                    }

                    // Uses code 2, which the Stub routes to onConnectError. It follows the same
                    // presence-flag layout as onConnected.
                    if(!this.remote.transact(2, parcel, replyParcel, 0)) {
                        if (ConnectListenerStub.getDefaultImpl() != null) {
                            ConnectListenerStub.getDefaultImpl().onConnectError(deviceInfo);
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

            @Override
            public void onDisconnected() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.vivo.upnpserver.sdk.IConnectListener");
                    // Only the token is sent for code 3, which matches the Stub case that reads
                    // nothing else.
                    if(!this.remote.transact(3, parcel, replyParcel, 0)) {
                        if (ConnectListenerStub.getDefaultImpl() != null) {
                            ConnectListenerStub.getDefaultImpl().onDisconnected();
                            return;
                        }
                    }

                    replyParcel.readException();

                }
                finally {
                    // The parcels are released whether the call succeeded, fell back or threw.
                    replyParcel.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
