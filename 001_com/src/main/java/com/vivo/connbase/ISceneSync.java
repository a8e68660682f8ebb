/*
 * Defines a Binder interface through which a caller sends a Scene, registers an
 * ITagTouchedCallback under an identity string, and reports local Bluetooth on with a flag. On the
 * calling side Proxy writes each call's arguments into a Parcel and calls transact with a
 * per-method code. On the serving side Stub.onTransact reads them back in the same order and
 * invokes the method a subclass implements. asInterface chooses between the two, and a
 * process-wide default implementation takes calls the remote side does not handle.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.nfc.Scene;

public interface ISceneSync extends IInterface {
    void sync(Scene scene)  throws RemoteException;
    void setTagTouchedCallback(String identity, ITagTouchedCallback callback) throws RemoteException;
    void localBtOn(boolean isTagActivity) throws RemoteException;

    /**
     * Serving-side base: the constructor registers this object under the descriptor, which is what
     * lets asInterface return it directly inside the same process.
     */
    abstract class Stub extends Binder implements ISceneSync {
        private static final String DESCRIPTOR = "com.vivo.connbase.ISceneSync";
        /**
         * These codes and the literals used in onTransact and Proxy must stay identical, or calls
         * land on the wrong method.
         */
        static final int TRANSACTION_sync = 1;
        static final int TRANSACTION_setTagTouchedCallback = 2;
        static final int TRANSACTION_localBtOn = 3;

        public Stub() {
            this.attachInterface(this, "com.vivo.connbase.ISceneSync");
        }

        /**
         * Returns null for a null binder, the local Stub itself when the binder lives in this
         * process so calls skip parceling, and otherwise a new Proxy wrapping the binder.
         */
        public static ISceneSync asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface("com.vivo.connbase.ISceneSync");
                return iInterface != null && iInterface instanceof ISceneSync?(ISceneSync)iInterface:new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each handled case checks the interface token, reads arguments in the order Proxy wrote
         * them, calls the implementation, then writes an empty exception header so the caller's
         * readException returns normally.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Scene _arg0;
            switch(code) {
                case 1:
                    data.enforceInterface("com.vivo.connbase.ISceneSync");
                    // A leading int of zero means the caller passed null; any other value means a
                    // Scene follows and is rebuilt through its CREATOR.
                    if(0 != data.readInt()) {
                        _arg0 = Scene.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.sync(_arg0);
                    reply.writeNoException();
                    return true;
                case 2: {
                    data.enforceInterface("com.vivo.connbase.ISceneSync");
                    String identity = data.readString();
                    // A null binder turns into a null callback; a remote one becomes a Proxy, so
                    // calling it later crosses back to the registering process.
                    ITagTouchedCallback callback = ITagTouchedCallback.Stub.asInterface(data.readStrongBinder());
                    setTagTouchedCallback(identity, callback);
                    reply.writeNoException();
                } return true;
                case 3: data.enforceInterface("com.vivo.connbase.ISceneSync");
                    // Booleans travel as ints, and any nonzero value reads as true.
                    localBtOn(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                // Answers a descriptor query by writing the descriptor string, with no token
                // check.
                case 1598968902:
                    reply.writeString("com.vivo.connbase.ISceneSync");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISceneSync {
            /**
             * Shared by every Proxy instance and set at most once through Stub.setDefaultImpl.
             */
            public static ISceneSync sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.vivo.connbase.ISceneSync";
            }

            /**
             * Obtains a request and a reply Parcel and recycles both in finally, so they return to
             * the pool even when transact throws.
             */
            public void sync(Scene scene) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.connbase.ISceneSync");
                    if(scene != null) {
                        _data.writeInt(1);
                        scene.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Flags of zero make the call wait for the reply. When transact returns false
                    // and a default implementation exists, the call is handed to it instead;
                    // otherwise readException rethrows any exception the service wrote into the
                    // reply.
                    boolean _ret1 = mRemote.transact(1, _data, _reply, 0);
                    if(!_ret1 && ISceneSync.Stub.getDefaultImpl() != null) {
                        ISceneSync.Stub.getDefaultImpl().sync(scene);
                    } else {
                        _reply.readException();
                    }

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void setTagTouchedCallback(String identity, ITagTouchedCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.connbase.ISceneSync");
                    _data.writeString(identity);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);

                    boolean _ret1 = mRemote.transact(2, _data, _reply, 0);
                    if(!_ret1 && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setTagTouchedCallback(identity, callback);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void localBtOn(boolean isTagActivity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.connbase.ISceneSync");
                    _data.writeInt(isTagActivity ? 1 : 0);
                    boolean _ret1 = mRemote.transact(3, _data, _reply, 0);
                    if(!_ret1 && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().localBtOn(isTagActivity);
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
         * Throws if a default is already set; a null argument returns false and leaves it unset,
         * so a later call can still succeed.
         */
        public static boolean setDefaultImpl(ISceneSync impl) {
            if(Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if(impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ISceneSync getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Every method does nothing and asBinder returns null, giving a ready no-op value, for example
     * to pass to setDefaultImpl.
     */
    public class Default implements ISceneSync {

        @Override
        public void sync(Scene scene) throws RemoteException {

        }

        @Override
        public void setTagTouchedCallback(String identity, ITagTouchedCallback callback) throws RemoteException {

        }

        @Override
        public void localBtOn(boolean isTagActivity) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
