/*
 * Binder contract for reporting a result code and a message back to a caller. The Proxy writes the
 * int and then the string under transaction 1 and waits for a reply. The Stub reads them in that
 * order and calls onResult on the local implementation. The interface extends ServiceCallback
 * rather than IInterface directly, while Stub and Proxy still supply asBinder. A failed transact
 * falls back to a default implementation that setDefaultImpl accepts once.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceCallback extends ServiceCallback {
    void onResult(int resultCode, String message) throws RemoteException;
    
    abstract class Stub extends Binder implements IServiceCallback {
        private static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IServiceCallback";
        
        static final int TRANSACTION_onResult = 1;
        
        public Stub() {
            attachInterface(this, "com.vivo.connbase.connectcenter.IServiceCallback");
        }
        
        /**
         * Returns null for a null binder, the object itself for a same-process callback, and
         * otherwise a Proxy that sends onResult through transact.
         */
        public static IServiceCallback asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.vivo.connbase.connectcenter.IServiceCallback");
            if (iInterface != null && iInterface instanceof IServiceCallback)
                return (IServiceCallback)iInterface;
            return new Proxy(binder);
        }
        
        public static IServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
        
        /**
         * The first non-null impl wins and returns true. Null returns false, and a second
         * successful-style call throws IllegalStateException.
         */
        public static boolean setDefaultImpl(IServiceCallback impl) {
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }
        
        public IBinder asBinder() {
            return this;
        }
        
        /**
         * Only code 1 reaches onResult. The descriptor query answers with the token, and other
         * codes go to Binder's handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 is the interface descriptor query transaction
                if (code != 1598968902)
                    return super.onTransact(code, data, reply, flags);
                reply.writeString("com.vivo.connbase.connectcenter.IServiceCallback");
                return true;
            }
            data.enforceInterface("com.vivo.connbase.connectcenter.IServiceCallback");
            // The int is read before the string, mirroring the proxy's writes. Swapping either
            // side would misread both values.
            int resultCode = data.readInt();
            String message = data.readString();
            onResult(resultCode, message);
            reply.writeNoException();
            return true;
        }
        
        private static class Proxy implements IServiceCallback {
            public static IServiceCallback sDefaultImpl;
            
            private IBinder mRemote;
            
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }
            
            public IBinder asBinder() {
                return this.mRemote;
            }
            
            public String getInterfaceDescriptor() {
                return "com.vivo.connbase.connectcenter.IServiceCallback";
            }
            
            /**
             * A two-way call: it blocks until the callback's process replies, and readException
             * rethrows any exception reported there.
             */
            public void onResult(int resultCode, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IServiceCallback");
                    data.writeInt(resultCode);
                    data.writeString(message);
                    boolean transacted = this.mRemote.transact(1, data, reply, 0);
                    if (!transacted && IServiceCallback.Stub.getDefaultImpl() != null) {
                        IServiceCallback.Stub.getDefaultImpl().onResult(resultCode, message);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
    
    /**
     * Empty implementation whose onResult ignores its arguments and whose asBinder returns null.
     */
    class Default implements IServiceCallback {
        public IBinder asBinder() {
            return null;
        }
        
        public void onResult(int resultCode, String message) throws RemoteException {}
    }
}
