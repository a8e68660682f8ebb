/*
 * Binder interface that carries one call, onAuthResult(package, result code, message), from one
 * process to another. Proxy writes the three values into a Parcel in the order string, int, string
 * and sends a blocking transaction. Stub.onTransact reads them back in the same order, calls the
 * local implementation and writes a no-exception reply, which Proxy then checks. asInterface
 * returns the local object when the binder lives in the same process and otherwise wraps it in a
 * Proxy; Default ignores every call.
 */
package com.vivo.connectcenter;

public interface IAuthResultCallback extends android.os.IInterface {
    /**
     * Proxy writes this string as the interface token and Stub checks it with enforceInterface, so
     * both sides must use the same text.
     */
    java.lang.String DESCRIPTOR = "com.vivo.connectcenter.IAuthResultCallback";
    /**
     * Default implementation for IAuthResultCallback.
     */
    public static class Default implements IAuthResultCallback
    {
        @Override public void onAuthResult(String pkgName, int resultCode, String resultMsg) throws android.os.RemoteException
        {
        }
        @Override
        public android.os.IBinder asBinder() {
            // Returns no binder, so this no-op default has nothing to hand to another process.
            return null;
        }
    }
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements IAuthResultCallback
    {
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it within the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an IAuthResultCallback interface,
         * generating a proxy if needed.
         */
        public static IAuthResultCallback asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // In the same process this returns the object itself, so calls skip marshalling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IAuthResultCallback))) {
                return ((IAuthResultCallback)iin);
            }
            return new IAuthResultCallback.Stub.Proxy(obj);
        }
        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            // Only user transaction codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION are not checked.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Answers a descriptor query with this interface's name.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onAuthResult:
                {
                    // The read order string, int, string must match the order Proxy.onAuthResult
                    // writes.
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    this.onAuthResult(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Codes this interface does not know go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements IAuthResultCallback
        {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            @Override public void onAuthResult(String pkgName, int resultCode, String resultMsg) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    _data.writeInt(resultCode);
                    _data.writeString(resultMsg);
                    // Flags of 0 make the call synchronous: the caller blocks until the remote
                    // onAuthResult returns.
                    mRemote.transact(Stub.TRANSACTION_onAuthResult, _data, _reply, 0);
                    // Rethrows any exception that the remote side wrote into the reply.
                    _reply.readException();
                }
                finally {
                    // Recycled in finally, so both pooled parcels are released even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * The first user transaction code; the interface's only method takes offset 0.
         */
        static final int TRANSACTION_onAuthResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    public void onAuthResult(String pkgName, int resultCode, String resultMsg) throws android.os.RemoteException;
}
