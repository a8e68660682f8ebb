/*
 * Defines a one-method binder callback that delivers a connection-info object across processes.
 * asInterface returns the local Stub when the binder is in this process, and otherwise wraps the
 * binder in a proxy. The proxy flattens the argument into a parcel and sends transaction 1. The
 * Stub's onTransact rebuilds the argument and calls onConnect on the receiving side. Both ends
 * must use the same descriptor string and the same presence flag ahead of the argument.
 */
package com.vivo.upnpserver.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NfcConnectListener extends IInterface {
    void onConnect(JoviNfcConnInfo joviNfcConnInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements NfcConnectListener {
        public Stub() {
            this.attachInterface(this, "com.vivo.upnpserver.aidl.INfcConnectListener");
        }

        /**
         * Returns null for a null binder. A same-process binder whose local interface implements
         * this type is returned directly, so calls skip parceling. Any other binder gets a new
         * proxy on each call.
         */
        public static NfcConnectListener asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }

            android.os.IInterface iInterface = binder.queryLocalInterface("com.vivo.upnpserver.aidl.INfcConnectListener");
            return iInterface != null && iInterface instanceof NfcConnectListener ?
                    ((NfcConnectListener)iInterface) : new NfcConnectListenerProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is onConnect. 1598968902 is Binder's interface-descriptor query and is
            // answered with the descriptor. Any other code goes to Binder's default handling.
            if(code != 1) {
                if(code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                else {
                    reply.writeString("com.vivo.upnpserver.aidl.INfcConnectListener");
                    return true;
                }
            }

            data.enforceInterface("com.vivo.upnpserver.aidl.INfcConnectListener");
            // The leading int mirrors the proxy: 0 means a null argument was sent, and any other
            // value means the object's fields follow.
            this.onConnect((data.readInt() != 0 ? JoviNfcConnInfo.CREATOR.createFromParcel(data) : null));
            reply.writeNoException();
            return true;
        }

        private static class NfcConnectListenerProxy implements NfcConnectListener {
            private IBinder remote;

            NfcConnectListenerProxy(IBinder binder) {
                super();
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onConnect(JoviNfcConnInfo info) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.vivo.upnpserver.aidl.INfcConnectListener");
                    if(info != null) {
                        parcel.writeInt(1);
                        info.writeToParcel(parcel, 0);
                    }
                    else {
                        parcel.writeInt(0);
                    }

                    // Flags 0 makes this a blocking two-way call. readException then rethrows any
                    // exception that the remote side wrote into the reply.
                    this.remote.transact(1, parcel, replyParcel, 0);
                    replyParcel.readException();
                }
                finally {
                    // Both parcels come from a pool, so they are recycled in finally even when
                    // transact or readException throws.
                    replyParcel.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
