/*
 * Defines a binder callback for three data-free events: cast start, stop and pause. The Stub
 * dispatches incoming codes 1, 2 and 3 to onCastStart, onCastStop and onCastPause. The proxy sends
 * the same codes after writing only the interface token. When transact returns false, the proxy
 * forwards the event to a static default implementation if one is set. That static slot is shared
 * by every proxy instance.
 */
package com.vivo.upnpserver.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CastListener extends IInterface {
    void onCastStart() throws RemoteException;

    void onCastStop() throws RemoteException;

    void onCastPause() throws RemoteException;

    public static abstract class CastListenerStub extends Binder implements CastListener {
        public CastListenerStub() {
            attachInterface(this, "com.vivo.upnpserver.sdk.ICastListener");
        }

        /**
         * Returns null for a null binder and the local object when it lives in this process and
         * implements this interface. Otherwise it wraps the binder in a new proxy.
         */
        public static CastListener asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }

            final IInterface iInterface = binder.queryLocalInterface("com.vivo.upnpserver.sdk.ICastListener");
            return (iInterface == null || (iInterface instanceof CastListener) == false)
                    ? new CastListenerProxy(binder) :
                    (CastListener)iInterface;
        }

        /**
         * Reads the static slot in the proxy class. A null result means no fallback exists, so a
         * failed transact goes on to readException.
         */
        public static CastListener getDefaultImpl() {
            return CastListenerProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The nested checks route 1 to start, 2 to stop, 3 to pause, and the
            // interface-descriptor query code to a descriptor reply. Unknown codes go to Binder.
            if(code != 1) {
                if(code != 2) {
                    if(code != 3) {
                        if(code != 1598968902) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        else {
                            reply.writeString("com.vivo.upnpserver.sdk.ICastListener");
                            return true;
                        }
                    }
                    else {
                        // enforceInterface checks the token the proxy wrote first and throws on a
                        // mismatch before the callback runs.
                        data.enforceInterface("com.vivo.upnpserver.sdk.ICastListener");
                        this.onCastPause();
                        reply.writeNoException();
                        return true;
                    }
                }
                else {
                    data.enforceInterface("com.vivo.upnpserver.sdk.ICastListener");
                    this.onCastStop();
                    reply.writeNoException();
                    return true;
                }
            }

            data.enforceInterface("com.vivo.upnpserver.sdk.ICastListener");
            this.onCastStart();
            reply.writeNoException();
            return true;
        }

        private static class CastListenerProxy implements CastListener {
            private IBinder remote;
            /**
             * Shared by all proxies of this interface. It is consulted only when transact returns
             * false.
             */
            public static CastListener defaultImpl;

            CastListenerProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onCastStart() throws RemoteException {
                final Parcel parcel = Parcel.obtain();
                final Parcel replyParcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.vivo.upnpserver.sdk.ICastListener");
                    // When transact returns false and a default implementation exists, the event
                    // is delivered locally and the method returns early. The finally block still
                    // recycles both parcels. Without a default, readException still runs.
                    if(!this.remote.transact(1, parcel, replyParcel, 0)) {
                        if (CastListenerStub.getDefaultImpl() != null) {
                            CastListenerStub.getDefaultImpl().onCastStart();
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
            public void onCastStop() throws RemoteException {
                final Parcel parcel = Parcel.obtain();
                final Parcel replyParcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.vivo.upnpserver.sdk.ICastListener");
                    // Uses the same pattern as onCastStart with code 2, which the Stub routes to
                    // onCastStop.
                    if(!this.remote.transact(2, parcel, replyParcel, 0)) {
                        if (CastListenerStub.getDefaultImpl() != null) {
                            CastListenerStub.getDefaultImpl().onCastStop();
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
            public void onCastPause() throws RemoteException {
                final Parcel parcel = Parcel.obtain();
                final Parcel replyParcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.vivo.upnpserver.sdk.ICastListener");
                    // Code 3 must match the pause branch in onTransact. Changing only one side
                    // would route pauses to the wrong callback.
                    if(!this.remote.transact(3, parcel, replyParcel, 0)) {
                        if (CastListenerStub.getDefaultImpl() != null) {
                            CastListenerStub.getDefaultImpl().onCastPause();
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
