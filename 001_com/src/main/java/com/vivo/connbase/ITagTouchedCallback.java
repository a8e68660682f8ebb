/*
 * Defines a Binder callback with a single argument-free notification, onTouched, built the same
 * way as ISceneSync: a receiving Stub that a listener subclasses and a Proxy that a holder of the
 * remote binder calls through. An ISceneSync Stub receives one of these in setTagTouchedCallback
 * and, through this asInterface, gets a Proxy when the listener lives in another process.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITagTouchedCallback extends IInterface {
    void onTouched() throws RemoteException;

    abstract class Stub extends Binder implements ITagTouchedCallback {
        private static final String DESCRIPTOR = "com.vivo.connbase.ITagTouchedCallback";
        static final int TRANSACTION_onTouched = 1;

        /**
         * Registers this object under the descriptor so asInterface in the same process returns it
         * without a Proxy.
         */
        public Stub() {
            this.attachInterface(this, "com.vivo.connbase.ITagTouchedCallback");
        }

        public static ITagTouchedCallback asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface("com.vivo.connbase.ITagTouchedCallback");
                return iInterface != null && iInterface instanceof ITagTouchedCallback?(ITagTouchedCallback)iInterface:new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Code 1 carries nothing but the interface token; after the token check the listener's
         * onTouched runs on the Binder thread that received the call.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.vivo.connbase.ITagTouchedCallback");
                    this.onTouched();
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    reply.writeString("com.vivo.connbase.ITagTouchedCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ITagTouchedCallback {
            /**
             * Static and shared across all Proxy instances of this interface.
             */
            public static ITagTouchedCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.vivo.connbase.ITagTouchedCallback";
            }

            public void onTouched() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.connbase.ITagTouchedCallback");
                    // The call waits for the listener to return; if the remote side reports the
                    // code unhandled and a default is set, that default's onTouched runs instead.
                    boolean _ret1 = mRemote.transact(1, _data, _reply, 0);
                    if(!_ret1 && ITagTouchedCallback.Stub.getDefaultImpl() != null) {
                        ITagTouchedCallback.Stub.getDefaultImpl().onTouched();
                    } else {
                        _reply.readException();
                    }

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

        /**
         * A second call after a successful one throws; passing null returns false and changes
         * nothing.
         */
        public static boolean setDefaultImpl(ITagTouchedCallback impl) {
            if(ITagTouchedCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if(impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ITagTouchedCallback getDefaultImpl() {
            return ITagTouchedCallback.Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    class Default implements ITagTouchedCallback {
        @Override
        public void onTouched() throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
